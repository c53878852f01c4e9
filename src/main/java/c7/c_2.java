package c7;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import q0.j_2;

public final class c_2 implements j_2 {
    public final BottomSheetBehavior b;
    public final int a;

    public c_2(BottomSheetBehavior behavior, int value) {
        b = behavior;
        a = value;
    }

    /**
     * Calls B on the behavior with the stored int and always reports the action as handled.
     */
    @Override
    public final boolean a(View view) {
        b.B(a);
        return true;
    }
}
