/*
 * Focusable image that serves as the start or end marker on a SpeakScreen and moves by D-pad keys
 * or by dragging. Its listener is cast to SpeakScreen. The view writes that screen's startPos and
 * endPos directly, bounds them with clampPosition or maxPos, and then calls updateStartMarker or
 * updateEndMarker and updateDisplay. It works out which marker it is by comparing itself with the
 * screen's startMarker and endMarker. Held keys move it faster, and it sets the screen's keyDown
 * and touchDragging flags while a key or drag is in progress.
 */
package com.pelvolix.name.marks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelvolix.name.recorder.files.SpeakScreen;

public class MarkerView extends AppCompatImageView {
    /**
     * Must be a SpeakScreen; it stays null until setListener is called, and the touch handler
     * dereferences it without a check.
     */
    public MarkerListener listener = null;
    /**
     * Counts key-down events since the last key-up and sets the step size.
     */
    public int keyRepeatCount = 0;

    public MarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFocusable(true);
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is reported, and it is reported before the default focus handling
        // runs.
        if (gainFocus) {
            MarkerListener markerListener = this.listener;
            if (markerListener != null) {
                SpeakScreen screen = (SpeakScreen) markerListener;
                screen.onMarkerFocus(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The step grows with the number of repeated key presses.
        int step = (int) Math.sqrt(++this.keyRepeatCount / 2 + 1);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                SpeakScreen screen = (SpeakScreen) markerListener;
                screen.keyDown = true;
                // The end moves by however far the start actually moved after clamping, so the
                // selection keeps its length; start 10, end 50 and step 2 give start 8 and end 48.
                if (this == screen.startMarker) {
                    int oldStart = screen.startPos;
                    screen.startPos = screen.clampPosition(screen.startPos - step);
                    screen.endPos = screen.clampPosition(screen.endPos - (oldStart - screen.startPos));
                    screen.updateStartMarker();
                }
                if (this == screen.endMarker) {
                    // When the markers coincide, both move together so the end cannot drop below
                    // the start.
                    if (screen.endPos == screen.startPos) {
                        screen.endPos = screen.startPos = screen.clampPosition(screen.startPos -step);
                    } else {
                        screen.endPos = screen.clampPosition(screen.endPos - step);
                    }
                    screen.updateEndMarker();
                }
                screen.updateDisplay();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                SpeakScreen screen = (SpeakScreen) markerListener;
                screen.keyDown = true;
                if (this == screen.startMarker) {
                    int oldStart = screen.startPos;
                    // Moving right is capped at maxPos instead of going through clampPosition.
                    screen.startPos = oldStart+step;
                    if (screen.startPos > screen.maxPos) {
                        screen.startPos = screen.maxPos;
                    }
                    screen.endPos += screen.startPos - oldStart;
                    if (screen.endPos > screen.maxPos) {
                        screen.endPos = screen.maxPos;
                    }
                    screen.updateStartMarker();
                }
                if (this == screen.endMarker) {
                    int newEnd = screen.endPos+step;
                    screen.endPos = newEnd;
                    if (newEnd > screen.maxPos) {
                        screen.endPos = screen.maxPos;
                    }
                    screen.updateEndMarker();
                }
                screen.updateDisplay();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            }
        }
        // Without a listener every key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key resets the acceleration and clears keyDown.
        this.keyRepeatCount = 0;
        if (this.listener != null) {
            SpeakScreen screen = (SpeakScreen) this.listener;
            screen.keyDown = false;
            screen.updateDisplay();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returning true consumes every touch, so the whole gesture comes to this view.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Positions are captured at touch-down so each move applies the total offset from that
            // point instead of adding up deltas.
            requestFocus();
            SpeakScreen screen = (SpeakScreen) this.listener;
            screen.touchDragging = true;
            screen.touchStartX = event.getRawX();
            screen.touchInitialStartPos = screen.startPos;
            screen.touchInitialEndPos = screen.endPos;
        } else if (action == MotionEvent.ACTION_UP) {
            SpeakScreen screen = (SpeakScreen) this.listener;
            screen.touchDragging = false;
            // Any marker other than startMarker is treated as the end marker.
            if (this == screen.startMarker) {
                screen.updateStartMarker();
            } else {
                screen.updateEndMarker();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            SpeakScreen screen = (SpeakScreen) this.listener;
            // Raw screen X is used, so the pixel offset is added to the positions unscaled;
            // touch-down at 200 with start 100 and end 300, then a move to 150, gives start 50 and
            // end 250.
            float offset = event.getRawX() - screen.touchStartX;
            if (this == screen.startMarker) {
                screen.startPos = screen.clampPosition((int) (screen.touchInitialStartPos + offset));
                // Each end is clamped separately, so near a bound the selection can shrink.
                screen.endPos = screen.clampPosition((int) (offset + screen.touchInitialEndPos));
            } else {
                screen.endPos = screen.clampPosition((int) (offset + screen.touchInitialEndPos));
                // Dragging the end marker alone never puts it before the start.
                if (screen.endPos < screen.startPos) {
                    screen.endPos = screen.startPos;
                }
            }
            screen.updateDisplay();
        }
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public interface MarkerListener {
    }
}
