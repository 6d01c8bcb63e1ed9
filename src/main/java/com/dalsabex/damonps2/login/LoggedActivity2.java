/*
 * Builds the account and purchase screen, choosing a portrait or landscape layout and showing the
 * user's login details, ownership state and a three-page product pager. onCreate runs initViews,
 * which finds the views, hides or shows sections by build type and purchase state, and wires the
 * click handlers. onResume and onPayResult both rerun updateProButtons and refreshLoginState, so
 * the screen follows the latest UserSession data. Prices are filled in later by
 * onCommonTaskFinish. Most clicks lead to one of three outcomes: a login flow through the base
 * activity or LoginManager, a purchase prompt through showToast, or another activity.
 */
package com.dalsabex.damonps2.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.UserEditActivity;
import com.dalsabex.damonps2.manage.About2Activity;
import com.dalsabex.damonps2.uiUtils.ProductLayout;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.ActionConstants;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AvatarLoader;
import unnamed.BehaviourUtil;
import unnamed.BuyFeatureDialog;
import unnamed.LoginResultCallback;
import unnamed.CommonDialog;
import unnamed.DeviceIdProvider;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.LoginManager;
import unnamed.LogoutDialog;
import unnamed.MessageTimer;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.PurchaseState;
import unnamed.RankPicker;
import unnamed.RemoteConfigManager;
import unnamed.UserSession;

@QVMProtect
public class LoggedActivity2 extends BaseLoginActivity {
    public final String TAG = getClass().getSimpleName();
    /**
     * Static accessor for the activity's own context field, used by the anonymous page listener to
     * read the colors.
     */
    public static Context getActivityContext(LoggedActivity2 activity) {
        return activity.context;
    }

    /**
     * Pager adapter over a fixed list of prebuilt views; the same view objects are added and
     * removed as pages, so no page view is ever created by the adapter itself.
     */
    public static final class ProductPagerAdapter extends PagerAdapter {
        public List<View> productLayoutList;

        public ProductPagerAdapter(List<View>productLayoutList) {
            this.productLayoutList=productLayoutList;
        }

        /**
         * Requires at least three pages. It removes index 2 before index 0 so that index 0 still
         * points to the first page; the page that was at index 1 is then the only one left, with
         * its description hidden. notifyDataSetChanged makes the pager drop the removed pages.
         */
        public void removeProductPages() {
            productLayoutList.remove(2);
            ((ProductLayout)productLayoutList.get(1)).setDescriptionVisible(false);
            productLayoutList.remove(0);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(productLayoutList.get(position));
        }

        @Override
        public int getCount() {
            return productLayoutList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = productLayoutList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    }

    public FrameLayout titleBarLayout;
    public TextView titleTv;

    public RelativeLayout userInfoLayout;
    public TextView userNameTv;
    public TextView typeLastTv;
    public TextView damonCodeTv;

    public ImageView donateImage1;
    public ImageView donateImage2;
    public ImageView donateImage3;

    public CircleImageView portraitImage;
    public ImageView proIcon;
    public RelativeLayout buyProLayout;
    public TextView buyProPriceTv;
    public TextView originalPriceTv;
    public TextView discountPriceTv;

    public TabLayout productTabs;
    public ViewPager productPager;
    public ProductPagerAdapter productAdapter;


    public Button proButton;
    public Button enhancementButton;
    public LinearLayout buyLayout;
    public RelativeLayout recommendSwitch;
    public LinearLayout debugLine;

    /**
     * Holds this activity, so handlers and lambdas can use it as a Context.
     */
    public final Context context = this;
    /**
     * Makes the account-bind prompt in onResume run only on the first resume of this instance.
     */
    public boolean firstResumeDone = false;
    public boolean isPortrait = false;

    /**
     * Timestamps of the last three portrait clicks, oldest first. The array starts all zero, so
     * the first two clicks can never pass the rapid-click check.
     */
    public long[] mHits = new long[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once before inflating, and later used to choose how the title is shown.
        isPortrait = AppUtils2.isPortrait();
        setContentView(isPortrait ? R.layout.activity_logged2 : R.layout.activity_logged2_landscape);
        initViews();
    }

