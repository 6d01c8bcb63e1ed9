/*
 * Resolves per-game emulator option values and input settings from layered storage: a per-serial
 * "_pref" string, global preferences, a per-serial server string, a cached default config, and
 * SerialLookup results. The four hack arrays run in parallel, so PREF_NAMES[i],
 * PREF_KEY_RES_IDS[i], DEFAULT_VALUES[i] and HACK_VALUES[i] all describe option i. Reads go
 * resolveHackValue, then getHackValue, then getUserHackValue, getDefaultHackValue and
 * getServerGameConfigValue. Writes go from the cycle and apply methods through setUserHackValue to
 * storeUserHackValue. DEFAULT_GAME_CONFIG is shared static state filled on the first server-layer
 * fallback. In the user layer and in the lookups, -2 marks an absent value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers never need an instance.
 */
public abstract class EmuHackConfig {

    /**
     * Values are stored under these names, not under their indices, so renaming one leaves its old
     * stored value unread. Reordering only changes the order in which storeUserHackValue writes
     * the string.
     */
    public static final String[] PREF_NAMES = {"p", "fastBoot", "GSUpScale", "EECycleRate", "VUCycleSteal", "EERoundMode", "EEClampMode", "VURoundMode", "VUClampMode", "VUMbit", "RegPool", "GSDrawBatch_v1", "GSPassBatch", "GSSkipDraw", "GSSkipDrawDisable", "GSSkipLTL", "GSSkipDAT", "TryFixGhost", "TryFixVerticalLine", "VUThread", "GSAspectRatio", "GSWildHack", "GSAccurateDate", "GSRoundSprite", "GSBlendingUnitAccuracy", "GSCrcHackLevel", "GSTCOffsetX", "GSTCOffsetY", "GSDevCrcHack", "GSMipmapLevel", "GSVersion", "GSResolutionSwitchEnable", "GSResolutionSwitchPerformanceThreshold", "GSResolutionSwitchFrameIntervalTime", "GSWidescreen"};
    /**
     * Resource ids whose strings are the global preference keys that getDefaultHackValue reads for
     * each index.
     */
    public static final int[] PREF_KEY_RES_IDS = {0, R.string.PrefKey_fastBoot, R.string.PrefKey_GSUpScale, R.string.PrefKey_EECycleRate, R.string.PrefKey_VUCycleSteal, R.string.PrefKey_EERoundMode, R.string.PrefKey_EEClampMode, R.string.PrefKey_VURoundMode, R.string.PrefKey_VUClampMode, R.string.PrefKey_VUMbit, R.string.PrefKey_RegPool, R.string.PrefKey_GSDrawBatch, R.string.PrefKey_GSPassBatch, R.string.PrefKey_GSSkipDraw, R.string.PrefKey_GSSkipDrawDisable, R.string.PrefKey_GSSkipLTL, R.string.PrefKey_GSSkipDAT, R.string.PrefKey_TryFixGhost, R.string.PrefKey_TryFixVerticalLine, R.string.PrefKey_VUThread, R.string.PrefKey_AspectRatio, R.string.PrefKey_GSWildHack, R.string.PrefKey_GSAccurateDate, R.string.PrefKey_GSRoundSprite, R.string.PrefKey_GSBlendingUnitAccuracy, R.string.PrefKey_GSCrcHackLevel, R.string.PrefKey_GSTCOffsetX, R.string.PrefKey_GSTCOffsetY, R.string.PrefKey_GSDevCrcHack, R.string.PrefKey_GSMipmapLevel, R.string.PrefKey_GSVersion, R.string.PrefKey_GSResolutionSwitchEnable, R.string.PrefKey_GSResolutionSwitchPerformanceThreshold, R.string.PrefKey_GSResolutionSwitchFrameIntervalTime, R.string.PrefKey_GSWidescreen};
    /**
     * A value equal to its entry here counts as not chosen. getHackValue then asks the server
     * layer, resolveHackValue swaps in HACK_VALUES, and the free limit clamps to it.
     */
    public static final int[] DEFAULT_VALUES = {-1, -1, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2, 40, 4, 0};
    /**
     * Replacement used by resolveHackValue and getFastBootMode when the resolved value still
     * equals DEFAULT_VALUES. A SerialLookup result other than -2 can still override it.
     */
    public static final int[] HACK_VALUES = {1, 1, 2, 1, 1, 0, 2, 0, 2, 0, 0, 2, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, -1, 0, 0, 0, -1, 1, 2, 40, 4, 0};
    /**
     * Checked for null before each server-layer fallback, so assigning null makes the next read
     * reload it.
     */
    public static JSONObject DEFAULT_GAME_CONFIG = null;

