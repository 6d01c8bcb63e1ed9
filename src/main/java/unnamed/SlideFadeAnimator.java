/*
 * Slides a tooltip view in from one side while fading it in, and reverses that to hide it. prepare
 * has to run first, once the view is measured: it records the current translation as the shown
 * position, makes the view transparent, moves it off by its measured size and records that as the
 * hidden position. show and hide then animate between those two points with the same interpolator
 * and duration.
 */
package unnamed;

import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SlideFadeAnimator extends AnimatorBase {
    public float hiddenX;
    public float hiddenY;
    public float shownX;
    public float shownY;

    public SlideFadeAnimator(View tooltipView, int arrowDirection, AnimationListener listener) {
        super(tooltipView, arrowDirection, listener);
    }

    @Override
    public void hide() {
        // Does nothing once the base class's hidden flag is set; unlike show, it wraps the
        // animator with withListener so the base class's listener is attached.
        if (!this.hidden) {
            withListener(this.view.animate().translationX(this.hiddenX).translationY(this.hiddenY).alpha(0.0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(this.duration).withLayer()).start();
        }
    }

    @Override
    public void show() {
        // Starts from the offset and zero alpha left by prepare and moves back to the recorded
        // shown translation at full alpha.
        this.view.animate().translationX(this.shownX).translationY(this.shownY).alpha(1.0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(this.duration).withLayer().start();
    }

    @Override
    public void prepare() {
        // The shown position is captured before the offset changes the translation.
        this.shownX = this.view.getTranslationX();
        this.shownY = this.view.getTranslationY();
        this.view.setAlpha(0.0f);
        applyOffscreenOffset();
        // The offset sets an absolute translation rather than adding to the shown one: with shownX
        // 10 and a measured width of 200 sliding from the left, hiddenX becomes -200.
        this.hiddenX = this.view.getTranslationX();
        this.hiddenY = this.view.getTranslationY();
    }

    // Shifts the view by its measured size towards the side it slides in from
    public final void applyOffscreenOffset() {
        // Any other direction leaves translation unchanged, so hidden equals shown and only alpha
        // animates.
        switch (this.direction) {
            case TranslateAlphaFromLeft:
                this.view.setTranslationX(-((float) this.view.getMeasuredWidth()));
                return;

            case TranslateAlphaFromTop:
                this.view.setTranslationY(-((float) this.view.getMeasuredHeight()));
                return;

            case TranslateAlphaFromRight:
                this.view.setTranslationX((float) this.view.getMeasuredWidth());
                return;

            case TranslateAlphaFromBottom:
                this.view.setTranslationY((float) this.view.getMeasuredHeight());
                return;

            default:
                return;
        }
    }
}
