/*
 * Connects an ActivationCodeActivity to its inflated layout. The constructor looks up each
 * required view by id, stores three of them in the activity's fields, and attaches debouncing
 * click listeners to three more, keeping those views here so unbind can detach them. unbind must
 * run exactly once; a second call throws.
 */
package com.dalsabex.damonps2.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

/**
 * Binds the activation screen's views into the activity's fields and routes the three clicks to its
 * onBackClick, onVerifyClick and onClearClick.
 */
public class ActivationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public ActivationCodeActivity target;

  public View backView;

  public View verifyView;

  public View clearView;

  @UiThread
  public ActivationCodeActivity_ViewBinding(final ActivationCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type; the quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'titleView'", TextView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.activation_code_edit, "field 'codeEdit'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onBackClick'");
    backView = view;
    // The anonymous listener captures target, so it holds the activity until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activation_code_verify, "method 'onVerifyClick'");
    verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerifyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activation_code_edit_clear, "method 'onClearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the field can be nulled while the local is still used to
    // clear the activity's fields.
    ActivationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.codeEdit = null;
    target.progressBar = null;

    backView.setOnClickListener(null);
    backView = null;
    verifyView.setOnClickListener(null);
    verifyView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
