/*
 * Dialog where the user picks one of four options from a spinner and edits a text field that is
 * prefilled with the prefix, a space and the chosen option. A spinner change rewrites the text
 * only while the text still matches the previous prefilled value. OK sends the text as obj and the
 * spinner position as arg1 through the given Message; Cancel only dismisses.
 */
package app.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.util.ArrayList;

public final class SpeakSongDialog extends Dialog
{
    public ArrayList<String> options;
    public EditText textInput;
    public String prefix;
    public int selectedIndex;
    public Spinner spinner;
    public Message resultMessage;
    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;

    public SpeakSongDialog(Context context, Resources resources, Message resultMessage)
    {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        // Starts at option 3, the last of the four, matching setSelection(3) below. updateText
        // compares the text against this index.
        selectedIndex = 3;
        cancelListener =
            new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    SpeakSongDialog.this.dismiss();
                }
            };
        okListener =
            new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // obj receives the EditText's Editable itself rather than a String.
                    SpeakSongDialog.this.resultMessage.obj = textInput.getText();
                    resultMessage.arg1 = spinner.getSelectedItemPosition();
                    SpeakSongDialog.this.resultMessage.sendToTarget();
                    SpeakSongDialog.this.dismiss();
                }
            };
        setContentView(R.layout.speak_song_dialog);
        // Neither the back key nor a touch outside closes the dialog; only the two buttons call
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        options = new ArrayList<String>();
        options.add(resources.getString(R.string.withname_txt10));
        options.add(resources.getString(R.string.withname_txt9));
        options.add(resources.getString(R.string.withname_txt11));
        options.add(resources.getString(R.string.withname_txt12));
        // The field reads the prefix, a space and the option.
        prefix = resources.getString(R.string.speak_clip_name);
        textInput = findViewById(R.id.myBirthdayId29);
        ArrayAdapter<String> adapter =
            new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = findViewById(R.id.myBirthdayId28);
        spinner.setAdapter(adapter);
        spinner.setSelection(3);
        // With checkPrevious false, the field is always filled, here from option 3.
        updateText(false);
        // Added after the initial fill, so later selections go through the edit check.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        findViewById(R.id.myBirthdayId24).setOnClickListener(okListener);
        findViewById(R.id.myBirthdayId30).setOnClickListener(cancelListener);
        // Assigned last. okListener reads it only on a click, after the constructor has returned.
        this.resultMessage = resultMessage;
    }

    /** Replaces the text with the selected option, unless checkPrevious is set and the user edited it. */
    public final void updateText(boolean checkPrevious)
    {
        // Built from the previous selection (selectedIndex), not from the new spinner position.
        String expected =
            new StringBuilder()
                .append(prefix)
                .append(" ")
                .append(options.get(selectedIndex))
                .toString();
        boolean shouldUpdate = true;
        String current = textInput.getText().toString();
        // For example, with prefix P, text "P A" and a switch to B, the text matches, so it
        // becomes "P B". If the user had typed "Hello", checkPrevious keeps that text.
        if (expected.contentEquals(current))
        {
            shouldUpdate = true;
        }
        else
        {
            if (checkPrevious)
            {
                shouldUpdate = false;
            }
            else
            {
                shouldUpdate = true;
            }
        }
        if (shouldUpdate)
        {
            textInput.setText(
                new StringBuilder()
                    .append(prefix)
                    .append(" ")
                    .append(options.get(spinner.getSelectedItemPosition()))
                    .toString());
            // Recorded only when the text is rewritten, so the next comparison uses the option
            // last written into the field.
            selectedIndex = spinner.getSelectedItemPosition();
        }
    }
}
