package unnamed;

/**
 * Reads of the encoded preferences under the name some callers use; hands on to ObfuscatedPrefs.
 */
public abstract class Prefs {

    public static int getInt(String key, int defaultValue) {
        return ObfuscatedPrefs.readObfuscatedIntOrDefault(key, defaultValue);
    }
}
