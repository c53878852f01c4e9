package com.pelvolix.name.marks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelvolix.name.recorder.files.SpeakScreen;

/**
 * Focusable marker for the start or end of a selection. The listener, when set, must be a
 * SpeakScreen, because every callback casts it to one.
 */
public class MarkerView extends AppCompatImageView {
    public MarkerListener listener = null;
    public int keyRepeatCount = 0;

    public MarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFocusable(true);
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int i, Rect rect) {
        // Only gaining focus is reported; losing focus is not.
        if (gainFocus) {
            MarkerListener markerListener = this.listener;
            if (markerListener != null) {
                SpeakScreen SpeakScreen = (SpeakScreen) markerListener;
                SpeakScreen.onMarkerFocus(this);
            }
        }
        super.onFocusChanged(gainFocus, i, rect);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // The step grows with the number of repeated key presses.
        int repeaCount = (int) Math.sqrt(++this.keyRepeatCount / 2 + 1);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                SpeakScreen SpeakScreen = (SpeakScreen) markerListener;
                SpeakScreen.keyDown = true;
                if (this == SpeakScreen.startMarker) {
                    int i2 = SpeakScreen.startPos;
                    SpeakScreen.startPos = SpeakScreen.clampPosition(SpeakScreen.startPos - repeaCount);
                    // End moves by the distance start actually moved after clamping, so the
                    // selection length is kept. For example, start 10 and step 3 give start 7, and
                    // end 50 becomes 47.
                    SpeakScreen.endPos = SpeakScreen.clampPosition(SpeakScreen.endPos - (i2 - SpeakScreen.startPos));
                    SpeakScreen.updateStartMarker();
                }
                if (this == SpeakScreen.endMarker) {
                    // When the markers coincide, both move together, so end never passes start.
                    if (SpeakScreen.endPos == SpeakScreen.startPos) {
                        SpeakScreen.endPos = SpeakScreen.startPos = SpeakScreen.clampPosition(SpeakScreen.startPos -repeaCount);
                    } else {
                        SpeakScreen.endPos = SpeakScreen.clampPosition(SpeakScreen.endPos - repeaCount);
                    }
                    SpeakScreen.updateEndMarker();
                }
                SpeakScreen.updateDisplay();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                SpeakScreen SpeakScreen2 = (SpeakScreen) markerListener;
                SpeakScreen2.keyDown = true;
                if (this == SpeakScreen2.startMarker) {
                    int i3 = SpeakScreen2.startPos;
                    SpeakScreen2.startPos = i3+repeaCount;
                    int i4 = SpeakScreen2.startPos;
                    int i5 = SpeakScreen2.maxPos;
                    if (i4 > SpeakScreen2.maxPos) {
                        SpeakScreen2.startPos = i5;
                    }
                    // End shifts by start's actual move, then is capped at maxPos. At the right
                    // edge this can shorten the selection.
                    int i6 = SpeakScreen2.endPos+SpeakScreen2.startPos;
                    SpeakScreen2.endPos = i6 - i3;
                    int i7 = SpeakScreen2.endPos;
                    int i8 = SpeakScreen2.maxPos;
                    if (i7 > SpeakScreen2.maxPos) {
                        SpeakScreen2.endPos = i8;
                    }
                    SpeakScreen2.updateStartMarker();
                }
                if (this == SpeakScreen2.endMarker) {
                    int i9 = SpeakScreen2.endPos+repeaCount;
                    SpeakScreen2.endPos = i9;
                    if (i9 > SpeakScreen2.maxPos) {
                        SpeakScreen2.endPos = SpeakScreen2.maxPos;
                    }
                    SpeakScreen2.updateEndMarker();
                }
                SpeakScreen2.updateDisplay();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Center is consumed so it does not trigger a default click.
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyevent) {
        this.keyRepeatCount = 0;
        if (this.listener != null) {
            SpeakScreen SpeakScreen = (SpeakScreen) this.listener;
            SpeakScreen.keyDown = false;
            SpeakScreen.updateDisplay();
        }
        return super.onKeyUp(i, keyevent);
    }

    /**
     * Returning true consumes every touch, so the whole gesture comes to this view.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        int option = motionevent.getAction();
        if (option == MotionEvent.ACTION_DOWN) {
            requestFocus();
            MarkerListener markerListener = this.listener;
            // Raw screen coordinates are used, so the marker moving during the drag does not
            // change the measured offset.
            float x = motionevent.getRawX();
            SpeakScreen SpeakScreen = (SpeakScreen) markerListener;
            SpeakScreen.touchDragging = true;
            SpeakScreen.touchStartX = x;
            SpeakScreen.touchInitialStartPos = SpeakScreen.startPos;
            SpeakScreen.touchInitialEndPos = SpeakScreen.endPos;
        } else if (option == MotionEvent.ACTION_UP) {
            MarkerListener markerListener2 = this.listener;
            SpeakScreen SpeakScreen2 = (SpeakScreen) markerListener2;
            SpeakScreen2.touchDragging = false;
            if (this == SpeakScreen2.startMarker) {
                SpeakScreen2.updateStartMarker();
            } else {
                SpeakScreen2.updateEndMarker();
            }
        } else if (option == MotionEvent.ACTION_MOVE) {
            MarkerListener markerListener3 = this.listener;
            float rawX = motionevent.getRawX();
            SpeakScreen SpeakScreen3 = (SpeakScreen) markerListener3;
            // The offset is from the touch-down point in pixels and is added to the positions
            // saved at touch-down, not to the current ones.
            float rawX2 = rawX - SpeakScreen3.touchStartX;
            if (this == SpeakScreen3.startMarker) {
                // Dragging the start marker moves both ends by the same offset, keeping the length
                // unless clamping stops one side.
                SpeakScreen3.startPos = SpeakScreen3.clampPosition((int) (SpeakScreen3.touchInitialStartPos + rawX2));
                SpeakScreen3.endPos = SpeakScreen3.clampPosition((int) (rawX2 + SpeakScreen3.touchInitialEndPos));
            } else {
                SpeakScreen3.endPos = SpeakScreen3.clampPosition((int) (rawX2 + SpeakScreen3.touchInitialEndPos));
                // The end marker cannot be dragged before the start.
                if (SpeakScreen3.endPos < SpeakScreen3.startPos) {
                    SpeakScreen3.endPos = SpeakScreen3.startPos;
                }
            }
            SpeakScreen3.updateDisplay();
        }
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setListener(MarkerListener listener2) {
        this.listener = listener2;
    }

    public interface MarkerListener {
    }
}
