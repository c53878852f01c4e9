/*
 * Shows an exported video looping in a player, with a share button, a rate button and, when ads
 * are loaded, a native ad. onCreate reads the video path from the intent, starts a media scan,
 * builds a player with initPlayer, resolves a content Uri and source with loadVideo, then prepares
 * the player again with a LoopingMediaSource wrapped around that source. onStop releases the
 * player, and onRestart repeats the initPlayer, loadVideo and looping steps, so player and
 * mediaSource are new objects after every restart. The static ExportScreen.exportDone flag picks
 * between a congratulation dialog and the ad load, and onCreate clears it when it ends.
 */
package com.dralatro.video.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.AdRequestData;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.VideoOptionsParcel;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import com.google.android.exoplayer2.util.Util;

import guy4444.smartrate.SmartRate;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.File;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;

import listeners.CongratsDialogOkListener;

public class Share1Screen extends Activity implements View.OnClickListener
{
    /**
     * Built from the path in the launching intent; loadVideo and the share intent both read it.
     */
    public File videoFile;
    /**
     * Set by loadVideo to a MediaStore content Uri, or to null when the file has no row and does
     * not exist.
     */
    public Uri videoUri;
    public String filePath;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public DefaultTrackSelector trackSelector;
    public String userAgent;
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Static, so every instance of this screen shares one meter and passes it to both the player
     * and the data sources.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public ProgressiveMediaSource mediaSource;
    public Handler handler;
    /**
     * Prefix that onCreate joins with the store address for this package to form shareText.
     */
    public String shareMessage = " To Download the App :\n\n";

    /**
     * Stays null if building it in onCreate throws, and the share intent then carries null text.
     */
    public String shareText;


    // Scans the shared video so it shows up in the media library.
    public class ShareMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient
    {
        /**
         * Assigned in the constructor before connect() is called, because onMediaScannerConnected
         * reads this field.
         */
        public MediaScannerConnection scanner;
        public String filePath;

        public ShareMediaScanner(Context context, File file)
        {
            this.filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected()
        {
            // A null MIME type lets the scanner infer the type from the file extension.
            scanner.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String filePath, Uri uri)
        {
            // Only one file is scanned, so the connection is closed after its first completion.
            scanner.disconnect();
        }
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path; for a row with
     * _ID 42 the Uri becomes EXTERNAL_CONTENT_URI with "/42" appended. With no row, an existing
     * file is inserted as a new row and the returned Uri is used. It then builds a non-looping
     * progressive source from that Uri and prepares the player with it, so initPlayer must already
     * have run.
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
            // The projection holds only _ID, so this index is the single column of the row.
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
        // Closed after every branch, including when the query found no row.
        if (c != null)
        {
            c.close();
        }

        // The HTTP factory is only the fallback for network Uris; content Uris from MediaStore are
        // handled by the default data source itself.
        dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        mediaSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(videoUri);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // stop(true) resets the player and drops any earlier source before the new one is
        // prepared.
        player.stop(true);
        player.prepare(this.mediaSource);
    }

