package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Asks the server ("sendcode") to text a verification code to the number in phoneInput. While a
 * code is on its way the send button is disabled and counts down; a failed send enables it again.
 */
public class VerifyCodeSender {
    public static final long COUNTDOWN_MILLIS = 60 * 1000L;

    public final Activity activity;
    public final EditText phoneInput;
    public final Button sendButton;
    public CharSequence sendButtonText;
    public CountDownTimer timer;

    public VerifyCodeSender(Activity activity, EditText phoneInput, Button sendButton) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.sendButton = sendButton;
        this.sendButtonText = sendButton.getText();
    }

    /**
     * countryCode comes without the "+", and may be "" when the screen has no country choice.
     * The phone number is read from the field at the time of the call.
     */
    public void sendCode(String countryCode) {
        String phone = phoneInput.getText().toString().trim();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phone", phone);
        params.put("countrycode", countryCode);
        startCountdown();
        RestApiClient.getInstance(activity).post("sendcode", UserSession.getSessionToken(), null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logInfo("sendcode", e.getMessage());
                activity.runOnUiThread(() -> {
                    stopCountdown();
                    AppUtils2.showDialogRes(R.string.network_error);
                });
            }

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                String body = response.body().string();
                String status = "";
                try {
                    status = new JSONObject(body).optString("status");
                } catch (Exception e) {
                    LogUtil.logInfo("sendcode", e.getMessage());
                }
                final boolean sent = response.code() == 200 && "ok".equals(status);
                activity.runOnUiThread(() -> {
                    if (sent) {
                        AppUtils2.showToastText("Verification code sent.");
                    } else {
                        stopCountdown();
                        AppUtils2.showErrorDialog(body);
                    }
                });
            }
        });
    }

    public final void startCountdown() {
        stopCountdown();
        sendButton.setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText((millisUntilFinished / 1000L) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                sendButton.setText(sendButtonText);
                sendButton.setEnabled(true);
            }
        };
        timer.start();
    }

    public final void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sendButton.setText(sendButtonText);
        sendButton.setEnabled(true);
    }

    /**
     * Stops the countdown so it no longer touches the button of a closed screen.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
