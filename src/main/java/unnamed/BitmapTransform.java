/*
 * Applies a bitmap transformation to an animated drawable by running it on the first frame, then
 * storing the transformation and the transformed frame on the drawable. The disk cache key,
 * equality and hash all come from the wrapped transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public class BitmapTransform implements ImageTransformation {
  private final ImageTransformation wrapped;

  public BitmapTransform(ImageTransformation transformation) {
    this.wrapped = Preconditions.checkNotNull(transformation);
  }

  @Override
  public PoolEntry transform(
      Context context, PoolEntry resource, int outWidth, int outHeight) {
    AnimatedDrawable animatedDrawable = (AnimatedDrawable) resource.get();
    BitmapPool2 bitmapPool = Glide.get(context).getBitmapPool();

    PoolEntry initialBitmapResource = new BitmapResource(animatedDrawable.getFirstFrame(), bitmapPool);
    PoolEntry result = wrapped.transform(context, initialBitmapResource, outWidth, outHeight);
    // The temporary first-frame resource is recycled only when the wrapped transformation returned
    // a different resource; if it returned the same one, that object is the result still in use.
    if (!initialBitmapResource.equals(result)) {
      initialBitmapResource.recycle();
    }

    Bitmap transformedFirstFrame = (Bitmap) result.get();
    animatedDrawable.setFrameTransformation(wrapped, transformedFirstFrame);
    // The original resource is returned, because the drawable itself now carries the
    // transformation.
    return resource;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    wrapped.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof BitmapTransform) {
      BitmapTransform other = (BitmapTransform) o;
      return wrapped.equals(other.wrapped);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }
}
