/*
 * Shows a dialog that creates a share QR code from a name and an optional PIN, renders it, lets
 * the user copy its link and saves it as a picture. Clicks and the network callback don't run the
 * share steps themselves; they post codes from Msg to handler, and handleMessage drives each step.
 * The first step either uploads the share to obtain a QR link or, when a link was preset through
 * setShareUrl, renders that link at once. hasQrBitmap and qrBitmap connect the render step to the
 * copy and save actions, and dismiss drops pending messages before closing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.alib.uiUtil.JustifyTextView;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.IconFontTextView;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareQrCodeDialog {
    public final Activity activity;
    public Dialog dialog;
    public String shareUrl;
    public RelativeLayout textLayout;
    public EditText nameEdit;
    public EditText passwordEdit;
    public ImageView qrImage;
    public IconFontTextView failedIcon;
    public JustifyTextView shareText;
    public TextView shareButton;
    public ProgressBar progressBar;
    public TextView passTipView;

    /**
     * Set once a QR bitmap renders; onShareClick and onCopyClick read it to choose between
     * fetching, saving and copying.
     */
    public boolean hasQrBitmap = false;
    public Bitmap qrBitmap = null;
    /**
     * Compared with the server's qr field; a match means the chosen name is already in use.
     */
    public String duplicateQr = "duplicate";

    public String folderId;
    public String content;
    public String copyHint;

    /**
     * Trimmed password text, refreshed after every edit by the password watcher.
     */
    public String password;

    /**
     * createDialog must run before initListeners, because the listeners attach to the views it
     * looks up.
     */
    public ShareQrCodeDialog(Activity context){

        activity = context;
        createDialog(context);
        initListeners();
        copyHint = context.getString(R.string.click_to_copy);
    }


    /**
     * Field initializers run before the constructor body, so handler exists before any listener
     * can post to it; Looper.myLooper() ties handleMessage to the thread that built the dialog.
     */
    public Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //获取二维码，分两个步骤，1-取url；2-get二维码，进入分享流程

            if (msg.what == Msg.DOING_GET_QR) {
                // With no preset link, show progress and upload; the upload answers by posting
                // SHARE_OK, SHARE_FAILED or SHARE_DUPLICATE_NAME back here.
                if (StringUtils2.isNullOrEmpty(shareUrl)) {
                    getProgressBar().setVisibility(View.VISIBLE);
                    uploadShare(getContent(), getFolderId());
                } else {
                    getTextLayout().setVisibility(View.GONE);
                    getShareButton().setText(R.string.sync_qrcode_save);
                    String shareUrl = getShareUrl();

                    // Preset-link branch renders the QR directly, with a different overlay
                    // drawable than the SHARE_OK path uses.
                    Bitmap overbitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.archiveshareimg);
                    qrBitmap = QrCodeHelper.createQrCode(shareUrl, getQrImage().getWidth(), overbitmap);

                    // A null or zero-width bitmap counts as failure; the button offers retry and
                    // hasQrBitmap stays false, so the next click comes back to this step.
                    if (qrBitmap != null && qrBitmap.getWidth() > 0){

                        hasQrBitmap = true;

                        getQrImage().setImageBitmap(qrBitmap);
                        // The copy hint is appended after the link, and onCopyClick strips it off
                        // again.
                        getShareText().setText(shareUrl + copyHint);
                        getProgressBar().setVisibility(View.GONE);
                        getQrImage().setVisibility(View.VISIBLE);
                        getFailedIcon().setVisibility(View.GONE);

                    } else {
                        getShareButton().setText(R.string.start_retry_btn);
                    }

                }
            } else if (msg.what == Msg.SHARE_FAILED) {
                String errorMsg = (String) msg.obj;
                getShareText().setText(errorMsg);
                getProgressBar().setVisibility(View.GONE);
                // With the input layout hidden and no bitmap, the next click takes the
                // !hasQrBitmap branch of onShareClick and uploads again with the current name and
                // PIN.
                getTextLayout().setVisibility(View.GONE);

                getQrImage().setVisibility(View.INVISIBLE);
                getFailedIcon().setVisibility(View.VISIBLE);

                getShareButton().setText(R.string.start_retry_btn);
            } else if (msg.what == Msg.SHARE_DUPLICATE_NAME) {

                String errorMsg = (String) msg.obj;
                // The input layout stays visible here so the name can be changed, and the name
                // watcher clears this message on the next edit.
                getProgressBar().setVisibility(View.GONE);
                getShareText().setText(errorMsg);

            } else if (msg.what == Msg.SHARE_OK){

                getTextLayout().setVisibility(View.GONE);
                getShareButton().setText(R.string.sync_qrcode_save);


                String qrUrl = (String) msg.obj;

                Bitmap overbitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo);
                // The requested QR size follows the image view's current width.
                qrBitmap = QrCodeHelper.createQrCode(qrUrl, getQrImage().getWidth(), overbitmap);

                if (qrBitmap != null && qrBitmap.getWidth() > 0){

                    hasQrBitmap = true;

                    getQrImage().setImageBitmap(qrBitmap);
                    getShareText().setText(qrUrl + copyHint);
                    getProgressBar().setVisibility(View.GONE);
                    getQrImage().setVisibility(View.VISIBLE);
                    getFailedIcon().setVisibility(View.GONE);

                } else {
                    getProgressBar().setVisibility(View.GONE);
                    getShareButton().setText(R.string.start_retry_btn);
                }

            } else if (msg.what == Msg.SAVE_DIALOG_PIC){

                // Root dir plus a timestamp in the pattern _yyyyMMddHHmmss and a .jpg suffix;
                // Locale.US keeps the digits ASCII.
                String fileName = MyApp.getRootDir() + new SimpleDateFormat("_yyyyMMddHHmmss",
                        Locale.US).format(new Date()) + ".jpg";

                // JPEG quality 80; when the write reports failure, neither branch below runs.
                if (AppUtils2.saveBitmapJpeg(fileName, qrBitmap, 80)){
                    String msgStr = activity.getString(R.string.share_save_message) + fileName;

                    // Above API 28 the picture is copied into DCIM through AppUtils2, and the file
                    // in the root dir is then deleted.
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                        File file = new File(fileName);
                        AppUtils2.copyToDcim(activity, fileName, file.getName());
                        file.delete();

                    } else {
                        // On API 28 and below the file stays in place, is also inserted into
                        // MediaStore and scanned so galleries list it, and any exception is only
                        // printed.
                        AppUtils2.showShortToast(msgStr);
                        //保存后，同步到DCIM图库
                        try {
                            File file = new File(fileName);
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrBitmap, file.getName(), null);
                            String[] path = { file.getAbsolutePath() };
                            MediaScannerConnection.scanFile(activity, path, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }


        }
    };

    public final void initListeners() {
        // Caps the share name at 140 characters.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any earlier status or error text as soon as the name changes.
                getShareText().setText("");
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {

            String passwordCheckText = activity.getString(R.string.qr_code_password_check);
            String nextText = activity.getString(R.string.string_next);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = getPasswordEdit().getText().toString().trim();

                // A PIN of 1 to 3 characters greys and disables the share button and shows the
                // tip, while an empty or longer PIN is accepted; for example "12" disables, and ""
                // and "1234" enable.
                if (password.length() > 0 && password.length() < 4) {
                    getShareButton().setTextColor(Color.rgb(158, 158, 158));
                    getShareButton().setClickable(false);
                    getPassTipView().setVisibility(View.VISIBLE);
                } else {
                    getShareButton().setTextColor(Color.rgb(26, 25, 33));
                    getShareButton().setClickable(true);
                    getPassTipView().setVisibility(View.GONE);
                }
            }
        });
        shareButton.setOnClickListener(this::onShareClick);
        shareText.setOnClickListener(this::onCopyClick);

    }

    public void dismiss() {
        // Drops messages already queued so none of them are handled after the dialog closes.
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
    }

    public final void createDialog(Context context) {
        dialog = new Dialog(context, R.style.MySimpleAlertDialogStyle);
        dialog.setContentView(R.layout.dialog_qrcode_share);

        // Not cancelable, so back presses and outside taps don't close it; dialog_close_btn
        // reaches dismiss instead.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        textLayout = dialog.findViewById(R.id.dialog_qrcode_text_layout);
        // Input views are looked up inside textLayout, which the share steps hide once the input
        // phase ends.
        nameEdit = textLayout.findViewById(R.id.dialog_qrcode_share_name_et);
        passwordEdit = textLayout.findViewById(R.id.dialog_qrcode_share_password_et);
        passTipView = textLayout.findViewById(R.id.dialog_qrcode_share_pass_tip);

        qrImage = dialog.findViewById(R.id.dialog_qrcode_share_image);
        failedIcon = dialog.findViewById(R.id.dialog_qrcode_share_failed);
        shareText = dialog.findViewById(R.id.dialog_qrcode_share_tv);
        shareButton = dialog.findViewById(R.id.dialog_qrcode_share_btn);
        progressBar = dialog.findViewById(R.id.dialog_qrcode_share_progressBar);

        dialog.findViewById(R.id.dialog_close_btn).setOnClickListener(this::onCloseClick);
    }

    public final void onCopyClick(View view) {

        //do nothing
        if (!hasQrBitmap) {
            // Before any QR exists the text holds status or error messages, so copying is skipped.
            return;
        }

        String clipLabel = "examplecode";
        // The cast relies on this listener being attached to shareText only.
        TextView textView = (TextView) view ;
        String msgContent = textView.getText().toString().trim();

        // Strips the appended hint so only the link remains, so link plus hint becomes link; the
        // result is also stored in MyApp.sstatesPath.
        msgContent = msgContent.replace(copyHint, "");
        MyApp.sstatesPath = msgContent;

        AppUtils2.copyToClipboard(clipLabel, msgContent);
        AppUtils2.showToastRes(R.string.code_to_clipboard);
    }

    public final void onShareClick(View view) {

        // A visible input layout means the first step hasn't finished, so start it; otherwise
        // retry when no bitmap exists, or save the rendered one.
        if (textLayout.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessage(Msg.DOING_GET_QR);
        } else {

            if (!hasQrBitmap) {
                handler.sendEmptyMessage(Msg.DOING_GET_QR);
            } else {
                handler.sendEmptyMessage(Msg.SAVE_DIALOG_PIC);
            }

        }

    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void uploadShare(String msg, String album) {
        // LinkedHashMap keeps the parameters in insertion order, and folderid is added only when a
        // non-empty folder id is given.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", UserSession.getId2().toString());
        // The PIN is read fresh from the edit text here, not from the password field.
        params.put("pin", getPasswordEdit().getText().toString().trim());
        params.put("name", getNameEdit().getText().toString().trim());
        params.put("content", msg);
        params.put("app", MyApp.sessionInfo.getName());
        if (!AppUtils2.isEmptyOrNull(album)) {
            params.put("folderid", album);
        }

        // Both callbacks report only through postMessage, so every resulting view change happens
        // in handleMessage on the handler's looper.
        RestApiClient.getInstance(activity).post("cloudqrshare", UserSession.getSessionToken(), null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postMessage(Msg.SHARE_FAILED, getActivity().getString(R.string.network_fail));
            }
            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                // The body is read before the status check so it can be logged when the reply is
                // not 200.
                String string = response.body().string();
                if (response.code() != 200) {
                    LogUtil.logInfo("response", string);
                    postMessage(Msg.SHARE_FAILED, getActivity().getString(R.string.network_fail));
                    return;
                }

                try {
                    JSONObject json = new JSONObject(string);
                    // optString gives an empty string when qr is missing, which leads to the
                    // failure branch below.
                    String qrUrl = json.optString("qr");

                    if (!AppUtils2.isEmptyOrNull(qrUrl)) {

                        //如果相册名称重复，不能进行二维码分享，在此做一次校验
                        if (getDuplicateQr().equals(qrUrl)) {
                            postMessage(Msg.SHARE_DUPLICATE_NAME, getActivity().getString(R.string.duplicate_album_name));
                            return;
                        }

                        // 返回二维码url
                        postMessage(Msg.SHARE_OK, qrUrl);

                    } else {

                        LogUtil.logInfo("response", "服务器返回失败！qrUrl is null");
                        postMessage(Msg.SHARE_FAILED, getActivity().getString(R.string.share_failed));
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and reported as a failed share.
                    LogUtil.logInfo("getConfig response", e.getMessage());
                    postMessage(Msg.SHARE_FAILED, getActivity().getString(R.string.share_failed));
                }

            }
        });
    }



    public final void postMessage(int msgCode, String msg) {
        //通过UI线程发送消息
        LogUtil.logWarning("ShareQRCodeDialog", msg);

        // obtainMessage takes a pooled Message already targeted at handler, and handleMessage
        // casts obj back to String.
        Message message = handler.obtainMessage();
        message.what = msgCode;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Returns this for chaining; call it before show so a preset link can start the first step
     * without a click.
     */
    public ShareQrCodeDialog setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public void show() {
        dialog.show();
        // Applies the orientation AppUtils2 computes for the activity once the dialog is showing.
        activity.setRequestedOrientation(AppUtils2.getScreenOrientation(activity));

        // The first step starts without a click only when a share link is preset.
        if (textLayout.getVisibility() == View.VISIBLE && !StringUtils2.isNullOrEmpty(shareUrl)) {
            handler.sendEmptyMessage(Msg.DOING_GET_QR);
        }
    }

    private ImageView getQrImage() {
        return qrImage;
    }

    private TextView getPassTipView() {
        return passTipView;
    }

    private EditText getNameEdit() {
        return nameEdit;
    }

    private RelativeLayout getTextLayout() {
        return textLayout;
    }

    private TextView getShareButton() {
        return shareButton;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private String getShareUrl() {
        return shareUrl;
    }

    private JustifyTextView getShareText() {
        return shareText;
    }

    private IconFontTextView getFailedIcon() {
        return failedIcon;
    }



    private Activity getActivity() {
        return activity;
    }

    private String getFolderId() {
        return folderId;
    }

    private String getContent() {
        return content;
    }

    private String getDuplicateQr() {
        return duplicateQr;
    }

    private EditText getPasswordEdit() {
        return passwordEdit;
    }

    /**
     * handleMessage compares these codes by value, so each must stay distinct.
     */
    private class Msg {
        static final int SHARE_FAILED    = 17;
        static final int DOING_GET_QR    = 16;
        static final int SHARE_OK        = 18;
        static final int SHARE_DUPLICATE_NAME = 20;
        static final int SAVE_DIALOG_PIC = 19;
    }
}
