/*
 * Lays out two children and moves the second one vertically by slideOffset. onMeasure gives the
 * panel the full size and the first child the height left above the drag view, and onLayout puts
 * the panel's top at slideOffset times slideRange. A touch goes through onInterceptTouchEvent and
 * then onTouchEvent, which share the state that startTouch resets on each down. Moves change the
 * offset through setOffset, and a release settles it through slideTo, which also updates
 * slideState and tells the listener. setDragView must name a descendant of this view, because
 * offsetDescendantRectToMyCoords throws for any other view.
 */
package com.dralatro.status1.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A panel that slides up over the screen. The first child is the screen, the second the panel;
 * while collapsed only the panel's drag view (its header) shows, under the screen. Dragging the
 * drag view moves the panel and, let go, it settles open or closed; tapping it opens or closes it.
 * The slide offset runs from 0 (expanded) to 1 (collapsed).
 */
public class VerticalSlidingPanel extends ViewGroup {

    /**
     * This class only ever sets EXPANDED or COLLAPSED.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN
    }

    /**
     * Only onPanelExpanded and onPanelCollapsed are called here, and each gets the second child.
     */
    public interface PanelSlideListener {
        void onPanelAnchored(View panel);

        void onPanelShown(View panel);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);
    }

    /**
     * Only slideTo keeps this in step with slideOffset. During a drag the offset changes through
     * setOffset, and the state waits until release.
     */
    public PanelState slideState = PanelState.COLLAPSED;
    /** While true the panel stays where it is. */
    public boolean slideBlocked;
    /**
     * Starts at 1, so the panel starts collapsed, in step with slideState.
     */
    public float slideOffset = 1f;

    private View dragView;
    private boolean dragViewTouchEvents;
    private PanelSlideListener panelSlideListener;
    private final int touchSlop;
    /**
     * True only while the current gesture began on the visible drag view of an unblocked panel.
     * downY and downOffset record the finger's y and the offset at that down, so a drag moves the
     * panel relative to where it started.
     */
    private boolean touchOnDragView;
    private boolean dragging;
    private float downY;
    private float downOffset;

    public VerticalSlidingPanel(Context context) {
        this(context, null);
    }

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSlidingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A finger must move farther than this many pixels before the gesture counts as a drag. A
        // release below it counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the views inside the drag view get touches too (else every touch there drags). */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        dragView = view;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    /** Moves the panel to the offset: 0 expands it, 1 collapses it. */
    public void slideTo(float offset) {
        // A blocked panel changes nothing: not its offset, not its state, not the listener.
        if (slideBlocked) {
            return;
        }
        setOffset(offset);
        // A partial offset keeps the old state. For example, 0.3 after an expand stays EXPANDED,
        // so the listener is only told when an end is reached and the state actually changes.
        PanelState state = slideOffset == 0f ? PanelState.EXPANDED : slideOffset == 1f ? PanelState.COLLAPSED : slideState;
        if (state != slideState) {
            slideState = state;
            if (panelSlideListener != null && getChildCount() > 1) {
                if (state == PanelState.EXPANDED) {
                    panelSlideListener.onPanelExpanded(getChildAt(1));
                } else {
                    panelSlideListener.onPanelCollapsed(getChildAt(1));
                }
            }
        }
    }

    private void setOffset(float offset) {
        // Clamps into 0..1: 1.4 becomes 1 and -0.2 becomes 0. requestLayout makes onLayout place
        // the panel at the new offset.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
    }

    private int collapsedHeight() {
        // Reads the measured height, so it is 0 until the drag view has been measured.
        return dragView != null ? dragView.getMeasuredHeight() : 0;
    }

    private int slideRange() {
        // The floor of 1 keeps the division in onTouchEvent away from zero when the view is no
        // taller than the drag view. Example: a height of 1000 with a drag view of 120 gives 880.
        return Math.max(1, getMeasuredHeight() - collapsedHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 1) {
            // The panel is measured first, so collapsedHeight already holds the drag view's new
            // height when the first child is sized below.
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 0) {
            // With 1000 and 120, the first child gets 880 px, so it ends where the collapsed
            // panel's drag view begins.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - collapsedHeight()), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            // The first child stays at the top-left and never moves with the slide.
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            // With a range of 880, offset 0.5 puts the top at 440, and offset 1 puts it at 880, so
            // only the drag view shows. The panel is the later child, so it is drawn over the
            // first.
            int top = Math.round(slideOffset * slideRange());
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    private boolean isOnDragView(MotionEvent event) {
        // A hidden or gone drag view never starts a gesture.
        if (dragView == null || dragView.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        dragView.getDrawingRect(rect);
        // The drag view's rectangle starts in its own coordinates. It is converted to this view's
        // coordinates, the same ones the event uses.
        offsetDescendantRectToMyCoords(dragView, rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private void startTouch(MotionEvent event) {
        // On a blocked panel the whole gesture is ignored, because every later step checks
        // touchOnDragView.
        touchOnDragView = !slideBlocked && isOnDragView(event);
        dragging = false;
        downY = event.getY();
        downOffset = slideOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                // When the drag view's children should not get touches, the panel takes the
                // gesture at its down. Otherwise the children get it until a move passes the slop,
                // and then the panel steals the rest. startTouch runs here so the values are set
                // even when onTouchEvent never sees the down.
                return touchOnDragView && !dragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                if (touchOnDragView && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                // Returning false lets go of touches that did not start on the drag view.
                return touchOnDragView;
            case MotionEvent.ACTION_MOVE:
                if (!touchOnDragView) {
                    return false;
                }
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Example: starting at 1 and moving 440 px up in a range of 880 gives 1 +
                    // (-440/880) = 0.5. Moving down raises the offset toward collapsed.
                    setOffset(downOffset + (event.getY() - downY) / slideRange());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchOnDragView) {
                    if (dragging) {
                        // After a drag the panel snaps to the nearer end. Exactly 0.5 collapses.
                        slideTo(slideOffset < 0.5f ? 0f : 1f);
                    } else {
                        // A tap toggles the panel. EXPANDED collapses, and any other state
                        // expands.
                        slideTo(slideState == PanelState.EXPANDED ? 1f : 0f);
                    }
                }
                touchOnDragView = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps to an end, but a cancelled tap does not toggle.
                if (touchOnDragView && dragging) {
                    slideTo(slideOffset < 0.5f ? 0f : 1f);
                }
                touchOnDragView = false;
                return true;
            default:
                // Any other action, such as a second pointer, is kept only while the gesture
                // belongs to the drag view.
                return touchOnDragView;
        }
    }
}
