package c7;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import o7.s_2;

/**
 * Pairs a bottom sheet behavior with a boolean flag for the s_2.a_2 callback.
 */
public final class b_2 implements s_2.a_2 {
    public final BottomSheetBehavior b;
    public final boolean a;

    public b_2(BottomSheetBehavior behavior, boolean value) {
        b = behavior;
        a = value;
    }
}
