/*
 * Phone and SMS-code screen reached from the global login, with a country picker whose selected
 * entry supplies the calling code. initViews preselects the device's calling code and reads
 * bindAuthType. Mode 1 logs in through LoginManager.login with the createPresenter callback. Mode
 * 2 binds the phone through AccountBindHelper, whose callback opens the main screen. Codes go out
 * through a new VerifyCodeSender made on each send tap. No loading views are shown, because
 * setupViews is empty.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.AbsCNLoginActivity;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedHashMap;

import unnamed.AccountBindHelper;
import unnamed.AppUtils2;
import unnamed.BehaviourUtil;
import unnamed.LoginResultCallback;
import unnamed.ClickUtil;
import unnamed.CountryInfoUtils;
import unnamed.DefaultSettings;
import unnamed.DeviceInfo;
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
public class LoginPhoneActivity extends AbsCNLoginActivity implements View.OnClickListener {
	public String TAG = getClass().getSimpleName();
	public Context context;
	public View rootView;
	public EditText phoneInput, codeInput;
	public Button sendCodeButton, loginButton;
	public VerifyCodeSender verificationCodeTimer;
	public Spinner countrySpinner;
	/**
	 * 1 logs in and 2 binds through AccountBindHelper. initViews sets it from the intent.
	 */
	public int bindAuthType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_phone);

		context = this;
		Ps2Tracker.stop(LoginPhoneActivity.this);

		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		Ps2Tracker.reportGame(LoginPhoneActivity.this, "LoginPhoneActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		Ps2Tracker.ignore(LoginPhoneActivity.this, "LoginPhoneActivity");
	}

	@Override
	public void setupViews() {

	}

	@Override
	public LoginResultCallback createPresenter() {
		return new LoginResultCallback() {

			@Override
			public void onResult(boolean fail) {

				// clear session
				UserSession.clear();

				if (fail) {
					Snackbar.make(rootView, "登录失败。检测到您的系统签名验证功能不完整，请将其恢复正常后重试。", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}

			@Override
			public void onSuccess() {
				Ps2Tracker.saveKeyValue(context, "login", "Global_login");
				Ps2Tracker.reportIfValid(LoginPhoneActivity.this, UserSession.getLoginTypeName(), UserSession.getId().toString());
				ProductCatalog.fetchProducts(context, 2, new ProductCatalog.ProductsCallback() {
					@Override
					public void onSuccess() {
						openMainActivity(); // 登录成功
					}

					@Override
					public void onFailure() {
						LogUtil.logError("xxx8", "onProductsFetchFail");
						openMainActivity();
					}
				});
			}
		};
	}

	private void initViews() {
		countrySpinner = (Spinner) findViewById(R.id.country_list);
		phoneInput = (EditText) findViewById(R.id.input_phone);
		codeInput = (EditText) findViewById(R.id.input_verificationCode);
		sendCodeButton = (Button) findViewById(R.id.btn_sendVerificationCode);
		rootView = findViewById(R.id.activity_login_phone_layout);
		loginButton = (Button) findViewById(R.id.btn_login);

		// findViewById returns null when the layout has no skip button, which is why it is checked
		// before hiding.
		if(BehaviourUtil.isFeatureDisabled()) {
			View skipLoginButton = findViewById(R.id.btn_skiplogin);
			if(skipLoginButton != null)
				skipLoginButton.setVisibility(View.GONE);
		}

		// Defaults to 1, login, when the caller passes no extra, as LoginGlobalActivity's phone
		// link does.
		bindAuthType = this.getIntent().getIntExtra("extras_bind_auth_type", 1);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar!=null) {
			actionBar.setTitle(R.string.actionBar_Login);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Bind mode relabels both the title and the login button.
		if(bindAuthType==2) {
			getSupportActionBar().setTitle(R.string.user_account_verify_phone_title);
			loginButton.setText(R.string.submit);
		}

		// For example, a calling code of 86 becomes "+86", which is then matched against the
		// country_arrays entries.
		String countryCode = "+" + CountryInfoUtils.getCountryInfo(LoginPhoneActivity.this).getCallingCode();
		int countryIndex = getCountryIndex(countryCode);
		// With n entries, a miss returns n, and an adapter count of n is not greater than n. The
		// selection is then left at its default.
		if (countrySpinner.getAdapter().getCount() > countryIndex) {
			countrySpinner.setSelection(countryIndex);
		}

		phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// This second call replaces DONE, so the keyboard offers GO. onEditorAction accepts both.
		codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
		codeInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onEditorAction(v,actionId,event));

	}

	private boolean isCodeValid() {
		String code = codeInput.getText().toString().trim();
		// Requires exactly six numeric characters after trimming. "123456" passes; "12345" fails
		// with a toast.
		if (code.length() != 6 || !StringValidator.isNumeric(code)) {
			AppUtils2.showToastRes(R.string.tip_please_input_code);
			return false;
		}
		return true;
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		if (  actionId == EditorInfo.IME_ACTION_DONE  ||   actionId == EditorInfo.IME_ACTION_GO  ) {
			login();
		}

		// Returning false leaves the event unconsumed, so the editor's own handling still runs
		// after login().
		return false;
	}

	private boolean isPhoneValid() {
		String phone = phoneInput.getText().toString().trim();
		TextInputLayout phoneLayout = findViewById(R.id.phone_layout);

		boolean isValid = false;
		if (TextUtils.isEmpty(phone)) {
			phoneLayout.setError(getString(R.string.tip_phone_can_not_be_empty));
		} else if (!StringValidator.isNumeric(phone)) {
			phoneLayout.setError(getString(R.string.tip_phone_regex_not_right));
		} else {
			phoneLayout.setError(null);
			isValid = true;
		}
		return isValid;
	}

	// returns codes.length when the code is not in the list
	public final int getCountryIndex(String countryCode) {
		String[] codes = getResources().getStringArray(R.array.country_arrays);
		int index;
		// A linear scan. break leaves index at the first match; otherwise the loop ends at
		// codes.length. For example, with codes {"+1", "+86"}, "+86" gives 1 and "+44" gives 2.
		for (index = 0; index < codes.length; index++) {
			if (countryCode.equals(codes[index])) {
				break;
			}
		}
		return index;
	}

	public final void login() {
		String phone = phoneInput.getText().toString().trim();
		String verificationCode = codeInput.getText().toString().trim();
		// Each spinner entry must contain a "+" before the calling code. An entry such as "China
		// +86" splits into "China " and "86", and index 1 is used. This runs before validation, so
		// the split happens even when the input is rejected.
		String countryCode = countrySpinner.getSelectedItem().toString().split("\\+")[1];

		// && short-circuits, so an invalid phone stops before the code toast.
		if (isPhoneValid() && isCodeValid()) {
			String deviceInfo = DeviceInfo.getModel();
			if (bindAuthType==1) {
				LinkedHashMap<String, String> extraParams = new LinkedHashMap<String, String>();
				extraParams.put("phone", phone);
				extraParams.put("countrycode", countryCode);
				extraParams.put("code", verificationCode);
				extraParams.put("deviceINFO", deviceInfo);
				// A stored QZONE user with a real id is sent as currentUserID, as in LoginActivity
				// and the email register screen.
				if ((UserSession.getId() != -1) && (UserSession.getLoginType() == LoginPlatform.QZONE)) {
					extraParams.put("currentUserID", UserSession.getId().toString());
				}
				// Posts "loginphone" with platform SMS and DefaultSettings.emptyValueA in the
				// token slot.
				LoginManager.login(this,"loginphone",LoginPlatform.SMS,DefaultSettings.emptyValueA, extraParams,createPresenter());
			} else if (bindAuthType==2) {
				// Binding goes through AccountBindHelper. Its result value is ignored, and success just
				// opens the logged-in screen.
				AccountBindHelper bindService = new AccountBindHelper(this,(value) -> onBindPhoneSuccess(value));
				bindService.bindPhone(phone, verificationCode, countryCode, deviceInfo);
			}

		}
	}

	public final void onBindPhoneSuccess(int value) {
		LogUtil.logWarning(TAG, "bind phone getResultWithToken SUCCESS!");
		openMainActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (ClickUtil.isFastDoubleClick(v.getId())){
			return;
		}

		if (v.getId() == R.id.btn_sendVerificationCode) {
			if (isPhoneValid()) {
				codeInput.setFocusable(true);
				codeInput.setFocusableInTouchMode(true);
				codeInput.requestFocus();
				codeInput.requestFocusFromTouch();
				// A new sender is made on every send tap, tied to the current phone field and send
				// button. The calling code is taken from the spinner the same way login() takes
				// it.
				verificationCodeTimer = new VerifyCodeSender(this, phoneInput, sendCodeButton);
				String countryCode = countrySpinner.getSelectedItem().toString().split("\\+")[1];
				verificationCodeTimer.sendCode(countryCode);
			}
		} else if (v.getId() == R.id.btn_login) {
			// No permission gate applies here, unlike LoginActivity's login button.
			login();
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
