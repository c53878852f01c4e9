/*
 * Click handler that closes the given dialog, opens PLayerScreen for songPath and finishes the
 * download screen. With a network connection it first shows a non-cancelable "Loading ad..."
 * spinner for 2000 ms, then starts the player and shows the screen's interstitial if one has
 * loaded. Without a network it starts the player at once. Both paths set
 * DwnNameScreen.playingNameSong before starting the activity.
 */
package app.audio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.pelvolix.name.recorder.files.DwnNameScreen;
import com.pelvolix.name.recorder.files.PLayerScreen;

public final class LoadAdPlayClickListener implements View.OnClickListener {
    public final DwnNameScreen screen;
    public final Dialog dialog;
    public final String songPath;

    @Override
    public final void onClick(final View view) {
        
        if (dialog.isShowing())
            dialog.dismiss();
        // Network availability only decides whether the delay and the ad attempt happen; the
        // player opens either way.
        if (MyApp1.isNetworkAvailable(screen.getApplicationContext())) {
            final ProgressDialog loadingDialog = ProgressDialog.show(this.screen, "", "Loading ad...", true);
            // Neither the back key nor an outside touch closes the spinner, so the user cannot
            // leave it during the 2000 ms wait.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Opens the player and shows the interstitial after a short loading delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    DwnNameScreen.playingNameSong = true;
                    Intent intent = new Intent(screen.getApplicationContext(), PLayerScreen.class);
                    intent.putExtra("videopathNameText", songPath);
                    // An existing player on the stack is reused and the activities above it are
                    // cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    screen.startActivity(intent);
                    screen.finish();
                    // The ad is shown after the player starts; when no ad has loaded, interstitialAd is
                    // null and only the player opens.
                    InterstitialAd interstitialAd = screen.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.show(screen);
                    }
                }
            }, 2000);
            // Returning here keeps the immediate path below from opening a second player.
            return;
        }
        // Offline path: the same intent as in the delayed runnable, but with no spinner, delay or
        // ad.
        DwnNameScreen.playingNameSong = true;
        Intent intent = new Intent(screen.getApplicationContext(), PLayerScreen.class);
        intent.putExtra("videopathNameText", songPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        screen.startActivity(intent);
        screen.finish();
    }

    public LoadAdPlayClickListener(DwnNameScreen screen, Dialog dialog, String songPath) {
        this.screen = screen;
        this.dialog = dialog;
        this.songPath = songPath;
    }

}
