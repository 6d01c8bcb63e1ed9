/*
 * Registers a new email account or binds an email to the current one, depending on bindAuthType,
 * which setupViews reads. attemptRegister validates top-down and stops at the first bad field.
 * Registration goes through LoginManager.login with the callback from createLoginListener. Binding
 * goes through AccountBindHelper, which reports back to onBindEmailResult. After a registration
 * succeeds, the product catalogue is fetched, and navigateToLogged replaces this screen with
 * LoggedActivity2 whatever the fetch outcome.
 */
package com.dalsabex.damonps2.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedHashMap;

import unnamed.AccountBindHelper;
import unnamed.LoginResultCallback;
import unnamed.ClickUtil;
import unnamed.DefaultSettings;
import unnamed.DeviceInfo;
import unnamed.EmailValidator;
import unnamed.LogUtil;
import unnamed.LoginManager;
import unnamed.LoginPlatform;
import unnamed.ProductCatalog;
import unnamed.StatsAgent;
import unnamed.UserSession;

/**
 * Email and password for a new account. bindAuthType picks the mode: 1 (the default when the
 * extra is absent) registers and logs in ("loginemailregister"), 2 binds the email and password
 * to the logged-in account (from the profile screen). Any other value passes validation and then
 * does nothing.
 */
@QVMProtect
public class LoginEmailRegisterActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public String tag = getClass().getSimpleName();
    public EditText emailInput;
    public EditText passwordInput;
    public View rootLayout;
    // 1: register a new account, 2: bind the email to the logged-in account
    public int bindAuthType;

    /**
     * Same outcome handling as LoginEmailActivity: failures clear the login state and only a
     * signature-check failure is shown; success opens the logged-in screen once the product fetch ends.
     */
    private LoginResultCallback createLoginListener() {
        return new LoginResultCallback() {
            @Override
            public void onResult(boolean signatureInvalid) {
                // clear() runs before the flag check, so even a failure with no message leaves no
                // session behind.
                UserSession.clear();
                if (!signatureInvalid) {
                    return;
                }
                Snackbar.make(rootLayout, "登录失败。检测到您的系统签名验证功能不完整，请将其恢复正常后重试。",
                        Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            }

            @Override
            public void onSuccess() {
                // Recorded as a Global_login event. The new id is then reported as a sign-in under
                // the session's login type name.
                StatsAgent.onEvent(context, "login", "Global_login");
                StatsAgent.onSignIn(LoginEmailRegisterActivity.this, UserSession.getLoginTypeName(), UserSession.getId().toString());
                ProductCatalog.fetchProducts(context, 2, new ProductCatalog.ProductsCallback() {
                    @Override
                    public void onSuccess() {
                        navigateToLogged();
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.w("xxx8", "onProductsFetchFail");
                        navigateToLogged();
                    }
                });
            }
        };
    }

    /**
     * Validation errors go on the fields' TextInputLayouts and nothing is sent.
     */
    private void attemptRegister() {
        String email = this.emailInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();
        TextInputLayout emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        TextInputLayout passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);
        // Email errors return early, so the password field's error is not touched until the email
        // passes.
        if (TextUtils.isEmpty(email)) {
            emailLayout.setError("Email can not be empty.");
            return;
        } else if (!EmailValidator.isValid(email)) {
            emailLayout.setError("Please enter a valid email address.");
            return;
        }
        // A corrected address loses its error on the next tap, before the password is judged.
        emailLayout.setError(null);
        if (password.isEmpty()) {
            passwordLayout.setError("Password can not be empty.");
        } else if (password.length() < 6) {
            passwordLayout.setError("Password length must greater than 6.");
        } else if (password.length() > 16) {
            passwordLayout.setError("Password length must less than 16.");
        } else {
            passwordLayout.setError(null);
            // The device model is sent in both modes.
            String deviceInfo = DeviceInfo.getModel();
            if (this.bindAuthType == 1) {
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("email", email);
                linkedHashMap.put("passwd", password);
                linkedHashMap.put("deviceINFO", deviceInfo);
                // Recorded as the last login type ("E") once the login is accepted.
                linkedHashMap.put("identify_type", "E");
                // A device (QZONE) user keeps its account: the server upgrades currentUserID.
                if (!(UserSession.getId().intValue() == -1 || UserSession.getLoginType() != LoginPlatform.QZONE)) {
                    linkedHashMap.put("currentUserID", String.valueOf(UserSession.getId()));
                }
                // DefaultSettings.emptyValueA fills the token slot, as in the phone logins.
                LoginManager.login(this, "loginemailregister", LoginPlatform.EMAIL, DefaultSettings.emptyValueA, linkedHashMap, createLoginListener());
                return;
            }
            if (this.bindAuthType == 2) {
                // The lambda hands the helper's int result to onBindEmailResult.
                new AccountBindHelper(this, result -> onBindEmailResult(result)).bindEmail(email, password, deviceInfo);
            }
        }
    }

    private void navigateToLogged() {
        // finish() removes the form, so back from LoggedActivity2 does not return to it.
        startActivity(new Intent(this, LoggedActivity2.class));
        finish();
    }

    /**
     * 1 means bound: the profile screen below shows the new email when it resumes.
     */
    public final void onBindEmailResult(int result) {
        LogUtil.d(this.tag, "bind email result " + result);
        // Any other result is only logged, and the form stays open for another try.
        if (result == 1) {
            finish();
        }
    }

    private void setupViews() {
        // A missing extra means 1, register. LoginPhoneActivity reads the same key with the same
        // default.
        this.bindAuthType = getIntent().getIntExtra("extras_bind_auth_type", 1);
        // Prefilled from LoginGlobalActivity, which passes whatever address was typed there. An
        // empty or absent value leaves the field blank.
        String email = getIntent().getStringExtra("extra_email");
        if (!TextUtils.isEmpty(email)) {
            this.emailInput.setText(email);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.actionBar_Login);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Bind mode replaces the title after the common setup. With no action bar, the title is
        // skipped.
        if (this.bindAuthType == 2 && actionBar != null) {
            actionBar.setTitle(R.string.user_account_verify_title);
        }
    }

    @Override
    public void onClick(View view) {
        // Only button_done is handled, and only after the double-click guard keyed by view id.
        if (!ClickUtil.isFastDoubleClick(view.getId()) && view.getId() == R.id.button_done) {
            attemptRegister();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_email_register);
        // The views are looked up before setupViews, which writes the prefilled email into
        // emailInput.
        this.rootLayout = findViewById(R.id.activity_login_email_register_layout);
        this.emailInput = (EditText) findViewById(R.id.email);
        this.passwordInput = (EditText) findViewById(R.id.password);
        this.context = this;
        StatsAgent.init(this);
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pause report pairs with the one in onResume under the same screen name.
        StatsAgent.onPause(this, "LoginEmailRegisterActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this, "LoginEmailRegisterActivity");
    }
}
