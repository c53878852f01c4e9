/*
 * Closes the dialog that hosts the button by calling cancel() on it.
 */
package com.dralatro.video.act;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
