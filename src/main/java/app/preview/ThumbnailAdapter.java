/*
 * Feeds a grid of numbered thumbnails, one per entry in thumbnailLinks, each loaded with Glide
 * from a TemplateCatalogue URL. The constructor hides the theme screen's loading views when links
 * exist and starts loading an interstitial ad when online. A tap copies the tapped position's
 * song, zip, photo count, size, video and credits from TemplateCatalogue's parallel lists into the
 * shared app object, opens the preview screen and shows the ad if one has loaded.
 */
package app.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.bumptech.glide.Glide;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.status1.activity.Preview2Screen;
import com.dralatro.status1.activity.ThemeScreen;

import storage.FileUtils;
import themedata.TemplateCatalogue;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of numbered video thumbnails; tapping one copies that index's theme data from TemplateCatalogue
 * into the app and opens the preview.
 */
public final class ThumbnailAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<String> thumbnailLinks = new ArrayList<String>();
    public String outputDir;
    public MyApp1 app;
    /**
     * Overwritten by every getView call, so it holds the most recently bound row's image view.
     */
    public ImageView thumbnail;
    /**
     * Set to the tapped position and used as the index into every TemplateCatalogue list.
     */
    public int selectedIndex;
    public InterstitialAd interstitialAd;

    public ThumbnailAdapter(Activity activity, ArrayList<String> thumbnailLinks) {
        this.activity = activity;
        this.thumbnailLinks = thumbnailLinks;
        app = MyApp1.instance;
        try {
            // The views are hidden once per link, with the same result as hiding them once; an
            // empty list leaves them visible. Any exception here, including from ad setup, is
            // swallowed.
            if (thumbnailLinks.size() > 0) {
                for (int i = 0; i < this.thumbnailLinks.size(); i++) {
                    ThemeScreen.loadingAnimation.setVisibility(View.GONE);
                    ThemeScreen.loadingText.setVisibility(View.GONE);
                }
            }

            // preload the interstitial ad
            if (MyApp1.isNetworkAvailable(this.activity)) {
                MobileAds.initialize(this.activity, new ThumbnailNoOpCallback());
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
                // The ad unit id comes from a string resource; the result arrives later in
                // ThumbnailAdLoadCallback.
                InterstitialAd.load(this.activity, this.activity.getResources().getString(R.string.interstial_ads), adRequest, new ThumbnailAdLoadCallback(this));
            }

        } catch (Exception e) {
        }

    }

    @Override
    public int getCount() {
        // One grid cell per link; an empty list gives an empty grid.
        return this.thumbnailLinks.size();
    }

    /**
     * getItem and getItemId carry no data; callers must read thumbnailLinks by position.
     */
    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each call inflates a fresh row and ignores convertView, so no view holder is used.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.img_video_item, parent, false);
        this.thumbnail = (ImageView) gridView.findViewById(R.id.myBirthday2Id94);
        TextView numberText = (TextView) gridView.findViewById(R.id.myBirthday2Id95);
        // Cells are numbered from one: position 0 shows "1".
        numberText.setText(String.valueOf(position + 1));
        Glide.with(this.activity.getApplicationContext()).load(TemplateCatalogue.url(thumbnailLinks.get(position))).centerCrop().into(this.thumbnail);
        // The output directory is created on demand.
        outputDir = FileUtils.outputDir.getAbsolutePath();
        File file = new File(outputDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The listener captures this row's position, so each tap selects its own template even
        // after the thumbnail field is overwritten.
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                app.folderName = FileUtils.folderName;
                // Every TemplateCatalogue list must have an entry at this position, or get throws
                // IndexOutOfBoundsException.
                app.songName = TemplateCatalogue.songs.get(selectedIndex);
                app.zipUrl = TemplateCatalogue.url(TemplateCatalogue.filterZips.get(selectedIndex));
                // The photo count must be a decimal integer string, else NumberFormatException.
                app.imageCount = Integer.valueOf(TemplateCatalogue.photoNumbers.get(selectedIndex));
                app.zipSize = TemplateCatalogue.sizes.get(selectedIndex);
                // infoLine1 repeats the song name; lines two to four take artist, album and
                // credit.
                app.infoLine1 = TemplateCatalogue.songs.get(selectedIndex);
                app.videoUrl = TemplateCatalogue.url(TemplateCatalogue.videoLinks.get(selectedIndex));
                app.infoLine2 = TemplateCatalogue.artists.get(selectedIndex);
                app.infoLine3 = TemplateCatalogue.albums.get(selectedIndex);
                app.infoLine4 = TemplateCatalogue.creditBy.get(selectedIndex);

                // Marks the launch source in a static flag before the preview activity starts.
                Preview2Screen.openedFromTheme = true;
                Intent previewScreen = new Intent(activity,
                        Preview2Screen.class);
                activity.startActivity(previewScreen);

                // The ad is shown right after the preview activity is requested, only if a load
                // succeeded.
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                }
            }

        });

        return gridView;
    }

}
