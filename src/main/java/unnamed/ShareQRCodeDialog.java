/*
 * Shows a dialog for scanned QR content and, on save, resolves that content through one of two
 * server paths. setShareContent classifies the content by substring and sets pin, shareUrl and
 * passwordRequired. onSaveClick then either fetches cloud archive details for a share link
 * (retryShare) or posts the content and PIN to the cloudqrscan endpoint (requestShare). Results
 * reach the views through uiHandler messages, 0x11 for failure and 0x12 for success, or through
 * runOnUiThread for archive details. setShareContent must be called before the save button is
 * used.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.alib.uiUtil.JustifyTextView;
import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名: ShareQRCodeDialog
 * 用: 二维码扫描弹窗
 */
public class ShareQRCodeDialog {
    public Activity activity;
    public Dialog dialog;
    public LinearLayout passwordLayout;
    public EditText passwordInput;
    public TextView saveButton, cancelButton, disclaimerText;
    public JustifyTextView shareText;
    public ProgressBar progressBar;
    /**
     * pin is filled by setShareContent or the PIN field, shareUrl by setShareContent, and romList
     * and folderList by the cloudqrscan response. content must be set before requestShare sends
     * it.
     */
    public String pin, content, shareUrl, romList, folderList;
    /**
     * Set only for archive share content; it sends the save click to retryShare instead of
     * requestShare.
     */
    public boolean passwordRequired;
    public boolean autoSave = false;
    /**
     * Counts failed archive-detail fetches; retryShare stops after the second failure.
     */
    public int failCount = 0;

    public interface Callback {}

    /**
     * 构造函数
     * */
    public ShareQRCodeDialog(Activity activity) {
        this.activity = activity;

        // The views must exist before bindListeners attaches to them, so these two calls must stay
        // in this order.
        createDialog(activity);
        bindListeners();
    }

    /**
     * 设置二维码内容
     * */
    public ShareQRCodeDialog setShareContent(String content) {
        this.content = content;
        shareText.setText(content);

        // 处理二维码内容
        if (this.content.contains(StringUtils2.qrUrlPinParam)) { // 需PIN码访问
            passwordLayout.setVisibility(View.VISIBLE);
            // Saving stays disabled until the PIN watcher sees at least four characters.
            setSaveEnabled(false);
        } else if (this.content.contains(StringUtils2.qrUrlParam)) { // 云转发
            pin = "";
        } else if (this.content.contains(StringUtils2.archiveSharePath)) { // 分享信息
            passwordRequired = true;
            shareUrl = content;
            disclaimerText.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 设置可保存状态
     * */
    public void setSaveEnabled(boolean isEnabled) {
        if (isEnabled) {
            saveButton.setTextColor(ContextCompat.getColor(activity, R.color.text_checked));
            saveButton.setClickable(true);
        } else {
            saveButton.setTextColor(ContextCompat.getColor(activity, R.color.text_normal));
            saveButton.setClickable(false);
        }
    }

    /**
     * 构建弹窗UI
     * */
    public void createDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_qrcode_recognise);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        passwordLayout = dialog.findViewById(R.id.dialog_qrcode_share_password_layout);
        passwordInput = dialog.findViewById(R.id.dialog_qrcode_share_password_et);
        shareText = dialog.findViewById(R.id.dialog_qrcode_share_tv);
        saveButton = dialog.findViewById(R.id.dialog_qrcode_save_btn);
        cancelButton = dialog.findViewById(R.id.dialog_qrcode_cancel_btn);
        progressBar = dialog.findViewById(R.id.dialog_qrcode_share_progressBar);
        disclaimerText = dialog.findViewById(R.id.dialog_qrcode_share_disclaimer);

        if (autoSave) {
            TextView title = dialog.findViewById(R.id.dialog_qrcode_share_title);
            title.setText(R.string.debug_dialog_is_loading);
        }
    }

