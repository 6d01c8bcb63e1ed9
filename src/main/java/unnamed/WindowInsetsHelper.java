package unnamed;

import android.view.WindowInsets;

/**
 * Wraps the platform WindowInsets.Builder copy constructor, which gives a builder seeded with
 * existing insets.
 */
public abstract class WindowInsetsHelper {

    public static WindowInsets.Builder createInsetsBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }
}
