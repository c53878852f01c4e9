/*
 * Animator listener that feeds each animated float into the shape drawable that
 * BottomSheetShape.of returns for the behavior, looking the drawable up again on every frame.
 */
package c7;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetShape;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class ShapeInterpolationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Assumes a float animator; an int or object animator would throw ClassCastException here.
        float interpolation = (Float) animator.getAnimatedValue();
        // Fetched on each frame rather than cached, so a drawable replaced during the animation
        // still receives the value.
        MaterialShapeDrawable target = BottomSheetShape.of(behavior);
        // The drawable may be null, and that frame is then skipped.
        if (target != null) {
            target.setInterpolation(interpolation);
        }
    }

    public ShapeInterpolationListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}
