/*
 * Fades a view between transparent and opaque over the given duration, drawing through a hardware
 * layer during each animation.
 */
package unnamed;

import android.view.View;

public class FadeAnimator extends BaseAnimator {

    public FadeAnimator(View view, int duration) {
        super(view, duration);
    }

    @Override
    public void reset() {
        view.setAlpha(0);
    }

    @Override
    public void fadeIn() {
        view.animate().alpha(1).setDuration(duration).withLayer().start();
    }

    @Override
    public void fadeOut() {
        // Does nothing when hidden is set; only fade-out passes through prepareAnimator.
        if (hidden) return;
        prepareAnimator(view.animate().alpha(0).setDuration(duration).withLayer()).start();

    }
}