    /**
     * The per-game key <serial>_<key> wins. The "NOT SET" sentinel, also used when serial is empty,
     * falls back to the global string set with "-1" entries dropped. For example, {"3","-1","5"}
     * gives ["3","5"] in set order. A stored empty string is a real value and yields an empty
     * array.
     */
    public static String[] getStringSetValues(String serial, String key) {
        String string;
        if (!TextUtils.isEmpty(serial)) {
            string = MyApp.getSettingsStore().getString(serial + "_" + key, "NOT SET");
        } else {
            string = "NOT SET";
        }
        if ("NOT SET".equals(string)) {
            // Null default, so with no global set the string stays "" and the method returns an
            // empty array.
            Set setPrefStringSet = AppUtils2.getPrefStringSet(key, null);
            string = "";
            if (setPrefStringSet != null) {
                Iterator it = setPrefStringSet.iterator();
                while (it.hasNext()) {
                    String value = (String) it.next();
                    if ("-1".equals(value)) {
                        continue;
                    }
                    string = string + value + ",";
                }
                if (string.length() > 1 && string.endsWith(",")) {
                    string = string.substring(0, string.length() - 1);
                }
            }
        }
        // String.split drops trailing empty strings, so a stored "3," yields just ["3"].
        return (string == null || string.isEmpty()) ? new String[0] : string.split(",");
    }

    /**
     * Dispatches by hack index, and each group steps through its own sequence. Indices not listed,
     * such as 2, 10 and 13, are left unchanged. The current value is read with
     * userLayerOnly = true, so only the user/local layer is cycled, never server or hack values.
     */
    public static void cycleHackOption(String serial, int hackIndex) {
        // Sequences: 3 to 8 go -1→0→1→2→3→-1; 9, 12, 14, 15 and 16 go -1→1→0→-1; 11 goes
        // -1→1→2→0→-1; 17 switches between 0 and 2; 18 goes -1→0→1→0.
        if (hackIndex != 3 && hackIndex != 4 && hackIndex != 5 && hackIndex != 6 && hackIndex != 7 && hackIndex != 8) {
            if (hackIndex != 9 && hackIndex != 12 && hackIndex != 14 && hackIndex != 15 && hackIndex != 16) {
                if (hackIndex != 11) {
                    if (hackIndex == 17) {
                        toggleHackFlip(serial, hackIndex);
                        return;
                    } else if (hackIndex != 18) {
                        return;
                    } else {
                        cycleHackWrap0To2(serial, hackIndex);
                        return;
                    }
                }
                cycleHackTriState(serial, hackIndex);
                return;
            }
            cycleHackBinary(serial, hackIndex);
            return;
        }
        cycleHackWrap0To3(serial, hackIndex);
    }

    /**
     * Adds one and resets anything above 1 to 0. So -1→0, 0→1 and 1→0, and a stored 2 also becomes
     * 0; 2 itself is never written.
     */
    public static void cycleHackWrap0To2(String serial, int hackIndex) {
        int userHackValue = 1 + resolveHackValue(serial, true, hackIndex);
        if (userHackValue > 1) {
            userHackValue = 0;
        }
        setUserHackValue(serial, hackIndex, userHackValue);
    }

    /**
     * A current 0 becomes 2, and any other value, including -1, becomes 0.
     */
    public static void toggleHackFlip(String serial, int hackIndex) {
        setUserHackValue(serial, hackIndex, resolveHackValue(serial, true, hackIndex) == 0 ? 2 : 0);
    }

    /**
     * Adds one and wraps anything above 3 to -1, so 3→-1. For indices 5 to 8, when both
     * UserSession checks in getHackValue return false, the read is forced to -1, so each call
     * stores 0.
     */
    public static void cycleHackWrap0To3(String serial, int hackIndex) {
        int userHackValue = 1 + resolveHackValue(serial, true, hackIndex);
        if (userHackValue > 3) {
            userHackValue = -1;
        }
        setUserHackValue(serial, hackIndex, userHackValue);
    }

