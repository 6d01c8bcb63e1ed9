/*
 * Shows a full-screen, non-cancelable dialog for editing one archive entry's description. onCreate
 * picks a layout from the screen orientation, then bindViews wires the buttons and text watcher,
 * and bindDescription pre-fills the saved text. On confirm, local-only mode reports code 200 and
 * the text straight to the callback. Otherwise the text goes to ArchiveManager.updateArchive, and
 * its reply is posted to the host activity's UI thread through postResultOnUi and onSaveResult.
 * The dialog closes at once in both cases, without waiting for a remote reply.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

import unnamed.AppUtils2;
import unnamed.ArchiveManager;
import unnamed.DownloadItem;
import unnamed.LogUtil;
import unnamed.StringUtils2;

public class ArchiveDescDialog extends Dialog implements View.OnClickListener {

    public DownloadItem archive;
    public Activity hostActivity;
    public ImageView closeButton;
    public EditText descEdit;
    public TextView clearButton;
    public TextView confirmButton;
    public DescResultCallback resultCallback;
    /**
     * Defaults to true, so unless setLocalOnly(false) is called, confirming never contacts
     * ArchiveManager and always reports success.
     */
    public boolean localOnly = true;

    public ArchiveDescDialog setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
        return this;
    }

    public ArchiveDescDialog(Activity host, DownloadItem item, DescResultCallback callback) {
        super(host, R.style.fullScreenDialog);
        hostActivity = host;
        archive = item;
        resultCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = AppUtils2.getScreenOrientation(hostActivity);
        // A result of 0 selects the landscape layout, and any other value selects the portrait
        // one.
        if (orientation == 0) {
            setContentView(R.layout.archive_update_dialog_landscape);
        } else {
            setContentView(R.layout.archive_update_dialog);
        }
        // Back presses and outside touches do nothing, so the close and confirm buttons are the
        // only ways out.
        setCancelable(false);
        bindViews();
        bindDescription();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
        isShowing();
    }

    /**
     * Must run after bindViews, because descEdit is null until then; a null or empty stored
     * description leaves the hint visible.
     */
    public final void bindDescription() {
        if (!StringUtils2.isNullOrEmpty(archive.desc)) {
            descEdit.setText(archive.desc);
        }
    }

    public final void bindViews() {
        setCancelable(false);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        clearButton = findViewById(R.id.edit_text_clear);
        clearButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.sureTv);
        confirmButton.setOnClickListener(this);

        descEdit = findViewById(R.id.archive_descTv);
        descEdit.setHint(R.string.editdesc);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is only visible while there is text to clear.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Shows an error dialog only when the code is not 200 and a message came back, but the
     * callback runs for every code, so callers must check for 200 themselves.
     */
    public final void onSaveResult(int responseCode, String responseMessage, String descText) {
        if (200 != responseCode && !TextUtils.isEmpty(responseMessage)) {
            AppUtils2.showErrorDialog(responseMessage);
        }

        resultCallback.onResult(responseCode, descText);
    }

    public final void postResultOnUi(String descText, int code, int archiveId, String message) {
        // Drops the result if the host is gone or finishing, so no UI work is queued on a dying
        // activity and the callback is not called.
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        hostActivity.runOnUiThread(() -> onSaveResult(code, message, descText));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sureTv) {
            String descText = descEdit.getText().toString();
            if (localOnly) {
                resultCallback.onResult(200, descText);
            } else {
                // The reply lambda captures descText, so the callback later receives the text as
                // it was at confirm time.
                ArchiveManager.getInstance().updateArchive(archive.getIndex(), descText, (code, archiveId, message) -> postResultOnUi(descText, code, archiveId, message));
            }
            // Dismisses right after starting a remote update, so its result arrives after the
            // dialog has closed.
            dismiss();
        } else if (v.getId() == R.id.edit_text_clear) {
            descEdit.setText("");
        } else if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    public interface DescResultCallback {
        void onResult(int responseCode, String desc);
    }
}
