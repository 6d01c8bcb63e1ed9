/*
 * Image target that shows its resource in the wrapped ImageView by casting it to a Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends AnimatableImageTarget {
    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResourceInternal(Object resource) {
        // A resource that is not a Drawable fails here with ClassCastException.
        setDrawable((Drawable) resource);
    }

    public void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }
}