    /**
     * Builds a new player each call and stores it in the field; the player it replaces is not
     * released here.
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

    public NativeAd nativeAd;

    /**
     * Requests one native ad for the unit id in the native_ads string resource; when it loads, the
     * small native layout is filled with its assets and placed in the ad frame.
     */
    public void loadNativeAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(
                R.string.native_ads));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener()
        {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd)
            {
                // An ad that arrives after the activity is finishing, destroyed or changing
                // configuration is destroyed at once and never shown.
                if (isDestroyed() || isFinishing() || isChangingConfigurations())
                {
                    nativeAd.destroy();
                    return;
                }
                // Only one ad is kept. The previous one gets the same destroy() call that onDestroy
                // makes before the field is replaced.
                if (Share1Screen.this.nativeAd != null)
                {
                    Share1Screen.this.nativeAd.destroy();
                }
                Share1Screen.this.nativeAd = nativeAd;
                FrameLayout frameLayout = findViewById(R.id.myBirthdayId9Native);
                NativeAdView nativeAdView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ads_native_small, null);
                nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
                nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
                nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                // Each optional asset is hidden when null; body, call to action, price, store,
                // rating and advertiser use INVISIBLE so their space stays, while the icon uses
                // GONE so the layout closes up.
                if (nativeAd.getBody() == null)
                {
                    nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                }
                if (nativeAd.getCallToAction() == null)
                {
                    nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getIcon() == null)
                {
                    nativeAdView.getIconView().setVisibility(View.GONE);
                }
                else
                {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                            nativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getPrice() == null)
                {
                    nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null)
                {
                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null)
                {
                    nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    ((RatingBar) nativeAdView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null)
                {
                    nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Runs after every asset view is assigned and filled, so the SDK registers the
                // completed view.
                nativeAdView.setNativeAd(nativeAd);
                VideoController vc = nativeAd.getMediaContent().getVideoController();
                // Lifecycle callbacks are attached only when the ad has video; the base class
                // instance reacts to no event.
                if (vc.hasVideoContent())
                {
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
                }
                // Emptied first so the frame holds one ad view even when a later ad replaces an
                // earlier one.
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
            }
        });
        // The ad's video starts muted; these options travel into the native options parcel below.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
        // A RemoteException from setting the options is logged and the ad is still built and
        // requested without them.
        try
        {
            builder.adLoaderBuilder.setNativeAdOptions(
                    new NativeAdOptionsParcel(4, false, -1, false, 1, new VideoOptionsParcel(videoOptions), false, 0));
        }
        catch (RemoteException e)
        {
            AdsLogger.error("Failed to specify native ad options", e);
        }
        // Load failures go to Share1AdFailedListener.
        builder.withAdListener(new Share1AdFailedListener());
        AdLoader adLoader = builder.build();
        AdRequestData.Builder adRequestBuilder = new AdRequestData.Builder();
        // A fixed test device identifier is added to the request data before the load starts.
        adRequestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        adLoader.loadAd(new AdRequestData(adRequestBuilder));
    }

    /**
     * release() runs on every stop; onRestart then builds a new player rather than reusing this
     * one.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        player.release();
    }

    public static AdManagerInterstitialAd sharedAd;

    /**
     * The share button sends the video through a chooser with a FileProvider Uri whose authority
     * comes from a string resource, plus shareText; the rate button opens the SmartRate dialog;
     * other views do nothing.
     */
    @Override
    public void onClick(View v)
    {
        Intent shareIntent;
        switch (v.getId())
        {

            case R.id.myBirthday3Id45:
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // A FileProvider Uri is used for the stream instead of the raw file path, so the
                // receiving app reads the video through this app's provider.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(this,
                                getString(R.string.birthvid_txt1), videoFile)
                );
                startActivity(Intent.createChooser(shareIntent, "Share via"));

                break;

            case R.id.myBirthday3Id46:

                SmartRate.Rate(Share1Screen.this, "Rate Us",
                        "Tell others what you think about this app",
                        "Continue", "Close",
                        "Thanks for the feedback", Color.parseColor("#42A5F5"), 5);

                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the player from scratch after onStop released it, then prepares the looping source
     * as onCreate does, but sets no play-when-ready value on the new player.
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
        // loadVideo must run first, because the looping source is built from the mediaSource it
        // assigns.
        LoopingMediaSource mediaSource = new LoopingMediaSource(
                this.mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop(true);
        player.prepare(mediaSource);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vjideo_share_screen);
        // Any exception while building the text is dropped.
        try
        {
            shareText = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
        } catch (Exception ignored)
        {
        }
        Intent intent = this.getIntent();
        // EXTRA_TEXT must carry the path; a null value makes new File(String) throw and the
        // activity fails to start.
        filePath = intent.getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(filePath);
        // The scan runs on its own connection and is not waited for; loadVideo below queries
        // MediaStore straight away.
        new ShareMediaScanner(getApplicationContext(), new File(filePath));

        playerView = findViewById(R.id.myBirthday3Id44);
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        initPlayer();
        playerView.setPlayer(player);
        loadVideo();
        // Set before the looping source is prepared, so playback starts once it is ready unless
        // the export branch below turns it off.
        player.setPlayWhenReady(true);

        // The looping source wraps the non-looping one from loadVideo, and preparing it replaces
        // that source in the player.
        LoopingMediaSource mediaSource = new LoopingMediaSource(
                this.mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop(true);
        player.prepare(mediaSource);

        findViewById(R.id.myBirthday3Id45).setOnClickListener(this);
        findViewById(R.id.myBirthday3Id46).setOnClickListener(this);



        // After a finished export, playback is held and a congratulation dialog is shown; in that
        // case no ads are loaded on this screen.
        if (ExportScreen.exportDone)
        {
            player.setPlayWhenReady(false);

            final Dialog dialog;
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps can't close the dialog; only the OK button's listener, which
            // gets both the activity and the dialog, handles it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.congo_video_dialog);
            Button ok = dialog.findViewById(R.id.myBirthday2Id60);
            ok.setOnClickListener(new CongratsDialogOkListener(this, dialog));
            dialog.show();
        }
        else
        {
            // Ads are set up only when the network check passes; offline the native ad frame stays
            // empty.
            if (MyApp1.isNetworkAvailable(getApplicationContext()))
            {
                MobileAds.initialize(this, new Share1ScreenEmptyCallback());
                loadNativeAd();
            }
        }
        // Cleared on both branches, so a later visit shows the dialog again only after another
        // export sets the flag.
        ExportScreen.exportDone = false;
    }

    @Override
    public void onDestroy()
    {
        // Frees the last native ad held by the field.
        if (nativeAd != null)
        {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // The back key is consumed and a confirmation is shown; YES calls onBackPressed, which the
        // base Activity handles by finishing, and NO only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,  R.style.BirthDesign9);
            builder.setMessage("Are you sure you want to go home ?");
            builder.setPositiveButton("YES", (dialog, which) -> Share1Screen.this.onBackPressed());
            builder.setNegativeButton("NO", null);
            AlertDialog alert = builder.create();

            alert.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int itemId = menuItem.getItemId();
        // The home item is consumed with no action; other items go to the base class.
        if (itemId == android.R.id.home)
        {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume()
    {
        // If MyApp1.onAppResume throws, super.onResume is not reached and the exception is
        // dropped.
        try
        {
            MyApp1.onAppResume();
            super.onResume();
        } catch (Exception ignored)
        {
        }
    }
}