    /**
     * Values outside -1, 1 and 2, such as 0, move to -1, which closes the cycle 1→2→0→-1.
     */
    public static void cycleHackTriState(String serial, int hackIndex) {
        int userHackValue = resolveHackValue(serial, true, hackIndex);
        int nextValue = -1;
        if (userHackValue != -1) {
            if (userHackValue == 1) {
                nextValue = 2;
            } else if (userHackValue == 2) {
                nextValue = 0;
            }
        } else {
            nextValue = 1;
        }
        setUserHackValue(serial, hackIndex, nextValue);
    }

    /**
     * Only -1 and 1 advance; every other value, including 0, returns to -1.
     */
    public static void cycleHackBinary(String serial, int hackIndex) {
        int userHackValue = resolveHackValue(serial, true, hackIndex);
        setUserHackValue(serial, hackIndex, userHackValue == -1 ? 1 : userHackValue == 1 ? 0 : -1);
    }

    /**
     * Walks the value array in resource order and appends the short label for each value found in
     * the collection, each with a trailing space. The output order follows the resources, not the
     * collection. The label array must be aligned with the value array and be at least as long.
     */
    public static String buildComboKeyLabel(Collection collection) {
        String string = "";
        Context context = MyApp.getContext();
        String[] stringArray = context.getResources().getStringArray(R.array.combokey_entries_simplify);
        String[] stringArray2 = context.getResources().getStringArray(R.array.combokey_entryValue);
        for (int i = 0; i < stringArray2.length; i++) {
            if (collection.contains(stringArray2[i])) {
                string = string + stringArray[i] + " ";
            }
        }
        return string.isEmpty() ? context.getString(R.string.string_off) : string;
    }

    /**
     * Parses the global "AudioSynchMode" pref, defaulting to "1", so a non-integer value throws. A
     * lookupEmpty result other than -2 replaces it.
     */
    public static int getAudioSyncMode(String serial) {
        int parseInt = Integer.parseInt(AppUtils2.getPrefString("AudioSynchMode", "1"));
        LogUtil.logError("EmuHackTable", String.format("AudioSynchMode=%d [Final]", parseInt));
        int lookupEmpty = SerialLookup.lookupEmpty(serial);
        if (lookupEmpty != -2) {
            LogUtil.logError("EmuHackTable", String.format("AudioSynchMode=%d [Hack]", lookupEmpty));
            parseInt = lookupEmpty;
        }
        LogUtil.logError("EmuHackTable", String.format("AudioSynchMode=%d [Final]", parseInt));
        return parseInt;
    }

    /**
     * Index 1 skips the user layer in getHackValue, so the value comes from the local pref or the
     * server layer. If it is still -1 it becomes HACK_VALUES[1], which is 1, and a lookupPrimary
     * result other than -2 wins over that. Example: local -1 and server -1 give 1, and a lookup of
     * 0 then gives 0.
     */
    public static int getFastBootMode(String serial) {
        int hackValue = getHackValue(serial, false, 1);
        if (hackValue == DEFAULT_VALUES[1]) {
            hackValue = HACK_VALUES[1];
        }
        int lookupPrimary = SerialLookup.lookupPrimary(serial);
        if (lookupPrimary != -2) {
            LogUtil.logError("EmuHackTable", String.format("%s=%d [Hack]", PREF_NAMES[1], lookupPrimary));
            hackValue = lookupPrimary;
        }
        LogUtil.logError("EmuHackTable", String.format("%s=%d [Final]", PREF_NAMES[1], hackValue));
        return hackValue;
    }

    /**
     * No stored setting feeds this value: it is 0 unless lookupTrailing returns something other
     * than -2.
     */
    public static int getGSPaletteHack(String serial) {
        int lookupTrailing = SerialLookup.lookupTrailing(serial);
        if (lookupTrailing != -2) {
            LogUtil.logError("EmuHackTable", String.format("GSPaletteHack=%d [Hack]", lookupTrailing));
        } else {
            lookupTrailing = 0;
        }
        LogUtil.logError("EmuHackTable", String.format("GSPaletteHack=%d [Final]", lookupTrailing));
        return lookupTrailing;
    }

