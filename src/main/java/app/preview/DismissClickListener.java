/*
 * Cancels the preview screen's info dialog when clicked; infoDialog must already be set on the
 * screen or the click fails.
 */
package app.preview;

import android.view.View;

import com.dralatro.status1.activity.Preview2Screen;

/**
 * Closes the preview screen's dialog.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final Preview2Screen screen;

    public DismissClickListener(Preview2Screen screen) {

        this.screen = screen;
    }

    @Override
    public void onClick(View v) { screen.infoDialog.cancel(); }
}
