/*
 * Attaches the views of the logged-in account screen to fields of LoggedActivity2 and routes
 * clicks from twelve of them to the activity's single onClick(View) method. The constructor does
 * all the wiring at once: it looks each view up under source, writes it into the target, and for
 * clickable views also keeps the view in one of this binding's own fields. unbind undoes both
 * halves. It nulls every target field, then detaches and drops each stored listener view. It may
 * run only once per binding.
 */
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

public class LoggedActivity2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call and
   * throw.
   */
  public LoggedActivity2 target;

  /**
   * The view* fields hold every view that got a click listener, so unbind can detach it later.
   * Five of them (titlebar back, buy-pro name, join group, txt_user, clear, donate layout among
   * them) have no matching target field, so this is their only reference.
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
   * Every lookup is "required": if an id is missing under source, Butter Knife throws
   * IllegalStateException using the quoted description, and binding stops part-way with earlier
   * fields already set.
   */
  @UiThread
  public LoggedActivity2_ViewBinding(final LoggedActivity2 target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is looked up once and then serves as the target
    // field, the stored view field and the listener owner.
    View view;
    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_titlebar_simple, "field 'titleBarLayout'", FrameLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'titleTextView'", TextView.class);
    target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'userBarLayout'", RelativeLayout.class);
    // Looking up untyped first and then calling castView lets one lookup feed both the field and
    // the listener; castView throws if the view at logged_user_name is not a TextView.
    view = Utils.findRequiredView(source, R.id.logged_user_name, "field 'nameTextView' and method 'onClick'");
    target.userNameTv = Utils.castView(view, R.id.logged_user_name, "field 'nameTextView'", TextView.class);
    viewLoggedUserName = view;
    // DebouncingOnClickListener drops further clicks on any debouncing listener until the main
    // thread runs its queued re-enable, so a quick double tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve listeners call the same method with the clicked view, so
        // LoggedActivity2.onClick must tell the sources apart, for example by v.getId().
        target.onClick(v);
      }
    });
    target.typeLastTv = Utils.findRequiredViewAsType(source, R.id.logged_type_last, "field 'lastLoginType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_damon_code, "field 'damonCodeTextView' and method 'onClick'");
    target.damonCodeTv = Utils.castView(view, R.id.account_damon_code, "field 'damonCodeTextView'", TextView.class);
    viewDamonCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three donate images get no listener of their own; taps in that area reach onClick
    // through account_donate_layout, wired at the end of the constructor.
    target.donateImage1 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv, "field 'donateLogo1'", ImageView.class);
    target.donateImage2 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv2, "field 'donateLogo2'", ImageView.class);
    target.donateImage3 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv3, "field 'donateLogo3'", ImageView.class);
    target.portraitImage = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'circleImageView'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.account_pro_iv, "field 'proLogoImageView' and method 'onClick'");
    target.proIcon = Utils.castView(view, R.id.account_pro_iv, "field 'proLogoImageView'", ImageView.class);
    viewProLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.buyProLayout = Utils.findRequiredViewAsType(source, R.id.layout_buy_pro, "field 'buyProLayout'", RelativeLayout.class);
    target.buyProPriceTv = Utils.findRequiredViewAsType(source, R.id.buy_pro_price_now_tv, "field 'mNowPriceTV'", TextView.class);
    target.originalPriceTv = Utils.findRequiredViewAsType(source, R.id.buy_pro_price_ori_tv, "field 'mOriPriceTV'", TextView.class);
    target.discountPriceTv = Utils.findRequiredViewAsType(source, R.id.buy_pro_price_discount_tv, "field 'mDiscountTV'", TextView.class);
    target.productTabs = Utils.findRequiredViewAsType(source, R.id.product_tabs, "field 'mProductTabs'", TabLayout.class);
    target.productPager = Utils.findRequiredViewAsType(source, R.id.product_viewpager, "field 'mProductViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_pro, "field 'btn_pro' and method 'onClick'");
    target.proButton = Utils.castView(view, R.id.btn_pro, "field 'btn_pro'", Button.class);
    viewBtnPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_enhancement, "field 'btn_view_enhancement' and method 'onClick'");
    target.enhancementButton = Utils.castView(view, R.id.btn_view_enhancement, "field 'btn_view_enhancement'", Button.class);
    viewBtnViewEnhancement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.buyLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout_buy, "field 'btnBuyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.recommend_buy_switch, "field 'recommendBuySwitch' and method 'onClick'");
    target.recommendSwitch = Utils.castView(view, R.id.recommend_buy_switch, "field 'recommendBuySwitch'", RelativeLayout.class);
    viewRecommendBuySwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.debugLine = Utils.findRequiredViewAsType(source, R.id.logged_debug_line, "field 'debugLine'", LinearLayout.class);
    // From here on the views are bound only for their click listener, so the target gets no field
    // and the description mentions only the method.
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

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before the clears makes any later unbind call
    // throw "Bindings already cleared." instead of acting twice.
    LoggedActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's hold on the view tree, so views of a torn-down layout are not
    // reached through the activity afterward.
    target.titleBarLayout = null;
    target.titleTv = null;
    target.userInfoLayout = null;
    target.userNameTv = null;
    target.typeLastTv = null;
    target.damonCodeTv = null;
    target.donateImage1 = null;
    target.donateImage2 = null;
    target.donateImage3 = null;
    target.portraitImage = null;
    target.proIcon = null;
    target.buyProLayout = null;
    target.buyProPriceTv = null;
    target.originalPriceTv = null;
    target.discountPriceTv = null;
    target.productTabs = null;
    target.productPager = null;
    target.proButton = null;
    target.enhancementButton = null;
    target.buyLayout = null;
    target.recommendSwitch = null;
    target.debugLine = null;

    // Each listener captures target, so removing it cuts the link from the still-living view back
    // to the activity; the field is then nulled so this binding drops the view too.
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
