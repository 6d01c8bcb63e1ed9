/*
 * Binds the phone-change screen onto PhoneChangeActivity: a phone input, code input, send-code
 * button and country spinner, a second such set whose ids end in "1", plus a checkbox, its label
 * and a progress bar. The constructor assigns all eleven fields in one pass. unbind nulls the same
 * eleven. The binding installs no listeners, so it stores no views of its own.
 */
package com.dalsabex.damonps2.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class PhoneChangeActivity_ViewBinding implements Unbinder {
  public PhoneChangeActivity target;

  /**
   * Each lookup is required and typed; a missing id or a view of another class throws, leaving the
   * fields set so far assigned.
   */
  @UiThread
  public PhoneChangeActivity_ViewBinding(PhoneChangeActivity target, View source) {
    this.target = target;

    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_change_input_phone, "field 'phoneET'", EditText.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.phone_change_input_verificationCode, "field 'verifyCodeET'", EditText.class);
    target.sendCodeButton = Utils.findRequiredViewAsType(source, R.id.phone_change_btn_sendVerificationCode, "field 'sendVerifyCode'", Button.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.phone_change_country_list, "field 'mCountrySpinner'", Spinner.class);
    // The second set mirrors the first field for field, so any change to one set's ids or types
    // usually needs the same change in the other.
    target.newPhoneInput = Utils.findRequiredViewAsType(source, R.id.phone_change_input_phone1, "field 'phoneET1'", EditText.class);
    target.newCodeInput = Utils.findRequiredViewAsType(source, R.id.phone_change_input_verificationCode1, "field 'verifyCodeET1'", EditText.class);
    target.newSendCodeButton = Utils.findRequiredViewAsType(source, R.id.phone_change_btn_sendVerificationCode1, "field 'sendVerifyCode1'", Button.class);
    target.newCountrySpinner = Utils.findRequiredViewAsType(source, R.id.phone_change_country_list1, "field 'mCountrySpinner1'", Spinner.class);
    // These two ids carry a dialog_play_drive prefix, yet they are searched only under source, so
    // the phone-change layout itself must contain views with those ids.
    target.agreeCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_play_drive_checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.dialog_play_drive_checkbox_text, "field 'mCheckBoxText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.phone_change_loginProgressBar, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the clears, so the null check above catches any repeat call.
    this.target = null;

    target.phoneInput = null;
    target.codeInput = null;
    target.sendCodeButton = null;
    target.countrySpinner = null;
    target.newPhoneInput = null;
    target.newCodeInput = null;
    target.newSendCodeButton = null;
    target.newCountrySpinner = null;
    target.agreeCheckBox = null;
    target.agreementText = null;
    target.progressBar = null;
  }
}
