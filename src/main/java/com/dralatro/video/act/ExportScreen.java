/*
 * onCreate does all of the export work at once. It rebuilds the concat lists video.txt and
 * audio.txt, then chains two FFmpegRunner calls through callbacks, with the first pass's onSuccess
 * building and starting the second. Without a music track that first callback is called directly
 * and no audio is joined. Both passes feed one progress bar, the audio pass filling 0 to 15 and
 * the video pass 15 to 100, each posted to the UI thread as a ProgressRunnable. On success the new
 * mp4 is scanned into the media store and its path goes to Share1Screen, while a native ad loads
 * alongside when the device is online.
 */
package com.dralatro.video.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import callbacks.ProgressRunnable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.AdRequestData;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.VideoOptionsParcel;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.service.ImageCreatorService;

import ffmpeg.FFmpegCallback;
import ffmpeg.FFmpegRunner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import storage.FileUtils;

/**
 * Builds the slideshow in two ffmpeg passes. The first joins copies of the music track into
 * audio.mp3. The second encodes the image list, with that audio, into an mp4 under
 * FileUtils.outputDir. On success it opens Share1Screen.
 */
public class ExportScreen extends Activity {
    /**
     * Encode command for the second pass, built inside the audio pass's onSuccess once the image
     * list has been written again.
     */
    public String ffmpegCommand;
    /**
     * Lottie view that loops the export animation while the screen is open.
     */
    public LottieAnimationView animationView;
    /**
     * Native ad now shown; loadNativeAd destroys the previous one before replacing it, and
     * onDestroy releases the last one.
     */
    public NativeAd nativeAd;
    /**
     * Shared app state read throughout: selectedImages, imagePaths, secondsPerSlide, musicTrack
     * and selectedFrame.
     */
    public MyApp1 app1;

