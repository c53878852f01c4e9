package app.preview;

import android.widget.CompoundButton;

import com.dralatro.status1.activity.Preview2Screen;

/**
 * Sets the report category when its check box gets checked.
 */
public final class CopyrightCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Preview2Screen screen;

    public CopyrightCheckListener(Preview2Screen screen) {

        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecking leaves the category as it was, so the last box checked wins.
        if (isChecked) {
            screen.category = "Copyright";
        }
    }
}
