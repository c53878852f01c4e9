/*
 * Click listener that dismisses the dialog it was given, but only while that dialog is still
 * showing, so a second click does nothing.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
