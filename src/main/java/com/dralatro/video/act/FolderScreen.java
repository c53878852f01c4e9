/*
 * onCreate does all the setup. It first sends ACTION_MEDIA_MOUNTED for the output folder, then
 * loads an ad or collapses the ad area. It then restores the action bar title and reads the media
 * store into videoList for VideoListAdapter. The title moves through instance state:
 * onSaveInstanceState stores it under actionBarTitle, and onCreate reads it back on recreation.
 * The native ad is kept in one field, replaced by loadNativeAd's callback and destroyed in
 * onDestroy.
 */
package com.dralatro.video.act;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.VideoListAdapter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.AdRequestData;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.VideoOptionsParcel;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.views.EmptyRecyclerView;

import decorations.SpacingItemDecoration;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import models.VideoItem;

import storage.FileUtils;

/**
 * Lists exported videos found in the media store under FileUtils.outputDir, newest first, with an
 * optional small native ad.
 */
public class FolderScreen extends AppCompatActivity {
    /**
     * Rows read from the media store whose file still exists; handed to VideoListAdapter as the
     * same list object.
     */
    public ArrayList<VideoItem> videoList;
    /**
     * The list view; onCreate gives it a single-column layout, an empty-state view, spacing and
     * the adapter.
     */
    public EmptyRecyclerView recyclerView;
    /**
     * Native ad now shown, replaced in loadNativeAd and destroyed in onDestroy.
     */
    public NativeAd nativeAd;

    /**
     * Both onCreateView overrides only pass through to the superclass.
     */
    @Override
    public final View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str,  context, attributeSet);
    }

    @Override
    public final View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }
    @Override
    public final void onCreate(Bundle bundle) {


        // The broadcast is sent before super.onCreate, and any exception it throws is printed and
        // ignored, so the list still loads.
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(FileUtils.outputDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(bundle);
        setContentView(R.layout.video_image2_screen);

        try {
            RelativeLayout adLayout = findViewById(R.id.myBirthday2Id18);

            // Offline, the ad container is given zero height so it takes no space; any exception
            // in this block is swallowed.
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(FolderScreen.this, new FolderInitCallback());
                loadNativeAd();
            } else {
                adLayout.getLayoutParams().height = 0;

            }

        } catch (Exception ex) {
        }

        // The layout's toolbar serves as the support action bar, with home enabled and no logo.
        setSupportActionBar(findViewById(R.id.myBirthday2Id93));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        // A fresh start gets the default title. On recreation the title saved by
        // onSaveInstanceState is restored, which is null if the key is missing.
        if (bundle == null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Birthday Video Creation");
            }
        } else {
            CharSequence title = bundle.getCharSequence("actionBarTitle");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        }

        recyclerView = findViewById(R.id.myBirthday3Id50);

        videoList = new ArrayList<>();
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME};
        // Only videos stored inside the app's output folder
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.VideoColumns.DATA + " like ?",
                new String[]{"%" + FileUtils.outputDir.getAbsolutePath() + "%"},
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        // Rows come newest first by date taken. The LIKE pattern matches any DATA path that
        // contains the output folder's absolute path anywhere in it. An empty result skips the
        // loop and leaves videoList empty.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up once and reused for every row.
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

            int dataColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            int titleColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int dateColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            do {
                VideoItem videoItem = new VideoItem();

                    videoItem.duration = cursor.getLong(durationColumn);
                    videoItem.path = cursor.getString(dataColumn);
                    videoItem.title = cursor.getString(titleColumn);
                    videoItem.dateTaken = cursor.getLong(dateColumn);

                    // Rows whose file is no longer on disk are skipped, so only existing paths
                    // reach the adapter.
                    if (new File(videoItem.path).exists()) {
                        videoList.add(videoItem);
                    }
            } while (cursor.moveToNext());
        }
        // The cursor is closed once every row has been copied into a VideoItem.
        cursor.close();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        // The view with id myBirthday3Id51 is handed to the list as its empty-state view.
        recyclerView.setEmptyView(findViewById(R.id.myBirthday3Id51));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spacing between items comes from the txt_dimen6 dimension, converted to pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.txt_dimen6)));
        // The adapter gets the same list object filled above.
        VideoListAdapter adapter = new VideoListAdapter(this, videoList);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button is consumed here with no further action, so pressing it does not close
        // the screen.
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the current title for onCreate to restore, falling back to app_name when there is
        // no action bar.
        CharSequence actionBarTitle;
        if (getSupportActionBar() != null) {
            actionBarTitle = getSupportActionBar().getTitle();
        } else {
            actionBarTitle = getString(R.string.app_name);

        }
        outState.putCharSequence("actionBarTitle", actionBarTitle);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // Releases the ad still held when the screen is destroyed.
        NativeAd nativeAd1 = nativeAd;
        if (nativeAd1 != null) {
            nativeAd1.destroy();
        }

        super.onDestroy();
    }

    /**
     * Loads one small native ad. An ad arriving while the screen is destroyed, finishing or
     * changing configuration is destroyed at once. Otherwise the old ad is destroyed and the new
     * one is inflated into ads_native_small, filled and placed as the only child of the ad frame.
     */
    public final void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ads));

        builder.forNativeAd(nativeAd -> {
            NativeAd nativeAd2;
            boolean isDestroyed = isDestroyed();
            if (isDestroyed || FolderScreen.this.isFinishing() || FolderScreen.this.isChangingConfigurations()) {
                nativeAd.destroy();
                return;
            }
            nativeAd2 = FolderScreen.this.nativeAd;
            if (nativeAd2 != null) {
                nativeAd2.destroy();

            }
            FolderScreen.this.nativeAd = nativeAd;
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.myBirthdayId9Native);
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.ads_native_small, null);

            populateNativeAdView(nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

        });

        // Video in the ad starts muted; a RemoteException while setting the options is only
        // logged, and loading continues.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
        try {
            builder.adLoaderBuilder.setNativeAdOptions(
                    new NativeAdOptionsParcel(4, false, -1, false, 1, new VideoOptionsParcel(videoOptions), false, 0));
        } catch (RemoteException e) {
            AdsLogger.error("Failed to specify native ad options", e);
        }

        // Load failures go to FolderAdListener, which does nothing with them.
        builder.withAdListener(new FolderAdListener());
        AdLoader adLoader = builder.build();

        AdRequestData.Builder adRequestBuilder = new AdRequestData.Builder();
        adRequestBuilder.testDevices.add("YOUR_TEST_DEVICE_ID");
        adLoader.loadAd(new AdRequestData(adRequestBuilder));

    }

    /**
     * Attaches each asset view, fills the views from the ad and hides any missing optional asset.
     * INVISIBLE keeps the slot, but a missing icon is set to GONE. The ad is set on the view only
     * after all assets are bound.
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
        // Video lifecycle callbacks are attached only when the ad has video, using the base
        // callback class.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
        }
    }
}
