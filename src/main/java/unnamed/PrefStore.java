/*
 * Implements three store interfaces over one private preferences file named "DataStore". Every
 * write passes through put, which picks the typed editor call from the value's runtime class and
 * commits synchronously. Every numeric read passes through number. The version is stored as an
 * ordinary int entry under VERSION_KEY.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (MyApp.getDataStore, getSettings, getSettingsStore), kept in one SharedPreferences file.
 * A value is read back as the type asked for whatever type wrote it, since some keys are written as long and read as int.
 */
public class PrefStore implements SettingsStore, PreferenceStore, AppPreferences {
    private static final String VERSION_KEY = "PrefStoreVersion";
    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        prefs = context.getSharedPreferences("DataStore", Context.MODE_PRIVATE);
    }

    @Override
    public Object get(String key) {
        // Returns the raw stored object, or null when the key is absent.
        return prefs.getAll().get(key);
    }

    /**
     * Any type other than the four boxed primitives is stored as its String.valueOf text. For
     * example, a Double 1.5 becomes "1.5", which number then cannot parse, so numeric reads of it
     * give the default. A null item goes to putString(null), which removes the key.
     */
    @Override
    public boolean put(String key, Object item) {
        SharedPreferences.Editor editor = prefs.edit();
        if (item instanceof Integer) {
            editor.putInt(key, (Integer) item);
        } else if (item instanceof Long) {
            editor.putLong(key, (Long) item);
        } else if (item instanceof Boolean) {
            editor.putBoolean(key, (Boolean) item);
        } else if (item instanceof Float) {
            editor.putFloat(key, (Float) item);
        } else {
            editor.putString(key, item == null ? null : String.valueOf(item));
        }
        // commit blocks until written and returns false when the write fails; that is the boolean
        // every put-based method reports.
        return editor.commit();
    }

    @Override
    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    @Override
    public boolean setVersion(int newVersion) {
        return put(VERSION_KEY, newVersion);
    }

    @Override
    public int getVersion() {
        // A store never versioned, or one whose version key was removed, reports 0.
        return getInt(VERSION_KEY, 0);
    }

    /**
     * Widens any stored Number to long and maps a Boolean to 1 or 0. getInt then casts the result,
     * so a Long 5000000000 reads as the int 705032704 rather than being clamped.
     */
    private long number(String key, long defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        // Only whole decimal strings parse: "12" gives 12, while "1.5" or "" gives defaultValue.
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return (int) number(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return number(key, defaultValue);
    }

    /**
     * A stored String is parsed, so "TRUE" is true but "1" or "yes" is false. Any other stored
     * value counts as true when its long value is nonzero. An int 2 reads true, but a Float 0.5
     * truncates to 0 and reads false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return value == null ? defaultValue : number(key, 0) != 0;
    }

    public boolean getFlag(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public int readInt(String key) {
        return getInt(key, 0);
    }

    public int readIntOrDefault(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long readLongOrDefault(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        put(key, value);
    }

    @Override
    public void setInt(String key, int value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void saveBoolean(String key, boolean value) {
        put(key, value);
    }

    public void writeInt(String key, int value) {
        put(key, value);
    }

    public void writeLong(String key, long value) {
        put(key, value);
    }
}
