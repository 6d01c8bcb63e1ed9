/*
 * Reads and writes integer settings in the private SharedPreferences file named "app", so every
 * caller of these helpers shares one key space.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AppPrefs {
    private static final String APP_PREFERENCES = "app";

    public static int getPrefInt(Context paramContext, String paramString, int defaultValue) {
        return paramContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).getInt(paramString, defaultValue);
    }

    public static void putPrefInt(Context paramContext, String paramString, int paramInt) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).edit();
        localEditor.putInt(paramString, paramInt);
        // commit writes to disk synchronously before returning, and its success flag is dropped
        // here.
        localEditor.commit();
    }
}