    /**
     * Must run after setContentView, because each lookup reads the inflated layout. It ends by
     * wiring click handlers, so the first clicks are only possible once the layout is ready.
     */
    public void initViews() {
        titleBarLayout = findViewById(R.id.layout_titlebar_simple);
        titleTv = findViewById(R.id.titlebar_title_tv);

        userInfoLayout = findViewById(R.id.layout_user_info);
        userNameTv = findViewById(R.id.logged_user_name);
        typeLastTv = findViewById(R.id.logged_type_last);
        damonCodeTv = findViewById(R.id.account_damon_code);

        donateImage1 = findViewById(R.id.account_donate_iv);
        donateImage2 = findViewById(R.id.account_donate_iv2);
        donateImage3 = findViewById(R.id.account_donate_iv3);
        portraitImage = findViewById(R.id.user_portrait);
        proIcon = findViewById(R.id.account_pro_iv);
        buyProLayout = findViewById(R.id.layout_buy_pro);
        buyProPriceTv = findViewById(R.id.buy_pro_price_now_tv);
        originalPriceTv = findViewById(R.id.buy_pro_price_ori_tv);
        discountPriceTv = findViewById(R.id.buy_pro_price_discount_tv);

        productTabs = findViewById(R.id.product_tabs);
        productPager = findViewById(R.id.product_viewpager);

        proButton = findViewById(R.id.btn_pro);
        enhancementButton= findViewById(R.id.btn_view_enhancement);
        buyLayout = findViewById(R.id.btn_layout_buy);
        recommendSwitch = findViewById(R.id.recommend_buy_switch);
        debugLine = findViewById(R.id.logged_debug_line);

        //init view for portrait+landscape
        titleBarLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        // In landscape the title is made invisible rather than removed, so it still takes up its
        // space in the title bar.
        if (isPortrait) {
            titleTv.setText(R.string.pro);
        } else {
            titleTv.setVisibility(View.INVISIBLE);
        }
        View closeView = titleBarLayout.findViewById(R.id.titlebar_close_tv);
        // The close button is shown only when BehaviourUtil reports the feature as disabled.
        closeView.setVisibility(BehaviourUtil.isFeatureDisabled()?View.VISIBLE:View.INVISIBLE);
        closeView.setOnClickListener(this::onCloseClick);
        userInfoLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        View joinUserGroup = userInfoLayout.findViewById(R.id.join_user_group);
        joinUserGroup.setVisibility(AppConfig.isPrimaryChannel() ? View.VISIBLE : View.INVISIBLE);
        // Must come before the purchase-state branch below, which calls
        // productAdapter.removeProductPages and would fail on a null adapter.
        setupProductTabs();
        debugLine.setVisibility(View.GONE);
        // Shown only when remote config enables it and the build is not a free build;
        // scheduleRecommendBounce below checks this visibility.
        if (RemoteConfigManager.isRecommendEnabled() && !AppConfig.isFreeBuild()) {
            recommendSwitch.setVisibility(View.VISIBLE);
        }
        // Builds that are not enabled hide every purchase section. Owners, either a special build
        // with a valid license or a paid user, keep only the remaining product page and the owned
        // badge. Everyone else sees the buy buttons.
        if (!AppConfig.isEnabledBuild()) {
            buyProLayout.setVisibility(View.GONE);
            productTabs.setVisibility(View.GONE);
            productPager.setVisibility(View.GONE);
            findViewById(R.id.btn_layout_enhancement).setVisibility(View.GONE);
            findViewById(R.id.btn_layout_pro).setVisibility(View.GONE);
            findViewById(R.id.layout_show_pro).setVisibility(View.GONE);
            scheduleRecommendBounce();
        } else if ((AppConfig.isSpecialBuild() && UserSession.isLicenseOk()) || UserSession.isPaid()) {
            buyProLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            productTabs.setVisibility(View.GONE);
            // Leaves a single product page. The tabs were hidden just above, so the pager shows
            // that page without a tab strip.
            productAdapter.removeProductPages();
            findViewById(R.id.layout_show_pro).setVisibility(View.VISIBLE);
            scheduleRecommendBounce();
        } else {
            buyLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_show_pro).setVisibility(View.GONE);
            scheduleRecommendBounce();
            // Moves the pager to the middle page, index 1, after 1.5 seconds so the user first
            // sees the page at index 0.
            new Handler().postDelayed(this::selectProTab, 1500);
        }

