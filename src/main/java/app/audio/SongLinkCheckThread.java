/*
 * Background thread that builds a song URL from the string resource songdwn_txt1 and the given
 * name, stores it in nameScreen.firstSongUrl and probes it with an HTTP HEAD request. A 200 reply
 * sets hasFirstUrl to true and any other status sets it to false. A LowerCaseSongLinkCheckThread
 * then repeats the check for the lower-case name. On an exception it logs the error and, on the UI
 * thread, shows the songdwn_txt3 message and closes the progress dialog.
 */
package app.audio;

import androidx.activity.AppMessages;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.NameScreen;

import java.net.HttpURLConnection;
import java.net.URL;

public final class SongLinkCheckThread extends Thread {
    public SongLinkCheckThread(NameScreen nameScreen, String name) {
        super();
        this.nameScreen = nameScreen;
        this.name = name;
    }

    public final NameScreen nameScreen;
    public final String name;

    @Override
    public final void run() {
        nameScreen.firstSongUrl = nameScreen.getResources().getString(R.string.songdwn_txt1, name);
        try {
            // This setting is static, so it applies to every HttpURLConnection created afterwards
            // in the process. Here a redirect reply counts as a status other than 200.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection connection = (HttpURLConnection) new URL(nameScreen.firstSongUrl).openConnection();
            connection.setRequestMethod("HEAD");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                nameScreen.hasFirstUrl = true;
            } else {
                nameScreen.hasFirstUrl = false;
            }
            // The second check starts only when this request completed; an exception skips it
            // entirely.
            // Checks the lower-case variant of the name next.
            new LowerCaseSongLinkCheckThread(nameScreen, name.toLowerCase()).start();
        } catch (Exception e) {
            AppMessages.logError(e.toString());
            // The toast and the dialog are views, so they are touched from the UI thread rather
            // than from this worker.
            nameScreen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppMessages.showToast(nameScreen, nameScreen.getResources().getString(R.string.songdwn_txt3));
                    // The second check, which closes the dialog otherwise, does not run.
                    if (nameScreen.progressDialog.isShowing()) {
                        nameScreen.progressDialog.dismiss();
                    }
                }
            });
        }
    }

}
