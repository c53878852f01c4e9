/*
 * Lets the user fill each image slot of a video template with a cropped photo, then renders the
 * video with ffmpeg. LoadTask reads the template JSON and pads three static path lists, indexed
 * alike, to the template's image count. Picking a photo in the gallery panel opens CropScreen, and
 * its result fills the slot at selectedIndex. Once no slot is empty, the save button asks for a
 * quality, and saveVideo builds one ffmpeg argument list from the template, the cropped files and
 * the audio file, then starts it through RxFFmpegInvoke. A music result (request 101) first
 * rebuilds a looped audio.mp3, and ads load only while a network is available.
 */
package com.dralatro.status1.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.status1.crop.CropScreen;
import com.dralatro.video.views.EmptyRecyclerView;
import com.dralatro.status1.view.ExpandIconView;
import com.dralatro.status1.view.VerticalSlidingPanel;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.picker.ChangeListener;
import app.picker.FolderImageAdapter;
import app.picker.FolderListAdapter;
import app.preview.AdsInitCallback;
import app.preview.FFmpegCallback;
import app.preview.InterstitialCallback;
import app.preview.VideoCallback;
import i1.FileReader;
import k8.LibraryAdapter;
import k8.PhotoAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ImageItem;
import model.MusicTrack;

import storage.FileUtils;

/**
 * Activity that also listens to the sliding gallery panel, so that the library grid knows whether
 * the panel is expanded.
 */
public class Export2Screen extends Activity implements VerticalSlidingPanel.PanelSlideListener {

    /**
     * Slot that the next cropped image fills. After each crop it moves to the first slot that is
     * still empty. It is static, so it survives a recreated screen, and it is reset to 0 only on a
     * full back-out.
     */
    public static int selectedIndex = 0;

    /**
     * Adapter of the horizontal thumbnail strip. onPostExecute creates it over previewPaths, and
     * the crop result later points it at imagePaths.
     */
    public static PhotoAdapter photoAdapter;

    /**
     * Looping animation inside the saving dialog. onCreate loads it and showSavingDialog starts
     * it.
     */
    public static LottieAnimationView savingAnimation;

    /**
     * True when the intent carries "extra_from_preview". It then keeps the gallery from starting a
     * crop and makes back return RESULT_OK without clearing any state.
     */
    public static boolean fromPreview = false;

    /**
     * Paths shown by the thumbnail strip at first, padded with "" to the slot count.
     */
    public static ArrayList<String> previewPaths = new ArrayList<>();

    /**
     * Per-slot chosen image, with "" for a slot not yet filled. The save button checks this list
     * before rendering.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Per-slot cropped image file, indexed like imagePaths. saveVideo feeds entry i as the input
     * of template image i.
     */
    public static ArrayList<String> croppedPaths = new ArrayList<>();

    /**
     * Index of the first empty slot found by a scan. It is set only while it is null, and
     * openCropScreen resets it.
     */
    public Integer firstEmptyIndex = null;

    public MyApp1 app;

    public VerticalSlidingPanel slidingPanel;

    public View panelHintView;

    public TextView countLabel;

    public TextView countText;

    public ExpandIconView expandIcon;

    public RecyclerView folderRecycler;

    public RecyclerView imageRecycler;

    public EmptyRecyclerView libraryRecycler;

    public Button clearButton;

    public ImageView backButton;

    public FolderListAdapter folderAdapter;

    public FolderImageAdapter imageAdapter;

    public LibraryAdapter libraryAdapter;

    /**
     * Set by onPause so that only a return from the background, not the first onResume, refreshes
     * the counts and grids.
     */
    public boolean wasPaused = false;

    /**
     * Template parsed from system_log.json by LoadTask. It stays null if the read or the parse
     * fails, and the JSON lookups here then throw into their catch blocks.
     */
    public JSONObject jsonObject;

    public Dialog dialog;

    public TextView info;

    /**
     * Video length in seconds, taken from entry 1 of the template's "d" array. It sets how many
     * times the music track is repeated.
     */
    public int videoDuration = 17;

    /**
     * Audio file added as an extra ffmpeg input when the music has changed. It is temp.mp3 from
     * onCreate, then audio.mp3 after a music pick.
     */
    public File mp3;

    public RecyclerView thumbnailRecycler;

    public NativeAd nativeAd;

    public AdManagerAdView adManagerAdView;

    public InterstitialAd interstitialAd;

    public FrameLayout banner;

    public AlertDialog.Builder builder;

    public AlertDialog alert;

    /**
     * 0, 1 or 2 for HIGH, MEDIUM or LOW, matching the dialog's choice positions.
     */
    public int selectedQuality = 0;

    public File audioListFile;

    /**
     * Absolute path of the mp4 that the current render writes.
     */
    public String outputPath;

