package com.dalsabex.damonps2.emu;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyCrash;
import com.dalsabex.damonps2.utils.QVMProtect;
import java.util.ArrayList;
import java.util.List;
import unnamed.AppUtils2;
import unnamed.DebugMenu;
import unnamed.EmuHackConfig;
import unnamed.LogUtil;
import unnamed.UserSession;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    /**
     * Game CRC used to look up a widescreen cheat when sizing the surface.
     */
    public static String romCrc;
    /**
     * Labels indexed by the EE and VU cycle presets; valid indices are 0..3.
     */
    public static final String[] speedLabels = {"1x", "2x", "3x", "4x"};
    /**
     * Labels indexed by the EE and VU round modes; valid indices are 0..3.
     */
    public static final String[] roundLabels = {"Z", "N", "+", "-"};

    public DebugMenu cheatHelper;
    public TextView infoTextView;
    public TextView bottomHintLabel;
    public String errorDetail;
    public ImageView bit26ClearIcon;
    public ImageView bit20ClearIcon;
    public ImageView bit14ClearIcon;
    public ImageView bit15ClearIcon;
    public ImageView bit18ClearIcon;
    public ImageView bit19ClearIcon;
    public ImageView bit22ClearIcon;
    public ImageView bit21ClearIcon;
    public ImageView bit23ClearIcon;
    public ImageView bit16ClearIcon;
    public ImageView bit24ClearIcon;
    public ImageView bit25ClearIcon;
    public ImageView bit27ClearIcon;
    public ImageView bit17ClearIcon;
    public ImageView bit13ClearIcon;
    public JoystickView leftJoystick;
    public JoystickView rightJoystick;
    public int frameCounter;
    public int eeCyclePreset;
    public int hudAlpha;
    public int iopCyclePreset;
    public int lastTouchX;
    public int frameSkipSetting;
    public int cursorX;
    public int cursorY;
    public int clickCount;
    public int gsAntialiasSetting;
    public int currentRotation;
    public TextView debugSelDiskText;
    public TextView debugModeText;
    public LinearLayout debugTouchControlsLayout;
    public LinearLayout debugTouchStickyLayout;
    public LinearLayout debugRotationLayout;
    public TextView debugFastestFramerateText;
    public TextView coinLabel;
    public TextView debugEERoundModeText;
    public TextView debugEERoundMode0Text;
    public TextView debugEERoundModeAutoText;
    public TextView debugEERoundMode1Text;
    public TextView debugEERoundMode2Text;
    public View debugEERoundModeSwitch;
    public TextView debugEERoundMode3Text;
    public TextView debugEEClampModeText;
    public TextView debugEEClampModeAutoText;
    public TextView debugEEClampMode1Text;
    public TextView debugEEClampMode2Text;
    public TextView menuHeaderText;
    public TextView menuFooterText;
    public View debugEEClampModeSwitch;
    public TextView debugEEClampMode3Text;
    public TextView settingTitleText;
    public TextView settingAutoText;
    public TextView settingFirstText;
    public TextView settingSecondText;
    public TextView settingThirdText;
    public View settingSwitch;
    public TextView settingFourthText;
    public TextView optionTitleText;
    public TextView optionAutoText;
    public TextView optionFirstText;
    public View optionSwitch;
    public TextView optionSecondText;
    public TextView optionThirdText;
    public TextView optionFourthText;
    public TextView toggleTitleText;
    public TextView toggleOnText;
    public TextView toggleOffText;
    public TextView modeTitleText;
    public View toggleSwitch;
    public TextView modeOnText;
    public TextView modeOffText;
    public TextView debugJitVUText;
    public View modeSwitch;
    public TextView debugJitVUOnText;
    public TextView debugJitVUOffText;
    public TextView debugShowDevInfoText;
    public View blankView;
    public TextView countText;
    public TextView detailText;
    public ImageView menuImage;
    public TextView fpsView;
    public String biosFile;
    public boolean menuStateFlag;
    public TextView infoView;
    public TextView comboKeyLabelTwo;
    public ImageView iconPadExtraA;
    public ImageView iconPadExtraB;
    public ImageView iconPadExtraC;
    public ImageView iconPadExtraD;
    public TextView touchControlsStateLabel;
    public String backGameHint;
    public int currentDeviceContext;
    public ImageView bit9ClearIcon;
    public int lastCoinCount;
    public boolean isVisible = true;
    public boolean bestCompatibilityMode = false;
    public boolean extraDebugEnabled = false;
    public boolean devInfoVisible = false;
    public List visibleControlIds = new ArrayList<>();
    public boolean fastForward = false;
    public boolean resumable = true;
    public boolean comboKey1Enabled = false;
    public boolean comboKey2Enabled = false;
    public boolean comboKey3Enabled = false;
    public boolean comboKey4Enabled = false;
    public boolean inputBlocked = false;
    public boolean controlsHidden = false;
    public boolean autoSave = true;
    public boolean autoSaveEnabled = true;
    public boolean extraOptionsEnabled = true;
    public boolean connectedFlag = false;
    public boolean gameOverFlag = false;

    public final void updateJitVuButtons() {
        // While autoSave is off the whole row is greyed and blankView stops taking clicks.
        // Otherwise the selected backgrounds follow extraOptionsEnabled.
        if (autoSave) {
            debugJitVUText.setBackgroundResource(R.drawable.ripple5);
            debugJitVUOnText.setBackgroundResource(extraOptionsEnabled ? R.drawable.ripple4 : R.drawable.ripple_red);
            debugJitVUOffText.setBackgroundResource(extraOptionsEnabled ? R.color.colorMyGreen : R.drawable.ripple4);
            blankView.setClickable(true);
        } else {
            debugJitVUText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitVUOnText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitVUOffText.setBackgroundResource(R.color.colorMyGrayerMore);
            blankView.setClickable(false);
        }
    }

    /**
     * 选项1
     */
    public boolean applyOption1() {
        iopCyclePreset = EmuHackConfig.resolveHackValue(romSerialId, false, 4);
        // setIfChanged reports whether the native value actually changed. The info line is rebuilt
        // either way so it shows the newly resolved preset.
        boolean changed = EmuJni.setIfChanged(1, iopCyclePreset);
        refreshInfoText();
        return changed;
    }

    public void updateOverlayVisibility() {
        // Native slot 2 is reset to 0 on every call, whatever the flags are.
        EmuJni.set(2, 0);
        if (!inputBlocked) {
            // The hint is hidden only when all three options are on. While inputBlocked is set,
            // its visibility is left unchanged.
            if (autoSave && autoSaveEnabled && extraOptionsEnabled) {
                bottomHintLabel.setVisibility(View.INVISIBLE);
            } else {
                bottomHintLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 选项3
     */
    public boolean applyOption3() {
        // The flag is passed as 1 or 0.
        return EmuJni.setIfChanged(3, autoSave ? 1 : 0);
    }

    /**
     * 选择 40
     */
    public void applyOption40() {
        hudAlpha = EmuHackConfig.resolveHackValue(romSerialId, false, 2);
        EmuJni.setIfChanged(40, hudAlpha);
        refreshInfoText();
    }

    public boolean applyOption4() {
        return EmuJni.setIfChanged(4, autoSaveEnabled ? 1 : 0);
    }

    public boolean applyOption5() {
        return EmuJni.setIfChanged(5, extraOptionsEnabled ? 1 : 0);
    }

    public void applyOption99() {
        // Unlike the other options, this one is written unconditionally, not only on change.
        EmuJni.set(99, extraDebugEnabled ? 1 : 0);
    }

    public void applyOption25() {
        EmuJni.setIfChanged(25, EmuHackConfig.resolveHackValue(romSerialId, false, 16));
    }

    public void applyOption20() {
        EmuJni.setIfChanged(20, EmuHackConfig.resolveHackValue(romSerialId, false, 17));
    }

    public void applyOption24() {
        EmuJni.setIfChanged(24, EmuHackConfig.resolveHackValue(romSerialId, false, 15));
    }

    public void applyOption21() {
        EmuJni.setIfChanged(21, EmuHackConfig.resolveHackValue(romSerialId, false, 18));
    }

    /**
     * 选项9
     */
    public boolean applyOption9() {
        frameSkipSetting = EmuHackConfig.resolveHackValue(romSerialId, false, 8);
        boolean changed = EmuJni.setIfChanged(9, frameSkipSetting);
        refreshInfoText();
        return changed;
    }

    public boolean applyOption8() {
        cursorX = EmuHackConfig.resolveHackValue(romSerialId, false, 7);
        boolean changed = EmuJni.setIfChanged(8, cursorX);
        refreshInfoText();
        return changed;
    }

    public boolean rqcOptionB() {
        // Hack key 9 feeds native slot 10, not slot 9.
        int mode = EmuHackConfig.resolveHackValue(romSerialId, false, 9);
        return EmuJni.setIfChanged(10, mode);
    }


    public final void refreshInfoText() {
        errorDetail = Build.MANUFACTURER + " " + Build.MODEL
                + " | Android " + Build.VERSION.RELEASE;
        // renderer
        errorDetail += fastForward ? " | ES3.0" : " | ES3.1";
        errorDetail += " | " + MyCrash.primaryInfo + " | " + MyCrash.secondaryInfo;
        errorDetail += " | v6.3.4";
        // speedLabels has four entries, so eeCyclePreset and iopCyclePreset must stay within 0..3;
        // any other value throws ArrayIndexOutOfBoundsException here and the info line is never
        // set.
        errorDetail += " | EE: " + speedLabels[eeCyclePreset] + " | VU: " + speedLabels[iopCyclePreset];
        errorDetail += " | EE Clamp: " + lastCoinCount + " | VU Clamp: " + frameSkipSetting;
        // 圆
        errorDetail += " | EE Round: " + roundLabels[lastTouchX] + " | VU Round: " + roundLabels[cursorX];
        // cursorY 1 shows fastest and 2 shows safe; every other value shows off.
        errorDetail += " | RQC: " + (cursorY == 1 ? "fastest" : cursorY == 2 ? "safe" : "off");
        // gsAntialiasSetting 1 shows DRS; any other value shows the RSI value from clickCount.
        errorDetail += gsAntialiasSetting == 1 ? " | DRS: on" : " | RSI: " + clickCount;
        errorDetail += " | GS: " + frameCounter;
        errorDetail += " | " + hudAlpha + "x";
        if (bestCompatibilityMode) {
            errorDetail += " | Best Compatibility Mode";
        }
        // When isVisible is false only the version, renderer and primary info are shown. The full
        // string is still built in errorDetail first.
        if (isVisible) {
            infoTextView.setText(errorDetail);
        } else {
            String shortDetail = fastForward ? "v6.3.4" + " | ES3.0" : "v6.3.4" + " | ES3.1";
            shortDetail += " | " + MyCrash.primaryInfo;
            infoTextView.setText(shortDetail);
        }
    }

    public final void setHudVisibility(int visibility) {
        // cheatHelper may be null; the debug views below are updated either way.
        if (cheatHelper != null) {
            cheatHelper.onVisibilityChanged(visibility);
        }
        debugSelDiskText.setVisibility(visibility);
        debugTouchStickyLayout.setVisibility(visibility);
        debugTouchControlsLayout.setVisibility(visibility);
        debugRotationLayout.setVisibility(visibility);
        debugFastestFramerateText.setVisibility(visibility);

        // The developer-info views follow the HUD only while devInfoVisible is set. Otherwise they
        // keep whatever visibility they already had.
        if (devInfoVisible) {
            debugShowDevInfoText.setVisibility(visibility);
            countText.setVisibility(visibility);
        }

        // In portrait, showing the HUD hides detailText and infoView so they do not appear
        // alongside it. Hiding the HUD never brings them back.
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && visibility == View.VISIBLE) {
            detailText.setVisibility(View.INVISIBLE);
            infoView.setVisibility(View.INVISIBLE);
        }
    }

    public final void refreshAllViews() {
        // The row and label updates run before the visibility logic below, which relies on
        // controlsHidden and the mode button's current visibility.
        updateFastestLabel();

        updateCompatibilityLabel();

        updateOption16Buttons();

        updateStickyButtons();

        updateTouchStateButtons();

        updateSelectionButtons();

        updateStepButtons();

        updateModeButtons();

        updateValueLabel();

        updatePairButtons();

        updateOption12Buttons();

        updateOption15Buttons();

        updateOption17Buttons();

        updateSpeedButtons();

        updateOption4Buttons();

        updateEeRoundButtons();

        updateEeClampButtons();

        updateOption7Buttons();

        updateVuClampButtons();

        updateOption9Buttons();

        updateToggleButtons();

        updateStepCountButtons();

        updateJitVuButtons();

        updateMiddleLayerLabel();

        // While controlsHidden is set, the mode button is drawn as selected and the HUD replaces
        // the overlays. In portrait the detail, info and fps views are also hidden.
        if (controlsHidden) {
            debugModeText.setTextColor(ContextCompat.getColor(context, R.color.colorMyGray));
            debugModeText.setBackgroundResource(R.drawable.ripple6);
            setHudVisibility(View.VISIBLE);
            int screenOrientation = getResources().getConfiguration().orientation;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                detailText.setVisibility(View.INVISIBLE);
                infoView.setVisibility(View.INVISIBLE);
                fpsView.setVisibility(View.INVISIBLE);
            }
        } else {
            debugModeText.setTextColor(ContextCompat.getColor(context, R.color.colorMyGrayerMore));
            debugModeText.setBackgroundResource(R.drawable.ripple5);

            // The overlays come back only if the mode button itself is on screen, so hidden
            // on-screen controls keep them hidden.
            if (debugModeText.getVisibility() == View.VISIBLE) {
                detailText.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                if (((boolean) infoView.getTag())) {
                    infoView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                }
                fpsView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
            }
            setHudVisibility(View.INVISIBLE);
        }

        // The cheat helper is optional and is refreshed last, after every row has been updated.
        if (cheatHelper != null) {
            cheatHelper.refreshAllItems();
        }
    }

    public final void updateRotation(int newRotation) {
        // The previous rotation is recorded only on a real change, so repeated calls with the same
        // value keep the older rotation for the log.
        if (currentDeviceContext != newRotation) {
            currentRotation = currentDeviceContext;
            currentDeviceContext = newRotation;
        }
        LogUtil.logError("xxx2", "setRotation: mPreRotation=" +
                AppUtils2.rotationName(currentRotation) + ", mCurRotation=" + AppUtils2.rotationName(currentDeviceContext));
    }

    public final void applySurfaceLayout(SurfaceView surfaceView, boolean useExternalDisplay, Point screenSize) {
        int displayMode = EmuHackConfig.resolveHackValue(romSerialId, false, 20);
        int[] adjustedScreenSize = AppUtils2.adjustedScreenSize(screenSize);

        if (useExternalDisplay) {
            int width = screenSize.x;
            // External display: a 4:3 buffer as wide as the screen, e.g. width 1920 gives height
            // 1920 * 3 / 4 = 1440, while the view itself wraps its content.
            int height = width * 3 / 4;

            surfaceView.getHolder().setFixedSize(width, height);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            surfaceView.setLayoutParams(params);
            LogUtil.logDebug("2K_Display", String.format("SurfaceView params参数 params.width=%s, params.height=%s, " +
                    "params.leftMargin=%s, params.rightMargin=%s", params.width, params.height, params.leftMargin, params.rightMargin));
        } else {
            // The buffer stays at full screen size; only the layout parameters below change how
            // the view is scaled on screen.
            surfaceView.getHolder().setFixedSize(screenSize.x, screenSize.y);

            if (displayMode == 1) {
                int targetHeight = adjustedScreenSize[1];
                // Keeps 4:3 at the adjusted height, e.g. height 1080 gives width 1080 * 4 / 3 =
                // 1440; integer division drops any remainder.
                int targetWidth = targetHeight * 4 / 3;


                int widescreen = EmuHackConfig.resolveHackValue(romSerialId, false, 34);
                boolean isCheatExist = EmuJni.isWideScreenCheatExistWithGameCrc(romCrc, MyApp.getPrewPath());
                // The 16:9 width applies only when the game's widescreen setting is on and a
                // widescreen cheat exists for romCrc; height 1080 then gives width 1920.
                if (widescreen != 0 && isCheatExist == true) {
                    targetWidth = targetHeight * 16 / 9;
                }


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetWidth, targetHeight);
                // Centres the picture horizontally, e.g. adjusted width 2400 and target width 1440
                // give a margin of 1200 - 720 = 480. A target wider than the screen makes the
                // margin negative.
                params.leftMargin = adjustedScreenSize[0] / 2 - targetWidth / 2;
                surfaceView.setLayoutParams(params);
                LogUtil.logDebug("2K_Display", String.format("SurfaceView params参数 params.width=%s, params.height=%s, " +
                        "params.leftMargin=%s, params.rightMargin=%s", params.width, params.height, params.leftMargin, params.rightMargin));
            } else if (displayMode == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        adjustedScreenSize[0],
                        adjustedScreenSize[1]);
                params.leftMargin = 0;
                LogUtil.logDebug("2K_Display", String.format("SurfaceView params参数 params.width=%s, params.height=%s, " +
                        "params.leftMargin=%s, params.rightMargin=%s", params.width, params.height, params.leftMargin, params.rightMargin));
                surfaceView.setLayoutParams(params);
            }
        }
    }

    public final void applyOptionVisibility(int visibility) {
        // resumable is true only while the on-screen controls are being made visible.
        resumable = visibility == View.VISIBLE;

        setVisibilityForId(10, iconPadExtraC, visibility);
        setVisibilityForId(11, iconPadExtraD, visibility);
        setVisibilityForId(8, iconPadExtraB, visibility);
        setVisibilityForId(9, bit9ClearIcon, visibility);
        setVisibilityForId(12, iconPadExtraA, visibility);
        setVisibilityForId(13, bit13ClearIcon, visibility);
        setVisibilityForId(14, bit14ClearIcon, visibility);
        setVisibilityForId(15, bit15ClearIcon, visibility);
        setVisibilityForId(18, bit18ClearIcon, visibility);
        setVisibilityForId(20, bit20ClearIcon, visibility);
        setVisibilityForId(22, bit22ClearIcon, visibility);
        setVisibilityForId(19, bit19ClearIcon, visibility);
        setVisibilityForId(21, bit21ClearIcon, visibility);
        setVisibilityForId(23, bit23ClearIcon, visibility);
        setVisibilityForId(16, bit16ClearIcon, visibility);
        setVisibilityForId(17, bit17ClearIcon, visibility);

        // combo keys stay hidden while disabled
        setVisibilityForId(24, bit24ClearIcon, !comboKey1Enabled ? View.GONE : visibility);
        setVisibilityForId(25, bit25ClearIcon, !comboKey2Enabled ? View.GONE : visibility);
        setVisibilityForId(26, bit26ClearIcon, !comboKey3Enabled ? View.GONE : visibility);
        setVisibilityForId(27, bit27ClearIcon, !comboKey4Enabled ? View.GONE : visibility);

        setVisibilityForId(2, leftJoystick, visibility);
        setVisibilityForId(6, rightJoystick, visibility);
        setVisibilityForId(31, touchControlsStateLabel, visibility);

        debugModeText.setVisibility(visibility);

        // infoView's tag must hold a Boolean. A missing tag fails on unboxing and any other type
        // fails on the cast, so the tag has to be set before this method or refreshAllViews runs.
        if (((boolean) infoView.getTag())) {
            if (visibility == View.VISIBLE) {
                infoView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
            } else {
                infoView.setVisibility(View.INVISIBLE);
            }
        }
        if (visibility == View.VISIBLE) {
            detailText.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
            fpsView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        } else {
            detailText.setVisibility(View.INVISIBLE);
            fpsView.setVisibility(View.INVISIBLE);
        }
        // The HUD is always hidden along with the controls, but it is shown again only when
        // controlsHidden is set.
        if (visibility != View.VISIBLE || (visibility == View.VISIBLE && controlsHidden)) {
            setHudVisibility(visibility);
        }

        // menuImage is hidden together with the controls, but it is shown only once gameOverFlag
        // is set.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            menuImage.setVisibility(visibility);
        } else if (gameOverFlag && visibility == View.VISIBLE) {
            menuImage.setVisibility(visibility);
        }
    }

    public void setVisibilityForId(int id, View view, int visibility) {
        // Only controls whose ids are listed in visibleControlIds are touched, and their views
        // must be non-null. Joysticks are reset on every change so no deflection held from before
        // carries over.
        if (visibleControlIds.contains(id)) {
            view.setVisibility(visibility);
            if (view instanceof JoystickView) {
                ((JoystickView) view).reset();
            }
        }
    }

    public final void updateEeRoundButtons() {
        if (autoSave) {
            int roundMode = EmuHackConfig.resolveHackValue(romSerialId, true, 5);
            debugEERoundModeText.setBackgroundResource(R.drawable.ripple5);
            // resolveHackValue with the second argument true yields -1 for Auto and 0..3 for the
            // fixed modes. Any other value leaves no button highlighted.
            debugEERoundModeAutoText.setBackgroundResource(roundMode == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode0Text.setBackgroundResource(roundMode == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode1Text.setBackgroundResource(roundMode == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode2Text.setBackgroundResource(roundMode == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode3Text.setBackgroundResource(roundMode == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundModeSwitch.setClickable(true);
        } else {
            debugEERoundModeText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundModeAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundModeSwitch.setClickable(false);
        }

        // The plain title is shown with a valid license or full access; otherwise a locked badge
        // is appended to it.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugEERoundModeText.setText(getString(R.string.pref_system_EERoundMode));
        } else {
            debugEERoundModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_EERoundMode)));
        }
    }

    public final void updateCompatibilityLabel() {
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            coinLabel.setText(getString(R.string.dialog_game_setting_compatible));
        } else {
            coinLabel.setText(AppUtils2.appendLockedBadge24(getString(R.string.dialog_game_setting_compatible)));
        }
    }

    public final void updateEeClampButtons() {
        if (autoSave) {
            int clampMode = EmuHackConfig.resolveHackValue(romSerialId, true, 6);
            debugEEClampModeText.setBackgroundResource(R.drawable.ripple5);
            debugEEClampModeAutoText.setBackgroundResource(clampMode == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            // comboKeyLabelTwo acts as the button for clamp mode 0 in this row.
            comboKeyLabelTwo.setBackgroundResource(clampMode == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampMode1Text.setBackgroundResource(clampMode == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampMode2Text.setBackgroundResource(clampMode == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampMode3Text.setBackgroundResource(clampMode == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampModeSwitch.setClickable(true);
        } else {
            debugEEClampModeText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampModeAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            comboKeyLabelTwo.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampMode1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampMode2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampMode3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampModeSwitch.setClickable(false);
        }

        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugEEClampModeText.setText(getString(R.string.pref_system_EEClampMode));
        } else {
            debugEEClampModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_EEClampMode)));
        }
    }
}
