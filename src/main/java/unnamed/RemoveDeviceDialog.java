/*
 * Non-cancelable full-screen dialog that asks for a phone number and sends a request to log out
 * the accounts bound to it. onCreate sets the layout, then initViews looks up the views and routes
 * clicks from the close, clear and confirm buttons to onClick. Confirm validates the text and
 * calls removeDevice, whose HTTP callbacks show the outcome on the activity's UI thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoveDeviceDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;
    public Activity activity;
    public AppCompatEditText phoneEdit;
    public TextView clearButton;

    public TextView sureButton;

    /**
     * Keeps the activity both for posting UI work and for getting the HTTP client.
     */
    public RemoveDeviceDialog(Activity activity) {
        super(activity, R.style.fullScreenDialog);
        this.activity = activity;
    }

    /**
     * Static accessor that the anonymous response callback uses to reach the owning activity.
     */
    public static Activity getActivity(RemoveDeviceDialog dialog) {
        return dialog.activity;
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout; the title
     * is blanked, so only the hint describes the input.
     */
    public final void initViews() {
        setCancelable(false);
        this.closeButton = findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(this);
        TextView titleTv = findViewById(R.id.dialog_input_title);
        titleTv.setText("");
        this.clearButton = findViewById(R.id.edit_text_clear);
        this.clearButton.setOnClickListener(this);
        this.sureButton = findViewById(R.id.sureTv);
        this.sureButton.setOnClickListener(this);

        this.phoneEdit = findViewById(R.id.archive_descTv);
        this.phoneEdit.setHint("输入手机号，使该手机号绑定的账号全部登出");

    }

    // Asks the server to log out every account bound to the given phone number.
    public void removeDevice(String userName) {
        // LinkedHashMap keeps the parameters in insertion order: phone first, then the session
        // user's id.
        final Map<String, String> params = new LinkedHashMap();
        params.put("phone", userName);
        params.put("id", "" + UserSession.getId());
        RestApiClient.getInstance(this.activity).post("remove_device_active", UserSession.getSessionToken(), null, params, new ResponseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtil.logInfo("response", e.getMessage());
                // Any transport failure shows the network error toast.
                getActivity(RemoveDeviceDialog.this).runOnUiThread(() -> {
                    AppUtils2.showToastRes(R.string.network_error);
                });
            }

            @Override
            public void onResponse(Call call, HttpResponse httpResponse) throws IOException {
                String body = httpResponse.body().string();
                if (body != null) {
                    try {
                        // Success needs HTTP 200 and a JSON status of "ok"; a 200 with status
                        // "fail", a non-JSON body or a parse exception all fall through to the
                        // error dialog below.
                        if (httpResponse.code() == 200 && "ok".equals(new JSONObject(body).optString("status"))) {
                            getActivity(RemoveDeviceDialog.this).runOnUiThread(() -> {
                                AppUtils2.showErrorDialogRes(R.string.completed);
                            });
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                getActivity(RemoveDeviceDialog.this).runOnUiThread(() -> {
                    AppUtils2.showDialogRes(R.string.network_error);
                });
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sureTv) {
            // The text is taken as typed, and nothing is trimmed before validation.
            final String trim = this.phoneEdit.getText().toString();
            // Empty or non-numeric input shows the format tip and sends nothing.
            if (!TextUtils.isEmpty(trim) && StringValidator.isNumeric(trim)) {
                removeDevice(trim);
                return;
            }
            AppUtils2.showDialogRes(R.string.tip_phone_regex_not_right);
        } else if (view.getId() == R.id.edit_text_clear) {
            phoneEdit.setText("");
        } else if (view.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.archive_update_dialog);
        setCancelable(false);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + getClass().getSimpleName());
        isShowing();
    }

}
