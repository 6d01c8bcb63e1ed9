/*
 * Sends a request that binds a phone number or an email to the logged-in account and reports the
 * outcome as 1 or 0 through the ResultListener given at construction. Both bind methods build an
 * ordered parameter map and hand it to postBindRequest, which adds the user id and posts it with
 * the session token. processResponse reads the body on the callback thread, then switches to the
 * activity's UI thread to update UserSession, show a toast and notify the listener. Toast texts
 * are read from string resources once, in the constructor.
 */
package unnamed;

import android.app.Activity;

import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindHelper {
    public Activity activity;

    public String phoneVerifyTitle;
    public String verifyTitle;
    public String completedText;
    public String errorText;

    public ResultListener listener;

    public AccountBindHelper(Activity activity,ResultListener listener) {
        this.activity = activity;
        this.phoneVerifyTitle = activity.getString(R.string.user_account_verify_phone_title);
        this.verifyTitle = activity.getString(R.string.user_account_verify_title);
        this.completedText = activity.getString(R.string.completed);
        this.errorText = activity.getString(R.string.error);
        this.listener=listener;
    }

    /**
     * Uses the phone-verify title when AppUtils2.isChinaVersion is true, else the generic verify
     * title, followed by the error text.
     */
    public final void showErrorToast() {
        if (AppUtils2.isChinaVersion(activity)) {
            AppUtils2.showShortToast(phoneVerifyTitle + errorText);
        } else {
            AppUtils2.showShortToast(verifyTitle + errorText);
        }
    }

    /**
     * 绑定手机或邮箱
     */
    public void bindPhone(String phone,String code,String script,String deviceINFO) {
        // Nothing is sent, and the listener is not called, unless a session exists and the user id
        // is not -1.
        if(UserSession.isLoggedIn()&& UserSession.getId()!=-1) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("countrycode", script);
            map.put("deviceINFO", deviceINFO);
            postBindRequest(map);
        }
    }

    public void bindEmail(String email,String passwd,String deviceINFO) {
        // Same rule as bindPhone: nothing is sent without a session and a user id.
        if(UserSession.isLoggedIn()&& UserSession.getId()!=-1) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("email", email);
            map.put("passwd", passwd);
            map.put("deviceINFO", deviceINFO);
            postBindRequest(map);
        }
    }
    public final void postBindRequest(LinkedHashMap<String, String> map) {
        // Only the parameter names are logged, not their values.
        LogUtil.logError("AccountBindUnique","bind:"+map.keySet());
        String api = "account_bind_unique";
        // Added here rather than by callers, so every bind request carries the current user id,
        // placed after the caller's fields.
        map.put("id", UserSession.getId() + "");
        RestApiClient.getInstance(activity).post(api, UserSession.getSessionToken(), null, map, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                processResponse(api, response);
            }
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the error toast on the UI thread and reports 0.
                e.printStackTrace();
                showErrorToastAsync();
                LogUtil.logInfo("response", e.getMessage());
                listener.onResult(0);
            }
        });
    }

    public final void processResponse(String api, final HttpResponse response) {
        try {
            // The body is read before switching to the UI thread; if this throws, the outer catch
            // shows the error toast and reports 0.
            final String str = response.getBody().string();
            Activity mActivity = activity;
            // With no activity, nothing is posted and the listener is not called.
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    try {
                        if (response.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // optString yields an empty string for a missing key, so both
                                // stored fields are overwritten on every successful bind.
                                UserSession.setPhone(jsonObject.optString("phone"));
                                UserSession.setEmail(jsonObject.optString("email"));
                                showSuccessToast();
                                listener.onResult(1);
                            } catch (JSONException e) {
                                LogUtil.logInfo("AccountBindUnique",e.getMessage());
                                listener.onResult(0);
                            }
                        } else {
                            // A non-200 status is logged and reported as 0 without an error toast.
                            LogUtil.logInfo("response", str);
                            listener.onResult(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            showErrorToastAsync();
            LogUtil.logInfo("AccountBindUnique",e.getMessage());
            listener.onResult(0);
        }
    }

    public final void showSuccessToast() {
        // Chooses the title by AppUtils2.isChinaRegion, then appends the completed text.
        if (AppUtils2.isChinaRegion(activity)) {
            AppUtils2.showShortToast(phoneVerifyTitle + completedText);
        } else {
            AppUtils2.showShortToast(verifyTitle + completedText);
        }
    }

    public final void showErrorToastAsync() {
        Activity mActivity = activity;
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> showErrorToast());
        }
    }

    public interface ResultListener{
        void onResult(int code);
    }
}
