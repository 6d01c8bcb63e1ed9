/*
 * Encodes a drawable-backed resource to a file. It takes the Bitmap out of the BitmapDrawable,
 * wraps it as a BitmapResource tied to the bitmap pool, and delegates both the write and the
 * encode strategy to the wrapped encoder.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class BitmapDrawableEncoder implements ResourceEncoder {
    public final BitmapPool bitmapPool;
    public final ResourceEncoder encoder;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder resourceEncoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = resourceEncoder;
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        return encodeDrawable((Resource) obj, file, options);
    }

    public boolean encodeDrawable(Resource resource, File file, Options options) {
        // Throws ClassCastException if the resource holds anything other than a BitmapDrawable.
        return this.encoder.encode(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), this.bitmapPool), file, options);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return this.encoder.getEncodeStrategy(options);
    }
}