    /**
     * audio.txt is the concat list of track copies; audio.mp3 is the first pass's output and the
     * second pass's audio input.
     */
    public File audioListFile, audioFile;
    /**
     * Static, so it keeps its value across instances; set to true when the video pass succeeds.
     */
    public static boolean exportDone;
    /**
     * Video length in seconds, set in onCreate; it sizes the audio list, becomes -t in the encode
     * command and, in microseconds, is given to FFmpegRunner.
     */
    public float duration;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        app1 = MyApp1.instance;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_export_screen);
        ((Toolbar) findViewById(R.id.myBirthday2Id93)).setTitle("Save the Video");
        animationView = findViewById(R.id.myBirthday3Id54);
        animationView.setAnimation(R.raw.export_anim);
        animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        // With an infinite repeat count the animation keeps looping until the activity goes away.
        animationView.setRepeatCount(LottieDrawable.INFINITE);

        // Ads are set up only when online, and any exception in this block is swallowed, so an ad
        // call that throws does not stop the export below.
        try {
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(ExportScreen.this, new ExportInitCallback());

                AdManagerAdRequest loadAdRequest = new AdManagerAdRequest(new AdManagerAdRequest.Builder());
                AdManagerInterstitialAd.load(this, getResources().getString(R.string.interstial_ads), loadAdRequest,
                        new AdManagerInterstitialAdLoadCallback() {});

                loadNativeAd();

            }
        } catch (Exception ignored) {
        }

        FileUtils.cleanFolder(FileUtils.tempFolder);
        // The output name carries the start time as year, English short month, day, hour, minute
        // and second joined by underscores; the English locale keeps the month text the same
        // whatever the device language.
        String outputName = "PhotoSlideShow_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
        outputPath = new File(FileUtils.outputDir, outputName).getAbsolutePath();
        // One second shorter than slides times seconds per slide: 5 images at 3 s each give 15 − 1
        // = 14 s.
        duration = (app1.secondsPerSlide * app1.selectedImages.size()) - 1.0f;

        // The list of an earlier export is removed, so the lines below start a new video.txt.
        File output = new File(FileUtils.getVideoFolder(this), "video.txt");
        if (output.exists()) {
            output.delete();
        }
        //video
        for (int i = 0; i < app1.imagePaths.size(); i += 1) {
            // Each image becomes one concat line, in imagePaths order.
            appendToListFile(String.format("file '%s'", app1.imagePaths.get(i)));
        }
        //audio
        audioListFile = new File(FileUtils.getVideoFolder(this).getAbsolutePath(), "audio.txt");
        audioFile = new File(FileUtils.getAudioDir(this), "audio.mp3");

        // Old outputs are removed first, because audio.txt is opened in append mode below and
        // leftover lines would add extra copies.
        audioFile.delete();
        audioListFile.delete();
        // Repeat the track in the audio list until it covers the whole video
        int i = 0;
        int timeCount;
        // Each turn appends a line before comparing, and the comparison counts only the copies
        // listed before it. For 14 s and a 5000 ms track, the checks against 0, 5000 and 10000
        // fail and 15000 passes, leaving 4 lines. The loop writes 102 lines at most (i from 0 to
        // 101).
        do {
            // With no music the list stays absent; the no-music encode command below does not read
            // it.
            if (app1.musicTrack == null) {
                break;
            }
            timeCount = i;
            // Single quotes in the track path become '\'' so the quoted concat entry stays well
            // formed.
            String path = String.format("file '%s'", app1.musicTrack.path.replace("'", "'\\''"));
            // The folder and list file are created on demand, as in appendToListFile, but here for
            // audio.txt.
            if (!FileUtils.getVideoFolder(this).exists()) {
                FileUtils.getVideoFolder(this).mkdirs();
            }
            File txt = new File(FileUtils.getVideoFolder(this), "audio.txt");
            if (!txt.exists()) {
                try {
                    txt.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                BufferedWriter buf = new BufferedWriter(new FileWriter(txt, true));// True means : Append the text at the end of the file
                buf.append(path);// Append the str to the file.
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // duration is in seconds and is scaled by 1000, so the track duration is compared as
            // milliseconds.
            if (duration * 1000.0f <= app1.musicTrack.duration * timeCount) {
                break;
            }

            i = timeCount + 1;
        } while (i <= 101);

        // The concat demuxer joins the listed copies; -safe 0 lets it accept absolute paths, and
        // -c copy joins them without re-encoding.
        String audioCommand = "-f concat -safe 0 -i " + audioListFile.getAbsolutePath() + " -c copy -preset ultrafast -ac 2 " + audioFile.getAbsolutePath();
        // 14 s becomes 14,000,000 µs; both passes get this same value.
        long durationUs = (long) (duration * 1000000);
        FFmpegCallback audioPass = new FFmpegCallback() {
            @Override
            public final void onProgress(float progress) {
                // The audio pass fills 0 to 15: progress 0.5 gives 50, then 50 × 15 / 100 = 7.
                int percentage = (int) (progress * 100);
                ExportScreen.this.runOnUiThread(new ProgressRunnable(ExportScreen.this, (percentage * 15) / 100));
            }

            @Override
            public final void onFailure() {
                // A failed audio pass shows a toast and closes the screen; the video pass is not
                // started from here.
                Toast.makeText(ExportScreen.this, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
                ExportScreen.this.finish();
            }

            @Override
            public final void onSuccess() {
                // Asks the media scanner to index the joined audio.mp3.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(audioFile)));
                // Spins on this thread until ImageCreatorService.isImageComplete is true, so
                // encoding starts only after the service reports its images done.
                while (!ImageCreatorService.isImageComplete) {
                }
                // video.txt is deleted and written again from imagePaths, so the list matches
                // imagePaths as it stands once the images are reported complete.
                File output = new File(FileUtils.getVideoFolder(ExportScreen.this), "video.txt");
                if (output.exists()) {
                    output.delete();
                }
                //video
                for (int i = 0; i < app1.imagePaths.size(); i += 1) {
                    appendToListFile(String.format("file '%s'", app1.imagePaths.get(i)));
                }
                File fileList = new File(FileUtils.getVideoFolder(ExportScreen.this), "video.txt");
                // Input rate is 30 / secondsPerSlide, printed as a float: 3 s per image gives "-r
                // 10.0". The audio variants add -t duration, so the longer joined audio is cut to
                // the video length. With a frame selected, the overlay file is drawn at 0:0 over
                // every frame.
                if (app1.musicTrack == null) {
                    ffmpegCommand = "-r " + (30.0F / app1.secondsPerSlide) + " -f concat -safe 0 -i " + fileList.getAbsolutePath() + " -r 30 -c:v libx264 -preset ultrafast -pix_fmt yuv420p " + outputPath;
                } else if (app1.selectedFrame != -1) {
                    // The frame file is the second input and the audio the third; this branch is
                    // reached only with a music track set, so the frame overlay is applied only
                    // when there is music.
                    ffmpegCommand = "-r " + (30.0F / app1.secondsPerSlide) + " -f concat -safe 0 -i " + fileList.getAbsolutePath() + " -i " + FileUtils.getFrameFile(ExportScreen.this).getAbsolutePath() + " -i " + audioFile.getAbsolutePath() + " -filter_complex overlay=0:0 -strict experimental -r 30 -t " + duration + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 " + outputPath;
                } else {
                    ffmpegCommand = "-r " + (30.0F / app1.secondsPerSlide) + " -f concat -safe 0 -i " + fileList.getAbsolutePath() + " -i " + audioFile.getAbsolutePath() + " -strict experimental -r 30 -t " + duration + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 " + outputPath;
                }
                FFmpegRunner.execute(ffmpegCommand, durationUs, new FFmpegCallback() {
                    @Override
                    public final void onProgress(float progress) {
                        // The video pass fills 15 to 100: progress 0.5 gives 50 × 85 / 100 + 15 =
                        // 57, and 1.0 gives 100.
                        ExportScreen.this.runOnUiThread(new ProgressRunnable(ExportScreen.this, ((int) (progress * 100) * 85) / 100 + 15));
                    }

                    @Override
                    public final void onFailure() {
                        Toast.makeText(ExportScreen.this, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
                        ExportScreen.this.finish();
                    }

                    @Override
                    public final void onSuccess() {
                        // Indexes the mp4 in the media store; FolderScreen lists exported videos
                        // by querying that store.
                        new MediaScanClient(getApplicationContext(), new File(outputPath));
                        exportDone = true;
                        Intent intent = new Intent(ExportScreen.this, Share1Screen.class);
                        // Share1Screen is opened with NEW_TASK and CLEAR_TOP and gets the mp4 path
                        // as EXTRA_TEXT; this screen then finishes.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(Intent.EXTRA_TEXT, outputPath);
                        ExportScreen.this.startActivity(intent);
                        ExportScreen.this.finish();
                    }
                });
            }
        };
        // With no music there is nothing to join: the video is made at once, without audio.
        if (app1.musicTrack == null) {
            audioPass.onSuccess();
        } else {
            FFmpegRunner.execute(audioCommand, durationUs, audioPass);
        }
    }

    /**
     * Appends one line to video.txt in the video folder, creating the folder and file when they
     * are absent. The file is opened and closed on every call, and an IOException is only printed,
     * so that line is left out of the list.
     */
    public final void appendToListFile(String path) {
        if (!FileUtils.getVideoFolder(this).exists()) {
            FileUtils.getVideoFolder(this).mkdirs();
        }
        File txt = new File(FileUtils.getVideoFolder(this), "video.txt");
        Log.d("FFMPEG", "File append " + path);
        if (!txt.exists()) {
            try {
                txt.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(txt, true));// True means : Append the text at the end of the file
            buf.append(path);// Append the str to the file.
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers one file with the media scanner: the constructor connects, onMediaScannerConnected
     * scans the path, and onScanCompleted disconnects.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public MediaScannerConnection scannerConnection;

        public MediaScanClient(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            this.scannerConnection = new MediaScannerConnection(context, this);
            this.scannerConnection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // A null MIME type lets the scanner pick the type from the file extension.
            this.scannerConnection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String str, Uri uri) {
            this.scannerConnection.disconnect();
        }
    }


    /**
     * Absolute mp4 path, set in onCreate before either pass starts; the encode command writes to
     * it and it is passed on to Share1Screen.
     */
    public String outputPath;

    @Override
    public final void onDestroy() {
        // Releases the native ad still held when the screen goes away.
        NativeAd nativeAd1 = nativeAd;
        if (nativeAd1 != null) {
            nativeAd1.destroy();
        }

        super.onDestroy();
    }

    /**
     * Requests one native ad. The callback destroys an ad that arrives while the screen is
     * destroyed, finishing or being recreated. Otherwise it destroys the previous ad, keeps the
     * new one, inflates ads_native_big, fills it through populateNativeAdView and makes it the
     * only child of the ad frame.
     */
    public final void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ads));

        builder.forNativeAd(nativeAd -> {
            NativeAd nativeAd2;
            boolean isDestroyed = isDestroyed();
            if (isDestroyed || ExportScreen.this.isFinishing() || ExportScreen.this.isChangingConfigurations()) {
                nativeAd.destroy();
                return;
            }
            nativeAd2 = ExportScreen.this.nativeAd;
            if (nativeAd2 != null) {
                nativeAd2.destroy();

            }
            ExportScreen.this.nativeAd = nativeAd;
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.myBirthdayId9Native);
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.ads_native_big, null);

            populateNativeAdView(nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

        });

        // Video in the ad starts muted.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
        // A RemoteException while setting the options is only logged, and loading goes on without
        // them.
        try {
            builder.adLoaderBuilder.setNativeAdOptions(
                    new NativeAdOptionsParcel(4, false, -1, false, 1, new VideoOptionsParcel(videoOptions), false, 0));
        } catch (RemoteException e) {
            AdsLogger.error("Failed to specify native ad options", e);
        }

        // Load failures go to ExportAdListener, which does nothing with them.
        builder.withAdListener(new ExportAdListener());
        AdLoader adLoader = builder.build();

        AdRequestData.Builder adRequestBuilder = new AdRequestData.Builder();
        adRequestBuilder.testDevices.add("YOUR_TEST_DEVICE_ID");
        adLoader.loadAd(new AdRequestData(adRequestBuilder));

    }

    /**
     * Binds each asset view of the inflated layout, fills the views from the ad, then attaches the
     * ad. A missing optional asset is hidden: INVISIBLE keeps its space, while a missing icon uses
     * GONE and gives its space up. setNativeAd is called only after all asset views are set.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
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
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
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
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
        MediaContent mediaContent = nativeAd.getMediaContent();
        VideoController videoController = mediaContent.getVideoController();
        // Lifecycle callbacks are attached only when the ad has video, using the base
        // VideoLifecycleCallbacks class as is.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
        }
    }

    @Override
    public final void onBackPressed() {
        ExportScreen.this.runOnUiThread(() -> Toast.makeText(ExportScreen.this, "Do not close, pause, back out, or resume this screen while the video is being stored.", Toast.LENGTH_LONG).show());
    }
}
