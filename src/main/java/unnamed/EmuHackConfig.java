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
 * Per-game emulator settings. A hack is addressed by an index shared by PREF_NAMES,
 * PREF_KEY_RES_IDS, DEFAULT_VALUES and HACK_VALUES. A value of -2 means nothing is set at that
 * layer.
 */
public abstract class EmuHackConfig {

    /**
     * The four arrays must keep the same length and order. PREF_NAMES also fixes the key order
     * written to "<game>_pref" and the keys looked up in server config strings.
     */
    public static final String[] PREF_NAMES = {"p", "fastBoot", "GSUpScale", "EECycleRate", "VUCycleSteal", "EERoundMode", "EEClampMode", "VURoundMode", "VUClampMode", "VUMbit", "RegPool", "GSDrawBatch_v1", "GSPassBatch", "GSSkipDraw", "GSSkipDrawDisable", "GSSkipLTL", "GSSkipDAT", "TryFixGhost", "TryFixVerticalLine", "VUThread", "GSAspectRatio", "GSWildHack", "GSAccurateDate", "GSRoundSprite", "GSBlendingUnitAccuracy", "GSCrcHackLevel", "GSTCOffsetX", "GSTCOffsetY", "GSDevCrcHack", "GSMipmapLevel", "GSVersion", "GSResolutionSwitchEnable", "GSResolutionSwitchPerformanceThreshold", "GSResolutionSwitchFrameIntervalTime", "GSWidescreen"};
    /**
     * Index 0 has no preference key resource.
     */
    public static final int[] PREF_KEY_RES_IDS = {0, R.string.PrefKey_fastBoot, R.string.PrefKey_GSUpScale, R.string.PrefKey_EECycleRate, R.string.PrefKey_VUCycleSteal, R.string.PrefKey_EERoundMode, R.string.PrefKey_EEClampMode, R.string.PrefKey_VURoundMode, R.string.PrefKey_VUClampMode, R.string.PrefKey_VUMbit, R.string.PrefKey_RegPool, R.string.PrefKey_GSDrawBatch, R.string.PrefKey_GSPassBatch, R.string.PrefKey_GSSkipDraw, R.string.PrefKey_GSSkipDrawDisable, R.string.PrefKey_GSSkipLTL, R.string.PrefKey_GSSkipDAT, R.string.PrefKey_TryFixGhost, R.string.PrefKey_TryFixVerticalLine, R.string.PrefKey_VUThread, R.string.PrefKey_AspectRatio, R.string.PrefKey_GSWildHack, R.string.PrefKey_GSAccurateDate, R.string.PrefKey_GSRoundSprite, R.string.PrefKey_GSBlendingUnitAccuracy, R.string.PrefKey_GSCrcHackLevel, R.string.PrefKey_GSTCOffsetX, R.string.PrefKey_GSTCOffsetY, R.string.PrefKey_GSDevCrcHack, R.string.PrefKey_GSMipmapLevel, R.string.PrefKey_GSVersion, R.string.PrefKey_GSResolutionSwitchEnable, R.string.PrefKey_GSResolutionSwitchPerformanceThreshold, R.string.PrefKey_GSResolutionSwitchFrameIntervalTime, R.string.PrefKey_GSWidescreen};
    /**
     * A value equal to its entry here counts as not chosen. getHackValue then asks the server
     * config, and resolveHackValue may swap in HACK_VALUES or a per-serial value, so choosing
     * exactly the default does not pin it.
     */
    public static final int[] DEFAULT_VALUES = {-1, -1, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2, 40, 4, 0};
    public static final int[] HACK_VALUES = {1, 1, 2, 1, 1, 0, 2, 0, 2, 0, 0, 2, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, -1, 0, 0, 0, -1, 1, 2, 40, 4, 0};
    /**
     * Filled lazily by loadDefaultGameConfig and then kept. It is reloaded only after being set
     * back to null.
     */
    public static JSONObject DEFAULT_GAME_CONFIG = null;

