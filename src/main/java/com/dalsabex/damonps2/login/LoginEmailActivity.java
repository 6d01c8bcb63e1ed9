/*
 * Second step of email sign-in: it takes a password for an email passed in the intent, then either
 * logs in or verifies the password to bind that email, depending on the bind auth type extra.
 * onCreate binds the views and calls setupViews, which reads both extras and sets the title. The
 * done button runs attemptLogin, which checks the password length and then hands the request to
 * LoginManager, with a callback from createLoginListener, or to AccountBindHelper. Both success
 * paths end in navigateToLogged, and the trouble-signing-in link opens the reset screen with the
 * same email.
 */
package com.dalsabex.damonps2.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import unnamed.LogUtil;
import unnamed.LoginManager;
import unnamed.LoginPlatform;
import unnamed.ProductCatalog;
import unnamed.StatsAgent;
import unnamed.UserSession;

@QVMProtect
public class LoginEmailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and read by the login and product callbacks for stats and the
     * product fetch.
     */
    public Context context;
    /**
     * Log tag used when a bind succeeds.
     */
    public String tag = getClass().getSimpleName();
    public EditText passwordInput;
    public TextView welcomeBodyText;
    public View rootLayout;
    /**
     * Never null after setupViews; a missing extra becomes an empty string, which also leaves the
     * welcome text unset.
     */
    public String email;
    // 1: log in with email and password, 2: verify the password to bind the email
    public int bindAuthType;

    /**
     * Builds the callback handed to LoginManager; each login attempt gets a fresh instance.
     */
    private LoginResultCallback createLoginListener() {
        return new LoginResultCallback() {
            @Override
            public void onResult(boolean signatureInvalid) {
                // The session is cleared on every result callback before the flag is checked; with
                // a false flag nothing is shown to the user.
                UserSession.clear();
                if (!signatureInvalid) {
                    return;
                }
                // The bar stays until dismissed; the OK action's listener is empty, so tapping it
                // only closes the bar.
                Snackbar.make(rootLayout, "登录失败。检测到您的系统签名验证功能不完整，请将其恢复正常后重试。",
                        Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            }

            @Override
            public void onSuccess() {
                // Records a login event and a sign-in tagged with the session's login type name
                // and user id.
                StatsAgent.onEvent(context, "login", "Global_login");
                StatsAgent.onSignIn(LoginEmailActivity.this, UserSession.getLoginTypeName(), UserSession.getId().toString());
                // The logged-in screen opens once the product fetch ends; a failure is also logged.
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

    private void attemptLogin() {
        // The trimmed length must be 6 to 16 inclusive: 5 characters get the minimum error, 16
        // pass, and 17 get the maximum error; each failing check sets an error on the layout and
        // sends nothing.
        String password = this.passwordInput.getText().toString().trim();
        TextInputLayout textInputLayout = (TextInputLayout) findViewById(R.id.password_layout);
        if (password.isEmpty()) {
            textInputLayout.setError("Password can not be empty.");
        } else if (password.length() < 6) {
            textInputLayout.setError("Password length must greater than 6.");
        } else if (password.length() > 16) {
            textInputLayout.setError("Password length must less than 16.");
        } else {
            // The device model goes with both the login request and the bind request.
            String deviceInfo = DeviceInfo.getModel();
            if (this.bindAuthType == 1) {
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("email", this.email);
                linkedHashMap.put("passwd", password);
                linkedHashMap.put("deviceINFO", deviceInfo);
                // The current user id is sent only when the session id is not -1 and its login
                // type is QZONE; for example, id 42 on QZONE adds currentUserID 42, while id -1 or
                // an EMAIL login adds nothing.
                if (!(UserSession.getId().intValue() == -1 || UserSession.getLoginType() != LoginPlatform.QZONE)) {
                    linkedHashMap.put("currentUserID", String.valueOf(UserSession.getId()));
                }
                // Each attempt goes to the loginemail endpoint with a fresh callback from
                // createLoginListener.
                LoginManager.login(this, "loginemail", LoginPlatform.EMAIL, DefaultSettings.emptyValueA, linkedHashMap, createLoginListener());
                return;
            }
            if (this.bindAuthType == 2) {
                // Any bindAuthType other than 1 or 2 passes validation and sends nothing.
                new AccountBindHelper(this, result -> onBindEmailSuccess(result)).bindEmail(this.email, password, deviceInfo);
            }
        }
    }

    private void navigateToLogged() {
        startActivity(new Intent(this, LoggedActivity2.class));
        // Finishing removes this screen, so going back from the logged screen does not return to
        // the password form.
        finish();
    }

    public final void onBindEmailSuccess(int result) {
        LogUtil.d(this.tag, "bind email SUCCESS!");
        navigateToLogged();
    }

    private void setupViews() {
        this.email = getIntent().getStringExtra("extra_email");
        // A missing bind type extra defaults to 1, plain login.
        this.bindAuthType = getIntent().getIntExtra("extras_bind_auth_type", 1);
        if (this.email == null) {
            this.email = "";
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.actionBar_Login);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        if (this.bindAuthType == 2) {
            getSupportActionBar().setTitle(R.string.user_account_verify_title);
        }
        if (!TextUtils.isEmpty(this.email)) {
            String string = getString(com.firebase.ui.auth.R.string.fui_welcome_back_password_prompt_body, new Object[]{this.email});
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
            // Show the email address in bold
            int indexOf = string.indexOf(this.email);
            spannableStringBuilder.setSpan(new StyleSpan(1), indexOf, this.email.length() + indexOf, 18);
            this.welcomeBodyText.setText(spannableStringBuilder);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtil flags as fast repeats for the same view id are dropped, so a quick
        // second press does not repeat the request.
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            if (view.getId() == R.id.button_done) {
                attemptLogin();
            } else if (view.getId() == R.id.trouble_signing_in) {
                Intent intent = new Intent(this, LoginEmailResetActivity.class);
                intent.putExtra("extra_email", this.email);
                // Request code 1; onActivityResult only calls the superclass, so nothing the reset
                // screen returns is acted on here.
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_email);
        this.rootLayout = findViewById(R.id.activity_login_email_layout);
        this.passwordInput = (EditText) findViewById(R.id.password);
        this.welcomeBodyText = (TextView) findViewById(R.id.welcome_back_password_body);
        // setupViews runs last because it writes into welcomeBodyText, which must already be
        // bound.
        this.context = this;
        StatsAgent.init(this);
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The up arrow acts like the back button and the event is consumed.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stats pause and resume are paired under the same screen name.
        StatsAgent.onPause(this, "LoginEmailActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this, "LoginEmailActivity");
    }
}
