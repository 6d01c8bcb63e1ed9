package com.dalsabex.damonps2.emu;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.activity.MediaPlayActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyCrash;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.CountdownIcon;
import unnamed.DamonFile;
import unnamed.EmuHackConfig;
import unnamed.LayoutUtils;
import unnamed.LogUtil;
import unnamed.PrivilegeListener;
import unnamed.Ps2Tracker;
import unnamed.RemoteCoinManager;
import unnamed.RemoteConfigManager;
import unnamed.ScreenRecorder;
import unnamed.UserSession;
import unnamed.VideoItem;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    public View contentView;
    public TextView configText;
    public TextView centerHintLabel;
    public TextView bottomHintLabel;
    public TextView buttonHintView;
    public ImageView bit9SetIcon;
    public ImageView bit16ClearIcon;
    public Rect keyBounds32;
    public Rect cheatRect;
    public Rect keyBounds22;
    public Rect dpadUpRect;
    public Rect dpadDownRect;
    public Rect dpadLeftRect;
    public Rect keyBounds23;
    public Rect dpadRightRect;
    public Rect buttonRectA;
    public Rect buttonRectB;
    public Rect buttonRectC;
    public Rect analogLeftRect;
    public Rect analogRightRect;
    public Rect faceRect;
    public TextView fpsText3;
    public Rect keyBounds15;
    public int[] recordIconResIds;
    public TextView slotLabel;
    public String cachedPath;
    public Rect actionButtonRect;
    public int hudAlpha;
    public SurfaceView gameSurfaceView;
    public CountdownIcon inputManager;
    public int currentSlot;
    public int currentRotation;
    public int returnRotation;
    public RemoteCoinManager coinNotifier;
    public TextView debugGSSkipDrawDisableAutoText;
    public TextView debugGSSkipDrawDisableOnText;
    public TextView debugGSSkipDrawText;
    public TextView debugGSSkipDrawValueText;
    public TextView debugGSSkipDrawSwitch;
    public TextView debugGSSkipDrawDisableSwitch;
    public View cheatView;
    public TextView debugGSPassBatchAutoText;
    public TextView debugGSPassBatchText;
    public TextView debugGSPassBatchOnText;
    public TextView debugGSPassBatchOffText;
    public View emuLayoutView;
    public TextView debugGSPassBatchSwitch;
    public TextView debugGSDrawBatchAutoText;
    public TextView debugGSDrawBatchText;
    public TextView debugGSDrawBatch1Text;
    public TextView debugGSDrawBatch2Text;
    public View emuContentView;
    public TextView debugEECycleRate2Text;
    public TextView debugEECycleRateSwitch;
    public TextView debugTryFixVerticalLineText;
    public TextView debugTryFixVerticalLineForceText;
    public View footerView;
    public TextView debugTryFixVerticalLineAutoText;
    public TextView debugTryFixGhostAutoText;
    public TextView debugSkipLTLText;
    public TextView fpsText;
    public View debugPanel;
    public TextView cheatText;
    public TextView cheatLabel;
    public TextView bootText;
    public View coinPanel;
    public TextView pauseBackgroundText;
    public TextView adTimerLabel;
    public View adPanel;
    public TextView adLabel;
    public TextView coinCountLabel;
    public TextView detailText;
    public TextView fpsView;
    public TextView infoView;
    public boolean captureScreenshot;
    public PrivilegeListener privilegeListener;
    public Rect cheatRect2;
    public TextView brightnessLabel;
    public final String logTag2 = className;
    public int orientationIndex = 0;
    public boolean autoRotate = true;
    public boolean emuRestartPending = false;
    public boolean optionVisibleA = false;
    public boolean optionVisibleB = false;
    public boolean optionVisibleC = false;
    public boolean optionVisibleD = false;
    public int slotOffset = 0;
    public int hideDelay = 0;
    public boolean inputBlocked = false;
    public boolean hasRequestedUnlock = false;
    public boolean memoryCardCopied = false;
    public boolean dialogShowing = false;
    public boolean screenRotationActive = false;
    public boolean controlsHidden = false;
    public boolean autoSaveEnabled = true;
    public int coinCost = 0;
    public boolean coinPromptEnabled = true;

    public final void finishLevel(boolean finishLevel) {
        if (!finishLevel) {
            LogUtil.logError("xxx", "onFinishLevel: " + MyCrash.currentGame);
            Ps2Tracker.trackGameIfListed(this, MyCrash.currentGame);
            handleFinishLevel();
        }
        // The gamepad dialog is dismissed before finish() so that no window stays attached to a
        // finishing activity. The 400 ms delay applies whether or not tracking ran.
        messageHandler.postDelayed(() -> {
            if (getGamepadController(EmuActivity.this) != null && getGamepadController(EmuActivity.this).isShowing()) {
                getGamepadController(EmuActivity.this).dismiss();
            }
            finish();
        }, 400);
    }

    public final ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Returns null when the service is unavailable, and callers must handle that.
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi;
    }

    public final void renameBackupFile(DamonFile backupFile) {
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is. The new name
        // is the old name plus ".backup_yyyyMMdd_HHmmss", kept in the same folder.
        DamonFile coinBackup = new DamonFile(backupFile.getParentPath() + MyApp.pathSeparator + backupFile.getName() + ".backup_" + new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        try {
            // Content URIs are renamed through the file factory and plain paths through the
            // filesystem. A failure is only logged, and the original file stays in place.
            if (DamonFileFactory.isContentUri(backupFile.uriPath)) {
                ((MyApp) MyApp.getInstance()).getDamonFileFactory().contentUriRenameFileTo(backupFile.uriPath,
                        coinBackup.uriPath);
            } else {
                AppUtils.renameFile(backupFile.filePath, coinBackup.filePath);
            }
            LogUtil.logError(logTag2, String.format("rename %s to %s: success", backupFile.getDisplayPath(),
                    coinBackup.getDisplayPath()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logInfo(logTag2, String.format("rename %s to %s: error", backupFile.getDisplayPath(),
                    coinBackup.getDisplayPath()));
        }
    }

    /**
     * 消耗金币临时旋转螢幕，5秒後重置標記
     */
    public final void requestScreenRotation() {
        // Raised here and never cleared in this method, so further calls to requestPauseWithAd are
        // blocked while it stays set. The delayed task only turns turbo off.
        screenRotationActive = true;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                setTurbo(EmuActivity.this, false);
            }
        };
        messageHandler.postDelayed(r, 5000);
        inputManager.show(true);
        AppUtils.showToastText(getString(R.string.RotationNeedCoin) + " 1");
        Ps2Tracker.saveKeyValue(context, "ScreenRotation", "ScreenRotation_success");
    }

    /**
     * 解析配置值，返回槽位位掩码。
     */
    public final int parseSlotBitmask(String key) {
        String[] values = EmuHackConfig.getStringSetValues(EmuBaseActivity.romSerialId, key);
        // An empty set gives mask 0, meaning no slot bits.
        if (values.length == 0) {
            return 0;
        }
        int bitmask = 0;
        for (String v : values) {
            // Throws NumberFormatException on a non-numeric entry. A negative slot is ignored, and
            // Java masks the shift distance to its low 5 bits, so slot 32 sets bit 0.
            int slot = Integer.parseInt(v);
            if (slot >= 0) {
                bitmask |= (1 << slot);
            }
        }
        return bitmask;
    }

    // 返回触点命中的两个按键码，未命中为 -1
    public final int[] hitTestRegion(int x, int y) {
        int button_code = -1;
        int button_code2 = -1;

        if (buttonRectA.contains(x, y)) {
            button_code = 12;
        }
        if (actionButtonRect.contains(x, y)) {
            button_code = 13;
        }
        if (dpadLeftRect.contains(x, y)) {
            button_code = 14;
        }
        if (keyBounds15.contains(x, y)) {
            button_code = 15;
        }
        // Last match wins because each later rectangle overwrites button_code, so where rectangles
        // overlap the one tested later decides, and reordering these checks changes which key a
        // touch produces.
        if (keyBounds32.contains(x, y)) {
            // recordIconResIds holds four thresholds here: [0] top y, [1] bottom y, [2] left x,
            // [3] right x. A touch in the middle band on an axis leaves that code at -1.
            if (y < recordIconResIds[0]) {
                button_code = 8;
            } else if (y > recordIconResIds[1]) {
                button_code = 9;
            }

            // Only this region sets the second code, so a diagonal touch can return both a
            // vertical code (8 or 9) and a horizontal code (10 or 11).
            if (x < recordIconResIds[2]) {
                button_code2 = 10;
            } else if (x > recordIconResIds[3]) {
                button_code2 = 11;
            }
        }

        if (dpadUpRect.contains(x, y)) {
            button_code = 18;
        }
        if (dpadRightRect.contains(x, y)) {
            button_code = 19;
        }
        if (dpadDownRect.contains(x, y)) {
            button_code = 20;
        }
        if (faceRect.contains(x, y)) {
            button_code = 21;
        }
        if (keyBounds22.contains(x, y)) {
            button_code = 22;
        }
        if (keyBounds23.contains(x, y)) {
            button_code = 23;
        }
        if (buttonRectB.contains(x, y)) {
            button_code = 16;
        }
        if (buttonRectC.contains(x, y)) {
            button_code = 17;
        }

        // These regions are tested last, so when licensed and visible they take priority over any
        // overlapping region above.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            if (optionVisibleA) {
                if (analogLeftRect.contains(x, y)) {
                    button_code = 24;
                }
            }
            if (optionVisibleB) {
                if (cheatRect.contains(x, y)) {
                    button_code = 25;
                }
            }
            if (optionVisibleC) {
                if (analogRightRect.contains(x, y)) {
                    button_code = 26;
                }
            }

            if (optionVisibleD) {
                if (cheatRect2.contains(x, y)) {
                    button_code = 27;
                }
            }
        }


        return new int[]{button_code, button_code2};
    }

    public final int getDisplayRotation() {
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    public String getGameTitle() {
        String title = getIntent().getStringExtra("titleEN");
        // CN and JP regions use their own title extras, and every other region keeps the English
        // one.
        if (AppUtils.getRegionCode(this).equals("CN")) {
            title = getIntent().getStringExtra("titleCN");
        } else if (AppUtils.getRegionCode(this).equals("JP")) {
            title = getIntent().getStringExtra("titleJP");
        }
        title = AppUtils.stripIllegalChars(title);
        // Titles over 30 characters are cut to 27 plus "...": a 35-character title becomes exactly
        // 30.
        return title.length() > 30 ? title.substring(0, 27) + "..." : title;
    }

    public String saveScreenshot() {//返回的是screenshot存储路径
        if (gameSurfaceView != null && !gameSurfaceView.getHolder().getSurface().isValid()) {
            return "";
        }
        // The returned path is handed back before the asynchronous copy finishes, so the file may
        // not exist yet when the caller reads it.
        String filePath = ScreenRecorder.buildOutputPath(".jpg", getGameTitle());
        File f = new File(filePath);
        // Removes any older file so a failed copy does not leave a stale image at the returned
        // path.
        if (f.exists()) {
            f.delete();
        }
        try {
            final long t00 = System.currentTimeMillis();
            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888. For example, 1920x1080 takes
            // about 4 MB.
            Bitmap bitmap = Bitmap.createBitmap(gameSurfaceView.getWidth(), gameSurfaceView.getHeight(),
                    Bitmap.Config.RGB_565);
            // Each shot starts its own thread; the callback quits it, so one thread lives per
            // pending copy.
            HandlerThread thread = new HandlerThread("PixelCopier");
            thread.start();
            PixelCopy.request(gameSurfaceView, bitmap, i -> {
                if (i == PixelCopy.SUCCESS) {
                    LogUtil.logDebug("startScreenShot", "PixelCopy.request Spend time " + (System.currentTimeMillis() - t00) + " ms");
                    AppUtils.saveBitmapJpeg(filePath, bitmap, 100);
                    LogUtil.logDebug("startScreenShot", "Save to " + filePath);
                    LogUtil.logDebug("startScreenShot", "All action with save Spend time " + (System.currentTimeMillis() - t00) + " ms");
                } else {
                    LogUtil.logInfo("startScreenShot", "Failed to ScreenShot ");
                }
                thread.quitSafely();
            }, new Handler(thread.getLooper()));
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public final String getMemoryInfoText() {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        if (memoryInfo == null) {
            return "";
        }
        // Byte counts become whole MB by integer division: 4294967296 bytes shows as 4096MB.
        return String.format("\n\nMemory total=%dMB, available=%dMB, threshold=%dMB, lowMemory=%d\n",
                memoryInfo.totalMem / 1024 / 1024, memoryInfo.availMem / 1024 / 1024,
                memoryInfo.threshold / 1024 / 1024, memoryInfo.lowMemory ? 1 : 0);
    }

    public LayoutUtils.ButtonParams createPixelCopyTarget() {
        return LayoutUtils.captureParams(gameSurfaceView);
    }

    public final boolean isMenuButtonCode(int button_code) {
        // True for the codes from the first four regions (12-15) and the directional regions
        // (18-21).
        return 12 == button_code || 14 == button_code ||
                13 == button_code || 15 == button_code ||
                18 == button_code || 20 == button_code ||
                19 == button_code || 21 == button_code;
    }

    public final void hideHintLabels() {
        // The first hint is hidden only while auto-rotate is on.
        if (autoRotate) {
            drsOptionA(View.INVISIBLE);
        }
        configText.setVisibility(View.INVISIBLE);
        bottomHintLabel.setVisibility(View.INVISIBLE);
        buttonHintView.setVisibility(View.INVISIBLE);
    }

    public final void checkMemoryCardCopy() {
        if (!UserSession.isLicenseOk()) {
            boolean premium = UserSession.isFullAccess();
            // Runs at most once, because hasRequestedUnlock stays set afterwards. The emulator is
            // toggled and toggled back after 1500 ms only while input is blocked.
            if (!hasRequestedUnlock && premium) {
                hasRequestedUnlock = premium;
                memoryCardCopied = true;
                if (inputBlocked) {
                    LogUtil.logError("yyy7", "hackToCopyDefaultMemoryCardToSdcard");
                    productHelper.showLoading(getString(R.string.ApplyNewSetting), false, null);
                    toggleSuspendResume();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            toggleSuspendResume();
                            productHelper.hideLoading();
                        }
                    };
                    messageHandler.postDelayed(r, 1500);
                }
            }
        }
    }

    public final void hideSlotLabels() {
        slotLabel.setVisibility(View.INVISIBLE);
        fpsText3.setVisibility(View.INVISIBLE);
    }

    public final void refreshHudOnCreate() {
        refreshHud();
    }

    public final void refreshHudOnResume() {
        refreshHud();
    }

    public final void onBackClick(View v) {
        captureSurfaceFrame(false);
    }

    public final void onMenuClick(View v) {
        showSettingsDialog();
    }

    public final void onToggleOverlayClick(View v) {
        controlsHidden = !controlsHidden;
        detailText.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        // The tag must be a Boolean, because unboxing a missing tag throws.
        if ((boolean) infoView.getTag()) {
            infoView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        }
        fpsView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        refreshAllViews();
    }


    public final void onOrientationClick(View v) {
        // Cycles 0 → 2 → 1 → 0, and the choice is stored per ROM serial.
        orientationIndex = orientationIndex == 0 ? 2 : (orientationIndex - 1);
        if (orientationIndex == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (orientationIndex == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        updateSelectionButtons();
        EmuHackConfig.setRotationLock(EmuBaseActivity.romSerialId, orientationIndex);
    }

    public final void onSaveStateClick(View v) {
        toggleSuspendResume();
    }

    public final void loadSlot(int index, boolean sendBroadcast) {
        EmuJni.onLoad(index);
        if (sendBroadcast) {
            onDeleteSlot(index);
        }
    }

    public final void checkPrivilegeUpdate() {
        String cur = AppUtils.buildBasicInfo(context);
        LogUtil.logWarning("userPrivilegeValue", "onResume::getUserData \nlast___ value:" + userPrivilege + "\ncurrent value:" + cur);
        // The setting is applied and the emulator restarted only when the info string has changed,
        // for example after a login or a purchase.
        if (!userPrivilege.equals(cur)) {
            userPrivilege = cur;
            LogUtil.logWarning("userPrivilegeValue", "updateEmuPrivilegeAfterLoginOrPurchaseSuccess");
            applySettingAndRestart();
        }
    }

    public final void resumeWithAdCheck() {
        // Local coins are spent first. Otherwise a consume request is sent and the emulator
        // resumes at once, without waiting for the reply. The ad path does not resume here.
        if (getPlatformId() >= coinCount && coinPromptEnabled) {
            if (UserSession.getLocalCoin() >= coinCount) {
                addLocalCoin(-coinCount);
                EmuJni.onResume();
                ScreenRecorder.getInstance().resumeRecording();
                return;
            }
            coinNotifier.requestConsume("-" + coinCount, 8);
            EmuJni.onResume();
            ScreenRecorder.getInstance().resumeRecording();
        } else if (adManager != null && adManager.isAdReady()) {
            adManager.showAd("onResumeAd");
            LogUtil.logError("onResumeAd", "showCoinDialog 4");
        } else {
            LogUtil.logInfo("onResumeAd", "需要显示广告，但是未加载成功4");
            EmuJni.onResume();
            ScreenRecorder.getInstance().resumeRecording();
        }
    }

    public void loadStateByCoin(int slotCoinValue) {
        if (!UserSession.isLicenseOk()) {
            loadStateWithCoins(slotCoinValue);
        } else {
            loadStateImmediate(slotCoinValue);
        }
    }

    public final void onScreenshotCopied(boolean isGif, Bitmap bitmap, long t00, HandlerThread thread, int i) {

        if (i == PixelCopy.SUCCESS) {
            if (isGif) {
                try {
                    ScreenRecorder.getInstance().enqueueBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.logDebug("startScreenShot", "PixelCopy.request Spend time " + (System.currentTimeMillis() - t00) + " ms");
                String filePath = ScreenRecorder.buildOutputPath(".jpg", getGameTitle());
                AppUtils.saveBitmapJpeg(filePath, bitmap, 100);
                // SDK above 28 means Android 10 or later, where the file is copied through
                // MediaStore. Older releases insert the bitmap and run a media scan.
                if (Build.VERSION.SDK_INT > 28) {//Android 10 及以上使用 MediaStore
                    AppUtils.copyToDcim(context, filePath, DamonFileFactory.getMimeType(filePath));
                } else {
                    try {
                        String[] fileNames;
                        DamonFile damonFile = new DamonFile(filePath);
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                                damonFile.getName(), null);
                        fileNames = new String[]{damonFile.getAbsolutePath()};
                        MediaScannerConnection.scanFile(context, fileNames, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.logDebug("startScreenShot", "Save to " + filePath);
                LogUtil.logDebug("startScreenShot", "All action with save Spend time " + (System.currentTimeMillis() - t00) + " ms");
                // Request code 153 identifies the result coming back from the media viewer.
                ActivityCompat.startActivityForResult(EmuActivity.this, new Intent(context,
                        MediaPlayActivity.class).putExtra("record_info", new VideoItem(romSerialId, filePath)).putExtra("media_title", getGameTitle()), 153, null);
            }
        } else {
            // The callback may run off the main thread, so the toast is posted to the UI thread.
            runOnUiThread(() -> AppUtils.showShortToast("Failed to ScreenShot "));
        }
        // Reached on both success and failure, so the copier thread always ends.
        thread.quitSafely();
    }

    public final void loadStateWithCoins(int slotCoinValue) {
        currentSlot = slotCoinValue;
        if (pauseBackHelper != null && pauseBackHelper.isShowing()) {
            pauseBackHelper.dismiss();
        }
        // Branch order matters. An offline check comes first, then local coins, then the
        // getPlatformId() balance, and finally the pause dialog. A zero cost or a privileged user
        // loads with no charge.
        if (!checkPrivilege() && loadStateConsumCoin != 0) {
            // Network type 0 takes the offline path: the cost is deducted locally even though it
            // was checked against getPlatformId().
            if (AppUtils.getNetworkType() == 0 && getPlatformId() >= loadStateConsumCoin) {
                addLocalCoin(0 - loadStateConsumCoin);
                loadStateImmediate(slotCoinValue);
            } else if (UserSession.getLocalCoin() >= loadStateConsumCoin) {
                LogUtil.logError("xxx7", "loadState_byCoin::B: has enough local coin, direct load state **********");
                addLocalCoin(0 - loadStateConsumCoin);
                loadStateImmediate(slotCoinValue);
            } else if (getPlatformId() >= loadStateConsumCoin && coinPromptEnabled) {
                // Splits the cost between balances: with cost 5 and 2 local coins, the local 2 are
                // recorded and cleared, and only "-3" is requested remotely.
                int coin = UserSession.getLocalCoin();
                int necessaryCoin = loadStateConsumCoin;
                if (coin > 0) {
                    necessaryCoin = loadStateConsumCoin - coin;
                    UserSession.saveErrorLevel(4, coin);
                }
                // Zeroes the local balance. checkPrivilege() is false in this branch, so
                // addLocalCoin really deducts.
                addLocalCoin(UserSession.getLocalCoin() * -1);
                LogUtil.logError("xxx7", "loadState_byCoin::C: has enough remote coin, wait remote service to substract remote coin **********");
                coinNotifier.requestConsume("-" + necessaryCoin, 2);
            } else {
                LogUtil.logError("xxx7", "loadState_byCoin::D: no enough local coin and remote coin, show Ad dialog **********");
                if (RemoteConfigManager.getAdRotate() == 1L) {
                    prepareAdDialog();
                }
                showPauseBack(2);
            }
        } else {
            LogUtil.logError("xxx7", "loadState_byCoin::E: infinite coin, direct load state **********");
            loadStateImmediate(slotCoinValue);
        }
    }

    public void addLocalCoin(int addCoinValue) {
        if (checkPrivilege()) {
            LogUtil.logError("xxx7", "localCoinAdd: coin infinite, do nothing, mLocalCoin=" + UserSession.getLocalCoin());
            return;
        }

        UserSession.addLocalCoin(addCoinValue);
        // Nothing is recorded for privileged users. A negative amount is reported as its
        // magnitude, so -5 is sent as "5".
        if (addCoinValue >= 0) {
            Ps2Tracker.reportPair(this, String.valueOf(addCoinValue), "1");
        } else {
            Ps2Tracker.reportWithExtra(this, "coin", "1", String.valueOf(addCoinValue * -1));
        }
    }

    public final void loadStateImmediate(final int slotCoinValue) {
        // The shown slot is shifted by slotOffset: slot 2 with offset 10 loads native slot 12.
        final int slotidx = slotCoinValue + slotOffset;
        LogUtil.logError("xxx2", "loadState_immediate: slotidx=" + slotidx);
        // With no cached path nothing happens: no tracking, no loading UI and no load.
        if (cachedPath != null && !cachedPath.isEmpty()) {

            String text = String.format("clickLoadState_%d", slotidx);
            Ps2Tracker.saveKeyValue(context, "click", text);
            MyCrash.lastAction = text;
            MyCrash.lastActionTime = new Date();

            emuRestartPending = true;
            productHelper.showLoading(getString(R.string.loadStateOnProgress), true, null);
            // The emulator is toggled before the 400 ms delayed load, so the load runs after the
            // toggle has taken effect.
            toggleSuspendResume();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    LogUtil.logError("xxx2", "loadState_immediate: call EmuJni.onLoad: slotidx=" + slotidx);
                    EmuJni.onLoad(slotidx);
                    ScreenRecorder.getInstance().pauseRecording();

                }
            };
            messageHandler.postDelayed(r, 400);
        }
    }

    // 锁定当前旋转状态
    public final void lockOrientation() {
        dialogShowing = true;
        // Keeps the rotation to go back to. dialogShowing also blocks further requestPauseWithAd
        // calls.
        returnRotation = currentRotation;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        LogUtil.logError("xxx2", "lockOrientation: " + AppUtils.orientationName(getRequestedOrientation()) + ", mReturnRotation=" + AppUtils.rotationName(returnRotation));
    }

    public final void requestPauseWithAd() {
        // Runs only when ad rotation is on, the user is neither licensed nor privileged, and no
        // dialog or rotation grace period is active.
        if (RemoteConfigManager.getAdRotate() != 0 &&
                !UserSession.isLicenseOk() && !checkPrivilege() && !dialogShowing && !screenRotationActive) {
            // Charges 1 coin in this order: local first, then getCoinInt(), and otherwise the
            // pause dialog.
            if (UserSession.getLocalCoin() >= 1) {
                addLocalCoin(-1);
                requestScreenRotation();
            } else if (UserSession.getCoinInt() >= 1) {
                lockOrientation();
                coinNotifier.requestConsume("-1", 3);
            } else {
                lockOrientation();
                showPauseBack(3);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks after 200 ms so that onBack is not sent twice if something
                        // paused the emulator in the meantime.
                        if (!isPaused(EmuActivity.this)) {
                            LogUtil.logError("xxx2", "delay set mIsPause=true");
                            setTouchEnabled(EmuActivity.this, true);
                            EmuJni.onBack();
                            ScreenRecorder.getInstance().updatePaused(isPaused(EmuActivity.this));
                        }
                    }
                };
                messageHandler.postDelayed(r, 200);
            }
        }
    }

}
