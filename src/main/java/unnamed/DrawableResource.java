/*
 * Base resource wrapping a non-null drawable; it hands out drawables and warms bitmaps before
 * drawing.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableResource implements PoolEntry, Callback2 {
  protected final Drawable drawable;

  protected DrawableResource(Drawable drawable) {
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  public final Drawable get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    // A drawable with constant state yields a new instance sharing that state on each call;
    // without one, the same drawable is returned.
    return constantState == null ? drawable : constantState.newDrawable();
  }

  @Override
  public void execute() {
    // Only bitmap and animated drawables are prepared, the animated one through its first frame;
    // other types do nothing.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof AnimatedDrawable) {
      ((AnimatedDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
