package com.dalsabex.damonps2.emu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.common.MyUpdateActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import unnamed.AdBox;
import unnamed.RemoteConfigManager;
import unnamed.AppConfig;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;
import unnamed.UserSession;
import unnamed.ScreenRecorder;
import unnamed.AppUtils2;
import unnamed.RemoteCoinManager;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {

    public TextView debugText;
    public TextView debugModeText;
    public ImageView bit17ClearIcon;
    public int iopCyclePreset;
    public Runnable pendingAction;
    public RemoteCoinManager coinNotifier;
    public TextView settingsToggleView;
    public TextView debugGSSkipDrawText;
    public TextView debugGSSkipDrawDisableAutoText;
    public TextView debugGSSkipDrawDisableOnText;
    public TextView debugVUCycleSteal1Text;
    public TextView coinTextView;
    public TextView coinStatusTextView;
    public TextView detailText;
    public TextView infoView;
    public TextView coinCountLabel;
    public TextView buttonLabelView;
    public CountDownTimer recordCountdownTimer;
    public boolean captureScreenshot;
    public TextView buttonHintView;
    public TextView centerHintLabel;
    public final String logTag2 = className;
    public boolean buttonsVisible = true;
    public boolean emuRestartPending = false;
    public boolean resumable = true;
    public int menuStep = 0;
    public int coinsPaid = 0;
    public boolean inputBlocked = false;
    public boolean dialogShowing = false;
    public boolean adLoaded = false;
    public boolean controlsShown = false;
    public int lastSlot = -1;
    public boolean coinPromptEnabled = true;

    public final void showFileRetiredDialog(boolean isSaveState, String message) {
        // An empty message skips logging and tracking, but the dialog is still shown.
        if (!message.isEmpty()) {
            LogUtil.logError(logTag2, "ShowDialog_FileRetired: msg=" + message);

            // 发送统计数据
            Ps2Tracker.saveKeyValue(context, "upgrade", message);
        }

        // A pending restart is dropped here. productHelper is cancelled and the skip is announced.
        if (emuRestartPending) {
            emuRestartPending = false;
            productHelper.cancel();
            AppUtils2.showShortToast(getString(R.string.loadStateSkip));
        }

        // 准备消息内容
        String showMsg = "";
        if (isSaveState) {
            showMsg += getString(R.string.SaveStateIsRetired0);
            showMsg += "\n\n";
            showMsg += String.format(getString(R.string.PleaseUpgradeToLatest), getString(R.string.app_name));
            showMsg += "\n\n";
            showMsg += getString(R.string.SaveStateIsRetired1);
        } else {
            showMsg += getString(R.string.MemoryCardIsRetired0);
            showMsg += "\n\n";
            showMsg += String.format(getString(R.string.PleaseUpgradeToLatest), getString(R.string.app_name));
            showMsg += "\n\n";
            showMsg += getString(R.string.MemoryCardIsRetired1);
        }

        // 准备消息窗口
        AlertDialog.Builder builder = new AlertDialog.Builder(EmuActivity.this, R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.drawable.ic_upgrade_48);// 设置标题的图标
        builder.setTitle(R.string.PleaseUpgrade); // 设置对话框的标题
        builder.setMessage(showMsg); // 设置对话框显示的内容

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);

        // 设置正面按钮
        builder.setPositiveButton(R.string.string_upgrade, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                //发送统计数据
                Ps2Tracker.saveKeyValue(EmuActivity.getTimerContext(EmuActivity.this), "click", "clickFileRetireDialog_upgrade");

                // 在线升级
                if (AppConfig.isDemoBuild()) {
                    // Demo builds upgrade through the store page instead of the in-app updater.
                    AppUtils2.openGooglePlay(EmuActivity.this, EmuActivity.this.getPackageName());
                } else {
                    // When createIntent returns null, the click does nothing beyond the tracking
                    // call.
                    Intent intent = MyUpdateActivity.createIntent((Activity) EmuActivity.getActivityContext2(EmuActivity.this), 254);
                    if (null != intent) {
                        EmuActivity.this.startActivityForResult(intent, 135);
                    }
                }
            }
        });
        // 设置反面按钮

        builder.setNegativeButton(R.string.string_ignore, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                //发送统计数据
                Ps2Tracker.saveKeyValue(EmuActivity.getInputContext(EmuActivity.this), "click", "clickFileRetireDialog_ignore");
            }
        });
        builder.show();
    }

    // 执行中断继续操作
    // （处理暂停/恢复模拟器事件）
    public void toggleSuspendResume() {
        LogUtil.logError("onGamePauseBack", "SuspendResumeEmu");

        // inputBlocked doubles as the paused flag. EmuJni.onBack is called in both branches, so
        // each call flips the emulator state and the flag must be flipped with it.
        if (inputBlocked){

            // 如果参数发生变化，则重新加载参数设定
            if (MyApp.getDataStore().getInt("WarnLeve37", 32) == 64) {
                LogUtil.logDebug("ScaleAllButtons", "BaseActivity :: AESPREFKEY_EMU_CONFIG_UPDATE 64");
                final long edu1 = System.currentTimeMillis();
                loadControlSettings();
                LogUtil.logDebug(logTag2, "ScaleAllButtons 耗时统计1 SpendTime(ms)=" + (System.currentTimeMillis() - edu1));

                setControlButtonsVisibility(buttonsVisible ? View.VISIBLE : View.INVISIBLE);
                refreshTouchControlButtons();

                updateStickyButtons();

                // 应用更新
                applyControlUpdate();

                // 延迟刷新
                final EmuActivity activity = this;
                // The HUD refresh is delayed 600 ms so it runs after the control update above.
                messageHandler.postDelayed(activity::refreshHudOnResume, 600);

                // 统计数据
                LogUtil.logDebug(logTag2, "ScaleAllButtons 耗时统计2 SpendTime(ms)=" + (System.currentTimeMillis() - edu1));

                // 自动重置标识
                MyApp.getDataStore().putInt("WarnLeve37", 0);
            }

            hideSlotLabels();

            resumable = true;

            refreshOverlayVisibility();

            // The full view refresh runs only when both flags are set. It clears captureScreenshot
            // so it happens once.
            if (captureScreenshot  && controlsShown) {
                captureScreenshot = false;

                // 刷新所有视图
                refreshAllViews();

                setDigitButtonsVisibility(settingsToggleView.getVisibility());
            }

            // A pending restart resumes at once, skipping the coin and ad checks.
            if (emuRestartPending) {
                inputBlocked = false;

                EmuJni.onBack();

                // The recorder is told after the flag changes so it gets the new paused state.
                ScreenRecorder.getInstance().updatePaused(inputBlocked);
                return;
            }

            // GamePauseBack 要求显示广告
            if ((!AppConfig.isSpecialBuild() || !UserSession.isLicenseOk()) && (1 == RemoteConfigManager.getAdGamePauseBack())) {

                if (!UserSession.isPremium()) {

                    // Only when the platform id reaches the threshold is resume paid with coins
                    // instead of an ad. With too few coins the notifier shows the cost and the
                    // method returns, so inputBlocked stays true and the emulator stays paused.
                    if(getPlatformId() >= coinThreshold && coinPromptEnabled) {

                        // 币数不够时提示
                        int coin_count = UserSession.getLocalCoin();
                        if (coin_count < coinThreshold) {
                            coinNotifier.show("-" + coinThreshold, 6);
                            return;
                        }

                        addLocalCoin(-coinThreshold);
                        inputBlocked = false;

                        EmuJni.onBack();

                        ScreenRecorder.getInstance().updatePaused(inputBlocked);
                        return;
                    }

                    //显示广告 - 恢复
                    if (null != adManager && adManager.isLoaded()) {
                        showPauseBack(4);
                        LogUtil.logError("onGamePauseBack", "showCoinDialog 4");
                        return;
                    }

                    // 广告未加载，记录后让用户继续
                    LogUtil.logInfo("onGamePauseBack", "需要显示广告，但是未加载成功4");
                }

                inputBlocked = false;

                EmuJni.onBack();

                ScreenRecorder.getInstance().updatePaused(inputBlocked);
                return;
            }

            inputBlocked = false;

            EmuJni.onBack();

            ScreenRecorder.getInstance().updatePaused(inputBlocked);
            return;
        }

        // Pause path: block input first, then pause the emulator and recorder, then show the save
        // slots.
        inputBlocked = true;

        EmuJni.onBack();

        ScreenRecorder.getInstance().updatePaused(inputBlocked);

        LogUtil.logError("xxx2", "SuspendResumeEmu: showSlots()");
        showSaveSlots();

        LogUtil.logError("xxx2", "SuspendResumeEmu: done()");
        hideHintLabels();
    }
}
