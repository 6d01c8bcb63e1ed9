package com.dalsabex.damonps2.emu;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.utils.QVMProtect;
import java.util.ArrayList;
import java.util.List;
import unnamed.AppUtils2;
import unnamed.EmuHackConfig;
import unnamed.RemoteCoinManager;
import unnamed.UserSession;

/**
 * Activity that runs the emulator surface and keeps the in-game settings panel in step with
 * per-game option values and the flag bits passed to applyFlagVisibility.
 */
@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {

    public ImageView controlIconA;
    public ImageView controlIconB;
    public ImageView controlIconC;
    public ImageView controlIconD;
    public ImageView controlIconK;
    public ImageView controlIconF;
    public ImageView controlIconG;
    public ImageView controlIconH;
    public ImageView controlIconI;
    public ImageView controlIconJ;
    public ImageView controlIconE;
    public ImageView controlIconL;
    public ImageView bit13SetIcon;
    public ImageView bit8SetIcon;
    public ImageView controlIconM;
    public ImageView bit9SetIcon;
    public ImageView bit15SetIcon;
    public ImageView bit14SetIcon;
    public ImageView bit18SetIcon;
    public ImageView bit20SetIcon;
    public ImageView bit19SetIcon;
    public ImageView bit22SetIcon;
    public ImageView bit21SetIcon;
    public ImageView controlIconN;
    public ImageView bit24SetIcon;
    public ImageView bit23SetIcon;
    public ImageView bit16SetIcon;
    public ImageView bit17SetIcon;
    public ImageView bit11SetIcon;
    public ImageView bit25SetIcon;
    public ImageView bit26SetIcon;
    public ImageView bit27SetIcon;
    public ImageView bit10SetIcon;
    public ImageView bit12SetIcon;
    public ImageView bit13ClearIcon;
    public LinearLayout hudPanelC;
    public TextView debugGSDrawBatchAutoText;
    public TextView debugText3;
    public TextView debugText1;
    public TextView speedHeader2;
    public TextView drsOptionD;
    public TextView drsOptionE;
    public TextView debugGSSkipDrawText;
    public TextView debugGSSkipDrawDisableOnText;
    public TextView debugGSSkipDrawValueText3;
    public TextView debugGSSkipDrawAutoText;
    public View debugGSSkipDrawSwitch;
    public TextView debugGSPassBatch2Text;
    public TextView debugGSPassBatchOnText;
    public TextView debugGSPassBatchAutoText;
    public TextView rippleOptionPanelB;
    public TextView drsOptionB;
    public TextView debugGSSkipDrawDisableAutoText;
    public TextView option16Item0;
    public TextView option16Item1;
    public TextView option16ItemMinus1;
    public TextView speedButton5;
    public TextView speedButton6;
    public TextView option4Label;
    public TextView speedButton3;
    public TextView speedButton4;
    public View comboKey;
    public TextView option4Item0;
    public TextView option4AutoText;
    public TextView option4Item1;
    public TextView option4Item2;
    public View panelView;
    public TextView option4Item3;
    public TextView speedHeader;
    public TextView debugVURoundMode1Text;
    public TextView debugVURoundModeText;
    public TextView debugVURoundModeAutoText;
    public TextView debugVURoundMode2Text;
    public TextView debugVURoundMode3Text;
    public View debugVURoundModeSwitch;
    public TextView buttonHintView;
    public TextView buttonLabelView;
    public TextView debugVUMbitOnText;
    public TextView debugVUMbitOffText;
    public View countdownOverlayView;
    public TextView autoSaveOffText;
    public TextView autoSaveOnText;
    public TextView autoSaveEnabledOnText;
    public TextView autoSaveEnabledLabel;
    public TextView autoSaveEnabledOffText;
    public TextView exitText;
    public View autoSaveEnabledRow;
    public TextView coinText;
    public TextView cheatLabel;
    public TextView cheatText;
    public View wifiOverlay;
    public TextView adTimerLabel;
    public TextView coinCountLabel;
    public ImageView menuImage;
    public TextView coinCountText;
    public String backGameHint;
    public boolean isCoinDialogShown;
    public RemoteCoinManager.RemoteCoinCallback displayCallback;
    public ImageView bit12ClearIcon;
    public ImageView bit8ClearIcon;
    public ImageView bit10ClearIcon;
    public ImageView bit11ClearIcon;
    public TextView speedButton7;
    public TextView speedButton;
    public TextView debugGSSkipDrawIndicatorText;
    public TextView debugVURoundMode0Text;
    public TextView drsOptionC;
    public ImageView bit9ClearIcon;
    public int orientationIndex = 0;
    /**
     * Holds exactly three labels; updateSelectionButtons walks indices 0 to 2, so all three must
     * be assigned before it runs.
     */
    public TextView[] tabLabels = new TextView[3];
    public boolean backPressed = false;
    /**
     * Raw list queried with contains(int); the int is boxed to Integer, so entries stored as
     * another numeric type (a Long, say) never match and their icons are left untouched.
     */
    public List activeFlagBits = new ArrayList();
    public boolean comboKey1Enabled = false;
    public boolean comboKey2Enabled = false;
    public boolean comboKey3Enabled = false;
    public boolean comboKey4Enabled = false;
    public int coinCost = 0;
    public boolean autoSave = true;
    public boolean autoSaveEnabled = true;
    public boolean extraOptionsEnabled = true;
    public boolean auxEnabled = false;
    public boolean auxFlagEnabled = false;
    public int currentSlot2 = 0;
    /**
     * Stays null until the first call to showSettingsDialog, and keeps the last dialog after it is
     * dismissed.
     */
    public GameSettingDialog activeDialog = null;

    /**
     * The whole row depends on autoSave: with it off, every cell is greyed and comboKey stops
     * taking clicks, whatever option 3 holds.
     */
    public final void updateSpeedButtons() {
        if (autoSave) {
            // Expected values are -1 and 0 to 3, one cell each; any other value leaves no cell
            // highlighted.
            int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 3);
            // The first cell is the row header, so it gets the plain style and never shows a
            // selection.
            speedButton5.setBackgroundResource(R.drawable.ripple5);
            speedButton6.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            speedButton.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            rippleOptionPanelB.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            speedButton4.setBackgroundResource(selectedIndex == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            speedButton3.setBackgroundResource(selectedIndex == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            comboKey.setClickable(true);
        } else {
            speedButton5.setBackgroundResource(R.color.colorMyGrayerMore);
            speedButton6.setBackgroundResource(R.color.colorMyGrayerMore);
            speedButton.setBackgroundResource(R.color.colorMyGrayerMore);
            rippleOptionPanelB.setBackgroundResource(R.color.colorMyGrayerMore);
            speedButton4.setBackgroundResource(R.color.colorMyGrayerMore);
            speedButton3.setBackgroundResource(R.color.colorMyGrayerMore);
            comboKey.setClickable(false);
        }
    }

    public final void updateModeButtons() {
        // Four cells for -1, 0, 1 and 2; there is no cell for 3 or above.
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 11);
        speedHeader2.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        drsOptionD.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        drsOptionE.setBackgroundResource(selectedIndex == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
        drsOptionC.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateFastestLabel() {
        // Either check is enough to drop the locked badge from the label.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugGSDrawBatchAutoText.setText(getString(R.string.dialog_game_setting_fastest));
        } else {
            debugGSDrawBatchAutoText.setText(AppUtils2.appendLockedBadge24(getString(R.string.dialog_game_setting_fastest)));
        }
    }

    public final void updateOption12Buttons() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 12);
        debugGSPassBatch2Text.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSPassBatchOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSPassBatchAutoText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateValueLabel() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 13);
        // -1 is shown as the localized auto text; any other value is printed as a number, e.g. 2
        // becomes "2".
        String value = selectedIndex == -1 ? getString(R.string.string_auto) : String.valueOf(selectedIndex);
        debugGSSkipDrawValueText3.setText(value);
    }

    public final void updateToggleButtons() {
        // Off turns red and On turns green, so exactly one of the pair is marked at any time.
        autoSaveOffText.setBackgroundResource(autoSave ? R.drawable.ripple4 : R.drawable.ripple_red);
        autoSaveOnText.setBackgroundResource(autoSave ? R.color.colorMyGreen : R.drawable.ripple4);
    }

    public final void updatePairButtons() {
        // The highlight reads option 14 with true as the second argument; the lock check below
        // reads it with false.
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 14);
        debugGSSkipDrawText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSSkipDrawDisableOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        speedButton7.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
        // The value row is greyed out and locked while option 14 resolves to 1
        if (EmuHackConfig.resolveHackValue(romSerialId, false, 14) == 1) {
            debugGSSkipDrawAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugGSSkipDrawValueText3.setBackgroundResource(R.color.colorMyGrayerMore);
            debugGSSkipDrawIndicatorText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugGSSkipDrawSwitch.setClickable(false);
        } else {
            debugGSSkipDrawAutoText.setBackgroundResource(R.drawable.ripple5);
            debugGSSkipDrawValueText3.setBackgroundResource(R.drawable.ripple6);
            debugGSSkipDrawIndicatorText.setBackgroundResource(R.color.colorMyGreen);
            debugGSSkipDrawSwitch.setClickable(true);
        }
    }

    public final void updateStepButtons() {
        // The outer row is gated on autoSave, while the On and Off cells inside it show
        // autoSaveEnabled. A saved autoSaveEnabled of true still shows as grey while autoSave is
        // off.
        if (autoSave) {
            autoSaveEnabledLabel.setBackgroundResource(R.drawable.ripple5);
            autoSaveEnabledOffText.setBackgroundResource(autoSaveEnabled ? R.drawable.ripple4 : R.drawable.ripple_red);
            autoSaveEnabledOnText.setBackgroundResource(autoSaveEnabled ? R.color.colorMyGreen : R.drawable.ripple4);
            autoSaveEnabledRow.setClickable(true);
        } else {
            autoSaveEnabledLabel.setBackgroundResource(R.color.colorMyGrayerMore);
            autoSaveEnabledOffText.setBackgroundResource(R.color.colorMyGrayerMore);
            autoSaveEnabledOnText.setBackgroundResource(R.color.colorMyGrayerMore);
            autoSaveEnabledRow.setClickable(false);
        }
    }

    public final void updateStickyButtons() {
        // The views are looked up in hudPanelC on every call, so that panel must already hold both
        // ids or this throws a NullPointerException.
        hudPanelC.findViewById(R.id.DebugMode_TouchSticky_Open).setBackgroundResource(backPressed ? R.drawable.ripple6 : R.drawable.ripple4);
        hudPanelC.findViewById(R.id.DebugMode_TouchSticky_Off).setBackgroundResource(backPressed ? R.drawable.ripple4 : R.drawable.ripple6);
    }

    public final void updateSelectionButtons() {
        for (int i = 0; i <= 2; i++) {
            // An orientationIndex outside 0 to 2 leaves all three tabs unhighlighted and does not
            // throw.
            tabLabels[i].setBackgroundResource(i == orientationIndex ? R.drawable.ripple6 : R.drawable.ripple4);
        }
    }

    public final void updateOption16Buttons() {
        // The highlight follows the value, not the field name: option16Item0 is marked for -1,
        // option16Item1 for 1, and option16ItemMinus1 for 0.
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 16);
        option16Item0.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        option16Item1.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        option16ItemMinus1.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateOption15Buttons() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 15);
        speedHeader.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        // debugGSSkipDrawDisableAutoText marks 1 and drsOptionB marks 0; speedHeader is the cell
        // for -1.
        debugGSSkipDrawDisableAutoText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        drsOptionB.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateOption17Buttons() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 17);
        debugText3.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
        // Two-way split: debugText3 is marked only for 0, and debugText1 for every other value, -1
        // included.
        debugText1.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple4 : R.drawable.ripple6);
    }

    public final void updateOption4Buttons() {
        // Same gating as updateSpeedButtons: with autoSave off, the option 4 row is greyed and
        // panelView stops taking clicks.
        if (autoSave) {
            int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 4);
            option4Label.setBackgroundResource(R.drawable.ripple5);
            option4AutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            option4Item0.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            option4Item1.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            option4Item2.setBackgroundResource(selectedIndex == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            option4Item3.setBackgroundResource(selectedIndex == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            panelView.setClickable(true);
        } else {
            option4Label.setBackgroundResource(R.color.colorMyGrayerMore);
            option4AutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            option4Item0.setBackgroundResource(R.color.colorMyGrayerMore);
            option4Item1.setBackgroundResource(R.color.colorMyGrayerMore);
            option4Item2.setBackgroundResource(R.color.colorMyGrayerMore);
            option4Item3.setBackgroundResource(R.color.colorMyGrayerMore);
            panelView.setClickable(false);
        }
    }

    public final void updateOption9Buttons() {
        // Rows for options 9 and 7 are gated on extraOptionsEnabled, not on autoSave.
        if (extraOptionsEnabled) {
            int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 9);
            buttonLabelView.setBackgroundResource(R.drawable.ripple5);
            buttonHintView.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUMbitOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUMbitOffText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            countdownOverlayView.setClickable(true);
        } else {
            buttonLabelView.setBackgroundResource(R.color.colorMyGrayerMore);
            buttonHintView.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUMbitOnText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUMbitOffText.setBackgroundResource(R.color.colorMyGrayerMore);
            countdownOverlayView.setClickable(false);
        }
        // The label text is set on both branches, so a greyed row still shows its title.
        buttonLabelView.setText(getString(R.string.pref_system_VUMbit));
    }

    public final void updateOption7Buttons() {
        if (extraOptionsEnabled) {
            int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 7);
            debugVURoundModeText.setBackgroundResource(R.drawable.ripple5);
            debugVURoundModeAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVURoundMode0Text.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVURoundMode1Text.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVURoundMode2Text.setBackgroundResource(selectedIndex == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVURoundMode3Text.setBackgroundResource(selectedIndex == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVURoundModeSwitch.setClickable(true);
        } else {
            debugVURoundModeText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVURoundModeAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVURoundMode0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVURoundMode1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVURoundMode2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVURoundMode3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVURoundModeSwitch.setClickable(false);
        }
        // The text is set after the backgrounds and only changes the label. The locked badge does
        // not stop the row from being clicked; only extraOptionsEnabled does that.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugVURoundModeText.setText(getString(R.string.pref_system_VURoundMode));
        } else {
            debugVURoundModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_VURoundMode)));
        }
    }

    // Each listed flag bit picks which icon of its pair is shown
    public final void applyFlagVisibility(int system) {
        if (activeFlagBits.contains(12)) {
            int config12 = (system >> 12) & 1;
            if (config12 == 1) {
                // INVISIBLE keeps the icon's layout space, so swapping between the two icons of a
                // pair does not shift the rest of the layout.
                bit12ClearIcon.setVisibility(View.INVISIBLE);
                bit12SetIcon.setVisibility(View.VISIBLE);
            } else {
                bit12ClearIcon.setVisibility(View.VISIBLE);
                bit12SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(14)) {
            // Pairs are not always named by bit: bits 14 to 23 and 16 to 17 use controlIcon fields
            // for their clear icon.
            int config14 = (system >> 14) & 1;
            if (config14 == 1) {
                controlIconC.setVisibility(View.INVISIBLE);
                bit14SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconC.setVisibility(View.VISIBLE);
                bit14SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(15)) {
            int config15 = (system >> 15) & 1;
            if (config15 == 1) {
                controlIconD.setVisibility(View.INVISIBLE);
                bit15SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconD.setVisibility(View.VISIBLE);
                bit15SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(10)) {
            int config10 = (system >> 10) & 1;
            if (config10 == 1) {
                bit10ClearIcon.setVisibility(View.INVISIBLE);
                bit10SetIcon.setVisibility(View.VISIBLE);
            } else {
                bit10ClearIcon.setVisibility(View.VISIBLE);
                bit10SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(11)) {
            int config11 = (system >> 11) & 1;
            if (config11 == 1) {
                bit11ClearIcon.setVisibility(View.INVISIBLE);
                bit11SetIcon.setVisibility(View.VISIBLE);
            } else {
                bit11ClearIcon.setVisibility(View.VISIBLE);
                bit11SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(8)) {
            int config8 = (system >> 8) & 1;
            if (config8 == 1) {
                bit8ClearIcon.setVisibility(View.INVISIBLE);
                bit8SetIcon.setVisibility(View.VISIBLE);
            } else {
                bit8ClearIcon.setVisibility(View.VISIBLE);
                bit8SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(9)) {
            int config9 = (system >> 9) & 1;
            if (config9 == 1) {
                bit9ClearIcon.setVisibility(View.INVISIBLE);
                bit9SetIcon.setVisibility(View.VISIBLE);
            } else {
                bit9ClearIcon.setVisibility(View.VISIBLE);
                bit9SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(13)) {
            int config13 = (system >> 13) & 1;
            if (config13 == 1) {
                bit13ClearIcon.setVisibility(View.INVISIBLE);
                bit13SetIcon.setVisibility(View.VISIBLE);
            } else {
                bit13ClearIcon.setVisibility(View.VISIBLE);
                bit13SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(18)) {
            int config18 = (system >> 18) & 1;
            if (config18 == 1) {
                controlIconK.setVisibility(View.INVISIBLE);
                bit18SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconK.setVisibility(View.VISIBLE);
                bit18SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(20)) {
            int config20 = (system >> 20) & 1;
            if (config20 == 1) {
                controlIconB.setVisibility(View.INVISIBLE);
                bit20SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconB.setVisibility(View.VISIBLE);
                bit20SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(22)) {
            int config22 = (system >> 22) & 1;
            if (config22 == 1) {
                controlIconG.setVisibility(View.INVISIBLE);
                bit22SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconG.setVisibility(View.VISIBLE);
                bit22SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(19)) {
            int config19 = (system >> 19) & 1;
            if (config19 == 1) {
                controlIconF.setVisibility(View.INVISIBLE);
                bit19SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconF.setVisibility(View.VISIBLE);
                bit19SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(21)) {
            int config21 = (system >> 21) & 1;
            if (config21 == 1) {
                controlIconH.setVisibility(View.INVISIBLE);
                bit21SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconH.setVisibility(View.VISIBLE);
                bit21SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(23)) {
            int config23 = (system >> 23) & 1;
            if (config23 == 1) {
                controlIconI.setVisibility(View.INVISIBLE);
                bit23SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconI.setVisibility(View.VISIBLE);
                bit23SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(16)) {
            int config16 = (system >> 16) & 1;
            if (config16 == 1) {
                controlIconJ.setVisibility(View.INVISIBLE);
                bit16SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconJ.setVisibility(View.VISIBLE);
                bit16SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (activeFlagBits.contains(17)) {
            int config17 = (system >> 17) & 1;
            if (config17 == 1) {
                controlIconN.setVisibility(View.INVISIBLE);
                bit17SetIcon.setVisibility(View.VISIBLE);
            } else {
                controlIconN.setVisibility(View.VISIBLE);
                bit17SetIcon.setVisibility(View.INVISIBLE);
            }
        }
        // Bits 24 to 27 need all three: the license check, the matching comboKey flag, and a
        // listed bit. If any is missing, their icons are left exactly as they were, not hidden.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            if (comboKey1Enabled && activeFlagBits.contains(24)) {
                // Bit 27 is the highest bit read here, so the shift stays within a 32-bit int. A
                // negative system value still yields the correct single bit after the & 1.
                int config24 = (system >> 24) & 1;
                if (config24 == 1) {
                    controlIconE.setVisibility(View.INVISIBLE);
                    bit24SetIcon.setVisibility(View.VISIBLE);
                } else {
                    controlIconE.setVisibility(View.VISIBLE);
                    bit24SetIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (comboKey2Enabled && activeFlagBits.contains(25)) {
                int config25 = (system >> 25) & 1;
                if (config25 == 1) {
                    controlIconL.setVisibility(View.INVISIBLE);
                    bit25SetIcon.setVisibility(View.VISIBLE);
                } else {
                    controlIconL.setVisibility(View.VISIBLE);
                    bit25SetIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (comboKey3Enabled && activeFlagBits.contains(26)) {
                int config26 = (system >> 26) & 1;
                if (config26 == 1) {
                    controlIconA.setVisibility(View.INVISIBLE);
                    bit26SetIcon.setVisibility(View.VISIBLE);
                } else {
                    controlIconA.setVisibility(View.VISIBLE);
                    bit26SetIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (comboKey4Enabled && activeFlagBits.contains(27)) {
                int config27 = (system >> 27) & 1;
                if (config27 == 1) {
                    controlIconM.setVisibility(View.INVISIBLE);
                    bit27SetIcon.setVisibility(View.VISIBLE);
                } else {
                    controlIconM.setVisibility(View.VISIBLE);
                    bit27SetIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Only 1 and 3 have their own mapping (1 to 0, 3 to 8); every other input, including 0, 2 and
     * negatives, maps to 1.
     */
    public final int mapModeToIndex(int mode) {
        if (mode == 1) return 0;
        if (mode == 3) return 8;
        return 1;
    }

    public final void showSettingsDialog() {
        // The title is fetched before the check, even when no dialog ends up being created.
        String gameTitle = getGameTitle();
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated calls never stack two dialogs.
        if (activeDialog == null || !activeDialog.isShowing()) {
            activeDialog = new GameSettingDialog(this, romSerialId, gameTitle, true);
            // setExitCode and setListener are chained, and show is called on the value they
            // return, so each of them must return the dialog.
            activeDialog.setExitCode(1)
                    .setListener(new GameSettingDialog.OnSettingActionListener() {
                        @Override
                        public void onAdRequested() {
                            // A request from the dialog is handed to the activity's ad dialog with
                            // argument 2. The dialog itself stays open.
                            EmuActivity.this.showAdDialog(2);
                        }

                        @Override
                        public void onClosed(int exitCode) {
                        }
                    }).show();
        }
    }
}
