package c7;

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
}
