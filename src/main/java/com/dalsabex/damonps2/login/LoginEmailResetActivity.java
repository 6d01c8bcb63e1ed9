/*
 * Password-reset screen for email login: it shows an email field, prefilled from the extra_email
 * intent value, and the done button posts a reset request to the loginemailreset endpoint.
 * submitResetRequest first validates the trimmed input, then sends the email and the device
 * language. The response callback posts its UI work through runOnUiThread. Only a status of ok
 * shows a toast, opens LoginGlobalActivity and finishes this screen; every other outcome leaves
 * the user here.
 */
package com.dalsabex.damonps2.login;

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
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.Call;
import unnamed.ClickUtil;
import unnamed.DefaultSettings;
import unnamed.EmailValidator;
import unnamed.HttpResponse;
import unnamed.LogUtil;
import unnamed.ResponseCallback;
import unnamed.RestApiClient;
import unnamed.StatsAgent;

@QVMProtect
public class LoginEmailResetActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText emailInput;
    public String tag = getClass().getSimpleName();
    public String email;

    private void initEmailField() {
        // The field is filled only when the extra is present; email keeps the raw extra, possibly
        // null, while the request uses whatever the field holds.
        String stringExtra = getIntent().getStringExtra("extra_email");
        this.email = stringExtra;
        this.emailInput = (EditText) findViewById(R.id.email);
        if (stringExtra != null) {
            this.emailInput.setText(stringExtra);
        }
    }

    public final void submitResetRequest() {
        // An empty trimmed value, or one EmailValidator rejects, sets the layout error and sends
        // nothing; a valid value first clears any earlier error.
        String trim = this.emailInput.getText().toString().trim();
        TextInputLayout textInputLayout = (TextInputLayout) findViewById(R.id.email_layout);
        if (TextUtils.isEmpty(trim)) {
            textInputLayout.setError("Email can not be empty.");
        } else if (!EmailValidator.isValid(trim)) {
            textInputLayout.setError("Please enter a valid email address.");
        } else {
            textInputLayout.setError(null);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("email", trim);
            // The default locale's language code, such as en for English.
            linkedHashMap.put("language", Locale.getDefault().getLanguage());
            RestApiClient.getInstance(this).post("loginemailreset", DefaultSettings.emptyValueA, null, linkedHashMap, new ResponseCallback() {
                @Override
                public void onResponse(Call call, HttpResponse response) throws IOException {
                    // The body is read once, up front, so it can be logged when the code is not
                    // 200; that case logs and returns without any message to the user.
                    String body = response.body().string();
                    if (response.code() != 200) {
                        LogUtil.e("response", body);
                        return;
                    }
                    try {
                        // A body that isn't JSON or has no status key ends in the JSONException
                        // handler and is only logged.
                        final String str = (String) new JSONObject(body).get("status");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than ok is dropped without feedback.
                                if (str.equals("ok")) {
                                    AppUtils2.showToastText("Password reset, please check your email.");
                                    Intent intent = new Intent(LoginEmailResetActivity.this, LoginGlobalActivity.class);
                                    // This screen finishes right after starting the login screen,
                                    // so back does not return to the reset form.
                                    LoginEmailResetActivity.this.startActivityForResult(intent, 1);
                                    LoginEmailResetActivity.this.finish();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        LogUtil.e("getConfig response", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call call, IOException iOException) {
                    // Network failures log the request URL and show the network_error text as a
                    // toast, both on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("response", call.getRequest().url().toString());
                            AppUtils2.showToastText("network_error");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps are filtered per view id, and only the done button submits.
        if (!ClickUtil.isFastDoubleClick(view.getId()) && view.getId() == R.id.button_done) {
            submitResetRequest();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_email_reset);
        StatsAgent.init(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.actionBar_Login);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Runs after setContentView so the email view exists when it is looked up.
        initEmailField();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than the one checked here go to the superclass; the checked item triggers
        // back and is consumed.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stats pause and resume are paired under the same screen name.
        StatsAgent.onPause(this, "LoginEmailResetActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this, "LoginEmailResetActivity");
    }
}
