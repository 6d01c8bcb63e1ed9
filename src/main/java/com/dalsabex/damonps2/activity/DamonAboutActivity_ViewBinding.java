/*
 * Binds a DamonAboutActivity to its about-screen layout. The constructor fills four TextView
 * fields, then looks up thirteen clickable views; eight are also cast to SimpleInfoItemLayout and
 * stored in the activity, and the other five serve only as click sources. All thirteen get a
 * debouncing listener that calls the same onClick, so the activity dispatches on the clicked
 * view's id. Each clickable view is kept in a field here so unbind can detach its listener; unbind
 * also clears all twelve activity fields and rejects a second call.
 */
package com.dalsabex.damonps2.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.uiUtils.SimpleInfoItemLayout;

public class DamonAboutActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and relies on that null to detect a repeated unbind.
   */
  public DamonAboutActivity target;

  /**
   * Each of the thirteen View fields holds one clickable view, so unbind can remove its listener.
   */
  public View emailView;

  public View thanksView;

  public View pushView;

  public View guideView;

  public View languageView;

  public View updateView;

  public View activationView;

  public View trademarkView;

  public View backView;

  public View privacyStatementView;

  public View serviceAgreementView;

  public View systemPermissionsView;

  public View withdrawPrivacyPolicyView;

  @UiThread
  public DamonAboutActivity_ViewBinding(final DamonAboutActivity target, View source) {
    this.target = target;

    View view;
    // These four views take no clicks, so findRequiredViewAsType looks them up and type-checks
    // them in one step; a missing id or a wrong type throws, and the quoted text names the field
    // in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'mTitle'", TextView.class);
    target.mBuildTime = Utils.findRequiredViewAsType(source, R.id.about_build_time, "field 'mBuildTime'", TextView.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.about_company, "field 'mCompany'", TextView.class);
    target.mBeian1 = Utils.findRequiredViewAsType(source, R.id.about_beian1, "field 'mBeian1'", TextView.class);
    // For views that are both a field and a click source, findRequiredView returns the plain View,
    // castView checks that it is a SimpleInfoItemLayout for the activity's field, and the same
    // View receives the listener.
    view = Utils.findRequiredView(source, R.id.simple_info_email, "field 'emailItemLayout' and method 'onClick'");
    target.emailItemLayout = Utils.castView(view, R.id.simple_info_email, "field 'emailItemLayout'", SimpleInfoItemLayout.class);
    emailView = view;
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until
    // the reset it posts after the first click has run, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured here, so each listener holds the
        // activity until unbind removes it.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_thanks, "field 'thanksItemLayout' and method 'onClick'");
    target.thanksItemLayout = Utils.castView(view, R.id.simple_info_thanks, "field 'thanksItemLayout'", SimpleInfoItemLayout.class);
    thanksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_close_push, "field 'pushItemLayout' and method 'onClick'");
    target.pushItemLayout = Utils.castView(view, R.id.simple_info_close_push, "field 'pushItemLayout'", SimpleInfoItemLayout.class);
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide, "field 'guideItemLayout' and method 'onClick'");
    target.guideItemLayout = Utils.castView(view, R.id.guide, "field 'guideItemLayout'", SimpleInfoItemLayout.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_app_language, "field 'appLanguage' and method 'onClick'");
    target.appLanguage = Utils.castView(view, R.id.simple_info_app_language, "field 'appLanguage'", SimpleInfoItemLayout.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_update, "field 'appNewVersion' and method 'onClick'");
    target.appNewVersion = Utils.castView(view, R.id.simple_info_update, "field 'appNewVersion'", SimpleInfoItemLayout.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_activation, "field 'activationCode' and method 'onClick'");
    target.activationCode = Utils.castView(view, R.id.simple_info_activation, "field 'activationCode'", SimpleInfoItemLayout.class);
    activationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_trademark, "field 'mDamonBrand' and method 'onClick'");
    target.mDamonBrand = Utils.castView(view, R.id.simple_info_trademark, "field 'mDamonBrand'", SimpleInfoItemLayout.class);
    trademarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views have no activity field: the back icon and the four policy rows are
    // only click sources.
    view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_privacy_statement, "method 'onClick'");
    privacyStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_service_agreement, "method 'onClick'");
    serviceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_system_permissions, "method 'onClick'");
    systemPermissionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_info_withdrawprivacypolicy, "method 'onClick'");
    withdrawPrivacyPolicyView = view;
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
    DamonAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the four TextView fields and eight SimpleInfoItemLayout fields the constructor set,
    // in the same order.
    target.mTitle = null;
    target.mBuildTime = null;
    target.mCompany = null;
    target.mBeian1 = null;
    target.emailItemLayout = null;
    target.thanksItemLayout = null;
    target.pushItemLayout = null;
    target.guideItemLayout = null;
    target.appLanguage = null;
    target.appNewVersion = null;
    target.activationCode = null;
    target.mDamonBrand = null;

    // Each listener is detached before its field is nulled, because that field is this binding's
    // only handle on the view.
    emailView.setOnClickListener(null);
    emailView = null;
    thanksView.setOnClickListener(null);
    thanksView = null;
    pushView.setOnClickListener(null);
    pushView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    activationView.setOnClickListener(null);
    activationView = null;
    trademarkView.setOnClickListener(null);
    trademarkView = null;
    backView.setOnClickListener(null);
    backView = null;
    privacyStatementView.setOnClickListener(null);
    privacyStatementView = null;
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    systemPermissionsView.setOnClickListener(null);
    systemPermissionsView = null;
    withdrawPrivacyPolicyView.setOnClickListener(null);
    withdrawPrivacyPolicyView = null;
  }
}
