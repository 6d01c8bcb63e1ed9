/*
 * Supplies one animator that slides a view in from the right: it starts at an offset equal to the
 * root view's width and decelerates to its resting position over 400 ms.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class SlideInAnimator2 implements AnimatorFactory {
    @Override
    public Animator[] createAnimators(View view) {
        // The width is read at call time, so a root view that has not been laid out gives 0 and no
        // visible slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0.0f);
        animator.setDuration(400L);
        animator.setInterpolator(new DecelerateInterpolator(1.8f));
        return new Animator[]{animator};
    }
}
