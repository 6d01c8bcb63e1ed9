/*
 * Copies a Bitmap.Config into the outConfig field of a BitmapFactory.Options through a static
 * helper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapOptions2 {

    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config bitmapConfig) {
        options.outConfig = bitmapConfig;
    }

}