    /**
     * 绑定事件监听
     * */
    public void bindListeners() {
        // 提交事件监听
        saveButton.setOnClickListener(this::onSaveClick);
        // 取消事件监听
        cancelButton.setOnClickListener(this::onCancelClick);
        // 二维码内容编辑事件监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length decides. For example, " 12 3 " trims to "12 3", which has
                // four characters, so saving is enabled.
                pin = passwordInput.getText().toString().trim();
                // 输入满4个字符时启用保存按钮
                if (pin.length() < 4) {
                    setSaveEnabled(false);
                } else {
                    setSaveEnabled(true);
                }
            }
        });
    }

    /**
     * 显示弹窗
     * */
    public void show() {
        Logger.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
        dialog.show();
    }

    /**
     * 弹窗消失
     * */
    public void dismiss() {
        // 检查Activity是否还存活
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public ShareQRCodeDialog setCallback(Callback callback) {
        return this;
    }

    /**
     * 设置自动提交
     * */
    public ShareQRCodeDialog setAutoSave(boolean save) {
        this.autoSave = save;

        if (save) {
            TextView title = dialog.findViewById(R.id.dialog_qrcode_share_title);
            title.setText(R.string.debug_dialog_is_loading);
            // performClick calls the click listener directly, so onSaveClick runs even when
            // setSaveEnabled(false) has made the button unclickable.
            saveButton.performClick();
        }

        return this;
    }

    /**
     * Can be called from the network callback thread; the message is handled on the looper
     * uiHandler was created with.
     */
    public void postMessage(int msgWhat, String msgObj) {
        Logger.logWarning("ShareQRCodeDialog", msgObj);
        Message message = uiHandler.obtainMessage();
        message.what = msgWhat;
        message.obj = msgObj;
        uiHandler.sendMessage(message);
    }

    /**
     * Created during construction with Looper.myLooper(), so messages are handled on the thread
     * that built the dialog.
     */
    public Handler uiHandler = new Handler(Looper.myLooper()) {
        /**
         * 收到消息时候，更新 View
         * @param msg 消息内容
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // On failure the dialog stays open: the error text replaces the content and the save
            // button is relabelled as retry. A later click goes through onSaveClick again.
            if (msg.what == 0x11) { // 在线链接检查失败
                String res = (String) msg.obj;
                shareText.setText(res);
                progressBar.setVisibility(View.GONE);
                saveButton.setText(R.string.start_retry_btn);
            } else if (msg.what == 0x12) { // 在线链接检查正常
                progressBar.setVisibility(View.GONE);
                dismiss(); // 关闭当前窗口

                // The response fields come from optString, which yields an empty string for a
                // missing key, so a response without romlist and folderlist ends in the not-found
                // toast.
                if (!TextUtils.isEmpty(folderList) || !TextUtils.isEmpty(romList)) { // 有ROM文件网盘分享
                    if (romList != null && !romList.isEmpty()) {
                    }
                } else {
                    StringUtils2.showToastRes(R.string.not_found_new_game);
                }
            }
        }
    };

    public void requestShare() {
        if (!StringUtils2.ensureLoggedIn(activity)) return;

        progressBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new LinkedHashMap<>();
        // The LinkedHashMap keeps the parameters in insertion order: id, content, pin.
        params.put("id", UserSession.getId2().toString());
        params.put("content", content);
        params.put("pin", pin);
        String token = UserSession.getSessionToken();
        RestApiClient.getInstance(activity).post("cloudqrscan", token, null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postMessage(0x11, activity.getString(R.string.connect_server_failed));
            }

            @Override
            public void onResponse(Call call, final HttpResponse response) {
                try {
                    // The body is read before the status check so that a non-200 body can be
                    // logged. A read failure lands in the IOException branch below.
                    String json = response.body().string();

                    if (response.code() != 200) {
                        Logger.logInfo("response", json);
                        postMessage(0x11, activity.getString(R.string.connect_server_failed));
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            romList = jsonObject.optString("romlist");
                            folderList = jsonObject.optString("folderlist");

                            postMessage(0x12, "");
                        } catch (JSONException e) {
                            Logger.logInfo("getConfig response", e.getMessage());
                            postMessage(0x11, activity.getString(R.string.connect_server_failed));
                        }
                    }
                } catch (IOException e) {
                    postMessage(0x11, activity.getString(R.string.connect_server_failed));
                    e.printStackTrace();
                }
            }
        });
    }

    public void retryShare() {
        // Example: the first fetch fails, failCount becomes 1 and a second fetch starts. If that
        // fails too, failCount is 2 and this branch shows the error, so at most two fetches run
        // per dialog.
        if (failCount > 1) {
            StringUtils2.showDialogRes(R.string.action_error);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // 获取云转发信息进行分享
            ArchiveManager.getInstance(activity).getCloudArchiveDetail(shareUrl, (code, message, item) -> {
                onShareResult(code, message, item);
            });
        }
    }

    public void onShareResult(final int code, final String message, final DownloadItem item) {
        // runOnUiThread makes the view updates below run on the main thread, whichever thread
        // delivers the result.
        activity.runOnUiThread(() -> {
            handleShareResponse(code, item, message);
        });
    }

    public void handleShareResponse(int code, DownloadItem item, String message) {
        progressBar.setVisibility(View.GONE);

        if (code == 200) {
            dismiss();
            // The archive URL is set to the share URL before ArchiveDetailDialog reads the item.
            item.md5Value = shareUrl;
            new ArchiveDetailDialog(activity, item, result -> {
            }).showDialog();
        } else if (code == 401) {
            StringUtils2.showDialogText(message);
        } else {
            // Any other code counts as a failure and retries; the loop ends through the failCount
            // check in retryShare.
            failCount++;
            retryShare();
        }
    }

    public void onSaveClick(View view) {
        if (passwordRequired) {
            if (!StringUtils2.ensureLoggedIn(activity)) return;
            dismiss();
            retryShare();
        } else {
            // The cloudqrscan request runs only when AdConfig.isDisabled() returns true; otherwise
            // the no-result dialog is shown and nothing is sent.
            if (!AdConfig.isDisabled()) {
                // 弹窗提示无结果
                StringUtils2.showDialogText(activity.getString(R.string.qr_code_back_no_result));
                return;
            }
            requestShare();
        }
    }

    public void onCancelClick(View view) {
        // API 28 and later can clear the clipboard; earlier levels overwrite it with an empty clip
        // instead.
        if (Build.VERSION.SDK_INT >= 28) {
            StringUtils2.clearClipboard();
        } else {
            StringUtils2.copyToClipboard("examplecloud", "");
        }

        // Dropping queued 0x11 and 0x12 messages stops a pending result from updating the views
        // after the user cancels.
        uiHandler.removeCallbacksAndMessages(null);
        dismiss();
    }
}
