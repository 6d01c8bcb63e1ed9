package unnamed;

import com.dalsabex.damonps2.utils.MyApp;

public abstract class ObfuscatedPrefs {
    public static int readObfuscatedInt(String key) {
        try {
            String oBfuck = MyApp.getAppConfig().deobfuscate(key);
            // A null result gives 0, and a parse failure is caught below and also gives 0; for
            // example, text "12a" yields 0.
            return oBfuck == null ? 0 : Integer.parseInt(oBfuck);
        } catch (Exception e) {
            LogUtil.logInfo("MyAESPref", "ObfToInt Error " + e.getClass().getSimpleName() + "! Return default value 0");
            e.printStackTrace();
            return 0;
        }
    }

    public static void putRawString(String key, String value) {
        MyApp.getDataStore().putString(key, value);
    }

    public static void removeRawKey(String key) {
        MyApp.getDataStore().remove(key);
    }

    public static long readObfuscatedLong(String key) {
        String oBfuck = MyApp.getAppConfig().deobfuscate(key);
        // Unlike the int variant, non-numeric text is not caught here, so the
        // NumberFormatException reaches the caller.
        if (oBfuck == null || oBfuck.isEmpty()) {
            return 0L;
        }
        return Long.parseLong(oBfuck);
    }

    public static String readRawString(String key, String defaultValue) {
        return MyApp.getDataStore().getString(key, defaultValue);
    }

    public static int readObfuscatedIntOrDefault(String key, int defaultValue) {
        try {
            return Integer.parseInt(readSecureString(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
            LogUtil.logInfo("MyAESPref", "Read Key " + key + " Error NumberFormatException! Return default value ");
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String readObfuscatedString(String key) {
        String oBfuck = MyApp.getAppConfig().deobfuscate(key);
        // Null becomes the empty string, so this method does not return null.
        return oBfuck == null ? "" : oBfuck;
    }

    public static String obfuscate(String value) {
        return MyApp.getAppConfig().obfuscate(value);
    }

    public static long readObfuscatedLongOrDefault(String key, long defaultValue) {
        try {
            return Long.parseLong(readSecureString(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
            LogUtil.logInfo("MyAESPref", "Read Key " + key + " Error NumberFormatException! Return default value ");
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String readObfuscatedStringOrDefault(String key, String defaultValue) {
        return readSecureString(key, defaultValue);
    }

    public static String obfuscateInt(int value) {
        return obfuscate(String.valueOf(value));
    }

    public static void writeObfuscatedInt(String key, int value) {
        writeSecureString(key, String.valueOf(value));
    }

    public static void writeObfuscatedLong(String key, long value) {
        writeSecureString(key, String.valueOf(value));
    }

    public static void writeObfuscatedString(String key, String value) {
        writeSecureString(key, value);
    }

    public static String readSecureString(String key, String defaultValue) {
        AppPreferences preferences = MyApp.getDataStore();
        // Synchronizes on the object from MyApp.getDataStore(), as writeSecureString does, so a
        // read and a write through that object do not interleave.
        synchronized (preferences) {
            String obfuscatedValue = preferences.getString(key, "");
            String oBfuck = MyApp.getAppConfig().deobfuscate(obfuscatedValue);
            LogUtil.logError("xxx9", String.format("MyAESPref::key=%s,valueObf=%s,valueUnobf=%s", key, obfuscatedValue, oBfuck));
            if (oBfuck != null) {
                return oBfuck;
            }
        }
        return defaultValue;
    }

    public static void writeSecureString(String key, String value) {
        PrefStore store = MyApp.getDataStore();
        synchronized (store) {
            store.putString(key, obfuscate(value));
        }
    }
}
