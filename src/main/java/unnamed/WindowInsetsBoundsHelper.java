/*
 * Builds a WindowInsetsAnimation.Bounds, passing the two Insets to its constructor as the lower
 * and upper bound, in that order.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class WindowInsetsBoundsHelper
{
    public static WindowInsetsAnimation.Bounds createBounds(Insets insets, Insets insets2)
    {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }
}
