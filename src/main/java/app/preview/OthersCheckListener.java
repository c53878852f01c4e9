/*
 * Stores "Others" as the preview screen's report category when its box becomes checked; unchecking
 * changes nothing. The e-mail report later puts this category in its subject line.
 */
package app.preview;

import android.widget.CompoundButton;

import com.dralatro.status1.activity.Preview2Screen;

/**
 * Sets the report category when its check box gets checked.
 */
public final class OthersCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Preview2Screen screen;

    public OthersCheckListener(Preview2Screen screen) {

        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            screen.category = "Others";
        }
    }
}
