/*
 * Builds an e-mail report about the current song, lets the user choose a mail app, then cancels
 * the preview screen's info dialog.
 */
package app.preview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.status1.activity.Preview2Screen;

/**
 * Opens an e-mail client with the report for the current song, then closes the dialog.
 */
public final class EmailFeedbackClickListener implements View.OnClickListener {

    public final Preview2Screen screen;

    public EmailFeedbackClickListener(Preview2Screen screen) { this.screen = screen; }

    @Override
    public void onClick(View v) {

        try {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setType("text/plain");
            // SENDTO with a bare mailto: URI targets mail apps; the recipient address comes from a
            // string resource.
            sendIntent.setData(Uri.parse("mailto:"));
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { screen.getString(R.string.birthvid_txt2) });
            // Subject example: song "Cake" with category "Others" gives "Song name : Cake :
            // Others".
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Song name : " + screen.app.songName + " : " + screen.category);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Description : \n");
            screen.startActivity(Intent.createChooser(sendIntent, "Send email"));
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(screen, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }

        // Runs after both the chooser launch and the no-client toast, so the dialog closes either
        // way.
        screen.infoDialog.cancel();

    }

}