    /**
     * The per-game key str_str2 wins. The "NOT SET" sentinel, also used when str is empty, falls
     * back to the global string set with "-1" entries dropped. For example, {"3","-1","5"} gives
     * ["3","5"] in set order. A stored empty string is a real value and yields an empty array.
     */
    public static String[] getStringSetValues(String str, String str2) {
        String string;
        if (!TextUtils.isEmpty(str)) {
            string = MyApp.getSettingsStore().getString(str + "_" + str2, "NOT SET");
        } else {
            string = "NOT SET";
        }
        if ("NOT SET".equals(string)) {
            Set setPrefStringSet = AppUtils2.getPrefStringSet(str2, null);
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
        return (string == null || string.isEmpty()) ? new String[0] : string.split(",");
    }

    /**
     * Dispatches by hack index, and each group steps through its own sequence. Indices not listed,
     * such as 2, 10 and 13, are left unchanged. The current value is read with z = true, so only
     * the user/local layer is cycled, never server or hack values.
     */
    public static void cycleHackOption(String str, int i) {
        if (i != 3 && i != 4 && i != 5 && i != 6 && i != 7 && i != 8) {
            if (i != 9 && i != 12 && i != 14 && i != 15 && i != 16) {
                if (i != 11) {
                    if (i == 17) {
                        toggleHackFlip(str, i);
                        return;
                    } else if (i != 18) {
                        return;
                    } else {
                        cycleHackWrap0To2(str, i);
                        return;
                    }
                }
                cycleHackTriState(str, i);
                return;
            }
            cycleHackBinary(str, i);
            return;
        }
        cycleHackWrap0To3(str, i);
    }

    /**
     * Steps -1 → 0 → 1 → 0. Any value of 1 or more wraps to 0.
     */
    public static void cycleHackWrap0To2(String str, int i) {
        int userHackValue = 1 + resolveHackValue(str, true, i);
        if (userHackValue > 1) {
            userHackValue = 0;
        }
        setUserHackValue(str, i, userHackValue);
    }

    /**
     * 0 becomes 2, and every other value becomes 0.
     */
    public static void toggleHackFlip(String str, int i) {
        setUserHackValue(str, i, resolveHackValue(str, true, i) == 0 ? 2 : 0);
    }

    /**
     * Steps -1 → 0 → 1 → 2 → 3 → -1. Values of 3 or more wrap to -1.
     */
    public static void cycleHackWrap0To3(String str, int i) {
        int userHackValue = 1 + resolveHackValue(str, true, i);
        if (userHackValue > 3) {
            userHackValue = -1;
        }
        setUserHackValue(str, i, userHackValue);
    }

    /**
     * Steps -1 → 1 → 2 → 0 → -1. Any value other than -1, 1 or 2 goes back to -1.
     */
    public static void cycleHackTriState(String str, int i) {
        int userHackValue = resolveHackValue(str, true, i);
        int i2 = -1;
        if (userHackValue != -1) {
            if (userHackValue == 1) {
                i2 = 2;
            } else if (userHackValue == 2) {
                i2 = 0;
            }
        } else {
            i2 = 1;
        }
        setUserHackValue(str, i, i2);
    }

    /**
     * Steps -1 → 1 → 0 → -1. Any other value goes to -1.
     */
    public static void cycleHackBinary(String str, int i) {
        int userHackValue = resolveHackValue(str, true, i);
        setUserHackValue(str, i, userHackValue == -1 ? 1 : userHackValue == 1 ? 0 : -1);
    }

    /**
     * Labels in combokey_entries_simplify are matched by position to combokey_entryValue, so both
     * arrays must stay aligned. Output follows resource order, not collection order, and keeps a
     * trailing space. No match gives string_off.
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
     * The global pref must be an integer string, or parseInt throws. A per-serial lookup result
     * other than -2 replaces it.
     */
    public static int getAudioSyncMode(String str) {
        int parseInt = Integer.parseInt(AppUtils2.getPrefString("AudioSynchMode", "1"));
        LogUtil.logError("EmuHackTable", String.format("AudioSynchMode=%d [Final]", parseInt));
        int lookupEmpty = SerialLookup.lookupEmpty(str);
        if (lookupEmpty != -2) {
            LogUtil.logError("EmuHackTable", String.format("AudioSynchMode=%d [Hack]", lookupEmpty));
            parseInt = lookupEmpty;
        }
        LogUtil.logError("EmuHackTable", String.format("AudioSynchMode=%d [Final]", parseInt));
        return parseInt;
    }

    /**
     * The value comes from the local pref or the server config. If it still equals the default, it
     * becomes HACK_VALUES[1]. A per-serial lookup other than -2 overrides both.
     */
    public static int getFastBootMode(String str) {
        int hackValue = getHackValue(str, false, 1);
        if (hackValue == DEFAULT_VALUES[1]) {
            hackValue = HACK_VALUES[1];
        }
        int lookupPrimary = SerialLookup.lookupPrimary(str);
        if (lookupPrimary != -2) {
            LogUtil.logError("EmuHackTable", String.format("%s=%d [Hack]", PREF_NAMES[1], lookupPrimary));
            hackValue = lookupPrimary;
        }
        LogUtil.logError("EmuHackTable", String.format("%s=%d [Final]", PREF_NAMES[1], hackValue));
        return hackValue;
    }

    /**
     * -2 from the lookup means this serial has no entry, which gives 0.
     */
    public static int getGSPaletteHack(String str) {
        int lookupTrailing = SerialLookup.lookupTrailing(str);
        if (lookupTrailing != -2) {
            LogUtil.logError("EmuHackTable", String.format("GSPaletteHack=%d [Hack]", lookupTrailing));
        } else {
            lookupTrailing = 0;
        }
        LogUtil.logError("EmuHackTable", String.format("GSPaletteHack=%d [Final]", lookupTrailing));
        return lookupTrailing;
    }

    /**
     * -2 from the lookup means this serial has no entry, which gives 0.
     */
    public static int getGSUseHDR(String str) {
        int lookupDual = SerialLookup.lookupDual(str);
        if (lookupDual != -2) {
            LogUtil.logError("EmuHackTable", String.format("GSUseHDR=%d [Hack]", lookupDual));
        } else {
            lookupDual = 0;
        }
        LogUtil.logError("EmuHackTable", String.format("GSUseHDR=%d [Final]", lookupDual));
        return lookupDual;
    }

    /**
     * -1 or an empty str means no per-game choice, so the global pref string is parsed, with "0"
     * when absent. A non-integer global value throws.
     */
    public static int getRightJoystickMapping(String str) {
        int i;
        if (!TextUtils.isEmpty(str)) {
            i = MyApp.getSettingsStore().getInt(str + "_RightJoystickMapping", -1);
        } else {
            i = -1;
        }
        return i == -1 ? Integer.valueOf(AppUtils2.getPrefString("PrefKey_Bind_JoystickList", "0")).intValue() : i;
    }

    /**
     * Axis 1 selects X, any other value Y. Lookup order is per-game, then System_, then 6 when
     * neither is set (-1).
     */
    public static int getJoystickMapping(String str, int i) {
        String str2;
        if (i == 1) {
            str2 = "X";
        } else {
            str2 = "Y";
        }
        int i2 = MyApp.getSettingsStore().getInt(str + "_JoystickMapping" + str2, -1);
        if (i2 == -1) {
            i2 = MyApp.getSettingsStore().getInt("System_JoystickMapping" + str2, -1);
        }
        if (i2 == -1) {
            return 6;
        }
        return i2;
    }

    /**
     * A stored 1 forces touch on and 2 forces it off. 0 (unset) follows the global
     * onScreenTouchControls pref, default true.
     */
    public static boolean isScreenTouchEnabled(String str) {
        int i = MyApp.getSettingsStore().getInt(str + "_ScreenTouch", 0);
        if (i != 1) {
            if (i != 2) {
                return AppUtils2.getPrefBoolean("onScreenTouchControls", true);
            }
            return false;
        }
        return true;
    }

    /**
     * 1 reads true, any other non-zero value false. 0 follows System_TouchSticky, whose default of
     * 2 reads as false.
     */
    public static boolean isTouchSticky(String str) {
        int i = MyApp.getSettingsStore().getInt(str + "_TouchSticky", 0);
        if (i != 0) {
            return i == 1;
        } else if (MyApp.getSettingsStore().getInt("System_TouchSticky", 2) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the global pref keyed by the hack's resource string, defaulting to DEFAULT_VALUES[i].
     * The stored string must parse as an integer.
     */
    public static int getDefaultHackValue(String str, int i) {
        return Integer.parseInt(AppUtils2.getPrefString(MyApp.getContext().getString(PREF_KEY_RES_IDS[i]), String.valueOf(DEFAULT_VALUES[i])));
    }

    /**
     * 1 is on and 2 is off. 0 follows the global System_Vibrate pref, default true.
     */
    public static boolean isVibrateEnabled(String str) {
        int i = MyApp.getSettingsStore().getInt(str + "_Vibrate", 0);
        if (i != 0) {
            return i == 1;
        }
        return AppUtils2.getPrefBoolean("System_Vibrate", true);
    }

    /**
     * Lookup order is per-game, then System_RotationLock_Int, then 0. -1 means unset at each
     * level.
     */
    public static int getRotationLock(String str) {
        int i;
        if (!TextUtils.isEmpty(str)) {
            i = MyApp.getSettingsStore().getInt(str + "_RotationLock_Int", -1);
        } else {
            i = -1;
        }
        if (i == -1) {
            i = MyApp.getSettingsStore().getInt("System_RotationLock_Int", -1);
        }
        return i == -1 ? 0 : i;
    }

    /**
     * Layers are tried in order: the per-game user value (skipped for index 1), then the local
     * global pref. With z false, a result of -2 or the default also consults the server config.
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
        // Without license or full access, GSUpScale (index 2) is capped at its default 2, so 4
        // becomes 2. Indices 5-8 are forced to their defaults. This runs before z is checked, so
        // cycling sees it too.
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

    public static int getServerHackValue(String str, int i) {
        int serverGameConfigValue = getServerGameConfigValue(str, PREF_NAMES[i], DEFAULT_VALUES[i]);
        LogUtil.logError("EmuHackTable", String.format("getServerValue: %s, [%s]=%d", str, PREF_NAMES[i], Integer.valueOf(serverGameConfigValue)));
        return serverGameConfigValue;
    }

    /**
     * Checks per-game "_ServerSetting" first, then the cached default config, then returns i. For
     * example, "GSUpScale:3,VUThread:1" becomes {'GSUpScale':'3','VUThread':'1'}, and getInt
     * parses the quoted numbers. A malformed string is logged and falls through.
     */
    public static int getServerGameConfigValue(String str, String str2, int i) {
        LogUtil.logWarning("getServerGameConfig", str + "_" + str2 + "_" + i);
        String string = MyApp.getSettingsStore().getString(str + "_ServerSetting", "");
        LogUtil.logError("EmuHackTable", "getServerGameConfig: romSerialID=" + str + ", rom_configStr=" + string);
        if (!string.isEmpty()) {
            try {
                // "key:value,key:value" is turned into a JSON object literal
                JSONObject jSONObject = new JSONObject("{'" + string.replace(":", "':'").replace(",", "','") + "'}");
                // A key missing from the per-game string falls through to the default config
                // rather than returning i.
                if (!jSONObject.isNull(str2)) {
                    return jSONObject.getInt(str2);
                }
            } catch (Exception e) {
                LogUtil.logInfo("EmuHackTable", e.getMessage());
            }
        }
        // Any failure here, including a load that leaves the cache null, returns i.
        try {
            if (DEFAULT_GAME_CONFIG == null) {
                loadDefaultGameConfig();
            }
            return !DEFAULT_GAME_CONFIG.isNull(str2) ? DEFAULT_GAME_CONFIG.getInt(str2) : i;
        } catch (Exception e2) {
            e2.printStackTrace();
            return i;
        }
    }

    /**
     * Parses "<game>_pref" as "name:value" pairs and skips pairs without exactly one colon. An
     * empty str, a missing name or a non-numeric value gives -2, the same as the "-2" padding
     * written by storeUserHackValue.
     */
    public static int getUserHackValue(String str, int i) {
        if (str.isEmpty()) {
            return -2;
        }
        String str2 = str + "_pref";
        HashMap<String, String> hashMap = new HashMap<>();
        String string = MyApp.getSettingsStore().getString(str2, "");
        if (!TextUtils.isEmpty(string)) {
            for (String str3 : string.split(",")) {
                String[] split = str3.split(":");
                if (split.length == 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        }
        String str4 = hashMap.get(PREF_NAMES[i]);
        if (str4 != null) {
            try {
                return Integer.parseInt(str4);
            } catch (NumberFormatException e) {
                LogUtil.logInfo("EmuHackTable", e.getMessage());
            }
        }
        return -2;
    }

    /**
     * With z true, returns the raw user/local value, as used when cycling. With z false, a value
     * still equal to the default becomes HACK_VALUES[i] and then a per-serial lookup if that is
     * not -2. Non-default values are never overridden here.
     */
    public static int resolveHackValue(String str, boolean z, int i) {
        if (i == 1) {
            return getFastBootMode(str);
        }
        int hackValue = getHackValue(str, z, i);
        if (z) {
            return hackValue;
        }
        if (hackValue == DEFAULT_VALUES[i]) {
            hackValue = HACK_VALUES[i];
            int lookupSingle = SerialLookup.dispatchLookup(str, i);
            if (lookupSingle != -2) {
                LogUtil.logError("EmuHackTable", String.format("%s=%d [Hack]", PREF_NAMES[i], lookupSingle));
                hackValue = lookupSingle;
            }
        }
        LogUtil.logError("EmuHackTable", String.format("%s=%d [Final]", PREF_NAMES[i], hackValue));
        return hackValue;
    }

    /**
     * An empty str writes str2 unprefixed. A per-game empty list stores "", which
     * getStringSetValues returns as empty rather than falling back to the global set.
     */
    public static void setStringListSetting(String str, String str2, List list) {
        String str3;
        if (TextUtils.isEmpty(str)) {
            str3 = "";
        } else {
            str3 = str + "_";
        }
        String str4 = "";
        Iterator it = list.iterator();
        while (it.hasNext()) {
            str4 = str4 + ((String) it.next()) + ",";
        }
        if (str4.endsWith(",")) {
            str4 = str4.substring(0, str4.length() - 1);
        }
        MyApp.getSettingsStore().setString(str3 + str2, str4);
    }

    /**
     * Preset for indices 2-18; higher indices keep their stored values. Each call reads and
     * rewrites the whole "_pref" string.
     */
    public static void applyDefaultHackConfigA(String str) {
        setUserHackValue(str, 2, 2);
        setUserHackValue(str, 3, 0);
        setUserHackValue(str, 4, 0);
        setUserHackValue(str, 5, -1);
        setUserHackValue(str, 6, -1);
        setUserHackValue(str, 7, -1);
        setUserHackValue(str, 8, -1);
        setUserHackValue(str, 9, -1);
        setUserHackValue(str, 10, -1);
        setUserHackValue(str, 11, 0);
        setUserHackValue(str, 12, 1);
        setUserHackValue(str, 13, -1);
        setUserHackValue(str, 14, -1);
        setUserHackValue(str, 15, 0);
        setUserHackValue(str, 16, 0);
        setUserHackValue(str, 17, 2);
        setUserHackValue(str, 18, 1);
    }

    /**
     * Drops every per-game hack value at once. All indices then read -2 and fall back to local and
     * server values.
     */
    public static void clearHackPrefs(String str) {
        MyApp.getSettingsStore().remove(str + "_pref");
    }

    /**
     * An empty str writes the System_ key that getJoystickMapping falls back to. str is copied to
     * str2 and then reused for the axis suffix.
     */
    public static void setJoystickMapping(String str, int i, int i2) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            str2 = "System";
        } else {
            str2 = str;
        }
        if (i == 1) {
            str = "X";
        } else {
            str = "Y";
        }
        MyApp.getSettingsStore().setInt(str2 + "_JoystickMapping" + str, i2);
    }

    /**
     * Second preset for indices 2-18. Indices above 18 are not touched.
     */
    public static void applyDefaultHackConfigB(String str) {
        setUserHackValue(str, 2, 2);
        setUserHackValue(str, 3, 2);
        setUserHackValue(str, 4, 3);
        setUserHackValue(str, 5, -1);
        setUserHackValue(str, 6, -1);
        setUserHackValue(str, 7, -1);
        setUserHackValue(str, 8, -1);
        setUserHackValue(str, 9, 0);
        setUserHackValue(str, 10, -1);
        setUserHackValue(str, 11, 1);
        setUserHackValue(str, 12, 1);
        setUserHackValue(str, 13, -1);
        setUserHackValue(str, 14, 1);
        setUserHackValue(str, 15, 1);
        setUserHackValue(str, 16, 1);
        setUserHackValue(str, 17, 0);
        setUserHackValue(str, 18, 0);
    }

    /**
     * An empty str writes the global pref string read by getRightJoystickMapping.
     */
    public static void setRightJoystickMapping(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            AppUtils2.putPrefString("PrefKey_Bind_JoystickList", i + "");
            return;
        }
        MyApp.getSettingsStore().setInt(str + "_RightJoystickMapping", i);
    }

    /**
     * Stores 1 or 2, never 0, so the read side follows the global pref only when nothing was
     * written.
     */
    public static void setScreenTouch(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            str = "System";
        }
        MyApp.getSettingsStore().setInt(str + "_ScreenTouch", z ? 1 : 2);
    }

    public static void setUserHackValue(String str, int i, int i2) {
        storeUserHackValue(str, i, i2, false);
    }

    /**
     * 1 reads as sticky and 2 as not sticky. An empty str is not replaced with System here.
     */
    public static void setTouchSticky(String str, boolean z) {
        MyApp.getSettingsStore().setInt(str + "_TouchSticky", z ? 1 : 2);
    }

    public static void setVibrate(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            str = "System";
        }
        MyApp.getSettingsStore().setInt(str + "_Vibrate", z ? 1 : 2);
    }

