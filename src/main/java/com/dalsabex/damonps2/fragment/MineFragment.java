/*
 * Builds and maintains the account ("mine") screen: login state, coin, privilege and subscription
 * badges, the sign button, traffic and storage info, and links to community pages and managers.
 * onCreateView inflates the layout and initViews caches the views, wires the click handlers and
 * sets starting visibilities. Later, refreshAll, updateProLayout, updateProBanner and
 * updateNetworkError re-read UserSession, AppConfig and RemoteConfigManager and switch views on or
 * off. Most update methods return early while the cached views are null or the fragment is
 * detached, so they can be called before the view exists.
 */
package com.dalsabex.damonps2.fragment;

import com.dalsabex.damonps2.activity.DownloadManageActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.UserEditActivity;
import com.dalsabex.damonps2.login.LoggedActivity2;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.DeviceIdProvider;
import unnamed.DialogUtils;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.RemoteConfigManager;
import unnamed.RomSyncManager;
import unnamed.UserSession;

/**
 * One instance is shared through a static field and kept across configuration changes, so its
 * fields outlive a single view hierarchy while initViews rebinds the views each time.
 */
public class MineFragment extends BaseFragment {
    public static MineFragment instance = null;
    public CircleImageView user_portrait;
    public TextView proText;
    public TextView coinText;
    public TextView subscribeText;
    public TextView proVersionText;
    public View coinLayout;
    public View subscribeLayout;
    public View proLayout;
    public View proVersionLayout;
    public TextView availableSpaceText;
    public TextView trafficText;
    public TextView trafficFlashText;
    public RelativeLayout buyProLineLayout;
    public RelativeLayout recommendBuySwitch;
    public LinearLayout donateLayout2;
    public LinearLayout biosLayout;
    public LinearLayout manageLayout;
    public LinearLayout qqLayout;
    public LinearLayout vipQqLayout;
    public LinearLayout tieLayout;
    public LinearLayout bilibiliLayout;
    public LinearLayout discordLayout;
    public LinearLayout facebookGroupLayout;
    public LinearLayout youtubeLayout;
    public LinearLayout redditLayout;
    public LinearLayout downloadManageLayout;
    public LinearLayout biosManageLayout;
    public LinearLayout archiveManageLayout;
    public LinearLayout recycleBinLayout;
    public LinearLayout collectionManageLayout;
    public LinearLayout videoManageLayout;
    public RelativeLayout buyTrafficLayout;
    public RelativeLayout countLayout;
    public LinearLayout proCheckLayout;
    public TextView downloadLocationText;
    public TextView signButton;
    public TextView userNameText;
    public TextView damonCodeText;
    public TextView subtitleText;
    public boolean proFreeEnabled;

    /**
     * Static, so it tracks whichever instance last resumed or paused; only onResume and onPause
     * write it.
     */
    public static boolean isForeground = false;


    public MineFragment() {

    }


    /**
     * Creates the fragment lazily on the first call and returns that same object afterwards, which
     * is why updates sent through it reach the fragment the user sees.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }

    /**
     * Logged-in, non-guest users open the profile editor with request code 149 so the result can
     * come back to the activity; guests and anonymous users go to the login flow.
     */
    void onUserNameClick(View view) {
        if (UserSession.isLoggedIn() && !UserSession.isGuest()) {
            ActivityLauncher.startForResult(getActivity(), UserEditActivity.class, 149);
        } else {
            launchIntentForResult();
        }
    }

    /**
     * Unlike the name and portrait handlers, this one treats guests as logged in, so a guest can
     * also copy a code; only users who are not logged in are sent to the login screen.
     */
    void onDamonCodeClick(View view) {
        if (UserSession.isLoggedIn()) {
            AppUtils2.copyToClipboard("damoncode", UserSession.getDamonCode() );
            AppUtils2.showToast(R.string.damoncode_to_clipboard);
        } else {
            ActivityLauncher.start(getActivity(), LoggedActivity2.class);
        }

    }

    /**
     * For a logged-in, non-guest user a tap on the portrait does nothing; everyone else is sent to
     * the login flow.
     */
    void onPortraitClick(View view){
        if (UserSession.isLoggedIn() && !UserSession.isGuest()) {
            return;
        }
        launchIntentForResult();
    }

    void onSubtitleClick(View view) {
        super.promptPurchase();
    }

