package c7;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class c_2 implements AccessibilityViewCommand {
    public final BottomSheetBehavior b;
    public final int a;

    public c_2(BottomSheetBehavior behavior, int value) {
        b = behavior;
        a = value;
    }

    /**
     * Calls setState on the behavior with the stored int and always reports the action as handled.
     */
    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        b.setState(a);
        return true;
    }
}
