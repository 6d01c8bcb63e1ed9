/*
 * Shows a full-screen splash ad from the com.qq.e SDK in one of two modes, chosen by whether the
 * AdPointName extra is absent (null). At app launch (no extra) it continues to MainActivity. When
 * started for a result, it returns AdResult the same way the reward activity does. onCreate loads
 * the ad at once below API 30 or when all-files access is granted. Otherwise checkPermissions
 * shows a custom dialog for storage and phone access, and onRequestPermissionsResult then loads,
 * asks again, or sends the user to settings. The SplashADListener callbacks record analytics and
 * set MyApp.splashAdResult. Dismissal exits through proceedAfterAd, which uses hasResumed so the
 * exit waits until the activity is in the foreground.
 */
package com.dalsabex.damonps2.GDT;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdCallback;
import unnamed.AdStatReporter;
import unnamed.AdSwitch;
import unnamed.AnalyticsTracker;
import unnamed.BuildFlags;
import unnamed.Logger;
import unnamed.ObfuscatedPrefs;
import unnamed.StringUtils2;

/**
 * Acts as its own SplashADListener, so every ad callback below runs on this instance.
 */
public class MyAdSplash_QQActivity extends Activity implements SplashADListener {
    /**
     * A two-step handshake shared by onPause, onResume and proceedAfterAd. onPause clears it. A
     * dismissal while paused only sets it, and the next onResume then sees it set and exits.
     */
    public boolean hasResumed = false;
    public ImageView splashHolder;
    public TextView skipView;
    public ViewGroup splashContainer;
    /**
     * Created by loadSplashAd; onADLoaded reads its eCPM level, so it is set before the SDK
     * reports a load.
     */
    public SplashAD splashAd;

    /**
     * Null when the launching intent has no AdPointName extra, which selects launch mode
     * throughout the class.
     */
    public String adPointName = "";
    public String positionId;
    public Context context;

