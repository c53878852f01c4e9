package com.dralatro.status1.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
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
import themedata.TimeFormatter;

public class ThemeScreen extends AppCompatActivity {
    public static String tempDirPath;
    public static LottieAnimationView loadingAnimation;
    public static TextView loadingText;
    public Toolbar toolbar;
    public FrameLayout bannerContainer;
    public AdManagerAdView adView;
    public static String dataUrl;

    static {
        StringBuilder builder = new StringBuilder();
        String decrypted = "";
        try {
            DESKeySpec keySpec = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF8"));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            byte[] encrypted = Base64.decode("", 0);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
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

    public final void setupBannerAd(AdSize adSize) {
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ads));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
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
        getWindow().addFlags(128);
        toolbar = (Toolbar) findViewById(R.id.myBirthday2Id93);
        toolbar.setTitle("Video Status");
        setSupportActionBar(toolbar);
        getSupportActionBar();

        try {
            if (!MyApp1.isNetworkAvailable(getApplicationContext())) {
                bannerContainer = (FrameLayout) findViewById(R.id.myBirthdayId48Banner);
                bannerContainer.getLayoutParams().height = 0;
            } else {
                MobileAds.initialize(this, new AdLoadListener());
                ArrayList list = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(list));
                bannerContainer = (FrameLayout) findViewById(R.id.myBirthdayId48Banner);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                float width = bannerContainer.getWidth() == 0 ? displayMetrics.widthPixels : bannerContainer.getWidth();
                setupBannerAd(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / displayMetrics.density)));
            }
        } catch (Exception e) {
        }
        loadingAnimation = (LottieAnimationView) findViewById(R.id.myBirthday2Id57);
        loadingText = (TextView) findViewById(R.id.myBirthday3Id49);
        loadingAnimation.setAnimation(R.raw.loading_anim);
        loadingAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        loadingAnimation.setRepeatCount(-1);
        File file = new File(FileUtils.getAppDir(this).getAbsolutePath().toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        tempDirPath = new File(FileUtils.getAppDir(this), ".tempZIP").getAbsolutePath().toString();
        File tempDir = new File(tempDirPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        FileUtils.folderName = "birthdaymaxx9";
        FileUtils.zipFile = new File(new File(FileUtils.getAppDir(this), ".tempZIP"), ".zip1");
        String url = dataUrl;
        try {
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new LoadApplicationsTask(url).execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Your Data Connection !!!", 0).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        try {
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
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }

    public final class LoadApplicationsTask extends AsyncTask<String, Void, String> {
        public JSONArray applications = null;
        public String url;

        public LoadApplicationsTask(String str) {
            url = str;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final String doInBackground(String... params) {
            try {
                JSONObject root = new JsonFetcher().fetch(url);
                TimeFormatter.showImages = new ArrayList<>();
                TimeFormatter.filterNames = new ArrayList<>();
                TimeFormatter.filterZips = new ArrayList<>();
                TimeFormatter.videoLinks = new ArrayList<>();
                TimeFormatter.photoNumbers = new ArrayList<>();
                TimeFormatter.sizes = new ArrayList<>();
                TimeFormatter.songs = new ArrayList<>();
                TimeFormatter.artists = new ArrayList<>();
                TimeFormatter.albums = new ArrayList<>();
                TimeFormatter.creditBy = new ArrayList<>();
                TimeFormatter.uploadBy = new ArrayList<>();
                TimeFormatter.descriptions = new ArrayList<>();
                TimeFormatter.showImages.clear();
                TimeFormatter.filterNames.clear();
                TimeFormatter.filterZips.clear();
                TimeFormatter.videoLinks.clear();
                TimeFormatter.photoNumbers.clear();
                TimeFormatter.sizes.clear();
                TimeFormatter.songs.clear();
                TimeFormatter.artists.clear();
                TimeFormatter.albums.clear();
                TimeFormatter.creditBy.clear();
                TimeFormatter.uploadBy.clear();
                TimeFormatter.descriptions.clear();
                if (root != null) {
                    applications = root.getJSONArray("Applications");
                    String tempPath = tempDirPath;
                    JSONArray array = applications;
                    // Shuffle the entries in place
                    Random random = new Random();
                    int length = array.length();
                    while (true) {
                        int i = length - 1;
                        if (i < 0) {
                            break;
                        }
                        int nextInt = random.nextInt(i + 1);
                        Object obj = array.get(nextInt);
                        array.put(nextInt, array.get(i));
                        array.put(i, obj);
                        length = i;
                    }
                    applications = array;
                    for (int index = 0; index < applications.length(); index++) {
                        JSONObject item = applications.getJSONObject(index);
                        TimeFormatter.showImages.add(item.getString("Show_Image"));
                        TimeFormatter.filterNames.add(item.getString("Filter_Name"));
                        TimeFormatter.filterZips.add(item.getString("Filter_Zip"));
                        TimeFormatter.videoLinks.add(item.getString("VideoLink"));
                        TimeFormatter.photoNumbers.add(item.getString("PhotoNumber"));
                        TimeFormatter.sizes.add(item.getString("Size"));
                        TimeFormatter.songs.add(item.getString("Song"));
                        TimeFormatter.artists.add(item.getString("Artist"));
                        TimeFormatter.albums.add(item.getString("Album"));
                        TimeFormatter.creditBy.add(item.getString("Creditby"));
                        TimeFormatter.uploadBy.add(item.getString("Uploadby"));
                        TimeFormatter.descriptions.add(item.getString("Description"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String str) {
            try {
                ((ScrollableGridView) findViewById(R.id.myBirthday3Id48)).setAdapter(new ThumbnailAdapter(ThemeScreen.this, TimeFormatter.showImages));
            } catch (Exception e) {
            }
        }
    }
}
