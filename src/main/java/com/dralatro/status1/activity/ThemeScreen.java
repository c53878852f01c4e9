/*
 * Shows a loading animation and, when online, an adaptive banner ad, then downloads a JSON
 * catalogue of video templates and fills a thumbnail grid from it. A static initializer builds the
 * catalogue URL once per class load by DES-decrypting a Base64 prefix and appending a fixed path.
 * onCreate sets up the toolbar, banner, animation and working folders, then starts
 * LoadApplicationsTask only when the network is reachable. That task shuffles the entries and
 * copies each field into the parallel static lists of TemplateCatalogue off the UI thread, then
 * hands the image list to ThumbnailAdapter on it. The lifecycle overrides forward pause, resume
 * and destroy to the banner when one exists.
 */
package com.dralatro.status1.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import androidx.appcompat.app.AppCompatActivity;

import app.preview.ThumbnailAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import network.JsonFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.FileUtils;
import themedata.TemplateCatalogue;

public class ThemeScreen extends AppCompatActivity {
    /**
     * Absolute path of the .tempZIP working folder, set in onCreate; being static, it holds the
     * value from the most recently created screen.
     */
    public static String tempDirPath;
    /**
     * Static view references assigned in onCreate; they point at the views of the most recently
     * created screen.
     */
    public static LottieAnimationView loadingAnimation;
    public static TextView loadingText;
    public Toolbar toolbar;
    public FrameLayout bannerContainer;
    /**
     * Stays null when there is no network or ad setup fails early, which is why every lifecycle
     * method checks it.
     */
    public AdManagerAdView adView;
    /**
     * Built once by the static initializer and read when the download task is created.
     */
    public static String dataUrl;

