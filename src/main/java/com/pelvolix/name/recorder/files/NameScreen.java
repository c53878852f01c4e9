/*
 * Lets the user type a name, checks for a validated connection, normalises the name and starts a
 * SongLinkCheckThread with it while a non-cancelable progress dialog is showing.
 * openDownloadScreen later sends the name and the chosen URL on to DwnNameScreen and finishes this
 * screen. onCreate also builds an adaptive banner when MyApp1 reports a network, or collapses the
 * banner container otherwise. The lifecycle callbacks resume, pause and destroy that banner. The
 * public URL fields and flags must be set before openDownloadScreen runs, because it reads them
 * directly.
 */
package com.pelvolix.name.recorder.files;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.audio.SongLinkCheckThread;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.act.HomeScreen;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class NameScreen extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public AdManagerAdView adView;
    public EditText nameInput;
    public String songName;
    public String url;
    public String firstSongUrl;
    public String secondSongUrl;
    public boolean hasFirstUrl;
    public boolean hasSecondUrl;
    /**
     * Holds the name most recently sent to DwnNameScreen, so it outlives this activity.
     * PLayerScreen shows it as the title while DwnNameScreen.playingNameSong is set. It is "abc"
     * until the first hand-off.
     */
    public static String lastSongName="abc";

    public FrameLayout bannerContainer;

    /**
     * Picks the URL to send: when both flags are true, the second URL wins. When neither is true,
     * url keeps whatever it held before, which is null on a fresh screen. Both "url1" and "url2"
     * carry that one chosen URL, and both flags are passed unchanged. This must run on the UI
     * thread because it edits the EditText and starts an activity.
     */
    public static void openDownloadScreen(NameScreen nameScreen) {
        nameScreen.nameInput.getText().clear();
        if (nameScreen.hasFirstUrl) {
            nameScreen.url = nameScreen.firstSongUrl;
        }
        if (nameScreen.hasSecondUrl) {
            nameScreen.url = nameScreen.secondSongUrl;
        }
        // Stored before finish so the name is still readable after this instance is gone.
        lastSongName=nameScreen.songName;

        Intent intent = new Intent(nameScreen, DwnNameScreen.class);
        intent.putExtra("name", nameScreen.songName);
        intent.putExtra("url1", nameScreen.url);
        intent.putExtra("url2", nameScreen.url);
        intent.putExtra("bool1", nameScreen.hasFirstUrl);
        intent.putExtra("bool2", nameScreen.hasSecondUrl);
        nameScreen.startActivity(intent);
        // Finishing here keeps this screen off the back stack under DwnNameScreen.
        nameScreen.finish();

    }

    /**
     * Gates the button, separately from the MyApp1 check used for ads. On API 23 and higher it
     * needs an active network that the system has marked VALIDATED. Older versions accept a
     * network that is still connecting. No active network gives false.
     */
    public final boolean isNetworkAvailable() {
        boolean isConnected = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return isConnected;
    }


    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeScreen in the task and drops the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_name_song_screen);

        try {
            // The dialog is built first inside the try, so a later failure in ad setup still
            // leaves it ready for the click handler's show().
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.songdwn_txt5));
            progressDialog.setCancelable(false);

            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                // The completion listener does nothing, so the banner load below does not wait for
                // initialization.
                MobileAds.initialize(NameScreen.this, new NoOpInitListener());
                ArrayList arrayList = new ArrayList();
                MobileAds.setRequestConfiguration(new RequestConfiguration(arrayList));
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);

                // Use the container width, or the screen width if it is not laid out yet, for the ad width.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                // Dividing pixels by the density gives the width in dp, e.g. 1080 px / 2.75 = 392.
                float density = outMetrics.density;
                float adWidthPixels = bannerContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / density);
                // The SDK picks the banner height for this dp width in the current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                loadBanner(adSize);
            } else {
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                // Zero height collapses the banner area when MyApp1.isNetworkAvailable returns
                // false.
                layoutParams.height = 0;
            }

        }catch (Exception e){}
        nameInput = findViewById(R.id.myBirthdayId60);
        findViewById(R.id.myBirthdayId61).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation plays on every tap, before any validation.
                view.startAnimation(AnimationUtils.loadAnimation(NameScreen.this, R.anim.slider03));
                try {
                    if (isNetworkAvailable()) {

                        String typedName = nameInput.getText().toString();
                        // The raw text is stored first and is replaced by the capitalised form
                        // only when the name passes both checks.
                        songName = typedName;
                        if (typedName.length() <= 0) {
                            Toast.makeText(NameScreen.this, "Please enter some name...", Toast.LENGTH_SHORT).show();

                        } else {
                            // Only ASCII letters and digits count. For example, "  " or "!?" or
                            // "éé" fails, and then nothing happens: no toast, no dialog.
                            boolean hasLetterOrDigit = (typedName.matches(".*[0-9].*") || typedName.matches(".*[A-Z].*") || typedName.matches(".*[a-z].*"));
                            if (hasLetterOrDigit) {
                                // All spaces are removed, then the first character is upper-cased
                                // and the rest lower-cased. For example, " mARY ann" becomes
                                // "maryann", then "M" + "aryann" = "Maryann". The check above
                                // guarantees at least one character survives, so substring(0, 1)
                                // cannot fail.
                                String withoutSpaces = typedName.replace(" ", "");
                                String firstLetter = withoutSpaces.substring(0, 1).toUpperCase();
                                String rest = withoutSpaces.substring(1).toLowerCase();
                                final String capitalizedName = firstLetter + rest;
                                // The dialog is shown and songName updated before the thread
                                // starts, so openDownloadScreen sends the capitalised name.
                                progressDialog.show();
                                songName = capitalizedName;
                                new SongLinkCheckThread(NameScreen.this, capitalizedName).start();

                            }
                        }
                    } else {
                        Toast.makeText(NameScreen.this, "Please Start Your Internet...", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){}
            }
        });
    }


    /**
     * Each call makes a new AdManagerAdView. removeAllViews drops any earlier one first, so the
     * container holds one banner. The request carries no extra targeting.
     */
    public final void loadBanner(AdSize adSize) {
            adView = new AdManagerAdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner_ads));
            adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);

            adView.setAdSizes(adSize);
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            AdManagerAdRequest adRequest = new AdManagerAdRequest(builder);

            adView.loadAd(adRequest);

    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // adView stays null when the no-network branch ran, hence the check here and in
            // onPause and onDestroy.
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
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
    public final void onRestart() {
        super.onRestart();
        // Returning to this screen always starts with an empty field.
        nameInput.setText("");

    }
    public static final class NoOpInitListener implements OnInitializationCompleteListener {

        @Override
        public final void onInitializationComplete() { }
    }

}
