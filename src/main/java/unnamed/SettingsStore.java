package unnamed;

/**
 * Per-game and system emulator settings (MyApp.getSettingsStore), read and written by EmuHackConfig.
 */
public interface SettingsStore {
    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    void setString(String key, String value);

    void setInt(String key, int value);

    boolean remove(String key);
}
