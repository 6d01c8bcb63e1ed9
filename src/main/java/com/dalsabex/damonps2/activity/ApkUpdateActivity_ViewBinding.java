/*
 * Binds an ApkUpdateActivity to its layout. Six views are looked up and cast into the activity's
 * fields. Three clickable views, select, back and upload, each get a debouncing listener that
 * forwards to the single onClick method, so that method must tell them apart by the clicked view's
 * id. unbind reverses both steps and throws if run twice.
 */
package com.dalsabex.damonps2.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class ApkUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to reject a second call.
   */
  public ApkUpdateActivity target;

  public View selectView;

  public View backView;

  public View uploadView;

  @UiThread
  public ApkUpdateActivity_ViewBinding(final ApkUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.select_dialog_progress_layout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.select_dialog_progress_text, "field 'mProgressTextView'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'mTitle'", TextView.class);
    target.mApkInfo = Utils.findRequiredViewAsType(source, R.id.apk_update_info, "field 'mApkInfo'", TextView.class);
    target.mDescriptionCn = Utils.findRequiredViewAsType(source, R.id.apk_update_description_cn, "field 'mDescriptionCn'", EditText.class);
    target.mDescriptionEn = Utils.findRequiredViewAsType(source, R.id.apk_update_description_en, "field 'mDescriptionEn'", EditText.class);
    // This view is both the mSelect field and a click source; findRequiredView fetches it untyped,
    // and castView then checks that it is a TextView, throwing if not.
    view = Utils.findRequiredView(source, R.id.apk_update_select, "field 'mSelect' and method 'onClick'");
    target.mSelect = Utils.castView(view, R.id.apk_update_select, "field 'mSelect'", TextView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon has no activity field; only its listener uses it, so it is kept in backView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.apk_update_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mProgressTextView = null;
    target.mTitle = null;
    target.mApkInfo = null;
    target.mDescriptionCn = null;
    target.mDescriptionEn = null;
    target.mSelect = null;

    // Each listener captured target, so detaching them here removes the views' hold on the
    // activity through those listeners.
    selectView.setOnClickListener(null);
    selectView = null;
    backView.setOnClickListener(null);
    backView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
