/*
 * Plays a remote template video in a loop and offers three actions: share the video, take the
 * template, or open a report dialog. Share runs ShareVideoTask, which copies the video into the
 * share directory and opens a share chooser. Use runs DownloadVideoTask, which fetches the
 * template zip, unpacks it into a per-template folder and opens Export2Screen. URLs, sizes, folder
 * names and dialog text come from the shared MyApp1.instance, and templateDir is written back to
 * it. The player is built by initPlayer, fed by preparePlayer, released in onStop and rebuilt in
 * onRestart.
 */
package com.dralatro.status1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import com.google.android.exoplayer2.util.Util;

import storage.FileUtils;

import app.preview.SexualContentCheckListener;
import app.preview.CopyrightCheckListener;
import app.preview.OthersCheckListener;
import app.preview.EmailFeedbackClickListener;
import app.preview.DismissClickListener;
import app.preview.PreviewNoOpCallback;
import app.preview.PreviewEmptyListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import zip.ZipUtils;

public class Preview2Screen extends Activity {

    /**
     * Progressive source for videoUrl built by preparePlayer; onCreate and onRestart wrap this
     * same instance in a LoopingMediaSource.
     */
    public ProgressiveMediaSource mediaSource;
    public SimpleExoPlayer player;
    public Handler handler;
    public PlayerView playerView;
    public DefaultTrackSelector trackSelector;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Static, so one meter is shared by every instance of this screen and by both the player and
     * the HTTP data source.
     */
    public final static DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public Uri videoUri;

    public String userAgent, videoUrl = "", category = "Other";

    public MyApp1 app;
    public AdManagerAdView bannerAd;
    public FrameLayout bannerContainer;
    public NativeAd nativeAd;
    public ImageView downloadButton;
    public RelativeLayout loadingLayout;

    public Dialog loadingDialog, infoDialog;
    public LottieAnimationView loadingAnimation;
    public TextView loadingText, infoText1, infoText2, infoText3,infoText4, infoLink1, infoLink2;
    public CheckBox infoCheckBox1, infoCheckBox2, infoCheckBox3;

    public File videoFile;

