/*
 * Shows an about screen whose rows depend on build and channel flags from AppConfig, and lets the
 * user pick the app language. onCreate inflates the layout and creates the LanguageManager.
 * initViews then binds views, fills fixed texts and sets row visibility. checkConfiguration2 then
 * loads the stored language and applies its locale. Every row routes clicks through one listener,
 * which drops fast repeats and dispatches by view id to web pages, other screens, a feedback mail,
 * an update check or the language popup. Picking a different language stores it, applies it,
 * broadcasts a local language-change action and restarts the activity.
 */
package com.dalsabex.damonps2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.SimpleInfoItemLayout;
import com.dalsabex.damonps2.utils.MyApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ActionConstants;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ClickUtil;
import unnamed.LanguageManager;
import unnamed.LogUtil;
import unnamed.LoginNavigator;
import unnamed.PopupDefaults;
import unnamed.Ps2Tracker;

public class DamonAboutActivity extends AppCompatActivity {
    /**
     * Simple class name used as the log tag; for a subclass it is that subclass's name.
     */
    public final String tag = getClass().getSimpleName();
    public TextView mTitle;
    public TextView mBuildTime;
    public SimpleInfoItemLayout emailItemLayout;
    public SimpleInfoItemLayout thanksItemLayout;
    public SimpleInfoItemLayout guideItemLayout;
    public SimpleInfoItemLayout appNewVersion;
    public SimpleInfoItemLayout mDamonBrand;
    public SimpleInfoItemLayout pushItemLayout;
    public SimpleInfoItemLayout appLanguage;
    public SimpleInfoItemLayout activationCode;
    public TextView copyrightText;
    public TextView mCompany;
    public TextView mBeian1;
    public LanguageManager languageManager;
    /**
     * Option copies from LanguageManager, filled once in checkConfiguration2; the entry at index 0
     * is relabelled as the system default.
     */
    public final List languageOptions = new ArrayList<>();
    /**
     * Position in languageOptions of the stored language; the popup uses it to preselect a row.
     */
    public int localLanguageIndex;
    /**
     * Language code read from the data store during setup; each pick is compared against it so
     * that a no-op change is skipped.
     */
    public String savedLanguage;

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Activity activity = DamonAboutActivity.this;
            // Clicks on the same view id that come too fast in a row are dropped, so a double tap
            // cannot open a screen twice.
            if (ClickUtil.isFastDoubleClick(view.getId())) {
                return;
            }
            if (view.getId() == R.id.titlebar_back_ic) {
                DamonAboutActivity.this.finishWithResult();
            } else if (view.getId() == R.id.simple_info_privacy_statement) {
                DamonAboutActivity.this.openWebView(activity, AppConfig.getPrivacyUrl(activity));
            } else if (view.getId() == R.id.simple_info_service_agreement) {
                DamonAboutActivity.this.openWebView(activity, AppConfig.getUserAgreementUrl());
            } else if (view.getId() == R.id.guide) {
                ActivityLauncher.start(activity, ExplainActivity.class);
            } else if (view.getId() == R.id.simple_info_system_permissions) {
                DamonAboutActivity.this.startActivity(PermissionManagerActivity.createIntent(activity));
            } else if (view.getId() == R.id.simple_info_withdrawprivacypolicy) {
                DamonAboutActivity.this.startActivity(WithdrawPrivacyActivity.createIntent(activity));
            } else if (view.getId() == R.id.simple_info_email) {
                AppUtils2.sendFeedback("feedback@support.example");
            } else if (view.getId() == R.id.simple_info_app_language) {
                // The popup gets every language name with the current one preselected; the chosen
                // index comes back through onLanguageSelected.
                String[] allLanguage = DamonAboutActivity.this.languageManager.getLanguageNames();
                int i = DamonAboutActivity.this.localLanguageIndex;
                DamonAboutActivity damonAboutActivity = DamonAboutActivity.this;
                damonAboutActivity.showLanguagePopup(allLanguage, i);
            } else if (view.getId() == R.id.simple_info_activation) {
                ActivityLauncher.start(activity, ActivationCodeActivity.class);
            } else if (view.getId() == R.id.simple_info_trademark) {
                ActivityLauncher.start(activity, TradeMarkActivity.class);
            } else if (view.getId() == R.id.simple_info_update) {
                LoginNavigator.navigate(activity, "appupdate", true);
            }
        }
    };

    /**
     * The same dispatch as clickListener, in the form the view binding calls.
     */
    public void onClick(View view) {
        clickListener.onClick(view);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Sets result code 132 with an empty data intent before finishing, so a caller waiting on a
     * result gets this code from both the back icon and the system back.
     */
    public final void finishWithResult() {
        Intent resultData = new Intent();
        setResult(132, resultData);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_damon_about);
        LogUtil.logDebug(this.tag, "onCreate");
        this.languageManager = new LanguageManager();
        initViews();
        // This must run after initViews because it writes to appLanguage, which initViews
        // looks up. In the reverse order that field is still null.
        checkConfiguration2();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logDebug(this.tag, "onPause");
        // Reports this screen's class name to the tracker each time it leaves the foreground;
        // onResume makes the matching ignore call with the same name.
        Ps2Tracker.reportGame(this, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebug(this.tag, "onResume");
        Ps2Tracker.ignore(this, getClass().getSimpleName());
    }

    public final void initViews() {
        mTitle = (TextView) findViewById(R.id.titlebar_title_tv);
        mBuildTime = (TextView) findViewById(R.id.about_build_time);
        mCompany = (TextView) findViewById(R.id.about_company);
        mBeian1 = (TextView) findViewById(R.id.about_beian1);
        emailItemLayout = (SimpleInfoItemLayout) findViewById(R.id.simple_info_email);
        thanksItemLayout = (SimpleInfoItemLayout) findViewById(R.id.simple_info_thanks);
        guideItemLayout = (SimpleInfoItemLayout) findViewById(R.id.guide);
        appLanguage = (SimpleInfoItemLayout) findViewById(R.id.simple_info_app_language);
        appNewVersion = (SimpleInfoItemLayout) findViewById(R.id.simple_info_update);
        activationCode = (SimpleInfoItemLayout) findViewById(R.id.simple_info_activation);
        mDamonBrand = (SimpleInfoItemLayout) findViewById(R.id.simple_info_trademark);
        copyrightText = (TextView) findViewById(R.id.copy_right);
        copyrightText.setText(getString(R.string.pref_about_copyright, new Object[]{new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date())}));

        // Every clickable row shares clickListener, which tells rows apart only by view id.
        findViewById(R.id.titlebar_back_ic).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_privacy_statement).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_service_agreement).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_thanks).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_system_permissions).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_withdrawprivacypolicy).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_email).setOnClickListener(clickListener);
        findViewById(R.id.guide).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_app_language).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_activation).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_update).setOnClickListener(clickListener);
        findViewById(R.id.simple_info_trademark).setOnClickListener(clickListener);

        mTitle.setText(R.string.about);
        mBuildTime.setText(getString(R.string.pref_about_buildtime) + " " + getString(R.string.buildTime));
        emailItemLayout.setValueText("feedback@support.example");
        // Demo builds show the studio name as the company text.
        if (AppConfig.isDemoBuild()) {
            mCompany.setText(R.string.damon_studio);
            // INVISIBLE, so the ICP line keeps its space in the layout. GONE would collapse it.
            mBeian1.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.isRestrictedChannel()) {
            thanksItemLayout.setVisibility(View.GONE);
        }
        if (AppConfig.isAdsBrand()) {
            findViewById(R.id.simple_info_withdrawprivacypolicy).setVisibility(View.VISIBLE);
        }
        // Update row: in the full-feature channel it stays hidden for brands in chinaBrands until
        // the build is a week old, and is shown for any other brand; outside that channel it is
        // always hidden.
        if (AppConfig.isFullFeatureChannel()) {
            List channel = Arrays.asList(AppConfig.chinaBrands);
            if (channel.contains(AppConfig.getBrand())) {
                // Seconds since the build time. For example, a build 3 days old gives 259200,
                // which is below 604800, so the row stays hidden; at 8 days it gives 691200 and
                // the row shows.
                long dis = (System.currentTimeMillis() / 1000) - AppUtils2.getBuildTimeSeconds();
                // one week in seconds
                long weekTime = 604800L;
                if (dis < weekTime) {
                    appNewVersion.setVisibility(View.GONE);
                } else {
                    appNewVersion.setVisibility(View.VISIBLE);
                }
            } else {
                appNewVersion.setVisibility(View.VISIBLE);
            }
        } else {
            appNewVersion.setVisibility(View.GONE);
        }
        // The brand row shows only in the full-feature channel, the guide only in online builds,
        // and the activation-code row only in free builds.
        int brandVisibility;
        if (AppConfig.isFullFeatureChannel()) {
            brandVisibility = View.VISIBLE;
        } else {
            brandVisibility = View.GONE;
        }
        mDamonBrand.setVisibility(brandVisibility);
        if (AppConfig.isOnlineBuild()) {
            guideItemLayout.setVisibility(View.VISIBLE);
        } else {
            guideItemLayout.setVisibility(View.GONE);
        }
        int activationVisibility;
        if (AppConfig.isFreeBuild()) {
            activationVisibility = View.VISIBLE;
        } else {
            activationVisibility = View.GONE;
        }
        activationCode.setVisibility(activationVisibility);
        // Registration text is set only in the full-feature channel, checking online first, then
        // free, then legacy; if none match, the layout's own text stays.
        if (AppConfig.isFullFeatureChannel()) {
            if (AppConfig.isOnlineBuild()) {
                mBeian1.setText("苏ICP备19022595号-1");
            } else if (AppConfig.isFreeBuild()) {
                mBeian1.setText("苏ICP备19022595号-4");
            } else if (AppConfig.isLegacyChannel()) {
                mBeian1.setText("京ICP备18017577号-1");
            }
        }
    }

    /**
     * Builds the language list, finds the stored language, shows its name on the language row and
     * applies its locale. It needs appLanguage bound already. It also needs getLanguageOptions to
     * return at least one option, since index 0 is relabelled unconditionally.
     */
    public final void checkConfiguration2() {
        this.languageOptions.addAll(this.languageManager.getLanguageOptions());
        ((LanguageManager.Option) this.languageOptions.get(0)).displayName = getString(R.string.advanced_sysdef);
        // When nothing is stored under this key, the device's default locale string, such as
        // en_US, serves as the code.
        this.savedLanguage = MyApp.getDataStore().getString("WarnLeve35", Locale.getDefault().toString());
        LanguageManager.Option localLanguage = this.languageManager.findOption(this.savedLanguage);
        // findOption's index is later used to read languageOptions, so it has to fall within that
        // list.
        this.localLanguageIndex = localLanguage.index;
        LogUtil.logDebug("appLanguage", "checkConfiguration() localLanguageIndex=" + this.localLanguageIndex + ", " + this.languageOptions.get(this.localLanguageIndex));
        this.appLanguage.setValueText(localLanguage.displayName);
        AppUtils.setAppLocale(this, ((LanguageManager.Option) this.languageOptions.get(this.localLanguageIndex)).code);
    }

    /**
     * Switches to the option at selectIndex only when its code differs from savedLanguage; picking
     * the current language does nothing.
     */
    public void changeAppLanguage2(int selectIndex) {
        LogUtil.logDebug("appLanguage", "changeAppLanguage() selectIndex=" + selectIndex + ", " + this.languageOptions.get(selectIndex));
        if (!this.savedLanguage.equals(((LanguageManager.Option) this.languageOptions.get(selectIndex)).code)) {
            // The code is persisted before the restart, so the restarted activity's
            // checkConfiguration2 reads the new code.
            MyApp.getDataStore().putString("WarnLeve35", ((LanguageManager.Option) this.languageOptions.get(selectIndex)).code);
            this.appLanguage.getValue().setText(((LanguageManager.Option) this.languageOptions.get(selectIndex)).displayName);
            AppUtils.setAppLocale(this, ((LanguageManager.Option) this.languageOptions.get(selectIndex)).code);
            LogUtil.logDebug("appLanguage", "发送事件通知全局修改 " + ((LanguageManager.Option) this.languageOptions.get(selectIndex)).code);
            // Local listeners for the set-language action are notified first, and then this
            // activity is restarted through AppUtils.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ActionConstants.ACTION_SET_LANGUAGE));
            AppUtils.restartActivity(this);
        }
    }

    public void showLanguagePopup(String[] items, int selectedIndex) {
        LogUtil.logDebug("appLanguage", "showPop");
        // The popup dialog closes on back and on a touch outside; a long list scrolls.
        new PopupDefaults.Builder(this).buildCenterList("", items, null, selectedIndex, (index, label) -> onLanguageSelected(index, label)).show();
    }

    /**
     * Opens the URL in WebViewActivity. The title is the user-agreement string for the
     * user-agreement URL and the privacy string for the privacy URL; any other URL gets an empty
     * string as its title.
     */
    public final void openWebView(Activity context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", AppConfig.getUserAgreementUrl().equals(url) ? context.getString(R.string.read_user_authorty2) : AppConfig.getPrivacyUrl(this).equals(url) ? context.getString(R.string.read_user_authorty4) : "");
        context.startActivity(intent);
    }

    /**
     * Popup callback; the label is ignored and only the index is used.
     */
    public final void onLanguageSelected(int index, String label) {
        changeAppLanguage2(index);
    }
}
