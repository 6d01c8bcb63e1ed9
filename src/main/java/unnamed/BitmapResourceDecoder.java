/*
 * Wraps a Bitmap that is already decoded as a PoolEntry, with no decoding step. canHandle always
 * accepts, and decodeResource ignores width, height and options and returns the same bitmap inside
 * a BitmapResource. Both entry points cast the source to Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapResourceDecoder implements ResourceDecoder {

    public static final class BitmapResource implements PoolEntry {

        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap get() {
            return this.bitmap;
        }

        @Override
        public int getSize() {
            // The reported size is the bitmap's byte size as computed by
            // MainThreadPoster.getBitmapByteSize.
            return MainThreadPoster.getBitmapByteSize(this.bitmap);
        }

        @Override
        public void recycle() {

        }

        @Override
        public Class getType() {
            return Bitmap.class;
        }
    }

    @Override
    public boolean canHandle(Object source, Options options) {
        // The cast runs before canDecodeBitmap, so a source that is not a Bitmap throws
        // ClassCastException rather than returning false.
        return this.canDecodeBitmap((Bitmap) source, options);
    }

    @Override
    public PoolEntry decodeResource(Object source, int width, int height, Options options) {
        return this.decodeBitmap((Bitmap) source, width, height, options);
    }

    public boolean canDecodeBitmap(Bitmap bitmap, Options options) {
        return true;
    }

    public PoolEntry decodeBitmap(Bitmap bitmap, int width, int height, Options options) {
        return new BitmapResource(bitmap);
    }
}
