/*
 * Lets the user type the key instead of scanning it and returns it to the activity that started
 * this one for a result, such as QrCodeActivity. An optional background image path arrives in the
 * img_path extra. On submit, the trimmed text is checked with AppUtils2.isDamonQrUrl. Accepted
 * text finishes with RESULT_OK and the message extra; rejected text opens a dialog whose OK button
 * leaves without a result and whose other button closes the dialog for another try. The switch and
 * back controls both leave through onBackPressed.
 */
package com.dalsabex.damonps2.qrscan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;

import java.io.File;

import unnamed.AppUtils2;
import unnamed.ImageLoader;

public class QrCodeInputActivity extends AppCompatActivity {

    public EditText inputEdit;

    public TextView titleText;
    public TextView confirmButton;

    public ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_input);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.titlebar_title_tv);
        titleText.setText(R.string.damon_key);

        inputEdit = findViewById(R.id.qr_code_et);
        backgroundImage = findViewById(R.id.qr_code_background_iv);

        // Nothing is loaded when the extra is missing or empty.
        String path = getIntent().getStringExtra("img_path");

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            ImageLoader.loadImageUri(this, Uri.fromFile(file), backgroundImage);
        }

        confirmButton = findViewById(R.id.qr_code_et_btn);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        findViewById(R.id.qr_code_et_btn).setOnClickListener(v -> onSubmitClick(v));

        findViewById(R.id.qr_code_switch).setOnClickListener(v -> onSwitchClick(v));

        findViewById(R.id.titlebar_back_ic).setOnClickListener(v -> onBackClick(v));
    }

    public final void onConfirmClick(View v) {
        String textInput = inputEdit.getText().toString().trim();

        if (!AppUtils2.isEmptyOrNull(textInput)) {
            handleInputResult(textInput);
        } else {
            AppUtils2.showToastRes(R.string.input_valid_text);
        }

        String text = ((TextView) v).getText().toString();
        AppUtils2.showShortToast(text);
    }

    public final void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Input that is empty after trimming only shows the invalid-text toast. Whatever the outcome,
     * the untrimmed field text is then shown as a short toast, even after handleInputResult has
     * called finish.
     */
    public final void onSubmitClick(View v) {
        String textInput = inputEdit.getText().toString().trim();

        if (!AppUtils2.isEmptyOrNull(textInput)) {
            handleInputResult(textInput);
        } else {
            AppUtils2.showToastRes(R.string.input_valid_text);
        }

        String text = inputEdit.getText().toString();
        AppUtils2.showShortToast(text);
    }

    /**
     * Returns to the scanner the same way the back arrow does.
     */
    public final void onSwitchClick(View v) {
        onBackPressed();
    }

    private void onDialogClick(DialogInterface dialog, int which) {
        // OK finishes without setResult, so the caller receives RESULT_CANCELED, which
        // QrCodeActivity ignores. The other button only closes the dialog and keeps the typed text
        // for editing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            finish();
        } else {
            dialog.dismiss();
        }
    }

    private void handleInputResult(String result) {
        if (null == result) {
            result = getResources().getString(R.string.qr_code_could_not_read);
        }

        if (AppUtils2.isDamonQrUrl(result)) {
            finishWithResult(result);
        } else {
            showRetryDialog(this, getResources().getString(R.string.qr_code_back_no_result),
                    (dialog, which) -> onDialogClick(dialog, which));
        }
    }

    /**
     * Go back to last Activity with message
     *
     * @param result text
     */
    private void finishWithResult(String result) {
        Intent mIntent = new Intent();
        mIntent.putExtra(QrCodeActivity.DAMON_QR_CODE_MESSAGE, result);
        // RESULT_OK is what QrCodeActivity.onActivityResult checks for QR_CODE_REQUEST before it
        // passes the text on with its own QR_CODE_SUCCESS.
        setResult(RESULT_OK, mIntent);
        finish();
    }

    public void showRetryDialog(Activity activity, String message,
                                DialogInterface.OnClickListener listener){
        (new AlertDialog.Builder(activity))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(R.string.qr_code_positive_button_reset, listener)
                .show();
    }

}
