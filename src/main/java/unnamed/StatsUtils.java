/*
 * Groups stats helpers built on the app's data store and a stats upload made when a ROM starts.
 * The working parts store an ErrorLevel value, stamp a ROM stop time and post a stats body to the
 * "stats" endpoint. uploadStatsRomStart reads the stored ErrorLevel69 value and sends it with the
 * user id and the ROM serial. On a 200 reply it clears that value, stores or removes the server
 * setting for the ROM and may broadcast a passive logout before calling back.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatsUtils {

    /**
     * The pattern yields eight date digits and six time digits joined by an underscore; Locale.US
     * keeps the digits ASCII.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    public static String romSerial = "";

    public static void logPut(String str) {
        LogUtil.logDebug("StatsUtils", "put -> " + str);
    }

    public static void recordEvent(String tag) {
    }

    /**
     * Stores an empty string under the ErrorLevel68 key.
     */
    public static void reportErrorLevel68() {
        MyApp.getDataStore().putString("ErrorLevel68","");
    }
    /**
     * Writing an empty string is how the ErrorLevel69 value is cleared after a successful upload.
     */
    public static void reportErrorLevel69() {
        MyApp.getDataStore().putString("ErrorLevel69","");
    }

    public static String getErrorLevel69() {
        try {
            // Any exception from the data store is printed and becomes an empty string, as does a
            // missing key through the default.
            String errorLevel69 = MyApp.getDataStore().getString("ErrorLevel69", "");
            return errorLevel69;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    public static void recordRomStop(String romSerial) {
        // The key joins the prefix and the serial, so serial ABC gives rom_stop_ABC; the value is
        // epoch milliseconds and is read back only for the log line.
        MyApp.getDataStore().putLong("rom_stop_"+romSerial,System.currentTimeMillis());
        LogUtil.logWarning("StatsUtils", "playRomStop ： " + MyApp.getDataStore().getLong("rom_stop_"+romSerial, 0L));
    }

    public static void onRomStartEvent(String romName) {
    }

    public static void recordStatsFields(String key, String value, String tag, String prefix) {
    }

    public static void recordStatsValue(String str) {
    }

    public static void recordStatsCode(int what,int result,String status) {
    }

    public static void resetStats() {
    }

    public static void recordStatsTag(String tag) {
    }

    public static void uploadStatsRomStart(Context context, String romSerialID, UploadCallback callback) {
        // The stored value is read before the request and cleared only after a 200 reply, so it is
        // sent again on the next call if this one fails.
        String statsValue = StatsUtils.getErrorLevel69();
        AbstractMap<String, String> bodyParams = new LinkedHashMap<>();
        // LinkedHashMap keeps id, stats and romSerialID in insertion order when the map is
        // iterated.
        bodyParams.put("id", UserSession.getId2().toString());
        bodyParams.put("stats", statsValue);
        bodyParams.put("romSerialID", romSerialID);
        final String sessionToken = UserSession.getSessionToken();
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                // The body is read before the status is checked; non-200 replies call onFailure.
                String string = response.body().string();
                if (response.code() == 200) {
                    // The stored value is cleared as soon as the status is 200, even if the body
                    // then fails to parse or signals a logout.
                    StatsUtils.reportErrorLevel69();
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        String emuSetting = jSONObject.optString("EMU_SETTING");
                        // optString returns an empty string for a missing key, so a missing or
                        // empty EMU_SETTING removes the ROM's stored setting rather than leaving
                        // an old one.
                        if (!AppUtils2.isEmptyOrNull(emuSetting)) {
                            MyApp.getDataStore().putString(romSerialID + "_ServerSetting", emuSetting);
                        } else {
                            MyApp.getDataStore().remove(romSerialID + "_ServerSetting");
                        }
                        String status = jSONObject.optString("status");
                        // A status starting with "out" broadcasts a passive logout and calls
                        // onFailure; onSuccess below is then skipped.
                        if (status.startsWith("out")) {
                            LogUtil.logInfo("logout", "need logout");
                            // The whole status string is attached as the device_info extra of the
                            // local broadcast.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ActionConstants.ACTION_USER_LOGOUT_PASSIVE).putExtra("device_info", status));
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }
                    } catch (JSONException e2) {
                        // A body that is not valid JSON is only logged; the reply still counts as
                        // success.
                        LogUtil.logInfo("uploadStatsRomStart JSONException", e2.getMessage());
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }
            }
        };
        // An id of -1 or an empty session token falls back to the default token
        if (UserSession.getId2().intValue() != -1 && !sessionToken.isEmpty()) {
            RestApiClient.getInstance(context).post("stats", sessionToken, null, bodyParams, responseCallback);
        } else {
            RestApiClient.getInstance(context).post("stats", DefaultSettings.defaultToken, null, bodyParams, responseCallback);
        }
    }


    /**
     * The callback passed to uploadStatsRomStart may be null; every call site there checks for
     * null first.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }
}
