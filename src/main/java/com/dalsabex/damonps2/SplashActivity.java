/*
 * Runs the launch screen. It gates the app behind privacy consent, runtime permissions and
 * all-files storage access, fetches remote config when needed, then may show a splash ad and up to
 * four step dialogs before opening MainActivity. Control moves through chained calls:
 * checkAndProceed, checkPermissions, fetchRemoteConfig, startSplashFlow, startSplashAd, startAd,
 * startStep and enterMainActivity. Dialog buttons and ad callbacks re-enter that chain at various
 * points. The fields curStep, retryTimes and canShowInterAdOnLoad hold the step state, and
 * callbacks are posted to mainHandler so they run on the main looper. isEnteringMain marks that
 * main entry has begun, and the config and product listeners check it before starting ads.
 */
package com.dalsabex.damonps2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.dalsabex.damonps2.activity.SubsActivity;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.uiUtils.ChooseFolderDialog;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AdBox;
import unnamed.AdCallback;
import unnamed.AdEventListener;
import unnamed.AdSwitch;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BuyFeatureDialog;
import unnamed.ChannelConfig;
import unnamed.EventTracker;
import unnamed.FeatureSwitch;
import unnamed.LoadingDialog;
import unnamed.LogUtils;
import unnamed.GameInfoCache;
import unnamed.GoogleTranslateUtil;
import unnamed.LoginNavigator;
import unnamed.NetworkProbe;
import unnamed.ObfuscatedPrefs;
import unnamed.PopupDefaults;
import unnamed.PrivacyDialog;
import unnamed.RemoteConfigManager;
import unnamed.SplashAdLoader;
import unnamed.StatsUtils;
import unnamed.UrlClickSpan;
import unnamed.UserSession;

@QVMProtect
public class SplashActivity extends BaseActivity {
    public ViewGroup splashContainer;
    public ImageView splashHolder;
    /**
     * Used when the chosen splash entry is of type qq_splash, or when adLoaderMain returns a
     * non-zero error code from tryShowAd.
     */
    public SplashAdLoader splashAdLoader;
    public Context appContext;
    /**
     * Rebuilt on each checkPermissions call that needs it. onDestroy cancels it if it is still
     * showing.
     */
    public Dialog permissionDialog;
    /**
     * startStep replaces this with a new LoadingDialog after hiding the old one, so hideLoading
     * only reaches the latest instance.
     */
    public LoadingDialog loadingView;
    public Dialog startDialog;
    /**
     * Created lazily by startPurchase and reused afterwards.
     */
    public BuyFeatureDialog purchaseHelper;
    public ChooseFolderDialog storagePermissionDialog;
    public PrivacyDialog manageFilesDialog;

    /**
     * Timeouts are in milliseconds. startSplashAd overwrites adRequestTimeout and loadTimeout from
     * fields 1 and 2 of the "|"-separated RemoteConfigManager.getAdTimeout().
     * RemoteConfigListener.fetchProducts sets adWaitTimeout from field 0.
     */
    public long adRequestTimeout = 4000;
    /**
     * Only ever set to true, in startSplashAd. Once set, skipSplashAd is true as well and startAd
     * goes straight to main.
     */
    public boolean splashAdFree = false;
    /**
     * When true, startAd and the onSplash branch of getAdmobListener go to MainActivity instead of
     * running the step dialogs.
     */
    public boolean skipSplashAd = false;
    public long adWaitTimeout = 3000;
    /**
     * Set true by onResume and false by onPause. onSplashResume therefore runs only when onResume
     * is entered again without an onPause in between.
     */
    public boolean splashPaused = false;
    /**
     * Same view as splashContainer, looked up again as a FrameLayout. resetAdContainer and the
     * step-4 close path clear its children.
     */
    public FrameLayout adContainer;
    public TextView skipView;
    /**
     * While true, mainHandler ignores message 1. This class only reads it.
     */
    public boolean goMainBlocked;
    public boolean pendingAdShowFlag = false;

    /**
     * A single map passed to all five AdBox instances as their parameter map.
     */
    public LinkedHashMap adParams = new LinkedHashMap();

    public Handler mainHandler;

    /**
     * adLoaderMain serves the splash ad point. The four step loaders back onStep1 to onStep4, and
     * getAdLoaderForStep(curStep) selects among them.
     */
    public AdBox adLoaderMain;
    public AdBox adLoaderStep1;
    public AdBox adLoaderStep2;
    public AdBox adLoaderStep3;
    public AdBox adLoaderStep4;


    /**
     * Set after adLoaderMain.tryShowAd returns 0 in startSplashAd; the next onAdLoaded then shows
     * the onSplash point. startAd clears it.
     */
    public boolean waitingForAd = false;
    /**
     * Current step of the dialog sequence, from 1 to 4. It stays 0 until startAd begins the
     * sequence.
     */
    public int curStep = 0;
    /**
     * Number of timeouts on the current step. It appears on the button as Retry (n) and returns to
     * 0 whenever a step advances.
     */
    public int retryTimes = 0;
    /**
     * Stamped by the permission dialog's open button just before requesting.
     * onRequestPermissionsResult measures how fast the answer came back from this time.
     */
    public long requestStartTime;
    /**
     * How long, in ms, the loading dialog waits for a step ad before onStepTimeout runs.
     */
    public long loadTimeout = 5000;

    /**
     * Both listeners are created on first use and cached, so every loader of a kind shares one
     * instance.
     */
    public AdCallback admobListener;
    public AdCallback stepAdListener;
    public AdEventListener payCallback;

    /**
     * Set when a step ad could not be shown on click, so the next onAdLoaded shows it for the
     * current step. Every new step, click and main entry clears it.
     */
    public boolean canShowInterAdOnLoad = false;
    /**
     * Set just before the remote config probe starts. RemoteConfigListener subtracts it to report
     * load time.
     */
    public long loadStartTime;
    /**
     * Starts true. fetchRemoteConfig clears it when the feature switch turns off the all-files
     * dialog. checkAndProceed uses it to choose fetchRemoteConfig (true) or checkPermissions
     * (false).
     */
    public boolean needManageFiles = true;
    /**
     * Set when the all-files settings screen is opened. onResume clears it and retries
     * fetchRemoteConfig.
     */
    public boolean returnedFromSettings = false;
    /**
     * Set only by enterMainActivity. Other paths read it through getIsEnteringMain so they do not
     * start the splash ad once main is starting.
     */
    public boolean isEnteringMain = false;
    /**
     * Set by openLoginActivity. While it is set, onResume enters main as soon as the session is
     * logged in and paid.
     */
    public boolean loginPending = false;
    /**
     * Ad point name for the splash ad, used for stats and for adLoaderMain.tryShowAd.
     */
    public String adPointName = "SplashAD";

    /**
     * The static accessors give RemoteConfigListener and ProductsListener access to this
     * activity's state and actions.
     */
    public static long getLoadStartTime(SplashActivity activity) {
        return activity.loadStartTime;
    }

    public static Context getAppContext(SplashActivity activity) {
        return activity.appContext;
    }

    public static Handler getMainHandler(SplashActivity activity) {
        return activity.mainHandler;
    }

    public static void setAdWaitTimeout(SplashActivity activity, long timeout) {
        activity.adWaitTimeout = timeout;
    }

