/*
 * Keeps itself in the static instance field from onCreate on. Screens and the frame service reach
 * the shared state through that field: chosen pictures, the frames made, theme and music, and the
 * template being made. setData fills the folders, init restores the saved theme, and reset clears
 * what one video left before the next. The public fields have no locking of their own. Only the
 * appends to imagePaths in ImageCreatorService take a lock, on that service's class.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.ImageItem;
import model.MusicTrack;
import model.Theme;
import storage.FileUtils;

/**
 * The app: its start-up, and the state that the screens of one video share.
 */
public class MyApp1 extends Application {
    /**
     * Null until onCreate, so static helpers that read it, such as AlbumScreen.clearSelection,
     * must not run before the application is created.
     */
    public static MyApp1 instance;

    /** Log tag of the app. */
    public static String appTag = "BirthdayVideoMaker";
    /** The saved videos list was opened from home, so back from a shared video returns there. */
    public static boolean openedFromFolder;
    public static boolean albumFlag;
    public static boolean albumChanged;
    public static boolean imagesChanged;
    /** The slideshow frames must be made again. */
    public static boolean themeChanged;
    public static boolean isExporting;
    /** Folder the template zips are downloaded to. */
    public static String downloadDir;

    // The device's pictures, by gallery folder, and the ones chosen for the video.
    public Map<String, ArrayList<ImageItem>> folderMap = new LinkedHashMap<>();
    /**
     * A key of folderMap, or null for none. setData resets it when the folder is gone.
     */
    public String selectedFolder;
    /**
     * Each item's selectedCount is lowered by removeSelectedImage and zeroed by reset.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public int currentIndex;
    public boolean editingImages;
    public boolean returningFromAlbum;

    // The slideshow.
    /** Paths of the frames made so far, in play order. */
    public List<String> imagePaths = new ArrayList<>();
    /** Frames to make at most. */
    public int imageLimit = Integer.MAX_VALUE;
    /**
     * The first theme, until init restores the saved one.
     */
    public Theme currentTheme = Theme.values()[0];
    public float secondsPerSlide = 2.0f;
    /** Frame picture (drawable id) drawn over the video, -1 for none. */
    public int selectedFrame = -1;
    public MusicTrack musicTrack;
    /** The user chose the music (the theme's own music otherwise). */
    public boolean musicSelected;
    /** The template's music was replaced by another track. */
    public boolean musicChanged;

    // The template being made.
    public String videoUrl;
    public String zipUrl;
    /** Size of the template zip in bytes. */
    public String zipSize;
    public String folderName;
    /** Folder of the unpacked template (holds system_log.json). */
    public String templateDir;
    public String songName;
    public String infoLine1;
    public String infoLine2;
    public String infoLine3;
    public String infoLine4;
    /** Pictures the template takes. */
    public int imageCount;
    /** Size of the template's pictures. */
    public int videoWidth;
    public int videoHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileUtils.init(this);
        downloadDir = new File(FileUtils.getAppDir(this), ".tempZIP").getAbsolutePath();
    }

    /** Whether the device has a connected network; ads and downloads need one. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // available.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Called when a screen comes back; the app has nothing to show then (no app-open ad). */
    public static void onAppResume() {
    }

    /** Start of the home screen: the folders, and the theme chosen last time. */
    public void init() {
        FileUtils.init(this);
        new File(downloadDir).mkdirs();
        // A missing or unknown saved name keeps the current theme. Names are matched by toString,
        // the same form that themeName returns.
        String saved = getSharedPreferences("theme", Context.MODE_PRIVATE).getString("current_theme", null);
        for (Theme theme : Theme.values()) {
            if (theme.toString().equals(saved)) {
                currentTheme = theme;
            }
        }
    }

    /** Clears what the last video left: chosen pictures, frames, music and flags. */
    public void reset() {
        for (ImageItem item : selectedImages) {
            // The count lives on the item objects, which outlive this list, so it is zeroed before
            // the list is cleared.
            item.selectedCount = 0;
        }
        selectedImages.clear();
        currentIndex = 0;
        imagePaths.clear();
        selectedFrame = -1;
        musicTrack = null;
        musicSelected = false;
        musicChanged = false;
        editingImages = false;
        returningFromAlbum = false;
        openedFromFolder = false;
    }

    /**
     * Sets the gallery folders; null reads them from the device's pictures (MediaStore), newest
     * first, leaving out rows whose file is gone.
     */
    public void setData(Map<String, ArrayList<ImageItem>> folders) {
        // A null argument makes it read the pictures through MediaStore. A given map becomes
        // folderMap itself, not a copy.
        if (folders == null) {
            folders = new LinkedHashMap<>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        String folder = cursor.getString(1);
                        // Rows without a path or with a missing file are skipped.
                        if (path == null || !new File(path).isFile()) {
                            continue;
                        }
                        if (folder == null) {
                            // Without a bucket name, the parent folder's name is used:
                            // /sdcard/DCIM/Camera/a.jpg gives Camera.
                            folder = new File(path).getParentFile().getName();
                        }
                        ImageItem item = new ImageItem();
                        item.path = path;
                        item.folderName = folder;
                        ArrayList<ImageItem> images = folders.get(folder);
                        if (images == null) {
                            images = new ArrayList<>();
                            folders.put(folder, images);
                        }
                        images.add(item);
                    }
                } finally {
                    // The cursor is closed even if reading throws.
                    cursor.close();
                }
            }
        }
        folderMap = folders;
        if (selectedFolder != null && !folderMap.containsKey(selectedFolder)) {
            // A chosen folder that is no longer present goes back to null.
            selectedFolder = null;
        }
    }

    /** The pictures of a gallery folder (none for an unknown one). */
    public ArrayList<ImageItem> getFolderImages(String folder) {
        ArrayList<ImageItem> images = folder == null ? null : folderMap.get(folder);
        // An unknown or null folder gets a new empty list, so adding to it stores nothing.
        return images != null ? images : new ArrayList<ImageItem>();
    }

    /** Takes the chosen picture at the position out of the video. */
    public void removeSelectedImage(int position) {
        // A bad position makes ArrayList.remove throw IndexOutOfBoundsException before any count
        // changes.
        ImageItem item = selectedImages.remove(position);
        item.selectedCount--;
    }

    public void setMusicTrack(MusicTrack track) {
        musicTrack = track;
    }

    /** Name of the current theme, as the frame maker takes it. */
    public String themeName() {
        // The same string that init matches against the saved preference.
        return currentTheme.toString();
    }
}
