package com.dalsabex.damonps2.emu;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyCrash;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;
import java.util.Date;
import unnamed.AdBox;
import unnamed.GameDbModel;
import unnamed.AdEventListener;
import unnamed.PlayRecord;
import unnamed.PlayRecordStore;
import unnamed.AppConfig;
import unnamed.EmuHackConfig;
import unnamed.DebugMenu;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;
import unnamed.UserSession;
import unnamed.AppUtils2;
import unnamed.DegradeChecker;
import unnamed.DamonFile;
import unnamed.RsaUtils;
import unnamed.ScreenRecorder;
import unnamed.ObfuscatedPrefs;
import unnamed.RemoteCoinManager;
import unnamed.PrefReader;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    public static boolean biosPathChanged = false;
    public ImageView bit15SetIcon;
    public boolean connectedFlag = false;
    public boolean debugEnabled = false;
    public TextView debugFastestFramerateText;
    public TextView debugGSDrawBatchAutoText;
    public View debugGSPassBatchSwitch;
    public LinearLayout debugRotationLayout;
    public TextView debugRotationNameText;
    public LinearLayout debugTouchControlsLayout;
    public LinearLayout debugTouchStickyLayout;
    public TextView debugTryFixGhostAutoText;
    public boolean emuRestartPending = false;
    public AdEventListener audioOutput;
    public RemoteCoinManager coinNotifier;
    public boolean comboKey3Enabled = false;
    public TextView coinStatusTextView;
    public ImageView bit9SetIcon;
    public DebugMenu cheatHelper;
    public RemoteCoinManager.RemoteCoinCallback displayCallback;
    public TextView logoText;
    public int frameCounter;
    public int eeCyclePreset;
    public int iopCyclePreset;
    public int resolutionScale;
    public int lastTouchX;
    public int frameSkipSetting;
    public int cursorX;
    public int cursorY;
    public int clickCount;
    public int gsAntialiasSetting;
    public int menuIndex;
    public int controllerPort;
    public int defaultPadIndex;
    public int maxSlots;
    public int columnCount;
    public int playerTwoControllerId;

    public boolean hasNavigationBar;
    public RelativeLayout rootLayout;
    public boolean devInfoVisible = false;
    public boolean devExtraInfoVisible = false;
    public TextView centerHintLabel;
    public TextView infoView;
    public TextView coinLabel;
    public ImageView closeView;
    public ImageView fullscreenIcon;
    public int currentSlot2 = 0;
    public int menuStep = 0;
    public boolean inputBlocked = false;
    public boolean coinPromptEnabled = true;
    public int lastCoinCount;
    public View countdownOverlayView;
    public Rect buttonRectC;
    public TextView coinCountLabel;
    public TextView debugModeText;
    public CountDownTimer recordCountdownTimer;

    /**
     * The timer is cancelled on every call. The label and icon are reset only when shouldReset is
     * true; 8 is View.GONE.
     */
    public final void resetRecordButton(boolean shouldReset) {
        CountDownTimer timer = this.recordCountdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (shouldReset) {
            this.infoView.setText(R.string.screenrecord_share);
            this.fullscreenIcon.setVisibility(8);
        }
    }

    /**
     * Copies each memory card to its backup location. A card whose source is missing is skipped. A
     * failure on card 1 is only printed, so card 2 is still attempted.
     */
    public void syncSaveFiles() {
        DamonFile source1 = new DamonFile(MyApp.getMemoryCard01Path());
        DamonFile source2 = new DamonFile(MyApp.getMemoryCard02Path());
        DamonFile backup1 = new DamonFile(MyApp.getMemoryCard01Full());
        DamonFile backup2 = new DamonFile(MyApp.getMemoryCard02Full());
        // An existing backup is renamed first, and the handle is rebuilt so the copy targets the
        // original backup path.
        if (source1.exists()) {
            if (backup1.exists()) {
                renameBackupFile(backup1);
                backup1 = new DamonFile(MyApp.getMemoryCard01Full());
            }
            try {
                // Legacy storage access copies through File. Otherwise a content-URI copy is used
                // above API 28. At API 28 or below without legacy access, nothing is copied.
                if (AppUtils2.hasExternalStorageLegacyAccess()) {
                    AppUtils2.copyFile(source1.file, backup1.file, 4096);
                } else if (Build.VERSION.SDK_INT > 28) {
                    ((MyApp) MyApp.getContext()).getDamonFileFactory().copyContentUri(source1.path, backup1.path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (source2.exists()) {
            if (backup2.exists()) {
                renameBackupFile(backup2);
                backup2 = new DamonFile(MyApp.getMemoryCard02Full());
            }
            try {
                if (AppUtils2.hasExternalStorageLegacyAccess()) {
                    AppUtils2.copyFile(source2.file, backup2.file, 4096);
                } else if (Build.VERSION.SDK_INT > 28) {
                    ((MyApp) MyApp.getContext()).getDamonFileFactory().copyContentUri(source2.path, backup2.path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Writes a 4-byte little-endian length followed by the string's chars.
    public final void writeLengthPrefixedString(char[] buffer, int offset, String src) {
        // The length prefix is four chars, low byte first, each holding 0 to 255. For example, a
        // 5-char string writes 5, 0, 0, 0 and then the chars from offset+4. The buffer needs
        // offset+4+length slots, and a null src throws before anything is written.
        char[] chars = src.toCharArray();
        LogUtil.logError("xxx","length=" + chars.length + ", src=" + src);
        int len = chars.length;
        buffer[offset] = (char) (len & 255);
        buffer[offset + 1] = (char) ((len >> 8) & 255);
        buffer[offset + 2] = (char) ((len >> 16) & 255);
        buffer[offset + 3] = (char) ((len >> 24) & 255);
        System.arraycopy(chars, 0, buffer, offset + 4, chars.length);
    }

    /**
     * Built lazily once and cached, so every caller gets the same callback instance.
     */
    public RemoteCoinManager.RemoteCoinCallback getRemoteCoinListener() {
        if (this.displayCallback == null) {
            this.displayCallback = new RemoteCoinManager.RemoteCoinCallback() {
                @Override
                public void onRemoteCoinAddSuccess(int type, String coinStr) {
                    LogUtil.logError("xxx7", "onRemoteCoinAddSuccess: type=" + type + ", amount=" + coinStr);
                    Ps2Tracker.saveKeyValue(EmuActivity.getNetContext(EmuActivity.this), "RemoteCoin", "success");
                    // A non-numeric coinStr throws NumberFormatException before any type handling
                    // runs. A negative amount is reported as its magnitude, so "-5" is reported as
                    // "5".
                    int amount = Integer.parseInt(coinStr);
                    if (amount >= 0) {
                        Ps2Tracker.reportPair(EmuActivity.this, coinStr, "1");
                    } else {
                        Ps2Tracker.reportWithExtra(EmuActivity.this, "coin", "1", String.valueOf(Integer.parseInt(coinStr) * -1));
                    }
                    // Type 6 disables touch and calls onBack. Type 8 does nothing further. Type 9
                    // returns before ad loading. All other types reload the ad when shouldShowAd
                    // is false, and types 2 and 3 then do extra work.
                    if (type == 6) {
                        EmuActivity.setTouchEnabled(EmuActivity.this, false);
                        EmuJni.onBack();
                        ScreenRecorder.getInstance().updatePaused(EmuActivity.isPaused(EmuActivity.this));
                    } else if (type != 8) {
                        if (type == 9) {
                            LogUtil.logInfo("添加存档 扣币", "添加存档 扣币");
                            return;
                        }
                        if (!EmuActivity.this.shouldShowAd()) {
                            AdBox adBox = EmuActivity.this.adManager;
                            if (adBox != null) {
                                adBox.load();
                            }
                        }
                        if (type == 2) {
                            EmuActivity emuActivity = EmuActivity.this;
                            EmuActivity.updateResetState(emuActivity, EmuActivity.getCurrentSlot(emuActivity));
                        } else if (type == 3) {
                            EmuActivity.syncCloud(EmuActivity.this);
                            EmuActivity.resetOverlay(EmuActivity.this);
                        }
                    }
                }

                @Override
                public void onRemoteCoinErrorDialogShow(int type) {
                    LogUtil.logError("xxx7", "onRemoteCoinErrorDialogShow: type=" + type);
                    Ps2Tracker.saveKeyValue(EmuActivity.getViewContext(EmuActivity.this), "RemoteCoin", "fail");
                    // Only type 3 acts here, and only while the emulator is not paused.
                    if (type == 3 && !EmuActivity.isPaused(EmuActivity.this)) {
                        EmuActivity.setTouchEnabled(EmuActivity.this, true);
                        EmuJni.onBack();
                        ScreenRecorder.getInstance().updatePaused(EmuActivity.isPaused(EmuActivity.this));
                    }
                }

                @Override
                public void onRemoteCoinErrorDialogClick(int type) {
                    LogUtil.logError("xxx7", "onRemoteCoinErrorDialogClick: type=" + type);
                    // The coin prompt is disabled while the click is handled and re-enabled at the
                    // end. An exception in a branch leaves it disabled.
                    EmuActivity.this.coinPromptEnabled = false;
                    if (type == 2) {
                        // Only a positive value is credited as local coins.
                        int leftRetryCount = UserSession.getErrorLevel(4);
                        if (leftRetryCount > 0) {
                            EmuActivity.this.addLocalCoin(leftRetryCount);
                        }
                        EmuActivity emuActivity = EmuActivity.this;
                        EmuActivity.setOverlayAlpha(emuActivity, EmuActivity.getCurrentSlot(emuActivity));
                    } else if (type == 3) {
                        EmuActivity.hideMessage(EmuActivity.this);
                        if (EmuActivity.isPaused(EmuActivity.this)) {
                            EmuActivity.setTouchEnabled(EmuActivity.this, false);
                            EmuJni.onBack();
                            ScreenRecorder.getInstance().updatePaused(EmuActivity.isPaused(EmuActivity.this));
                        }
                    } else if (type == 6) {
                        EmuActivity.this.toggleSuspendResume();
                    } else if (type == 8) {
                        EmuActivity.hideOverlay(EmuActivity.this);
                    }
                    EmuActivity.this.coinPromptEnabled = true;
                }
            };
        }
        return this.displayCallback;
    }

    public final void loadStateFromIntent() {
        Intent intent = getIntent();
        // delete_state defaults to true when the extra is absent.
        boolean shouldLoadState = intent.getBooleanExtra("load_state", false);
        boolean shouldDeleteState = intent.getBooleanExtra("delete_state", true);
        if (shouldLoadState) {
            // The flag is cleared before loading, so a later call on the same intent does not load
            // again.
            intent.putExtra("load_state", false);
            // A slot of -1 means no slot was given, and nothing is loaded.
            int slot = intent.getIntExtra("load_slot", -1);
            if (slot != -1) {
                debugEnabled = true;
                productHelper.show(getString(R.string.debug_dialog_is_loading), true, null);
                // The load waits 5500 ms behind the loading dialog.
                messageHandler.postDelayed(() -> loadSlot(slot, shouldDeleteState), 5500);
            }
        }
    }

    /**
     * The slot saved here is written into load_state and load_slot, so loadStateFromIntent reads
     * back the same slot. The save is delayed 300 ms after the restarting dialog appears.
     */
    public void restartEmulator() {
        debugEnabled = true;
        setMenuState(4);
        emuRestartPending = true;
        productHelper.show(getString(R.string.debug_dialog_restarting_emu), true, null);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int loadSlot = EmuBaseActivity.secondaryRequestCode;
                EmuActivity.this.getIntent().putExtra("load_state", true);
                EmuActivity.this.getIntent().putExtra("load_slot", loadSlot);
                EmuJni.onSave(loadSlot);
                EmuActivity.showHint(EmuActivity.this);
            }
        }, 300);
    }

    public void showSaveMemoryCardDialog() {
        // Licensed or full-access users skip the dialog and finish straight away.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            finishLevel(false);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_save);
        builder.setTitle(getString(R.string.SaveMemoryCard_title, new Object[]{MyApp.sessionInfo.getGameName()}));
        builder.setMessage(getString(R.string.SaveMemoryCard_content, new Object[]{MyApp.sessionInfo.getGameName()}));
        builder.setPositiveButton(R.string.SaveMemoryCard_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EmuActivity.this.showAdDialog(1);
            }
        });
        builder.setNegativeButton(R.string.SaveMemoryCard_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining only clears the busy state; nothing is saved.
                EmuActivity.setBusy(EmuActivity.this, false);
            }
        });
        builder.show();
    }

    public final void applyLaunchSettings(Intent intent) {
        String biosPath = intent.getStringExtra("biosPath");
        String pref9Path = MyApp.getPref9Path();
        // "EnterBIOS" means boot the BIOS alone, so the BIOS path becomes the ROM path. The flag
        // is static, so it stays set for later instances.
        if (EmuBaseActivity.romPath.equals("EnterBIOS")) {
            EmuBaseActivity.romPath = biosPath;
            biosPathChanged = true;
        }
        int resetCounterCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 1);
        // This line must come after the "EnterBIOS" swap above. A BIOS-only boot then yields 1
        // here.
        int biosLoadFileCfg = EmuBaseActivity.romPath.equals(biosPath) ? 1 : 0;
        int eeLogCfg = AppUtils2.getPrefBoolean("enableEE", true) ? 1 : 0;
        int iopLogCfg = AppUtils2.getPrefBoolean("enableIOP", true) ? 1 : 0;
        int vu0LogCfg = AppUtils2.getPrefBoolean("enableVU", true) ? 1 : 0;
        int gifLogPathCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 19);
        int vifLogCfg = AppUtils2.getPrefBoolean("enableVIF", true) ? 1 : 0;
        this.eeCyclePreset = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 3);
        this.iopCyclePreset = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 4);
        this.lastTouchX = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 5);
        this.lastCoinCount = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 6);
        this.cursorX = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 7);
        this.frameSkipSetting = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 8);
        int frameSkipToleranceCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 9);
        // A stored value that is not an integer throws NumberFormatException here and aborts the
        // launch.
        this.menuIndex = Integer.parseInt(AppUtils2.getPrefString("TwoPlayersMode", "0"));
        int fastYUV2RGBCfg = AppUtils2.getPrefBoolean("fastYUV2RGB", true) ? 1 : 0;
        int syncOptCfg = EmuHackConfig.getAudioSyncMode(EmuBaseActivity.romSerialId);
        int disableAudioEffectCfg = AppUtils2.getPrefBoolean("AudioDisableEffect", true) ? 1 : 0;
        int muteAudioCfg = AppUtils2.getPrefBoolean("AudioMute", false) ? 1 : 0;
        this.frameCounter = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 30);
        resolutionScale = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 2);
        int enableMyQueueCfg = AppUtils2.getPrefBoolean("UseMyQueue", true) ? 1 : 0;
        int mtvuSizeCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 15);
        int grabEchoCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 16);
        int forceSkipWaitCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 17);
        int psXReplaceCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 18);
        this.cursorY = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 11);
        int cursorYFixCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 12);
        this.clickCount = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 13);
        this.gsAntialiasSetting = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 14);
        int gsPaletteCfg = EmuHackConfig.getGSPaletteHack(EmuBaseActivity.romSerialId);
        int softwareRendererHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 21);
        int gsExtraPrecCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 23);
        int fmvType1HackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 25);
        int provokingVertexHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 26);
        int mtvuOpt0Cfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 27);
        int mtvuOpt1Cfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 28);
        int mtvuOpt2Cfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 29);
        int gsHdrHackCfg = EmuHackConfig.getGSUseHDR(EmuBaseActivity.romSerialId);
        int gsCpuSpritesHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 31);
        int forcepostedfbplCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 32);
        int forceupscaledmsalignmentCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 33);
        int forcebakeryHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 34);
        // With notifyInputDevices set, mode 0 switches to mode 3 when two or more devices are
        // present. Without it, the saved mode is ignored and forced to 0.
        if (notifyInputDevices) {
            if (this.menuIndex == 0 && inputDeviceCount >= 2) {
                this.menuIndex = 3;
                AppUtils2.showToastText(getString(R.string.autoEnableTwoPlayersMode));
            }
        } else {
            this.menuIndex = 0;
        }
        AppUtils2.getPrefInt("GlEsVersion", 0);
        int playersMode = this.menuIndex;
        if (playersMode == 1 && inputDeviceCount >= 1) {
            this.controllerPort = 0;
            this.defaultPadIndex = 1;
            this.columnCount = 1;
        } else if (playersMode == 2 && inputDeviceCount >= 1) {
            this.controllerPort = 1;
            this.defaultPadIndex = 0;
            this.columnCount = 0;
        } else if (playersMode != 3 || inputDeviceCount < 2) {
            this.controllerPort = 0;
            this.defaultPadIndex = 0;
            this.columnCount = 0;
        } else {
            this.controllerPort = 0;
            this.defaultPadIndex = 0;
            this.columnCount = 1;
            this.maxSlots = ((Integer) inputDeviceIds.get(0)).intValue();
            this.playerTwoControllerId = ((Integer) inputDeviceIds.get(1)).intValue();
        }
        MyCrash.reset();
        MyCrash.biosPath = biosPath;
        MyCrash.romPath = EmuBaseActivity.romPath;
        String title = intent.getStringExtra("titleEN");
        String titleJP = intent.getStringExtra("titleJP");
        String titleCN = intent.getStringExtra("titleCN");
        int versionCode = ObfuscatedPrefs.readObfuscatedInt(intent.getStringExtra("drv"));
        LogUtil.logError("xxx8","dataRetireVersionCode=" + versionCode);
        sendMetaToEmulator(title, titleJP, titleCN, EmuBaseActivity.romSerialId, versionCode);
        // Failures in the play-count record are swallowed, so they never stop the launch.
        try {
            PlayRecord record = PlayRecordStore.getInstance(this.context).findBySerial(EmuBaseActivity.romSerialId);
            if (record != null) {
                record.playCount = record.playCount + 1;
                PlayRecordStore.getInstance(this.context).update(record);
            } else {
                // Paths starting with "damon_" are recorded as "PlayDrive" and all others as
                // "LocalStorage". The record starts at play count 1.
                PlayRecord playRecord = new PlayRecord(EmuBaseActivity.romSerialId, DamonFileFactory.getFileSize(EmuBaseActivity.romPath), getGameTitle(), EmuBaseActivity.romPath.startsWith("damon_") ? "PlayDrive" : "LocalStorage", DamonFileFactory.getFileName(biosPath), 1, new Date(), "" + UserSession.getId2());
                PlayRecordStore.getInstance(this.context).insert(playRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Launch configuration for the native emulator, encrypted before it is handed over.
        char[] configChars = new char[2816];
        // Fixed-layout launch buffer of 2816 chars, which is eleven 256-char blocks. Block 0 holds
        // single-value settings at fixed indexes, one value per char. Blocks 1 to 10 each hold one
        // length-prefixed string at offsets 256 to 2560. Indexes must stay as they are, because
        // the receiving side reads by position; unset slots stay 0.
        configChars[0] =  (char) Build.VERSION.SDK_INT;
        configChars[11] = (char) resetCounterCfg;
        configChars[12] = (char) biosLoadFileCfg;
        configChars[22] = (char) eeLogCfg;
        configChars[33] = (char) iopLogCfg;
        configChars[44] = (char) vu0LogCfg;
        configChars[55] = (char) gifLogPathCfg;
        configChars[56] = (char) vifLogCfg;
        configChars[57] = (char) this.eeCyclePreset;
        configChars[58] = (char) this.iopCyclePreset;
        configChars[59] = (char) this.lastTouchX;
        configChars[60] = (char) this.lastCoinCount;
        configChars[61] = (char) this.cursorX;
        configChars[62] = (char) this.frameSkipSetting;
        configChars[63] = (char) frameSkipToleranceCfg;
        configChars[64] = 0;
        configChars[77] = (char) fastYUV2RGBCfg;
        configChars[78] = 0;
        configChars[88] = (char) syncOptCfg;
        configChars[99] = (char) disableAudioEffectCfg;
        configChars[111] = (char) muteAudioCfg;
        configChars[132] = (char) this.frameCounter;
        configChars[133] = (char) resolutionScale;
        configChars[134] = (char) gsCpuSpritesHackCfg;
        configChars[135] = (char) forcepostedfbplCfg;
        configChars[136] = (char) forceupscaledmsalignmentCfg;
        configChars[144] = (char) enableMyQueueCfg;
        configChars[145] = 0;
        configChars[147] = (char) mtvuSizeCfg;
        configChars[148] = (char) grabEchoCfg;
        configChars[155] = (char) forceSkipWaitCfg;
        configChars[166] = (char) psXReplaceCfg;
        configChars[167] = (char) this.cursorY;
        configChars[168] = (char) cursorYFixCfg;
        configChars[169] = (char) this.clickCount;
        configChars[170] = (char) this.gsAntialiasSetting;
        configChars[171] = (char) gsPaletteCfg;
        boolean val175 = AppUtils2.getPrefBoolean("ShowDevInfo", false);
        this.devInfoVisible = val175;
        if (connectedFlag) {
            // The data-store flag can only turn the info overlay on, never off.
            this.devInfoVisible = val175 | MyApp.getDataStore().getBoolean("InfoLevel0", false);
        }
        configChars[175] = (char) (this.devInfoVisible ? 1 : 0);
        AppUtils2.getPrefBoolean("ShowDevExtraInfo", false);
        this.devExtraInfoVisible = false;//任何情况都隐藏
        configChars[177] = (char) ((UserSession.isLicenseOk() || UserSession.isFullAccess()) ? 1 : 0);
        // The two licence flags differ only in their second check, full access versus licensed.
        configChars[188] = (char) ((UserSession.isLicenseOk() || UserSession.isLicensed()) ? 1 : 0);
        // The int is split into four chars, low byte first, matching writeLengthPrefixedString.
        // For example, 258 becomes 2, 1, 0, 0 at indexes 200 to 203.
        configChars[200] = (char) (versionCode & 255);
        configChars[201] = (char) ((versionCode >> 8) & 255);
        configChars[202] = (char) ((versionCode >> 16) & 255);
        configChars[203] = (char) ((versionCode >> 24) & 255);
        configChars[210] = 12;
        configChars[211] = 1;
        configChars[212] = 0;
        configChars[213] = 0;
        // Paths recognised by GameDbModel.isDamonCache get 128 here; every other path gets 2.
        int maxReadUnit = GameDbModel.isDamonCache(EmuBaseActivity.romPath) ? 128 : 2;
        LogUtil.logError("xxx8","romPath=" + EmuBaseActivity.romPath);
        LogUtil.logError("xxx8","MaxReadUnit=" + maxReadUnit);
        configChars[214] = (char) maxReadUnit;
        configChars[215] = (char) softwareRendererHackCfg;
        configChars[216] = (char) gsExtraPrecCfg;
        configChars[217] = (char) fmvType1HackCfg;
        // Two-char split: the low 8 bits, then the rest shifted down 8. The second char is not
        // masked, and the char cast keeps only 16 bits. For example, 300 becomes 44 at index 218
        // and 1 at index 219.
        configChars[218] = (char) (provokingVertexHackCfg & 0xFF);
        configChars[219] = (char) (provokingVertexHackCfg >> 8);
        configChars[220] = (char) (mtvuOpt0Cfg & 0xFF);
        configChars[221] = (char) (mtvuOpt0Cfg >> 8);
        configChars[222] = (char) mtvuOpt1Cfg;
        configChars[223] = (char) mtvuOpt2Cfg;
        configChars[224] = (char) gsHdrHackCfg;
        configChars[225] = (char) forcebakeryHackCfg;


        // At least two entries are required; both are logged and written below.
        String[] strings = DegradeChecker.getMarkPaths();
        LogUtil.logError("xxx8","EmuRunTimeFilePath[0]=" + strings[0]);
        LogUtil.logError("xxx8","EmuRunTimeFilePath[1]=" + strings[1]);
        // Each string block leaves 252 chars after its 4-char length, so a longer path runs into
        // the next block. At offset 2560 there are only 252 chars before the end of the array, so
        // a longer string makes arraycopy throw.
        writeLengthPrefixedString(configChars, 256, MyApp.getDataDir());
        writeLengthPrefixedString(configChars, 512, MyApp.getDamonPs2Dir());
        writeLengthPrefixedString(configChars, 768, pref9Path);
        writeLengthPrefixedString(configChars, 1024, "SECRET_KEY_PLACEHOLDER");
        writeLengthPrefixedString(configChars, 1280, getPackageName());
        writeLengthPrefixedString(configChars, 1536, AppUtils2.getSignatureHash());
        writeLengthPrefixedString(configChars, 1792, strings[0]);
        writeLengthPrefixedString(configChars, 2048, strings[1]);
        writeLengthPrefixedString(configChars, 2304, MyApp.getPrecPath());
        writeLengthPrefixedString(configChars, 2560, MyApp.getPrewPath());
        String deviceInfo = AppUtils2.buildExtendedInfo(this);
        LogUtil.logDebug("lark", deviceInfo);
        PrefReader.init(this,deviceInfo);
        // Encryption runs over the finished buffer, so every field must be written above this
        // line. A later write to configChars would not reach the native call.
        long[] keys = RsaUtils.encrypt(new RsaUtils.RsaKey(2278809607L, 1294521873L), configChars);
        EmuJni.a(biosPath, EmuBaseActivity.romPath, keys, AppConfig.getRegion(), "release");
    }

}