    public static long getAdWaitTimeout(SplashActivity activity) {
        return activity.adWaitTimeout;
    }

    public static LoadingDialog getLoadingView(SplashActivity activity) {
        return activity.loadingView;
    }

    public static boolean getIsEnteringMain(SplashActivity activity) {
        return activity.isEnteringMain;
    }

    public static void enterMainOf(SplashActivity activity) {
        activity.enterMainActivity();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // mainHandler must exist before scheduleSplashCheck posts to it. Message 1 (unless
        // goMainBlocked) tracks a no-fill and calls resetAdContainer(false), which ends in
        // startAd.
        mainHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1 && !goMainBlocked){
                    LogUtils.debug("SplashActivity", "SplashActivity: handleMsg MSG_GO_MAIN");
                    EventTracker.track(SplashActivity.this, "AD_NoFill", "AD_NoFill_splashAD");
                    resetAdContainer(false);
                }
            }
        };

        // appContext is the activity itself, not the application context. The listeners use it for
        // tracking and for the catalog call.
        appContext = this;
        splashAdLoader = new SplashAdLoader(this);
        initViews();

        scheduleSplashCheck();
    }

    /**
     * Tears down the dialogs and every ad loader, then drops all pending mainHandler work, so no
     * posted step, restart or delayed main entry runs after destruction.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        hideLoading();
        dismissStartDialog();
        AppUtils.releaseResources();
        if(permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
        }

        if (adLoaderMain != null) adLoaderMain.onDestroy();
        if (adLoaderStep1 != null) adLoaderStep1.onDestroy();
        if (adLoaderStep2 != null) adLoaderStep2.onDestroy();
        if (adLoaderStep3 != null) adLoaderStep3.onDestroy();
        if (adLoaderStep4 != null) adLoaderStep4.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (storagePermissionDialog != null) storagePermissionDialog.dismiss();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 129 is the login request from openLoginActivity. A logged-in, paid user gets WarnLevel0
        // set to 1 and goes straight to main; otherwise nothing happens here and onResume checks
        // again.
        if (requestCode == 129) {
            if (UserSession.isLoggedIn() && UserSession.isPaid()) {
                ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
                if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
                    storagePermissionDialog.dismiss();
                }
                enterMainActivity();
                return;
            }
        } else if (requestCode == 145) {
            // 145 runs the runtime permission check again.
            checkPermissions();
            return;
        } else if (requestCode == 147) {
            // 147 is the folder picker opened from showStoragePermissionDialog. A granted tree URI
            // is stored under WarnLeve25 and the data directory is set up before the flow resumes
            // at fetchRemoteConfig. A refusal on SDK above 28 reopens the folder dialog; on older
            // SDKs nothing further happens.
            if (DamonFileFactory.takePermissionFromResult(this, data)) {
                Uri uri = data.getData();
                DocumentFile dir = DocumentFile.fromTreeUri(MyApp.getContext(), uri);
                String safUri = dir.getUri().toString();
                MyApp.getDataStore().putString("WarnLeve25", safUri);
                MyApp.initDamonDir();
                if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
                    storagePermissionDialog.dismiss();
                }
                fetchRemoteConfig();
                return;
            } else if (Build.VERSION.SDK_INT > 28) {
                showStoragePermissionDialog();
                return;
            }
        } else {
            // Any other request code goes first to the payment result check and then to the step-1
            // ad loader.
            LogUtils.debug("SplashActivity", "onActivityResult: resultCode=" + resultCode + ", requestCode=" + requestCode);
            MyPayActivity.checkActivityResult(requestCode, resultCode, data, getPayCallback());
            if (adLoaderStep1 != null) adLoaderStep1.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Completes a login begun by openLoginActivity once the session is both logged in and
        // paid.
        if (loginPending && UserSession.isLoggedIn() && UserSession.isPaid()) {
            ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
            enterMainActivity();
        }
        if (splashPaused) {
            onSplashResume();
        }
        splashPaused = true; // onPause()进程结束时设置为false
        if (adLoaderMain != null) adLoaderMain.onResume();
        if (adLoaderStep1 != null) adLoaderStep1.onResume();
        if (adLoaderStep2 != null) adLoaderStep2.onResume();
        if (adLoaderStep3 != null) adLoaderStep3.onResume();
        if (adLoaderStep4 != null) adLoaderStep4.onResume();
        // After returning from the all-files settings screen, fetchRemoteConfig runs again. It
        // shows the request dialog again if access is still missing.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            MyApp.initDamonDir();
            fetchRemoteConfig();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (adLoaderMain != null) adLoaderMain.onPause();
        if (adLoaderStep1 != null) adLoaderStep1.onPause();
        if (adLoaderStep2 != null) adLoaderStep2.onPause();
        if (adLoaderStep3 != null) adLoaderStep3.onPause();
        if (adLoaderStep4 != null) adLoaderStep4.onPause();
        splashPaused = false;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back and Home key events are reported as handled and not passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // time is measured from requestStartTime, which the permission dialog's open button sets
        // just before requesting.
        long time = System.currentTimeMillis() - requestStartTime;
        LogUtils.debug("SplashActivity", "SplashActivity: onRequestPermissionResult: time=" + time);
        // Codes 1024 and 1001 proceed when the channel ignores the result, or when both storage
        // write and phone state are granted. Here 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED.
        if ((requestCode == 1024 || requestCode == 1001) && (ChannelConfig.ignoresPermissionResult()
                || (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                && checkSelfPermission("android.permission.READ_PHONE_STATE") == 0))) {
            fetchRemoteConfig();
        } else if (time < 400) {
            String tip = String.format(getString(R.string.permission_dialog_title),getString(R.string.app_name))+":";
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
                tip += "\n" + getString(R.string.permission_dialog_storage);
            } if (checkSelfPermission("android.permission.READ_PHONE_STATE") == -1) {
                tip += "\n" + getString(R.string.permission_dialog_phone);
            }
            AppUtils2.showToastText(tip);
            AppUtils2.openAppSettings(this);
        } else {
            checkPermissions();
        }
    }

    // ------

    public void initViews() {
        loadingView = new LoadingDialog(this);
        LogUtils.debug("SplashActivity", "SplashActivity::onCreate");
        // splashContainer and adContainer are the same view, found by the same id.
        splashContainer = (ViewGroup)findViewById(R.id.splash_container);
        adContainer = (FrameLayout) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        ImageView appLogo = (ImageView)findViewById(R.id.app_logo);
        // China region swaps in another logo drawable. Channels that hide branding make the logo
        // invisible and one pixel tall.
        if (AppUtils2.isChinaRegion(this)) appLogo.setImageResource(R.drawable.gdt_splash_logo_cn);
        if (ChannelConfig.hidesBranding()) {
            appLogo.setVisibility(View.INVISIBLE);
            appLogo.getLayoutParams().height = 1;
            appLogo.postInvalidate();
        }
    }

    public void scheduleSplashCheck() {
        // checkAndProceed runs 100 ms later on the main looper, after onCreate has returned.
        // Resources are copied right away only when storage permission already exists.
        mainHandler.postDelayed(() -> checkAndProceed(), 100L);
        if (AppUtils2.hasStoragePermission()) copyGameResources();
    }


    public final void checkPermissions() {
        // Only phone state and fine location are ever added to permissionList. Storage is checked
        // separately through hasStoragePermission.
        List<String> permissionList = new ArrayList<>();
        if (!AppUtils2.hasPhoneStatePermission()) {
            permissionList.add("android.permission.READ_PHONE_STATE");
            LogUtils.debug("SplashActivity", "SplashActivity: no access READ_PHONE_STATE");
        }
        if (!AppUtils2.hasLocationPermission()) {
            permissionList.add("android.permission.ACCESS_FINE_LOCATION");
            LogUtils.debug("SplashActivity", "SplashActivity: no access ACCESS_FINE_LOCATION");
        }
        boolean granted = AppUtils2.hasStoragePermission();
        int warnLeve29 = MyApp.getDataStore().getInt("WarnLeve29", -1);
        // Proceeds to fetchRemoteConfig when storage is granted and phone state is not missing, or
        // when the channel remembers the choice and WarnLeve29 is positive. For example, storage
        // granted with only location missing proceeds; storage denied with no remembered choice
        // shows the dialog.
        if (granted
                && (permissionList.size() == 0
                || (!permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                && !permissionList.contains("android.permission.READ_PHONE_STATE")))
                || (ChannelConfig.remembersPermissionChoice() && warnLeve29 > 0)) {
            fetchRemoteConfig();
        } else {
            // Any dialog from an earlier call is dismissed before a new one replaces it.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
            permissionDialog = new Dialog(this);
            permissionDialog.setContentView(R.layout.dialog_permission);
            Window window = permissionDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding(40, 0, 40, 0);
            WindowManager.LayoutParams lp = window.getAttributes();        // 获取对话框当前的参数值
            lp.width = getResources().getDisplayMetrics().widthPixels;                  // 宽度
            // configure dialog position
            lp.gravity = 17;
            // The window spans the screen width with 40 px of decor padding on each side, and
            // gravity 17 is Gravity.CENTER.
            window.setAttributes(lp);
            permissionDialog.setCancelable(false);

            TextView title = (TextView) permissionDialog.findViewById(R.id.permission_dialog_title);
            title.setText(String.format(getString(R.string.permission_dialog_title), getString(R.string.app_name))+":");

            // Rows for permissions absent from the list are hidden. Because only phone state and
            // location are ever added, the storage row is hidden on every call.
            if (!permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionDialog.findViewById(R.id.permission_dialog_storage_layout).setVisibility(View.GONE);
            }
            if (!permissionList.contains("android.permission.READ_PHONE_STATE")) {
                permissionDialog.findViewById(R.id.permission_dialog_phone_layout).setVisibility(View.GONE);
            }
            // For two channel names the location row is shown or hidden to match the list. Other
            // channels keep the layout's own visibility.
            if (ChannelConfig.getChannelName().equals("Qihoo") || ChannelConfig.getChannelName()
                    .equals("Samsung")) {
                if (!permissionList.contains("android.permission.ACCESS_FINE_LOCATION")) {
                    permissionDialog.findViewById(R.id.permission_dialog_fine_location_layout).setVisibility(View.GONE);
                } else {
                    permissionDialog.findViewById(R.id.permission_dialog_fine_location_layout).setVisibility(View.VISIBLE);
                }
            }

            // With storage denied and neither listed permission missing, the title is hidden and
            // only the agreement part remains.
            if (!granted
                    && !permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                    && !permissionList.contains("android.permission.READ_PHONE_STATE")) {
                permissionDialog.findViewById(R.id.permission_dialog_title).setVisibility(View.GONE);
            }

            String authorty1 = getString(R.string.read_user_authorty1);
            String authorty2 = getString(R.string.read_user_authorty2);
            String authorty3 = getString(R.string.read_user_authorty3);
            String authorty4 = getString(R.string.read_user_authorty4);
            // Builds bold HTML linking the user agreement and privacy policy URLs. The result goes
            // through AppUtils2.replaceUrlSpans, and LinkMovementMethod lets the links respond to
            // taps.
            String htmlText = "<b>" + authorty1 + "<a href=\"" + ChannelConfig.getUserAgreementUrl()
                    + "\"> " + authorty2 + " </a> " + authorty3 + "<a href=\""
                    + ChannelConfig.getPrivacyPolicyUrl(this)
                    + "\"> " + authorty4 + " </a></b> ";
            TextView tvCheckTip = (TextView) permissionDialog.findViewById(R.id.dialog_permission_checkbox_tip);
            tvCheckTip.setText(AppUtils2.replaceUrlSpans(this, Html.fromHtml(htmlText)));
            tvCheckTip.setMovementMethod(LinkMovementMethod.getInstance());
            CheckBox agreeCheckBox = (CheckBox) permissionDialog.findViewById(R.id.dialog_permission_checkbox);
            // Channels that require manual agreement start with the box unticked while privacy
            // consent is still needed.
            if (ChannelConfig.requiresManualAgreement() && AppUtils.needsPrivacyConsent(this)) {
                agreeCheckBox.setChecked(false);
            }
            if (ChannelConfig.hidesBranding()) {
                permissionDialog.findViewById(R.id.dialog_permission_check_layout).setVisibility(View.GONE);
            }

            // WarnLeve22 becomes 1 once the user agrees through either button. Later dialogs then
            // pre-tick the box and hide the agreement row.
            int noMoreAsk = MyApp.getDataStore().getInt("WarnLeve22", 0);
            if (noMoreAsk == 1) {
                agreeCheckBox.setChecked(true);
                permissionDialog.findViewById(R.id.dialog_permission_check_layout).setVisibility(View.GONE);
            }

            Button authorize_later = (Button) permissionDialog.findViewById(R.id.permission_dialog_authorize_later);
            // The later button appears when the channel allows authorizing later or uses the
            // negative label. It runs onPermissionAgreeClicked, which never requests permissions.
            authorize_later.setVisibility(ChannelConfig.allowsAuthorizeLater()
                    || ChannelConfig.usesNegativeLaterButton() ? View.VISIBLE : View.GONE);
            if (ChannelConfig.usesNegativeLaterButton()) authorize_later.setText(R.string.string_negative);
            authorize_later.setOnClickListener(view -> onPermissionAgreeClicked(agreeCheckBox, view));
            Button open = (Button) permissionDialog.findViewById(R.id.permission_dialog_buttonOpen);
            open.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (!agreeCheckBox.isChecked()) {
                                AppUtils2.showToastRes(R.string.check_service_agreement);
                                return;
                            }
                            MyApp.getDataStore().putInt("WarnLeve22", 1);
                            MyApp.getDataStore().putInt("WarnLeve29", 1);
                            // Stamped here so onRequestPermissionsResult can time the system's
                            // answer to the request below.
                            requestStartTime = System.currentTimeMillis();
                            MyApp.getDataStore().putInt("ErrorLevel66", 1);
                            permissionDialog.dismiss();
                            // A system request with code 1024 is made only when authorizing later
                            // is not allowed and a storage or phone permission is listed.
                            // Otherwise the flow continues straight to fetchRemoteConfig.
                            if (!ChannelConfig.allowsAuthorizeLater()
                                    && (permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                                    || permissionList.contains("android.permission.READ_PHONE_STATE"))) {
                                String[] permissionNeeds = new String[permissionList.size()];
                                permissionList.toArray(permissionNeeds);
                                requestPermissions(permissionNeeds, 1024);
                                return;
                            }
                            fetchRemoteConfig();
                        }
                    });
            // The close icon leads to an exit confirmation instead of dismissing the dialog.
            permissionDialog.findViewById(R.id.permission_dialog_close).setOnClickListener(view -> onPermissionCloseClick(view));
            permissionDialog.show();
        }
    }

    /**
     * Handler for the later or negative button. It needs the agreement tick, then stores the same
     * three flags as the open button and continues without a permission request.
     */
    public final void onPermissionAgreeClicked(CheckBox agreeCheckBox, View v) {
        if (!agreeCheckBox.isChecked()) {
            AppUtils2.showToastRes(R.string.check_first);
            return;
        }
        MyApp.getDataStore().putInt("WarnLeve22", 1);
        MyApp.getDataStore().putInt("ErrorLevel66", 1);
        MyApp.getDataStore().putInt("WarnLeve29", 1);
        permissionDialog.dismiss();
        fetchRemoteConfig();
    }

    public final void onPermissionCloseClick(View v) {
        showExitConfirm();
    }

    public final void showExitConfirm() {
        permissionDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_exit);
        builder.setTitle(R.string.string_exit);
        builder.setMessage(R.string.permission_dialog_close);
        builder.setCancelable(false);
        // Yes finishes the activity. No reopens the permission dialog through checkPermissions.
        builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> onExitConfirm(dialogInterface, i));
        builder.setNegativeButton(android.R.string.no, (dialogInterface, i) -> onExitCancel(dialogInterface, i));
        builder.show();
    }

    public final void onExitConfirm(DialogInterface dialogInterface, int i) {
        finish();
    }

    public final void onExitCancel(DialogInterface dialogInterface, int i) {
        checkPermissions();
    }

    public final void checkAndProceed() {
        if(AppUtils.needsPrivacyConsent(appContext)){
            // ErrorLevel66 reads -1 until the user agrees somewhere in this flow. While it is
            // unset, channels with a privacy dialog show it and preload game info, and the
            // dialog's confirm continues at checkPermissions.
            if(ChannelConfig.showsPrivacyDialog() && MyApp.getDataStore().getInt("ErrorLevel66", -1) < 0) {
                showManageFilesDialog();
                GameInfoCache.loadIfEmpty();
                return;
            }
        }
        // needManageFiles is still true unless a feature switch cleared it, so this first check
        // normally goes to fetchRemoteConfig.
        if (needManageFiles) {
            fetchRemoteConfig();
        } else {
            checkPermissions();
        }
    }

    public final void showManageFilesDialog() {
        // Created once and reused. Cancel leads to showExitTipDialog, where one action reopens
        // this dialog and the other finishes, so the user keeps returning here until agreeing or
        // leaving.
        if (manageFilesDialog == null) {
            manageFilesDialog = new PrivacyDialog(this, R.style.CustomDialog);
        }
        manageFilesDialog.setCallback(null, new PrivacyDialog.ConfirmListener() {
            @Override public void onConfirm() {
                checkPermissions();
                manageFilesDialog.dismiss();
            }
            @Override public void onCancel() {
                manageFilesDialog.dismiss();
                showExitTipDialog();
            }
        });
        if(!isFinishing()){
            if(!manageFilesDialog.isShowing()){
                manageFilesDialog.show();
            }
        }
    }

    public final void showExitTipDialog() {
        new PopupDefaults.Builder(this)
                .buildConfirm(getString(R.string.Tips), getString(R.string.tips_contents_tip2), getString(R.string.exit), getString(R.string.go_agree),
                        () -> showManageFilesDialog(),
                        () -> finish(),
                        false)
                .show();
    }


    public void fetchRemoteConfig() {
        LogUtils.info("SplashActivity", "fetchRemoteConfig");
        // The feature switch can turn off the all-files request for this and every later call,
        // because needManageFiles is never set back to true.
        if (FeatureSwitch.isAvailable() && FeatureSwitch.isSwitchOn("open_manage_app_all_files_dialog") && FeatureSwitch.isEnabled()) {
            needManageFiles = false;
        }
        // On API 30 and above without all-files access, a blocking dialog is shown and the method
        // returns. OK opens settings, which onResume follows up; Cancel goes to
        // onManageFilesCancel.
        if (needManageFiles && Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            new AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle)
                    .setMessage(R.string.request_manage_all_files)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> openManageAllFilesSettings(dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onManageFilesCancel(dialog, which))
                    .show();
            return;
        }
        // Direct, store and pro builds record ErrorLevel66 = 1 and start the splash flow. Any
        // other build type does nothing further here.
        if (ChannelConfig.isDirectBuild() || ChannelConfig.isStoreBuild()) {
            MyApp.getDataStore().putInt("ErrorLevel66", 1);
            startSplashFlow();
        } else if (ChannelConfig.isProBuild()) {
            MyApp.getDataStore().putInt("ErrorLevel66", 1);
            startSplashFlow();
        }
    }

    public final void openManageAllFilesSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        returnedFromSettings = true;
    }

    public final void onManageFilesCancel(DialogInterface dialog, int which) {
        // Declining continues the splash only when the feature switch is available and enabled.
        // Otherwise the activity finishes.
        if(FeatureSwitch.isAvailable() && FeatureSwitch.isEnabled()){
            startSplashFlow();
        } else{
            finish();
        }
    }

    public final void startSplashFlow() {
        MyApp.ensureDataDirs();
        copyGameResources();
        ((MyApp)MyApp.getContext()).checkPrivacy();
        boolean networkConnected = AppUtils2.isNetworkConnected();
        // On a connected device without a usable free cache, launchCount 0 fetches remote config
        // through NetworkProbe unless checkedFlag is already set. A non-zero launchCount is reset
        // to 0 and goes straight to the splash ad. For example, after startSplashAd set
        // launchCount to 1, the next pass skips the fetch.
        if (!isCacheAvailable() && networkConnected) {
            if (MyApp.launchCount == 0) {
                loadingView.showMessage(R.string.connectserver);
                if (!MyApp.checkedFlag) {
                    NetworkProbe probe = new NetworkProbe(this, new RemoteConfigListener(this));
                    loadStartTime = System.currentTimeMillis();
                    probe.start();
                } else {
                    startSplashAd();
                }
                return;
            } else {
                MyApp.launchCount = 0;
                startSplashAd();
                return;
            }
        }
        // An expired fetch state leaves through SubsActivity with code 23.
        if (RemoteConfigManager.isFetchExpired()) {
            launchSubsActivity(23, 0, "");
            return;
        }
        if (!isEnteringMain) {
            // userOwnAdFree holds the login state from before markLogged. The login-required and
            // login-optional paths call logout again for a user who was not logged in.
            boolean userOwnAdFree = UserSession.isLoggedIn();
            if (!userOwnAdFree) UserSession.markLogged();
            UserSession.reloadErrorLogs();
            // An enabled session with a nickname whose account changed resets the fetch state and
            // leaves through SubsActivity with code 26.
            if (UserSession.isEnabledC()
                    && !TextUtils.isEmpty(UserSession.getNickname())
                    && RemoteConfigManager.isAccountChanged()) {
                RemoteConfigManager.resetFetchState();
                launchSubsActivity(26, 0, "");
                return;
            }
            // Login-required channels start the splash ad only for an enabled session; otherwise
            // they leave through SubsActivity with code 25.
            if(ChannelConfig.requiresLogin()) {
                if (UserSession.isEnabledC()) {
                    if(!userOwnAdFree){
                        UserSession.logout();
                    }
                    startSplashAd();
                } else {
                    launchSubsActivity(25, 0, "");
                }
                return;
            }
            // Channels that neither require login nor make it optional start nothing from this
            // method.
            if(ChannelConfig.isLoginOptional()) {
                if(!userOwnAdFree){
                    UserSession.logout();
                }
                startSplashAd();
            }
        }
    }

    public void startSplashAd() {
        hideLoading();
        // With gdtSplashAdInterEnable at 0, WarnLevel0 is reset and startAd runs with no splash
        // ad.
        if (RemoteConfigManager.getGdtSplashAdInterEnable() == 0) {
            ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 0);
            startAd();
            return;
        }
        // This reads adRequestTimeout before the value is refreshed from the config further down,
        // so the first call waits the initial 4000 ms. On timeout, onAdRequestTimeout calls
        // startAd.
        loadingView.showDialog(getString(R.string.ad_request), adRequestTimeout, () -> onAdRequestTimeout());
        LogUtils.verbose("SplashActivity", "SplashActivity::splashAD()");

        boolean userOwnAdFree;
        // For a logged-out user, premium status is read by marking the session logged, reloading,
        // reading isPremium and logging out again.
        if (!UserSession.isLoggedIn()) {
            UserSession.markLogged();
            UserSession.reloadErrorLogs();
            userOwnAdFree = UserSession.isPremium();
            UserSession.logout();
        } else {
            userOwnAdFree = UserSession.isPremium();
        }

        int isAdFree = ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLevel0", 0);
        boolean isAdEnable = AdSwitch.isEnabled(this);
        // The splash becomes ad-free when any of these holds: stored WarnLevel0 = 1, ads disabled,
        // a premium user, or a pro build with glShaderMaxSampleC at 64.
        if (isAdFree == 1 || !isAdEnable || userOwnAdFree
                || (ChannelConfig.isProBuild()
                && AppUtils2.getPrefInt("glShaderMaxSampleC", 64) == 64)) {
            splashAdFree = true;
        }
        // launchCount 1 makes the next startSplashFlow skip the remote config fetch and reset the
        // count.
        if (!isAdEnable || userOwnAdFree) {
            MyApp.launchCount = 1;
        }
        if (userOwnAdFree) {
            MyApp.warnLevel = 1;
        }
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), userOwnAdFree=" + userOwnAdFree);
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), MyPref.PrefKey_Pro2Free=" + AppUtils2.getPrefInt("glShaderMaxSampleC", 64));
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), isAdFree=" + isAdFree);
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), isAdEnable=" + isAdEnable);
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), isSplashAdFree=" + splashAdFree);

        String preBuild = AppUtils2.getPrefString("preInstalled", "");
        String curBuild = ChannelConfig.getBuildTag()+"_268";
        // A stored build tag that differs from the current tag plus "_268" clears WarnLevel4. A
        // browsed game path other than HOME, or a premium user, sets it to 1 again.
        if (preBuild.isEmpty() || !preBuild.equals(curBuild)) {
            ObfuscatedPrefs.writeObfuscatedInt("WarnLevel4", 0);
        }
        String lastPathPref="GameBrowserLastPath";
        String lastPath = AppUtils2.getPrefString(lastPathPref, "");
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), GameBrowserLastPath="+ AppUtils2.getPrefString(lastPathPref, ""));
        if ((!lastPath.isEmpty() && !lastPath.equals("HOME")) || (userOwnAdFree )) {
            ObfuscatedPrefs.writeObfuscatedInt("WarnLevel4", 1);
        }

        // For example, a flow that is not ad-free, with WarnLevel4 at 0 and getAdStart at 1, gives
        // false, so startAd later runs the step dialogs.
        skipSplashAd = (splashAdFree) || (ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLevel4", 0) == 1) || (RemoteConfigManager.getAdStart() == 0);
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), MyAESPref.AESPrefKey_isAdStartFree=" + ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLevel4", 0));
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), MyRemoteConfig.getAd_start()=" + RemoteConfigManager.getAdStart());
        LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), isAdStartFree=" + skipSplashAd);
        if (splashAdFree) {
            ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 0);
            startAd();
            return;
        } else {
            String splashADString = RemoteConfigManager.getAdMatrix();
            // Takes the first comma-separated entry of the first "|"-field. For example,
            // "qq_splash:a,b|c" gives "qq_splash:a". An empty matrix gives an empty string and
            // falls through to startAd.
            String splashAD = splashADString.split("\\|").length > 0 ? splashADString.split("\\|")[0].split(",")[0].trim() : "";
            LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), splashAD=" + splashAD);
            // Fields 2 and 1 of the ad timeout string set loadTimeout and adRequestTimeout. For
            // example, "3000|4000|5000" gives 5000 and 4000 ms.
            loadTimeout = Long.parseLong(RemoteConfigManager.getAdTimeout().split("\\|")[2]);
            adRequestTimeout = Long.parseLong(RemoteConfigManager.getAdTimeout().split("\\|")[1]);
            LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(), loadTimeoutStart=" + loadTimeout);
            if (!splashAD.isEmpty()) {
                EventTracker.track(this, "AD_ShlouldShow_Total", String.format("ShouldShow_%s", "splashAD"));
                StatsUtils.recordStatsFields(adPointName, "", "1", "");

                // The part before ":" picks the loader: qq_splash uses splashAdLoader, and
                // anything else tries adLoaderMain first.
                if (splashAD.split(":")[0].equals("qq_splash")) {
                    splashAdLoader.loadSplashAd(splashContainer, skipView, splashAD);
                }  else {
                    LogUtils.debug("SplashActivity",  "SplashActivity::splashAD(): admob");
                    adLoaderMain= new AdBox(this, getAdmobListener(), 4, false, 99, adParams);
                    adLoaderMain.load();
                    // Error code 0 loads again and sets waitingForAd, so the next onAdLoaded shows
                    // the onSplash point. Any other code falls back to splashAdLoader.
                    int errCode = adLoaderMain.tryShowAd(adPointName);
                    if (errCode != 0) {
                        splashAdLoader.loadSplashAd(splashContainer, skipView, splashAD);
                    } else {
                        adLoaderMain.load();
                        waitingForAd = true;
                    }
                }
                // From here the flow continues only through the ad callbacks or the loading
                // dialog's timeout.
                return;
            }
            startAd();
        }
    }

    public final void onAdRequestTimeout() {
        startAd();
    }

    private void launchSubsActivity(int level, int cnt, String url) {
        // Records the code for stats and opens SubsActivity. This activity finishes only when
        // SubsActivity supplies an intent.
        LogUtils.debug("SplashActivity", "Splash::onVefifyFailed: " + level + "|" + cnt + "|" + url);
        StatsUtils.recordStatsCode(level, cnt, url);
        Intent intent = SubsActivity.createIntent(this, level, cnt, url);
        if(intent!=null){
            startActivity(intent);
            finish();
        }
    }

    public final AdCallback getAdmobListener() {
        if (admobListener == null) {
            admobListener = new AdCallback() {
                @Override public void onAdLoaded() {
                    // A pending splash ad hides the loading dialog, drops everything queued on
                    // mainHandler and shows the onSplash point.
                    if (waitingForAd) {
                        hideLoading();
                        waitingForAd = false;
                        mainHandler.removeCallbacksAndMessages(null);
                        adLoaderMain.tryShowAd("onSplash");
                    }
                    // The same callback also serves a step ad that a failed click is waiting for,
                    // once that step's loader reports loaded.
                    if (canShowInterAdOnLoad && getAdLoaderForStep(curStep).isLoaded()) {
                        canShowInterAdOnLoad = false;
                        hideLoading();
                        getAdLoaderForStep(curStep).tryShowAd(String.format("onStep%d", curStep));
                    }
                }
                @Override public boolean isAdReady() {
                    return false;
                }

                @Override public void onAdEvent(String adPointName, int type) {}

                @Override public void onAdClosed() {}

                @Override public void onAdLeftApplication() {}

                // The show flag tells whether the ad was shown. For onSplash, a shown ad sets
                // launchCount to 1; then skipSplashAd enters main after 300 ms, and otherwise
                // startAd begins the steps.
                @Override public void onAdError(String adPointName, int errorCode, Boolean show) {
                    LogUtils.warn("SplashActivity", "onAdMobClosed");
                    if (adPointName.equals("onSplash")) {
                        if (show) MyApp.launchCount = 1;
                        if (skipSplashAd) {
                            mainHandler.postDelayed(()->{
                                skipView.setVisibility(View.INVISIBLE);
                                enterMainActivity();
                            }, 300);
                        } else {
                            mainHandler.post(() -> startAd());
                        }
                    } else {
                        LogUtils.debug("SplashActivity", "create_AdStartListener: onAdClosed, curStep=" + curStep);
                        // For steps 1 to 3, a shown ad resets retryTimes and advances; an ad that
                        // was not shown repeats the same step. Step 4 enters main only after a
                        // shown ad.
                        mainHandler.post(()->{
                            if (curStep == 1) {
                                if (show) {
                                    retryTimes=0;
                                    curStep++;
                                }
                                startStep();
                            } else if (curStep == 2) {
                                if (show) {
                                    retryTimes=0;
                                    curStep++;
                                }
                                startStep();
                            } else if (curStep == 3) {
                                if (show) {
                                    retryTimes=0;
                                    curStep++;
                                }
                                startStep();
                            } else if (curStep == 4) {
                                if(show){
                                    LogUtils.warn("SplashActivity", "before runnable");
                                    dismissStartDialog();
                                    adContainer.removeAllViews();
                                    skipView.setVisibility(View.INVISIBLE);
                                    enterMainActivity();
                                } else{
                                    startStep();
                                }
                            }
                        });
                    }
                }
            };
        }
        return admobListener;
    }

    public void startAd(){
        LogUtils.debug("SplashActivity", ":SplashActivity startAd");
        waitingForAd = false;
        hideLoading();
        // skipSplashAd goes straight to main without creating any step loaders.
        if (skipSplashAd) {
            enterMainActivity();
        } else {
            splashHolder.setVisibility(View.VISIBLE);
            // Clearing mainHandler cancels a pending checkAndProceed, a posted message 1 or a
            // queued step action before the steps restart.
            mainHandler.removeCallbacksAndMessages(null);
            if (adLoaderStep1 != null) adLoaderStep1.onDestroy();
            if (adLoaderStep2 != null) adLoaderStep2.onDestroy();
            if (adLoaderStep3 != null) adLoaderStep3.onDestroy();
            if (adLoaderStep4 != null) adLoaderStep4.onDestroy();
            // All four step loaders are recreated and preloaded together, so each step's ad can
            // already be loaded when its dialog appears.
            adLoaderStep1= new AdBox(this, getStepAdListener(), 5, false, 4, adParams);
            adLoaderStep1.load();
            adLoaderStep2= new AdBox(this, getStepAdListener(), 9, false, 9, adParams);
            adLoaderStep2.load();
            adLoaderStep3= new AdBox(this, getStepAdListener(), 10, false, 10, adParams);
            adLoaderStep3.load();
            adLoaderStep4= new AdBox(this, getStepAdListener(), 11, false, 11, adParams);
            adLoaderStep4.load();

            // The sequence always restarts at step 1, including when onSplashResume or
            // resetAdContainer calls startAd.
            curStep = 1;
            startStep();
        }
    }

    public final void startStep() {
        // a step whose config value is 0 is skipped
        if(curStep == 1 && RemoteConfigManager.getAdStart1()==0){
            curStep++;
            startStep();
            return;
        }
        if(curStep == 2 && RemoteConfigManager.getAdStart2()==0){
            curStep++;
            startStep();
            return;
        }
        if(curStep == 3 && RemoteConfigManager.getAdStart3()==0){
            curStep++;
            startStep();
            return;
        }
        // A disabled step 4 ends the sequence in main. For example, step values 1,0,0,1 show only
        // steps 1 and 4.
        if(curStep == 4 && RemoteConfigManager.getAdStart4()==0){
            enterMainActivity();
            return;
        }
        String[] btns;
        // Button labels come from a "|"-separated config string indexed by curStep - 1, so it
        // needs a field for every step reached. For example, "A|B|C|D" gives "C" on step 3.
        btns = RemoteConfigManager.getSplashAdBtnText(this).split("\\|");
        String adPointName = String.format("onStep%d", curStep);
        String btnText = btns[curStep - 1];
        String message = "";
        if (curStep == 1) {
            message = String.format(getString(R.string.start_unlock_btn_text), getString(R.string.app_name));
        } else if (curStep == 2) {
            message = String.format(getString(R.string.start_download_btn_text), getString(R.string.app_name));
        } else if (curStep == 3) {
            message = getString(R.string.start_installkey_text);
        } else if (curStep == 4) {
            message = getString(R.string.start_play_btn_text,MyApp.sessionInfo.getName());
        }

        // The label gets a small second line: Retry (n) after n timeouts, otherwise Show AD.
        if (retryTimes > 0) {
            btnText += String.format("<br><small>Retry (%d)</small>", retryTimes);
        } else {
            btnText += "<br><small>Show AD</small>";
        }

        LogUtils.debug("adMachine", "--- startStep, curStep=" + curStep + ", adPointName=" + adPointName);
        EventTracker.track(appContext, "AD_ShlouldShow_Total", String.format("ShouldShow_%s", adPointName));
        // Pending ad state is reset and the dialog is rebuilt on every call, so a retry shows a
        // fresh dialog with the new label.
        hideLoading();
        canShowInterAdOnLoad = false;
        dismissStartDialog();
        startDialog = null;
        startDialog = new Dialog(this);
        startDialog.setContentView(R.layout.dialog_start);
        startDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        startDialog.setCancelable(false);
        TextView txtMessage = (TextView) startDialog.findViewById(R.id.txt_start);
        txtMessage.setText(message);

        // A new loading dialog for this step; the previous one was hidden just above.
        loadingView = new LoadingDialog(this);
        startDialog.findViewById(R.id.btn_buypro).setOnClickListener(this::onBuyProClick);
        startDialog.findViewById(R.id.btn_pro_login).setOnClickListener(this::onProLoginClick);
        Button button = (Button) startDialog.findViewById(R.id.btn_start);
        button.setText(Html.fromHtml(btnText));
        // The step's ad point name is captured here, so the click and any timeout refer to the
        // step the dialog was built for.
        button.setOnClickListener(view -> onStepClick(adPointName, button, view));
        if(!isFinishing()){
            if(!startDialog.isShowing()){
                startDialog.show();
            }
        }
    }

    public final void onBuyProClick(View view) {
        startPurchase(1, null);
    }

    private void startPurchase(int type, BuyFeatureDialog.OnFeatureSelectedListener listener) {
        // Created on first use and kept for later purchase taps.
        if (purchaseHelper == null) {
            purchaseHelper = new BuyFeatureDialog(this);
        }
        purchaseHelper.show(type, "SplashActivity", "", listener);
    }

    public final void onProLoginClick(View view) {
        openLoginActivity();
    }

    public final void dismissStartDialog() {
        if (startDialog != null && startDialog.isShowing()) {
            startDialog.dismiss();
        }
    }

    public final void openLoginActivity() {
        Intent intent = LoginNavigator.getLoginIntent(this);
        if (intent != null) {
            startActivityForResult(intent, 129);
        }
        // Set even when no login intent is returned. onResume then enters main once the session is
        // logged in and paid.
        loginPending = true;
    }

    public final AdCallback getStepAdListener() {
        if (stepAdListener == null) {
            stepAdListener = new AdCallback() {
                @Override public void onAdLoaded() {
                    LogUtils.debug("adMachine", "create_AdStartListener: onAdLoaded, canShowInterADWhenLoad " + canShowInterAdOnLoad);
                    // Only a step that failed to show on click has the flag set, so a preload that
                    // finishes earlier shows nothing.
                    if (canShowInterAdOnLoad) {
                        canShowInterAdOnLoad = false;
                        hideLoading();
                        LogUtils.debug("adMachine", "getCurrentStepAdBox: curStep " + curStep);
                        getAdLoaderForStep(curStep).tryShowAd(String.format("onStep%d", curStep));
                    }
                }
                @Override public boolean isAdReady() {
                    return false;
                }

                @Override public void onAdEvent(String adPointName, int type) {}

                @Override public void onAdClosed() {}

                @Override public void onAdLeftApplication() {}

                @Override public void onAdError(String adPointName,int errorCode, Boolean show) {
                    LogUtils.debug("adMachine", "create_AdStartListener: onAdClosed, curStep=" + curStep + ", AdPointName:" + adPointName);
                    // Same advance rules as the step branch of getAdmobListener: a shown ad
                    // advances (step 4 enters main), and an ad that was not shown repeats the
                    // step.
                    mainHandler.post(()->{
                        if (curStep == 1) {
                            if(show){
                                retryTimes=0;
                                curStep++;
                            }
                            startStep();
                        } else if (curStep == 2) {
                            if(show) {
                                retryTimes=0;
                                curStep++;
                            }
                            startStep();
                        } else if (curStep == 3) {
                            if(show) {
                                retryTimes=0;
                                curStep++;
                            }
                            startStep();
                        } else if (curStep == 4) {
                            if(show) {
                                LogUtils.warn("SplashActivity", "before runnable");
                                dismissStartDialog();
                                adContainer.removeAllViews();
                                skipView.setVisibility(View.INVISIBLE);
                                LogUtils.debug("adMachine", "enterMainActivity ");
                                enterMainActivity();
                            } else{
                                startStep();
                            }
                        }
                    });
                }
            };
        }
        return stepAdListener;
    }

    /**
     * Timeout action of the loading dialog after a failed show. It counts a retry, and once
     * retryTimes exceeds getAdStartRetry the step passes anyway. For example, with a limit of 2
     * the third timeout moves on, and on step 4 it enters main.
     */
    public final void onStepTimeout(String adPointName){
        LogUtils.verbose("adMachine", "--- startStep timeout, curStep=" + curStep + ", adPointName=" + adPointName+ ": timeout! retryTimes=" + retryTimes);
        AppUtils2.showToastText(String.format(getString(R.string.start_retry_btn_text), getString(R.string.app_name)));
        retryTimes++;
        if (retryTimes > (int) RemoteConfigManager.getAdStartRetry()) {
            retryTimes = 0;
            if (curStep == 1) {
                curStep++;
                startStep();
                return;
            } else if (curStep == 2) {
                curStep++;
                startStep();
                return;
            } else if (curStep == 3) {
                curStep++;
                startStep();
                return;
            } else if (curStep == 4) {
                enterMainActivity();
                return;
            }
        }else {
            // Below the limit, the same step dialog is shown again with the new Retry count.
            if (curStep == 1) {
                startStep();
            } else if (curStep == 2) {
                startStep();
            } else if (curStep == 3) {
                startStep();
            } else if (curStep == 4) {
                startStep();
            }
        }
    }

    public final void onStepClick(String adPointName, Button button, View view) {
        canShowInterAdOnLoad = false;
        // Values other than 2 try the step's ad first.
        LogUtils.verbose("adMachine", "--- startStep click, curStep=" + curStep + ", adPointName=" + adPointName+ ": ad isLoaded=" + adLoaderStep1.isLoaded());
        // a step whose config value is 2 passes without an ad
        if(curStep == 1 && RemoteConfigManager.getAdStart1()==2){
            curStep++;
            startStep();
            return;
        }
        if(curStep == 2 && RemoteConfigManager.getAdStart2()==2){
            curStep++;
            startStep();
            return;
        }
        if(curStep == 3 && RemoteConfigManager.getAdStart3()==2){
            curStep++;
            startStep();
            return;
        }
        if(curStep == 4 && RemoteConfigManager.getAdStart4()==2){
            enterMainActivity();
            return;
        }
        // A failed show leaves the flow waiting for onAdLoaded or the loading timeout, with the
        // step dialog already dismissed.
        tryShowStepAd(button, adPointName);
        startDialog.dismiss();
    }

    public final void tryShowStepAd(Button button, String adPointName) {
        AdBox adBox = getAdLoaderForStep(curStep);
        int errCode = adBox.tryShowAd(adPointName);
        // A non-zero error marks the ad as wanted on load and reloads it. With no network (type
        // 0), a no-network dialog appears. Otherwise the button is disabled and greyed, and
        // onStepTimeout runs after loadTimeout ms.
        if (errCode != 0) {
            canShowInterAdOnLoad = true;
            adBox.load();
            if (AppUtils2.getNetworkType() == 0) {
                AppUtils.showNoNetworkDialog(this);
            } else {
                button.setClickable(false);
                button.setBackgroundResource(R.drawable.my_button_grey);
                loadingView.showDialog("", loadTimeout, () -> onStepTimeout(adPointName));
            }
        }
    }

    public final AdBox getAdLoaderForStep(int step) {
        if (step == 1) {
            return adLoaderStep1;
        } else if (step == 2) {
            return adLoaderStep2;
        } else if (step == 3) {
            return adLoaderStep3;
        } else if (step == 4) {
            return adLoaderStep4;
        }
        // Any step outside 1 to 4 returns null, for example curStep 0 before startAd.
        return null;
    }

    public final void enterMainActivity() {
        canShowInterAdOnLoad = false;
        // isEnteringMain stops the config and product listeners from starting the splash ad
        // afterwards.
        isEnteringMain = true;
        hideLoading();
        // With adRestart at 0, WarnLevel4 is set, so later launches with the same build tag get
        // skipSplashAd true.
        if (RemoteConfigManager.getAdRestart() == 0) {
            ObfuscatedPrefs.writeObfuscatedInt("WarnLevel4", 1);
        }
        LogUtils.warn("SplashActivity" ,"enterMainActivity");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    private AdEventListener getPayCallback() {
        if (payCallback == null) {
            payCallback = new AdEventListener() {
                // In this callback onAdClosed reports a failed payment and onAdError a successful
                // one, as the tracked events show. Success stores WarnLevel0 = 1 and enters main.
                @Override public void onAdClosed() {
                    LogUtils.debug("SplashActivity", "SplashActivity::onPayFail");
                    EventTracker.track(appContext, "pay", "SplashActivity_onPayFail");
                }
                @Override public void onAdError(String userId) {
                    LogUtils.debug("SplashActivity", "SplashActivity::onPaySuccess");
                    EventTracker.track(appContext, "pay", "SplashActivity_onPaySuccess");
                    ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
                    enterMainActivity();
                }
            };
        }
        return payCallback;
    }

    public final void copyGameResources() {
        // Runs only when the data directories are missing. The copy happens on a background thread
        // that the splash does not wait for, and failures are only logged.
        if (!MyApp.dirsExist()) {
            new Thread() {
                @Override public void run() {
                    super.run();
                    long time = System.currentTimeMillis();
                    try {
                        MyApp.copyDefaultDatabases();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.info("SplashActivity", " 拷贝游戏资源耗时(ms)： "+(System.currentTimeMillis() - time));
                }
            }.start();
        }
    }

    public final void resetAdContainer(Boolean preloaded) {
        // Records whether the splash ad was preloaded, clears the ad container and restarts the
        // steps through startAd.
        MyApp.splashAdPreloaded = preloaded;
        adContainer.removeAllViews();
        startAd();
    }

    public void hideLoading() {
        // Dismisses only while the activity is not finishing and the dialog is showing, so callers
        // can call it without checking first.
        if(!isFinishing() && loadingView != null && loadingView.isShowing()){
            loadingView.dismiss();
        }
    }

    public void onSplashResume() {
        // Entered from onResume only while splashPaused is true, so the startAd branch is the one
        // taken; startAd restarts the steps from 1.
        if (splashPaused) {
            startAd();
        } else {
            splashPaused = true;
        }
    }

    private void showStoragePermissionDialog() {
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new ChooseFolderDialog(this, R.style.CustomDialog);
        }
        storagePermissionDialog.configure(null, new ChooseFolderDialog.FolderCallback() {
            @Override public void onOpenFolder() {
                // With no default directory, the default DamonPS2 folder is created when write
                // permission is granted, and the tree picker opens with code 147. With a default
                // directory already set, the button only dismisses the dialog.
                if(TextUtils.isEmpty(MyApp.getDefaultDir())){
                    String defaultPath = DamonFileFactory.toContentUri("/storage/emulated/0/DamonPS2");
                    if (SplashActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        try {
                            File file = new File("/storage/emulated/0/DamonPS2");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    DamonFileFactory.openDocumentTree(SplashActivity.this, defaultPath, 147);
                }
                storagePermissionDialog.dismiss();
            }

            @Override public void onSkip() {
                // Skip stores the default storage path under WarnLeve25, sets up the data
                // directory and continues at fetchRemoteConfig.
                MyApp.getDataStore().putString("WarnLeve25", MyApp.getDefaultStoragePath());
                MyApp.initDamonDir();
                if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
                    storagePermissionDialog.dismiss();
                }
                fetchRemoteConfig();
            }
        });
        if(!isFinishing()){
            if(!storagePermissionDialog.isShowing()){
                storagePermissionDialog.show();
            }
        }
    }

    public final boolean isCacheAvailable() {
        // Counts launches against the free server quota. An unset value (-1) returns false without
        // writing anything. Otherwise the count is increased and stored, and the result is true
        // while it stays below getServerFree. For example, stored 2 with quota 5 becomes 3 and
        // returns true, while stored 4 becomes 5 and returns false.
        int fetchFreeCount = ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLeve40", -1);
        LogUtils.info("SplashActivity", "cacheAvailable: last fetchFreeCount = " + fetchFreeCount);
        if(fetchFreeCount==-1) {
            return false;
        }else{
            fetchFreeCount++;
            LogUtils.info("SplashActivity", "cacheAvailable: save fetchFreeCount = " + fetchFreeCount);
            ObfuscatedPrefs.writeObfuscatedInt("WarnLeve40", fetchFreeCount);
            long freeCount = RemoteConfigManager.getServerFree();
            LogUtils.info("SplashActivity", "cacheAvailable: configured freeServerCount = " + freeCount);
            return fetchFreeCount<freeCount;
        }
    }

    public void checkNetwork(final Activity activity) {
        LogUtils.info("SplashActivity", "Check if the network is OK"+" start check...");
        // Sends a test string through GoogleTranslateUtil and passes its result code and message
        // to showNetworkIssueDialog.
        new GoogleTranslateUtil().getTranslateUrl(
                activity,
                "Check if the network is OK",
                (result, message) -> showNetworkIssueDialog(activity, result, message));
    }

    public final void showNetworkIssueDialog(Activity activity, int result,  String message) {
        LogUtils.info("SplashActivity", "GoogleTranslateUtil state:"+result+", result:"+message);
        // Only result 0 shows the dialog. Its button dismisses the dialog and finishes this
        // activity.
        if(result == 0){
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_net_issue);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView tvInfo = (TextView) dialog.findViewById(R.id.dialog_issue_info);
            tvInfo.setText(getString(R.string.network_issue_explain, getString(R.string.app_name), getString(R.string.app_name))+"support@app.example");
            linkifyUrls(tvInfo);
            dialog.findViewById(R.id.dialog_issue_btn).setOnClickListener(view -> onNetworkIssueButton(dialog, view));
            if(!activity.isFinishing()){
                dialog.show();
            }
        }
    }

    public final void onNetworkIssueButton(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    /**
     * A Spannable text keeps only its links, each URLSpan replaced by a UrlClickSpan over the same
     * range, and every other span is dropped. Text that is not Spannable is set again with no
     * spans at all.
     */
    public final void linkifyUrls(TextView tvStatus) {
        CharSequence currentText = tvStatus.getText();
        if (currentText instanceof Spannable) {
            // Get the spans for the current text
            int end = currentText.length();
            Spannable spannable = (Spannable) currentText;
            URLSpan[] old = spannable.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(currentText);
            spannableBuilder.clearSpans();
            for (URLSpan span : old) {
                UrlClickSpan spanC = new UrlClickSpan(span.getURL());
                spannableBuilder.setSpan(spanC, spannable.getSpanStart(span),
                        spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvStatus.setText(spannableBuilder);
        } else {
            SpannableStringBuilder spannableBuilder =
                    new SpannableStringBuilder(currentText);
            spannableBuilder.clearSpans();
            tvStatus.setText(spannableBuilder);
        }
    }

}