    /**
     * Like getGSPaletteHack, it is 0 unless lookupDual returns something other than -2.
     */
    public static int getGSUseHDR(String serial) {
        int lookupDual = SerialLookup.lookupDual(serial);
        if (lookupDual != -2) {
            LogUtil.logError("EmuHackTable", String.format("GSUseHDR=%d [Hack]", lookupDual));
        } else {
            lookupDual = 0;
        }
        LogUtil.logError("EmuHackTable", String.format("GSUseHDR=%d [Final]", lookupDual));
        return lookupDual;
    }

    /**
     * -1 or an empty serial means no per-game choice, so the global pref string is parsed, with "0"
     * when absent. A non-integer global value throws.
     */
    public static int getRightJoystickMapping(String serial) {
        int mapping;
        if (!TextUtils.isEmpty(serial)) {
            mapping = MyApp.getSettingsStore().getInt(serial + "_RightJoystickMapping", -1);
        } else {
            mapping = -1;
        }
        return mapping == -1 ? Integer.valueOf(AppUtils2.getPrefString("PrefKey_Bind_JoystickList", "0")).intValue() : mapping;
    }

    /**
     * Axis 1 selects X and any other axis selects Y. An empty serial is not replaced here, so the
     * first read uses the bare "_JoystickMapping" key before the System_ fallback and the final
     * default of 6.
     */
    public static int getJoystickMapping(String serial, int axis) {
        String axisName;
        if (axis == 1) {
            axisName = "X";
        } else {
            axisName = "Y";
        }
        int mapping = MyApp.getSettingsStore().getInt(serial + "_JoystickMapping" + axisName, -1);
        if (mapping == -1) {
            mapping = MyApp.getSettingsStore().getInt("System_JoystickMapping" + axisName, -1);
        }
        if (mapping == -1) {
            return 6;
        }
        return mapping;
    }

    /**
     * A stored 1 means on and 2 means off. Anything else, including the unset 0, falls back to the
     * global "onScreenTouchControls" boolean, which defaults to true.
     */
    public static boolean isScreenTouchEnabled(String serial) {
        int stored = MyApp.getSettingsStore().getInt(serial + "_ScreenTouch", 0);
        if (stored != 1) {
            if (stored != 2) {
                return AppUtils2.getPrefBoolean("onScreenTouchControls", true);
            }
            return false;
        }
        return true;
    }

