/*
 * Creates one animator that slides a view in from the left. translationX runs from minus the root
 * view's width to 0 over 400 ms with a decelerating curve.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import kotlin.jvm.internal.Intrinsics;

public final class SlideInAnimator implements AnimatorFactory {

    @Override
    public Animator[] createAnimators(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        View rootView = view.getRootView();
        Intrinsics.checkNotNullExpressionValue(rootView, "view.rootView");
        // The width is read when the animator is created, so a root with width 0 leaves the view
        // where it is. For example, a width of 1080 starts the view at -1080.
        float rootWidth = (float) rootView.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{-rootWidth, 0.0F});
        Intrinsics.checkNotNullExpressionValue(animator, "animator");
        animator.setDuration(400L);
        // A factor of 1.8 makes the slowdown stronger than the default factor of 1.0.
        animator.setInterpolator(new DecelerateInterpolator(1.8F));
        return new Animator[]{animator};
    }
}
