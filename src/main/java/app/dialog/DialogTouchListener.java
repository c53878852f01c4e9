/*
 * Turns touches outside a dialog's inset content into outside touches for the dialog. onTouch
 * checks each event against the content bounds shifted by the stored insets, lets inside touches
 * pass, and hands a copy of any other event to Dialog.onTouchEvent.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/*
 * Forwards touches that land outside the inset content area to the dialog,
 * so that it can handle them as outside touches.
 */
public final class DialogTouchListener implements View.OnTouchListener {
    public final int insetLeft, insetTop;
    public final Dialog dialog;
    public final int touchSlop;

    public DialogTouchListener(Dialog dialog, Rect padding) {
        this.dialog = dialog;
        insetLeft = padding.left;
        insetTop = padding.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View content = v.findViewById(android.R.id.content);
        float contentW = content.getWidth();
        float contentH = content.getHeight();

        // Example: content left 0, inset 16, width 300 covers x 16 to 316; a hit returns false so
        // normal handling continues.
        if (new RectF(content.getLeft() + insetLeft, content.getTop() + insetTop, (content.getLeft() + insetLeft) + contentW, (content.getTop() + insetTop) + contentH).contains(event.getX(), event.getY())) {
            return false;
        }

        MotionEvent outsideEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // older platforms get a down event placed just outside the window
        if (Build.VERSION.SDK_INT < 28) {
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // Below API 28 the copy becomes a down event placed past the slop margin, so slop 8
            // gives (-9, -9).
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        return dialog.onTouchEvent(outsideEvent);
    }
}
