/*
 * Shows an exported video in a looping player with share and rate buttons and an adaptive banner
 * ad under it. onCreate first sets up the banner, or collapses its container when offline, then
 * reads the video path from the intent, scans it into the media library, builds the player with
 * initPlayer and prepares a LoopingMediaSource around the source from loadVideo. The player starts
 * paused on creation; onStop releases it and onRestart builds a new one. The banner view is
 * paused, resumed and destroyed with the activity, and back navigation opens FolderScreen or
 * HomeScreen depending on MyApp1.openedFromFolder.
 */
package com.dralatro.video.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import com.google.android.exoplayer2.util.Util;

import guy4444.smartrate.SmartRate;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.File;
import java.util.ArrayList;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

public class Share2Screen extends Activity
{

    public SimpleExoPlayer player;
    public PlayerView playerView;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public DefaultTrackSelector trackSelector;
    public String userAgent;
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Static, so every instance shares one meter between the player and the data sources.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public ProgressiveMediaSource mediaSource;
    public Handler handler;
    public File videoFile;
    public String filePath;
    /**
     * Looked up in onCreate in both the online and offline branches; it holds the banner view once
     * loadBannerAd runs.
     */
    public FrameLayout bannerContainer;
    /**
     * Null until loadBannerAd runs, which is why the pause, resume and destroy calls check it
     * first.
     */
    public AdManagerAdView bannerAdView;
    public Uri videoUri;
    public ImageView shareButton;
    public ImageView rateButton;

    public String shareMessage = " To Download the App :\n\n";

    public String shareText;

    // Scans the shared video so it shows up in the media library.
    public class Share2MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient
    {
        public MediaScannerConnection scanner;
        public String filePath;

        public Share2MediaScanner(Context context, File file)
        {
            this.filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected()
        {
            scanner.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String filePath, Uri uri)
        {
            scanner.disconnect();
        }
    }

