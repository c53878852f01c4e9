/*
 * Accessibility command bound to one BottomSheetBehavior state; performing it asks the behavior
 * for that state.
 */
package c7;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class SetStateAction implements AccessibilityViewCommand {
    public final BottomSheetBehavior behavior;
    /**
     * A state value passed straight to setState and not checked here.
     */
    public final int state;

    public SetStateAction(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Calls setState on the behavior with the stored state and always reports the action as handled.
     */
    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        behavior.setState(state);
        return true;
    }
}
