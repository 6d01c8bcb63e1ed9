/*
 * Runs a screen where a logged-in user replaces their phone number by proving both the current
 * number and the new one with six-digit SMS codes. Each number has its own country spinner, code
 * field and VerifyCodeSender, created in onCreate after initViews has looked up the views they
 * wrap. Clicks go through onClick, which debounces, checks the network and requires the agreement
 * flag before sending a code or submitting. submit validates both pairs and posts them to
 * "modifyphone". The callback thread then reports back through runOnUiThread or the main-looper
 * handler, which shows a toast and closes the screen three seconds later.
 */
package com.dalsabex.damonps2.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.AbsCNLoginActivity;
import com.dalsabex.damonps2.uiUtils.phone.CountryInfo;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.LoginResultCallback;
import unnamed.ClickUtil;
import unnamed.Call;
import unnamed.CountryInfoUtils;
import unnamed.HttpResponse;
import unnamed.AppUtils2;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;
import unnamed.ResponseCallback;
import unnamed.RestApiClient;
import unnamed.StringValidator;
import unnamed.UserSession;
import unnamed.VerifyCodeSender;

public class PhoneChangeActivity extends AbsCNLoginActivity implements View.OnClickListener {

    public final String tag = this.getClass().getSimpleName();

    public AppCompatCheckBox agreeCheckBox;

    public TextView agreementText;

    public EditText phoneInput;
    public EditText codeInput;
    public Button sendCodeButton;
    public Spinner countrySpinner;
    public EditText newPhoneInput;
    public EditText newCodeInput;
    public Button newSendCodeButton;
    public Spinner newCountrySpinner;

    /**
     * Mirrors the agreement checkbox, but only through taps on the check layout handled in
     * onClick; it gates both send-code buttons and submit.
     */
    public boolean agreed = false;
    public ProgressBar progressBar;

    /**
     * One sender per number; both are created in onCreate and released in onDestroy.
     */
    public VerifyCodeSender codeSender;
    public VerifyCodeSender newCodeSender;

    /**
     * Bound to the main looper so the network callback thread can post UI work: 1 shows the
     * completed toast, 2 closes the screen, 3 toasts the String carried in msg.obj.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    AppUtils2.showToastRes(R.string.completed);
                    break;
                }
                case 2: {
                    finish();
                    break;
                }
                case 3: {
                    AppUtils2.showToastText((String) msg.obj);
                    break;
                }
            }
        }
    };

    /**
     * Returning false leaves the key event to the default handling even after submit has run.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            submit();
        }
        return false;
    }

    /**
     * Returns the index of the exact entry, such as "+86", in country_arrays, or the array length
     * when nothing matches; callers compare against the adapter count so a missing code selects
     * nothing.
     */
    private int findCountryIndex(String countryCode) {
        String[] stringArray = getResources().getStringArray(R.array.country_arrays);
        int i = 0;
        while (i < stringArray.length && !countryCode.equals(stringArray[i])) {
            i++;
        }
        return i;
    }

    /**
     * Looks up every view first, because the code below and the senders built in onCreate rely on
     * these fields.
     */
    private void initViews() {
        this.phoneInput = (EditText) findViewById(R.id.phone_change_input_phone);
        this.codeInput = (EditText) findViewById(R.id.phone_change_input_verificationCode);
        this.sendCodeButton = (Button) findViewById(R.id.phone_change_btn_sendVerificationCode);
        this.countrySpinner = (Spinner) findViewById(R.id.phone_change_country_list);

        this.newPhoneInput = (EditText) findViewById(R.id.phone_change_input_phone1);
        this.newCodeInput = (EditText) findViewById(R.id.phone_change_input_verificationCode1);
        this.newSendCodeButton = (Button) findViewById(R.id.phone_change_btn_sendVerificationCode1);
        this.newCountrySpinner = (Spinner) findViewById(R.id.phone_change_country_list1);

        this.agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.dialog_play_drive_checkbox);
        this.agreementText = (TextView) findViewById(R.id.dialog_play_drive_checkbox_text);
        this.progressBar = (ProgressBar) findViewById(R.id.phone_change_loginProgressBar);

