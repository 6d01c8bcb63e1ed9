/*
 * A Glide bitmap transformation that passes scaling to CenterInsideUtils.centerInside and feeds a
 * fixed ID string into the disk cache key. All instances are interchangeable: equals accepts any
 * CenterInside, and hashCode returns one constant.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * Transformation that applies center-inside scaling.
 */
public class CenterInside extends Transformation {
    public static final byte[] ID =
            "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return CenterInsideUtils.centerInside(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterInside;
    }

    @Override
    public int hashCode() {
        return -670243078;
    }
}
