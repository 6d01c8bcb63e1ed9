/*
 * Entry screen for the non-primary channel. onClick reads the trimmed email once and sends each
 * button to its next screen through startNext, which also ends this screen. Only the next button
 * validates the address, through isEmailValid. Register passes whatever was typed, phone login
 * passes nothing, and skip opens the main screen without startNext. No login request is made from
 * here, and createPresenter returns null.
 */
package com.dalsabex.damonps2.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.AbsCNLoginActivity;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.LoginResultCallback;
import unnamed.ClickUtil;
import unnamed.EmailValidator;
import unnamed.Ps2Tracker;

/**
 * Login screen outside the CN/primary channel: an email address leads to the password step
 * (LoginEmailActivity); from here the user can also register by email, log in by phone, or skip.
 */
@QVMProtect
public class LoginGlobalActivity extends AbsCNLoginActivity implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    public EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_global);
        Ps2Tracker.stop(LoginGlobalActivity.this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.login_global);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setupViews();
    }

    @Override
    public void setupViews() {
        // Called from onCreate after setContentView, so the email field exists when it is looked
        // up.
        emailInput = (EditText) findViewById(R.id.email);
    }

    @Override
    public LoginResultCallback createPresenter() {
        // No login call is made from this screen, so it supplies no result callback.
        return null;
    }

    /**
     * Sets the error on email_layout and returns false for an empty or malformed address.
     */
    public final boolean isEmailValid(String email) {
        TextInputLayout emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        if (TextUtils.isEmpty(email)) {
            emailLayout.setError("Email can not be empty.");
        } else if (!EmailValidator.isValid(email)) {
            emailLayout.setError("Please enter a valid email address.");
        } else {
            emailLayout.setError(null);
            return true;
        }
        return false;
    }

    /**
     * Like LoginActivity's global-login link, this screen finishes once the next step is started.
     */
    public final void startNext(Intent intent) {
        // finish() follows at once, so back from the next step does not return here.
        startActivityForResult(intent, 1);
        finish();
    }

	@Override
	public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }
        // Read before branching, so the register link can prefill whatever was typed, even an
        // address isEmailValid would reject.
        String email = emailInput.getText().toString().trim();
        if (v.getId() == R.id.button_next) {
            if (isEmailValid(email)) {
                Intent intent = new Intent(this, LoginEmailActivity.class);
                intent.putExtra("extra_email", email);
                startNext(intent);
            }
        } else if (v.getId() == R.id.txt_register) {
            // The address typed so far, if any, prefills the register screen.
            Intent intent = new Intent(this, LoginEmailRegisterActivity.class);
            intent.putExtra("extra_email", email);
            startNext(intent);
        } else if (v.getId() == R.id.login_phone) {
            startNext(new Intent(this, LoginPhoneActivity.class));
        } else if (v.getId() == R.id.btn_skiplogin) {
            // Skip calls openMainActivity directly, so finish() is not called on this path.
            openMainActivity();
        }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
