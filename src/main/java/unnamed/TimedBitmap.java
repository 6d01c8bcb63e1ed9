/*
 * Pairs a Bitmap with a caller-supplied long timestamp; both are public fields and are also
 * exposed through getters.
 */
package unnamed;

import android.graphics.Bitmap;

public class TimedBitmap {

    public Bitmap bitmap;

    public long timestamp;

    public TimedBitmap(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
