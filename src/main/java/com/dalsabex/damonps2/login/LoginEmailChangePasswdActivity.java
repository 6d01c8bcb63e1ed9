/*
 * Lets a logged-in email user replace the password. Both fields pass through isPasswordValid
 * before submitChangeRequest sends anything. The request's callback can run off the UI thread, so
 * every toast and the finish() on success are posted back through runOnUiThread. StatsAgent is
 * initialised in onCreate and told about each pause and resume under this screen's name.
 */
package com.dalsabex.damonps2.login;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.Call;
import unnamed.ClickUtil;
import unnamed.HttpResponse;
import unnamed.LogUtil;
import unnamed.ResponseCallback;
import unnamed.RestApiClient;
import unnamed.StatsAgent;
import unnamed.UserSession;

/**
 * Changes the password of the logged-in user's email account: the current password and the new
 * one are posted to "loginemailchangepasswd", signed with the session token.
 */
@QVMProtect
public class LoginEmailChangePasswdActivity extends AppCompatActivity implements View.OnClickListener {

    public String tag = getClass().getSimpleName();
    public EditText passwordInput;
    public EditText newPasswordInput;

    /**
     * Same rule as the email login: 6 to 16 characters. The error goes on the field's layout.
     */
    public final boolean isPasswordValid(String password, TextInputLayout layout) {
        // Checks run in order, so an empty field gets its own message before any length check.
        // Worked lengths: 5 fails as too short, 6 and 16 pass, 17 fails as too long.
        if (password.isEmpty()) {
            layout.setError("Password can not be empty.");
        } else if (password.length() < 6) {
            layout.setError("Password length must greater than 6.");
        } else if (password.length() > 16) {
            layout.setError("Password length must less than 16.");
        } else {
            layout.setError(null);
            return true;
        }
        return false;
    }

    public final void submitChangeRequest() {
        String password = this.passwordInput.getText().toString().trim();
        String newPassword = this.newPasswordInput.getText().toString().trim();
        // The new password is checked only if the current one passes. Until then, an earlier error
        // on new_password_layout stays as it was.
        if (!(isPasswordValid(password, (TextInputLayout) findViewById(R.id.password_layout))
                && isPasswordValid(newPassword, (TextInputLayout) findViewById(R.id.new_password_layout)))) {
            return;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("id", String.valueOf(UserSession.getId()));
        linkedHashMap.put("email", UserSession.getEmail());
        linkedHashMap.put("passwd", password);
        linkedHashMap.put("newPasswd", newPassword);
        // The session token signs the call, and the body carries id, email and both passwords.
        RestApiClient.getInstance(this).post("loginemailchangepasswd", UserSession.getSessionToken(), null, linkedHashMap, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                // The body is read once, before the status check, so the error branch and the JSON
                // branch use the same string.
                String body = response.body().string();
                // Non-200 responses show the server's text, as the phone change screen does.
                if (response.code() != 200) {
                    LogUtil.e("response", body);
                    runOnUiThread(() -> AppUtils2.showShortToast(body));
                    return;
                }
                try {
                    // A 200 body is parsed as JSON. optString gives "" for a missing key, so a
                    // missing "status" takes the else branch and the content is shown as the
                    // message.
                    JSONObject jsonObject = new JSONObject(body);
                    final String status = jsonObject.optString("status");
                    final String content = jsonObject.optString("content");
                    runOnUiThread(() -> {
                        if ("ok".equals(status)) {
                            AppUtils2.showToastText("Password changed.");
                            finish();
                        } else {
                            AppUtils2.showToastText(content);
                        }
                    });
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the user sees no message.
                    LogUtil.e("changepasswd response", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                // A network failure logs the request URL and shows a fixed toast.
                runOnUiThread(() -> {
                    LogUtil.e("response", call.getRequest().url().toString());
                    AppUtils2.showToastText("network_error");
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only button_done is handled, and only after the double-click guard keyed by view id.
        if (!ClickUtil.isFastDoubleClick(view.getId()) && view.getId() == R.id.button_done) {
            submitChangeRequest();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_email_change_passwd);
        StatsAgent.init(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.user_account_verify_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Only a logged-in user has a password to change.
        if (!UserSession.isLoggedIn()) {
            // finish() does not return from onCreate, so the field lookups below still run.
            finish();
        }
        this.passwordInput = (EditText) findViewById(R.id.password);
        this.newPasswordInput = (EditText) findViewById(R.id.new_password);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item other than the up arrow goes to the base class; the up arrow acts as back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPause(this, "LoginEmailChangePasswdActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this, "LoginEmailChangePasswdActivity");
    }
}
