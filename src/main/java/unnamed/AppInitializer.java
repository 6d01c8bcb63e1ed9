package unnamed;

import android.content.Context;
import android.text.TextUtils;

public abstract class AppInitializer {
    /**
     * The body is empty, so calling this has no effect.
     */
    public static void prepare() {
    }

    /**
     * Throws if getAppIds returns an empty array, because index 0 is read.
     */
    public static void checkFirstEntry(Context context) {
        // The result of the check is not used.
        TextUtils.isEmpty(AppConfig.getAppIds()[0]);
    }
}