    /**
     * Static gate for the Use button: the touch handler closes it on press, and only onResume or a
     * failed template download opens it again.
     */
    public static boolean clickEnabled = true;
    /** Set by the template list when it opens this screen. */
    public static boolean openedFromTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_preview_screen);
        // Banner setup sits inside a try whose catch is empty, so a missing view or an ad SDK
        // error leaves the screen running without a banner.
        getWindow().setFormat(PixelFormat.UNKNOWN);

        try {
            loadingLayout = findViewById(R.id.myBirthday3Id40);
            loadingLayout.setVisibility(View.GONE);

            downloadButton = findViewById(R.id.myBirthday3Id39);

            // Offline, the SDK is never initialized and the banner container is collapsed to zero
            // height instead.
            if (MyApp1.isNetworkAvailable(getApplicationContext())){
                MobileAds.initialize(this, new NoOpCallback());
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(testDeviceIds));

                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                Display display = this.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                // In onCreate the container has not been laid out yet, so getWidth normally
                // returns 0 and the screen width is used below.
                float adWidthPixels = bannerContainer.getWidth();

                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // The adaptive banner API takes a width in dp: for example 1080 px at density 2.75
                // gives 392.7, truncated to 392.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

                loadBanner(adSize);

            }else {
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                bannerContainer.getLayoutParams().height = 0;
            }
        }catch (Exception e){}

        // Full-screen loading dialog shared by both download tasks; it is not cancelable, so Back
        // cannot dismiss it while a download runs.
        loadingDialog = new Dialog(Preview2Screen.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        loadingDialog.setContentView(R.layout.eaport_video_dialog);
        loadingDialog.setCancelable(false);

        loadingAnimation = loadingDialog.findViewById(R.id.myBirthday2Id16);
        loadingAnimation.setAnimation(R.raw.magic_export_anim);
        loadingAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingText = loadingDialog.findViewById(R.id.myBirthday2Id17);

        // Shared application state; videoUrl must already be set before this screen opens, because
        // the player source is built from it below.
        app = MyApp1.instance;

        videoUrl = app.videoUrl;

        playerView = findViewById(R.id.myBirthday3Id38);

        ImageView backButton = findViewById(R.id.myBirthday3Id26);
        backButton.setOnClickListener(new BackClickListener());

        userAgent = Util.getUserAgent(Preview2Screen.this, getString(R.string.app_name));

        // Looks up the player's shutter view by resource name rather than by an R id, then
        // replaces its background image.
        final View shutter = findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName()));
        shutter.setBackgroundResource(R.drawable.exo_sutter_img);
        initPlayer();
        playerView.setPlayer(player);
        preparePlayer();
        player.setPlayWhenReady(true);

        // The one-pass source that preparePlayer just prepared is replaced here by a looping
        // wrapper around the same source. stop(true) resets the player so the second prepare
        // starts from a clean state.
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop(true);
        player.prepare(loopingMediaSource);

        findViewById(R.id.myBirthday3Id42).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The download runs on a background thread; this handler only starts it with the
                // current video URL.
                new ShareVideoTask().execute(app.videoUrl);
            }
        });

        downloadButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the press starts work; the handler returns true for press and release so it
                // consumes them, and false for moves.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        if (clickEnabled){
                            try {
                                // Closed before any work, so a second press is ignored until the
                                // gate reopens.
                                clickEnabled = false;

                                // The connection is opened only to check that zipUrl is reachable;
                                // any failure lands in the empty catch and nothing happens.
                                URL myFileUrl = new URL(app.zipUrl);

                                URLConnection connection = myFileUrl.openConnection();
                                connection.connect();

                                StringBuilder builder = new StringBuilder();
                                builder.append(FileUtils.getBasePath(Preview2Screen.this));
                                builder.append(app.folderName);
                                builder.append(File.separator);
                                // The folder name is the zip's file name with every ".zip"
                                // removed, e.g. ".../cake.zip" gives folder "cake" under base path
                                // plus folderName.
                                builder.append(getFileNameFromUrl(myFileUrl).replace(".zip",""));
                                // Stored before the download starts, so Export2Screen can find the
                                // folder whether or not the zip is fetched now.
                                app.templateDir = builder.toString();

                                File zipFolderFile = new File(builder.toString());

                                // download and unpack only when the folder is not there yet
                                if (!zipFolderFile.exists()){

                                    new DownloadVideoTask().execute(app.zipUrl);
                                }else {

                                    // The folder already exists, so the download is skipped and
                                    // this screen stays in the back stack.
                                    Intent intent = new Intent(Preview2Screen.this, Export2Screen.class);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {}
                        }
                        return true;
                    // Releasing the finger keeps the gate closed as well.
                    case MotionEvent.ACTION_UP:
                        clickEnabled = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                }
                return false;
            }
        });

        findViewById(R.id.myBirthday3Id41).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh dialog is built on every tap, and the info fields are reassigned to its
                // views each time.
                infoDialog = new Dialog(Preview2Screen.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                infoDialog.setContentView(R.layout.info1_video_dialog);
                infoDialog.setCancelable(true);

                infoText1 = infoDialog.findViewById(R.id.myBirthday2Id25);
                infoText2 = infoDialog.findViewById(R.id.myBirthday2Id29);
                infoText3 = infoDialog.findViewById(R.id.myBirthday2Id27);
                infoText4  = infoDialog.findViewById(R.id.myBirthday2Id31);

                infoLink1 = infoDialog.findViewById(R.id.myBirthday2Id42);
                infoLink2 = infoDialog.findViewById(R.id.myBirthday2Id41);

                infoCheckBox1 = infoDialog.findViewById(R.id.myBirthday2Id34);
                infoCheckBox2 = infoDialog.findViewById(R.id.myBirthday2Id36);
                infoCheckBox3 = infoDialog.findViewById(R.id.myBirthday2Id38);

                // Concatenating with an empty string makes a null line display as the text "null"
                // rather than fail. The layout ids are paired with info lines in the order 1, 3,
                // 2, 4.
                infoText1.setText("" + app.infoLine1);

                infoText2.setText("" + app.infoLine3);

                infoText3.setText("" + app.infoLine2);

                infoText4.setText("" + app.infoLine4);

                // Each checkbox and link listener gets this activity as its context.
                infoCheckBox1.setOnCheckedChangeListener(new SexualContentCheckListener(Preview2Screen.this));
                infoCheckBox2.setOnCheckedChangeListener(new CopyrightCheckListener(Preview2Screen.this));
                infoCheckBox3.setOnCheckedChangeListener(new OthersCheckListener(Preview2Screen.this));
                infoLink1.setOnClickListener(new EmailFeedbackClickListener(Preview2Screen.this));
                infoLink2.setOnClickListener(new DismissClickListener(Preview2Screen.this));

                infoDialog.show();
            }
        });
    }

    /**
     * Requires initPlayer to have run first, because it stops and prepares the player field. It
     * builds an HTTP-backed source for videoUrl and prepares it, leaving the playback start to the
     * caller.
     */
    public final void preparePlayer() {

        videoUri = Uri.parse(videoUrl);
        // The outer factory handles local and content URIs and delegates http(s) to the inner HTTP
        // factory, which sends the user agent built in onCreate.
        dataSourceFactory = new DefaultDataSourceFactory(Preview2Screen.this, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(videoUri);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop(true);
        player.prepare(mediaSource);
    }

    /**
     * Creates a new player each call without releasing the old one; callers must release first, as
     * onStop does before onRestart runs this again.
     */
    public final void initPlayer() {
        handler = new Handler();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(Preview2Screen.this).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
    }

    /**
     * Returns the last segment of the URL path, ignoring any query: "/t/cake.zip?x=1" gives
     * "cake.zip". With no slash, lastIndexOf gives -1, so the whole path is returned.
     */
    public static String getFileNameFromUrl(URL url) {

        String urlString = url.getPath();

        return urlString.substring(urlString.lastIndexOf('/') + 1);
    }

    /**
     * Downloads the preview video to a local file so it can be shared through a content URI. It
     * returns the saved path, or null on any failure.
     */
    public class ShareVideoTask extends AsyncTask<String, String, String> {

        public URL myFileUrl;

        /**
         * Runs on the UI thread before the download: it shows the loading dialog and halts the
         * preview, seeking back to the start of the current window.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try {

                loadingText.setText(getResources().getString(R.string.slideshow_txt36));
                showLoading();

                if (player != null) {

                    player.setPlayWhenReady(false);
                    player.stop();
                    player.seekTo(player.getCurrentWindowIndex(), 0L);
                }
            }catch (Exception e){}
        }

        @Override
        public String doInBackground(String... urls) {

            try {
                myFileUrl = new URL(urls[0]);

                // The video is requested twice: once by this connect and again by openStream,
                // whose stream is the one copied.
                URLConnection connection = myFileUrl.openConnection();
                connection.connect();

                InputStream input = new BufferedInputStream(myFileUrl.openStream(), 8192);

                // Makes sure the share directory exists before the file is created in it.
                FileUtils.createDir(FileUtils.shareDir.getAbsolutePath());

                // Names come from createFileName with one-second resolution, so two shares in the
                // same second reuse a name; the older file is deleted first.
                videoFile = new File(new File(FileUtils.shareDir.getAbsolutePath(), createFileName(Preview2Screen.this)).getAbsolutePath());

                if (videoFile.isFile()) {
                    videoFile.delete();
                }

                OutputStream output = new FileOutputStream(videoFile);

                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte[] data = new byte[1024];

                int count = 0;

                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                return videoFile.getAbsolutePath();

            } catch (Exception e) {}

            // Any exception above ends up here, and onPostExecute treats null as a failed
            // download.
            return null;
        }

        @Override
        public void onPostExecute(String savedPath) {

            // the download failed: close the loading dialog and share nothing
            if (savedPath == null) {
                loadingDialog.dismiss();
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(Preview2Screen.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Starts a media scan so the new file is indexed; the scan completes
                // asynchronously after the share chooser opens.
                new MediaScanner(getApplicationContext(), videoFile);

                if (loadingDialog.isShowing()){

                    loadingDialog.dismiss();
                    loadingLayout.setVisibility(View.GONE);
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");

                // The FileProvider authority comes from a string resource and must match a
                // provider declared for the app, or getUriForFile throws and the empty catch drops
                // the share.
                Uri videoUri = FileProvider.getUriForFile(Preview2Screen.this, getString(R.string.birthvid_txt1), videoFile);

                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);

                startActivity(Intent.createChooser(shareIntent, "Share via"));

                // The preview player is released and then rebuilt by calling onRestart directly,
                // which creates a new player and prepares the looping source again.
                player.release();
                onRestart();
            }catch (Exception e){}
        }
    }

    /**
     * Builds "OnlyShare_" plus a yyyy_MMM_dd_HH_mm_ss timestamp plus ".mp4". Locale.ENGLISH keeps
     * the month abbreviation the same on every device language. The parameter is not read.
     */
    public static String createFileName(Preview2Screen screen) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);

        return "OnlyShare_" + format.format(new Date()) + ".mp4";
    }

    /**
     * Fetches the template zip into MyApp1.downloadDir, reporting a percentage, then unpacks it on
     * the UI thread. It returns the zip path, or null on failure.
     */
    public class DownloadVideoTask extends AsyncTask<String, String, String> {

        public URL myFileUrl;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try {

                loadingText.setText(getResources().getString(R.string.slideshow_txt35));
                showLoading();

                if(player != null) {

                    player.setPlayWhenReady(false);
                    player.stop();
                    player.seekTo(player.getCurrentWindowIndex(), 0L);
                }
            }catch (Exception e){}
        }

        @Override
        public String doInBackground(String... urls) {

            try {

                myFileUrl = new URL(urls[0]);

                URLConnection connection = myFileUrl.openConnection();
                connection.connect();

                // As in ShareVideoTask, the URL is fetched again here and this stream is the one
                // written to disk.
                InputStream input = new BufferedInputStream(myFileUrl.openStream(), 8192);

                // Any zip left over under the same name is removed so the new download starts from
                // an empty file.
                File videoPath = new File(MyApp1.downloadDir + "/" + getFileNameFromUrl(myFileUrl));
                if (videoPath.isFile()) {
                    videoPath.delete();
                }

                // The target is the zip name with ".zip" removed inside downloadDir; File.delete
                // removes a directory only if it is empty.
                File finalPath = new File(MyApp1.downloadDir + "/" + getFileNameFromUrl(myFileUrl).replace(".zip",""));
                if (finalPath.isDirectory()) {
                    finalPath.delete();
                }

                OutputStream output = new FileOutputStream(videoPath);
                byte[] data = new byte[1024];
                // Running byte count, kept as long so the percentage product below cannot overflow
                // int on large files.
                long total = 0;

                int count;

                while (true) {

                    // a failed read ends the download as failed
                    try {
                        count = input.read(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    if (count == -1) {
                        break;
                    }

                    total += count;

                    try {
                        // Percentage of the declared size: with zipSize "2048000", after 1024000
                        // bytes this gives 50. A non-numeric size throws NumberFormatException and
                        // "0" throws ArithmeticException, both RuntimeExceptions.
                        int progress = (int) ((total * 100) / Long.parseLong(app.zipSize));
                        publishProgress(progress + "");
                    } catch (RuntimeException e) {
                        // no usable zip size: the download goes on without a percentage
                    }

                    // Each chunk is written after its progress report, so the percentage is
                    // published once per 1 KB read.
                    output.write(data, 0, count);
                }

                try {
                    output.flush();
                    output.close();
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Returns the zip path, not the unpacked folder; onPostExecute rebuilds both paths
                // from myFileUrl.
                return videoPath.getAbsolutePath();

            } catch (Exception e) {}

            return null;
        }

        /**
         * Runs on the UI thread with the percentage string published by doInBackground.
         */
        @Override
        public void onProgressUpdate(String[] progress) {

            loadingText.setText("Downloading..." + progress[0] + "%");
        }

        @Override
        public void onPostExecute(String savedPath) {

            // the download failed: stay on this screen, and Use can be tapped again
            if (savedPath == null) {
                loadingDialog.dismiss();
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(Preview2Screen.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                clickEnabled = true;
                return;
            }

            try {

                // Same zip path that doInBackground wrote, derived again from the URL kept in
                // myFileUrl.
                String path = MyApp1.downloadDir + "/" + getFileNameFromUrl(myFileUrl);

                // Rebuilds the same folder path the touch handler stored in app.templateDir,
                // creating it before unpacking.
                StringBuilder builder = new StringBuilder();
                builder.append(FileUtils.getBasePath(Preview2Screen.this));
                builder.append(app.folderName);
                builder.append(File.separator);
                builder.append(getFileNameFromUrl(myFileUrl).replace(".zip",""));
                File templateFolder = new File(builder.toString());
                if (!templateFolder.exists()){
                    templateFolder.mkdirs();
                }

                // The builder gets a trailing separator first, so the unzip destination ends in a
                // separator.
                ZipUtils.unzip(path, builder.append(File.separator).toString());

                File file = new File(path);
                // The zip is deleted once unpacking returns; the result is only logged.
                boolean deleted = file.delete();
                Log.d("DELETED ", " " +deleted);

            }catch (Error e){
                Log.e("IOEXCEPTION: ",e.toString());
            }

            finally {

                // The finally block runs after unpacking in every case, so the dialog is closed
                // and Export2Screen opened even after a caught Error.
                if (loadingDialog.isShowing()){

                    loadingDialog.dismiss();
                    loadingLayout.setVisibility(View.GONE);
                }

                Intent intent = new Intent(Preview2Screen.this, Export2Screen.class);
                startActivity(intent);
                // This screen is finished, so Back from Export2Screen does not return here.
                Preview2Screen.this.finish();
            }
        }
    }

    /**
     * Indexes one file with the system media scanner. The constructor connects, the connected
     * callback requests the scan, and the completion callback disconnects.
     */
    public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection connection;
        public String path;

        public MediaScanner(Context context, File f) {

            this.path = f.getAbsolutePath();
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        /**
         * Scanning can start only after the service connection is up, so it is requested from this
         * callback rather than from the constructor.
         */
        @Override
        public void onMediaScannerConnected() {
            this.connection.scanFile(this.path, null);
        }

        @Override
        public void onScanCompleted(final String pathName, final Uri uri) {
            this.connection.disconnect();
        }
    }

    /**
     * Back arrow handler that behaves like the system Back key.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player field still points at the released instance until onRestart or a share
        // replaces it.
        player.release();

    }

    /**
     * Rebuilds the player released in onStop, repeating onCreate's sequence: a new player, the
     * one-pass source, then the looping source. It is also called directly after a share.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        playerView = findViewById(R.id.myBirthday3Id38);
        userAgent = Util.getUserAgent(Preview2Screen.this, getString(R.string.app_name));

        final View shutter = findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName()));
        shutter.setBackgroundResource(R.drawable.exo_sutter_img);
        initPlayer();
        playerView.setPlayer(player);
        preparePlayer();
        player.setPlayWhenReady(true);

        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop(true);
        player.prepare(loopingMediaSource);
    }

    /**
     * Destroys both ad objects before the activity is torn down; errors are ignored.
     */
    @Override
    public void onDestroy() {

        try {

            if (nativeAd != null) {
                nativeAd.destroy();
            }

            if (bannerAd != null) {
                bannerAd.destroy();
            }
        }catch (Exception e){}

        super.onDestroy();
    }

    @Override
    public void onPause() {

        try {

            if (bannerAd != null) {
                bannerAd.pause();
            }
        }catch (Exception e){}

        super.onPause();
    }

    /**
     * Reopening the Use gate here lets the button work again after returning from Export2Screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        clickEnabled = true;

        try {

            if (bannerAd != null) {
                bannerAd.resume();
            }
        }catch (Exception e){}
    }

    /**
     * Replaces whatever is in the banner container with a new ad view for the unit id from
     * resources, then loads it. The size is computed in onCreate.
     */
    public final void loadBanner(AdSize adSize) {

        bannerAd = new AdManagerAdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_ads));
        bannerAd.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerAd);

        AdManagerAdRequest adRequest = new AdManagerAdRequest(new AdManagerAdRequest.Builder());

        bannerAd.setAdSizes(adSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * Loads one native ad into the container inside the given dialog. The result arrives later
     * through the callbacks, so the dialog may already be gone when it does.
     */
    public final void loadNativeAd(Dialog loadingdialog) {

        final Dialog dialog = loadingdialog;

        AdLoader.Builder builder = new AdLoader.Builder(Preview2Screen.this , getResources().getString(R.string.native_ads));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nad2) {
                // A result for a closing screen is destroyed at once instead of being shown.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nad2.destroy();
                    return;
                }

                // Only one native ad is kept; the previous one is destroyed before the field is
                // replaced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = nad2;

                FrameLayout mNativeAdContainer = null;

                mNativeAdContainer = dialog.findViewById(R.id.myBirthdayId9Native);

                NativeAdView adView_big = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ads_native_big_dialog, null);

                populateUnifiedNativeAdView(nad2 ,adView_big);
                mNativeAdContainer.removeAllViews();
                mNativeAdContainer.addView(adView_big);
            }
        });

        // Video ads in the native slot start muted.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();

        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(optionsBuilder.build());

        // A failed load only shows a toast with the error domain, code and message; the ad area
        // stays empty.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String error = String.format("domain: %s, code: %d, message: %s",
                        adError.getDomain(),
                        adError.getCode(),
                        adError.getMessage());
                Toast.makeText(Preview2Screen.this, "Failed to load native ad: "
                        + error, Toast.LENGTH_SHORT).show();
            }
        });

        builder.build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view, fills it from the ad, then binds the ad.
     * Optional assets that are null are hidden: INVISIBLE keeps their space, while the icon uses
     * GONE and collapses.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {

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

        if(nativeAd.getBody() == null){
            adView.getBodyView().setVisibility(View.INVISIBLE);
        }else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if(nativeAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if(nativeAd.getIcon() == null){
            adView.getIconView().setVisibility(View.GONE);
        }else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if(nativeAd.getPrice() == null){
            adView.getPriceView().setVisibility(View.INVISIBLE);

        }else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if(nativeAd.getStore() == null){
            adView.getStoreView().setVisibility(View.INVISIBLE);

        }else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if(nativeAd.getStarRating() == null){
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if(nativeAd.getAdvertiser() == null){
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);

        }else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Binding comes after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);

        // Lifecycle callbacks are attached only when the media content actually has video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new PreviewEmptyListener());
        }
    }

    /**
     * Shows the loading overlay used by both tasks and, when online, starts a native ad load into
     * the dialog; offline, the dialog's ad area is collapsed to zero height.
     */
    public final void showLoading() {

        loadingAnimation.playAnimation();
        // The Lottie animation loops indefinitely until the dialog is dismissed.
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        loadingDialog.show();
        loadingLayout.setVisibility(View.VISIBLE);

        try {

            RelativeLayout adlayout;
            adlayout = loadingDialog.findViewById(R.id.myBirthday2Id18);

            // The SDK is initialized again on each call before the native ad load; any error here
            // is swallowed, and the dialog stays visible either way.
            if (MyApp1.isNetworkAvailable(getApplicationContext())){

                MobileAds.initialize(this, new PreviewNoOpCallback());
                loadNativeAd(loadingDialog);

            }else {

                adlayout.getLayoutParams().height = 0;
            }
        }catch (Exception e){}
    }
}
