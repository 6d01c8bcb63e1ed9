package unnamed;

/**
 * The string view of the app's key-value store that ObfuscatedPrefs reads its obfuscated values through.
 */
public interface AppPreferences {
    String getString(String key, String defaultValue);
}