    /**
     * 0 means unset and falls back to System_TouchSticky, whose default of 2 reads as false. So a
     * value set nowhere gives false.
     */
    public static boolean isTouchSticky(String serial) {
        int stored = MyApp.getSettingsStore().getInt(serial + "_TouchSticky", 0);
        if (stored != 0) {
            return stored == 1;
        } else if (MyApp.getSettingsStore().getInt("System_TouchSticky", 2) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the global pref keyed by the hack's resource string, defaulting to
     * DEFAULT_VALUES[hackIndex]. The stored string must parse as an integer.
     */
    public static int getDefaultHackValue(String serial, int hackIndex) {
        return Integer.parseInt(AppUtils2.getPrefString(MyApp.getContext().getString(PREF_KEY_RES_IDS[hackIndex]), String.valueOf(DEFAULT_VALUES[hackIndex])));
    }

    /**
     * Unset (0) falls back to the "System_Vibrate" boolean read through AppUtils2, which defaults
     * to true. It does not read the settings-store int that setVibrate writes for an empty serial.
     */
    public static boolean isVibrateEnabled(String serial) {
        int stored = MyApp.getSettingsStore().getInt(serial + "_Vibrate", 0);
        if (stored != 0) {
            return stored == 1;
        }
        return AppUtils2.getPrefBoolean("System_Vibrate", true);
    }

    /**
     * Per-serial value first, then System_RotationLock_Int, and 0 when both are -1.
     */
    public static int getRotationLock(String serial) {
        int lock;
        if (!TextUtils.isEmpty(serial)) {
            lock = MyApp.getSettingsStore().getInt(serial + "_RotationLock_Int", -1);
        } else {
            lock = -1;
        }
        if (lock == -1) {
            lock = MyApp.getSettingsStore().getInt("System_RotationLock_Int", -1);
        }
        return lock == -1 ? 0 : lock;
    }

    /**
     * Layers: the user "_pref" value (skipped for index 1), then the local global pref when the
     * user value is -2, then the free limit for indices 2 and 5 to 8. With z true the result is
     * returned as is. With z false a value that is neither -2 nor its default is kept, and
     * otherwise the server layer decides. Example: index 3 with user -2 and local -1 goes to the
     * server layer.
     */
    public static int getHackValue(String str, boolean z, int i) {
        int i2;
        i2 = -2;
        if (i != 1) {
            i2 = getUserHackValue(str, i);
            LogUtil.logError("EmuHackTable", String.format("%s=%d [User]", PREF_NAMES[i], i2));
        }
        if (i2 == -2) {
            i2 = getDefaultHackValue(str, i);
            LogUtil.logError("EmuHackTable", String.format("%s=%d [Local]", PREF_NAMES[i], i2));
        }
        // For index 2 the limit caps the value at DEFAULT_VALUES[2], which is 2, so 3 becomes 2
        // and 1 stays 1. Indices 5 to 8 are forced to -1 whatever was stored.
        if ((i == 2 || i == 5 || i == 6 || i == 7 || i == 8) && !UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
            if (i == 2) {
                int[] iArr = DEFAULT_VALUES;
                if (i2 > iArr[i]) {
                    i2 = iArr[i];
                }
            } else {
                i2 = DEFAULT_VALUES[i];
            }
            LogUtil.logError("EmuHackTable", String.format("%s=%d [free limit]", PREF_NAMES[i], Integer.valueOf(i2)));
        }
        if (z) {
            LogUtil.logError("EmuHackTable", String.format("%s=%d [User|Local]", PREF_NAMES[i], Integer.valueOf(i2)));
            return i2;
        } else if (i2 != -2 && i2 != DEFAULT_VALUES[i]) {
            return i2;
        } else {
            int serverHackValue = getServerHackValue(str, i);
            LogUtil.logError("EmuHackTable", String.format("%s=%d [Server]", PREF_NAMES[i], Integer.valueOf(serverHackValue)));
            return serverHackValue;
        }
    }

    /**
     * Passes the option's name and its DEFAULT_VALUES entry, so a miss in both server sources
     * returns the default.
     */
    public static int getServerHackValue(String serial, int hackIndex) {
        int serverGameConfigValue = getServerGameConfigValue(serial, PREF_NAMES[hackIndex], DEFAULT_VALUES[hackIndex]);
        LogUtil.logError("EmuHackTable", String.format("getServerValue: %s, [%s]=%d", serial, PREF_NAMES[hackIndex], Integer.valueOf(serverGameConfigValue)));
        return serverGameConfigValue;
    }

    /**
     * Checks per-game "_ServerSetting" first, then the cached default config, then returns
     * defaultValue. For example, "GSUpScale:3,VUThread:1" becomes {'GSUpScale':'3','VUThread':'1'},
     * and getInt parses the quoted numbers. A malformed string is logged and falls through.
     */
    public static int getServerGameConfigValue(String serial, String key, int defaultValue) {
        LogUtil.logWarning("getServerGameConfig", serial + "_" + key + "_" + defaultValue);
        String string = MyApp.getSettingsStore().getString(serial + "_ServerSetting", "");
        LogUtil.logError("EmuHackTable", "getServerGameConfig: romSerialID=" + serial + ", rom_configStr=" + string);
        if (!string.isEmpty()) {
            try {
                // "key:value,key:value" is turned into a JSON object literal
                JSONObject jSONObject = new JSONObject("{'" + string.replace(":", "':'").replace(",", "','") + "'}");
                // A key missing from the per-game string falls through to the default config
                // rather than returning defaultValue.
                if (!jSONObject.isNull(key)) {
                    return jSONObject.getInt(key);
                }
            } catch (Exception e) {
                LogUtil.logInfo("EmuHackTable", e.getMessage());
            }
        }
        // Any failure here, including a load that leaves the cache null, returns defaultValue.
        try {
            if (DEFAULT_GAME_CONFIG == null) {
                loadDefaultGameConfig();
            }
            return !DEFAULT_GAME_CONFIG.isNull(key) ? DEFAULT_GAME_CONFIG.getInt(key) : defaultValue;
        } catch (Exception e2) {
            e2.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Parses "<game>_pref" as "name:value" pairs and skips pairs without exactly one colon. An
     * empty serial, a missing name or a non-numeric value gives -2, the same as the "-2" padding
     * written by storeUserHackValue.
     */
    public static int getUserHackValue(String serial, int hackIndex) {
        // The serial must not be null, since isEmpty is called on it directly.
        if (serial.isEmpty()) {
            return -2;
        }
        String prefKey = serial + "_pref";
        HashMap<String, String> hashMap = new HashMap<>();
        String string = MyApp.getSettingsStore().getString(prefKey, "");
        if (!TextUtils.isEmpty(string)) {
            for (String pair : string.split(",")) {
                String[] split = pair.split(":");
                if (split.length == 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        }
        String value = hashMap.get(PREF_NAMES[hackIndex]);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                LogUtil.logInfo("EmuHackTable", e.getMessage());
            }
        }
        return -2;
    }

    /**
     * With userLayerOnly true, returns the raw user/local value, as used when cycling. With
     * userLayerOnly false, a value still equal to the default becomes HACK_VALUES[hackIndex] and
     * then a per-serial lookup if that is not -2. Non-default values are never overridden here.
     */
    public static int resolveHackValue(String serial, boolean userLayerOnly, int hackIndex) {
        // Index 1 always goes through getFastBootMode and ignores userLayerOnly. So cycling or
        // reading index 1 never sees the raw user layer.
        if (hackIndex == 1) {
            return getFastBootMode(serial);
        }
        int hackValue = getHackValue(serial, userLayerOnly, hackIndex);
        if (userLayerOnly) {
            return hackValue;
        }
        // Only an unchanged default is replaced, so a user value of 0 for an option whose default
        // is -1 survives even when the lookup has an entry.
        if (hackValue == DEFAULT_VALUES[hackIndex]) {
            hackValue = HACK_VALUES[hackIndex];
            int lookupSingle = SerialLookup.dispatchLookup(serial, hackIndex);
            if (lookupSingle != -2) {
                LogUtil.logError("EmuHackTable", String.format("%s=%d [Hack]", PREF_NAMES[hackIndex], lookupSingle));
                hackValue = lookupSingle;
            }
        }
        LogUtil.logError("EmuHackTable", String.format("%s=%d [Final]", PREF_NAMES[hackIndex], hackValue));
        return hackValue;
    }

    /**
     * An empty serial writes key unprefixed. A per-game empty list stores "", which
     * getStringSetValues returns as empty rather than falling back to the global set.
     */
    public static void setStringListSetting(String serial, String key, List list) {
        String prefix;
        if (TextUtils.isEmpty(serial)) {
            prefix = "";
        } else {
            prefix = serial + "_";
        }
        String joined = "";
        Iterator it = list.iterator();
        while (it.hasNext()) {
            joined = joined + ((String) it.next()) + ",";
        }
        // Strips the one trailing comma, so a single-element list stores just that element and an
        // empty list stores "".
        if (joined.endsWith(",")) {
            joined = joined.substring(0, joined.length() - 1);
        }
        MyApp.getSettingsStore().setString(prefix + key, joined);
    }

    /**
     * Writes fixed user values for indices 2 to 18. Each call is a separate read-modify-write of
     * the whole "_pref" string, so the 17 calls rewrite it 17 times. The free limit still clamps
     * indices 2 and 5 to 8 when they are read.
     */
    public static void applyDefaultHackConfigA(String serial) {
        setUserHackValue(serial, 2, 2);
        setUserHackValue(serial, 3, 0);
        setUserHackValue(serial, 4, 0);
        setUserHackValue(serial, 5, -1);
        setUserHackValue(serial, 6, -1);
        setUserHackValue(serial, 7, -1);
        setUserHackValue(serial, 8, -1);
        setUserHackValue(serial, 9, -1);
        setUserHackValue(serial, 10, -1);
        setUserHackValue(serial, 11, 0);
        setUserHackValue(serial, 12, 1);
        setUserHackValue(serial, 13, -1);
        setUserHackValue(serial, 14, -1);
        setUserHackValue(serial, 15, 0);
        setUserHackValue(serial, 16, 0);
        setUserHackValue(serial, 17, 2);
        setUserHackValue(serial, 18, 1);
    }

    /**
     * Removes the whole per-game string, so getUserHackValue then returns -2 for every index and
     * reads fall back to the local and server layers.
     */
    public static void clearHackPrefs(String serial) {
        MyApp.getSettingsStore().remove(serial + "_pref");
    }

    /**
     * An empty serial writes the System_ key that getJoystickMapping falls back to.
     */
    public static void setJoystickMapping(String serial, int axis, int mapping) {
        String owner;
        if (TextUtils.isEmpty(serial)) {
            owner = "System";
        } else {
            owner = serial;
        }
        String axisName;
        if (axis == 1) {
            axisName = "X";
        } else {
            axisName = "Y";
        }
        MyApp.getSettingsStore().setInt(owner + "_JoystickMapping" + axisName, mapping);
    }

    /**
     * Same pattern as applyDefaultHackConfigA with a different set, for example 3→2, 4→3 and 17→0.
     */
    public static void applyDefaultHackConfigB(String serial) {
        setUserHackValue(serial, 2, 2);
        setUserHackValue(serial, 3, 2);
        setUserHackValue(serial, 4, 3);
        setUserHackValue(serial, 5, -1);
        setUserHackValue(serial, 6, -1);
        setUserHackValue(serial, 7, -1);
        setUserHackValue(serial, 8, -1);
        setUserHackValue(serial, 9, 0);
        setUserHackValue(serial, 10, -1);
        setUserHackValue(serial, 11, 1);
        setUserHackValue(serial, 12, 1);
        setUserHackValue(serial, 13, -1);
        setUserHackValue(serial, 14, 1);
        setUserHackValue(serial, 15, 1);
        setUserHackValue(serial, 16, 1);
        setUserHackValue(serial, 17, 0);
        setUserHackValue(serial, 18, 0);
    }

    /**
     * An empty serial writes the global pref string read by getRightJoystickMapping.
     */
    public static void setRightJoystickMapping(String serial, int mapping) {
        if (TextUtils.isEmpty(serial)) {
            AppUtils2.putPrefString("PrefKey_Bind_JoystickList", mapping + "");
            return;
        }
        MyApp.getSettingsStore().setInt(serial + "_RightJoystickMapping", mapping);
    }

    /**
     * Stores 1 for on and 2 for off, leaving 0 to mean unset, the value that makes
     * isScreenTouchEnabled fall back to the global pref. An empty serial writes under "System".
     */
    public static void setScreenTouch(String serial, boolean enabled) {
        if (TextUtils.isEmpty(serial)) {
            serial = "System";
        }
        MyApp.getSettingsStore().setInt(serial + "_ScreenTouch", enabled ? 1 : 2);
    }

    /**
     * Always passes false as the last argument to storeUserHackValue.
     */
    public static void setUserHackValue(String serial, int hackIndex, int value) {
        storeUserHackValue(serial, hackIndex, value, false);
    }

    /**
     * 1 reads as sticky and 2 as not sticky. An empty serial is not replaced with System here.
     */
    public static void setTouchSticky(String serial, boolean sticky) {
        MyApp.getSettingsStore().setInt(serial + "_TouchSticky", sticky ? 1 : 2);
    }

    /**
     * Same 1 for on and 2 for off encoding as setScreenTouch, with an empty serial mapped to
     * "System".
     */
    public static void setVibrate(String serial, boolean enabled) {
        if (TextUtils.isEmpty(serial)) {
            serial = "System";
        }
        MyApp.getSettingsStore().setInt(serial + "_Vibrate", enabled ? 1 : 2);
    }

    public static void setRotationLock(String serial, int lock) {
        if (TextUtils.isEmpty(serial)) {
            serial = "System";
        }
        MyApp.getSettingsStore().setInt(serial + "_RotationLock_Int", lock);
    }

    /**
     * Read-modify-write of the "_pref" string. It parses the string the same way getUserHackValue
     * does, sets one name, then writes every name in PREF_NAMES order. Example: stored
     * "GSUpScale:3," plus index 3 set to 1 gives
     * "p:-2,fastBoot:-2,GSUpScale:3,EECycleRate:1,…,GSWidescreen:-2,". Stored names not in
     * PREF_NAMES are dropped, and the trailing comma is ignored on the next read.
     */
    public static void storeUserHackValue(String serial, int hackIndex, int newValue, boolean z) {
        String prefKey = serial + "_pref";
        HashMap<String, String> hashMap = new HashMap<>();
        SettingsStore settingsStore = MyApp.getSettingsStore();
        String joined = "";
        String string = settingsStore.getString(prefKey, "");
        if (!string.isEmpty()) {
            for (String pair : string.split(",")) {
                String[] split = pair.split(":");
                if (split.length == 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        }
        hashMap.put(PREF_NAMES[hackIndex], String.valueOf(newValue));
        LogUtil.logError("EmuHackTable", String.format("setUserValue: [%s]=%s", PREF_NAMES[hackIndex], String.valueOf(newValue)));
        // Every known key is written back; missing values become -2
        for (String name : PREF_NAMES) {
            String value = hashMap.get(name);
            if (value == null || value.isEmpty()) {
                value = "-2";
            }
            joined = joined + String.format("%s:%s,", name, value);
        }
        MyApp.getSettingsStore().setString(prefKey, joined);
        LogUtil.logError("EmuHackTable", String.format("setUserValue: write %s=%s", prefKey, joined));
    }

    /**
     * Takes the remote setting string, or the built-in string when that is empty. It converts it
     * to JSON with the same quote wrapping used in getServerGameConfigValue. A remote string that
     * fails to parse is replaced by the built-in one, so the cache ends up non-null in that case.
     */
    public static void loadDefaultGameConfig() throws JSONException {
        String string = RemoteConfigManager.getEmuSetting();
        if (string.isEmpty()) {
            string = "p:-1,fastBoot:-1,GSUpScale:2,EECycleRate:-1,VUCycleSteal:-1,EERoundMode:-1,EEClampMode:-1,VURoundMode:-1,VUClampMode:-1,VUMbit:-1,RegPool:-1,GSDrawBatch_v1:-1,GSPassBatch:-1,GSSkipDraw:-1,GSSkipDrawDisable:-1,GSSkipLTL:-1,GSSkipDAT:-1,TryFixGhost:0,TryFixVerticalLine:0,VUThread:-1,GSAspectRatio:1,GSWildHack:-1,GSAccurateDate:-1,GSRoundSprite:-1,GSBlendingUnitAccuracy:-1,GSCrcHackLevel:-1,GSTCOffsetX:0,GSTCOffsetY:0,GSDevCrcHack:0,GSMipmapLevel:-1,GSVersion:0,GSResolutionSwitchEnable:2,GSResolutionSwitchPerformanceThreshold:40,GSResolutionSwitchFrameIntervalTime:4,GSWidescreen:0";
        }
        LogUtil.logError("xxx12", "getDefaultGameConfig=" + string);
        try {
            DEFAULT_GAME_CONFIG = new JSONObject("{'" + string.replace(":", "':'").replace(",", "','") + "'}");
        } catch (JSONException e) {
            e.printStackTrace();
            DEFAULT_GAME_CONFIG = new JSONObject("{'" + "p:-1,fastBoot:-1,GSUpScale:2,EECycleRate:-1,VUCycleSteal:-1,EERoundMode:-1,EEClampMode:-1,VURoundMode:-1,VUClampMode:-1,VUMbit:-1,RegPool:-1,GSDrawBatch_v1:-1,GSPassBatch:-1,GSSkipDraw:-1,GSSkipDrawDisable:-1,GSSkipLTL:-1,GSSkipDAT:-1,TryFixGhost:0,TryFixVerticalLine:0,VUThread:-1,GSAspectRatio:1,GSWildHack:-1,GSAccurateDate:-1,GSRoundSprite:-1,GSBlendingUnitAccuracy:-1,GSCrcHackLevel:-1,GSTCOffsetX:0,GSTCOffsetY:0,GSDevCrcHack:0,GSMipmapLevel:-1,GSVersion:0,GSResolutionSwitchEnable:2,GSResolutionSwitchPerformanceThreshold:40,GSResolutionSwitchFrameIntervalTime:4,GSWidescreen:0".replace(":", "':'").replace(",", "','") + "'}");
        }
    }
}
