/*
 * Wraps one private SharedPreferences file, named in the constructor, with typed getters that take
 * a default and setters that each write one key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PayPalPreferences {
    public final Context appContext;
    public final SharedPreferences preferences;

    public PayPalPreferences(Context context) {
        // The application context is kept, so holding an instance does not keep an Activity alive.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("PayPalOTC", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return appContext;
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }



    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }



    /**
     * apply makes the value readable at once and writes it to disk in the background.
     */
    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