    /**
     * Shows a single-choice quality dialog. OK builds the whole ffmpeg command and starts the
     * render, and the dialog is closed whether or not the start succeeded.
     */
    private void saveVideo() {

        // Reset so that it matches the dialog's preselected position 0. Confirming without
        // touching the list therefore renders at HIGH.
        selectedQuality = 0;

        builder = new AlertDialog.Builder(  Export2Screen.this, android.R.style.Theme_DeviceDefault_Light_Dialog);

        builder.setTitle("Save video quality");

        // Only the position of the tapped item is kept, and this list's order fixes the meaning of
        // 0, 1 and 2.
        final CharSequence[] qualities = {"HIGH", "MEDIUM", "LOW"};

        builder.setSingleChoiceItems(qualities, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                switch (which) {
                    case 0:
                        selectedQuality = 0;
                        break;
                    case 1:
                        selectedQuality = 1;
                        break;
                    case 2:
                        selectedQuality = 2;
                        break;

                }
            }

        });

        // Everything the render needs is read at this point: jsonObject, croppedPaths,
        // app.musicChanged, mp3 and app.templateDir.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {

                // Captured once, so the quality check further down uses the choice made when OK
                // was pressed.
                final int quality = selectedQuality;

                FileUtils.createDir(FileUtils.outputDir.getAbsolutePath());

                 // Name is BirthdayVideo_ followed by the time in the pattern
                 // yyyy_MMM_dd_HH_mm_ss, with English month abbreviations. Two saves in the same
                 // second would get the same name.
                 outputPath = new File(FileUtils.outputDir.getAbsolutePath(), "BirthdayVideo" + "_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4").getAbsolutePath();

                ArrayList<String> args = new ArrayList<>();

                args.add("ffmpeg");

                // Input order sets ffmpeg's input numbering: template images first, then template
                // assets, then the optional music track. A missing key or a short croppedPaths
                // throws, is caught below with a message, and no render starts.
                try {
                    JSONArray images = jsonObject.getJSONArray("images");
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject image = images.getJSONObject(i);
                        JSONArray prefix = image.getJSONArray("prefix");
                        if (prefix.length() > 0) {
                            for (int j = 0; j < prefix.length(); j++) {
                                args.add(prefix.getString(j));
                            }
                        }
                        args.add(croppedPaths.get(i));
                        JSONArray postfix = image.getJSONArray("postfix");
                        if (postfix.length() > 0) {
                            for (int j = 0; j < postfix.length(); j++) {
                                args.add(postfix.getString(j));
                            }
                        }
                    }

                    JSONArray initialInputs = jsonObject.getJSONArray("initial_inputs");

                    for (int i = 0; i < initialInputs.length(); i++) {
                        JSONObject input = initialInputs.getJSONObject(i);
                        JSONArray prefix = input.getJSONArray("prefix");
                        if (prefix.length() > 0) {
                            for (int j = 0; j < prefix.length(); j++) {
                                args.add(prefix.getString(j));
                            }
                        }

                        // Template assets are resolved inside app.templateDir by their "name"
                        // field. handleValue is not applied to these entries or to the image
                        // prefix and postfix entries.
                        args.add(app.templateDir + File.separator + input.getString("name"));
                        JSONArray postfix = input.getJSONArray("postfix");
                        if (postfix.length() > 0) {
                            for (int j = 0; j < postfix.length(); j++) {
                                args.add(postfix.getString(j));
                            }
                        }
                    }

                    // The extra -i comes after all template inputs, so its input number is the
                    // count of images plus initial_inputs.
                    if (app.musicChanged) {
                        args.add("-i");
                        args.add(mp3.getAbsolutePath());
                    }

                    // The option groups "a", "b", "c" and "d" are added in that order. Each entry
                    // passes through handleValue to restore the placeholder words.
                    JSONArray a = jsonObject.getJSONArray("a");
                    if (a.length() > 0) {
                        for (int i = 0; i < a.length(); i++) {
                            args.add(handleValue(a.getString(i)));
                        }
                    }

                    JSONArray b = jsonObject.getJSONArray("b");
                    if (b.length() > 0) {
                        for (int i = 0; i < b.length(); i++) {
                            args.add(handleValue(b.getString(i)));
                        }
                    }

                    // Entry 4 is never added on its own, because after entry 3 the counter is
                    // bumped and the loop goes on at 5. When the music has changed, every added
                    // entry has the text of c[3] replaced by c[4]. Example: c = [x, y, z, "A",
                    // "B", w] gives x, y, z, "B", w, each with "A" turned into "B". Without new
                    // music it gives x, y, z, "A", w.
                    JSONArray c = jsonObject.getJSONArray("c");
                    if (c.length() > 0) {
                        for (int i = 0; i < c.length(); i++) {
                            if (app.musicChanged) {
                                args.add(handleValue(c.getString(i).replace(c.getString(3), c.getString(4))));
                                if (i == 3) {
                                    i++;
                                }
                            } else {
                                args.add(handleValue(c.getString(i)));
                                if (i == 3) {
                                    i++;
                                }
                            }
                        }
                    }
                    // videoDuration is re-read from d[1] on every pass. "d" therefore needs at least
                    // two entries, and d[1] must parse as an integer.
                    JSONArray d = jsonObject.getJSONArray("d");
                    if (d.length() > 0) {
                        for (int i = 0; i < d.length(); i++) {
                            args.add(handleValue(d.getString(i)));
                            videoDuration = Integer.valueOf(handleValue(d.getString(1)));
                        }
                    }
                    // HIGH maps to -crf 12 and MEDIUM to -crf 18. LOW adds no -crf option at all.
                    if (quality == 0) {
                        args.add("-crf");
                        args.add("12");
                    } else if (quality == 1) {
                        args.add("-crf");
                        args.add("18");
                    }
                    // The output path must be the last argument, after the -flags option.
                    args.add("-flags");

                    args.add("+global_header");
                    args.add(outputPath);

                    // The list is joined with ", " and split again on spaces, so any argument with
                    // a space inside becomes several arguments. "; " also collapses to ";". For
                    // example, "[0]fade; [1]fade" becomes "[0]fade;[1]fade", a single token.
                    String[] cmd = TextUtils.join(", ", args.toArray(new String[0])).replace(", ", " ").replace("; ", ";").split(" ");
                    // The command runs asynchronously, with progress and completion delivered to
                    // FFmpegCallback. The saving dialog is shown right after the start.
                    RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(new FFmpegCallback(Export2Screen.this));
                    showSavingDialog();
                } catch (Throwable e) {
                    Toast.makeText(Export2Screen.this, "Can not save this video", Toast.LENGTH_LONG).show();
                }
                // Closes the quality dialog on both outcomes, after the render has started or
                // after the error toast.
                alert.cancel();
            }
        });

        // The dialog can be dismissed by back or by an outside touch without rendering anything.
        alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Turns template placeholders back into ffmpeg words through one chain of literal
     * replacements. Each placeholder ends in "}", so "{system}" never matches inside
     * "{systembeta}", and the order of the chain does not matter for the keys shown. Text without
     * a placeholder comes back unchanged.
     */
    public final String handleValue(String value) {

        return value.replace("{pythoncomplex}", "filter_complex")

                .replace("{pythonmerge}", "alphamerge")

                .replace("{pythono}", "overlay")

                .replace("{pythonz}", "zoom")

                .replace("{pythonf}", "fade")

                .replace("{system}", "-filter_complex")

                .replace("{systembeta}", "alphamerge")

                .replace("{sarlog}", "setsar")

                .replace("{alphaversion}", "zoompan")

                .replace("{scancode}", "fade")

                .replace("{syscon}", "concat")

                .replace("{logdash}", "overlay")

                .replace("{dashcode}", "-map");

    }

    /**
     * Builds a fresh banner view, puts it as the only child of the banner container and requests
     * an ad of the given adaptive size.
     */
    public final void loadAdMobBanner(AdSize adSize) {

        adManagerAdView = new AdManagerAdView(this);

        adManagerAdView.setAdUnitId(getResources().getString(R.string.banner_ads));

        adManagerAdView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        // Clearing first means that a repeated call replaces the earlier banner instead of
        // stacking banners.
        banner.removeAllViews();

        banner.addView(adManagerAdView);

        adManagerAdView.setAdSizes(adSize);

        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

        AdManagerAdRequest adRequest = new AdManagerAdRequest(adRequestBuilder);

        adManagerAdView.loadAd(adRequest);
    }

    /**
     * Loads a banner only when MyApp1.isNetworkAvailable allows it. Otherwise the container is
     * collapsed to zero height.
     */
    void setUpAd() {

        try {

            if (MyApp1.isNetworkAvailable(getApplicationContext())) {

                // Initialization runs before the request configuration and before the first ad
                // request. Its completion callback does nothing.
                MobileAds.initialize(this, new NoOpAdCallback());

                ArrayList<String> mDataSet = new ArrayList<>();

                MobileAds.setRequestConfiguration(new RequestConfiguration(mDataSet));

                banner = findViewById(R.id.myBirthdayId48Banner);

                Display display = getWindowManager().getDefaultDisplay();

                DisplayMetrics outMetrics = new DisplayMetrics();

                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                // During onCreate the container has not been laid out yet, so its width is usually
                // 0 and the screen width is used instead.
                float adWidthPixels = banner.getWidth();

                if (adWidthPixels == 0) {

                    adWidthPixels = outMetrics.widthPixels;

                }

                // The adaptive size expects density-independent pixels. For example, 1080 px at
                // density 2.625 gives 411 dp after the cast truncates 411.43.
                int adWidth = (int) (adWidthPixels / density);

                loadAdMobBanner(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));

            } else {

                banner = findViewById(R.id.myBirthdayId48Banner);

                // With no network the banner area takes no height, and the catch below swallows a
                // missing view or missing layout params.
                banner.getLayoutParams().height = 0;
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * Requests one native ad for the saving dialog, with video starting muted. A failure only
     * shows a toast with the error's domain, code and message.
     */
    public final void loadNativeAd(Dialog dialog) {

        AdLoader.Builder builder = new AdLoader.Builder(Export2Screen.this, getResources().getString(R.string.native_ads));

        builder.forNativeAd(ad -> {

            // An ad that arrives after the activity is finishing or being recreated is passed to
            // destroy() and never shown.
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {

                ad.destroy();

                return;
            }

            // A previously held ad is passed to destroy() before the field is replaced.
            if (nativeAd != null) {

                nativeAd.destroy();

            }

            nativeAd = ad;

            // The ad view is inflated here and replaces whatever the dialog's native container
            // held before.
            FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.myBirthdayId9Native);

            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ads_native_big_dialog, null);

            populateAdMobNativeAdView(ad, adView);

            frameLayout.removeAllViews();

            frameLayout.addView(adView);

        });

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();

        videoOptionsBuilder.setStartMuted(true);

        VideoOptions videoOptions = videoOptionsBuilder.build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();

        adOptionsBuilder.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(adOptionsBuilder.build());

        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

                Toast.makeText(Export2Screen.this, "Failed to load native ad: " + error, Toast.LENGTH_SHORT).show();

            }

        };

        builder.withAdListener(adListener);
        builder.build().loadAd(new AdManagerAdRequest.Builder().build());

    }

    /**
     * Binds each asset view of the native ad layout to the ad's data. A missing optional asset is
     * hidden, and setNativeAd is called only after every view is filled.
     */
    private void populateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setBodyView(adView.findViewById(R.id.ad_body));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        adView.setPriceView(adView.findViewById(R.id.ad_price));

        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        adView.setStoreView(adView.findViewById(R.id.ad_store));

        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Headline and media are set without a null check. The other assets are checked one by one
        // below.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {

            adView.getBodyView().setVisibility(View.INVISIBLE);

        } else {

            adView.getBodyView().setVisibility(View.VISIBLE);

            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        }

        if (nativeAd.getCallToAction() == null) {

            adView.getCallToActionView().setVisibility(View.INVISIBLE);

        } else {

            adView.getCallToActionView().setVisibility(View.VISIBLE);

            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }

        // A missing icon uses GONE, so it frees its space. The other missing assets use INVISIBLE
        // and keep theirs.
        if (nativeAd.getIcon() == null) {

            adView.getIconView().setVisibility(View.GONE);

        } else {

            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);

        }

        if (nativeAd.getPrice() == null) {

            adView.getPriceView().setVisibility(View.INVISIBLE);

        } else {

            adView.getPriceView().setVisibility(View.VISIBLE);

            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());

        }

        if (nativeAd.getStore() == null) {

            adView.getStoreView().setVisibility(View.INVISIBLE);

        } else {

            adView.getStoreView().setVisibility(View.VISIBLE);

            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());

        }

        if (nativeAd.getStarRating() == null) {

            adView.getStarRatingView().setVisibility(View.INVISIBLE);

        } else {

            ((RatingBar) adView.getStarRatingView())

                    .setRating(nativeAd.getStarRating().floatValue());

            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {

            adView.getAdvertiserView().setVisibility(View.INVISIBLE);

        } else {

            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        // Video lifecycle callbacks are attached only when the media actually has video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        if (vc.hasVideoContent()) {

            vc.setVideoLifecycleCallbacks(new VideoCallback());

        }

    }

    /**
     * Wires the screen: it loads the banner, sets up the save button, copies the bundled song into
     * temp.mp3 as the default music track, prepares the saving dialog, starts LoadTask and
     * connects the gallery panel and its three adapters.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.magic_export_screen);

        this.app = MyApp1.instance;

        // Only the presence of the extra matters, not its value.
        fromPreview = this.getIntent().hasExtra("extra_from_preview");

        setUpAd();

        this.countText = findViewById(R.id.myBirthday3Id11);

        // Every visit to the screen starts with the bundled song, so saveVideo adds no extra audio
        // input until a music pick returns.
        app.musicChanged = false;

        // A slot still holding the "" literal that LoadTask appends counts as unselected. The
        // render starts only when no slot does, and otherwise only a toast is shown.
        this.findViewById(R.id.myBirthday3Id6).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Boolean allImageSelected = true;

                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i) == ""){
                        if (firstEmptyIndex == null) firstEmptyIndex = i;
                        allImageSelected = false;
                    }
                }

                if (allImageSelected){

                    saveVideo();
                }
                else {
                    Toast toast = Toast.makeText(Export2Screen.this.getApplicationContext(),

                            "Please select all image first!",

                            Toast.LENGTH_LONG);

                    toast.show();
                }
            }

        });

        try {

            // temp.mp3 is deleted and copied again each time, so it always holds the bundled song.
            // If any step fails, the catch leaves the previous music track in place.
            FileUtils.getAudioDir(this).mkdirs(); //create folders where write files

            final File destination = FileUtils.getAudioDir(this);

            mp3 = new File(destination, "temp.mp3");

            if (mp3.exists())

                FileUtils.deleteFile(mp3);

            InputStream in = getResources().openRawResource(R.raw.magic_song);// get file from res->raw directory

            FileOutputStream out = new FileOutputStream(mp3);

            byte[] buff = new byte[1024];

            int read = 0;

            // read returns -1 at the end of the stream, which ends the loop. A return of 0 would
            // also end it.
            while ((read = in.read(buff)) > 0) {

                out.write(buff, 0, read);

            }

            out.close();

            in.close();

            MusicTrack track = new MusicTrack();

            track.path = mp3.getAbsolutePath();

            app.setMusicTrack(track);

        } catch (Exception ignore) {


        }

        // The saving dialog is built once and shown later by showSavingDialog. It cannot be
        // cancelled by the user, and its text starts at 0%.
        dialog = new Dialog(Export2Screen.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.setContentView(R.layout.saving_video_dialog);

        dialog.setCancelable(false);

        info = dialog.findViewById(R.id.myBirthday2Id58);

        info.setText("0%");

        savingAnimation = dialog.findViewById(R.id.myBirthday2Id57);

        savingAnimation.setAnimation(R.raw.magic_export_anim);

        savingAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        savingAnimation.setVisibility(View.VISIBLE);

        // The task runs in the background. Its onPostExecute runs on the main thread only after
        // onCreate returns, and countText, which it writes to, is already assigned above.
        new LoadTask().execute();

        this.countLabel =  findViewById(R.id.myBirthday3Id22);

        expandIcon =  findViewById(R.id.myBirthday3Id21);

        folderRecycler = findViewById(R.id.myBirthday3Id16);

        imageRecycler = findViewById(R.id.myBirthday3Id17);

        libraryRecycler = findViewById(R.id.myBirthday3Id23);

        slidingPanel = findViewById(R.id.myBirthday3Id9);

        slidingPanel.setEnableDragViewTouchEvents(true);

        slidingPanel.setDragView(findViewById(R.id.myBirthday3Id19));

        panelHintView = findViewById(R.id.myBirthday3Id15);

        slidingPanel.setPanelSlideListener(this);

        clearButton = findViewById(R.id.myBirthday4Id8);

        backButton = findViewById(R.id.myBirthday3Id4);

        folderAdapter = new FolderListAdapter(this);

        imageAdapter = new FolderImageAdapter(this);

        libraryAdapter = new LibraryAdapter(this);

        folderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),

                RecyclerView.VERTICAL, false));

        folderRecycler.setItemAnimator(new DefaultItemAnimator());

        folderRecycler.setAdapter(folderAdapter);

        // Folder images show in 3 columns and the selected library in 4.
        imageRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3,

                RecyclerView.VERTICAL, false));

        imageRecycler.setItemAnimator(new DefaultItemAnimator());

        imageRecycler.setAdapter(imageAdapter);

        libraryRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4,

                RecyclerView.VERTICAL, false));

        libraryRecycler.setItemAnimator(new DefaultItemAnimator());

        libraryRecycler.setAdapter(libraryAdapter);

        libraryRecycler.setEmptyView(findViewById(R.id.myBirthday3Id24));

        // Count of images currently selected in the gallery, not of the filled template slots.
        countLabel.setText(String.valueOf(app.selectedImages.size()));

        clearButton.setOnClickListener(new ClearClickListener());

        // A folder change refreshes the image grid, an image pick may open the cropper, and a
        // library change updates the count.
        folderAdapter.changeListener = new RefreshListener();

        imageAdapter.changeListener = new FirstImageListener();

        libraryAdapter.changeListener = new CountChangeListener();

        backButton.setOnClickListener(new BackClickListener());
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);

    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);

    }

    /**
     * Releases the banner and the held native ad. A failure in either is swallowed so that
     * super.onDestroy always runs.
     */
    @Override
    public final void onDestroy() {

        try {

            BaseAdView adView = adManagerAdView;

            if (adView != null) {

                adView.destroy();

            }

            if (nativeAd != null) {

                nativeAd.destroy();

            }

        } catch (Exception ignore) {

        }

        super.onDestroy();

    }

    /**
     * Pauses the banner and marks the screen as paused for the refresh in onResume.
     */
    @Override
    public final void onPause() {

        try {

            BaseAdView adView = adManagerAdView;

            if (adView != null) {

                adView.pause();

            }

        } catch (Exception ignore) {

        }

        super.onPause();

        wasPaused = true;

    }

    /**
     * Resumes the banner. After a pause, it also refreshes the selection count and both grids,
     * which may have changed while another screen was on top.
     */
    @Override
    public final void onResume() {

        super.onResume();

        if (wasPaused) {

            wasPaused = false;

            countLabel.setText(String.valueOf(app.selectedImages.size()));

            imageAdapter.notifyDataSetChanged();

            libraryAdapter.notifyDataSetChanged();

        }

        try {

            BaseAdView adView = adManagerAdView;

            if (adView != null) {

                adView.resume();

            }

        } catch (Exception ignore) {

        }

    }

    /**
     * Shows the saving dialog with its looping animation. Only when a network is available, it
     * also loads a native ad into the dialog and an interstitial handled by InterstitialCallback.
     */
    public final void showSavingDialog() {

        savingAnimation.playAnimation();

        savingAnimation.setRepeatCount(LottieDrawable.INFINITE);

        dialog.show();

        try {

            if (MyApp1.isNetworkAvailable(getApplicationContext())) {

                MobileAds.initialize(this, new AdsInitCallback());

                loadNativeAd(dialog);

                AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

                AdManagerAdRequest adRequest = new AdManagerAdRequest(adRequestBuilder);

                InterstitialAd.load(this, getResources().getString(R.string.interstial_ads), adRequest, new InterstitialCallback(Export2Screen.this));

            }

        } catch (Exception ignore) {

        }

    }

    /**
     * Removes all gallery selections through app.removeSelectedImage and refreshes the count and
     * the grids. The template slots stay as they are.
     */
    public final void clearAll() {

        // Removing from the end keeps the lower indices valid while the list shrinks. For example,
        // with 3 items it removes 2, then 1, then 0.
        for (int n = app.selectedImages.size() - 1; n >= 0; n--) {
            app.removeSelectedImage(n);
        }

        countLabel.setText("0");

        libraryAdapter.notifyDataSetChanged();

        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the template and creates the empty slots the static lists still lack. They are only
     * appended to here, never cleared.
     */
    public final class LoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Parses the template. A read or parse failure is swallowed and leaves jsonObject as it
         * was.
         */
        void readTemplate() {

            try {

                String jsonData = FileReader.readFile(app.templateDir + "/system_log.json");

                jsonObject = new JSONObject(jsonData);

            } catch (Throwable ignore) {

            }
        }

        @Override

        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override

        protected Void doInBackground(Void... params) {

            readTemplate();

            try {

                // Sets the default duration before any music pick. Without a template, the
                // exception is swallowed and the duration stays 17.
                JSONArray d = jsonObject.getJSONArray("d");

                if (d.length() > 0) {

                    videoDuration = Integer.valueOf(handleValue(d.getString(1)));

                }
            } catch (Exception ignore) {
            }

            // One "" per image the template needs, on top of the slots the lists already hold
            // (the screen recreated, as on rotation). onPostExecute sizes the other two lists from
            // this count.
            for (int i = croppedPaths.size(); i < app.imageCount; i++) {
                croppedPaths.add("");
            }

            return null;
        }

        @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
        @Override

        protected void onPostExecute(Void result) {

            // Runs on the main thread. previewPaths and imagePaths are padded to the size of
            // croppedPaths so that all three share one index. Existing entries are kept.
            for (int i = previewPaths.size(); i < croppedPaths.size(); i++){
                previewPaths.add("");
            }
            thumbnailRecycler = findViewById(R.id.myBirthday3Id13);
            LinearLayoutManager layoutManager = new LinearLayoutManager(thumbnailRecycler.getContext(), RecyclerView.HORIZONTAL, false);
            thumbnailRecycler.setLayoutManager(layoutManager);
            // The strip first shows previewPaths. The crop result later switches it to imagePaths.
            photoAdapter = new PhotoAdapter(Export2Screen.this, previewPaths);
            thumbnailRecycler.setAdapter(photoAdapter);

            countText.setText("Video Needed " + previewPaths.size() + " Photo");

            // imagePaths is padded after the adapter exists. The adapter does not hold this list
            // until the first crop result.
            for (int i = imagePaths.size(); i < croppedPaths.size(); i++) imagePaths.add("");

        }
    }

    /**
     * Sets the video size from the template entry of the current slot, makes sure the temp crop
     * folder exists, and opens CropScreen for the image. The cropped file returns through request
     * 100.
     */
    public final void openCropScreen(Uri img) {
        int w = 0, h = 0;

        try {
            // "w" and "h" are stored as strings in the template. If the lookup fails (no template
            // loaded, a missing key or a size that is not a number), app.videoWidth and
            // app.videoHeight keep their previous values.
            JSONObject sizes = jsonObject.getJSONArray("images").getJSONObject(selectedIndex);
            w = Integer.valueOf(sizes.getString("w"));
            app.videoWidth = w;
            h = Integer.valueOf(sizes.getString("h"));
            app.videoHeight = h;
        } catch (JSONException | RuntimeException e) {
           
        }

        // Cleared so that the scan after the crop result records the first slot that is still
        // empty.
        firstEmptyIndex = null;

        // Create Directory For Store Temporary Image
        String tempFolderName = "birthdaymaxx9";

        // The folder sits under the app cache directory, and mkdirs also creates missing parents.
        File tempImageFolder = new File(getCacheDir().getAbsolutePath() + File.separator + tempFolderName);
        if (!tempImageFolder.exists())
            tempImageFolder.mkdirs();

        Intent intent = new Intent(this, CropScreen.class);
        intent.putExtra("mUrl", img);
        // Request code 100 routes the result to the crop branch of onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override

    public final void onBackPressed() {

        // Set on every back press, even when the press only moves the panel.
        Preview2Screen.clickEnabled = true;

        // While the panel is expanded, back only asks it to slide to 1.0 unless sliding is
        // blocked, and the screen stays open.
        boolean shown = slidingPanel.slideState == VerticalSlidingPanel.PanelState.EXPANDED;

        if (shown) {

            if (!slidingPanel.slideBlocked) {

                slidingPanel.slideTo(1.0f);
            }
        } else {

            // Coming from the preview keeps every list and selection and returns RESULT_OK.
            if (fromPreview) {

                setResult(Activity.RESULT_OK);

                finish();
            } else {

                // Otherwise all selection and app state and the three static lists are dropped, so
                // the next visit starts with empty slots at index 0.
                app.selectedImages.clear();

                app.reset();

                try {

                    app.selectedImages.clear();
                    app.reset();

                    previewPaths.clear();
                    imagePaths.clear();
                    croppedPaths.clear();

                    // New lists also drop the references held elsewhere, such as the
                    // PhotoAdapter's paths.
                    previewPaths = new ArrayList<>();
                    imagePaths = new ArrayList<>();
                    croppedPaths = new ArrayList<>();
                    selectedIndex = 0;

                } catch (Exception e) {

                }

                super.onBackPressed();

            }
        }

    }

    @Override

    public void onPanelAnchored(View panel) {

    }

    @Override

    public void onPanelShown(View panel) {

    }

    /**
     * Hides the hint and tells the library grid that the panel is expanded, then redraws the grid.
     */
    @Override

    public void onPanelExpanded(View panel) {

        if (panelHintView != null) {

            panelHintView.setVisibility(View.GONE);

        }

        libraryAdapter.panelExpanded = true;

        libraryAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the hint again and redraws the library grid in its collapsed form.
     */
    @Override

    public void onPanelCollapsed(View panel) {

        if (panelHintView != null) {

            panelHintView.setVisibility(View.VISIBLE);

        }
        libraryAdapter.panelExpanded = false;

        libraryAdapter.notifyDataSetChanged();

    }

    /**
     * Handles three results: 101 is new music, 102 is a picked image to crop and 100 is a finished
     * crop. A cancelled result changes nothing.
     */
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {

            return;
        }

        if (resultCode == RESULT_OK) {

            // Builds an ffmpeg concat list that repeats the chosen track until it covers
            // videoDuration. It then joins the list into audio.mp3, which saveVideo adds as an
            // extra input once musicChanged is true.
            if (requestCode == 101) {

                app.musicChanged = true;

                MusicTrack track = app.musicTrack;

                mp3 = new File(track.path);

                audioListFile = new File(FileUtils.getAudioListDir(this), "audio.txt");


                // The output path replaces the track path read just above. From here on mp3 names
                // the joined file, not the source track.
                mp3 = new File(FileUtils.getAudioDir(this), "audio.mp3");

                // Deleting both files first makes the appends below start an empty list and stops
                // a stale audio.mp3 from remaining.
                mp3.delete();
                audioListFile.delete();

                int i = 0;

                // list the track enough times to cover the video duration
                do {

                    // Each line names the same track. The file is opened, appended to and closed
                    // once per line.
                    String line = String.format("file '%s'", app.musicTrack.path);

                    if(!FileUtils.getAudioListDir(this).exists()){
                        FileUtils.getAudioListDir(this).mkdirs();
                    }
                    File listFile = new File(FileUtils.getAudioListDir(this), "audio.txt");
                    if (listFile.exists() == false) {
                        try {
                            listFile.createNewFile();
                        } catch (IOException e) {

                        }
                    }
                    try {
                        //BufferedWriter for performance, true to set append to file flag
                        BufferedWriter buf = new BufferedWriter(new FileWriter(listFile, true));
                        buf.append(line);
                        buf.newLine();
                        buf.close();
                    } catch (IOException e) {

                    }
                    // videoDuration is in seconds and is compared in the unit of
                    // musicTrack.duration times the lines written so far, minus one. Example: 17 s
                    // and a 6000 track write lines at i = 0, 1, 2 and 3, and break when 17000 <=
                    // 18000, which gives 4 lines. The loop writes at most 102 lines.
                    if(((float)videoDuration*1000)<=app.musicTrack.duration*i){
                        break;
                    }else i++;

                } while (i <= 101);

                try {
                    // Runs the bundled ffmpeg binary directly, not through RxFFmpegInvoke. "-safe
                    // 0" lets the concat list name absolute paths, and "-c copy" joins without
                    // re-encoding.
                    Process process = Runtime.getRuntime().exec(new String[]{

                            FileUtils.getFfmpegPath(this), "-f", "concat", "-safe", "0",
                            "-i", audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast",
                            "-ac", "2", mp3.getAbsolutePath()

                    });

                    // drain the process error output until it finishes
                    BufferedReader stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    while (stderr.readLine() != null){
                    }

                } catch (final IOException e) {
                }

                return;
            }

            // Another screen returns the chosen image as the string extra "imgUrl", and it goes
            // straight to the cropper for the current slot.
            if (requestCode == 102) {

                String strImage = data.getStringExtra("imgUrl");

                Uri img = Uri.parse(strImage);

                if (img != null)

                    openCropScreen(img);

                else

                    Toast.makeText(this, "can not retrieve selected image", Toast.LENGTH_LONG).show();

                return;

            }

            // Puts the cropped file into the current slot, moves selectedIndex on to the first
            // empty slot and shows the filled list in the strip.
            if (requestCode == 100) {

                String strImage = data.getStringExtra("cropUrl");

                Uri img = Uri.parse(strImage);

                if (img != null) {

                    String path = img.getPath();

                    File file = new File(path);

                    // Broadcasts the cropped file to the media scanner so that gallery apps can
                    // list it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    Uri contentUri = Uri.fromFile(file);

                    intent.setData(contentUri);

                    sendBroadcast(intent);

                    // Remove and then insert keeps every list at the same size, so the slot
                    // indices stay aligned.
                    croppedPaths.remove(selectedIndex);
                    croppedPaths.add(selectedIndex, path);

                    imagePaths.remove(selectedIndex);
                    imagePaths.add(selectedIndex, path);

                    // Only the first empty slot becomes the next target. If none is empty,
                    // selectedIndex keeps the slot just filled. Example: ["a", "p", ""] after
                    // filling slot 1 moves selectedIndex to 2.
                    boolean first = true;
                    for (int i = 0; i < imagePaths.size(); i++){
                        if (imagePaths.get(i) == ""){
                            if (firstEmptyIndex == null) firstEmptyIndex = i;
                            if (first) {
                                selectedIndex = i;
                                first = false;
                            }
                        }
                    }

                    // From here on the strip shares the imagePaths list itself, so later slot
                    // changes show after a notify.
                    photoAdapter.paths = imagePaths;

                    photoAdapter.notifyDataSetChanged();

                }
            }
        }

    }

    /**
     * Clear button: empties the gallery selection.
     */
    public final class ClearClickListener implements View.OnClickListener {

        @Override

        public void onClick(View view) {

            clearAll();

        }

    }

    /**
     * A folder change in the folder list redraws the image grid.
     */
    public final class RefreshListener implements ChangeListener<Object> {

        @Override

        public void onChanged() {

            imageAdapter.notifyDataSetChanged();

        }

    }


    public final class BackClickListener implements View.OnClickListener {

        @Override

        public void onClick(View view) {

            onBackPressed();

        }

    }

    /**
     * Turns each gallery pick into a crop for the current slot. The first selected image is taken,
     * every selection is cleared and the cropper opens. From the preview the selection is left
     * alone.
     */
    public final class FirstImageListener implements ChangeListener<Object> {

        @Override

        public void onChanged() {

            if (app.selectedImages.size() > 0) {

                if (!fromPreview) {

                    ArrayList<ImageItem> images = app.selectedImages;

                    // The size check above means this always takes element 0, and the path is read
                    // before clearAll empties the list.
                    ImageItem image = images.size() > 0 ? images.get(0) : new ImageItem();

                    clearAll();

                    String strImage = image.path;

                    Uri img = Uri.parse(strImage);

                    if (img != null)

                        openCropScreen(img);

                    else

                        Toast.makeText(Export2Screen.this, "can not retrieve selected image", Toast.LENGTH_LONG).show();
                }
            }
        }

    }


    /**
     * Keeps the selection count and the image grid in step with changes made in the library grid.
     */
    public final class CountChangeListener implements ChangeListener<Object> {

        @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})

        @Override

        public void onChanged() {

            countLabel.setText(String.valueOf(app.selectedImages.size()));

            imageAdapter.notifyDataSetChanged();

        }

    }

}
