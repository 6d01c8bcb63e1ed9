/*
 * Connects QrCodeInputActivity to its layout. The constructor finds the title, the text input, the
 * submit button and the background image, and stores them in the activity. It puts debounced click
 * listeners on the submit button, the title bar back icon and the switch view, which call
 * onSubmitClick, onBackClick and onSwitchClick. Those three views are also held here so unbind can
 * remove their listeners after clearing the activity's fields.
 */
package com.dalsabex.damonps2.qrscan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class QrCodeInputActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and treats that null as already cleared.
   */
  public QrCodeInputActivity target;

  public View viewCodeBtn;

  public View viewSwitch;

  public View viewBack;

  @UiThread
  public QrCodeInputActivity_ViewBinding(final QrCodeInputActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'titleBarName'", TextView.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.qr_code_et, "field 'mEditText'", EditText.class);
    // Missing ids make findRequiredView throw, with the quoted text used only in the message; this
    // view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.qr_code_et_btn, "field 'codeBtn' and method 'onViewClick'");
    target.confirmButton = Utils.castView(view, R.id.qr_code_et_btn, "field 'codeBtn'", TextView.class);
    viewCodeBtn = view;
    // Debounced, so a quick repeat tap is dropped rather than delivered twice to onSubmitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick(v);
      }
    });
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.qr_code_background_iv, "field 'qrCodeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onViewClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    // The switch and back views get listeners only; no activity field refers to them.
    view = Utils.findRequiredView(source, R.id.qr_code_switch, "method 'onViewClick'");
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeInputActivity target = this.target;
    // Calling unbind twice fails here rather than dereferencing the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.inputEdit = null;
    target.confirmButton = null;
    target.backgroundImage = null;

    // The listeners capture target, so detaching them lets the views be kept without holding the
    // activity.
    viewCodeBtn.setOnClickListener(null);
    viewCodeBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
  }
}