        //init controllers
        portraitImage.setOnClickListener(this::onUserPortraitClick);

        // Progress widget that uses the layout's own progress bar and text view.
        loadingDialog = new MessageTimer(
                this,
                (ProgressBar) LoggedActivity2.this.findViewById(R.id.ProgressBar),
                (TextView) LoggedActivity2.this.findViewById(R.id.ProgressBarText)
        );

        findViewById(R.id.titlebar_back_ic).setOnClickListener(this::onBackClick);
        findViewById(R.id.logged_user_name).setOnClickListener(this::onUserNameClick);
        // Both handlers for the user name go to the same login check, then to the account dialog.
        findViewById(R.id.logged_user_name).setOnClickListener(this::onUserInfoClick);
        findViewById(R.id.account_damon_code).setOnClickListener(this::onDamonCodeClick);
        findViewById(R.id.join_user_group).setOnClickListener(this::onJoinGroupClick);
        findViewById(R.id.account_pro_iv).setOnClickListener(this::onProClick);
        findViewById(R.id.btn_pro).setOnClickListener(this::onBuyProClick);
        findViewById(R.id.buy_pro_name_content).setOnClickListener(this::onBuyProClick);
        findViewById(R.id.btn_view_enhancement).setOnClickListener(this::onEnhancementClick);
        findViewById(R.id.account_donate_layout).setOnClickListener(this::onDonateClick);
        findViewById(R.id.recommend_buy_switch).setOnClickListener(this::onRecommendSwitchClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 149) {
            refreshLoginState();
        }
    }

