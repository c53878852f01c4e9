/*
 * Runnable carrying a fixed percentage that it writes into the exportPercent text view when run;
 * it must be posted to the UI thread.
 */
package callbacks;

import android.widget.TextView;

import com.dralatro.video.act.ExportScreen;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

/**
 * Shows the export's percentage on the export screen (run on its main thread).
 */
public class ProgressRunnable implements Runnable {
    public final ExportScreen screen;
    /**
     * Shown with a space before the sign: 42 becomes "42 %".
     */
    public final int percent;

    public ProgressRunnable(ExportScreen screen, int percent) {
        this.screen = screen;
        this.percent = percent;
    }

    @Override
    public void run() {
        ((TextView) screen.findViewById(R.id.exportPercent)).setText(percent + " %");
    }
}
