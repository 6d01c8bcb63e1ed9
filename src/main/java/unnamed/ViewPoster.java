/*
 * Posts a Runnable to run on the view's next animation frame; postOnAnimationSafe only delegates
 * to postOnAnimation.
 */
package unnamed;

import android.view.View;

public abstract class ViewPoster {
    public static void postOnAnimationSafe(View view, Runnable action) {
        postOnAnimation(view, action);
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
