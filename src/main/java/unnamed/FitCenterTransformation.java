/*
 * Bitmap transformation that hands resizing to CenterInsideUtils.fitCenter with the given pool and
 * target size. Every instance is equal to every other, shares one fixed hash and feeds the same
 * fixed ID bytes into cache-key digests.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class FitCenterTransformation extends Transformation {

    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(CacheKey.CHARSET);

    @Override
    public Bitmap transform(BitmapPool2 bitmapPool, Bitmap toTransform, int width, int height) {
        return CenterInsideUtils.fitCenter(bitmapPool, toTransform, width, height);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        // Type is the only test because instances hold no state of their own.
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        // Constant because equals treats all instances as one value.
        return 1572326941;
    }
}
