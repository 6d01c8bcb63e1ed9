/*
 * Writes the given colour mode straight into the Configuration's colorMode field.
 */
package unnamed;

import android.content.res.Configuration;

public abstract class ColorModeCompat {
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