    public final void onProCheckClick(View view) {
        super.promptPurchase();
    }

    /**
     * Sets the flag before the readiness check, so the state is kept even when the views are not
     * built yet or the activity is finishing; the early return then skips every view change. The
     * later refresh paths rebuild these badges.
     */
    @Override
    public void updateProBanner() {
        LogUtil.d("Pro2Free", "MineFragment::googlePro2Free()");
        proFreeEnabled = true;
        if (coinLayout == null || getActivity() == null || getActivity().isFinishing()) {
            LogUtil.d("Pro2Free", "MineFragment::googlePro2Free() has not init");
            return;
        }
        super.updateProBanner();
        LogUtil.d("Pro2Free", "MineFragment::googlePro2Free()");
        coinLayout.setVisibility(View.VISIBLE);
        coinText.setText(String.valueOf(UserSession.getCoins()));
        proIcon.setImageResource(R.mipmap.ic_pro_gray);
        buyProLineLayout.setVisibility(View.VISIBLE);
        proCheckLayout.setVisibility(View.VISIBLE);
        proLayout.setVisibility(View.VISIBLE);
        // Shows the used privileges against the limit, e.g. a count of 3 and a limit of 10 gives
        // "3/10 " followed by the localized privilege word.
        proText.setText(String.format("%d/%d ", UserSession.getPrivilegeCount(), UserSession.getPrivilegeLimit()) + getString(R.string.privilege));
        subtitleText.setText(AppUtils2.toLinkText("v6.3.4"));
        subtitleText.setClickable(true);
        updateMenuVisibility();
    }

