/*
 * Window-insets callback for a bottom sheet. When its flag allows, it pads the view's bottom by
 * the mandatory system-gesture inset on top of the padding the view started with.
 */
package c7;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.internal.ViewUtils;

/**
 * Pairs a bottom sheet behavior with a boolean flag for the window-insets callback.
 */
public final class GestureInsetListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final BottomSheetBehavior behavior;
    public final boolean padAboveGestures;

    public GestureInsetListener(BottomSheetBehavior behavior, boolean padAboveGestures) {
        this.behavior = behavior;
        this.padAboveGestures = padAboveGestures;
    }

    /**
     * With the flag set, and the behavior not ignoring the gesture inset, the sheet keeps its content above the
     * system gesture area at its bottom.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        if (padAboveGestures && !behavior.isGestureInsetBottomIgnored()) {
            int gestureBottom = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures()).bottom;
            // Adding to initialPadding rather than to the current padding keeps repeated calls
            // from stacking: 16 px plus a 48 px inset gives 64, and a second pass still gives 64.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), initialPadding.bottom + gestureBottom);
        }
        // The insets go back unconsumed, so children still receive them.
        return insets;
    }
}
