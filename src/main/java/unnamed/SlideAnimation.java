/*
 * Moves a view between its recorded translation and an offset that puts it just past one edge of
 * its parent; the inherited direction chooses the edge. recordTranslation must run first: it saves
 * the current translation as the end values, moves the view past the edge, and saves that position
 * as the start values. animateIn animates toward a freshly computed edge offset and reports
 * through attachListener. animateOut animates back to the saved end values.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SlideAnimation extends BaseAnimator {

    public float endTranslationY;
    public float startTranslationY;
    public float endTranslationX;
    public float startTranslationX;
    /**
     * When true, recordTranslation does nothing, so start and end keep whatever values they held
     * (0 on a fresh instance).
     */
    public boolean skipAnimation = false;

    public SlideAnimation(View targetView, int duration, AnimationListener animationListener) {
        super(targetView, duration, animationListener);

    }


    /**
     * 把view移动到屏幕外的起始位置
     */
    private void setInitialTranslation() {
        // Offsets come from layout positions, so the view must already be laid out and its parent
        // must be a View. From the left, a view with left 100 and right 300 gets translationX -300
        // and spans -200..0. From the right, in a parent 1080 wide, it gets 980 and starts at
        // 1080. A direction without a case leaves the view where it is.
        switch (direction) {
            case TranslateFromLeft:
                targetView.setTranslationX(-targetView.getRight());
                break;
            case TranslateFromTop:
                targetView.setTranslationY(-targetView.getBottom());
                break;
            case TranslateFromRight:
                targetView.setTranslationX(((View) targetView.getParent()).getMeasuredWidth() - targetView.getLeft());
                break;

            case TranslateFromBottom:
                targetView.setTranslationY(((View) targetView.getParent()).getMeasuredHeight() - targetView.getTop());
                break;
        }
    }


    @Override
    public void animateIn() {
        // A cancelled animator starts nothing here; animateOut has no such check.
        if (!isCancelled) {
            ViewPropertyAnimator viewPropertyAnimator = null;
            switch (direction) {
                case TranslateFromLeft:
                    startTranslationX = -targetView.getRight();
                    viewPropertyAnimator = targetView.animate().translationX(startTranslationX);
                    break;
                case TranslateFromTop:
                    startTranslationY = -targetView.getBottom();
                    viewPropertyAnimator = targetView.animate().translationY(startTranslationY);
                    break;
                case TranslateFromRight:
                    startTranslationX = ((View) targetView.getParent()).getMeasuredWidth() - targetView.getLeft();
                    viewPropertyAnimator = targetView.animate().translationX(startTranslationX);
                    break;

                case TranslateFromBottom:
                    startTranslationY = ((View) targetView.getParent()).getMeasuredHeight() - targetView.getTop();
                    viewPropertyAnimator = targetView.animate().translationY(startTranslationY);
                    break;
                default:
                    break;
            }
            if (viewPropertyAnimator != null) {
                // The in-move uses 80% of duration, so 500 becomes 400, and it is the only move
                // that gets the listener attached.
                attachListener(viewPropertyAnimator.setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration((long) (duration * 0.8))
                        .withLayer())
                        .start();
            }

        }

    }


    @Override
    public void animateOut() {
        ViewPropertyAnimator viewPropertyAnimator = null;
        switch (direction) {
            case TranslateFromLeft:
                viewPropertyAnimator = targetView.animate().translationX(endTranslationX);
                break;
            case TranslateFromTop:
                viewPropertyAnimator = targetView.animate().translationY(endTranslationY);
                break;
            case TranslateFromRight:
                viewPropertyAnimator = targetView.animate().translationX(endTranslationX);
                break;
            case TranslateFromBottom:
                viewPropertyAnimator = targetView.animate().translationY(endTranslationY);
                break;
            default:
                break;
        }

        // The out-move runs for the full duration with no listener, and nothing starts for a
        // direction outside the four cases.
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(duration)
                    .withLayer()
                    .start();
        }
    }

    /**
     * 在开始浮现动画之前，先记录一次控件最后的位置，用于退场的时候使用。
     */
    @Override
    public void recordTranslation() {
        if (!skipAnimation) {
            endTranslationX = targetView.getTranslationX();
            endTranslationY = targetView.getTranslationY();
            // The end values must be read before setInitialTranslation moves the view; otherwise
            // they would record the off-edge position.
            setInitialTranslation();
            startTranslationX = targetView.getTranslationX();
            startTranslationY = targetView.getTranslationY();
            Log.e("tag", "endTranslationY: " + endTranslationY + "  startTranslationY: " + startTranslationY + "   duration: " + duration);
        }


    }

}
