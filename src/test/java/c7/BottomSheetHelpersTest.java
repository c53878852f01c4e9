/*
 * Tests two bottom-sheet helpers. ShapeInterpolationListener passes an animator's value to the
 * sheet's shape drawable. GestureInsetListener pads a view by the system gesture inset, depending
 * on its flag.
 */
package c7;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetHelpersTest {
    @Test
    public void animatorUpdateMovesTheSheetShapeInterpolation() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A MaterialComponents theme and a shapeAppearance attribute make the behavior build a
        // MaterialShapeDrawable for the sheet.
        context.setTheme(R.style.Theme_MaterialComponents_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shapeAppearance, "@style/ShapeAppearance.MaterialComponents.LargeComponent").build();
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>(context, attrs);
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View sheet = new FrameLayout(context);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(400, 300);
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Laying out the coordinator runs the behavior's onLayoutChild, which puts that drawable
        // behind the sheet; the cast below relies on this.
        parent.layout(0, 0, 400, 800);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes the animator linear, so at fraction 0.25 its animated value is
        // also 0.25.
        animator.setInterpolator(null);
        animator.setCurrentFraction(0.25f);
        new ShapeInterpolationListener(behavior).onAnimationUpdate(animator);
        assertEquals(0.25f, ((MaterialShapeDrawable) sheet.getBackground()).getInterpolation(), 0.001f);
    }

    @Test
    public void insetsListenerPadsAboveTheGestureAreaOnlyWhenFlagged() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Only the mandatory system gesture inset is set: 48 px at the bottom.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 48)).build();
        View flagged = new View(context);
        // doOnApplyWindowInsets hands the listener the view's starting padding when insets are
        // dispatched.
        ViewUtils.doOnApplyWindowInsets(flagged, new GestureInsetListener(new BottomSheetBehavior<>(), true));
        ViewCompat.dispatchApplyWindowInsets(flagged, insets);
        // When flagged, bottom padding becomes the 48 px gesture inset.
        assertEquals(48, flagged.getPaddingBottom());

        View plain = new View(context);
        ViewUtils.doOnApplyWindowInsets(plain, new GestureInsetListener(new BottomSheetBehavior<>(), false));
        ViewCompat.dispatchApplyWindowInsets(plain, insets);
        // When not flagged, the inset is ignored and padding stays 0.
        assertEquals(0, plain.getPaddingBottom());
    }
}
