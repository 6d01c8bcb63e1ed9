package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsabex.damonps2.utils.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values of the remote config the app fetches at start (the server's "getconfig" reply, a flat
 * JSON object). The fetched body is kept as text under the shared preference "RemoteConfig"; each
 * getter reads the key named like itself without "get"/"is" (getPaymentWx reads "paymentWx",
 * isDownloadEnabled reads "downloadEnabled"). Before any fetch, or for a missing key, the default
 * given here is used: switches are off, lists and texts are empty.
 */
public abstract class RemoteConfigManager {

    public static final String PREF_KEY = "RemoteConfig";

    /**
     * Sign-in award info from the last login reply ("dataAward"), kept apart from the config.
     */
    public static final String PREF_FETCH_ERROR_INFO = "RemoteConfigFetchErrorInfo";

    private static JSONObject config;
    private static String configText;

    /**
     * Parsed once per stored text: a new fetch (a changed stored body) or reload() parses again.
     */
    private static synchronized JSONObject getConfig() {
        SharedPreferences prefs = MyApp.getSharedPrefs();
        String text = prefs == null ? "" : prefs.getString(PREF_KEY, "");
        if (config == null || !text.equals(configText)) {
            configText = text;
            try {
                config = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                LogUtil.logError("MyRemoteConfig", "config is not JSON: " + e.getMessage());
                config = new JSONObject();
            }
        }
        return config;
    }

    public static synchronized void reload() {
        config = null;
        configText = null;
    }

    public static boolean hasConfig() {
        return getConfig().length() > 0;
    }

    /**
     * Numbers may come as JSON numbers or as text ("1"); anything else gives the default.
     */
    private static long getLong(String key, long def) {
        Object value = getConfig().opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return def;
    }

    private static int getInt(String key, int def) {
        return (int) getLong(key, def);
    }

    private static String getString(String key, String def) {
        Object value = getConfig().opt(key);
        return value == null || value == JSONObject.NULL ? def : value.toString();
    }

    private static boolean getFlag(String key, boolean def) {
        return getLong(key, def ? 1 : 0) == 1;
    }

    // ---------------------------------------------------------------- fetch state

    /**
     * Without any fetched config the cached state counts as expired.
     */
    public static boolean isFetchExpired() {
        if (!hasConfig()) {
            return true;
        }
        return getFlag("fetchExpired", false);
    }

    public static long getCacheTimeoutDays() {
        return getLong("cacheTimeoutDays", 30);
    }

    public static String getFetchErrorInfo() {
        SharedPreferences prefs = MyApp.getSharedPrefs();
        return prefs == null ? "" : prefs.getString(PREF_FETCH_ERROR_INFO, "");
    }

    public static void setFetchErrorInfo(String info) {
        SharedPreferences prefs = MyApp.getSharedPrefs();
        if (prefs != null) {
            prefs.edit().putString(PREF_FETCH_ERROR_INFO, info == null ? "" : info).apply();
        }
    }

    public static boolean isSignedToday() {
        return getFlag("signedToday", false);
    }

    /**
     * The account was used on another device or region since the last fetch.
     */
    public static boolean isAccountChanged() {
        return getFlag("accountChanged", false);
    }

    /**
     * Drops the fetched config, so it counts as expired and the next start fetches again.
     */
    public static void resetFetchState() {
        SharedPreferences prefs = MyApp.getSharedPrefs();
        if (prefs != null) {
            prefs.edit().remove(PREF_KEY).commit();
        }
        MyApp.checkedFlag = false;
        reload();
    }

    /**
     * Starts that may use the cached config without fetching.
     */
    public static long getServerFree() {
        return getLong("serverFree", 0);
    }

    /**
     * Version of the game metadata database ("subs4_N.db") on the server.
     */
    public static long getMetaDataVersion() {
        return getLong("metaDataVersion", 0);
    }

    // ---------------------------------------------------------------- payment switches (1 = shown)

    public static int getPaymentWx() {
        return getInt("paymentWx", 0);
    }

    public static int getPaymentAli() {
        return getInt("paymentAli", 0);
    }

    public static int getPaymentQr() {
        return getInt("paymentQr", 0);
    }

    public static int getPaymentPaypal() {
        return getInt("paymentPaypal", 0);
    }

    public static int getPaymentIap() {
        return getInt("paymentIap", 0);
    }

    public static int getPaymentSession() {
        return getInt("paymentSession", 0);
    }

    public static int getDonateSwitch() {
        return getInt("donateSwitch", 0);
    }

    public static long getShowBuyProType() {
        return getLong("showBuyProType", 0);
    }

    public static boolean isRecommendEnabled() {
        return getFlag("recommendEnabled", false);
    }

    // ---------------------------------------------------------------- coins and ads

    public static int getCoinLoadState() {
        return getInt("coinLoadState", 0);
    }

    public static int getCoinPauseBack() {
        return getInt("coinPauseBack", 0);
    }

