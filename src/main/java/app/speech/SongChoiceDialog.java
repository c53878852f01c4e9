/*
 * Dialog offering three song choices. Tapping one puts that button's view id into arg1 of the
 * supplied Message, sends the Message to its target handler, and closes the dialog.
 */
package app.speech;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

public final class SongChoiceDialog extends Dialog
{
    public Message message;

    public SongChoiceDialog(Context context, Message message)
    {
        super(context);
        setContentView(R.layout.all_song_dialog);
        setTitle(R.string.withname_txt4);
        // Each button passes its own id, so the receiver tells the choices apart by comparing arg1
        // with these ids.
        findViewById(R.id.myBirthdayId42).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SongChoiceDialog.this.sendChoice(R.id.myBirthdayId42);
            }
        });
        findViewById(R.id.myBirthdayId43).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SongChoiceDialog.this.sendChoice(R.id.myBirthdayId43);
            }
        });
        findViewById(R.id.myBirthdayId44).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SongChoiceDialog.this.sendChoice(R.id.myBirthdayId44);
            }
        });
        // Stored after the listeners are set. Clicks cannot arrive before the constructor returns,
        // so sendChoice finds the field set.
        this.message = message;
    }

    public final void sendChoice(int buttonId)
    {
        message.arg1 = buttonId;
        message.sendToTarget();
        dismiss();
    }
}
