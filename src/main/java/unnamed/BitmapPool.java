/*
 * Declares a bitmap pool: callers offer bitmaps, obtain them by two ints and a Bitmap.Config, and
 * compute keys and sizes.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    String createKey(int i, int i2, Bitmap.Config config);

    int sizeOf(Bitmap bitmap);

    void offer(Bitmap bitmap);

    Bitmap obtain(int i, int i2, Bitmap.Config config);

    String keyOf(Bitmap bitmap);

    Bitmap removeLast();
}