    public static int getCoinStartGame() {
        return getInt("coinStartGame", 0);
    }

    public static int getCoinOnScan() {
        return getInt("coinOnScan", 0);
    }

    /**
     * Coins a shared cloud save costs.
     */
    public static int getCoinArchiveConsume() {
        return getInt("coinArchiveConsume", 0);
    }

    public static int getDefaultValue() {
        return getInt("defaultValue", 0);
    }

    public static long getAdNoGame() {
        return getLong("adNoGame", 0);
    }

    public static long getAdRotate() {
        return getLong("adRotate", 0);
    }

    public static long getAdRestart() {
        return getLong("adRestart", 0);
    }

    public static long getAdGamePauseBack() {
        return getLong("adGamePauseBack", 0);
    }

    /**
     * Splash ad switch: 0 leaves out the splash and step ads.
     */
    public static int getGdtSplashAdInterEnable() {
        return getInt("gdtSplashAdInterEnable", 0);
    }

    public static int getAdStart() {
        return getInt("adStart", 0);
    }

    /**
     * Per start step: 0 leaves the step out, 2 passes it without an ad.
     */
    public static int getAdStart1() {
        return getInt("adStart1", 0);
    }

    public static int getAdStart2() {
        return getInt("adStart2", 0);
    }

    public static int getAdStart3() {
        return getInt("adStart3", 0);
    }

    public static int getAdStart4() {
        return getInt("adStart4", 0);
    }

    public static long getAdStartRetry() {
        return getLong("adStartRetry", 3);
    }

    /**
     * Milliseconds "products wait|ad request|ad load".
     */
    public static String getAdTimeout() {
        return getString("adTimeout", "5000|4000|5000|5000|5000|5000|5000|5000");
    }

    /**
     * ','-separated ad kinds per '|'-separated place, e.g. "qq_splash,toutiao_splash|qq_inter".
     */
    public static String getAdMatrix() {
        return getString("adMatrix", "|||||||||||");
    }

    /**
     * Button texts of the four start steps, '|'-separated; plain OK buttons when not set.
     */
    public static String getSplashAdBtnText(Context context) {
        String ok = context.getString(android.R.string.ok);
        return getString("splashAdBtnText", ok + "|" + ok + "|" + ok + "|" + ok);
    }

    /**
     * ';'-separated "REGION|package|channel" entries.
     */
    public static String getAdClickReward() {
        return getString("adClickReward", "");
    }

    // ---------------------------------------------------------------- features

    /**
     * Whether the cloud (PlayDrive) features are on: scan button, cloud BIOS hint, cloud data
     * after login.
     */
    public static boolean isDisabled() {
        return getFlag("disabled", false);
    }

    public static boolean isDownloadEnabled() {
        return getFlag("downloadEnabled", false);
    }

    /**
     * Bytes of cloud traffic a flash play may use.
     */
    public static long getFlashplayTrafficLimit() {
        return getLong("flashplayTrafficLimit", 0);
    }

    public static String getPlayDriveDesc() {
        return getString("playDriveDesc", "");
    }

    /**
     * Longest screen recording, in seconds.
     */
    public static long getRecordMaxTime() {
        return getLong("recordMaxTime", 300);
    }

    public static long getScreenRecordFlag() {
        return getLong("screenRecordFlag", 0);
    }

    public static String getVideoRecordNotice() {
        return getString("videoRecordNotice", "");
    }

    /**
     * ','-separated lower-case MD5s of further accepted PS2 BIOS files.
     */
    public static String getPs2Bios() {
        return getString("ps2Bios", "");
    }

    /**
     * ';'-separated folders scanned for games.
     */
    public static String getGamePaths() {
        return getString("gamePaths", "");
    }

    /**
     * Default per-game emulator settings, "name:value,..."; empty means the built-in list.
     */
    public static String getEmuSetting() {
        return getString("emuSetting", "");
    }

    public static String getQqGroupKey() {
        return getString("qqGroupKey", "");
    }

    public static String getVipQqGroupKey() {
        return getString("vipQqGroupKey", "");
    }

    /**
     * Server notice shown once; empty means none.
     */
    public static String getShowDialog() {
        return getString("showDialog", "");
    }

    // ---------------------------------------------------------------- versions and checks

    /**
     * Version code of the current stable release; 0 means none is named.
     */
    public static long getUpdateVersion() {
        return getLong("updateVersion", 0);
    }

    public static long getVersionCodeRetiredForData() {
        return getLong("versionCodeRetiredForData", 0);
    }

    /**
     * ';'-separated package names of harmful apps.
     */
    public static String getUpdateUretPkg() {
        return getString("updateUretPkg", "");
    }

    /**
     * ';'-separated jar names of hook frameworks.
     */
    public static String getHarmfulJar() {
        return getString("harmfulJar", "");
    }

    /**
     * 1: a failed game download is reported to the server (DownloadManageActivity).
     */
    public static int getFailReportSwitch() {
        return getInt("failReportSwitch", 0);
    }
}
