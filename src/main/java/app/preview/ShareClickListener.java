/*
 * Handles the completion dialog's button by moving from the export screen to the share screen with
 * the output path. With a network connection it shows a loading dialog for two seconds, then
 * dismisses both dialogs, opens the share screen, finishes the export screen and shows the
 * interstitial if one was loaded; without a connection it does the same at once and shows no ad.
 */
package app.preview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.dralatro.status1.activity.Export2Screen;
import com.dralatro.video.act.Share2Screen;

/**
 * Opens the share screen for the exported video, showing the interstitial
 * ad after a short delay when connected.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final Export2Screen screen;

    /**
     * The completion dialog this button sits in; it is dismissed before the share screen opens.
     */
    public final Dialog doneDialog;

    public ShareClickListener(Export2Screen screen, Dialog doneDialog) {
        this.screen = screen;
        this.doneDialog = doneDialog;
    }

    @Override
    public void onClick(View v) {

        if (MyApp1.isNetworkAvailable(screen.getApplicationContext())) {

            final ProgressDialog progressDialog = ProgressDialog.show(screen, "", "Loading ad...", true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The delayed task checks isShowing first, since either dialog may already be
                    // gone after 2000 ms.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (doneDialog.isShowing()) {
                        doneDialog.dismiss();
                    }

                    Intent shareIntent = new Intent(screen, Share2Screen.class);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The share screen receives the exported video's path as EXTRA_TEXT.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, screen.outputPath);
                    screen.startActivity(shareIntent);
                    screen.finish();

                    // show the interstitial ad if one was loaded
                    if (screen.interstitialAd != null) {
                        // The ad is shown on the export screen after finish() was requested, and
                        // only if the load callback stored one.
                        screen.interstitialAd.show(screen);
                    }
                }
            }, 2000);

        } else {

            doneDialog.dismiss();

            Intent shareIntent = new Intent(screen, Share2Screen.class);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.putExtra(Intent.EXTRA_TEXT, screen.outputPath);
            screen.startActivity(shareIntent);
            screen.finish();
        }

    }

}
