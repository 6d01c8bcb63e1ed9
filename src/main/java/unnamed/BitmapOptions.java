package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapOptions {

    /**
     * Sets the preferred {@link ColorSpace color space} for decoding the bitmap.
     *
     * @param inPreferredColorSpace The preferred {@link ColorSpace} to decode the bitmap in.
     */
    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        // Needs API 26 or later, where ColorSpace and this Options field exist.
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

}
