package com.dalsabex.damonps2.emu;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;

import com.cw.showcase.showcaseview.ShowcaseView;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.activity.MediaPlayActivity;
import com.dalsabex.damonps2.emu.cloudarchive.CloudArchiveDialog;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import unnamed.AudioCapture;
import unnamed.ContextCheck;
import unnamed.CoinDialog;
import unnamed.AppUtils2;
import unnamed.EmuHackConfig;
import unnamed.GameSettingDialog;
import unnamed.JoystickTouchController;
import unnamed.LogUtil;
import unnamed.PrefReader;
import unnamed.RemoteConfigManager;
import unnamed.ScreenRecorder;
import unnamed.UserSession;
import unnamed.VideoItem;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback
{
    public static String romCrc;
    public static long playTimeMillis = 0L;

    public TextView fpsText;
    public TextView configText;
    public TextView bottomHintLabel;
    public ImageView bit18ClearIcon;
    public ImageView bit17ClearIcon;
    public ImageView bit21ClearIcon;
    public ImageView bit22SetIcon;
    public ImageView bit15ClearIcon;
    public ImageView bit17SetIcon;
    public Rect keyBounds15;
    public TextView cpuView;
    public Rect keyBounds13;
    public JoystickTouchController emuHelper;
    public int[] recordIconResIds;
    public String cachedPath;
    public Rect buttonRectA;
    public int infoDisplayMode;
    public SurfaceView gameSurfaceView;
    public int currentDeviceContext;
    public boolean touchStickyEnabled;
    public int adRewardId;
    public TextView debugModeText;
    public LinearLayout debugTouchControlsLayout;
    public TextView cheatLabel;
    public TextView debugTryFixVerticalLineForceText;
    public TextView debugTryFixVerticalLineAutoText;
    public TextView coinCountLabel;
    public TextView debugGSDrawBatchAutoText;
    public TextView comboKeyLabelTwo;
    public TextView debugVUClampMode1Text;
    public TextView debugVUClampModeText;
    public TextView debugVUClampModeAutoText;
    public TextView debugVUClampMode0Text;
    public TextView comboKeyLabelOne;
    public TextView debugVUClampMode2Text;
    public View debugVUClampModeSwitch;
    public TextView debugText;
    public TextView countText;
    public TextView detailText;
    public ImageView menuImage;
    public TextView fpsView;
    public TextView infoView;
    public CountDownTimer recordCountdownTimer;
    public AnimationDrawable recordAnimation;
    public boolean captureScreenshot;
    public AudioCapture privilegeListener;
    public int recordIconResId;
    public TextView detailText2;
    public TextView speedItem0;
    public TextView coinStatusTextView;
    public TextView debugTryFixVerticalLineAuto2Text;
    public String biosFile;
    public TextView touchControlsStateLabel;
    public int frameCounter;
    public boolean autoRotate = true; //mOnScreenTouchControls
    public boolean backPressed = false; //mTouchSticky
    public int middleLayerIndex = 1;
    public boolean resumable = true;
    public int comboKey1 = 0, comboKey2 = 0, comboKey3 = 0, comboKey4 = 0;
    public boolean comboKey1Enabled=false, comboKey2Enabled=false, comboKey3Enabled=false, comboKey4Enabled=false;
    public int hideDelay = 0;
    public int frameSkip2 = 0;
    public boolean dialogShowing = false, controlsHidden = false, autoSave = true, autoSaveEnabled = true, extraOptionsEnabled = true;
    public int lastSlot = -1;
    public boolean coinPromptEnabled = true;
    public GameSettingDialog gameSettingsDialog = null;
    public CloudArchiveDialog cloudArchive = null;
    public OptionDialog activeDialog = null;
    public boolean gameOverFlag = false;
    public int currentSlot2 = 0;

    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE. Hidden controls keep their layout space.
     */
    public final void refreshOverlayVisibility() {
        if (this.resumable) {
            if (this.autoRotate) {
                applyDrsOption(0);
            }
            this.debugModeText.setVisibility(0);
            // The info view's tag must hold a Boolean; unboxing a null tag throws.
            boolean nsa = ((Boolean) infoView.getTag()).booleanValue();
            TextView textView = this.infoView;
            int i = 0;
            if (nsa) {
                i = this.controlsHidden ? 4 : 0;
                textView.setVisibility(i);
            }
            TextView textView2 = this.detailText;
            i = this.controlsHidden ? 4 : 0;
            textView2.setVisibility(i);
            textView = this.fpsView;
            i = this.controlsHidden ? 4 : 0;
            textView.setVisibility(i);
        }
        this.fpsText.setVisibility(0);
        this.configText.setVisibility(0);
        // The bottom hint is shown when any of the three flags is off. This method never hides it.
        if (!this.autoSave || !this.autoSaveEnabled || !this.extraOptionsEnabled) {
            this.bottomHintLabel.setVisibility(0);
        }
    }

    /**
     * ripple6 marks the active choice and ripple4 the other, so exactly one button looks selected.
     */
    public final void refreshTouchControlButtons() {
        View openButton = this.debugTouchControlsLayout.findViewById(R.id.DebugMode_TouchControls_Open);
        View offButton = this.debugTouchControlsLayout.findViewById(R.id.DebugMode_TouchControls_Off);
        openButton.setBackgroundResource(this.autoRotate ? 
                        R.drawable.ripple6 : R.drawable.ripple4);
        offButton.setBackgroundResource(this.autoRotate ? 
                        R.drawable.ripple4 : R.drawable.ripple6);
    }

    /**
     * Only one settings dialog exists at a time. A new one is built only when none is showing.
     */
    public void showSettingsDialog2() {
        String gameTitle = getGameTitle();
        GameSettingDialog dialog = this.gameSettingsDialog;
        if (dialog == null || !dialog.isShowing()) {
            this.gameSettingsDialog = new GameSettingDialog(this, romSerialId, gameTitle, true);
            this.gameSettingsDialog.setExitMode(1).setListener(new GameSettingDialog.GameSettingListener() {
                @Override
                public void onUnlockRequired() {
                    showAdDialog(2);
                }

                @Override
                public void onDismissed(int flags) {
                    // Any dismissal, whatever the flags, requests a screenshot.
                    captureScreenshot = true;
                }
            }).show();
        }
    }

    /**
     * The state base name is refreshed from native code before the dialog is rebuilt.
     */
    public final void showSaveSlots() {
        this.cachedPath = EmuJni.getStateBaseName();
        LogUtil.logError("xxx1", "showSlots: StateBaseName=" + this.cachedPath);
        // An earlier dialog is dismissed and replaced, so each call shows a fresh dialog.
        CloudArchiveDialog previous = this.cloudArchive;
        if (previous != null) {
            previous.dismissDialog();
            cloudArchive = null;
        }
        cloudArchive = new CloudArchiveDialog(this);
        // Nothing is shown while no ROM path is set.
        if (!(cloudArchive.isDialogShowing() || TextUtils.isEmpty(romPath))) {
            cloudArchive.showDialog();
        }
    }

    public final void startRecordCountdown(long durationMillis) {
        // The tick counter starts from zero so the first blink falls on a multiple of 20.
        currentSlot2 = 0;
        recordIconResId = R.drawable.icon_record_red;
        menuImage.setVisibility(View.VISIBLE);
        menuImage.setImageResource(recordIconResId);
        // Ticks every 100 ms. Twenty ticks make about 2 s per blink step of the record icon.
        recordCountdownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str=EmuActivity.this.getString(R.string.screenrecord_finish);
                // Once the recorder stops, the share hint is shown, the icon hidden and the hide
                // timer cancelled. No countdown text is written after that.
                if (!ScreenRecorder.recording) {
                    getInfoView(EmuActivity.this).setText(R.string.screenrecord_share);
                    getMenuImage(EmuActivity.this).setVisibility(View.GONE);
                    getAutoHideTimer(EmuActivity.this).cancel();
                    return;
                }
                setSaveSlotCount(EmuActivity.this, EmuActivity.getFrameSkip(EmuActivity.this)+1);
                setPlayTimeMillis(millisUntilFinished);
                // the record icon blinks every 20 ticks
                if (EmuActivity.getFrameSkip(EmuActivity.this) % 20 == 0) {
                    if (getMenuImage(EmuActivity.this).getVisibility() == View.VISIBLE) {
                        if (EmuActivity.getSpeedMultiplier(EmuActivity.this) == R.drawable.icon_record_red) {
                            setSpeedMultiplier(EmuActivity.this, R.drawable.icon_record_white);
                        } else {
                            setSpeedMultiplier(EmuActivity.this, R.drawable.icon_record_red);
                        }
                        getMenuImage(EmuActivity.this).setImageResource(EmuActivity.getSpeedMultiplier(EmuActivity.this));
                    }
                }
                // Remaining whole seconds are shown. For example, 59450 ms shows "59".
                getInfoView(EmuActivity.this).setText((EmuActivity.getPlayTimeMillis() / 1000L)+" "+str);
            }

            @Override
            public void onFinish() {
                getInfoView(EmuActivity.this).performClick();//会触发点击停止录制
            }
        };
        recordCountdownTimer.start();
    }

    /**
     * Each call flips gameOverFlag: true starts a recording, false stops it. The worker thread
     * below keeps polling only while this flag holds.
     */
    public final void toggleScreenRecording() {
        this.gameOverFlag=!gameOverFlag;
        if(gameOverFlag){//开始录制
            // Cleared first so the polling loop below calls startRecording until the recorder
            // reports it has started.
            ScreenRecorder.recordStarted=false;
            // Remaining time is kept in milliseconds; the countdown and the short-recording check
            // both read this value.
            playTimeMillis=(RemoteConfigManager.getRecordMaxTime()*1000L);
            ScreenRecorder recorder = ScreenRecorder.getInstance().setActivity(this).setFileNamePrefix(romSerialId)
                    .setCallback(
                            new ScreenRecorder.RecordingCallback() {
                                @Override
                                public void onStarted() {
                                    LogUtil.logDebug("startScreenShot","onRecordResumed");
                                    setFrameTime(EmuActivity.this, EmuActivity.getPlayTimeMillis());
                                }

                                @Override
                                public void onStopped() {
                                    LogUtil.logDebug("startScreenShot","onRecordStarted");
                                    setFrameTime(EmuActivity.this, EmuActivity.getPlayTimeMillis());
                                }

                                @Override
                                public void onSegmentReady(int recState, VideoItem item) {//停止录制之后
                                    LogUtil.logDebug("startScreenShot","onRecordStopped");
                                    setHudVisible(EmuActivity.this, true);
                                    // Elapsed seconds are the max time minus the remaining time.
                                    // With a 60 s max and 58000 ms left, 60 - 58 = 2 <= 3, so the
                                    // file is deleted and nothing is opened.
                                    if (RemoteConfigManager.getRecordMaxTime() - EmuActivity.getPlayTimeMillis() / 1000L <= 3L) {//录制不足3秒视为误操作，删除文件
                                        if (item != null) {
                                            DamonFileFactory.deleteFile(item.filePath);
                                            return;
                                        }
                                    } else {
                                        EmuBaseActivity.romPath=getIntent().getStringExtra("romPath");
                                        LogUtil.logWarning(getLogTag(EmuActivity.this), "onRecordStopped romPath: "+EmuBaseActivity.romPath);
                                        if (!AppUtils2.isEmptyOrNull(EmuBaseActivity.romPath)) {
                                            // The remaining time is reset to the full max so the
                                            // next recording's countdown starts from the top.
                                            setPlayTimeMillis(RemoteConfigManager.getRecordMaxTime() * 1000L);
                                            // Only -1 (failure) and 0 (success) are handled; any
                                            // other state does nothing.
                                            if (recState == -1) {
                                                LogUtil.logDebug("startScreenShot", "录制失败！可能是编码器错误或其他异常");
                                                return;
                                            } else if (recState == 0) {
                                                LogUtil.logDebug("startScreenShot", "录制成功！" + item.filePath);
                                                item.romPath=EmuBaseActivity.romPath;
                                                item.stateName = EmuJni.getStateNameByDetect(EmuBaseActivity.saveSlot);
                                                item.romName = EmuBaseActivity.romName;
                                                item.romCrc=EmuActivity.romCrc;
                                                // Request code 153 is not handled in
                                                // onActivityResult here; only the base class and
                                                // adManager see it.
                                                ActivityCompat.startActivityForResult(EmuActivity.this,
                                                        new Intent(getSlotContext(EmuActivity.this),MediaPlayActivity.class).putExtra("record_info",item).putExtra("media_title",EmuActivity.this.getGameTitle()),
                                                        153,null);//打开播放
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPaused() {//暂停录制
                                    LogUtil.logDebug("startScreenShot","onRecordPaused");
                                    setHudVisible(EmuActivity.this, false);
                                }
                            });

            // The state is saved to the current slot before recording begins, off the UI thread
            // because onSave blocks.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    LogUtil.logDebug("startScreenShot","EmuJni.onSave(VideoSaveLoadSlot): " + EmuBaseActivity.saveSlot);
                    EmuJni.onSave(EmuBaseActivity.saveSlot);
                    LogUtil.logDebug("startScreenShot", "EmuJni.onSave: Done.");
                    LogUtil.logDebug("startScreenShot", "--------------- startScreenShot: ");
                    // poll every 40 ms while the flag holds and start the recorder once
                    while (isGameOver(EmuActivity.this)) {
                        if (!ScreenRecorder.getInstance().isPaused() && !ScreenRecorder.debugLogging)
                            setSaving(EmuActivity.this, true);
                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // startRecording is retried on each 40 ms pass until
                        // ScreenRecorder.recordStarted turns true.
                        if (!ScreenRecorder.recordStarted) {
                            recorder.startRecording();
                        }
                    }
                }
            }.start();
            // Audio is captured only when the recorder is enabled, and samples are queued only
            // while it is actually recording.
            if(ScreenRecorder.enabled){
                privilegeListener = AudioCapture.getInstance().setCallback((data, vol, sampleRate) -> {
                    if (ScreenRecorder.recording) {
                        try {
                            // The queued bytes get their own array, so they do not share the
                            // buffer handed to the callback.
                            byte[] bs2 = new byte[data.length];
                            System.arraycopy(data, 0, bs2, 0, data.length);
                            ScreenRecorder.getInstance().enqueueBytes(bs2, 1);
                            return;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                });
                privilegeListener.start();
            }
        }else{//结束录制
            // Clearing the flag also ends the polling loop in the worker thread.
            gameOverFlag=false;
            AudioCapture.getInstance().stop();
            ScreenRecorder.getInstance().stopRecording();
        }
    }

    /**
     * PixelCopy needs a valid surface, so an invalid one returns without copying.
     */
    public final void captureSurfaceFrame(boolean withHud) {
        SurfaceView surfaceView = gameSurfaceView;
        if (surfaceView != null && !surfaceView.getHolder().getSurface().isValid()) {
            return;
        }
        try {
            long startMillis = System.currentTimeMillis();
            // The frame is scaled into a fixed 800x600 RGB_565 bitmap, whatever the surface size.
            Bitmap bitmap1 = Bitmap.createBitmap(800, 600, Bitmap.Config.RGB_565);
            // The copy result arrives on this dedicated thread rather than the main thread. The
            // thread is passed to onScreenshotCopied together with the bitmap.
            HandlerThread pixelThread = new HandlerThread("PixelCopier");
            pixelThread.start();
            PixelCopy.request(gameSurfaceView, bitmap1, result -> {
                onScreenshotCopied(withHud, bitmap1, startMillis, pixelThread, result);
            }, new Handler(pixelThread.getLooper()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores the orientation saved in adRewardId. The flag is cleared so a second call does
     * nothing.
     */
    public final void unlockOrientation() {
        if (this.dialogShowing) {
            setRequestedOrientation(this.adRewardId);
            this.dialogShowing = false;
            LogUtil.logError("xxx2", "unlockOrientation: " + AppUtils2.orientationName(getRequestedOrientation()));
        }
    }

    /**
     * Costs one local coin. With no coins nothing is dismissed or rotated.
     */
    public final void resetOverlays() {
        if (UserSession.getLocalCoin() >= 1) {
            addLocalCoin(-1);
            CoinDialog coinDialog = this.pauseBackHelper;
            if (coinDialog != null && coinDialog.isShowing()) {
                this.pauseBackHelper.dismissDialog();
            }
            unlockOrientation();
            requestScreenRotation();
        }
    }

    public final void applySettingAndRestart() {
        productHelper.showMessage(getString(R.string.ApplyNewSetting), false, null);
        // The stored value is the extended info with "|0" appended.
        PrefReader.setPref(this, AppUtils2.buildExtendedInfo(this) + "|0");
    }

    public final void showRecordNotice() {
        View layout=LayoutInflater.from(context).inflate(R.layout.layout_showcase_notice_record, null);
        new ShowcaseView.OooO0o(this).OooO0OO(infoView, 2)
                .OooO0o("#CC222222")
                .OooO00o(layout, (int) (AppUtils2.getScreenWidth() * 0.7), AppUtils2.dipToPx(260), 5.0F, 8.0F)
                .OooO0oO(AppUtils2.dipToPx(8))
                .OooO0O0(new ShowcaseView.OooOO0() {
            @Override
            public void OooO00o(ShowcaseView showcaseView) {
            }

            @Override
            public void OooO0O0(ShowcaseView showcaseView) {
            }
        }).OooO0o0(true).OooO0Oo().OooOo0();
    }

    /**
     * The text is refreshed right after the mode is read so the display matches it.
     */
    public void loadInfoDisplayMode() {
        this.infoDisplayMode = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 30);
        refreshInfoText();
    }

    /**
     * Portrait leaves the surface untouched; only landscape is sized here.
     */
    public void updateSurfaceLayout() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        Point screenSize = AppUtils2.getScreenSize();
        int adjustedScreenSize[] = AppUtils2.adjustedScreenSize(screenSize);
        int aspectMode = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 20);
        // The buffer size follows the raw screen size even when the view is letterboxed below.
        this.gameSurfaceView.getHolder().setFixedSize(screenSize.x, screenSize.y);
        // Mode 1 keeps the aspect ratio from the adjusted height. With height 1080, 4:3 gives
        // 1440, or 1920 for 16:9.
        if (aspectMode == 1) {
            int height = adjustedScreenSize[1];
            int adjustedHeight = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 34);
            boolean wideScreen = EmuJni.isWideScreenCheatExistWithGameCrc(romCrc, MyApp.getPrewPath());//是否有宽屏金手指
            int width = (height * 4) / 3;
            // 16:9 needs both hack 34 nonzero and a widescreen cheat for this game's CRC.
            if (adjustedHeight != 0 && wideScreen) {
                width = (height * 16) / 9;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Centres the view. On a 2400 px wide screen with width 1440: 1200 - 720 = 480.
            params.leftMargin = (adjustedScreenSize[0] / 2) - (width / 2);
            this.gameSurfaceView.setLayoutParams(params);
            return;
        } else {//全屏
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(adjustedScreenSize[0], adjustedScreenSize[1]);
            params2.leftMargin = 0;
            this.gameSurfaceView.setLayoutParams(params2);
            return;
        }
    }

    public final void updateMiddleLayerLabel() {
        this.countText.setText(String.format("中间层: %d", new Object[]{Integer.valueOf(this.middleLayerIndex)}));
    }

    public final void refreshInputFlags() {
        // The non-short-circuit OR evaluates both license checks every time.
        EmuActivity.this.notifyInputDevices = (UserSession.isLicenseOk() | UserSession.isLicensed());
    }

    public void applyEmuOption() {
        int newKeyValue = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 12);
        EmuJni.setIfChanged(23, newKeyValue);
    }

    /**
     * Touch options are always reloaded. Combo keys are reloaded only with a license and otherwise
     * keep their earlier values (0 and disabled by default).
     */
    public final void loadControlSettings() {
        this.autoRotate = EmuHackConfig.isScreenTouchEnabled(EmuBaseActivity.romSerialId);
        this.backPressed = EmuHackConfig.isTouchSticky(EmuBaseActivity.romSerialId);
        this.touchStickyEnabled = EmuHackConfig.isVibrateEnabled(EmuBaseActivity.romSerialId);
        LogUtil.logDebug("ScaleAllButtons", "mOnScreenTouchControls " + this.autoRotate);
        LogUtil.logDebug("ScaleAllButtons", "mTouchSticky " + this.backPressed);
        this.emuHelper.configure(EmuHackConfig.getRightJoystickMapping(EmuBaseActivity.romSerialId), EmuHackConfig.getJoystickMapping(EmuBaseActivity.romSerialId, 1), EmuHackConfig.getJoystickMapping(EmuBaseActivity.romSerialId, 2));
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            this.comboKey1 = parseSlotBitmask("ComboKey1");
            this.comboKey2 = parseSlotBitmask("ComboKey2");
            this.comboKey3 = parseSlotBitmask("ComboKey3");
            this.comboKey4 = parseSlotBitmask("ComboKey4");
            // A combo key counts as enabled whenever its parsed bitmask is nonzero.
            this.comboKey1Enabled = this.comboKey1 != 0;
            this.comboKey2Enabled = this.comboKey2 != 0;
            this.comboKey3Enabled = this.comboKey3 != 0;
            this.comboKey4Enabled = this.comboKey4 != 0;
        }
    }

    public final void showRecordNoticeIfNeeded() {
        if (((Boolean) infoView.getTag()).booleanValue() && ContextCheck.isSupported(context, EmuBaseActivity.romSerialId)) {
            showRecordNotice();
        }
    }

    /**
     * Hack value 0 highlights Auto and 1 highlights Force; any other value highlights neither.
     */
    public final void refreshTouchStateButtons() {
        int touchFixHackConfig = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, true, 18);
        this.debugTryFixVerticalLineAutoText.setBackgroundResource(touchFixHackConfig == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
        this.debugTryFixVerticalLineForceText.setBackgroundResource(touchFixHackConfig == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    /**
     * -1 selects Auto, 0 to 2 the numbered modes, and 3 the comboKeyLabelOne button.
     */
    public final void updateVuClampButtons() {
        if (extraOptionsEnabled) {
            int vuClampMode =
                EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, true, 8);
            this.debugVUClampModeText.setBackgroundResource(R.drawable.ripple5);
            this.debugVUClampModeAutoText.setBackgroundResource(vuClampMode == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampMode0Text.setBackgroundResource(vuClampMode == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampMode1Text.setBackgroundResource(vuClampMode == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampMode2Text.setBackgroundResource(vuClampMode == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.comboKeyLabelOne.setBackgroundResource(vuClampMode == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampModeSwitch.setClickable(true);
        } else {
            this.debugVUClampModeText.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampModeAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampMode0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampMode1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampMode2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            this.comboKeyLabelOne.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampModeSwitch.setClickable(false);
        }
        // Without a license the label gets the locked badge, in either branch above.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            this.debugVUClampModeText.setText(getString(R.string.pref_system_VUClampMode));
        } else {
            this.debugVUClampModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_VUClampMode)));
        }
    }

    public final void onRecordButtonClick(View view) {
        toggleScreenRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logError("xxx8", "EmuActivity::onActivityResult: resultCode="+resultCode+", requestCode="+requestCode);
        if (adManager != null) {
            adManager.onActivityResult(requestCode, resultCode, data);
        }
        // Returning from request 133 rebuilds the cloud archive dialog, but only if it is still
        // showing.
        if(requestCode==133){
            if(cloudArchive!=null&&cloudArchive.isDialogShowing())
                cloudArchive.recreateDialog();
        }
    }
}
