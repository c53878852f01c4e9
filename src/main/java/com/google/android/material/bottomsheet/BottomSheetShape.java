/*
 * Sits in the library's own package so it can call the package-private getMaterialShapeDrawable,
 * and returns its result as it is.
 */
package com.google.android.material.bottomsheet;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Hands c7.ShapeInterpolationListener the shape drawable that BottomSheetBehavior keeps behind its
 * package-private getter.
 */
public final class BottomSheetShape {
    /**
     * Only a holder of the static method, so it has no instances.
     */
    private BottomSheetShape() {
    }

    public static MaterialShapeDrawable of(BottomSheetBehavior<?> behavior) {
        return behavior.getMaterialShapeDrawable();
    }
}
