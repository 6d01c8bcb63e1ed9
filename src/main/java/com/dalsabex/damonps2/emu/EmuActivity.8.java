package com.dalsabex.damonps2.emu;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.activity.SubsActivity;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyCrash;
import com.dalsabex.damonps2.utils.QVMProtect;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.ActionConstants;
import unnamed.Callback4;
import unnamed.CountdownIcon;
import unnamed.DebugMenu;
import unnamed.DefineButtonBean;
import unnamed.EmuHackConfig;
import unnamed.EmuSettings;
import unnamed.LayoutUtils;
import unnamed.LogUtil;
import unnamed.LoginManager;
import unnamed.Ps2Tracker;
import unnamed.PurchaseState;
import unnamed.RateDialog;
import unnamed.StoreHelper;
import unnamed.UserSession;

/**
 * Hosts the emulator surface, the on-screen pad and the debug option panel, and passes per-game
 * option values to EmuJni.
 */
@QVMProtect
public class EmuActivity extends EmuBaseActivity
        implements SurfaceHolder.Callback {
    public DebugMenu cheatHelper;
    public Surface gameSurface;
    public TextView fpsText;
    public TextView fpsView;
    public Rect buttonDpadRightRect;
    public ImageView buttonComboKey3;
    public ImageView buttonL2;
    public ImageView buttonSquare;
    public ImageView buttonCircle;
    public ImageView buttonL1;
    public ImageView buttonR1;
    public ImageView buttonL3;
    public ImageView buttonR2;
    public ImageView buttonR3;
    public ImageView buttonSelect;
    public ImageView buttonComboKey1;
    public ImageView buttonComboKey2;
    public ImageView buttonComboKey4;
    public ImageView menuImage;
    public ImageView buttonStart;
    public Rect dpadRect;
    public Rect buttonDpadLeftRect;
    public Rect buttonComboKey2Rect;
    public Rect buttonL3Rect;
    public Rect buttonL1Rect;
    public Rect buttonDpadUpRect;
    public Rect buttonL2Rect;
    public Rect buttonSquareRect;
    public Rect buttonR3Rect;
    public Rect buttonR1Rect;
    public Rect buttonTriangleRect;
    public Rect buttonSelectRect;
    public Rect buttonStartRect;
    public Rect buttonComboKey1Rect;
    public Rect buttonComboKey3Rect;
    public Rect buttonR2Rect;
    public Rect joystickLeftViewRect;
    public Rect joystickRightViewRect;
    public ImageView buttonCross;
    public JoystickView joystickLeftView;
    public JoystickView joystickRightView;
    public Rect buttonCircleRect;
    public int[] dpadThresholds;
    public Rect buttonDpadDownRect;
    public String cachedPath;
    public Rect buttonCrossRect;
    public int eeCyclePreset;
    public int emuOption6Value;
    public int emuOption22Value;
    public int emuOption26Value;
    public int emuOption27Value;
    public CountdownIcon inputManager;
    public int returnRotation;
    public int returnRotation2;
    /**
     * Holds at most one delayed orientation-restore task. The task clears this field itself after
     * it runs, so a non-null value means the task is still queued.
     */
    public Runnable pendingAction;
    public View panelView;
    public TextView debugEEClampModeText;
    public TextView debugEEClampModeAutoText;
    public TextView debugEEClampMode0Text;
    public TextView debugEEClampMode1Text;
    public TextView debugEEClampMode2Text;
    public View debugEEClampModeSwitch;
    public TextView debugEECycleRateText;
    public TextView debugEECycleRate1Text;
    public TextView debugEECycleRate2Text;
    public TextView debugEECycleRate3Text;
    public View debugEECycleRateSwitch;
    public TextView debugEERoundModeText;
    public TextView debugEERoundModeAutoText;
    public TextView debugEERoundMode0Text;
    public TextView debugEERoundMode1Text;
    public TextView debugEERoundMode2Text;
    public TextView debugEERoundMode3Text;
    public View debugEERoundModeSwitch;
    public TextView debugVUCycleStealText;
    public TextView debugVUCycleStealAutoText;
    public TextView debugVUCycleSteal0Text;
    public TextView debugVUCycleSteal1Text;
    public TextView debugVUCycleSteal2Text;
    public TextView debugVUCycleSteal3Text;
    public TextView debugVUCycleSteal4Text;
    public View debugVUCycleStealSwitch;
    public TextView debugVUClampModeText;
    public TextView debugVUClampMode0Text;
    public TextView debugVUClampMode1Text;
    public TextView debugVUClampMode2Text;
    public View debugVUClampModeSwitch;
    public TextView debugVURoundModeText;
    public TextView debugVURoundMode1Text;
    public TextView debugVURoundMode2Text;
    public TextView debugVURoundMode3Text;
    public View debugVURoundModeSwitch;
    public TextView debugJitEEText;
    public TextView debugJitEEOnText;
    public TextView debugJitEEOffText;
    public View debugJitEESwitch;
    public TextView debugJitVUText;
    public TextView debugJitVUOnText;
    public TextView debugJitVUOffText;
    public View debugJitVUSwitch;
    public TextView debugJitIOPText;
    public TextView debugJitIOPOnText;
    public TextView debugJitIOPOffText;
    public View debugJitIOPSwitch;
    public TextView debugShowDevInfoText;
    public ImageView overlayIcon;
    public TextView configText;
    public String biosFile;
    public boolean portraitLayout;
    public StoreHelper.Callback storeCallback;
    public TextView countText;
    public TextView touchControlsStateLabel;
    public ImageView buttonTriangle;
    public ImageView buttonDpadUp;
    public ImageView buttonDpadLeft;
    public ImageView buttonDpadRight;
    public Rect buttonComboKey4Rect;
    public TextView infoView;
    public String cachedTag;
    public int curRotation;
    public ImageView buttonDpadDown;
    public int emuOption7Value;
    public boolean onScreenTouchControls = true;
    /**
     * Keyed by Integer control id. The same ids key controlParents and defaultLayouts, and are the
     * values stored in visibleControlIds.
     */
    public Map controlViews = new HashMap();
    public Map controlParents = new HashMap();
    public List visibleControlIds = new ArrayList();
    public Map defaultLayouts = new HashMap();
    public boolean saveStatePending = false;
    public boolean comboKey1Enabled = false;
    public boolean comboKey2Enabled = false;
    public boolean comboKey3Enabled = false;
    public boolean comboKey4Enabled = false;
    /**
     * Added to the slot index in clickSaveState. For example, slot 2 with an offset of 10 saves to
     * position 12.
     */
    public int saveSlotOffset = 0;
    /**
     * fpsSum and fpsSampleCount are reset on every accumulateFpsSample call. The three counters
     * below only grow for the life of the activity.
     */
    public int fpsSum = 0;
    public int fpsSampleCount = 0;
    public int activeIntervalCount = 0;
    public int fps30IntervalCount = 0;
    public int fpsTotal = 0;
    public boolean emuResumed = false;
    public boolean orientationLocked = false;
    public boolean panelShown = false;
    public boolean autoSaveEnabled = true;
    public boolean extraOptionsEnabled = true;
    public boolean auxEnabled = false;

    /**
     * Sets curRotation aside as the rotation returnOrientation2 goes back to. 14 is
     * ActivityInfo.SCREEN_ORIENTATION_LOCKED, which keeps whatever orientation is current.
     */
    public final void lockOrientation() {
        this.orientationLocked = true;
        this.returnRotation2 = this.curRotation;
        setRequestedOrientation(14);
        LogUtil.logError("xxx2", "lockOrientation2: "
                + AppUtils2.orientationName(getRequestedOrientation())
                + ", mReturnRotation2=" + AppUtils2.rotationName(this.returnRotation2));
    }

    public void promptBuyPro() {
        // Paid users never reach the purchase flow. Purchase modes other than 1 and 2 do nothing.
        if (UserSession.isPaid()) {
            return;
        }
        PurchaseState.refresh(this);
        int promo = PurchaseState.getPurchaseMode();
        if (promo == 1) {
            Ps2Tracker.saveKeyValue(context, "click", "click_EmuActivity_PauseBuyPro_NotLogged");
            // In promo builds with a QZone session, the user goes to the login screen instead of
            // device login, and no pay screen opens here.
            if (AppConfig.isPromoBuild() && UserSession.isQZone()) {
                AppUtils2.startLoginForResult(this);
                return;
            }
            LoginManager.loginByDevice(context, new Callback4() {
                @Override
                public void onResult(boolean ok) {
                }

                @Override
                public void onLoggedIn() {
                    AppUtils2.openPayActivity(EmuActivity.this, ActionConstants.ACTION_OPEN_PAY);
                }
            });
            return;
        }
        if (promo == 2) {
            Ps2Tracker.saveKeyValue(context, "click", "click_EmuActivity_PauseBuyPro");
            AppUtils2.openPayActivity(this, ActionConstants.ACTION_OPEN_PAY);
        }
    }

    public final void accumulateFpsSample() {
        // Integer average over the interval. For example, fpsSum 175 over 6 samples gives 29,
        // which does not count toward the 30 fps tally.
        int avgFps = 0;
        int samples = this.fpsSampleCount;
        if (samples != 0) {
            avgFps = this.fpsSum / samples;
        }
        this.fpsSum = 0;
        this.fpsSampleCount = 0;
        // An interval with no samples, or an average that rounds down to 0, is dropped entirely.
        // It is not counted as played time.
        if (avgFps == 0) {
            return;
        }
        this.activeIntervalCount++;
        if (avgFps >= 30) {
            this.fps30IntervalCount++;
        }
        this.fpsTotal += avgFps;
    }

    public final void onVerifyFailed(int code, int level, String msg) {
        LogUtil.logError("xxx8", "EmuActivity::onVerifyFailed: " + code + "|" + level + "|" + msg);
        reportEvent(code, level, msg);
        // The process is killed even when no intent is built, so this path never returns to the
        // game.
        Intent intent = SubsActivity.createIntent(this, code, level, msg);
        if (intent != null) {
            startActivity(intent);
        }
        finish();
        AppUtils2.killCurrentProcess();
    }

    public final void rescaleAllButtons() {
        LogUtil.logError("ScaleAllButtons", "onSystemUiChanged: reinit buttons rect");
        // Each dpadRect edge is copied from a direction-button rect right after that rect is
        // passed to logViewBounds. Keep each copy after its call.
        logViewBounds(buttonDpadLeft, this.buttonDpadLeftRect, "buttonDpadLeft");
        this.dpadRect.left = buttonDpadLeftRect.left;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", dpadRect.left, dpadRect.right, dpadRect.top, dpadRect.bottom));
        // dpadThresholds is assigned inside this log argument. Removing the log line would leave
        // the thresholds stale. The same holds for the three repeats below.
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.dpadRect))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(buttonDpadRight, this.buttonDpadRightRect, "buttonDpadRight");
        this.dpadRect.right = this.buttonDpadRightRect.right;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", dpadRect.left, dpadRect.right, dpadRect.top, dpadRect.bottom));
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.dpadRect))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(buttonDpadUp, this.buttonDpadUpRect, "buttonDpadUp");
        this.dpadRect.top = buttonDpadUpRect.top;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", dpadRect.left, dpadRect.right, dpadRect.top, dpadRect.bottom));
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.dpadRect))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(buttonDpadDown, this.buttonDpadDownRect, "buttonDpadDown");
        this.dpadRect.bottom = buttonDpadDownRect.bottom;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", dpadRect.left, dpadRect.right, dpadRect.top, dpadRect.bottom));
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.dpadRect))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(buttonTriangle, this.buttonTriangleRect, "buttonTriangle");
        logViewBounds(buttonCross, this.buttonCrossRect, "buttonCross");
        logViewBounds(buttonSquare, this.buttonSquareRect, "buttonSquare");
        logViewBounds(buttonCircle, this.buttonCircleRect, "buttonCircle");
        logViewBounds(buttonL1, this.buttonL1Rect, "buttonL1");
        logViewBounds(buttonL2, this.buttonL2Rect, "buttonL2");
        logViewBounds(buttonL3, this.buttonL3Rect, "buttonL3");
        logViewBounds(buttonR1, this.buttonR1Rect, "buttonR1");
        logViewBounds(buttonR2, this.buttonR2Rect, "buttonR2");
        logViewBounds(buttonR3, this.buttonR3Rect, "buttonR3");
        logViewBounds(buttonSelect, this.buttonSelectRect, "buttonSelect");
        logViewBounds(buttonStart, this.buttonStartRect, "buttonStart");
        logViewBounds(buttonComboKey1, this.buttonComboKey1Rect, "buttonComboKey1");
        logViewBounds(buttonComboKey2, this.buttonComboKey2Rect, "buttonComboKey2");
        logViewBounds(buttonComboKey3, this.buttonComboKey3Rect, "buttonComboKey3");
        logViewBounds(buttonComboKey4, this.buttonComboKey4Rect, "buttonComboKey4");
        LogUtil.logDebug("ScaleAllButtons", "joystickLeftViewRect 重设Rect" + joystickLeftViewRect);
        logViewBounds(joystickLeftView, this.joystickLeftViewRect, "joystickLeftView");
        int width;
        // Skipped while the joystick rect has zero width, so the joystick is never set up with a
        // zero size. The last argument is false for the left stick and true for the right stick.
        if (this.onScreenTouchControls && (width = joystickLeftViewRect.width()) > 0) {
            this.joystickLeftView.setup(width, this.joystickLeftViewRect, false);
            this.joystickLeftView.reset();
        }
        LogUtil.logDebug("ScaleAllButtons", "joystickLeftViewRect 重设Rect" + joystickLeftViewRect);
        LogUtil.logDebug("ScaleAllButtons", "joystickRightView 重设Rect" + joystickRightViewRect);
        logViewBounds(joystickRightView, this.joystickRightViewRect, "joystickRightView");
        if (this.onScreenTouchControls && (width = joystickRightViewRect.width()) > 0) {
            this.joystickRightView.setup(width, joystickRightViewRect, true);
            this.joystickRightView.reset();
        }
        LogUtil.logDebug("ScaleAllButtons", "joystickRightView 重设Rect" + joystickRightViewRect);
    }

    public final void reportSessionStats() {
        // each counted interval stands for 20 seconds of play
        int eventMins = this.activeIntervalCount * 20000 / 1000 / 60;
        int remindMins = this.fps30IntervalCount * 20000 / 1000 / 60;
        LogUtil.logError("xxx4", "EmuSessionMins=" + eventMins);
        LogUtil.logError("xxx4", "Fps30Mins=" + remindMins);
        RateDialog.loadState();
        if (this.activeIntervalCount == 0) {
            RateDialog.launchCount = 0;
        } else {
            // Stores the mean fps over counted intervals. For example, fpsTotal 450 over 9
            // intervals stores 50. With no intervals it stores 0, which avoids dividing by zero.
            RateDialog.launchCount = this.fpsTotal / this.activeIntervalCount;
        }
        // Minutes are added to the loaded totals, so loadState must run before these updates and
        // saveState after them.
        RateDialog.eventCount += eventMins;
        RateDialog.remindCount += remindMins;
        RateDialog.saveState();
    }

    public final void scheduleFinish() {
        final EmuActivity activity = this;
        // The 3.5 s delay runs on messageHandler, so it is dropped if that handler's callbacks are
        // removed first.
        messageHandler.postDelayed(() -> activity.finishWithRestart(), 3500L);
    }

    public final void cancelPendingRestore() {
        // Without a queued task there is nothing to cancel and the input overlay is left as it is.
        if (pendingAction != null) {
            messageHandler.removeCallbacks(pendingAction);
            inputManager.hide();
        }
    }

    public void restoreOrScaleAllButtons() {
        LogUtil.logDebug("ScaleAllButtons", "EmuActivity :: restoreOrScaleAllButtons mOnScreenTouchControls=" + this.onScreenTouchControls);
        if (this.onScreenTouchControls) {
            if (!this.comboKey1Enabled) {
                this.buttonComboKey1.setVisibility(View.GONE);
            }
            if (!this.comboKey2Enabled) {
                this.buttonComboKey2.setVisibility(View.GONE);
            }
            if (!this.comboKey3Enabled) {
                this.buttonComboKey3.setVisibility(View.GONE);
            }
            if (!this.comboKey4Enabled) {
                this.buttonComboKey4.setVisibility(View.GONE);
            }
            Iterator it;
            Integer key;
            // Rebuilt from scratch on each call with touch controls on. The else branch leaves the
            // previous list untouched.
            this.visibleControlIds.clear();
            it = this.controlViews.keySet().iterator();
            while (it.hasNext()) {
                key = (Integer) it.next();
                applyControlLayout((View) this.controlViews.get(key),
                        DefineButtonBean.getButtonNameWithOrientation(
                                key, this.portraitLayout), key.intValue());
            }
            // Runs as a second pass so every control already has its new params before its parent
            // is enlarged to it.
            it = this.controlParents.keySet().iterator();
            while (it.hasNext()) {
                key = (Integer) it.next();
                enlargeToTarget((View) this.controlParents.get(key),
                        (View) this.controlViews.get(key));
            }
        } else {
            Iterator it = this.controlViews.keySet().iterator();
            while (it.hasNext()) {
                ((View) this.controlViews.get(it.next())).setVisibility(View.GONE);
            }
        }
    }

    public final void applyControlLayout(View view, String key, int defaultKey) {
        LayoutUtils.LayoutSnapshot resolved = LayoutUtils.loadParams(key);
        // 0 is View.VISIBLE. The id is recorded from the saved snapshot before any fallback to the
        // default layout.
        if (resolved.visibility == 0) {
            this.visibleControlIds.add(Integer.valueOf(defaultKey));
        }
        // A saved layout without a size is replaced by the layout registered for this control id.
        if (!resolved.hasSize()) {
            resolved = (LayoutUtils.LayoutSnapshot) this.defaultLayouts.get(Integer.valueOf(defaultKey));
        }
        LayoutUtils.applyParams(view, resolved);
    }

    public final void returnOrientation() {
        applyRotation(this.returnRotation);
        LogUtil.logError("xxx2", "returnOrientation: mReturnRotation=" + AppUtils2.rotationName(this.returnRotation));
        setRequestedOrientation(mapModeToIndex(this.curRotation));
        LogUtil.logError("xxx2", "returnOrientation: " + AppUtils2.orientationName(mapModeToIndex(this.curRotation)));
        // Replaces any restore task already queued, so only the latest one fires.
        cancelPendingRestore();
        this.pendingAction = new Runnable() {
            @Override
            public void run() {
                LogUtil.logError("xxx2", "delay unlockOrientation ***");
                // The cloud sync is skipped while the pause dialog is showing. The pending field
                // is still cleared either way.
                if (EmuActivity.this.pauseBackHelper == null || !EmuActivity.this.pauseBackHelper.isShowing()) {
                    EmuActivity.syncCloud(EmuActivity.this);
                }
                EmuActivity.setPendingAction(EmuActivity.this, null);
            }
        };
        messageHandler.postDelayed(this.pendingAction, 5000L);
        this.inputManager.show(false);
        // Logged as a failed screen rotation on every call to this method.
        Ps2Tracker.saveKeyValue(context, "ScreenRotation", "ScreenRotation_fail");
    }

    public void resumeEmu() {
        LogUtil.logError("onGamePauseBack", "resumeEmu");
        // Only the first resume flips emuResumed. The suspend toggle runs on every call.
        if (!this.emuResumed) {
            this.emuResumed = true;
        }
        toggleSuspendResume();
    }

    public final void finishWithRestart() {
        getIntent().putExtra("restart_emu", true);
        // The caller reads result code 130 together with the restart_emu extra.
        setResult(130, getIntent());
        finish();
    }

    /**
     * Same as returnOrientation, but it restores returnRotation2 from lockOrientation. The delayed
     * sync is also skipped while the store dialog is showing.
     */
    public final void returnOrientation2() {
        applyRotation(this.returnRotation2);
        LogUtil.logError("xxx2", "returnOrientation2: mReturnRotation2=" + AppUtils2.rotationName(this.returnRotation2));
        setRequestedOrientation(mapModeToIndex(this.curRotation));
        LogUtil.logError("xxx2", "returnOrientation2: " + AppUtils2.orientationName(mapModeToIndex(this.curRotation)));
        cancelPendingRestore();
        this.pendingAction = new Runnable() {
            @Override
            public void run() {
                LogUtil.logError("xxx2", "delay unlockOrientation ***");
                if (EmuActivity.this.pauseBackHelper == null || !EmuActivity.this.pauseBackHelper.isShowing()) {
                    Dialog storeDialog = EmuActivity.getStoreHelper(EmuActivity.this).getDialog();
                    if (storeDialog == null || !storeDialog.isShowing()) {
                        EmuActivity.syncCloud(EmuActivity.this);
                    }
                }
                EmuActivity.setPendingAction(EmuActivity.this, null);
            }
        };
        messageHandler.postDelayed(this.pendingAction, 5000L);
        this.inputManager.show(false);
    }

    public void clickSaveState(int slot) {
        final int position = slot + this.saveSlotOffset;
        String path = this.cachedPath;
        // No save is attempted until a game path is cached.
        if (path == null || path.isEmpty()) {
            return;
        }
        String tag = String.format("clickSaveState_%d", position);
        Ps2Tracker.saveKeyValue(context, "click", tag);
        // The crash breadcrumb is set before the native save, so a crash inside onSave is
        // attributed to this slot.
        MyCrash.lastAction = tag;
        MyCrash.lastActionTime = new Date();
        // The pending flag, toast and suspend toggle all happen before EmuJni.onSave. The emulator
        // is toggled before the native save starts.
        this.saveStatePending = true;
        productHelper.showToast(getString(R.string.saveStateOnProgress), true, null);
        toggleSuspendResume();
        EmuJni.onSave(position);
    }

    public void applyAllEmuOptions() {
        updateFastestLabel();
        updateDrsButtons();
        applyOption20();
        updateOption17Buttons();
        refreshTouchControlButtons();
        updateSelectionButtons();
        applyOption21();
        updateTouchStateButtons();
        applyCoreOptionD();
        updateModeButtons();
        applyCoreOptionE();
        updateRippleOptionA();
        applyCoreOptionF();
        updatePairButtons();
        applyEmuOption();
        applyOption24();
        updateOption15Buttons();
        applyOption25();
        updateOption16Buttons();
        updateValueLabel();
        // Uses | and |=, not ||, so every apply call runs even after one has reported a change.
        boolean dirty = false | applyCoreOptionA();
        updateSpeedButtons();
        dirty |= applyOption1();
        updateOption4Buttons();
        dirty |= applyCoreOptionC();
        updateDrsOptionC();
        dirty |= applyCoreOptionB();
        updateDrsOptionD();
        dirty |= applyOption8();
        updateOption7Buttons();
        dirty |= applyOption9();
        updateVuClampButtons();
        dirty |= updateRqcButtons();
        updateOption9Buttons();
        dirty |= applyOption3();
        updateToggleButtons();
        dirty |= applyOption4();
        updateStepButtons();
        dirty |= applyOption5();
        ripplePanelTick();
        // The overlay is refreshed only when a native value that reports a change actually
        // changed. Options D, E and F never mark it dirty.
        if (dirty) {
            updateOverlayVisibility();
        }
        EmuSettings.applyAllOptions();
        // cheatHelper may be null, and then the item refresh is skipped.
        DebugMenu helper = this.cheatHelper;
        if (helper != null) {
            helper.refreshAllItems();
        }
    }

    public boolean applyCoreOptionA() {
        // The value is resolved from this game's serial. Hack slot 3 feeds native option 0, and
        // the value is cached in eeCyclePreset.
        int index = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 3);
        this.eeCyclePreset = index;
        // Reports whether the native value differed, and that result feeds the dirty flag in
        // applyAllEmuOptions.
        boolean changed = EmuJni.setIfChanged(0, index);
        refreshInfoText();
        return changed;
    }

    public boolean applyCoreOptionB() {
        // Hack slot 6 feeds native option 7.
        int index = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 6);
        this.emuOption7Value = index;
        boolean changed = EmuJni.setIfChanged(7, index);
        refreshInfoText();
        return changed;
    }

    public boolean applyCoreOptionC() {
        // Hack slot 5 feeds native option 6.
        int index = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 5);
        this.emuOption6Value = index;
        boolean changed = EmuJni.setIfChanged(6, index);
        refreshInfoText();
        return changed;
    }

    public void applyCoreOptionD() {
        // Hack slot 11 feeds native option 22. The change result is ignored, and the info text is
        // refreshed regardless.
        int index = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 11);
        this.emuOption22Value = index;
        EmuJni.setIfChanged(22, index);
        refreshInfoText();
    }

    public void applyCoreOptionE() {
        // Hack slot 13 feeds native option 26. The change result is ignored.
        int index = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 13);
        this.emuOption26Value = index;
        EmuJni.setIfChanged(26, index);
        refreshInfoText();
    }

    public void applyCoreOptionF() {
        // Hack slot 14 feeds native option 27. The change result is ignored.
        int index = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 14);
        this.emuOption27Value = index;
        EmuJni.setIfChanged(27, index);
        refreshInfoText();
    }

}
