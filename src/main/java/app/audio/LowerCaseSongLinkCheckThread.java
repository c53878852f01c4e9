/*
 * Runs off the UI thread. It builds the second song URL from a string resource and the name, asks
 * the server for its status with a HEAD request, and stores whether the answer was 200 in
 * hasSecondUrl. Together with hasFirstUrl, which must already hold the first check's outcome, this
 * chooses between an error toast and the download screen. Every result and the final dialog close
 * are posted back with runOnUiThread, because the network call has to stay off the main thread.
 */
package app.audio;

import androidx.activity.AppMessages;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.NameScreen;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Second URL check, of the lower-case name; it decides whether to open the download screen and
 * closes the progress dialog at the end.
 */
public final class LowerCaseSongLinkCheckThread extends Thread {
    public LowerCaseSongLinkCheckThread(NameScreen nameScreen, String name) {
        super();
        this.nameScreen = nameScreen;
        this.name = name;
    }

    public final NameScreen nameScreen;
    public final String name;


    @Override
    public final void run() {
        // Same resource format as the first check, here with the name passed in, which
        // SongLinkCheckThread lower-cases.
        nameScreen.secondSongUrl = nameScreen.getResources().getString(R.string.songdwn_txt1, name);
        // The URL is stored on nameScreen before the request, so the screen keeps it whether or
        // not the check succeeds.
        try {
            // setFollowRedirects is static, so this turns off redirects for every later
            // HttpURLConnection in the process.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection connection = (HttpURLConnection) new URL(nameScreen.secondSongUrl).openConnection();
            // HEAD asks for the status line and headers only, not for the song itself.
            connection.setRequestMethod("HEAD");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Only a 200 answer counts; any other code, a redirect included, leaves the flag
                // false.
                nameScreen.hasSecondUrl = true;
            } else {
                nameScreen.hasSecondUrl = false;
            }
            // An error is shown only when both variants are missing; either one being found opens
            // the download screen.
            if (!nameScreen.hasSecondUrl && !nameScreen.hasFirstUrl) {

                nameScreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AppMessages.showToast(nameScreen, nameScreen.getResources().getString(R.string.songdwn_txt4));
                    }
                });
            } else {

                // openDownloadScreen clears the name field and starts a screen, so it runs on the UI
                // thread.
                nameScreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NameScreen.openDownloadScreen(nameScreen);
                    }
                });
            }
        } catch (Exception e) {
            // On failure neither message nor download screen follows; only the error toast
            // appears.
            AppMessages.logError(e.toString());
            nameScreen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppMessages.showToast(nameScreen, nameScreen.getResources().getString(R.string.songdwn_txt3));
                }
            });
        }
        // Runs after both success and failure, so the dialog is always closed; progressDialog must
        // not be null by now.
        nameScreen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nameScreen.progressDialog.isShowing()) {
                    nameScreen.progressDialog.dismiss();
                }
            }
        });
    }

}