    /**
     * Only enabled builds honour the requested visibility; in all other builds the pro-version
     * badge stays hidden whatever the caller asks for.
     */
    public final void setProVersionLayoutVisibility(int visibility) {
        if (AppConfig.isEnabledBuild()) {
            proVersionLayout.setVisibility(visibility);
        } else {
            proVersionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The superclass handles its own part first; the view is refreshed only when visible is true
     * and the fragment is attached. Traffic is loaded without forcing, and the buy buttons shake
     * 1.2 seconds later.
     */
    @Override
    public void updateNetworkError(boolean visible) {
        super.updateNetworkError(visible);
        if (isAdded() && getActivity() != null) {
            LogUtil.d("MineFragment", "setVisible : " + visible);
            if (visible) {

                refreshAll();
                loadTraffic(false);
                scheduleBuyRefresh();
            }
        }
    }



    /**
     * Formats the remaining traffic bytes from the session into readable text; it has no null
     * check of its own, so it relies on trafficText having been bound by initViews.
     */
    public final void updateTrafficText() {
        long remaining = UserSession.getRemainingTraffic();
        String remainingText = AppUtils2.formatByteSize(remaining);
        trafficText.setText(remainingText);
    }

    /**
     * Three cases: the pro check is hidden unless the build is special or regional and the session
     * enables it; users without pro see both the check and the buy line; pro users see neither.
     * The QQ menu is then re-evaluated because pro status changes its result.
     */
    @Override
    public void updateProLayout() {
        super.updateProLayout();
        if (!isAdded() || proCheckLayout == null) {
            return;
        }
        if (!AppConfig.isSpecialOrRegional() || !UserSession.isProCheckEnabled()) {
            proCheckLayout.setVisibility(View.GONE);
        } else if (!UserSession.hasPro()) {
            proCheckLayout.setVisibility(View.VISIBLE);
            buyProLineLayout.setVisibility(View.VISIBLE);
        } else {
            proCheckLayout.setVisibility(View.GONE);
            buyProLineLayout.setVisibility(View.GONE);
        }
        updateMenuVisibility();
    }

    /**
     * Posts the view update to the UI thread, as view changes require, whatever thread runs this
     * callback; it is skipped once the fragment has no activity.
     */
    public final void postUpdateTraffic() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateTrafficText());
        }
    }

    /**
     * VIP users get no dialog; everyone else gets the activity's dialog with variant code 9.
     * Casting the activity assumes the fragment is hosted by MainActivity.
     */
    public final void onCoinClick(View view) {
        if (!UserSession.isVip()) {
            ((MainActivity) this.getActivity()).showProgressDialogVariant(9, null);
        }
    }

    public final void onProClick(View view) {
        if (!UserSession.isVip()) {
            ((MainActivity) this.getActivity()).showProgressDialogVariant(10, null);
        }
    }

    /**
     * Signing is offered only to logged-in, non-guest users while signing is neither disabled nor
     * restricted. If RemoteConfigManager reports today as signed, the button switches to the blue
     * "signed" state; otherwise a sign request with 0 is made. Other users are sent to login.
     */
    public void onSignClick(View view) {
        if (UserSession.isLoggedIn() && !UserSession.isGuest()) {
            if (!AppConfig.isSignDisabled()  && !AppConfig.isSignRestricted()) {
                if (RemoteConfigManager.isSignedToday()) {
                    requestSign(1);
                    signButton.setText(R.string.signed);
                    signButton.setBackgroundResource(R.drawable.background_btn_circle_blue);
                    return;
                }
                requestSign(0);
            }

        } else {
            launchIntentForResult();
        }

    }

    public void requestSign(int isSign){
        if(AppConfig.isSignDisabled()){
            return;
        }
        AppConfig.isSignRestricted();
    }

    public final void onDonateClick(View view) {
         AppUtils2.openDonate(getActivity());
    }

    /**
     * Returns at once when remote config turns downloads off or the traffic view or activity is
     * missing. Otherwise it asks RomSyncManager for the user's cloud data, passing isForce
     * through, and hands over postUpdateTraffic as the completion callback. Exceptions are only
     * printed.
     */
    public void loadTraffic(boolean isForce) {
        if(!RemoteConfigManager.isDownloadEnabled()){
            return;
        }
        try {
            if (trafficText == null || getActivity() == null) {
                return;
            }

            if (trafficText == null) {
                return;
            }
            RomSyncManager.getInstance(MyApp.getContext())
                    .fetchUserCloudData(isForce, this::postUpdateTraffic);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Safe to call before the view exists; the null guard skips it until initViews has bound
     * coinText.
     */
    public void updateCoinText() {
        if (coinText == null) {
            return;
        }
        coinText.setText("" + UserSession.getCoins());
    }

    /**
     * Maps the sign state onto the button: 1 gives the blue signed look, 0 gives the red
     * not-signed look, and any other value hides the button.
     */
    public void updateSign(int isSign) {
        LogUtil.i("MineFragment", " updateSign " + isSign);
        if (signButton == null || TextUtils.isEmpty(RemoteConfigManager.getFetchErrorInfo())) {
            return;
        }
        if (isSign == 1) {
            signButton.setText(R.string.signed);
            signButton.setBackgroundResource(R.drawable.background_btn_circle_blue);
        } else if (isSign == 0) {
            signButton.setText(R.string.not_sign);
            signButton.setBackgroundResource(R.drawable.background_btn_circle_red);
        } else {
            signButton.setVisibility(View.GONE);
        }
    }

    /**
     * User info is refreshed before user state, and both refresh the session on their own. The
     * download location text is updated only when the config enables it.
     */
    public void refreshAll() {
        updateUserInfo();
        updateUserState();
        if(AppConfig.isDownloadLocationEnabled()){
            downloadLocationText.setText(DamonFileFactory.toRelativePath(MyApp.getDamonPs2Dir()));
        }
    }

    /**
     * Restricted channels hide the coin, pro and buy views and skip the session refresh. Licensed
     * users have those views hidden and the pro-version badge requested visible. Everyone else
     * sees coin count, privilege ratio and subscription status, and the pro-version badge is
     * requested hidden.
     */
    private void updateUserState() {
        if (!isAdded() || getActivity() == null || coinText == null) {
            return;
        }
        LogUtil.v("MineFragment", "updateUserStateShow");
        if(AppConfig.isRestrictedChannel()){
            coinLayout.setVisibility(View.GONE);
            proLayout.setVisibility(View.GONE);
            buyProLineLayout.setVisibility(View.GONE);
        }else {
            UserSession.refresh();
            if (isLicensed()) {
                coinLayout.setVisibility(View.GONE);
                proLayout.setVisibility(View.GONE);
                buyProLineLayout.setVisibility(View.GONE);
                setProVersionLayoutVisibility(View.VISIBLE);
            } else {
                coinLayout.setVisibility(View.VISIBLE);
                coinText.setText(String.valueOf(UserSession.getCoins()));

                proText.setText(String.format("%d/%d ", UserSession.getPrivilegeCount(), UserSession.getPrivilegeLimit()) + getString(R.string.privilege));
                // With a subscription the text becomes the localized "valid date" label, a space,
                // then the session's subscription date; without one a fixed string is shown.
                if (UserSession.hasSubscription()) {
                    subscribeText.setText(getString(R.string.subscription_valid_date) + " " + UserSession.getSubscriptionDate());
                } else {
                    subscribeText.setText(R.string.no_subscription_yet);
                }
                setProVersionLayoutVisibility(View.GONE);
                buyProLineLayout.setVisibility(View.VISIBLE);
                proLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logged-in, non-guest users see their name, their code with a copy icon, and badges in the
     * three donate icons. The avatar is loaded only when the URL is non-empty; otherwise the
     * current portrait image stays. Guests and anonymous users get the login prompt, a dash
     * placeholder code and the default portrait.
     */
    private void updateUserInfo() {
        if (!isAdded() || getActivity() == null || userNameText == null) {
            return;
        }
        UserSession.refresh();
        if (UserSession.isLoggedIn() && !UserSession.isGuest()) {
            userNameText.setText(UserSession.getUserName());
            damonCodeText.setText(AppUtils2.buildTextWithIcon(getContext(),getString(R.string.damoncode) + ": " + UserSession.getDamonCode(),R.mipmap.ic_copy ));
            if(!TextUtils.isEmpty(UserSession.getAvatarUrl())){
                ImageLoader.loadImageWithPlaceholder(getActivity(),UserSession.getAvatarUrl(),R.mipmap.ic_user_portrait,user_portrait);
            }
            UserSession.showBadges(new ImageView[] { donateIcon, donateIcon2, donateIcon3 });
        } else {
            userNameText.setText(R.string.actionBar_Login);
            damonCodeText.setText(getString(R.string.damoncode)+ ": ——");
            user_portrait.setImageResource(R.mipmap.ic_user_portrait);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("MineFragment", "LifeCycle::onAttach()");
    }

    /**
     * Retaining the instance keeps the fields and the singleton valid across configuration
     * changes; only the views are recreated in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        LogUtil.d("MineFragment", "LifeCycle::onCreate()，" + " isForeground ：" + isForeground);
    }

    /**
     * bindViews runs before initViews, so anything it binds is ready before the click handlers are
     * wired. Free and lite builds hide the manage section after setup.
     */
    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("MineFragment", "LifeCycle::onCreateView()，" + " isForeground ：" + isForeground);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(view);
        initViews(view);
        if (!AppConfig.isFreeBuild() && !AppConfig.isLiteBuild()) {
            return view;
        }
        view.findViewById(R.id.mine_manage_layout).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("MineFragment", "LifeCycle::onDetach()");
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        LogUtil.d("MineFragment", "LifeCycle::onPause()，" + " isForeground ：" + isForeground);
    }

    /**
     * The foreground flag goes true here and false in onPause, so it reflects only the resumed
     * span of the lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        LogUtil.d("MineFragment", "LifeCycle::onResume()," + "isForeground ：" +  isForeground);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("MineFragment", "LifeCycle::onStart()，" + " isForeground ：" + isForeground);
    }


    /**
     * Must run before any update method can change the screen, since those methods read the fields
     * assigned here. Each view is found once and its handler wired. Views used only as shared menu
     * items get their icon and label set through the inner image_menu_img and image_menu_name ids.
     */
    public final void initViews(View view) {
        userNameText = (TextView) view.findViewById(R.id.logged_user_name);
        userNameText.setOnClickListener((v) -> onUserNameClick(v));
        damonCodeText = (TextView) view.findViewById(R.id.account_damon_code);
        damonCodeText.setOnClickListener((v) -> onDamonCodeClick(v));
        user_portrait = (CircleImageView) view.findViewById(R.id.user_portrait);
        user_portrait.setOnClickListener((v) -> onPortraitClick(v));
        subtitleText = (TextView) view.findViewById(R.id.toolbarSubTitle);
        subtitleText.setOnClickListener((v) -> onSubtitleClick(v));
        signButton = (TextView) view.findViewById(R.id.mine_sign_btn);
        signButton.setOnClickListener(this::onSignClick);
        coinText = (TextView) view.findViewById(R.id.appbarCoinText);
        subscribeText = (TextView) view.findViewById(R.id.appbarSubcribeText);
        proText = (TextView) view.findViewById(R.id.appbarProText);
        proVersionText = (TextView) view.findViewById(R.id.appbarProVersionText);
      
        coinLayout = view.findViewById(R.id.appbarCoinLayout);
        coinLayout.setOnClickListener((v) -> onCoinClick(v));
        subscribeLayout = view.findViewById(R.id.appbarSubcribeLayout);
      
        proLayout = view.findViewById(R.id.appbarProLayout);
        proLayout.setOnClickListener((v) -> onProClick(v));
        proVersionLayout = view.findViewById(R.id.appbarProVersionLayout);
      
        countLayout = (RelativeLayout) view.findViewById(R.id.mine_count_layout_out);

        buyProLineLayout = (RelativeLayout) view.findViewById(R.id.buy_pro_line_layout);
        buyProLineLayout.setOnClickListener( (v) -> onBuyProClick(v));
        recommendBuySwitch = (RelativeLayout) view.findViewById(R.id.recommend_buy_switch);
        recommendBuySwitch.setOnClickListener ((v) -> onRecommendBuyClick(v));

        downloadManageLayout = (LinearLayout) view.findViewById(R.id.mine_download_manage);
        downloadManageLayout.setOnClickListener((v) -> ActivityLauncher.start(getActivity(), DownloadManageActivity.class));
        biosManageLayout = (LinearLayout) view.findViewById(R.id.mine_bios_manage );
        biosManageLayout.setOnClickListener((v) -> onBiosManageClick(v));
        archiveManageLayout = (LinearLayout)view.findViewById(R.id.mine_archive_manage );
        archiveManageLayout.setOnClickListener((v) -> onArchiveClick(v));
        recycleBinLayout = (LinearLayout)view.findViewById(R.id.mine_recycle_bin);
        collectionManageLayout = (LinearLayout)view.findViewById(R.id.mine_collection_manage );
        videoManageLayout = (LinearLayout)view.findViewById(R.id.mine_video_manage );


        buyTrafficLayout = (RelativeLayout) view.findViewById(R.id.mine_buy_traffic_layout);
        buyTrafficLayout.setOnClickListener((v) -> AppUtils2.purchaseTraffic(getActivity(), 0));
        trafficText = (TextView) view.findViewById(R.id.mine_traffic_tv);
        trafficFlashText = (TextView) view.findViewById(R.id.mine_traffic_flash_tv);
        downloadLocationText = (TextView) view.findViewById(R.id.mine_downloadlocation_text);
        availableSpaceText = (TextView) view.findViewById(R.id.availablespaceTv);
        proCheckLayout = (LinearLayout) view.findViewById(R.id.mine_pro_check_layout);
        proCheckLayout.setVisibility(View.GONE);
        proCheckLayout.setOnClickListener((v) -> onProCheckClick(v));
        donateLayout2 = (LinearLayout) view.findViewById(R.id.mine_donate_layout);
        donateLayout2.setOnClickListener((v) -> onDonateClick(v));
        biosLayout = (LinearLayout) view.findViewById(R.id.mine_bios_layout);
        biosLayout.setOnClickListener((v) -> onBiosLayoutClick(v));

        manageLayout = (LinearLayout) view.findViewById(R.id.mine_manage_layout);
        qqLayout = (LinearLayout) view.findViewById(R.id.mine_qq_layout);
        qqLayout.setOnClickListener((v) -> onQqClick(v));
        vipQqLayout = (LinearLayout) view.findViewById(R.id.mine_vipqq_layout);
        vipQqLayout.setOnClickListener((v) -> onVipQqClick(v));
        tieLayout = (LinearLayout) view.findViewById(R.id.mine_tie_layout);
        tieLayout.setOnClickListener((v) -> onTieClick(v));
        bilibiliLayout = (LinearLayout) view.findViewById(R.id.mine_bilibili_layout);
        bilibiliLayout.setOnClickListener((v) -> onBilibiliClick(v));
        facebookGroupLayout = (LinearLayout) view.findViewById(R.id.mine_facebook_group_layout);
        facebookGroupLayout.setOnClickListener((v) -> onFacebookClick(v));
        youtubeLayout = (LinearLayout) view.findViewById(R.id.mine_youtube_layout);
        youtubeLayout.setOnClickListener((v) -> onYoutubeClick(v));
        discordLayout = (LinearLayout) view.findViewById(R.id.mine_discord_layout);
        discordLayout.setOnClickListener((v) -> onDiscordClick(v));
        redditLayout = (LinearLayout) view.findViewById(R.id.mine_reddit_layout);
        redditLayout.setOnClickListener((v) -> onRedditClick(v));
        view.findViewById(R.id.mine_about_layout).setOnClickListener((v) -> onAboutClick(v));


        // Recycle bin, archive, video and collection entries are given their look but start
        // hidden; the download manager keeps its look only when remote config enables downloads.
        manageLayout.setVisibility(View.GONE);
        ((ImageView) recycleBinLayout.findViewById(R.id.image_menu_img)).setImageResource(R.mipmap.ic_recycle_bin);
        ((TextView) recycleBinLayout.findViewById(R.id.image_menu_name)).setText( R.string.recycle_bin);
        recycleBinLayout.setVisibility(View.GONE);
        ((ImageView) archiveManageLayout.findViewById(R.id.image_menu_img)).setImageResource(R.mipmap.ic_archive);
        ((TextView) archiveManageLayout.findViewById(R.id.image_menu_name)).setText( R.string.archive_manage);
        archiveManageLayout.setVisibility(View.GONE);
        videoManageLayout.setVisibility(View.GONE);
        if(RemoteConfigManager.isDownloadEnabled()){
            ((ImageView) downloadManageLayout.findViewById(R.id.image_menu_img)).setImageResource(R.mipmap.ic_download_manage);
            ((TextView) downloadManageLayout.findViewById(R.id.image_menu_name)).setText( R.string.download_manage);
        }else{
            downloadManageLayout.setVisibility(View.GONE);
        }
        collectionManageLayout.setVisibility(View.GONE);

        buyTrafficLayout.setVisibility(RemoteConfigManager.isDownloadEnabled() ? View.VISIBLE : View.GONE);
        // The QQ menu state depends on session data, so it is applied only once the fragment is
        // attached.
        if (isAdded()) {
            updateMenuVisibility();
        }
        // In the China region the international community links (Facebook, YouTube, Reddit,
        // Discord) are hidden; the QQ rows are handled by updateMenuVisibility.
        if (AppUtils2.isChinaRegion()) {
            facebookGroupLayout.setVisibility(View.GONE);
            youtubeLayout.setVisibility(View.GONE);
            redditLayout.setVisibility(View.GONE);
            discordLayout.setVisibility(View.GONE);
        }
        // The donate row shows only when the remote donate switch equals exactly 1; any other
        // value, including 0, hides it.
        donateLayout2.setVisibility(RemoteConfigManager.getDonateSwitch() == 1 ? View.VISIBLE : View.GONE);
        // Storage info is filled 600 ms after setup, posted through the location view so the work
        // runs on the UI thread once that view is attached.
        downloadLocationText.postDelayed(() -> updateDownloadLocation(view), 600L);
    }


    /**
     * Returns early when AppUtils2.checkAvailable rejects the activity. Joining the VIP group uses
     * the same eligibility test as updateMenuVisibility, enabled VIP QQ plus pro, or VIP; everyone
     * else sees a dialog with the VIP QQ description.
     */
    public final void onVipQqClick(View view) {
        if (!AppUtils2.checkAvailable(getActivity())) {
            return;
        }
        if ((AppConfig.isVipQqEnabled()  && UserSession.hasPro())
                || UserSession.isVip()) {
            AppUtils2.joinVipQqGroup(getActivity());
            return;
        }
        ((MainActivity) getActivity()).showProgressDialog(1, getString(R.string.vip_qq_desc),null);
    }

    public final void onTieClick(View view) {
        AppUtils2.openTieba(getActivity());
    }

    public final void onBilibiliClick(View view) {
        AppUtils2.openBilibili(getActivity());
    }

    public final void onFacebookClick(View view) {
        AppUtils2.openFacebookGroup(getContext(), true, false);
    }

    public final void onYoutubeClick(View view) {
        AppUtils2.openYoutube(getActivity());
    }

    public final void onDiscordClick(View view) {
        AppUtils2.openDiscord(getActivity());
    }

    public final void onRedditClick(View view) {
        AppUtils2.openReddit(getActivity());
    }

    public final void onAboutClick(View view) {
        AppUtils2.openAbout(getActivity());
    }

    /**
     * On devices whose brand is exactly "Vivo" (case-sensitive), a QQ chat is opened directly
     * through a view intent with a fixed URI; other brands use the shared group helper. Any
     * failure, such as no app handling that URI, is caught and printed.
     */
    public final void onQqClick(View view) {
        try {
            if (AppConfig.getBrand().equals("Vivo")) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                startActivity(intent);
            } else {
                AppUtils2.joinQqGroup(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-VIP users get the activity's dialog with variant code 2; VIP users get no reaction.
     */
    public final void onBuyProClick(View view) {
        if (!UserSession.isVip()) {
            ((MainActivity) this.getActivity()).showProgressDialogVariant(2, null);
        }
    }


    /**
     * Defers the shake by 1.2 seconds through a Handler on the calling thread's looper, giving the
     * refreshed layout time to settle first.
     */
    public final void scheduleBuyRefresh() {
        new Handler().postDelayed(() -> animateBuyButtons(), 1200L);
    }

    /**
     * In enabled builds an unlicensed user gets the buy-pro line shaken, and buyS records that so
     * the recommend switch is skipped. A licensed user on an online build gets the recommend
     * switch shaken only when remote config enables it. Builds that are not enabled always shake
     * the recommend switch.
     */
    public final void animateBuyButtons() {
        if (AppConfig.isEnabledBuild()) {
            int buyS = 0;
            if (!isLicensed()) {
                shakeView(buyProLineLayout);
                buyS = 1;
            }
            if (AppConfig.isOnlineBuild() && buyS == 0) {
                if (RemoteConfigManager.isRecommendEnabled()) {
                    shakeView(recommendBuySwitch);
                }

            }
        } else {
            shakeView(recommendBuySwitch);
        }
    }

    /**
     * Makes the view visible before animating, so a hidden buy or recommend view shows up when
     * shaken; the shake lasts 1.4 seconds and does not repeat.
     */
    public final void shakeView(View view) {
        view.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.Shake).duration(1400L).repeat(0).playOn(view);
    }

    /**
     * Picks index 4 of DeviceIdProvider.packageNames in the China region and index 5 elsewhere,
     * then opens that package in the market; the array must hold at least six entries.
     */
    public final void onRecommendBuyClick(View view) {
        int i =  AppUtils2.isChinaRegion() ? 4 : 5;
        AppUtils2.openMarket(getActivity(), DeviceIdProvider.packageNames[i]);
    }

    /**
     * Both BIOS rows lead to the same emulator chooser in MainActivity.
     */
    public final void onBiosLayoutClick(View view) {
        ((MainActivity) getActivity()).showEmuChooser();
    }


    public final void onBiosManageClick(View view) {
        ((MainActivity) getActivity()).showEmuChooser();
    }

    /**
     * Shows the dialog that DialogUtils builds for the activity with a fixed title.
     */
    public final void onArchiveClick(View view) {
        DialogUtils.createDialog(getActivity(),"存档管理").show();
    }

    // QQ entries are only shown for Chinese locales
    public final void updateMenuVisibility() {
        // The Tieba and Bilibili rows are hidden in both branches; only the two QQ rows depend on
        // the locale and on VIP or pro status.
        if (AppUtils2.isLanguage("zh")) {
            if ((AppConfig.isVipQqEnabled()  && UserSession.hasPro()) ||
                    UserSession.isVip()) {
                vipQqLayout.setVisibility(View.VISIBLE);
            } else {
                vipQqLayout.setVisibility(View.GONE);
            }
            qqLayout.setVisibility(View.VISIBLE);
            tieLayout.setVisibility(View.GONE);
            bilibiliLayout.setVisibility(View.GONE);
        } else {
            vipQqLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            tieLayout.setVisibility(View.GONE);
            bilibiliLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Full-feature channels show the storage usage of the app directory, hide the arrow icon and
     * make the location row unclickable; other channels hide the space text. The relative path is
     * shown in both cases, and exceptions are only printed.
     */
    public final void updateDownloadLocation(View view) {
        try {
            if(AppConfig.isFullFeatureChannel()) {
                availableSpaceText.setText(AppUtils.getStorageUsage(MyApp.getDamonPs2Dir()));
                view.findViewById(R.id.storage_icon_next).setVisibility(View.GONE);
                view.findViewById(R.id.mine_download_location_layout).setClickable(false);
            }else {
                availableSpaceText.setVisibility(View.GONE);
            }
            downloadLocationText.setText(DamonFileFactory.toRelativePath( MyApp.getDamonPs2Dir()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
