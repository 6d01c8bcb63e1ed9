/*
 * Animator factory that grows a view from a starting scale to full size: createAnimators returns a
 * pair of X and Y scale animators with the same 300 ms decelerating timing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScaleInAnimation implements AnimatorFactory {
    public static final Companion Companion = new Companion(null);
    public final float scale;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // Falls back to a scale of 0.5 when bit 0 of the mask is set
    public ScaleInAnimation(float f, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // With mask 1 the scale is 0.5 whatever f is; with mask 0, f is kept.
        this((i & 1) != 0 ? 0.5f : f);
    }

    /**
     * scale is the starting factor on both axes; 1.0 gives no visible change, and values above 1
     * make the view shrink back to normal size.
     */
    public ScaleInAnimation(float f) {
        this.scale = f;
    }

    @Override
    public Animator[] createAnimators(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{this.scale, 1.0f});
        Intrinsics.checkNotNullExpressionValue(scaleX, "scaleX");
        scaleX.setDuration(300L);
        scaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{this.scale, 1.0f});
        Intrinsics.checkNotNullExpressionValue(scaleY, "scaleY");
        scaleY.setDuration(300L);
        scaleY.setInterpolator(new DecelerateInterpolator());
        return new Animator[]{scaleX, scaleY};
    }
}