    /**
     * Creates one ProductLayout and one tab for each entry of the product_type array, passing the
     * index to each layout. The tab colors in onPageSelected assume exactly three entries.
     */
    public final void setupProductTabs() {
        List<View>viewList = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.product_type);
        for (int i = 0; i < titles.length; i++) {
            ProductLayout productLayout = new ProductLayout(this, i);
            viewList.add(productLayout);
            productTabs.addTab(productTabs.newTab().setText(titles[i]));
        }
        productAdapter = new ProductPagerAdapter(viewList);
        productPager.setAdapter(productAdapter);
        productTabs.setupWithViewPager(productPager);
        // setupWithViewPager rebuilds the tabs from the adapter, which has no page titles, so the
        // titles are set again here.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = productTabs.getTabAt(i);
            tab.setText(titles[i]);
        }
        productPager.setCurrentItem(0);
        // Only selection is handled. Each of the first three positions tints the tab strip with
        // its own product color, and any other position keeps the current color.
        productPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    productTabs.setBackgroundColor(ContextCompat.getColor(getActivityContext(LoggedActivity2.this), R.color.color_product_payed));
                } else if (position == 1) {
                    productTabs.setBackgroundColor(ContextCompat.getColor(getActivityContext(LoggedActivity2.this), R.color.color_product_pro));
                } else if (position == 2) {
                    productTabs.setBackgroundColor(ContextCompat.getColor(getActivityContext(LoggedActivity2.this), R.color.color_product_free));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Used as the delayed task from initViews, so it is called after the layout has been live for
     * 1.5 seconds.
     */
    private void selectProTab() {
        productPager.setCurrentItem(1);
    }
    public final void scheduleRecommendBounce() {
        // Does nothing when the switch is GONE. It is GONE when the remote or build condition in
        // initViews was not met, so the animation never reveals a switch that should stay hidden.
        if (recommendSwitch.getVisibility() == View.GONE) {
            return;
        }
        new Handler().postDelayed(this::showRecommendBounce, 600);
    }
    /**
     * Plays a single 1.4 second bounce-in from the left, 600 ms after scheduling.
     */
    public final void showRecommendBounce() {
        recommendSwitch.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.BounceInLeft)
                .duration(1400)
                .repeat(0)
                .playOn(recommendSwitch);
    }

    @Override
    public void onCommonTaskFinish() {
        LogUtil.logDebug(TAG, "initProducts");
        // The enhancement button gets its price only while it is still enabled. Once it is owned,
        // updateProButtons has set the owned label, and that label is kept.
        if (getPayInfo() != null) {
            if (enhancementButton.isEnabled())
                enhancementButton.setText(getString(R.string.view_enhancement) + "\n" + ProductCatalog.getDisplayPrice(this, ActionConstants.PRODUCT_ID_ENHANCEMENT));
        }
        // Price texts are refreshed only when UserSession.isEnabledC is false. The strikethrough
        // price and the discount label appear only when a discount percent is present; otherwise
        // the original price stays invisible, keeping its space, and the discount label is
        // removed.
        if (!UserSession.isEnabledC()) {
            PurchaseState.refresh(this);
            CharSequence text = PurchaseState.getPriceText();
            LogUtil.logDebug(TAG, "提示文字：" + text.toString());
            proButton.setText(text);

            String price = PurchaseState.getProPrice();
            LogUtil.logDebug(TAG, "推荐专业版：现价:" + price);
            buyProPriceTv.setText(price);
            if (TextUtils.isEmpty(PurchaseState.getDiscountPercent())) {
                originalPriceTv.setVisibility(View.INVISIBLE);
                discountPriceTv.setVisibility(View.GONE);
            } else {
                originalPriceTv.setVisibility(View.VISIBLE);
                originalPriceTv.setText(String.format("%s %s ",getString(R.string.BuyFeatureDialog_UpgradePro_content1) , PurchaseState.getOriginalPrice()));
                discountPriceTv.setVisibility(View.VISIBLE);
                discountPriceTv.setText(String.format("%s -%s", getString(R.string.pro_off) , PurchaseState.getDiscountPercent()));
            }
        }
        super.onCommonTaskFinish();
    }

    @Override
    public void onPayResult(String sku) {
        LogUtil.logInfo("MyPay", "LoggedActivity::onPaySuccess");
        updateProButtons();
        refreshLoginState();
        Ps2Tracker.saveKeyValue(this, "pay", "LoggedActivity_onPaySuccess");
    }

    @Override
    public void onResume() {
        super.onResume();
        requestProductInfo();
        runOnUiThread(this::refreshUserInfo);
        if (!firstResumeDone) {
            AppUtils2.promptAccountBind(this);
            firstResumeDone = true;
        }
    }

    /**
     * Ownership must be applied before login state: refreshLoginState sets the pro icon again from
     * UserSession.isEnabledC, so it decides the final icon.
     */
    public final void refreshUserInfo() {
        updateProButtons();
        refreshLoginState();
    }
    /**
     * Ownership comes from the stored key values. Owning pro also counts as owning the
     * enhancement, so it disables and relabels both buttons. The gray text and check icon are only
     * ever added, never removed.
     */
    private void updateProButtons() {
        Hashtable kv = UserSession.loadKeyValues();
        proButton.setEnabled(!kv.containsKey(ActionConstants.OWNED_KEY_PRO));
        if (!proButton.isEnabled()) {
            proButton.setText(getString(R.string.proOwned));
            proButton.setTextColor(ContextCompat.getColor(this, R.color.colorMyGray));
            proButton.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, R.drawable.ic_check32),
                    null,
                    null,
                    null);
            proButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 10.0F));
        }
        enhancementButton.setEnabled(!kv.containsKey(ActionConstants.OWNED_KEY_ENHANCEMENT) && !kv.containsKey(ActionConstants.OWNED_KEY_PRO));
        if (kv.containsKey(ActionConstants.OWNED_KEY_ENHANCEMENT) || kv.containsKey(ActionConstants.OWNED_KEY_PRO)) {
            enhancementButton.setText(getString(R.string.view_enhancementOwned));
            enhancementButton.setTextColor(ContextCompat.getColor(this, R.color.colorMyGray));
            enhancementButton.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, R.drawable.ic_check32),
                    null,
                    null,
                    null);
            enhancementButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 10.0F));
        }
        // Owners also lose the buy-pro block, and the pager jumps to index 1. When initViews
        // already removed pages there is no index 1, and the pager clamps the request to its last
        // page.
        if ((AppConfig.isSpecialBuild() && UserSession.isLicenseOk()) || (UserSession.isPaid())) {
            proIcon.setImageResource(R.mipmap.ic_pro);
            buyProLayout.setVisibility(View.GONE);
            productPager.setCurrentItem(1);
        } else {
            proIcon.setImageResource(R.mipmap.ic_pro_gray);
        }
    }

    /**
     * Chooses between the logged-in and logged-out displays using isVipActive from the base
     * activity, and UserSession.isQZone also forces the logged-out display.
     */
    public final void refreshLoginState() {
        proIcon.setImageResource(
                UserSession.isEnabledC() ? R.mipmap.ic_pro : R.mipmap.ic_pro_gray);
        if (isVipActive() && !UserSession.isQZone()) {
            String name = UserSession.getLoginLabel();
            userNameTv.setText(AppUtils2.buildIconText(this, name, R.mipmap.ic_edit));
            damonCodeTv.setText(
                    AppUtils2.buildIconText(this,
                            getString(R.string.damoncode) + " " + UserSession.getDamonId(),
                            R.mipmap.ic_copy
                    )
            );
            // With no icon URL the portrait image is left unchanged.
            if (!TextUtils.isEmpty(UserSession.getIconUrl())) {
                ImageLoader.loadImageWithPlaceholder(this, UserSession.getIconUrl(), R.mipmap.ic_user_portrait, portraitImage);
            }
            UserSession.loadAvatars(new ImageView[]{donateImage1, donateImage2, donateImage3});
        } else {
            userNameTv.setText(R.string.actionBar_Login);
            // Logged out, it shows the last login type if one is stored, and a placeholder in
            // place of the code.
            String loginLabel = AvatarLoader.getInstance().getLastLoginType(context);
            if (!TextUtils.isEmpty(loginLabel)) {
                typeLastTv.setVisibility(View.VISIBLE);
                typeLastTv.setText(loginLabel);
            }
            damonCodeTv.setText(getString(R.string.damoncode) + " ——");
            portraitImage.setImageResource(R.mipmap.ic_user_portrait);
        }
    }

    /**
     * Needs premium availability from the base activity; without it the user is asked to log in
     * instead.
     */
    public final void onProClick(View v) {
        if (!isPremiumAvailable()) {
            promptLogin();
            return;
        }
        handlePortraitClick();
    }

    private void onUserPortraitClick(View v) {handlePortraitClick();}

    /**
     * When not logged in it opens the large avatar view or the login flow. When logged in, three
     * clicks within 500 ms open About2Activity, but only for a phone on the list.
     */
    public final void handlePortraitClick() {
        if (!UserSession.isLoggedIn()) {
            showBigPortraitDialog();
        } else {
            //检查该点击事件是否为连续点击
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            //实现数组的移位操作，点击一次之后，左移一位，末尾补上当前开机的时间（cpu的时间）
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // Example: clicks at 1000, 1200 and 1400 ms give mHits [1000, 1200, 1400], and 1000 >=
            // 1400 - 500, so the check passes. A third click at 1600 would fail.
            if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                //验证是否为连点
                LogUtil.logWarning(TAG, " user_portrait click");
                if (UserSession.isPhoneInList()) {
                    ActivityLauncher.start(this, About2Activity.class);
                }
            }
        }
    }
    /**
     * Button 1 of this dialog logs out and button 2 edits the profile; onLogoutDialogResult relies
     * on that order.
     */
    public final void showLogoutDialog() {
        new CommonDialog(this)
                .addButtons(getString(R.string.logout),
                        getString(R.string.edit_my_info))
                .setListener(this::onLogoutDialogResult);
    }

    /**
     * Any result other than 1 or 2 does nothing.
     */
    public final void onLogoutDialogResult(int rtn) {
        if (rtn == 1) {
            showInfoDialog();
        } else if (rtn == 2) {
            ActivityLauncher.startForResult(this, UserEditActivity.class, 149);
        }
    }

    public final void showInfoDialog() {
        new LogoutDialog(this).show();

    }

    /**
     * The login path finishes this screen so that login replaces it. Without an avatar URL the
     * user goes straight to the profile editor, and the dialog is never built.
     */
    public final void showBigPortraitDialog() {
        if (!isVipActive()) {
            super.startLoginActivity();
            finish();
            return;
        }
        if (TextUtils.isEmpty(UserSession.getIconUrl())) {
            ActivityLauncher.start(this, UserEditActivity.class);
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_big_image);
        ImageView bigImage = dialog.findViewById(R.id.big_image_iv);
        if (!TextUtils.isEmpty(UserSession.getIconUrl())) {
            ImageLoader.loadImageWithPlaceholder(this, UserSession.getIconUrl(), R.mipmap.ic_user_portrait, bigImage);
        }
        // A transparent window background leaves only the loaded image visible; tapping the image
        // closes the dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        bigImage.setOnClickListener(v -> {
                    dialog.cancel();
                }
        );
        View modifyPortrait = dialog.findViewById(R.id.big_image_edit);
        modifyPortrait.setOnClickListener(this::openUserEdit);

    }

    public final void openUserEdit(View v) {
        ActivityLauncher.start(this, UserEditActivity.class);
    }

    /**
     * Every account action first requires an active login; otherwise it starts the login screen
     * and closes this one.
     */
    private void onUserNameClick(View v) {
        if (!isVipActive()) {
            super.startLoginActivity();
            finish();
            return;
        }
        showLogoutDialog();
    }

    private void onUserInfoClick(View v) {
        if (!isVipActive()) {
            super.startLoginActivity();
            finish();
            return;
        }
        showLogoutDialog();
    }

    /**
     * Only the confirm result acts. Owners join the member group, and everyone else sees the
     * explanation dialog.
     */
    public final void onCommunityDialogResult(int rtn) {
        if (rtn == RankPicker.RESULT_CONFIRM) {
            if ((AppConfig.isSpecialBuild() && UserSession.isLicenseOk()) || UserSession.isPaid()) {
                AppUtils2.joinNavVipQqGroup(this);
            } else {
                showDialogMessage(1, getString(R.string.vip_qq_desc), null);
            }
        }
    }

    /**
     * Copies the Damon ID under the clipboard label "damoncode" and confirms it with a toast.
     */
    private void onDamonCodeClick(View v) {
        if (!isVipActive()) {
            super.startLoginActivity();
            finish();
            return;
        }
        AppUtils2.copyToClipboard("damoncode", UserSession.getDamonId());
        AppUtils2.showToastRes(R.string.damoncode_to_clipboard);
    }

    private void showCommunityDialog() {
        // The button label may contain line breaks, which are removed before it is used as the
        // dialog text.
        String desc = getString(R.string.main_recent_top_btn_comm).replace("\n", "");
        new RankPicker(this, desc , "", true)
                .setOnResultListener(this::onCommunityDialogResult)
                .show();
    }

    private void onJoinGroupClick(View v) {
        showCommunityDialog();
    }

    private void onCloseClick(View v) {
        this.finish();
    }

    /**
     * When this is the only tracked activity, the app is restarted before finishing, so backing
     * out does not leave the app without a screen.
     */
    private void onBackClick(View v) {
        if (((MyApp)getApplication()).activityList.size() == 1) {
            AppUtils2.restartApp(this);
        }
        this.finish();
    }

    /**
     * With premium available it opens the buy dialog. A logged-in user gets the pro purchase
     * prompt, except on one brand with a QZone login, where the login screen opens. A logged-out
     * user on that brand also gets the login screen. Anyone else is logged in by device ID and
     * gets the prompt once that succeeds.
     */
    public final void onBuyProClick(View v) {
        if (isPremiumAvailable()) {
            AppUtils2.showBuyProDialog(this);
            return;
        }
        //已登录
        if (UserSession.isLoggedIn() && !(AppConfig.getBrand().equals("Vivo") && UserSession.isQZone())) {
            showToast(ActionConstants.PRODUCT_ID_PRO);
            return;
        }
        if (AppConfig.getBrand().equals("Vivo")) {
            startLoginActivity();
            return;
        }
        //未登录
        LoginManager.loginByDevice(this, new LoginResultCallback() {
            @Override
            public void onResult(boolean intercepted) {
            }

            @Override
            public void onSuccess() {
                showToast(ActionConstants.PRODUCT_ID_PRO);
            }
        });
    }

    /**
     * Not logged in, or logged in through QZone on a promo build, leads to login. Promo builds
     * open the login screen, and other builds log in by device and prompt for the enhancement on
     * success.
     */
    public final void onEnhancementClick(View v) {
        if (!UserSession.isLoggedIn() || (AppConfig.isPromoBuild() && UserSession.isQZone())) {
            if (AppConfig.isPromoBuild()) {
                startLoginActivity();
                return;
            }
            LoginManager.loginByDevice(this,new PayConfirmListener(this));

        } else {
            showToast(ActionConstants.PRODUCT_ID_ENHANCEMENT);
        }
    }

    /**
     * Opens the store page of a different package from the DeviceIdProvider list, depending on
     * whether this is the China version.
     */
    public final void onRecommendSwitchClick(View v) {
        if (AppUtils2.isChinaVersion(this)) {
            AppUtils2.openGooglePlay(this, DeviceIdProvider.packageNames[4]);
        } else {
            AppUtils2.openGooglePlay(this,DeviceIdProvider.packageNames[5]);
        }

    }

    public final void onDonateClick(View v) {
        AppUtils2.openDonate(this);
    }

    /**
     * Click entry of LoggedActivity2_ViewBinding, which sends every bound view here; initViews
     * wires the same views to their handlers directly.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.logged_user_name) {
            onUserInfoClick(v);
        } else if (id == R.id.account_damon_code) {
            onDamonCodeClick(v);
        } else if (id == R.id.account_pro_iv) {
            onProClick(v);
        } else if (id == R.id.btn_pro || id == R.id.buy_pro_name_content) {
            onBuyProClick(v);
        } else if (id == R.id.btn_view_enhancement) {
            onEnhancementClick(v);
        } else if (id == R.id.recommend_buy_switch) {
            onRecommendSwitchClick(v);
        } else if (id == R.id.titlebar_back_ic) {
            onBackClick(v);
        } else if (id == R.id.join_user_group) {
            onJoinGroupClick(v);
        } else if (id == R.id.account_donate_layout) {
            onDonateClick(v);
        }
    }

    /**
     * The dialog is created once and then reused. Calls made while the activity is finishing are
     * skipped, so no dialog is shown on a closing window.
     */
    private void showDialogMessage(int layout, String content, BuyFeatureDialog.OnFeatureSelectedListener dialogListener) {
        if (dialogHelper3 == null) {
            dialogHelper3 = new BuyFeatureDialog(this);
        }
        if (!isFinishing()) {
            dialogHelper3.show(layout, "MainActivity", content, dialogListener);
        }
    }

    public BuyFeatureDialog dialogHelper3;
}
