/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by
 * resource id and casts it where the fragment field has a narrower type. It stores the view on the
 * fragment and, for clickable views, attaches a debouncing listener that calls into the fragment
 * or starts a screen directly. The binding is one-shot: build it once on the main thread after the
 * layout exists, and call unbind() once when the views go away, since a second call throws. Any id
 * missing from the layout, or a view of the wrong class, makes construction throw
 * IllegalStateException.
 */
package com.dalsabex.damonps2.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.activity.DownloadManageActivity;
import com.dalsabex.damonps2.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.ActivityLauncher;
import unnamed.AppUtils2;

/**
 * Binds MineFragment's views from the inflated layout and routes their clicks to the fragment's
 * click handlers. unbind() undoes both the field assignments and the click listeners.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is set by the constructor and cleared first in
   * unbind(), so a null value marks this binding as already unbound.
   */
  public MineFragment target;

  /**
   * Each view* field holds a view that was given a click listener. It is kept only so unbind() can
   * remove that listener. There is one field per listener, 25 in all, including the about view,
   * which has no field on the fragment.
   */
  public View viewLoggedUserName;

  public View viewAccountDamonCode;

  public View viewUserPortrait;

  public View viewToolbarSubTitle;

  public View viewMineSignBtn;

  public View viewAppbarCoinLayout;

  public View viewAppbarProLayout;

  public View viewBuyProLineLayout;

  public View viewRecommendBuySwitch;

  /**
   * Its listener calls no fragment handler; it starts DownloadManageActivity directly from the
   * fragment's host activity.
   */
  public View viewMineDownloadManage;

  public View viewMineBiosManage;

  public View viewMineArchiveManage;

  /**
   * Its listener calls AppUtils2.purchaseTraffic directly rather than a fragment handler.
   */
  public View viewMineBuyTrafficLayout;

  public View viewMineProCheckLayout;

  public View viewMineDonateLayout;

  public View viewMineBiosLayout;

  public View viewMineQqLayout;

  public View viewMineVipqqLayout;

  public View viewMineTieLayout;

  public View viewMineBilibiliLayout;

  public View viewMineFacebookGroupLayout;

  public View viewMineYoutubeLayout;

  public View viewMineDiscordLayout;

  public View viewMineRedditLayout;

  public View viewMineAboutLayout;

  /**
   * Must run on the main thread because it touches views. source is the root searched for every
   * id, and target receives the views. Each lookup passes a description string that ButterKnife
   * uses only in the exception message when the id is absent or the view has the wrong class, so
   * keeping the strings in step with the real field and method names keeps such failures readable.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same reference can go to
    // the fragment, to the matching view* field and to setOnClickListener.
    View view;
    // findRequiredView returns a plain View and throws IllegalStateException if source has no view
    // with this id; castView on the next line checks the class against TextView and throws if it
    // does not match.
    view = Utils.findRequiredView(source, R.id.logged_user_name, "field 'userNameText' and method 'onUserNameClick'");
    target.userNameText = Utils.castView(view, R.id.logged_user_name, "field 'userNameText'", TextView.class);
    // Keeps the uncast reference so unbind() can still remove the listener after the fragment
    // field has been set to null.
    viewLoggedUserName = view;
    // Each listener forwards to the fragment's handler for that view. The anonymous class
    // captures the constructor parameter target, not this.target, so it keeps the fragment reachable until unbind() removes it. ButterKnife's
    // debouncing shares one enabled flag across all its listeners, so a second click on any bound
    // view is dropped until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick is the hook that the base class's final onClick calls only while clicks are
      // enabled; putting the work anywhere else would bypass the debounce.
      @Override
      public void doClick(View v) {
        target.onUserNameClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_damon_code, "field 'damonCodeText' and method 'onDamonCodeClick'");
    target.damonCodeText = Utils.castView(view, R.id.account_damon_code, "field 'damonCodeText'", TextView.class);
    viewAccountDamonCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDamonCodeClick(v);
      }
    });
    // The layout must declare this id as a CircleImageView or a subclass of it; a plain ImageView
    // fails the cast at construction.
    view = Utils.findRequiredView(source, R.id.user_portrait, "field 'user_portrait' and method 'onPortraitClick'");
    target.user_portrait = Utils.castView(view, R.id.user_portrait, "field 'user_portrait'", CircleImageView.class);
    viewUserPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPortraitClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarSubTitle, "field 'subtitleText' and method 'onSubtitleClick'");
    target.subtitleText = Utils.castView(view, R.id.toolbarSubTitle, "field 'subtitleText'", TextView.class);
    viewToolbarSubTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubtitleClick(v);
      }
    });
    // Cast to TextView, so the layout may declare a Button here, since Button extends TextView.
    view = Utils.findRequiredView(source, R.id.mine_sign_btn, "field 'signButton' and method 'onSignClick'");
    target.signButton = Utils.castView(view, R.id.mine_sign_btn, "field 'signButton'", TextView.class);
    viewMineSignBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick(v);
      }
    });
    // These four text views take no clicks, so findRequiredViewAsType does lookup and cast in one
    // step, and nothing beyond the fragment field needs clearing in unbind().
    target.coinText = Utils.findRequiredViewAsType(source, R.id.appbarCoinText, "field 'coinText'", TextView.class);
    target.subscribeText = Utils.findRequiredViewAsType(source, R.id.appbarSubcribeText, "field 'subscribeText'", TextView.class);
    target.proText = Utils.findRequiredViewAsType(source, R.id.appbarProText, "field 'proText'", TextView.class);
    target.proVersionText = Utils.findRequiredViewAsType(source, R.id.appbarProVersionText, "field 'proVersionText'", TextView.class);
    // The fragment field takes a plain View here, so no castView step runs and the layout may use
    // any view class for this id.
    view = Utils.findRequiredView(source, R.id.appbarCoinLayout, "field 'coinLayout' and method 'onCoinClick'");
    target.coinLayout = view;
    viewAppbarCoinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoinClick(v);
      }
    });
    // Bound without a listener, so taps on it reach no handler through this binding, unlike the
    // coin and pro layouts on either side of it.
    target.subscribeLayout = Utils.findRequiredView(source, R.id.appbarSubcribeLayout, "field 'subscribeLayout'");
    view = Utils.findRequiredView(source, R.id.appbarProLayout, "field 'proLayout' and method 'onProClick'");
    target.proLayout = view;
    viewAppbarProLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProClick(v);
      }
    });
    // No listener and no cast, like subscribeLayout, and therefore no entry among the view*
    // fields.
    target.proVersionLayout = Utils.findRequiredView(source, R.id.appbarProVersionLayout, "field 'proVersionLayout'");
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.mine_count_layout_out, "field 'countLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_pro_line_layout, "field 'buyProLineLayout' and method 'onBuyProClick'");
    target.buyProLineLayout = Utils.castView(view, R.id.buy_pro_line_layout, "field 'buyProLineLayout'", RelativeLayout.class);
    viewBuyProLineLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyProClick(v);
      }
    });
    // Although the field is named as a switch, it is cast to RelativeLayout, so the layout must
    // declare this id as a RelativeLayout or a subclass.
    view = Utils.findRequiredView(source, R.id.recommend_buy_switch, "field 'recommendBuySwitch' and method 'onRecommendBuyClick'");
    target.recommendBuySwitch = Utils.castView(view, R.id.recommend_buy_switch, "field 'recommendBuySwitch'", RelativeLayout.class);
    viewRecommendBuySwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecommendBuyClick(v);
      }
    });
    // The description names only the field because the click goes to no fragment method; the
    // listener builds the launch itself from the fragment's host activity.
    view = Utils.findRequiredView(source, R.id.mine_download_manage, "field 'downloadManageLayout'");
    target.downloadManageLayout = Utils.castView(view, R.id.mine_download_manage, "field 'downloadManageLayout'", LinearLayout.class);
    viewMineDownloadManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // getActivity() is read when the user taps, not when the binding is made, so the launch
        // uses whatever activity hosts the fragment at that moment.
        ActivityLauncher.start(target.getActivity(), DownloadManageActivity.class);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bios_manage, "field 'biosManageLayout' and method 'onBiosManageClick'");
    target.biosManageLayout = Utils.castView(view, R.id.mine_bios_manage, "field 'biosManageLayout'", LinearLayout.class);
    viewMineBiosManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBiosManageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_archive_manage, "field 'archiveManageLayout' and method 'onArchiveClick'");
    target.archiveManageLayout = Utils.castView(view, R.id.mine_archive_manage, "field 'archiveManageLayout'", LinearLayout.class);
    viewMineArchiveManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArchiveClick(v);
      }
    });
    // These three layouts are required in the layout but get no listener here, so their clicks
    // never reach a handler through this binding.
    target.recycleBinLayout = Utils.findRequiredViewAsType(source, R.id.mine_recycle_bin, "field 'recycleBinLayout'", LinearLayout.class);
    target.collectionManageLayout = Utils.findRequiredViewAsType(source, R.id.mine_collection_manage, "field 'collectionManageLayout'", LinearLayout.class);
    target.videoManageLayout = Utils.findRequiredViewAsType(source, R.id.mine_video_manage, "field 'videoManageLayout'", LinearLayout.class);
    // Like the download view, its description lists no method, because the listener calls
    // AppUtils2.purchaseTraffic itself.
    view = Utils.findRequiredView(source, R.id.mine_buy_traffic_layout, "field 'buyTrafficLayout'");
    target.buyTrafficLayout = Utils.castView(view, R.id.mine_buy_traffic_layout, "field 'buyTrafficLayout'", RelativeLayout.class);
    viewMineBuyTrafficLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity is fetched at click time and passed with the constant 0; nothing from the
        // clicked view v is used.
        AppUtils2.purchaseTraffic(target.getActivity(), 0);
      }
    });
    target.trafficText = Utils.findRequiredViewAsType(source, R.id.mine_traffic_tv, "field 'trafficText'", TextView.class);
    target.trafficFlashText = Utils.findRequiredViewAsType(source, R.id.mine_traffic_flash_tv, "field 'trafficFlashText'", TextView.class);
    target.downloadLocationText = Utils.findRequiredViewAsType(source, R.id.mine_downloadlocation_text, "field 'downloadLocationText'", TextView.class);
    target.availableSpaceText = Utils.findRequiredViewAsType(source, R.id.availablespaceTv, "field 'availableSpaceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_pro_check_layout, "field 'proCheckLayout' and method 'onProCheckClick'");
    target.proCheckLayout = Utils.castView(view, R.id.mine_pro_check_layout, "field 'proCheckLayout'", LinearLayout.class);
    viewMineProCheckLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProCheckClick(v);
      }
    });
    // The fragment field is donateLayout2, while the id and handler use plain donate names. The
    // pairing is fixed only here, so renaming either side means editing this line, the cast below
    // and the unbind() list.
    view = Utils.findRequiredView(source, R.id.mine_donate_layout, "field 'donateLayout2' and method 'onDonateClick'");
    target.donateLayout2 = Utils.castView(view, R.id.mine_donate_layout, "field 'donateLayout2'", LinearLayout.class);
    viewMineDonateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDonateClick(v);
      }
    });
    // biosLayout and biosManageLayout are separate ids with separate handlers, onBiosLayoutClick
    // and onBiosManageClick, so a click on one never triggers the other.
    view = Utils.findRequiredView(source, R.id.mine_bios_layout, "field 'biosLayout' and method 'onBiosLayoutClick'");
    target.biosLayout = Utils.castView(view, R.id.mine_bios_layout, "field 'biosLayout'", LinearLayout.class);
    viewMineBiosLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBiosLayoutClick(v);
      }
    });
    // Bound for display only: no listener is attached, so there is no view* field for it.
    target.manageLayout = Utils.findRequiredViewAsType(source, R.id.mine_manage_layout, "field 'manageLayout'", LinearLayout.class);
    // From here until the about view, each entry takes the same steps: find by id, cast to
    // LinearLayout, remember in a view* field for unbind(), and attach a listener that calls the
    // named fragment handler.
    view = Utils.findRequiredView(source, R.id.mine_qq_layout, "field 'qqLayout' and method 'onQqClick'");
    target.qqLayout = Utils.castView(view, R.id.mine_qq_layout, "field 'qqLayout'", LinearLayout.class);
    viewMineQqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQqClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_vipqq_layout, "field 'vipQqLayout' and method 'onVipQqClick'");
    target.vipQqLayout = Utils.castView(view, R.id.mine_vipqq_layout, "field 'vipQqLayout'", LinearLayout.class);
    viewMineVipqqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipQqClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tie_layout, "field 'tieLayout' and method 'onTieClick'");
    target.tieLayout = Utils.castView(view, R.id.mine_tie_layout, "field 'tieLayout'", LinearLayout.class);
    viewMineTieLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTieClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bilibili_layout, "field 'bilibiliLayout' and method 'onBilibiliClick'");
    target.bilibiliLayout = Utils.castView(view, R.id.mine_bilibili_layout, "field 'bilibiliLayout'", LinearLayout.class);
    viewMineBilibiliLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBilibiliClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_facebook_group_layout, "field 'facebookGroupLayout' and method 'onFacebookClick'");
    target.facebookGroupLayout = Utils.castView(view, R.id.mine_facebook_group_layout, "field 'facebookGroupLayout'", LinearLayout.class);
    viewMineFacebookGroupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_youtube_layout, "field 'youtubeLayout' and method 'onYoutubeClick'");
    target.youtubeLayout = Utils.castView(view, R.id.mine_youtube_layout, "field 'youtubeLayout'", LinearLayout.class);
    viewMineYoutubeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYoutubeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_discord_layout, "field 'discordLayout' and method 'onDiscordClick'");
    target.discordLayout = Utils.castView(view, R.id.mine_discord_layout, "field 'discordLayout'", LinearLayout.class);
    viewMineDiscordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscordClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_reddit_layout, "field 'redditLayout' and method 'onRedditClick'");
    target.redditLayout = Utils.castView(view, R.id.mine_reddit_layout, "field 'redditLayout'", LinearLayout.class);
    viewMineRedditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedditClick(v);
      }
    });
    // Found only to attach onAboutClick. No fragment field is written, which is why the
    // description mentions just the method.
    view = Utils.findRequiredView(source, R.id.mine_about_layout, "method 'onAboutClick'");
    viewMineAboutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each of the 39 fragment fields the constructor set, so the fragment holds no view
    // references after this returns.
    target.userNameText = null;
    target.damonCodeText = null;
    target.user_portrait = null;
    target.subtitleText = null;
    target.signButton = null;
    target.coinText = null;
    target.subscribeText = null;
    target.proText = null;
    target.proVersionText = null;
    target.coinLayout = null;
    target.subscribeLayout = null;
    target.proLayout = null;
    target.proVersionLayout = null;
    target.countLayout = null;
    target.buyProLineLayout = null;
    target.recommendBuySwitch = null;
    target.downloadManageLayout = null;
    target.biosManageLayout = null;
    target.archiveManageLayout = null;
    target.recycleBinLayout = null;
    target.collectionManageLayout = null;
    target.videoManageLayout = null;
    target.buyTrafficLayout = null;
    target.trafficText = null;
    target.trafficFlashText = null;
    target.downloadLocationText = null;
    target.availableSpaceText = null;
    target.proCheckLayout = null;
    target.donateLayout2 = null;
    target.biosLayout = null;
    target.manageLayout = null;
    target.qqLayout = null;
    target.vipQqLayout = null;
    target.tieLayout = null;
    target.bilibiliLayout = null;
    target.facebookGroupLayout = null;
    target.youtubeLayout = null;
    target.discordLayout = null;
    target.redditLayout = null;

    // Listener removal runs after the fragment fields are cleared and goes through the view*
    // fields rather than the fragment's own, which are already null at this point. The about view
    // can be reached only this way.
    viewLoggedUserName.setOnClickListener(null);
    viewLoggedUserName = null;
    viewAccountDamonCode.setOnClickListener(null);
    viewAccountDamonCode = null;
    viewUserPortrait.setOnClickListener(null);
    viewUserPortrait = null;
    viewToolbarSubTitle.setOnClickListener(null);
    viewToolbarSubTitle = null;
    viewMineSignBtn.setOnClickListener(null);
    viewMineSignBtn = null;
    viewAppbarCoinLayout.setOnClickListener(null);
    viewAppbarCoinLayout = null;
    viewAppbarProLayout.setOnClickListener(null);
    viewAppbarProLayout = null;
    viewBuyProLineLayout.setOnClickListener(null);
    viewBuyProLineLayout = null;
    viewRecommendBuySwitch.setOnClickListener(null);
    viewRecommendBuySwitch = null;
    viewMineDownloadManage.setOnClickListener(null);
    viewMineDownloadManage = null;
    viewMineBiosManage.setOnClickListener(null);
    viewMineBiosManage = null;
    viewMineArchiveManage.setOnClickListener(null);
    viewMineArchiveManage = null;
    viewMineBuyTrafficLayout.setOnClickListener(null);
    viewMineBuyTrafficLayout = null;
    viewMineProCheckLayout.setOnClickListener(null);
    viewMineProCheckLayout = null;
    viewMineDonateLayout.setOnClickListener(null);
    viewMineDonateLayout = null;
    viewMineBiosLayout.setOnClickListener(null);
    viewMineBiosLayout = null;
    viewMineQqLayout.setOnClickListener(null);
    viewMineQqLayout = null;
    viewMineVipqqLayout.setOnClickListener(null);
    viewMineVipqqLayout = null;
    viewMineTieLayout.setOnClickListener(null);
    viewMineTieLayout = null;
    viewMineBilibiliLayout.setOnClickListener(null);
    viewMineBilibiliLayout = null;
    viewMineFacebookGroupLayout.setOnClickListener(null);
    viewMineFacebookGroupLayout = null;
    viewMineYoutubeLayout.setOnClickListener(null);
    viewMineYoutubeLayout = null;
    viewMineDiscordLayout.setOnClickListener(null);
    viewMineDiscordLayout = null;
    viewMineRedditLayout.setOnClickListener(null);
    viewMineRedditLayout = null;
    viewMineAboutLayout.setOnClickListener(null);
    viewMineAboutLayout = null;
  }
}
