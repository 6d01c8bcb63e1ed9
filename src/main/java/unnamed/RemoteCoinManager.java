/*
 * Sends a coin-consumption request to a remote API for a numbered stage, shows a timed loader
 * while it waits, and reports the outcome through RemoteCoinCallback. consumeCoin records the
 * stage and picks a label. It then either fails at once when there is no network, or posts the
 * user id and amount with the session token. The network callbacks move back onto the main looper
 * through handler before touching the UI. A verified 200 response updates the user session and
 * reports success, while other responses and the loader's onFinished lead to showFailDialog.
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

import org.json.JSONObject;

public class RemoteCoinManager {

    public Handler handler;
    public Activity activity;
    public MessageTimer loader;
    /**
     * Last stage passed to consumeCoin. Dialogs, labels and callbacks read it when they run, so it
     * is not fixed per request.
     */
    public int stage;
    public RemoteCoinCallback callback;
    public Dialog dialog;

    public RemoteCoinManager(Activity activity, MessageTimer loader, RemoteCoinCallback callback) {
        this.activity = activity;
        this.loader = loader;
        this.callback = callback;
        // Bound to the activity's main looper, so posted work runs on the UI thread.
        handler = new Handler(activity.getMainLooper());
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The caller is told of the failure through a post, so onRemoteCoinErrorDialogShow runs after this method has
     * shown the dialog.
     */
    public final void showFailDialog() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRemoteCoinErrorDialogShow(stage);
            }
        });

        // Only the no-network branch fills this in; the other branch sets it as an empty message.
        String message = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle);

        if (AppUtils2.getNetworkType() == 0) {
            builder.setIcon(R.mipmap.ic_network_fail);
            builder.setTitle(R.string.NoNetwork);

            // Stages 3 and 4 share one message. A stage with no case, such as 9, leaves message
            // empty, so the text begins with a space before the coin-failure string.
            if(stage == 1) message = activity.getString(R.string.FailToBootGame);
            else if(stage == 2) message = activity.getString(R.string.FailToLoadState);
            else if(stage == 3) message = activity.getString(R.string.FailToRotate);
            else if(stage == 4) message = activity.getString(R.string.FailToRotate);

            builder.setMessage(message + " " + activity.getString(R.string.FailToConsumeCoin));
        }
        else {
            builder.setIcon(R.drawable.coin);
            builder.setTitle(R.string.FailToConsumeCoinTitle);
            builder.setMessage(message);
        }
        // The dialog cannot be cancelled, so OK is the only way out and it always leads to
        // onRemoteCoinErrorDialogClick.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is cleared before onRemoteCoinErrorDialogClick, so getDialog returns null once the user has
                // answered.
                RemoteCoinManager.this.dialog = null;
                callback.onRemoteCoinErrorDialogClick(stage);
            }
        });
        // show() builds and displays the dialog in one step, and the returned Dialog is kept so
        // getDialog can expose it until OK is pressed.
        dialog = builder.show();
    }

    public void consumeCoin(String coin, int stage) {
        // Stored first, so any fail dialog this call raises reports this stage.
        this.stage = stage;

        String actionLabel = "";

        // A stage not listed here gets an empty loader label.
        if(stage == 1) actionLabel = activity.getString(R.string.BootingGame);
        else if(stage == 2) actionLabel = activity.getString(R.string.LoadingState);
        else if(stage == 3) actionLabel = activity.getString(R.string.Rotating);
        else if(stage == 4) actionLabel = activity.getString(R.string.start_auto_scan);
        else if(stage == 9) actionLabel = activity.getString(R.string.addarchiveconsumecoin);

        // With no network the request is never sent; the fail dialog and onRemoteCoinErrorDialogShow follow at once.
        if (AppUtils2.getNetworkType() == 0) {
            showFailDialog();
            return;
        }

        // The loader is started only if it is not already showing, so a second call during loading
        // keeps the first loader and its onFinished callback. If that callback runs, it dismisses
        // the loader and shows the fail dialog.
        if (!loader.isShowing()) {
            loader.show(actionLabel, false, new MessageTimer.Callback() {
                @Override
                public void onFinished() {
                    loader.dismiss();
                    showFailDialog();
                }
            });
        }

        Integer userId = UserSession.getId2();
        String token = UserSession.getSessionToken();

        // LinkedHashMap keeps id before amount when the map is iterated.
        AbstractMap<String, String> map = new LinkedHashMap<>();
        map.put("id", userId.toString());
        map.put("amount", coin);

        RestApiClient.getInstance(activity).post("coin", token, null, map, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only dismisses the loader and shows a toast. It raises no
                // fail dialog and no onRemoteCoinErrorDialogShow.
                handler.post(() -> showNetworkError());
            }

            @Override
            public void onResponse(Call call, HttpResponse response) {

                // Runs for every response, whatever its code, before the body is read.
                handler.post(() -> finishLoading());

                String responseStr = "";

                try {
                    responseStr = response.getBody().string();

                    // Success needs a 200 code, a body that parses as JSON and a passing signature
                    // check. Anything else, including an exception while parsing, falls through to
                    // showResponseError with whatever body text was read.
                    if(response.getCode() == 200) {
                        JSONObject userJson = new JSONObject(responseStr);
                        if(SignatureUtils.verifySignedJson(userJson)) {
                            UserSession.setUserFromJson(userJson, null, null, null);

                            // The caller is told the amount that was consumed
                            handler.post(() -> notifyConsumed(coin));

                            // Returning here skips the error path below.
                            return;
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Copied into an effectively final local so the lambda can capture it.
                String bodyStr = responseStr;
                handler.post(() -> showResponseError(bodyStr));
            }

            public final void finishLoading() {
                // During stage 1 the loader stays up after a response; every other stage dismisses
                // it.
                if (RemoteCoinManager.this.stage != 1)
                    loader.dismiss();
            }

            public final void notifyConsumed(String amount) {
                callback.onRemoteCoinAddSuccess(RemoteCoinManager.this.stage, amount);
            }

            public final void showResponseError(String str) {
                // A body containing that marker is shown word for word as a toast, and any other
                // body gets a generic failure toast. Either way the fail dialog follows.
                if (str.contains("DamonPS2")) {
                    AppUtils2.showShortToast(str);
                } else {
                    AppUtils2.showToastRes(R.string.network_fail);
                }
                showFailDialog();
            }

            public final void showNetworkError() {
                loader.dismiss();
                AppUtils2.showToastRes(R.string.network_error);
            }
        });
    }

    public interface RemoteCoinCallback {
        void onRemoteCoinErrorDialogShow(int stage);
        void onRemoteCoinErrorDialogClick(int stage);
        void onRemoteCoinAddSuccess(int stage, String data);
    }
}
