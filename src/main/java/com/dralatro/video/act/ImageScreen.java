/*
 * Shows the images in the shared app.selectedImages list in a two-column grid and lets the user
 * reorder them by dragging. Each move also sets MyApp1.imagesChanged. While the screen is open,
 * app.editingImages is true, and every exit path through exitToPreview or back sets it to false.
 * The exit either returns RESULT_OK to the caller, when the screen was opened with the
 * from-preview extra, or starts PreviewScreen. When a network is available, a native ad is loaded
 * into a small card. Each ad object is destroyed when it is replaced or when the activity is
 * destroyed.
 */
package com.dralatro.video.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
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

import app.picker.SelectedImagesAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ImageScreen extends AppCompatActivity {

    /**
     * The application instance, shared with DragCallback, which edits its selectedImages list in
     * place.
     */
    public MyApp1 app;
    public EmptyRecyclerView recyclerView;
    public SelectedImagesAdapter adapter;
    /**
     * Created when the field is initialized, so it already exists when onCreate attaches it to the
     * ItemTouchHelper.
     */
    public DragCallback dragCallback = new DragCallback();
    /**
     * Decides whether leaving the screen returns a result to the caller or launches PreviewScreen.
     */
    public boolean fromPreview = false;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Restored in onCreate when the activity is recreated. The app name is the fallback when
        // getSupportActionBar() returns null.
        outState.putCharSequence("actionBarTitle", getSupportActionBar() != null ? getSupportActionBar().getTitle() : getString(R.string.app_name));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_image2_screen);
        // Only the presence of the key counts; the extra's value is never read.
        fromPreview = getIntent().hasExtra("extra_from_preview");
        app = MyApp1.instance;
        // Stays true while this screen is open; exitToPreview and back set it back to false.
        app.editingImages = true;

        // Exceptions in ad setup are swallowed, so the toolbar and list below are still set up.
        try {
            RelativeLayout relativeLayoutForAds = (RelativeLayout) findViewById(R.id.myBirthday2Id18);
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(this, new ImageAdInitListener());
                loadNativeAd();

            } else {
                relativeLayoutForAds.getLayoutParams().height = 0;
            }

        } catch (Exception e) {
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.myBirthday2Id93);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        // A fresh start uses the title resource. On re-creation the title saved in
        // onSaveInstanceState is restored, and that value may be null if it was never saved.
        if (savedInstanceState == null) {
            String title = getResources().getString(R.string.slideshow_txt29);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        } else {
            CharSequence title = savedInstanceState.getCharSequence("actionBarTitle");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        }
        this.recyclerView = (EmptyRecyclerView) findViewById(R.id.myBirthday3Id50);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        this.adapter = new SelectedImagesAdapter(this);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Gives the list its placeholder view, which is passed to EmptyRecyclerView together with
        // the adapter below.
        this.recyclerView.setEmptyView(findViewById(R.id.myBirthday3Id51));
        this.recyclerView.setAdapter(this.adapter);

        // Attach the touch helper to the list.
        ItemTouchHelper touchHelper = new ItemTouchHelper(this.dragCallback);
        // If the helper sits on another list, that list is released first; then the helper is
        // registered on the target.
        touchHelper.attachToRecyclerView(this.recyclerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Builds a loader for the native ad unit from resources, registers the load callback, starts
     * video muted and sets a failure listener. It then sends the request through buildAdRequest.
     * Results arrive later on the callback, not on return.
     */
    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(
                this, getResources().getString(R.string.native_ads));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Drop ads that arrive after the screen is gone.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }

                // Any earlier ad gets destroy() before it is replaced. The same call is used for a
                // late arrival and in onDestroy, so at most one ad is held.
                if (ImageScreen.this.nativeAd != null) {
                    ImageScreen.this.nativeAd.destroy();
                }
                ImageScreen.this.nativeAd = nativeAd;
                // The container is emptied before the new view is added, so only one ad card is
                // shown at a time.
                FrameLayout frameLayout =
                        findViewById(R.id.myBirthdayId9Native);

                // Inflated with a null parent, so the layout parameters of the root XML element
                // are not applied here.
                NativeAdView adView =
                        (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ads_native_small, null);
                populateUnifiedNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                // Place the ad view into the container.
                frameLayout.addView(adView);
            }
        });

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        // The muted-start setting reaches the loader only by being wrapped in the parcel below.
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);

        try {
            // If this throws a RemoteException, it is only logged and the load still goes ahead
            // without these options.
            builder.adLoaderBuilder.setNativeAdOptions(new NativeAdOptionsParcel(4,
                    false,
                    -1,
                    false,
                    1,
                    new VideoOptionsParcel(videoOptions),
                    false,
                    0));

        } catch (RemoteException e) {
            AdsLogger.error("Failed to specify native ad options", e);
        }

        // Load failures go to AdFailureListener, whose onAdFailedToLoad() is empty, so nothing is
        // shown or retried.
        builder.withAdListener(new AdFailureListener());

        AdLoader nativeAdLoader = builder.build();

        buildAdRequest(nativeAdLoader);

    }

    /**
     * Builds the request from a builder holding one test-device entry and sends it through the
     * given loader.
     */
    private void buildAdRequest(AdLoader nativeAdLoader)
    {
        AdRequestData.Builder adRequestBuilder = new AdRequestData.Builder();
        adRequestBuilder.testDevices.add("YOUR_TEST_DEVICE_ID");
        nativeAdLoader.loadAd(new AdRequestData(adRequestBuilder));
    }

    /**
     * The ad currently shown, or null. It is the only reference used to destroy it later.
     */
    public NativeAd nativeAd;

    /**
     * Registers each asset view by id, then fills it from the ad. A null asset hides its view.
     * Body, call to action, price, store, rating and advertiser use INVISIBLE, which keeps their
     * space, while the icon uses GONE, which collapses it.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Media content is set with no null check, unlike the optional assets below.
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

        // Called after every asset view has been registered and filled, so the ad is bound to the
        // finished view.
        adView.setNativeAd(nativeAd);

        // Attach lifecycle callbacks when the ad carries video.
        VideoController videoController = nativeAd.getMediaContent().getVideoController();
        // The callbacks set here are a plain instance with no overrides.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu is inflated and one item is removed, so this screen shows only the rest.
        // Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.option_view_1, menu);
        menu.removeItem(R.id.myBirthday5Id1);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only this item acts here; every item, this one included, is still passed to super.
        if (id == R.id.myBirthday5Id2) {
            exitToPreview();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // The last ad held gets destroy() when the screen is destroyed.
        NativeAd nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            nativeAd2.destroy();
        }

        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // When the screen was opened from the preview, back behaves like the menu exit and returns
        // RESULT_OK. Otherwise the flag is cleared and default back handling runs.
        if (this.fromPreview) {
            exitToPreview();
        } else {
            this.app.editingImages = false;
            super.onBackPressed();
        }
    }

    /**
     * Clears editingImages on both paths before leaving.
     */
    public final void exitToPreview() {
        this.app.editingImages = false;
        if (this.fromPreview) {
            setResult(RESULT_OK);
            finish();
        }  else  {
            // Used only when the screen was not opened from the preview, so a new PreviewScreen is
            // started and this screen finishes.
            Intent intent = new Intent(this, PreviewScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        super.onRestart();
        // Each resume rebinds every row, so changes made to the shared list while away are shown.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Supports reordering only; the adapter's rows mirror app.selectedImages, which this callback
     * changes directly.
     */
    public final class DragCallback extends ItemTouchHelper.Callback {
        public DragCallback() {
        }

        /** Photos are dragged in any direction to a new place; there is no swipe. */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Example: with [A,B,C,D], a drag from 0 to 2 removes A to give [B,C,D], then inserts
            // it at 2 to give [B,C,A,D]. A drag across several rows calls this once per step.
            // Returning true accepts each step.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            app.selectedImages.add(to, app.selectedImages.remove(from));
            // Marks the shared list as changed so code outside this screen can see the order
            // moved.
            MyApp1.imagesChanged = true;
            adapter.notifyItemMoved(from, to);
            return true;
        }

        /**
         * Never reached, since getMovementFlags gives no swipe directions.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /** After the drop every row is bound again, so each remove button has its new position. */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            adapter.notifyDataSetChanged();
        }
    }
}
