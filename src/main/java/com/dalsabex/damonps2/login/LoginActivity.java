/*
 * Phone-number and SMS-code login for the primary channel. The same screen can also start QQ,
 * WeChat and Sina logins through loginHelper, or hand off to LoginGlobalActivity. onCreate first
 * tries a silent re-login from the stored session in checkIfLogin. If that does not apply, the
 * form waits for taps, which onClick routes. Both paths call LoginManager.login with a callback
 * from createPresenter; its onResult clears the session, and onSuccess fetches products before
 * openMainActivity. setupViews shows the progress bar and loading text, and hideLoading hides
 * them, so each attempt shows the spinner until the callback ends it.
 */
package com.dalsabex.damonps2.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.AbsCNLoginActivity;
import com.dalsabex.damonps2.uiUtils.countrylist.CountryListSpinner;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedHashMap;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.LoginResultCallback;
import unnamed.ClickUtil;
import unnamed.DefaultSettings;
import unnamed.DeviceInfo;
import unnamed.LocalStorage;
import unnamed.LogUtil;
import unnamed.LoginManager;
import unnamed.LoginPlatform;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.StringValidator;
import unnamed.UserSession;
import unnamed.VerifyCodeSender;

/**
 * 手机号+验证码 登录方式
 */
@QVMProtect
public class LoginActivity extends AbsCNLoginActivity implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    public Context context;
    public View rootView;
    public EditText phoneInput, codeInput;
    public Button sendCodeButton, loginButton, skipLoginButton;
    /**
     * Built in onCreate only after initViews, because it needs phoneInput and sendCodeButton to
     * exist. Every send tap reuses this one instance.
     */
    public VerifyCodeSender verificationCodeTimer;
    /**
     * Runs the QQ, WeChat and Sina logins. initViews attaches it to rootView, and onActivityResult
     * passes it every result.
     */
    public LocalStorage loginHelper;
    public ProgressBar progressBar;
    public TextView loadingTextView;

    public CountryListSpinner countrySpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullscreenRequired comes from the base class; when it is false the landscape layout is
        // used. Every id that is looked up and then used below must exist in both layouts, or the
        // call on the null view throws.
        setContentView(fullscreenRequired ? R.layout.activity_login : R.layout.activity_login_landscape);

        context = this;
        loginHelper = new LocalStorage(this);
        Ps2Tracker.stop(LoginActivity.this);
        setupNetworkReceiver(true);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setTitle(R.string.actionBar_Login);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        rootView = findViewById(R.id.activity_login_layout);
        progressBar = (ProgressBar) findViewById(R.id.loginProgressBar);
        loadingTextView = (TextView) findViewById(R.id.loginTextView);

        // On the primary channel the global-login link is INVISIBLE rather than GONE, so it still
        // takes its space. Its text is set either way on the next lines.
        if(AppConfig.isPrimaryChannel()){
            findViewById(R.id.txt_globallogin).setVisibility(View.INVISIBLE);
        }
        TextView txtGlobalLogin = (TextView)findViewById(R.id.txt_globallogin);
        txtGlobalLogin.setText(getString(R.string.login_global) + " >>");

        TextView agreement = findViewById(R.id.textView3);
        // The app name fills the placeholder in the agreement string. initViews later hides this
        // same view with GONE.
        agreement.setText(String.format(getString(R.string.agreement),getString(R.string.app_name)));

        // Order matters here. checkIfLogin may call setupViews, which needs the progress bar and
        // loading text found above. It may also call openMainActivity while the rest of onCreate
        // goes on building the form.
        checkIfLogin();
        initViews();

        verificationCodeTimer = new VerifyCodeSender(LoginActivity.this, phoneInput, sendCodeButton);
    }

    @Override
    public void setupViews() {
        // Shown before each login request. Every outcome of the createPresenter callback calls
        // hideLoading: onResult does so directly, and both product-fetch branches do so too.
        progressBar.setVisibility(View.VISIBLE);
        loadingTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public LoginResultCallback createPresenter(){
        return new LoginResultCallback() {

            @Override
            public void onResult(boolean fail) {
                hideLoading();

                // clear session
                UserSession.clear();

                if(fail){
                    Snackbar.make(rootView, "登录失败。检测到您的系统签名验证功能不完整，请将其恢复正常后重试。", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }

            @Override
            public void onSuccess() {
                // Records the CN login, then reports the sign-in with the session's login type
                // name and id. Leaving the screen waits until the product fetch ends.
                Ps2Tracker.saveKeyValue(context, "login", "CN_login");
                Ps2Tracker.reportIfValid(LoginActivity.this, UserSession.getLoginTypeName(), UserSession.getId().toString());
                // On failure an error is logged too; the logged-in screen fetches the products
                // again itself.
                ProductCatalog.fetchProducts(context, 2, new ProductCatalog.ProductsCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        openMainActivity(); // 登录成功
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.logError("xxx8", "onProductsFetchFail");
                        hideLoading();
                        openMainActivity();
                    }
                });
            }
        };
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.input_phone);
        // NEXT moves focus from the phone field to the code field.
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        codeInput = (EditText) findViewById(R.id.input_verificationCode);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // This second call replaces the first, so the code field's keyboard offers GO.
        // onEditorAction accepts DONE as well as GO.
        codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        codeInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onEditorAction(v,actionId,event));

        countrySpinner = (CountryListSpinner)findViewById(R.id.country_list);
        // The country picker is locked to China with calling code 86. This matches isPhoneValid,
        // which only accepts Chinese numbers.
        countrySpinner.setEnabled(false);
        countrySpinner.setSelectedForCountry(Locale.CHINA,"86");

        sendCodeButton = (Button) findViewById(R.id.btn_sendVerificationCode);
        loginButton = (Button) findViewById(R.id.btn_login);
        skipLoginButton = (Button) findViewById(R.id.btn_skiplogin);

        // rootView must already be set when this runs, which onCreate ensures by looking it up
        // before initViews.
        loginHelper.attachRootView(rootView);

        findViewById(R.id.textView3).setVisibility(View.GONE);
    }

    public final void checkIfLogin(){
        // A QZONE login type returns at once and leaves the form up. login() later sends that
        // user's id as currentUserID.
        LoginPlatform loginType = UserSession.getLoginType();
        if (loginType == LoginPlatform.QZONE) {
            return;
        }

        // An already logged-in session skips the form and goes straight to the main screen.
        if (UserSession.isLoggedIn()) {
            LogUtil.logError("xxx7", "LoginActivity::checkIfLogin: already login");
            openMainActivity();
        } else {
            UserSession.reloadErrorLogs();
            Integer playerID = UserSession.getId();
            String sessionToken = UserSession.getSessionToken();
            // A silent re-login needs a stored id other than -1 and a token that is not "". For
            // example, id 42 with token "abc" retries, while id -1 never does.
            boolean shouldTryToLogin = playerID != -1 && !"".equals(sessionToken);
            if (shouldTryToLogin) {
                LogUtil.logError("xxx7", "LoginActivity::checkIfLogin: try login");
                setupViews();
                LinkedHashMap<String, String> extraParams = new LinkedHashMap<String, String>();
                extraParams.put("id", playerID.toString());
                // Re-sends the stored token under the "login" action with the stored login type.
                // The id is the only extra parameter.
                LoginManager.login(this, "login", UserSession.getLoginType(),
                        sessionToken, extraParams, createPresenter() );
            } else {
                LogUtil.logError("xxx7", "LoginActivity::checkIfLogin: no login");
            }
            // else show login UI until user clicks some button
        }
    }

    public void hideLoading(){
        progressBar.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
    }

    /**
     * Reads both fields, validates them, then posts "loginphone" with platform GENERIC. Because &&
     * short-circuits, an invalid phone sets its own error and the code is never checked, so no
     * code toast appears.
     */
    private void login() {
        String phone = phoneInput.getText().toString().trim();
        String verificationCode = codeInput.getText().toString().trim();
        //The verificationCode is a 6-digit decimal number
        if (isPhoneValid() && isCodeValid()) {
            LinkedHashMap<String, String> extraParams = new LinkedHashMap<String, String>();
            extraParams.put("phone", phone);
            extraParams.put("code", verificationCode);
            // The device model travels with every phone login.
            extraParams.put("deviceINFO", DeviceInfo.getModel());
            if ((UserSession.getId() != -1) && (UserSession.getLoginType() == LoginPlatform.QZONE)) {
                extraParams.put("currentUserID", UserSession.getId().toString());
            }
            setupViews();
            // DefaultSettings.emptyValueA fills the token slot, where checkIfLogin passes the
            // stored session token instead.
            LoginManager.login(this,"loginphone",LoginPlatform.GENERIC,DefaultSettings.emptyValueA, extraParams,createPresenter());
        }
    }

    /**
     * Errors go on phone_layout, with separate messages for empty input and for a number
     * StringValidator rejects as Chinese. Passing input clears the error with null.
     */
    public final boolean isPhoneValid() {
        String phone = phoneInput.getText().toString().trim();
        TextInputLayout phoneLayout = findViewById(R.id.phone_layout);

        if (TextUtils.isEmpty(phone)) {
            phoneLayout.setError(getString(R.string.tip_phone_can_not_be_empty));
        } else if (!StringValidator.isChinesePhoneNumber(phone)) {
            phoneLayout.setError(getString(R.string.tip_phone_regex_not_right));
        } else {
            phoneLayout.setError(null);
            return true;
        }

        return false;
    }

    public final boolean isCodeValid() {
        String code = codeInput.getText().toString().trim();
        // Requires exactly six numeric characters after trimming. "123456" passes; "12345" and
        // "12a456" fail with a toast, not a field error.
        if (code.length() != 6 || !StringValidator.isNumeric(code)) {
            AppUtils2.showToastRes(R.string.tip_please_input_code);
            return false;
        }
        return true;
    }

    public final void skipLogin() {
        openMainActivity();
    }

    /**
     * Returning false leaves the event unconsumed, so the editor's own handling of the action
     * still runs after login().
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (  actionId == EditorInfo.IME_ACTION_DONE  ||   actionId == EditorInfo.IME_ACTION_GO  ) {
            login();
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to loginHelper, the object on which the QQ, WeChat and Sina
        // logins were started.
        loginHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // The double-click guard runs first and is keyed by view id, so a quick second tap on the
        // same control is dropped before the network check.
        if (ClickUtil.isFastDoubleClick(v.getId())){
            return;
        }

        // With no network, every button, skip and the global link included, only shows this toast.
        if(AppUtils2.isNetworkConnected() == false){
            AppUtils2.showToastRes(R.string.app_unlicensed_description_free);
            return;
        }

        if (v.getId() == R.id.btn_sendVerificationCode ) { // 点击发送验证码
            if(isPhoneValid()){
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                codeInput.requestFocusFromTouch();
                // Unlike LoginPhoneActivity, nothing is read from the country spinner here.
                String countryCode = "";
                verificationCodeTimer.sendCode(countryCode);
            }
        } else if (v.getId() == R.id.btn_login) {
            // Store-listed builds log in directly; other builds need helper.checkPhonePermission
            // to return true first. The same gate guards all three platform logins below.
            if (AppConfig.isStoreListed() || helper.checkPhonePermission(this))
                login();
        } else if (v.getId() == R.id.btn_skiplogin) {
            skipLogin();
        } else if (v.getId() == R.id.login_qq) {
            if (AppConfig.isStoreListed() || helper.checkPhonePermission(this))
                loginHelper.loginWithPlatform(LoginPlatform.QQ);
        } else if (v.getId() == R.id.login_wechat) {
            if (AppConfig.isStoreListed() || helper.checkPhonePermission(this))
                loginHelper.loginWithPlatform(LoginPlatform.WEIXIN);
        } else if (v.getId() == R.id.login_sina) {
            if (AppConfig.isStoreListed() || helper.checkPhonePermission(this))
                loginHelper.loginWithPlatform(LoginPlatform.SINA);
        } else if(v.getId() == R.id.txt_globallogin){
            // Request code 1 is used, and this screen finishes right after starting
            // LoginGlobalActivity, so back from there does not return here.
            Intent loginGlobalIntent = new Intent(this, LoginGlobalActivity.class);
            ActivityCompat.startActivityForResult(this, loginGlobalIntent, 1, null);
            this.finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts as the back key.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
