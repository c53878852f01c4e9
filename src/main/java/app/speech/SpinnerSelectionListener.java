/*
 * Forwards each spinner selection to SpeakSongDialog.updateText(true), so switching options
 * rewrites the field unless the user changed it from the last prefilled text.
 */
package app.speech;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    public final SpeakSongDialog dialog;

    public SpinnerSelectionListener(SpeakSongDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        this.dialog.updateText(true);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
