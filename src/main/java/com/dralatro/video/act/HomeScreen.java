/*
 * A home menu that sends every button to one click handler, which starts another screen for the
 * tapped button and sometimes resets the shared MyApp1 state first. When MyApp1.isNetworkAvailable
 * returns true, onCreate builds a banner ad in code and adds it to the adView container. Otherwise
 * it collapses the ad area to zero height. The banner exists only in the first case, so onPause,
 * onResume and onDestroy forward to it only when it is non-null. Pressing back asks for
 * confirmation before the activity finishes.
 */
package com.dralatro.video.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.FolderNameScreen;
import com.pelvolix.name.recorder.files.FolderVoiceScreen;
import com.pelvolix.name.recorder.files.NameScreen;
import com.pelvolix.name.recorder.files.Speak2Screen;
import com.dralatro.status1.activity.ThemeScreen;

/**
 * Home menu: each button opens one flow, and a banner ad is added only when
 * MyApp1.isNetworkAvailable allows it.
 */
public class HomeScreen extends Activity implements View.OnClickListener {

    /**
     * Hidden in onCreate and hidden again by the banner's onAdLoaded; nothing in this class makes
     * it visible.
     */
    public FrameLayout shimmerFrame;
    /**
     * Stays null when there is no network, or when setup throws before the banner is created,
     * which is why every lifecycle method checks it first.
     */
    public AdManagerAdView bannerAd;
    @SuppressLint("InlinedApi")
    @Override
    public final void onBackPressed() {
        AlertDialog.Builder builder;
        // The device default light dialog theme is passed here so the exit prompt gets its own
        // style.
        builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        builder.setMessage("Are you sure want to Exit ?");
        builder.setCancelable(true);
        // Yes finishes the activity. Any exception from finish() is swallowed, so the dialog
        // action never crashes.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @SuppressLint("InlinedApi")
            public final void onClick(DialogInterface dialog, int id) {
                try {
                    finish();
                } catch (Exception e) {
                }
            }
        });
        // No only cancels the dialog and leaves the activity open. With setCancelable(true), a
        // back press or a tap outside also dismisses it.
        builder.setNegativeButton("No", new DialogDismissListener());
        builder.create().show();

    }

    /**
     * Picks the action from the tapped view's id. Each case returns after starting its screen, and
     * an id with no case does nothing.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.myBirthday2Id7:
                // openedFromFolder is already set when FolderScreen starts.
                MyApp1.openedFromFolder = Boolean.TRUE;
                // NEW_TASK together with CLEAR_TOP means that if a FolderScreen is already in the
                // task, the activities above it are cleared and that instance is reused.
                intent = new Intent(HomeScreen.this, FolderScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            case R.id.myBirthday2Id8:
                // Before the album flow starts, the shared state is cleared by a reset, albumFlag
                // set to false and the data set to null, so no earlier selection carries over.
                MyApp1.instance.reset();
                MyApp1.albumFlag = false;
                MyApp1.instance.setData(null);
                startActivity(new Intent(this, AlbumScreen.class));
                return;
            case R.id.myBirthday2Id9:
                // The theme flow resets the shared data the same way but leaves albumFlag as it
                // is.
                MyApp1.instance.reset();
                MyApp1.instance.setData(null);
                startActivity(new Intent(this, ThemeScreen.class));
                return;
            case R.id.myBirthday2Id10:
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target. Because
                // HomeScreen then finishes, pressing back there does not come back to this menu.
                startActivity(new Intent(HomeScreen.this, Speak2Screen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                HomeScreen.this.finish();
                return;
            case R.id.myBirthday2Id11:
                startActivity(new Intent(HomeScreen.this, NameScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                HomeScreen.this.finish();
                return;
            case R.id.myBirthday2Id13:
                startActivity(new Intent(getApplicationContext(), FolderVoiceScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                HomeScreen.this.finish();
                return;
            case R.id.myBirthday2Id14:
                startActivity(new Intent(getApplicationContext(), FolderNameScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                HomeScreen.this.finish();
                return;
            default:
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        try {
            // Runs before any listener is set, so it completes before any button can be tapped.
            MyApp1.instance.init();
            findViewById(R.id.myBirthday2Id8).setOnClickListener(this);
            findViewById(R.id.myBirthday2Id7).setOnClickListener(this);
            findViewById(R.id.myBirthday2Id9).setOnClickListener(this);
            findViewById(R.id.myBirthday2Id10).setOnClickListener(this);
            findViewById(R.id.myBirthday2Id11).setOnClickListener(this);
            findViewById(R.id.myBirthday2Id13).setOnClickListener(this);
            findViewById(R.id.myBirthday2Id14).setOnClickListener(this);
            // This container is collapsed when the device is offline; the banner itself goes into
            // the separate adView frame.
            RelativeLayout relativeLayoutForAds = (RelativeLayout) findViewById(R.id.relForNativeAds);
            shimmerFrame = findViewById(R.id.frameShimmer1s);
            // The shimmer starts hidden; the banner listener's onAdLoaded() hides it again.
            shimmerFrame.setVisibility(View.GONE);

            // Without a network the SDK is not initialized and no banner is created.
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(this, new AdInitListener());

                bannerAd = new AdManagerAdView(this);
                // The ad unit id comes from resources, and the standard BANNER size is fixed
                // before loading.
                bannerAd.setAdUnitId(getResources().getString(R.string.banner_ads));
                bannerAd.setAdSize(AdSize.BANNER);
                AdManagerAdRequest adRequest = new AdManagerAdRequest(new AdManagerAdRequest.Builder());
                bannerAd.loadAd(adRequest);

                FrameLayout adView = findViewById(R.id.adView);
                adView.addView(bannerAd);
                // Only onAdLoaded does anything. A failed load leaves the layout unchanged.
                bannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdLoaded() {
                        shimmerFrame.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });

            } else {
                // The height is changed through the existing LayoutParams, so the reserved ad
                // space collapses to nothing.
                relativeLayoutForAds.getLayoutParams().height = 0;
            }

        } catch (Exception e) {
            // Any exception is only printed. Buttons wired before the failure keep working, and
            // the ones after it stay inactive.
            e.printStackTrace();
        }
    }

    /**
     * The banner is destroyed before super.onDestroy, and only if it was created.
     */
    public final void onDestroy() {
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onDestroy();
    }

    /**
     * The banner's pause() runs before super.onPause.
     */
    public final void onPause() {
        try {
            if (bannerAd != null) {
                bannerAd.pause();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onPause();
    }

    /**
     * MyApp1.onAppResume() runs on every resume, before the banner's resume().
     */
    public final void onResume() {
        // The app-wide resume hook runs first, then super.onResume, then the banner resumes.
        MyApp1.onAppResume();

        super.onResume();

        try {
            if (bannerAd != null) {
                bannerAd.resume();
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
