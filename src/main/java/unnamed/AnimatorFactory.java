/*
 * Contract for producing the animators to run against a given view.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public interface AnimatorFactory {
    public Animator[] createAnimators(View view);
}
