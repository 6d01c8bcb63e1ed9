/*
 * Asks a server for a reward of a numbered type and reports the outcome through a listener and
 * dialogs. requestReward picks a message and an action code, shows a timed message through the
 * controller, then posts the user id and action to the traffic endpoint. Network callbacks move to
 * the main thread through a handler bound to the activity's main looper. There,
 * parseRewardResponse checks the status and signature and updates the session. rewardType holds
 * the most recent requested type and is read by the response and dialog code, so a newer request
 * replaces it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardTrafficDialog {
    public MessageTimer adController;
    public RewardListener listener;
    public Activity activity;
    public Dialog dialog;
    public Handler handler;
    public int rewardType;

    public interface RewardListener {
        void onStart(int type);
        void onFinish(int type);
        void onError(int type);
    }

    public RewardTrafficDialog(Activity activity, MessageTimer adController, RewardListener listener) {
        this.activity = activity;
        this.adController = adController;
        this.listener = listener;
        handler = new Handler(activity.getMainLooper());
    }

    public void requestReward(int type) {
        String message = "";
        String action = "0";
        // Types 1 and 2 choose their own message and action; any other type keeps an empty message
        // and action "0" but is still sent.
        rewardType = type;

        if (type == 1) {
            message = activity.getString(R.string.reward_traffic);
            action = "1";
        } else if(type == 2) {
            message = activity.getString(R.string.reward_flash_quota);
            action = "2";
        }

        // A network type of 0 goes straight to the failure dialog, without showing the message or
        // contacting the server.
        if (AppUtils2.getNetworkType() == 0) {
            showFailDialog();
            return;
        }

        // Shows the message only when none is already showing; when its timer finishes it
        // dismisses itself.
        if (!adController.isShowing()) {
            adController.show(message, false, new MessageTimer.Callback() {
                @Override
                public void onFinished() {
                    adController.dismiss();
                }
            });

        }

        String sessionToken = UserSession.getSessionToken();

        AbstractMap<String, String> bodyMap = new LinkedHashMap<>();
        bodyMap.put("id", UserSession.getId2().toString());
        bodyMap.put("action", action);

        RestApiClient client = RestApiClient.getInstance(activity);
        client.post("traffic", sessionToken, null, bodyMap, new ResponseCallback() {
            @Override
            public void onResponse(Call call, final HttpResponse response) {
                // Hops onto the handler's main looper, so the dialog, toast and listener work
                // below runs on the UI thread.
                handler.post(() -> processResponse(response, type));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> handleFailure());
            }

            private void processResponse
                    (HttpResponse response, final int type) {

                // Reads the field rather than the type argument: for type 1 the message stays up
                // until its timer ends, and other types dismiss it as soon as a response arrives.
                if (rewardType != 1) {
                    adController.dismiss();
                }

                // A verified response calls the listener's onError with the type; a false result
                // shows the failure dialog in addition to any toast parseRewardResponse posted.
                if (parseRewardResponse(response)) {
                    listener.onError(type);
                } else {
                    showFailDialog();
                }
            }

            private void handleFailure() {
                adController.dismiss();
                AppUtils2.showToastRes(R.string.network_error);
            }
        });
    }

    /**
     * Posts onStart to the listener, then builds a non-cancelable alert. The posted call runs only
     * after this method returns when it is invoked on the main thread.
     */
    public final void showFailDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(rewardType);
            }
        });
        AlertDialog.Builder adb = new AlertDialog.Builder(activity,
                R.style.MySimpleAlertDialogStyle);
        String message = "";
        // Only the network type 0 case with rewardType 1 sets a message; every other case shows an
        // empty message.
        if (AppUtils2.getNetworkType() == 0) {
            adb.setIcon(R.mipmap.ic_network_fail);
            adb.setTitle(R.string.NoNetwork);
            if (rewardType == 1) {
                message = activity.getString(R.string.reward_traffic_failed);
            }
        } else {
            adb.setIcon(R.drawable.icon_lightning);
            adb.setTitle(R.string.reward_traffic_failed);
        }

        adb.setMessage(message);
        adb.setCancelable(false);
        adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK clears the stored dialog reference before calling onFinish with the
                // current rewardType.
                RewardTrafficDialog.this.dialog = null;
                listener.onFinish(rewardType);
                if (RewardTrafficDialog.this.dialog != null && RewardTrafficDialog.this.dialog.isShowing()) {
                    RewardTrafficDialog.this.dialog.dismiss();
                }
            }
        });
        // Keeps the shown dialog in the field so that other code can reach it.
        dialog = adb.show();
    }

    /**
     * Returns true only for status 200 with a body that parses as JSON and passes signature
     * verification; it then stores the user from that JSON and sets the retry count to 1. Read
     * errors, non-200 codes, parse errors and unverified bodies all return false.
     */
    public final boolean parseRewardResponse(HttpResponse response) {
        try {
            // The body is read once, before the status check, so the same string serves both the
            // log and the error toast.
            final String body = response.getBody().string();
            if (response.getCode() != 200) {
                LogUtil.logInfo("response", body);
                Runnable showBodyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // A body containing "DamonPS2" is shown as the toast text itself; any
                        // other error body gets a generic string.
                        if (body.contains("DamonPS2"))
                            AppUtils2.showShortToast(body);
                        else
                            AppUtils2.showToastRes(R.string.network_fail);
                    }
                };
                handler.post(showBodyRunnable);
                return false;
            }

            try {
                JSONObject json = new JSONObject(body);
                // A body that parses but fails verification falls through to return false without
                // any toast.
                if (SignatureUtils.verifySignedJson(json)) {
                    UserSession.setUserFromJson(json, null, null, null);
                    UserSession.setRetryCount(1);
                    return true;
                }
            } catch (JSONException e) {
                LogUtil.logInfo("response", e.getMessage());
                Runnable failRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AppUtils2.showToastRes(R.string.network_fail);
                    }
                };
                handler.post(failRunnable);
            }
        } catch (IOException e) {
            // An IOException while reading the body is only logged; no toast is posted.
            LogUtil.logInfo("response", e.getMessage());
        }
        return false;
    }
}
