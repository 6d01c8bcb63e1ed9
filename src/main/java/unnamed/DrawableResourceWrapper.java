/*
 * Wraps a non-null Drawable as a pool entry whose type is the drawable's concrete class. Size is
 * four bytes per intrinsic pixel with a floor of 1, so 100x50 gives 20000 and a zero or negative
 * product gives 1. Recycling does nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableResourceWrapper extends DrawableResource {
    public DrawableResourceWrapper(Drawable drawable) {
        super(drawable);
    }

    public static PoolEntry wrap(Drawable drawable) {
        if (drawable != null) {
            return new DrawableResourceWrapper(drawable);
        }
        return null;
    }

    @Override
    public Class getType() {
        return this.drawable.getClass();
    }

    @Override
    public int getSize() {
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
    }
}
