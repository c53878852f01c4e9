/*
 * Checks how DialogTouchListener sorts touches on a dialog's window by their position relative to
 * its content view, and that it forwards outside touches to the dialog.
 */
package app.dialog;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogTouchListenerTest {
    @Test
    public void passesInsideTouchesAndTurnsOutsideOnesIntoActionOutside() {
        List<Integer> seen = new ArrayList<>();
        Dialog dialog = new Dialog(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                seen.add(event.getAction());
                return true;
            }
        };
        dialog.setContentView(new FrameLayout(dialog.getContext()));
        View decor = dialog.getWindow().getDecorView();
        // The decor needs a real 400 by 400 layout so the content view has positions to test
        // against.
        decor.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 400, 400);
        // With this Rect, a point 40 px into the content counts as inside and a point 20 px into
        // it counts as outside.
        DialogTouchListener listener = new DialogTouchListener(dialog, new Rect(30, 30, 30, 30));

        View content = decor.findViewById(android.R.id.content);
        float x = content.getLeft() + 40, y = content.getTop() + 40;
        // An inside touch is not consumed and never reaches the dialog's onTouchEvent.
        assertFalse(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
        assertTrue(seen.isEmpty());

        // The listener consumes this touch, and the dialog gets an ACTION_OUTSIDE event rather
        // than the ACTION_UP that was sent.
        assertTrue(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - 20, y - 20, 0)));
        assertEquals(List.of(MotionEvent.ACTION_OUTSIDE), seen);
    }
}
