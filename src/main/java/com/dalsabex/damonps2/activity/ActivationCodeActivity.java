/*
 * Lets the user type an activation code, verify it with ActivationApi, and then bind it to the
 * account. A local format check runs first. The verify and bind replies are posted with
 * runOnUiThread, so view work runs on the main thread whatever thread calls back. A successful
 * verify opens an ActivationDialog; confirming it while logged in starts the bind with the message
 * from the verify reply. A successful bind prompts an app restart.
 */
package com.dalsabex.damonps2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;

import unnamed.ActivationApi;
import unnamed.ActivationDialog;
import unnamed.AppUtils2;
import unnamed.LogUtil;

public class ActivationCodeActivity extends BaseActivity {

    public TextView titleView;
    public EditText codeEdit;
    public ProgressBar progressBar;
    public ActivationDialog verifyDialog;

    public void initViews() {
        titleView = findViewById(R.id.titlebar_title_tv);
        codeEdit = (EditText) findViewById(R.id.activation_code_edit);
        progressBar = findViewById(R.id.ProgressBar);
        titleView.setText(R.string.activation_code);
        findViewById(R.id.titlebar_back_ic).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.activation_code_verify).setOnClickListener(v -> onVerifyClick(v));
        findViewById(R.id.activation_code_edit_clear).setOnClickListener(v -> onClearClick(v));
    }


    void onVerifyClick(View v) {
        String text = codeEdit.getText().toString().trim();
        // Only a trimmed code of exactly 64 characters that starts with "damon_ac" is sent; a
        // 63-character code is rejected locally with a dialog.
        if (TextUtils.isEmpty(text) || text.length() != 64 || !text.startsWith("damon_ac")) {
            AppUtils2.showDialogByResId(R.string.activation_code_valid);
        } else {
            requestActivationCode2(text);
        }
    }

    void onBackClick(View v) {
        finish();
    }
    void onClearClick(View v) {
        codeEdit.setText("");
    }

    public final void postActivationResult(String code, int status, String msg) {
        // The arguments are reordered so the code comes last, as handleActivationResult expects.
        runOnUiThread(() -> handleActivationResult(status, msg, code));
    }

    public final void onVerifyConfirmed(String code, String msg, int which) {
        // If ensureLoggedIn fails, the dialog stays open and nothing is bound.
        if(AppUtils2.ensureLoggedIn(this)) {
            verifyDialog.dismiss();
            // The message from the verify reply is passed as the huiReqId of the bind request.
            bindAccount(code, msg);
        }
    }

    public final void handleActivationResult(int status, String msg, String code) {
        // An answer that comes after the user left shows nothing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The progress bar is hidden only while the activity is alive, since the early return
        // above skips this line.
        progressBar.setVisibility(View.GONE);
        if (status == 1) {
            verifyDialog = new ActivationDialog(this, (which) -> onVerifyConfirmed(code, msg, which));
            verifyDialog.show();
        } else {
            AppUtils2.showErrorDialog(TextUtils.isEmpty(msg) ? getString(R.string.failed_to_access_server) : msg);
        }
    }

    public final void handleBindResult(int status, String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (status == 1) {
            AppUtils2.promptRestartApp(this);
        } else {
            AppUtils2.showErrorDialog(TextUtils.isEmpty(message) ? getString(R.string.failed_to_access_server) : message);
        }
    }

    public void initData() {
    }

    public void requestActivationCode2(String code) {
        LogUtil.logInfo(simpleName, "requestActivationCode()  " + code);
        progressBar.setVisibility(View.VISIBLE);
        ActivationApi.getInstance().verifyActivationCode(code, (status, msg) -> postActivationResult(code, status, msg));
    }

    public final void bindAccount(String activationCode, String huiReqId) {
        // No progress bar is shown for the bind; its result is reported only through a restart
        // prompt or an error dialog.
        ActivationApi.getInstance().useActivationCode(huiReqId, activationCode, (status, msg) -> postBindResult(status, msg));
    }

    public final void postBindResult(int status2, String msg) {
        runOnUiThread(() -> handleBindResult(status2, msg));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed and the reference
        // cleared.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An existing dialog is refreshed each time the screen returns to the foreground.
        if (verifyDialog != null) {
            verifyDialog.refresh();
        }
    }
}