        setupNetworkReceiver(true);
        ActionBar  actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.user_update_phone);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The current number comes from the session and is shown read-only, so only the new number
        // can be typed.
        if (!UserSession.isLoggedIn()) { this.finish(); }
        String phone = UserSession.getPhone();
        phoneInput.setText(phone);
        phoneInput.setEnabled(false);

        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        codeInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        CountryInfo countryInfo = null;
        try {
            countryInfo = CountryInfoUtils.getCountryInfo(this);
            // getCallingCode has no plus sign, so one is added to match the spinner entries; for
            // calling code 86 the lookup is "+86".
            int index = findCountryIndex("+" + countryInfo.getCallingCode());
            // Guards against the not-found index, which equals the array length and so is never
            // below the count when the adapter holds the same array.
            if (countrySpinner.getAdapter().getCount() > index) {
                countrySpinner.setSelection(index);
            }
            if (newCountrySpinner.getAdapter().getCount() > index) {
                newCountrySpinner.setSelection(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logDebug(tag, countryInfo.toString());
    }

    /**
     * countryCode comes without the "+". "86" applies the mainland-number rule, and any other code
     * only requires digits. Returns false after setting an error; a valid number clears it.
     */
    public final boolean validatePhone(String countryCode, EditText edPhone) {
        boolean isValidate = true;
        String phone = edPhone.getText().toString().trim();
        // Assumes the edit text sits two levels below a TextInputLayout; any other layout nesting
        // throws ClassCastException here.
        TextInputLayout textInputLayout = (TextInputLayout) edPhone.getParent().getParent();
        if (TextUtils.isEmpty(phone)) {
            textInputLayout.setError(this.getString(R.string.tip_phone_can_not_be_empty));
            isValidate = false;
        } else if ("86".equals(countryCode) && !StringValidator.isChinesePhoneNumber(phone)) {
            textInputLayout.setError(this.getString(R.string.tip_phone_regex_not_right));
            isValidate = false;
        } else if (!"86".equals(countryCode) && !StringValidator.isNumeric(phone)) {
            textInputLayout.setError(this.getString(R.string.tip_phone_regex_not_right));
            isValidate = false;
        } else {
            textInputLayout.setError(null);
        }
        return isValidate;
    }

    @Override
    public void setupViews() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public LoginResultCallback createPresenter() {
        return null;
    }

    /**
     * Accepts exactly six digits after trimming: "123456" passes, while "12345" or "12a456" opens
     * the please-input-code dialog and returns false.
     */
    public final boolean validateCode(EditText editTextCode) {
        String code = editTextCode.getText().toString().trim();
        if ( !(code.length() == 6 && StringValidator.isNumeric(code)) ) {
            AppUtils2.showDialogRes(R.string.tip_please_input_code);
            return false;
        }
        return true;
    }

    /**
     * Draws the eye to the agreement text whenever an action is refused because the box was not
     * ticked.
     */
    public final void shakeView(View view) {
        YoYo.with(Techniques.Swing).duration(700).repeat(1).playOn(view);
    }

    public final void submit() {
        // validate one
        String phone = this.phoneInput.getText().toString().trim();
        String code = this.codeInput.getText().toString().trim();
        // Spinner entries look like "+86", so splitting on the plus gives "" and "86", and index 1
        // is the bare code that validatePhone and the server expect.
        String countryCode = this.countrySpinner.getSelectedItem().toString().split("\\+")[1];
        // The checks short-circuit: the code is only checked once the phone passes, and the first
        // failure stops submit before any request is made.
        if (!(this.validatePhone(countryCode, this.phoneInput) && this.validateCode(this.codeInput))) {
            return;
        }
        // validate two
        String newPhone = this.newPhoneInput.getText().toString().trim();
        String newCode = this.newCodeInput.getText().toString().trim();
        String newCountryCode = this.newCountrySpinner.getSelectedItem().toString().split("\\+")[1];
        if (!(this.validatePhone(newCountryCode, this.newPhoneInput) && this.validateCode(this.newCodeInput))) {
            return;
        }

        // LinkedHashMap keeps the parameters in insertion order; the current number's fields are
        // followed by the new number's fields.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", UserSession.getId() + "");
        params.put("countryCode", countryCode);
        params.put("phone", phone);
        params.put("code", code);
        params.put("newCountryCode", newCountryCode);
        params.put("newPhone", newPhone);
        params.put("newCode", newCode);
        String urlPath = "modifyphone";
        // The session token authenticates the request; both callback methods run off the UI
        // thread, so UI work is posted back to it.
        RestApiClient.getInstance(PhoneChangeActivity.this).post(urlPath, UserSession.getSessionToken(), null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtil.logInfo("response", e.getMessage());
                PhoneChangeActivity.this.runOnUiThread(() -> AppUtils2.showDialogRes(R.string.failed_to_access_server));
            }
            @Override
            public void onResponse(Call call, HttpResponse response) {
                try {
                    final String body = response.getBody().string();
                    // A 200 reply only counts when its JSON status is "ok"; in that case "content"
                    // is stored as the session phone.
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        JSONObject jsonObject = new JSONObject(body);
                        String status = jsonObject.optString("status");
                        if ("ok".equals(status)) {
                            UserSession.setPhone(jsonObject.optString("content"));
                            handler.sendEmptyMessage(1);
                            // Message 2 is delayed by 3000 ms so the completed toast from message
                            // 1 is seen before the screen closes.
                            handler.sendEmptyMessageDelayed(2, 3000);
                            return;
                        }
                    } else if (response.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        PhoneChangeActivity.this.runOnUiThread(() -> AppUtils2.showShortToast(body));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PhoneChangeActivity.this.runOnUiThread(() -> AppUtils2.showDialogRes(R.string.failed_to_access_server));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The debounce is keyed on the view id, and the network check comes before any branch,
        // including the checkbox toggle.
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            if (!AppUtils2.isNetworkConnected()) {
                AppUtils2.showDialogByResId(R.string.app_unlicensed_description_free);
                return;
            }
            if (view.getId() == R.id.user_update_phone_check_layout) {
                // Flips the checkbox's current state and stores that same value in agreed, so the
                // field and the box stay in step.
                agreed = !agreeCheckBox.isChecked();
                agreeCheckBox.setChecked(agreed);
                return;
            }
            if (view.getId() == R.id.phone_change_btn_sendVerificationCode) {
                if (!this.agreed) {
                    shakeView(agreementText);
                    return;
                }
                String countryCode = this.countrySpinner.getSelectedItem().toString().split("\\+")[1];
                if (this.validatePhone(countryCode, this.phoneInput)) {
                    // Moves focus to the matching code field so the user can type the SMS code
                    // straight away, then asks the sender to send it.
                    this.codeInput.setFocusable(true);
                    this.codeInput.setFocusableInTouchMode(true);
                    this.codeInput.requestFocus();
                    this.codeInput.requestFocusFromTouch();
                    this.codeSender.sendCode(countryCode);
                }
            } else if (view.getId() == R.id.phone_change_btn_sendVerificationCode1) {
                if (!this.agreed) {
                    shakeView(agreementText);
                    return;
                }
                String countryCode = this.newCountrySpinner.getSelectedItem().toString().split("\\+")[1];
                if (this.validatePhone(countryCode, this.newPhoneInput)) {
                    this.newCodeInput.setFocusable(true);
                    this.newCodeInput.setFocusableInTouchMode(true);
                    this.newCodeInput.requestFocus();
                    this.newCodeInput.requestFocusFromTouch();
                    this.newCodeSender.sendCode(countryCode);
                }
            } else if (view.getId() == R.id.phone_change_submit) {
                // Submit is gated on agreement the same way as the send-code buttons, and submit
                // itself then runs its own validation.
                if (!this.agreed) {
                    shakeView(agreementText);
                    return;
                }
                this.submit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);

        Ps2Tracker.stop(this);
        initViews();

        // Must come after initViews, because each sender is given that pair's phone field and send
        // button.
        this.codeSender = new VerifyCodeSender(this, this.phoneInput, this.sendCodeButton);
        this.newCodeSender = new VerifyCodeSender(this, this.newPhoneInput, this.newSendCodeButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both senders that onCreate created.
        this.codeSender.release();
        this.newCodeSender.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The action-bar up arrow behaves like the back key.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