    /**
     * Makes a new banner view each call, swaps it into the container as its only child, and sets
     * the size before loading, because the view needs a size before loadAd.
     */
    public void loadBannerAd(AdSize adSize)
    {
        bannerAdView = new AdManagerAdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banner_ads));
        bannerAdView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        // Cleared first so a repeat call does not stack banners.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerAdView);
        bannerAdView.setAdSizes(adSize);
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest adRequest = new AdManagerAdRequest(builder);
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's path; for _ID 42 the Uri is
     * EXTERNAL_CONTENT_URI with "/42" appended. With no row, an existing file is inserted and the
     * returned Uri is used, otherwise the Uri is null. It then builds a non-looping source and
     * prepares the player with it, so initPlayer must run first.
     */
    public void loadVideo()
    {
        Context context = getApplicationContext();

        String path = videoFile.getAbsolutePath();
        Cursor c = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]
                        {
                                MediaStore.Video.Media._ID
                        },
                MediaStore.Video.Media.DATA + "=? ",
                new String[]
                        {
                                path
                        }, null);
        if (c != null && c.moveToFirst())
        {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        else if (videoFile.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            videoUri = context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
        {
            videoUri = null;
        }
        // Closed after every branch, including an empty result.
        if (c != null)
        {
            c.close();
        }

        // HTTP is only the fallback for network Uris; content Uris are read by the default data
        // source.
        dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        mediaSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(videoUri);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // stop(true) drops any earlier source and position before the new source is prepared.
        player.stop(true);
        player.prepare(this.mediaSource);
    }

    /**
     * Stores a new player in the field on every call; the one it replaces is not released here.
     */
    public void initPlayer()
    {
        handler = new Handler();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
    }

    /**
     * After a stop, rebuilds the player and source; unlike onCreate, it passes true to
     * player.setPlayWhenReady.
     */
    @Override
    public void onRestart()
    {
        super.onRestart();
        playerView = findViewById(R.id.myBirthday3Id44);
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        initPlayer();
        playerView.setPlayer(player);
        loadVideo();
        player.setPlayWhenReady(true);
        LoopingMediaSource mediaSource = new LoopingMediaSource(
                this.mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop(true);
        player.prepare(mediaSource);
    }

    @Override
    public void onPause()
    {
        try
        {
            // Pauses the banner's loading and refresh while the screen is not in front; errors are
            // dropped so super.onPause still runs.
            if (bannerAdView != null)
            {
                bannerAdView.pause();
            }
        } catch (Exception ignored)
        {
        }
        super.onPause();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed()
    {
        // Both branches start the target with NEW_TASK and CLEAR_TOP, which removes activities
        // above an existing instance of it in its task, then finish this screen.
        if (MyApp1.openedFromFolder)
        {
            Intent intent = new Intent(this, FolderScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else
        {
            Intent intent = new Intent(this, HomeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_share_screen);
        try
        {
            // Banner set-up runs only when the network check passes; any exception in either
            // branch is dropped and the rest of onCreate goes on.
            if (MyApp1.isNetworkAvailable(getApplicationContext()))
            {
                MobileAds.initialize(this, new Share2ScreenEmptyCallback());
                ArrayList<String> list = new ArrayList<>();
                // The request configuration is built from an empty list.
                MobileAds.setRequestConfiguration(new RequestConfiguration(list));
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // getWidth() is 0 while the view has not been laid out, which is its state during
                // onCreate, so the screen width is used instead.
                float adWidthPixels = bannerContainer.getWidth();
                if (adWidthPixels == 0)
                {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts pixels to dp for the adaptive size; 1080 px at density 2.75 gives
                // 392.7, cast down to 392.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                loadBannerAd(adSize);
            }
            else
            {

                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                ViewGroup.LayoutParams layoutParams = bannerContainer.
                        getLayoutParams();
                // Offline, the banner container gets zero height so it takes no room in the
                // layout.
                layoutParams.height = 0;
            }
        } catch (Exception ignored)
        {
        }

        // Unlike Share1Screen, this is not guarded, since string joining alone cannot fail here.
        shareText = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent intent = this.getIntent();
        // EXTRA_TEXT must hold the path; null makes new File(String) throw.
        filePath = intent.getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(filePath);
        // The scan is not waited for; loadVideo queries MediaStore right away.
        new Share2MediaScanner(getApplicationContext(), new File(filePath));
        playerView = findViewById(R.id.myBirthday3Id44);
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        initPlayer();
        playerView.setPlayer(player);
        loadVideo();
        // The player is prepared but waits for the user to press play.
        player.setPlayWhenReady(false);
        // Wraps the source from loadVideo so the video repeats; preparing it replaces the
        // non-looping source.
        LoopingMediaSource mediaSource = new LoopingMediaSource(
                this.mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop(true);
        player.prepare(mediaSource);
        shareButton = findViewById(R.id.myBirthday3Id45);
        rateButton = findViewById(R.id.myBirthday3Id46);
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The stream is a FileProvider Uri whose authority comes from a string resource,
                // so the receiving app reads the video through this app's provider.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(Share2Screen.this,
                                getString(R.string.birthvid_txt1), videoFile)
                );
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SmartRate.Rate(Share2Screen.this, "Rate Us",
                        "Tell others what you think about this app",
                        "Continue", "Close",
                        "Thanks for the feedback", Color.parseColor("#42A5F5"), 5);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        try
        {
            if (bannerAdView != null)
            {
                // Frees the banner; errors are dropped so super.onDestroy still runs.
                bannerAdView.destroy();
            }
        } catch (Exception ignored)
        {
        }
        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Released on every stop; onRestart creates a fresh player, so nothing may use this one
        // after stop.
        player.release();

    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int itemId = menuItem.getItemId();
        // The home item is consumed with no action.
        if (itemId == android.R.id.home)
        {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume()
    {
        try
        {
            // If MyApp1.onAppResume throws, neither super.onResume nor the banner resume runs and
            // the exception is dropped.
            MyApp1.onAppResume();
            super.onResume();
            if (bannerAdView != null)
            {
                // Restarts the banner paused in onPause.
                bannerAdView.resume();
            }
        } catch (Exception ignored)
        {
        }
    }
}
