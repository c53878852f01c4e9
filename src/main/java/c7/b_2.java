package c7;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.internal.ViewUtils;

/**
 * Pairs a bottom sheet behavior with a boolean flag for the window-insets callback.
 */
public final class b_2 implements ViewUtils.OnApplyWindowInsetsListener {
    public final BottomSheetBehavior b;
    public final boolean a;

    public b_2(BottomSheetBehavior behavior, boolean value) {
        b = behavior;
        a = value;
    }

    /**
     * With the flag set, and the behavior not ignoring the gesture inset, the sheet keeps its content above the
     * system gesture area at its bottom.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        if (a && !b.isGestureInsetBottomIgnored()) {
            int gestureBottom = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures()).bottom;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), initialPadding.bottom + gestureBottom);
        }
        return insets;
    }
}
