/*
 * Identity transformation shared through one static instance: transform returns the given resource
 * unchanged and adds nothing to a disk cache key digest.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;

public final class UnitTransformation implements Transformation {

    public static final Transformation instance = new UnitTransformation();

    public static UnitTransformation get() {
        return (UnitTransformation) instance;
    }

    @Override // unnamed.Transformation
    public PoolEntry transform(Context context, PoolEntry resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Leaving the digest untouched means applying this transformation changes no cache key.
     */
    @Override // unnamed.Transformation
    public void updateDiskCacheKey(MessageDigest digest) {
    }
}
