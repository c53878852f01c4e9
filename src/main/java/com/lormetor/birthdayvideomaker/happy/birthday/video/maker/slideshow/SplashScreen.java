/*
 * Launch activity that plays a looping animation for four seconds and then replaces it with a
 * start image the user can tap. When the device is online, onCreate also initializes Mobile Ads
 * and starts loading an interstitial. Tapping the start image runs checkPermissions. If everything
 * is granted, it opens HomeScreen, either after a two-second loading dialog and an attempt to show
 * the interstitial when online, or at once when offline. If permissions are missing, the system
 * request goes out, onRequestPermissionsResult re-checks them and offers the app settings page
 * through showPermissionDialog, and the user must tap the start image again. The update receiver
 * is registered only between onResume and onPause.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import b8.SplashInterstitialCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.dralatro.video.act.HomeScreen;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Objects;

public class SplashScreen extends Activity {

    /**
     * Registered for the ACTION_UPDATE_DATA local broadcast in onResume and unregistered in
     * onPause, so this one instance is reused on every resume.
     */
    public final UpdateReceiver updateReceiver = new UpdateReceiver();
    /**
     * This class reads this field but never assigns it; if it is still null at navigation time, no
     * ad is shown.
     */
    public AdManagerInterstitialAd interstitialAd;
    public LottieAnimationView splashAnimation;

    public ImageView startImage;

    /**
     * Returns true only when every permission needed on the running API level is already held;
     * otherwise it requests the missing ones with request code 1 and returns false, so the caller
     * has to wait for a later tap. Below API 23 permissions are granted at install time, so it
     * returns true without checking.
     */
    public static boolean checkPermissions(SplashScreen splashScreen) {
        // A null argument throws NullPointerException here rather than inside the permission
        // checks.
        Objects.requireNonNull(splashScreen);
        // From API 33 the media permissions take the place of the storage ones, so each branch
        // checks a different set, and both include RECORD_AUDIO.
        if (Build.VERSION.SDK_INT >= 33) {
            int images = ContextCompat.checkSelfPermission(splashScreen, "android.permission.READ_MEDIA_IMAGES");
            int video = ContextCompat.checkSelfPermission(splashScreen, "android.permission.READ_MEDIA_VIDEO");
            int audio = ContextCompat.checkSelfPermission(splashScreen, "android.permission.READ_MEDIA_AUDIO");
            int record = ContextCompat.checkSelfPermission(splashScreen, "android.permission.RECORD_AUDIO");
            ArrayList<String> missing = new ArrayList<>();
            // Only permissions not yet granted are requested.
            if (images != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (video != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.READ_MEDIA_VIDEO");
            }
            if (audio != PackageManager.PERMISSION_GRANTED){
                missing.add("android.permission.READ_MEDIA_AUDIO");
            }
            if (record != PackageManager.PERMISSION_GRANTED){
                missing.add("android.permission.RECORD_AUDIO");
            }
            // Example: on API 34 with only READ_MEDIA_IMAGES granted, the request lists the other
            // three permissions and the method returns false.
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(
                        splashScreen,
                        missing.toArray(
                                new String[missing.size()]),
                        1);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            int read = ContextCompat.checkSelfPermission(splashScreen, "android.permission.READ_EXTERNAL_STORAGE");
            int write = ContextCompat.checkSelfPermission(splashScreen, "android.permission.WRITE_EXTERNAL_STORAGE");
            int record = ContextCompat.checkSelfPermission(splashScreen, "android.permission.RECORD_AUDIO");
            ArrayList<String> missing = new ArrayList<>();
            if (read != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (write != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (record != PackageManager.PERMISSION_GRANTED){
                missing.add("android.permission.RECORD_AUDIO");
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(
                        splashScreen,
                        missing.toArray(new String[missing.size()]),
                        1);
                return false;
            }
        }
        return true;
    }

    /**
     * Offers two buttons: one only closes the dialog, and the other closes it and opens this app's
     * system settings page so the user can grant permissions by hand.
     */
    public final void showPermissionDialog() {
        Dialog dialog = new Dialog(this);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.permission_dialog);
        Button dismissButton =  dialog.findViewById(R.id.myBirthdayId36);
        Button allowPermission =  dialog.findViewById(R.id.myBirthdayId37);
        dismissButton.setOnClickListener(new DismissClickListener(dialog));
        allowPermission.setOnClickListener(new View.OnClickListener() {

            
            @Override
            public final void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI selects this app's own details page in system settings.
                Uri uri = Uri.fromParts("package",getPackageName(),null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        dialog.show();
    }


    @SuppressLint("NewApi")
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar on the splash.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        try {
            // Ad setup runs only when online, and any exception it throws is swallowed, so the
            // splash continues without ads.
            if (MyApp1.isNetworkAvailable(this)) {
                MobileAds.initialize(this, new AdsInitListener());
                AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
                AdManagerAdRequest adRequest = new AdManagerAdRequest(builder);
                // The load finishes asynchronously, and its result goes to
                // SplashInterstitialCallback, which receives this activity.
                AdManagerInterstitialAd.load(
                        this,
                        this.getResources()
                                .getString(R.string.interstial_ads),
                        adRequest, new SplashInterstitialCallback(this)
                );
            }
        } catch (Exception ignored) {
        }


        splashAnimation =  findViewById(R.id.myBirthday2Id4);
        splashAnimation.setAnimation(R.raw.splash_anim);
        splashAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        splashAnimation.setVisibility(View.VISIBLE);
        splashAnimation.playAnimation();
        // INFINITE keeps the animation looping until the delayed task below hides it.
        splashAnimation.setRepeatCount(ValueAnimator.INFINITE);

        startImage =  findViewById(R.id.myBirthday2Id3);


        splashAnimation.setVisibility(View.VISIBLE);
        startImage.setVisibility(View.GONE);

        // A Handler built with no looper argument posts to the main thread that runs onCreate.
        // After 4000 ms the animation is hidden and the start image shown, so the image cannot be
        // tapped before then because it is GONE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                splashAnimation.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
            }
        }, 4000);


        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When permissions are missing, checkPermissions has just started the system
                    // request and this tap ends here.
                    if (checkPermissions(SplashScreen.this)){
                        if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                            // The dialog cannot be cancelled, so the user waits 2000 ms before
                            // navigation while the interstitial load may still be running.
                            final ProgressDialog progressDialog = ProgressDialog.show(SplashScreen.this, "", "Loading ad...", true);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public final void run() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                                    // setFlags replaces any earlier flags, and CLEAR_TOP is then
                                    // added to them.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // This activity is finished before the ad is shown, yet it is
                                    // still passed as the ad's host activity.
                                    finish();
                                    InterstitialAd ad = interstitialAd;
                                    if (ad != null) {
                                        ad.show(SplashScreen.this);
                                    }
                                }
                            }, 2000);
                        } else {
                            // Offline, no ad was requested, so HomeScreen opens at once with the
                            // same flags.
                            Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }
                    }
                } catch (Exception e) {
                }

            }
        });

    }

    // Unregisters the update receiver from the local broadcast manager.
    @Override
    public final void onPause() {
        LocalBroadcastManager broadcastManager =
                LocalBroadcastManager.getInstance(this);
        // Pairs with the registration in onResume, so each resume adds only one registration.
        broadcastManager.unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= 33) {
            int images = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            int video = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO");
            int audio = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO");
            int record = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
            if (images != PackageManager.PERMISSION_GRANTED || video != PackageManager.PERMISSION_GRANTED
                    || audio != PackageManager.PERMISSION_GRANTED || record != PackageManager.PERMISSION_GRANTED){
                showPermissionDialog();
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            int read = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            int write = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            int record = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");

            // If all three are granted there is nothing to do, and the user taps the start image
            // again to continue.
            if (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED
                    && record == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            showPermissionDialog();
        }
    }

    // Registers the update receiver with the local broadcast manager.
    @Override
    public final void onResume() {
        LocalBroadcastManager broadcastManager =
                LocalBroadcastManager.getInstance(this);
        // Only broadcasts with this exact action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("ACTION_UPDATE_DATA");
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
        super.onResume();
    }
}
