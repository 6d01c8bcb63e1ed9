/*
 * Fills six fields of LoginPhoneActivity from the phone-login layout: country spinner, phone and
 * code inputs, send-code button, root view and login button. No listeners are set, so clicks must
 * be handled by the activity itself, and unbind only has to null the same six fields.
 */
package com.dalsabex.damonps2.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  public LoginPhoneActivity target;

  /**
   * Any missing id makes Butter Knife throw at once; rootView is fetched untyped and stored as a
   * plain View.
   */
  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target, View source) {
    this.target = target;

    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_list, "field 'mCountryListSpinner'", Spinner.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'input_phone'", EditText.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.input_verificationCode, "field 'input_verificationCode'", EditText.class);
    target.sendCodeButton = Utils.findRequiredViewAsType(source, R.id.btn_sendVerificationCode, "field 'btn_sendVerificationCode'", Button.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_login_phone_layout, "field 'mRootView'");
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginButton'", Button.class);
  }

  /**
   * Subclasses must call this when overriding; a second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countrySpinner = null;
    target.phoneInput = null;
    target.codeInput = null;
    target.sendCodeButton = null;
    target.rootView = null;
    target.loginButton = null;
  }
}