    public String appId = BuildFlags.getAdAppId();
    /**
     * Stamped in requestMissingPermissions just before the system prompt, so
     * onRequestPermissionsResult can measure how long the prompt stayed open.
     */
    public long permissionRequestTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_gdt);
        this.context = this;
        AnalyticsTracker.stop(this);
        this.adPointName = getIntent().getStringExtra("AdPointName");
        this.positionId = getIntent().getStringExtra("ID");
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity: create, mAdPointName=" + this.adPointName);
        this.splashContainer = findViewById(R.id.splash_container);
        this.skipView = findViewById(R.id.skip_view);
        this.splashHolder = findViewById(R.id.splash_holder);

        if (StringUtils2.isCurrentLanguage("zh")) {
            ((ImageView) findViewById(R.id.app_logo)).setImageResource(R.drawable.gdt_splash_logo_cn);
        }

        // need_logo defaults to true, so the logo stays visible unless the caller passes false.
        if (!getIntent().getBooleanExtra("need_logo", true)) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        // On API 30 and later, the ad loads here only if all-files access is already granted;
        // otherwise the permission flow decides when it loads.
        if (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager()) {
            loadSplashAd(this, this.splashContainer, this.skipView, this.appId, this.positionId, this, 0);
        } else {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        long elapsed = System.currentTimeMillis() - this.permissionRequestTime;
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity: onRequestPermissionResult: time=" + elapsed);
        // Loading needs request code 1024 plus both storage and phone granted (0 is
        // PERMISSION_GRANTED); location is not required here.
        if (requestCode != 1024 || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0 || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != 0) {
            // A denial returned this fast means the system no longer shows the prompt
            if (elapsed < 400) {
                // Lists only the permissions still denied (-1 is PERMISSION_DENIED). For example,
                // with storage granted and phone denied, the toast holds the title line and the
                // phone line.
                StringBuilder sb = new StringBuilder((String.format(getString(R.string.permission_dialog_title), new Object[]{getString(R.string.app_name)}) + ":"));
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                    sb.append("\n").append(getString(R.string.permission_dialog_storage));
                }
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == -1) {
                    sb.append("\n").append(getString(R.string.permission_dialog_phone));
                }
                StringUtils2.showToastText(sb.toString());
                // The activity finishes without calling setResult, so a caller gets
                // RESULT_CANCELED and handleActivityResult ignores the reply.
                StringUtils2.openAppSettings(this);
                finish();
                return;
            }
            // A slower denial means the user saw the prompt, so the explanation dialog is shown
            // again.
            checkPermissions();
        } else {
            loadSplashAd(this, this.splashContainer, this.skipView, this.appId, this.positionId, this, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.reportGame(this, "MyAdSplash_QQActivity");
        // Cleared so that a dismissal arriving while paused defers the exit to the next onResume.
        this.hasResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity: onResume");
        AnalyticsTracker.showDialog(this, "ScreenSplash", null);
        AnalyticsTracker.ignore(this, "MyAdSplash_QQActivity");
        // Runs only on a resume that follows a pause in which the ad was dismissed; on the first
        // resume after onCreate the flag is still false.
        if (this.hasResumed) {
            proceedAfterAd();
        }
        this.hasResumed = true;
    }

    public final void finishWithResult(boolean adIsOK) {
        Intent intent = new Intent();
        intent.putExtra("AdResult", adIsOK);
        intent.putExtra("AdPointName", this.adPointName);
        setResult(-1, intent);
        finish();
    }

    public static void recheckPermissions(MyAdSplash_QQActivity activity) {
        activity.checkPermissions();
    }

    /**
     * Same decoding as the reward activity's, but for request code 127. It uses ad style 1 and
     * stores the outcome in MyApp.splashAdResult.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, AdCallback adListener) {
        if (requestCode == 127 && resultCode == -1) {
            boolean adResult = data.getBooleanExtra("AdResult", false);
            String adPointName = data.getStringExtra("AdPointName");
            Logger.logError("GDT_AD", "MyAdSplash_QQActivity: checkActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", AdPointName=" + adPointName + ", AdResult=" + adResult);
            if (adResult) {
                MyApp.splashAdResult = true;
                adListener.onAdEvent(adPointName, 1);
                adListener.onAdError(adPointName, 1, true);
                return;
            }
            MyApp.splashAdResult = false;
            StringUtils2.showToastResDuration(R.string.reward_not_available);
            adListener.onAdError(adPointName, 1, false);
        }
    }

    public static Intent createIntent(Context context, String adPointName, String id) {
        Intent intent = new Intent(context, MyAdSplash_QQActivity.class);
        intent.putExtra("AdPointName", adPointName);
        intent.putExtra("ID", id);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so BACK does not close the activity while the ad is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects whichever of the three permissions are missing. The dialog appears only if storage
     * or phone is among them. For example, with only ACCESS_FINE_LOCATION missing the list has one
     * entry, neither branch condition matches, and the ad loads without asking.
     */
    public final void checkPermissions() {
        List<String> perms = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Logger.logError("GDT_AD", "MyAdSplash_QQActivity: no access WRITE_EXTERNAL_STORAGE");
        }
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != 0) {
            perms.add(Manifest.permission.READ_PHONE_STATE);
            Logger.logError("GDT_AD", "MyAdSplash_QQActivity: no access READ_PHONE_STATE");
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
            Logger.logError("GDT_AD", "MyAdSplash_QQActivity: no access ACCESS_FINE_LOCATION");
        }
        if (perms.size() == 0) {
            loadSplashAd(this, this.splashContainer, this.skipView, this.appId, this.positionId, this, 0);
        } else if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_permission);
            // ColorDrawable(0) is fully transparent, so only the dialog layout itself is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Not cancelable, so the dialog closes only through its open or close buttons.
            dialog.setCancelable(false);
            if (MyApp.getDataStore().getInt("WarnLeve22", 0) == 1) {
                dialog.findViewById(R.id.dialog_permission_check_layout).setVisibility(View.GONE);
            }
            // Each permission row stays visible only if that permission is still missing.
            if (!perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                dialog.findViewById(R.id.permission_dialog_storage_layout).setVisibility(View.GONE);
            }
            if (!perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                dialog.findViewById(R.id.permission_dialog_phone_layout).setVisibility(View.GONE);
            }
            // Hides the later option, leaving open and close as the only exits.
            dialog.findViewById(R.id.permission_dialog_authorize_later).setVisibility(View.GONE);
            ((Button) dialog.findViewById(R.id.permission_dialog_buttonOpen)).setOnClickListener(view -> requestMissingPermissions(perms, dialog, view));
                // Closing asks for confirmation. Yes finishes the activity without a result. No
                // runs checkPermissions again, which rebuilds the dialog from the permissions
                // still missing at that moment.
                dialog.findViewById(R.id.permission_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyAdSplash_QQActivity.this, R.style.MySimpleAlertDialogStyle);
                        builder.setIcon(R.mipmap.ic_exit);
                        builder.setTitle(R.string.string_exit);
                        builder.setMessage(R.string.permission_dialog_close);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                MyAdSplash_QQActivity.this.finish();
                            }
                        });
                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                recheckPermissions(MyAdSplash_QQActivity.this);
                            }
                        });
                        builder.show();
                    }
                });
                dialog.show();
        } else {
            loadSplashAd(this, this.splashContainer, this.skipView, this.appId, this.positionId, this, 0);
        }
    }

    /**
     * Requests every missing permission, location included, under code 1024, which
     * onRequestPermissionsResult checks for.
     */
    public final void requestMissingPermissions(List<String> perms, Dialog dialog, View view) {
        this.permissionRequestTime = System.currentTimeMillis();
        String[] missingPermissions = new String[perms.size()];
        perms.toArray(missingPermissions);
        requestPermissions(missingPermissions, 1024);
        dialog.dismiss();
    }

    public final void loadSplashAd(Activity activity, ViewGroup splashContainer, View skipView, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The skip view is hidden; skipping is left to the SDK's own full-screen ad.
        skipView.setVisibility(View.GONE);
        // Only launch mode can skip the ad. In result mode the method always goes on to build the
        // SplashAD.
        if (this.adPointName == null) {
            int warnLevel = ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLevel0", 0);
            boolean isEnabled = AdSwitch.isEnabled(this);
            // With ads switched off, the launch is recorded as shown and successful before moving
            // on.
            if (!isEnabled) {
                MyApp.adShownState = 1;
                MyApp.splashAdResult = true;
            }
            // The WarnLevel0 flag is reset to 0 before the delayed jump, so the skip it triggers
            // does not repeat on the next launch unless something sets it to 1 again.
            if (warnLevel == 1 || !isEnabled) {
                ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 0);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MyAdSplash_QQActivity.this.startActivity(new Intent(MyAdSplash_QQActivity.this, MainActivity.class));
                        MyAdSplash_QQActivity.this.finish();
                        // Cancelling ends the timer's thread after its single 1000 ms run.
                        timer.cancel();
                    }
                }, 1000);
                return;
            }
        }
        this.splashAd = new SplashAD(activity, posId, adListener, fetchDelay);
        this.splashAd.showFullScreenAd(splashContainer);
        // The reward callback only logs the transId entry of the map it receives.
        this.splashAd.setRewardListener(map -> Logger.logError("GDT_AD", "onReward " + map.get("transId")));
        AnalyticsTracker.saveKeyValue(this.context, "AdRawData", "QQ_Inter_SplashAd_request");
    }

    /**
     * Called from onADDismissed and from onResume. If the activity is in the foreground it leaves
     * now; otherwise it sets hasResumed so that the next onResume does.
     */
    public final void proceedAfterAd() {
        if (this.hasResumed) {
            if (this.adPointName == null) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                // In result mode a dismissal always reports success, whether or not onADPresent
                // ran.
                finishWithResult(true);
            }
            return;
        }
        this.hasResumed = true;
    }

    @Override
    public void onADClicked() {
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity : SplashADClicked");
        AnalyticsTracker.saveKeyValue(this.context, "AdTable1", "QQ_Inter_SplashAd_click");
        AnalyticsTracker.saveKeyValue(this.context, "AdRawData", "QQ_Inter_SplashAd_onADClicked");
        // Records 6 under WarnLevel6, the same key the reward activity sets to 7.
        MyApp.getDataStore().putInt("WarnLevel6", 6);
    }

    @Override
    public void onADDismissed() {
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity: SplashADDismissed");
        AnalyticsTracker.saveKeyValue(this.context, "AdRawData", "QQ_Inter_SplashAd_onADDismissed");
        proceedAfterAd();
    }

    @Override
    public void onADExposure() {
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity:SplashADExposure");
        AnalyticsTracker.saveKeyValue(this.context, "AdRawData", "QQ_Inter_SplashAd_onADExposure");
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public void onADLoaded(long expireTimestamp) {
        Logger.logWarning("SplashAD", "MyAdSplash_QQActivity::onADLoaded() SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + this.splashAd.getECPMLevel());
    }

    @Override
    public void onADPresent() {
        AdStatReporter.recordStatsFields(this.adPointName, "qq_splash", "2", "");
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity: SplashADPresent");
        // The placeholder image is hidden once the ad is drawn, so it no longer covers the ad.
        this.splashHolder.setVisibility(View.INVISIBLE);
        MyApp.adShownState = 1;
        // Success is recorded at presentation, before dismissal, so MyApp.splashAdResult is
        // already true while the ad is on screen.
        MyApp.splashAdResult = true;
        AnalyticsTracker.saveKeyValue(this.context, "AdShow", "QQ_Inter_SplashAd_ShowOK");
        AnalyticsTracker.saveKeyValue(this.context, "AD_Show_GDT", "QQ_Inter_SplashAd_show");
        AnalyticsTracker.saveKeyValue(this.context, "AdRawData", "QQ_Inter_SplashAd_onADPresent");
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public void onADTick(long millisUntilFinished) {
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity:SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onNoAD(AdError adError) {
        // The error code is folded into the analytics keys; for example, code 7 yields
        // QQ_Inter_SplashAd_ShowFail_ErrorCode7 and QQ_Inter_SplashAd_onNoAD_7.
        AdStatReporter.recordStatsFields(this.adPointName, "qq_splash", "0", String.valueOf(adError.getErrorCode()));
        Logger.logError("GDT_AD", "MyAdSplash_QQActivity: LoadSplashADFail, " + String.format("eCode=%d, errorMsg=%s", new Object[]{Integer.valueOf(adError.getErrorCode()), adError.getErrorMsg()}));
        AnalyticsTracker.saveKeyValue(this.context, "AD_NoFill", String.format("QQ_Inter_SplashAd_ShowFail_ErrorCode%d", new Object[]{Integer.valueOf(adError.getErrorCode())}));
        AnalyticsTracker.saveKeyValue(this.context, "AdRawData", String.format("QQ_Inter_SplashAd_onNoAD_%d", new Object[]{Integer.valueOf(adError.getErrorCode())}));
        MyApp.splashAdResult = false;
        // With no fill, launch mode still continues to MainActivity, while result mode returns a
        // false result to the caller.
        if (this.adPointName == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        finishWithResult(false);
    }
}
