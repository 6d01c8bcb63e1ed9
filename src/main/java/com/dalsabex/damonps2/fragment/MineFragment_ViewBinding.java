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

import com.dalsabex.damonps2.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds MineFragment's views from the inflated layout and routes their clicks to
 * MineFragment.onClick. unbind() undoes both the field assignments and the click listeners.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value means the binding is already
   * released.
   */
  public MineFragment target;

  /**
   * Each view* field holds a view that was given a click listener. It is kept only so unbind() can
   * remove that listener. There is one field per listener, 27 in all, including three views that
   * have no field on the fragment.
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

  public View viewMineDownloadManage;

  public View viewMineBiosManage;

  public View viewMineArchiveManage;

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

  public View viewMineDownloadLocationLayout;

  public View viewMineTrafficBuy;

  public View viewMineAboutLayout;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is not under source. The quoted
    // text only names the field and method in that error message. castView throws when the found
    // view is not of the given class.
    view = Utils.findRequiredView(source, R.id.logged_user_name, "field 'nameTextView' and method 'onClick'");
    target.nameTextView = Utils.castView(view, R.id.logged_user_name, "field 'nameTextView'", TextView.class);
    viewLoggedUserName = view;
    // Every listener forwards to the same target.onClick, so the fragment must tell the views
    // apart by v's id. The anonymous class captures the constructor parameter target, not
    // this.target, so it keeps the fragment reachable until unbind() removes it. ButterKnife's
    // debouncing shares one enabled flag across all its listeners, so a second click on any bound
    // view is dropped until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_damon_code, "field 'damonCodeTextView' and method 'onClick'");
    target.damonCodeTextView = Utils.castView(view, R.id.account_damon_code, "field 'damonCodeTextView'", TextView.class);
    viewAccountDamonCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_portrait, "field 'circleImageView' and method 'onClick'");
    target.circleImageView = Utils.castView(view, R.id.user_portrait, "field 'circleImageView'", CircleImageView.class);
    viewUserPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarSubTitle, "field 'toolbarSubTitle' and method 'onClick'");
    target.toolbarSubTitle = Utils.castView(view, R.id.toolbarSubTitle, "field 'toolbarSubTitle'", TextView.class);
    viewToolbarSubTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sign_btn, "field 'mSignTextView' and method 'onClick'");
    target.mSignTextView = Utils.castView(view, R.id.mine_sign_btn, "field 'mSignTextView'", TextView.class);
    viewMineSignBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four are display-only bindings. They have no listener and no view* field, so unbind()
    // only nulls them on the fragment.
    target.mCoinTextView = Utils.findRequiredViewAsType(source, R.id.appbarCoinText, "field 'mCoinTextView'", TextView.class);
    target.mSubcribeTextView = Utils.findRequiredViewAsType(source, R.id.appbarSubcribeText, "field 'mSubcribeTextView'", TextView.class);
    target.mProTextView = Utils.findRequiredViewAsType(source, R.id.appbarProText, "field 'mProTextView'", TextView.class);
    target.mProVersionText = Utils.findRequiredViewAsType(source, R.id.appbarProVersionText, "field 'mProVersionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.appbarCoinLayout, "field 'mCoinLayout' and method 'onClick'");
    // Assigned without castView, so the fragment field accepts a plain View and no type check
    // happens here.
    target.mCoinLayout = view;
    viewAppbarCoinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no type check and no listener, like mProVersionLayout below.
    target.mSubscribeLayout = Utils.findRequiredView(source, R.id.appbarSubcribeLayout, "field 'mSubscribeLayout'");
    view = Utils.findRequiredView(source, R.id.appbarProLayout, "field 'mProLayout' and method 'onClick'");
    target.mProLayout = view;
    viewAppbarProLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProVersionLayout = Utils.findRequiredView(source, R.id.appbarProVersionLayout, "field 'mProVersionLayout'");
    target.mineCountLayoutOut = Utils.findRequiredViewAsType(source, R.id.mine_count_layout_out, "field 'mineCountLayoutOut'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_pro_line_layout, "field 'recommendBuyPro' and method 'onClick'");
    target.recommendBuyPro = Utils.castView(view, R.id.buy_pro_line_layout, "field 'recommendBuyPro'", RelativeLayout.class);
    viewBuyProLineLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_buy_switch, "field 'recommendBuySwitch' and method 'onClick'");
    target.recommendBuySwitch = Utils.castView(view, R.id.recommend_buy_switch, "field 'recommendBuySwitch'", RelativeLayout.class);
    viewRecommendBuySwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_download_manage, "field 'downloadManageLayout' and method 'onClick'");
    target.downloadManageLayout = Utils.castView(view, R.id.mine_download_manage, "field 'downloadManageLayout'", LinearLayout.class);
    viewMineDownloadManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bios_manage, "field 'biosManageLayout' and method 'onClick'");
    target.biosManageLayout = Utils.castView(view, R.id.mine_bios_manage, "field 'biosManageLayout'", LinearLayout.class);
    viewMineBiosManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_archive_manage, "field 'archiveManageLayout' and method 'onClick'");
    target.archiveManageLayout = Utils.castView(view, R.id.mine_archive_manage, "field 'archiveManageLayout'", LinearLayout.class);
    viewMineArchiveManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three layouts are required in the layout but get no listener here, so their clicks
    // never reach onClick through this binding.
    target.recycleBinLayout = Utils.findRequiredViewAsType(source, R.id.mine_recycle_bin, "field 'recycleBinLayout'", LinearLayout.class);
    target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.mine_collection_manage, "field 'collectionLayout'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.mine_video_manage, "field 'videoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_buy_traffic_layout, "field 'mCloudQuotaLayout' and method 'onClick'");
    target.mCloudQuotaLayout = Utils.castView(view, R.id.mine_buy_traffic_layout, "field 'mCloudQuotaLayout'", RelativeLayout.class);
    viewMineBuyTrafficLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCloudQuota = Utils.findRequiredViewAsType(source, R.id.mine_traffic_tv, "field 'mCloudQuota'", TextView.class);
    target.mCloudQuotaFlash = Utils.findRequiredViewAsType(source, R.id.mine_traffic_flash_tv, "field 'mCloudQuotaFlash'", TextView.class);
    target.downloadLocationTV = Utils.findRequiredViewAsType(source, R.id.mine_downloadlocation_text, "field 'downloadLocationTV'", TextView.class);
    target.availableSpaceTv = Utils.findRequiredViewAsType(source, R.id.availablespaceTv, "field 'availableSpaceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_pro_check_layout, "field 'proCheckLayout' and method 'onClick'");
    target.proCheckLayout = Utils.castView(view, R.id.mine_pro_check_layout, "field 'proCheckLayout'", LinearLayout.class);
    viewMineProCheckLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_donate_layout, "field 'donateLayout' and method 'onClick'");
    target.donateLayout = Utils.castView(view, R.id.mine_donate_layout, "field 'donateLayout'", LinearLayout.class);
    viewMineDonateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bios_layout, "field 'biosLayout' and method 'onClick'");
    target.biosLayout = Utils.castView(view, R.id.mine_bios_layout, "field 'biosLayout'", LinearLayout.class);
    viewMineBiosLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.manageLayout = Utils.findRequiredViewAsType(source, R.id.mine_manage_layout, "field 'manageLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_qq_layout, "field 'groupQQLayout' and method 'onClick'");
    target.groupQQLayout = Utils.castView(view, R.id.mine_qq_layout, "field 'groupQQLayout'", LinearLayout.class);
    viewMineQqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_vipqq_layout, "field 'groupVIPQQLayout' and method 'onClick'");
    target.groupVIPQQLayout = Utils.castView(view, R.id.mine_vipqq_layout, "field 'groupVIPQQLayout'", LinearLayout.class);
    viewMineVipqqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tie_layout, "field 'groupTieLayout' and method 'onClick'");
    target.groupTieLayout = Utils.castView(view, R.id.mine_tie_layout, "field 'groupTieLayout'", LinearLayout.class);
    viewMineTieLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bilibili_layout, "field 'bilibiliLayout' and method 'onClick'");
    target.bilibiliLayout = Utils.castView(view, R.id.mine_bilibili_layout, "field 'bilibiliLayout'", LinearLayout.class);
    viewMineBilibiliLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_facebook_group_layout, "field 'facebookLayout' and method 'onClick'");
    target.facebookLayout = Utils.castView(view, R.id.mine_facebook_group_layout, "field 'facebookLayout'", LinearLayout.class);
    viewMineFacebookGroupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_youtube_layout, "field 'youtubeLayout' and method 'onClick'");
    target.youtubeLayout = Utils.castView(view, R.id.mine_youtube_layout, "field 'youtubeLayout'", LinearLayout.class);
    viewMineYoutubeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_discord_layout, "field 'discordLayout' and method 'onClick'");
    target.discordLayout = Utils.castView(view, R.id.mine_discord_layout, "field 'discordLayout'", LinearLayout.class);
    viewMineDiscordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_reddit_layout, "field 'redditLayout' and method 'onClick'");
    target.redditLayout = Utils.castView(view, R.id.mine_reddit_layout, "field 'redditLayout'", LinearLayout.class);
    viewMineRedditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Method-only binding: the fragment has no field for this view, yet it must still exist in the
    // layout or binding fails. viewMineDownloadLocationLayout is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.mine_download_location_layout, "method 'onClick'");
    viewMineDownloadLocationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_traffic_buy, "method 'onClick'");
    viewMineTrafficBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about_layout, "method 'onClick'");
    viewMineAboutLayout = view;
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
    MineFragment target = this.target;
    // A second call fails loudly instead of passing silently. The check comes before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above even though the fields below are
    // nulled afterwards.
    this.target = null;

    // After this, every bound field on the fragment reads null. Fragment code that runs after
    // unbind() must allow for that.
    target.nameTextView = null;
    target.damonCodeTextView = null;
    target.circleImageView = null;
    target.toolbarSubTitle = null;
    target.mSignTextView = null;
    target.mCoinTextView = null;
    target.mSubcribeTextView = null;
    target.mProTextView = null;
    target.mProVersionText = null;
    target.mCoinLayout = null;
    target.mSubscribeLayout = null;
    target.mProLayout = null;
    target.mProVersionLayout = null;
    target.mineCountLayoutOut = null;
    target.recommendBuyPro = null;
    target.recommendBuySwitch = null;
    target.downloadManageLayout = null;
    target.biosManageLayout = null;
    target.archiveManageLayout = null;
    target.recycleBinLayout = null;
    target.collectionLayout = null;
    target.videoLayout = null;
    target.mCloudQuotaLayout = null;
    target.mCloudQuota = null;
    target.mCloudQuotaFlash = null;
    target.downloadLocationTV = null;
    target.availableSpaceTv = null;
    target.proCheckLayout = null;
    target.donateLayout = null;
    target.biosLayout = null;
    target.manageLayout = null;
    target.groupQQLayout = null;
    target.groupVIPQQLayout = null;
    target.groupTieLayout = null;
    target.bilibiliLayout = null;
    target.facebookLayout = null;
    target.youtubeLayout = null;
    target.discordLayout = null;
    target.redditLayout = null;

    // Removing each listener drops the fragment reference captured by its anonymous class. Every
    // view* field is non-null here because the constructor set all of them and the guard lets this
    // run only once.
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
    viewMineDownloadLocationLayout.setOnClickListener(null);
    viewMineDownloadLocationLayout = null;
    viewMineTrafficBuy.setOnClickListener(null);
    viewMineTrafficBuy = null;
    viewMineAboutLayout.setOnClickListener(null);
    viewMineAboutLayout = null;
  }
}
