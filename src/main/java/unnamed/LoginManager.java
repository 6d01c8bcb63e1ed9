/*
 * Drives account login against the REST API and applies the result to UserSession and related
 * managers. checkIfLogin uses network state and stored credentials to choose one of three paths:
 * stop early, keep a cached session, or log in again silently. Alongside it, login and
 * loginByDevice are entry points that all send their requests through requestLogin. requestLogin
 * posts the request, then moves each outcome onto the main thread through a Handler before it
 * shows dialogs or calls the LoginResultCallback. On success, the session writes and cloud-data
 * fetches happen on the response thread before that hand-off.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginManager {

    public static void checkIfLogin(Context context, LoginResultCallback callback4) {
        // Offline: when the cached remote config has expired, the callback gets false and the
        // session is cleared; otherwise the cached session is kept and the callback is not called.
        if (AppUtils2.getNetworkType() == 0) { // no network
            if (RemoteConfigManager.isFetchExpired()) {
                callback4.onResult(false);
                UserSession.clear();
                return;
            }
            LogUtil.logError("xxx7", "MyLoginUmeng::无网络，有缓存，免登录");
            UserSession.reloadErrorLogs();
            return;
        }
        // An already logged-in session ends at onAccountReady without calling the callback, as
        // missing credentials below do; context must be an Activity for the cast.
        if (UserSession.isLoggedIn()) {
            LogUtil.logError("xxx7", "MyLoginUmeng::checkIfLogin: already login");
            LoginNavigator.onAccountReady((Activity) context);
            return;
        }
        UserSession.reloadErrorLogs();
        Integer usrId = UserSession.getId();
        String usrToken = UserSession.getSessionToken();
        // An id of -1 or an empty token means there are no stored credentials to reuse.
        if (usrId == -1 || "".equals(usrToken)) {
            LogUtil.logError("xxx7", "MyLoginUmeng::checkIfLogin: no login");
            LoginNavigator.onAccountReady((Activity) context);
            return;
        }
        LogUtil.logError("xxx7", "MyLoginUmeng::checkIfLogin: try login");
        // Silent re-login sends the stored id as the only parameter along with the stored token,
        // with bl true so the manual-login resource reset is skipped.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("id", usrId.toString());
        requestLogin(context, "login", UserSession.getLoginType(), usrToken, true, linkedHashMap, callback4);
    }

    /**
     * Clears LocalStorage only; UserSession is not touched here.
     */
    public static void logoutLocal() {
        LocalStorage.clear();
    }

    public static void login(Context context, String action, LoginPlatform loginPlatform, String str, LinkedHashMap<String, String> linkedHashMap, LoginResultCallback callback4) {
        // bl false marks this as a manual login, which on success also resets and refetches remote
        // resources.
        requestLogin(context, action, loginPlatform, str, false, linkedHashMap, callback4);
    }

    public static void requestLogin(Context context, String action, LoginPlatform loginType, String str, boolean bl, LinkedHashMap<String, String> linkedHashMap, LoginResultCallback callback4) {
        // Bound to the main looper so every dialog and callback below runs on the UI thread rather
        // than on the network callback thread.
        Handler handler = new Handler(context.getMainLooper());
        // Read before the request so the success path can record which identity type was used.
        String identifyType = linkedHashMap.get("identify_type");
        RestApiClient.getInstance(context).post(action, str, null, linkedHashMap, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils2.showDialogRes(R.string.login_network_error);
                        callback4.onResult(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                // Reading the body can throw IOException, which propagates out of onResponse
                // before any callback is posted.
                String responseStr = response.body().string();
                LogUtil.logInfo("LOGIN_RESPONSE", "responsed.code=" + response.code() + "responseStr=" + responseStr);
                // Any non-200 code shows the raw body as an error and reports false, without
                // parsing it.
                if (response.code() != 200) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils2.showErrorDialog(responseStr);
                            callback4.onResult(false);
                        }
                    });
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(responseStr);
                    String status = jSONObject.optString("status");
                    // A status starting with "out" signals logout: a MessageListener callback
                    // receives the status string, and any other callback gets onResult(true). A
                    // missing status reads as an empty string and does not match.
                    if (status.startsWith("out")) {
                        LogUtil.logInfo("logout", "need logout");
                        handler.post(() -> {
                            if (callback4 instanceof MessageListener) {
                                ((MessageListener)callback4).onMessage(status);
                            } else {
                                callback4.onResult(true);
                            }
                        });
                        return;
                    }
                    // Only a response whose signature verifies is stored: its token field becomes
                    // the session token and the retry count is set to 1.
                    if (SignatureUtils.verifySignedJson(jSONObject)) {
                        LogUtil.logError("xxx7", "MyLoginUmeng: privilege:" + jSONObject.optString("privilege"));
                        String str = jSONObject.optString("token");
                        UserSession.setUserFromJson(jSONObject, loginType, str, "1");
                        UserSession.setRetryCount(1);
                        AvatarLoader.getInstance().markLastLoginType(action, identifyType);
                        RemoteConfigManager.setFetchErrorInfo(jSONObject.optString("dataAward"));
                        // Cloud data is fetched only when RemoteConfigManager.isDisabled() is
                        // true; manual logins (bl false) additionally reset RomSyncManager and
                        // refetch remote resources.
                        if (RemoteConfigManager.isDisabled()) {
                            RomSyncManager.getInstance(MyApp.getContext()).fetchUserCloudData(true, null);
                            if (!bl) {
                                LogUtil.logVerbose("SyncGameUtil", "Manual login refresh PlayDrive Data.");
                                RomSyncManager.getInstance(MyApp.getContext()).reset();
                                RomSyncManager.getInstance(MyApp.getContext()).fetchUserRemoteResource(false, null, null);
                            }
                        }
                        LogUtil.logError("xxx7", "MyLoginUmeng: login success");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // QZONE logins, the type loginByDevice uses, get no success
                                // dialog, no event and no AppInitializer.prepare; every type still
                                // gets onSuccess.
                                if (UserSession.getLoginType() != LoginPlatform.QZONE) {
                                    AppUtils2.showErrorDialogRes(R.string.login_ok);
                                    EventBus.getDefault().post(new LoginSuccessEvent());
                                    AppInitializer.prepare();
                                }
                                if (UserSession.hasFlagI()) {
                                    LogUtil.logError("xxx7", "MyLoginUmeng: LocalBroadcastManager.sendBroadcast -> ACTION_USER_PRICE_DIFF");
                                    LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(new Intent(ActionConstants.ACTION_USER_LOGIN_PRICE_DIFF));
                                }
                                callback4.onSuccess();
                            }
                        });
                        return;
                    }
                    // A failed signature shows the login-fail dialog but reports onResult(true),
                    // whereas network, HTTP and parse errors report false.
                    LogUtil.logInfo("login response B", "验证签名失败");
                    handler.post(() -> {
                        AppUtils2.showDialogRes(R.string.login_fail);
                        callback4.onResult(true);
                    });
                } catch (JSONException e) {
                    // Malformed JSON reports false with a parse-failure dialog.
                    LogUtil.logInfo("login response C", e.getMessage());
                    handler.post(() -> {
                        AppUtils2.showDialogRes(R.string.network_fail_parse);
                        callback4.onResult(false);
                    });
                }
            }
        });
    }

    public static void loginByDevice(Context ctx, LoginResultCallback callback4) {
        // Device login uses action logindevice, platform QZONE, DefaultSettings.emptyValueA as the
        // token argument and no parameters, with bl true so no manual-login reset happens.
        requestLogin(ctx, "logindevice", LoginPlatform.QZONE, DefaultSettings.emptyValueA, true, new LinkedHashMap<String, String>(), callback4);
    }

}
