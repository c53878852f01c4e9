package c7;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetShape;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class a_2 implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior i;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Assumes a float animator; an int or object animator would throw ClassCastException here.
        float floatValue = (Float) animator.getAnimatedValue();
        MaterialShapeDrawable target = BottomSheetShape.of(i);
        // The drawable may be null, and that frame is then skipped.
        if (target != null) {
            target.setInterpolation(floatValue);
        }
    }

    public a_2(BottomSheetBehavior behavior) {
        i = behavior;
    }
}
