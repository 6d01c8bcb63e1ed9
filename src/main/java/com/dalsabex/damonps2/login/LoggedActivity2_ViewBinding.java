package com.dalsabex.damonps2.login;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of LoggedActivity2's layout into the activity's fields and sends every click to
 * the activity's single onClick. unbind() reverses this.
 */
public class LoggedActivity2_ViewBinding implements Unbinder {
  public LoggedActivity2 target;

  /**
   * Each clicked view is kept here so unbind() can detach its listener. The last six of these have
   * no matching field on the target, so this is the only reference to them.
   */
  public View viewLoggedUserName;

  public View viewDamonCode;

  public View viewProLogo;

  public View viewBtnPro;

  public View viewBtnViewEnhancement;

  public View viewRecommendBuySwitch;

  public View viewTitlebarBack;

  public View viewBuyProNameContent;

  public View viewJoinUserGroup;

  public View viewTxtUser;

  public View viewBtnClear;

  public View viewDonateLayout;

  /**
   * Must run on the main thread after the layout is set. Every lookup is required: a missing id or
   * a widget of a different type throws IllegalStateException. Renaming an id or changing a widget
   * class in the layout breaks binding here.
   */
  @UiThread
  public LoggedActivity2_ViewBinding(final LoggedActivity2 target, View source) {
    this.target = target;

    View view;
    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_titlebar_simple, "field 'titleBarLayout'", FrameLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'titleTextView'", TextView.class);
    target.userBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'userBarLayout'", RelativeLayout.class);
    // One lookup serves both the field and the listener. The description names both so a failure
    // message points at each use.
    view = Utils.findRequiredView(source, R.id.logged_user_name, "field 'nameTextView' and method 'onClick'");
    target.nameTextView = Utils.castView(view, R.id.logged_user_name, "field 'nameTextView'", TextView.class);
    viewLoggedUserName = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread. That state is shared by all such listeners, so a quick second tap on any of these
    // views is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick, so the activity must tell the views apart by
        // v.getId().
        target.onClick(v);
      }
    });
    target.lastLoginType = Utils.findRequiredViewAsType(source, R.id.logged_type_last, "field 'lastLoginType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_damon_code, "field 'damonCodeTextView' and method 'onClick'");
    target.damonCodeTextView = Utils.castView(view, R.id.account_damon_code, "field 'damonCodeTextView'", TextView.class);
    viewDamonCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.donateLogo1 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv, "field 'donateLogo1'", ImageView.class);
    target.donateLogo2 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv2, "field 'donateLogo2'", ImageView.class);
    target.donateLogo3 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv3, "field 'donateLogo3'", ImageView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'circleImageView'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.account_pro_iv, "field 'proLogoImageView' and method 'onClick'");
    target.proLogoImageView = Utils.castView(view, R.id.account_pro_iv, "field 'proLogoImageView'", ImageView.class);
    viewProLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.buyProLayout = Utils.findRequiredViewAsType(source, R.id.layout_buy_pro, "field 'buyProLayout'", RelativeLayout.class);
    target.mNowPriceTV = Utils.findRequiredViewAsType(source, R.id.buy_pro_price_now_tv, "field 'mNowPriceTV'", TextView.class);
    target.mOriPriceTV = Utils.findRequiredViewAsType(source, R.id.buy_pro_price_ori_tv, "field 'mOriPriceTV'", TextView.class);
    target.mDiscountTV = Utils.findRequiredViewAsType(source, R.id.buy_pro_price_discount_tv, "field 'mDiscountTV'", TextView.class);
    target.mProductTabs = Utils.findRequiredViewAsType(source, R.id.product_tabs, "field 'mProductTabs'", TabLayout.class);
    target.mProductViewpager = Utils.findRequiredViewAsType(source, R.id.product_viewpager, "field 'mProductViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_pro, "field 'btn_pro' and method 'onClick'");
    target.btn_pro = Utils.castView(view, R.id.btn_pro, "field 'btn_pro'", Button.class);
    viewBtnPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_enhancement, "field 'btn_view_enhancement' and method 'onClick'");
    target.btn_view_enhancement = Utils.castView(view, R.id.btn_view_enhancement, "field 'btn_view_enhancement'", Button.class);
    viewBtnViewEnhancement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnBuyLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout_buy, "field 'btnBuyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.recommend_buy_switch, "field 'recommendBuySwitch' and method 'onClick'");
    target.recommendBuySwitch = Utils.castView(view, R.id.recommend_buy_switch, "field 'recommendBuySwitch'", RelativeLayout.class);
    viewRecommendBuySwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.debugLine = Utils.findRequiredViewAsType(source, R.id.logged_debug_line, "field 'debugLine'", LinearLayout.class);
    // From here on, the views are bound for clicks only. No field is set on the target, so adding
    // a new click view needs only a listener and a holder field in this class.
    view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onClick'");
    viewTitlebarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_pro_name_content, "method 'onClick'");
    viewBuyProNameContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_user_group, "method 'onClick'");
    viewJoinUserGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_user, "method 'onClick'");
    viewTxtUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onClick'");
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_donate_layout, "method 'onClick'");
    viewDonateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears everything the constructor set. A second call throws IllegalStateException instead of
   * silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoggedActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call fails at the null check above.
    this.target = null;

    target.titleBarLayout = null;
    target.titleTextView = null;
    target.userBarLayout = null;
    target.nameTextView = null;
    target.lastLoginType = null;
    target.damonCodeTextView = null;
    target.donateLogo1 = null;
    target.donateLogo2 = null;
    target.donateLogo3 = null;
    target.circleImageView = null;
    target.proLogoImageView = null;
    target.buyProLayout = null;
    target.mNowPriceTV = null;
    target.mOriPriceTV = null;
    target.mDiscountTV = null;
    target.mProductTabs = null;
    target.mProductViewpager = null;
    target.btn_pro = null;
    target.btn_view_enhancement = null;
    target.btnBuyLayout = null;
    target.recommendBuySwitch = null;
    target.debugLine = null;

    // Each anonymous listener captures the target. Removing the listeners keeps a view that
    // outlives the activity from holding the activity alive.
    viewLoggedUserName.setOnClickListener(null);
    viewLoggedUserName = null;
    viewDamonCode.setOnClickListener(null);
    viewDamonCode = null;
    viewProLogo.setOnClickListener(null);
    viewProLogo = null;
    viewBtnPro.setOnClickListener(null);
    viewBtnPro = null;
    viewBtnViewEnhancement.setOnClickListener(null);
    viewBtnViewEnhancement = null;
    viewRecommendBuySwitch.setOnClickListener(null);
    viewRecommendBuySwitch = null;
    viewTitlebarBack.setOnClickListener(null);
    viewTitlebarBack = null;
    viewBuyProNameContent.setOnClickListener(null);
    viewBuyProNameContent = null;
    viewJoinUserGroup.setOnClickListener(null);
    viewJoinUserGroup = null;
    viewTxtUser.setOnClickListener(null);
    viewTxtUser = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewDonateLayout.setOnClickListener(null);
    viewDonateLayout = null;
  }
}
