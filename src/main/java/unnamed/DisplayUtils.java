package unnamed;

import android.content.Context;

/**
 * Screen size, orientation and dp conversion under the names some callers use; each hands on to
 * AppUtils2.
 */
public abstract class DisplayUtils {

    public static boolean isPortrait() {
        return AppUtils2.isPortrait();
    }

    public static int getScreenWidth() {
        return AppUtils2.getScreenWidth();
    }

    public static int getScreenHeight() {
        return AppUtils2.getScreenHeight();
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils2.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils2.dpToPx(context, dp);
    }
}