    static {
        // dataUrl becomes the decrypted prefix followed by a fixed relative JSON path.
        StringBuilder builder = new StringBuilder();
        String decrypted = "";
        try {
            DESKeySpec keySpec = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF8"));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            byte[] encrypted = Base64.decode("", 0);
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; the plain "DES" transformation uses the provider's
            // default mode and padding.
            cipher.init(2, secretKey);
            // new String decodes the plaintext bytes with the platform default charset.
            decrypted = new String(cipher.doFinal(encrypted));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        builder.append(decrypted);
        builder.append("Happy_Birthday_Magic/max_birthday.json");
        dataUrl = builder.toString();
    }

    /**
     * Creates a new AdManagerAdView on each call, puts it in the banner container and loads a
     * default request for the given size, using the banner_ads string resource as the ad unit.
     */
    public final void setupBannerAd(AdSize adSize) {
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ads));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        // Clearing first keeps at most one banner in the container if this runs again.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        adView.setAdSizes(adSize);
        adView.loadAd(new AdManagerAdRequest(requestBuilder));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.magic_theme_screen);
        // Keeps the screen awake while this activity is in front, including during the download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = findViewById(R.id.myBirthday2Id93);
        toolbar.setTitle("Video Status");
        setSupportActionBar(toolbar);

        try {
            // Without a network the banner container is collapsed to zero height so it takes no
            // space.
            if (!MyApp1.isNetworkAvailable(getApplicationContext())) {
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                bannerContainer.getLayoutParams().height = 0;
            } else {
                MobileAds.initialize(this, new AdLoadListener());
                ArrayList list = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(list));
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // Before the first layout pass the container reports width 0, so the full display
                // width is used instead.
                float width = bannerContainer.getWidth() == 0 ? displayMetrics.widthPixels : bannerContainer.getWidth();
                // Adaptive sizes take the width in dp: for example 1080 px at density 2.625 gives
                // (int) 411.4 = 411 dp.
                setupBannerAd(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / displayMetrics.density)));
            }
        } catch (Exception e) {
        }
        // Runs whether or not the ad setup above succeeded, since its exceptions are swallowed.
        loadingAnimation = findViewById(R.id.myBirthday2Id57);
        loadingText = findViewById(R.id.myBirthday3Id49);
        loadingAnimation.setAnimation(R.raw.loading_anim);
        loadingAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        // INFINITE makes the already started animation loop until something else stops or hides
        // it.
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        // The app folder is created first; mkdirs also creates any missing parent folders.
        File file = new File(FileUtils.getAppDir(this).getAbsolutePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        tempDirPath = new File(FileUtils.getAppDir(this), ".tempZIP").getAbsolutePath();
        File tempDir = new File(tempDirPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // These static FileUtils fields are set here for later readers; the zip file lives in the
        // same .tempZIP folder.
        FileUtils.folderName = "birthdaymaxx9";
        FileUtils.zipFile = new File(new File(FileUtils.getAppDir(this), ".tempZIP"), ".zip1");
        try {
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                // permitAll lifts StrictMode checks for the main thread, so work done there
                // reports no thread policy violations.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // The URL goes through the constructor; execute passes no params and
                // doInBackground reads the field.
                new LoadApplicationsTask(dataUrl).execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Your Data Connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // adView is null when no banner was made, so the call is skipped.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The banner resumes after super.onResume, mirroring onPause, which pauses it before
        // super.onPause.
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Downloads and parses the catalogue in doInBackground, then binds the grid in onPostExecute;
     * the String result is always null and unused.
     */
    public final class LoadApplicationsTask extends AsyncTask<String, Void, String> {
        public JSONArray applications = null;
        public String url;

        public LoadApplicationsTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final String doInBackground(String... params) {
            try {
                JSONObject root = new JsonFetcher().fetch(url);
                // All twelve lists are replaced before the null check, so a failed fetch leaves
                // them empty rather than holding an earlier catalogue.
                TemplateCatalogue.showImages = new ArrayList<>();
                TemplateCatalogue.filterNames = new ArrayList<>();
                TemplateCatalogue.filterZips = new ArrayList<>();
                TemplateCatalogue.videoLinks = new ArrayList<>();
                TemplateCatalogue.photoNumbers = new ArrayList<>();
                TemplateCatalogue.sizes = new ArrayList<>();
                TemplateCatalogue.songs = new ArrayList<>();
                TemplateCatalogue.artists = new ArrayList<>();
                TemplateCatalogue.albums = new ArrayList<>();
                TemplateCatalogue.creditBy = new ArrayList<>();
                TemplateCatalogue.uploadBy = new ArrayList<>();
                TemplateCatalogue.descriptions = new ArrayList<>();
                TemplateCatalogue.showImages.clear();
                TemplateCatalogue.filterNames.clear();
                TemplateCatalogue.filterZips.clear();
                TemplateCatalogue.videoLinks.clear();
                TemplateCatalogue.photoNumbers.clear();
                TemplateCatalogue.sizes.clear();
                TemplateCatalogue.songs.clear();
                TemplateCatalogue.artists.clear();
                TemplateCatalogue.albums.clear();
                TemplateCatalogue.creditBy.clear();
                TemplateCatalogue.uploadBy.clear();
                TemplateCatalogue.descriptions.clear();
                // A null root skips parsing, and onPostExecute then binds an empty image list.
                if (root != null) {
                    applications = root.getJSONArray("Applications");
                    // Shuffle the entries in place
                    Random random = new Random();
                    int length = applications.length();
                    // Fisher–Yates: each pass swaps slot i with a random slot in 0..i, then
                    // shrinks the range. With 3 entries, i takes 2, 1, 0 and the loop stops at -1,
                    // so every ordering is equally likely.
                    while (true) {
                        int i = length - 1;
                        if (i < 0) {
                            break;
                        }
                        int j = random.nextInt(i + 1);
                        Object entry = applications.get(j);
                        // put(index, value) replaces the element at that index, so the two puts
                        // swap the entries.
                        applications.put(j, applications.get(i));
                        applications.put(i, entry);
                        length = i;
                    }
                    // The lists stay parallel: position k in each one holds a field of the k-th
                    // shuffled entry.
                    for (int index = 0; index < applications.length(); index++) {
                        JSONObject item = applications.getJSONObject(index);
                        // getString throws JSONException on a missing key; the catch then ends
                        // parsing, leaving the lists filled only up to that entry, possibly with
                        // part of it.
                        TemplateCatalogue.showImages.add(item.getString("Show_Image"));
                        TemplateCatalogue.filterNames.add(item.getString("Filter_Name"));
                        TemplateCatalogue.filterZips.add(item.getString("Filter_Zip"));
                        TemplateCatalogue.videoLinks.add(item.getString("VideoLink"));
                        TemplateCatalogue.photoNumbers.add(item.getString("PhotoNumber"));
                        TemplateCatalogue.sizes.add(item.getString("Size"));
                        TemplateCatalogue.songs.add(item.getString("Song"));
                        TemplateCatalogue.artists.add(item.getString("Artist"));
                        TemplateCatalogue.albums.add(item.getString("Album"));
                        TemplateCatalogue.creditBy.add(item.getString("Creditby"));
                        TemplateCatalogue.uploadBy.add(item.getString("Uploadby"));
                        TemplateCatalogue.descriptions.add(item.getString("Description"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            // Runs on the UI thread after parsing; any exception while binding the adapter is
            // swallowed.
            try {
                ((ScrollableGridView) findViewById(R.id.myBirthday3Id48)).setAdapter(new ThumbnailAdapter(ThemeScreen.this, TemplateCatalogue.showImages));
            } catch (Exception e) {
            }
        }
    }
}