    /**
     * Storing -1 makes getRotationLock fall through to the System value.
     */
    public static void setRotationLock(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            str = "System";
        }
        MyApp.getSettingsStore().setInt(str + "_RotationLock_Int", i);
    }

    /**
     * Read-modify-write of the whole "<game>_pref" string: parse the pairs, set one name, then
     * rewrite. Only names in PREF_NAMES survive, in array order, each followed by a comma; split
     * drops the trailing empty piece when it is read back. For example,
     * "p:-2,fastBoot:-2,GSUpScale:3,...,GSWidescreen:-2,".
     */
    public static void storeUserHackValue(String str, int i, int i2, boolean z) {
        String str2 = str + "_pref";
        HashMap<String, String> hashMap = new HashMap<>();
        SettingsStore settingsStore = MyApp.getSettingsStore();
        String str3 = "";
        String string = settingsStore.getString(str2, "");
        if (!string.isEmpty()) {
            for (String str4 : string.split(",")) {
                String[] split = str4.split(":");
                if (split.length == 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        }
        hashMap.put(PREF_NAMES[i], String.valueOf(i2));
        LogUtil.logError("EmuHackTable", String.format("setUserValue: [%s]=%s", PREF_NAMES[i], String.valueOf(i2)));
        // Every known key is written back; missing values become -2
        for (String str5 : PREF_NAMES) {
            String value = hashMap.get(str5);
            if (value == null || value.isEmpty()) {
                value = "-2";
            }
            str3 = str3 + String.format("%s:%s,", str5, value);
        }
        MyApp.getSettingsStore().setString(str2, str3);
        LogUtil.logError("EmuHackTable", String.format("setUserValue: write %s=%s", str2, str3));
    }

    /**
     * A non-empty remote setting replaces the built-in string wholesale. Keys it lacks fall back
     * to the caller's default in getServerGameConfigValue. Values are held as strings and read
     * with getInt.
     */
    public static void loadDefaultGameConfig() throws JSONException {
        String string = RemoteConfigManager.getEmuSetting();
        if (string.isEmpty()) {
            // Built-in list with one entry per PREF_NAMES key. Some entries differ from
            // DEFAULT_VALUES: GSTCOffsetX, GSTCOffsetY and GSVersion are 0 here and -1 there.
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
