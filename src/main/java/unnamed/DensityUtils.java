/*
 * Converts dp to pixels using the system display density.
 */
package unnamed;

import android.content.res.Resources;

public abstract class DensityUtils {
    public static int dpToPx(float dp) { // dp转换为px
        Resources resources = Resources.getSystem();
        // Adding 0.5 before truncating rounds the result: 10dp at 2.75 gives 28.
        return (int) ((dp * resources.getDisplayMetrics().density) + 0.5f);
    }
}
