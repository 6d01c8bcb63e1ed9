package com.dalsabex.damonps2.emu;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.cloudarchive.CloudArchiveDialog;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import java.util.HashMap;
import java.util.Map;
import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.CurrentGame;
import unnamed.EmuHackConfig;
import unnamed.EmuInitHelper;
import unnamed.GameSettingDialog;
import unnamed.JoystickMath;
import unnamed.JoystickTouchController;
import unnamed.LogUtil;
import unnamed.PayConfig;
import unnamed.RemoteCoinManager;
import unnamed.ScreenRecorder;
import unnamed.UserSession;
import unnamed.WarnHelper;

/**
 * Game screen that hosts the native emulator surface, maps touch, key and joystick input to pads 0
 * and 1, and reacts to rotation. It is its own surface callback.
 */
@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    public static String romCrc;
    /**
     * Zero means no on-screen button is held; the hide timer hides nothing while it is nonzero.
     */
    public static int lastButtonState = 0;
    public RelativeLayout rootLayout;
    public LinearLayout overlayLayout;
    public TextView fpsText;
    public TextView deviceText;
    public TextView speedText;
    public Rect screenBounds;
    public ImageView menuImage;
    public ImageView pauseImage;
    public ImageView saveImage;
    public ImageView loadImage;
    public ImageView settingImage;
    public ImageView fastForwardImage;
    public ImageView screenshotImage;
    public ImageView recordImage;
    public ImageView cloudImage;
    public Rect keyBounds32;
    public Rect keyBounds10;
    public Rect keyBounds25;
    public Rect keyBounds22;
    public Rect keyBounds18;
    public Rect keyBounds8;
    public Rect keyBounds20;
    public Rect keyBounds14;
    public Rect keyBounds23;
    public Rect keyBounds19;
    public Rect keyBounds12;
    public Rect keyBounds16;
    public Rect keyBounds17;
    public Rect keyBounds24;
    public Rect keyBounds26;
    public Rect keyBounds21;
    public Rect keyBounds2;
    public Rect keyBounds6;
    public JoystickView leftJoystick;
    public JoystickView rightJoystick;
    public Rect keyBounds15;
    public JoystickTouchController emuHelper;
    public Rect keyBounds9;
    public Rect keyBounds13;
    public int layoutMode;
    public int controllerMode;
    public SurfaceView gameSurfaceView;
    public int defaultPadIndex;
    public int playerTwoPadIndex;
    public int playerTwoControllerId;
    public CountDownTimer hideTimer;
    public int startRotation;
    public int orientationMode;
    public TextView coinText;
    public RemoteCoinManager coinNotifier;
    public TextView hintText;
    public View footerView;
    public TextView debugText;
    public TextView cheatText;
    public View contentView;
    public TextView statusText;
    public TextView slotText;
    public TextView timeText;
    public TextView memcardText;
    public TextView recordText;
    public String backGameCoinHint;
    public CountDownTimer rewardTimer;
    public Rect keyBounds27;
    public TextView archiveText;
    public String loadStateCoinHint;
    public int currentRotation;
    public int touchCount;
    public final String className = getClass().getSimpleName();
    public final String logTag2 = className;
    public boolean dialogShown = false;
    public boolean showFps = true;
    public boolean isVisible = true;
    public int orientationIndex = 0;
    public boolean connectedFlag = false;
    public Map<Integer, Rect> keyBoundsMap = new HashMap<>();
    public boolean gameRunning = false;
    /**
     * The per-pad arrays below hold two entries, so every pad index used with them must be 0 or 1.
     */
    public boolean[] buttonStates = {false, false};
    public boolean[] axisStates = {false, false};
    /**
     * Last trigger-axis values per pad, kept so a press or release is sent only when a threshold
     * is crossed.
     */
    public float[] stickOffsets = {0.0F, 0.0F};
    public float[] stickPosition = {0.0F, 0.0F};
    public boolean exitDialogShowing = false;
    public int currentSlot2 = 0;
    public int saveSlot = 0;
    public boolean isPayInProgress = false;
    public boolean needPurchase = false;
    public boolean payDialogPending = false;
    public boolean dialogShowing = false;
    public GameSettingDialog gameSettingsDialog = null;
    public CloudArchiveDialog cloudArchive = null;
    public int cloudSlot = 0;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtil.d("xxx2", "EmuActivity::onConfigurationChanged ***********************");
        Point point = AppUtils2.getScreenSize();
        int orientation = configuration.orientation;
        // Configuration.ORIENTATION_PORTRAIT; 2 below is landscape. Views are rebuilt before the
        // surface is resized so the controls match the new shape.
        if (orientation == 1) {
            LogUtil.d("xxx2", "EmuActivity::onConfigurationChanged: portrait, rotation=" + getDisplayRotation());
            createViews(false);
            applySurfaceLayout(gameSurfaceView, true, point);
            int x = point.x;
            // Portrait keeps a 4:3 picture across the full width
            EmuJni.changeWindowSize(x, x * 3 / 4);
            refreshControllerLayout();
        } else if (orientation == 2) {
            LogUtil.d("xxx2", "EmuActivity::onConfigurationChanged: landscape, rotation=" + getDisplayRotation());
            createViews(false);
            applySurfaceLayout(gameSurfaceView, false, point);
            EmuJni.changeWindowSize(point.x, point.y);
            refreshControllerLayout();
        }
        // Open dialogs are relaid out as well, since they are not rebuilt with the activity views.
        GameSettingDialog settingDialog = this.gameSettingsDialog;
        if (settingDialog != null && settingDialog.isShowing()) {
            this.gameSettingsDialog.applyConfiguration(configuration).refreshLayout(1);
        }
        CloudArchiveDialog archiveDialog = this.cloudArchive;
        if (archiveDialog != null && archiveDialog.isShowing()) {
            this.cloudArchive.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.d(logTag2, className + "::onCreate");
        if (!TextUtils.isEmpty(MyApp.getDataStore().getString("WarnLeve35", ""))) {
            WarnHelper.showWarning(this, MyApp.warnText);
        }
        OoooO00();
        if (AppConfig.useScopedStorage()) {
            EmuJni.initAndroidStroge(this);
        }
        EmuInitHelper.init(this, "EMU_INIT", AppUtils2.getDeviceId(this), this);
        // Read before the pad controller and settings are created below.
        romCrc = getIntent().getStringExtra("romCRC");
        CurrentGame.serial = EmuBaseActivity.romSerialId;
        LogUtil.d("xxx7", "EmuActivity::onCreate: RomSerial=" + EmuBaseActivity.romSerialId + ", RomCRC=" + romCrc);
        emuHelper = new JoystickTouchController(this);
        loadControlSettings();
        updateThrottleSettings();
        showFps = AppUtils2.getPrefBoolean("showFps", true);
        isVisible = AppUtils2.getPrefBoolean("showDevice", true);
        orientationIndex = EmuHackConfig.getRotationMode(EmuBaseActivity.romSerialId);
        // A paid game without premium leads to a purchase prompt.
        if (AppConfig.isPaidGame() && !UserSession.isPremium()) {
            needPurchase = true;
        }
        if (AppConfig.isPrimaryChannel() && AppUtils2.isNetworkAvailable() && UserSession.isPaid()) {
            connectedFlag = true;
        }
        keyBounds32 = new Rect();
        keyBounds10 = new Rect();
        screenBounds = new Rect();
        keyBounds8 = new Rect();
        keyBounds9 = new Rect();
        keyBounds12 = new Rect();
        keyBounds13 = new Rect();
        keyBounds14 = new Rect();
        keyBounds15 = new Rect();
        keyBounds18 = new Rect();
        keyBounds20 = new Rect();
        keyBounds22 = new Rect();
        keyBounds19 = new Rect();
        keyBounds21 = new Rect();
        keyBounds23 = new Rect();
        keyBounds16 = new Rect();
        keyBounds17 = new Rect();
        keyBounds24 = new Rect();
        keyBounds25 = new Rect();
        keyBounds26 = new Rect();
        keyBounds27 = new Rect();
        keyBounds2 = new Rect();
        keyBounds6 = new Rect();
        // Touch areas by key code; codes 10 and 11 share one area
        keyBoundsMap.put(8, keyBounds8);
        keyBoundsMap.put(9, keyBounds9);
        keyBoundsMap.put(10, keyBounds10);
        keyBoundsMap.put(11, keyBounds10);
        keyBoundsMap.put(12, keyBounds12);
        keyBoundsMap.put(13, keyBounds13);
        keyBoundsMap.put(14, keyBounds14);
        keyBoundsMap.put(15, keyBounds15);
        keyBoundsMap.put(16, keyBounds16);
        keyBoundsMap.put(17, keyBounds17);
        keyBoundsMap.put(18, keyBounds18);
        keyBoundsMap.put(19, keyBounds19);
        keyBoundsMap.put(20, keyBounds20);
        keyBoundsMap.put(21, keyBounds21);
        keyBoundsMap.put(22, keyBounds22);
        keyBoundsMap.put(23, keyBounds23);
        keyBoundsMap.put(24, keyBounds24);
        keyBoundsMap.put(25, keyBounds25);
        keyBoundsMap.put(26, keyBounds26);
        keyBoundsMap.put(27, keyBounds27);
        keyBoundsMap.put(2, keyBounds2);
        keyBoundsMap.put(6, keyBounds6);
        keyBoundsMap.put(32, keyBounds32);
        Point point = AppUtils2.getScreenSize();
        (gameSurfaceView = new SurfaceView(this)).getHolder().addCallback(this);
        this.orientationMode = 4;
        int rotationMode = EmuHackConfig.getRotationMode(EmuBaseActivity.romSerialId);
        LogUtil.d(logTag2, "RotationMode=" + rotationMode);
        // Rotation mode 2 forces portrait (1), mode 1 forces landscape (0), anything else follows
        // the sensor (4).
        if (rotationMode == 2) {
            this.orientationMode = 1;
        } else if (rotationMode == 1) {
            this.orientationMode = 0;
        } else {
            this.orientationMode = 4;
        }
        int mode = this.orientationMode;
        // A portrait surface is used when portrait is forced, or when sensor mode starts on a
        // screen reporting portrait.
        if (mode != 1 && (mode != 4 || AppUtils2.getScreenOrientation(this) != 1)) {
            applySurfaceLayout(gameSurfaceView, false, point);
        } else {
            applySurfaceLayout(gameSurfaceView, true, point);
        }
        // Orientation is requested after the surface size is set and before the views are created.
        setRequestedOrientation(this.orientationMode);
        createViews(true);
        // Every 20 seconds, hides the on-screen controls when nothing is in use
        (hideTimer = new CountDownTimer(20000L, 20000L) {
            @Override
            public void onFinish() {
                if (EmuActivity.isOverlayVisible(EmuActivity.this) && EmuActivity.getDisplayMode(EmuActivity.this) == 0
                        && EmuActivity.lastButtonState == 0 && EmuActivity.getLeftJoystick(EmuActivity.this) != null
                        && !EmuActivity.getLeftJoystick(EmuActivity.this).isActive()
                        && EmuActivity.getRightJoystick(EmuActivity.this) != null
                        && !EmuActivity.getRightJoystick(EmuActivity.this).isActive()) {
                    EmuActivity.setControlsVisibility(EmuActivity.this, 4);
                }
                if (EmuActivity.getDisplayMode(EmuActivity.this) == 0 && EmuActivity.lastButtonState == 0
                        && EmuActivity.getLeftJoystick(EmuActivity.this) != null
                        && !EmuActivity.getLeftJoystick(EmuActivity.this).isActive()
                        && EmuActivity.getRightJoystick(EmuActivity.this) != null
                        && !EmuActivity.getRightJoystick(EmuActivity.this).isActive()) {
                    EmuActivity.getStatView(EmuActivity.this).setVisibility(4);
                    // The info view's tag must already be a Boolean here; a null tag would fail on
                    // unboxing.
                    if ((Boolean) EmuActivity.getInfoView(EmuActivity.this).getTag()) {
                        EmuActivity.getInfoView(EmuActivity.this).setVisibility(4);
                    }
                    EmuActivity.getHintView(EmuActivity.this).setVisibility(4);
                    EmuActivity.getFpsView(EmuActivity.this).setVisibility(4);
                }
                // The display mode goes back to 0 each round, so a nonzero mode delays hiding by
                // one period at most.
                EmuActivity.setDisplayMode(EmuActivity.this, 0);
                EmuActivity.getHideTimer(EmuActivity.this).start();
                EmuActivity.refreshCoinViews(EmuActivity.this);
            }

            @Override
            public void onTick(long millisUntilFinished) {}
        }).start();
        EmuActivity activity = this;
        // The privilege check runs 3 seconds after creation, not during it.
        messageHandler.postDelayed(() -> activity.checkPrivilegeUpdate(), 3000L);
        applyLaunchSettings(getIntent());
        loadStateCoinHint = context.getResources().getString(R.string.game_load_state_need_coin);
        backGameCoinHint = context.getResources().getString(R.string.game_back_game_need_coin);
    }

    @Override
    public void onDestroy() {
        LogUtil.d(logTag2, className + "::onDestroy");
        SurfaceView surfaceView = gameSurfaceView;
        if (surfaceView != null) {
            // The surface callback is removed before super.onDestroy so no surface event reaches a
            // destroyed activity.
            surfaceView.getHolder().removeCallback(this);
        }
        if (!UserSession.isPremium()) {
            AdManager manager = adManager;
            if (manager != null) {
                manager.release();
            }
        }
        CloudArchiveDialog archiveDialog = this.cloudArchive;
        if (archiveDialog != null && archiveDialog.isShowing()) {
            this.cloudArchive.dismiss();
        }
        // The reward timer is cancelled and cleared so its callbacks cannot run after destruction.
        CountDownTimer timer = this.rewardTimer;
        if (timer != null) {
            timer.cancel();
            this.rewardTimer = null;
        }
        super.onDestroy();
        AppUtils2.resetScreenState();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only joystick-class sources (16) with ACTION_MOVE are handled, and only while the
        // emulator runs and no payment is open.
        if (isEmuRunning && !isPayInProgress && event.isFromSource(16) && event.getAction() == 2) {
            int deviceId = event.getDeviceId();
            int padIndex = this.defaultPadIndex;
            // Player two's pad is used only in controller mode 3 with at least two input devices
            // and a matching device id. Any other device drives the default pad.
            if (controllerMode == 3 && inputDeviceCount >= 2 && deviceId == playerTwoControllerId) {
                padIndex = playerTwoPadIndex;
            }
            // Axis 23 is AXIS_BRAKE and axis 19 is AXIS_THROTTLE.
            float leftTrigger = event.getAxisValue(23);
            float rightTrigger = event.getAxisValue(19);
            // Trigger axes act as key presses unless the matching trigger key is held
            if (!buttonStates[padIndex]) {
                // A press (action 0) is sent once, when the value rises above 0.5 from at or below
                // it. A release (action 1) follows only when a value that was above 0.5 drops
                // below -0.5.
                if (stickOffsets[padIndex] <= 0.5F && leftTrigger > 0.5F) {
                    EmuJni.handleKeyInput(padIndex, 0, 20);
                }
                if (stickOffsets[padIndex] > 0.5F && leftTrigger < -0.5F) {
                    EmuJni.handleKeyInput(padIndex, 1, 20);
                }
            }
            if (!axisStates[padIndex]) {
                if (stickPosition[padIndex] <= 0.5F && rightTrigger > 0.5F) {
                    EmuJni.handleKeyInput(padIndex, 0, 21);
                }
                if (stickPosition[padIndex] > 0.5F && rightTrigger < -0.5F) {
                    EmuJni.handleKeyInput(padIndex, 1, 21);
                }
            }
            // Stored after the comparisons so the next event compares against this one.
            stickOffsets[padIndex] = leftTrigger;
            stickPosition[padIndex] = rightTrigger;
            float leftX = event.getAxisValue(0);
            float leftY = event.getAxisValue(1);
            float rightX = event.getAxisValue(11);
            float rightY = event.getAxisValue(14);
            int direction;
            // Bits 1, 2, 4 and 8 are left stick up, down, left and right; 0x10 to 0x80 are the
            // same for the right stick. Each needs a tilt past 0.5.
            if (leftX < -0.5F) {
                direction = 4;
            } else {
                direction = 0;
            }
            if (leftX > 0.5F) {
                direction |= 8;
            }
            if (leftY < -0.5F) {
                direction |= 1;
            }
            if (leftY > 0.5F) {
                direction |= 2;
            }
            if (rightX < -0.5F) {
                direction |= 0x40;
            }
            if (rightX > 0.5F) {
                direction |= 0x80;
            }
            if (rightY < -0.5F) {
                direction |= 0x10;
            }
            int directionMask = rightY > 0.5F ? direction | 0x20 : direction;
            int[] leftAxis = JoystickMath.toAxis(leftX, leftY, 0.1);
            int[] rightAxis = JoystickMath.toAxis(rightX, rightY, 0.1);
            // Both sticks are sent on every move event, whether or not the event is consumed.
            EmuJni.handleJoystickAxis(padIndex, 0, leftAxis[0], leftAxis[1], 1);
            EmuJni.handleJoystickAxis(padIndex, 1, rightAxis[0], rightAxis[1], 1);
            // Consumed only when the left stick is tilted
            return (directionMask & 0xf) != 0;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK from anything but a gamepad is always consumed. It opens the exit dialog
        // only while a game runs and no exit dialog is up.
        if (keyCode == 4) {
            if (!event.isFromSource(1025)) {
                if (gameRunning && !exitDialogShowing) {
                    showExitDialog();
                }
                return true;
            }
            // Back on a gamepad is handled as a gamepad button
            keyCode = 109;
        }
        if (!isPayInProgress) {
            if (isEmuRunning) {
                int padIndex;
                // Keys that do not come from a gamepad or joystick source always go to pad 0.
                if (!event.isFromSource(1025) && !event.isFromSource(16777232)) {
                    padIndex = 0;
                } else {
                    int deviceId = event.getDeviceId();
                    padIndex = defaultPadIndex;
                    if (controllerMode == 3 && inputDeviceCount >= 2 && deviceId == playerTwoControllerId) {
                        padIndex = playerTwoPadIndex;
                    }
                }
                // L2 (104) and R2 (105) mark the trigger as held for that pad, which stops
                // onGenericMotionEvent from sending trigger presses from the axes as well.
                if (keyCode == 104) {
                    buttonStates[padIndex] = true;
                } else if (keyCode == 105) {
                    axisStates[padIndex] = true;
                }
                // Returns true only if the native side took the key; otherwise the key goes on to
                // super.
                if (EmuJni.handleKeyInput(padIndex, 0, EmuJni.mapKeyCode(keyCode))) {
                    return true;
                }
            } else if (keyCode != 25 && keyCode != 24 && keyCode != 82) {
                handleIdleKey(4);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same back-to-select remap as onKeyDown, so a gamepad back press and release reach the
        // emulator as one key.
        if (keyCode == 4 && event.isFromSource(1025)) {
            keyCode = 109;
        }
        if (isEmuRunning && !isPayInProgress) {
            int padIndex;
            if (!event.isFromSource(1025) && !event.isFromSource(16777232)) {
                padIndex = 0;
            } else {
                int deviceId = event.getDeviceId();
                int defaultPad = this.defaultPadIndex;
                padIndex = controllerMode == 3 && inputDeviceCount >= 2 && deviceId == playerTwoControllerId ? playerTwoPadIndex : defaultPad;
            }
            if (EmuJni.handleKeyInput(padIndex, 1, EmuJni.mapKeyCode(keyCode))) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a dialog, the flag is cleared once and the native pause and recording pause are
        // skipped for this pause only.
        if (dialogShown) {
            dialogShown = false;
            AppUtils2.resetScreenState();
        } else {
            EmuJni.onPause();
            ScreenRecorder.getInstance().pauseRecording();
        }
        // Hidden with GONE while paused; onResume makes it visible again.
        gameSurfaceView.setVisibility(8);
        if (!UserSession.isPremium()) {
            Dialog dialog = coinNotifier.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dismissOverlays();
            // The pause interstitial is shown only in pay mode 1 for non-premium users.
            if (PayConfig.getPayMode() == 1L) {
                showPauseInterstitial();
            }
        }
        LogUtil.d("xxx2", "::onPause: rotation=" + AppUtils2.rotationName(getDisplayRotation()));
        LogUtil.d("xxx2", "::onPause: orientation=" + AppUtils2.orientationName(getRequestedOrientation()));
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        // Read before super so onResume can reopen the settings dialog. The key must match
        // onSaveInstanceState.
        dialogShowing = bundle.getBoolean("gameSettingDialog");
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserSession.isPremium()) {
            Dialog dialog = coinNotifier.getDialog();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            if (payDialogPending) {
                restoreDialog();
            }
            leftJoystick.reset();
            rightJoystick.reset();
        }
        if (UserSession.isLicenseOk()) {
            GameSettingDialog settingDialog = this.gameSettingsDialog;
            if (settingDialog != null && settingDialog.isShowing()) {
                this.gameSettingsDialog.refresh();
            }
        }
        // With a resume ad pending, native resume is not started here unless the user is ad free.
        // The pending flag is cleared only on this path.
        if (pendingAdOnResume && (!AppConfig.isPaidGame() || !UserSession.isPremium()) && pauseCount > 0) {
            pendingAdOnResume = false;
            if (!UserSession.isAdFree()) {
                showResumeAd();
            } else {
                EmuJni.onResume();
                ScreenRecorder.getInstance().resumeRecording();
            }
        } else {
            EmuJni.onResume();
            ScreenRecorder.getInstance().resumeRecording();
        }
        // Shown again after native resume has been started or deferred above.
        gameSurfaceView.setVisibility(0);
        if (dialogShowing) {
            showSettingsDialog2();
        }
        EmuActivity activity = this;
        // afterResume runs one second after resume, not at once.
        messageHandler.postDelayed(() -> activity.afterResume(), 1000L);
        LogUtil.d("xxx2", "::onResume: rotation=" + AppUtils2.rotationName(getDisplayRotation()));
        LogUtil.d("xxx2", "::onResume: orientation=" + AppUtils2.orientationName(getRequestedOrientation()));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        GameSettingDialog settingDialog = this.gameSettingsDialog;
        bundle.putBoolean("gameSettingDialog", settingDialog != null && settingDialog.isShowing());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateRotation(getDisplayRotation());
        // The rotation at start is recorded after updateRotation has refreshed currentRotation.
        startRotation = currentRotation;
        LogUtil.d("xxx2", "onStart: mCurRotation=" + currentRotation);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
