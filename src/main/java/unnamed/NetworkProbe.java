package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsabex.damonps2.utils.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches the remote config for the start screen (server action "getconfig") and keeps the reply
 * text where RemoteConfigManager reads it. The listener is called on the HTTP thread.
 */
public class NetworkProbe {

    public interface FetchListener {
        /**
         * failType 1: the request did not get through; 2: the reply was not a config.
         */
        void onFetchFail(int failType);

        void onFetchSuccess();
    }

    public final Context context;
    public final FetchListener listener;

    public NetworkProbe(Context context, FetchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Signed with the session token, or the default token when no one is logged in, as the
     * products request is.
     */
    public void start() {
        Integer id = UserSession.getId();
        String token = UserSession.getSessionToken();
        if (id == -1 || token.isEmpty()) {
            token = DefaultSettings.defaultToken;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", id.toString());
        RestApiClient.getInstance(context).post("getconfig", token, null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                LogUtil.logInfo("NetworkProbe", "getconfig failed: " + e.getMessage());
                listener.onFetchFail(1);
            }

            @Override
            public void onResponse(Call request, HttpResponse response) throws IOException {
                String body = response.body().string();
                if (response.code() != 200) {
                    LogUtil.logInfo("NetworkProbe", "getconfig " + response.code() + ": " + body);
                    listener.onFetchFail(2);
                    return;
                }
                try {
                    // Parsed only to check it; the text is what is kept.
                    new JSONObject(body);
                } catch (JSONException e) {
                    LogUtil.logInfo("NetworkProbe", "getconfig reply is not JSON: " + e.getMessage());
                    listener.onFetchFail(2);
                    return;
                }
                SharedPreferences prefs = MyApp.getSharedPrefs();
                prefs.edit().putString(RemoteConfigManager.PREF_KEY, body).commit();
                // Set once per process; clearing it (About2Activity, ApkUpdateActivity) makes the
                // next start fetch again.
                MyApp.checkedFlag = true;
                listener.onFetchSuccess();
            }
        });
    }
}
