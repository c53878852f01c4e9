/*
 * Click listener for the dialog's OK button: it dismisses the dialog, then makes Share1Screen's
 * player start as soon as it is ready.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import com.dralatro.video.act.Share1Screen;

/**
 * OK of the congratulation dialog after an export: closes it and starts the video.
 */
public class CongratsDialogOkListener implements View.OnClickListener {
    public final Share1Screen screen;
    public final Dialog dialog;

    public CongratsDialogOkListener(Share1Screen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.player.setPlayWhenReady(true);
    }
}
