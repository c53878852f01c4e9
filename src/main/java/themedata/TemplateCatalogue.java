/*
 * Holds the downloaded template catalogue as twelve parallel static lists, where the same index in
 * each list describes one template, so the lists must be filled and cleared together. url turns
 * catalogue links into absolute ones.
 */
package themedata;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The template catalogue that ThemeScreen downloads: one list per field of its "Applications"
 * entries, all in the same order.
 */
public class TemplateCatalogue {
    public static ArrayList<String> showImages = new ArrayList<>();
    public static ArrayList<String> filterNames = new ArrayList<>();
    public static ArrayList<String> filterZips = new ArrayList<>();
    public static ArrayList<String> videoLinks = new ArrayList<>();
    public static ArrayList<String> photoNumbers = new ArrayList<>();
    public static ArrayList<String> sizes = new ArrayList<>();
    public static ArrayList<String> songs = new ArrayList<>();
    public static ArrayList<String> artists = new ArrayList<>();
    public static ArrayList<String> albums = new ArrayList<>();
    public static ArrayList<String> creditBy = new ArrayList<>();
    public static ArrayList<String> uploadBy = new ArrayList<>();
    public static ArrayList<String> descriptions = new ArrayList<>();

    /**
     * A link of the catalogue (thumbnail, preview video, template zip) as a full URL: a relative
     * one is resolved against the data server's base URL (the data_server_url setting).
     */
    public static String url(String link) {
        try {
            // A link with its own scheme is kept as it is; a relative one is resolved like a
            // browser link against the base, replacing the base's last path segment unless the
            // base ends with a slash.
            return new URL(new URL(MyApp1.instance.getString(R.string.data_server_url)), link).toString();
        } catch (MalformedURLException e) {
            // A malformed base or link gives the link back unchanged.
            return link;
        }
    }
}
