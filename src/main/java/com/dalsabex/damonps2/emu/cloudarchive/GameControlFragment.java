/*
 * Shows and edits one game's control settings: touch button visibility, sticky touch, vibration,
 * right-joystick mapping mode, two sensitivity sliders and four combo-key sets. Each setting is
 * stored through EmuHackConfig under prefKey. onCreateView binds the views and click handlers and
 * builds the joystick option labels, then calls loadSettings to copy stored values into fields and
 * widgets and updateTexts to apply full-version gating. Most handlers flip or replace a field,
 * persist it, update its widget and set the same MyApp flag; when isFullVersion is false, gated
 * handlers call emuActivity.showAdDialog(10) instead. setHost must supply the activity before any
 * handler that uses emuActivity runs.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.definebutton.ButtonScaleDialog;
import com.dalsabex.damonps2.utils.MyApp;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Arrays;
import java.util.List;

import unnamed.EmuHackConfig;
import unnamed.LayoutUtils;
import unnamed.Logger;
import unnamed.UserSession;
import unnamed.StringUtils2;
import unnamed.MultiSelectDialog;
import unnamed.SelectListDialog;

public class GameControlFragment extends Fragment implements SeekBar.OnSeekBarChangeListener
{
    private static final String TAG = "SwitchControlFragment";

    /**
     * Read once when the fragment object is constructed, so a later change to
     * EmuBaseActivity.romSerialId does not reach this instance; every config read and write here
     * uses this key.
     */
    public String prefKey = EmuBaseActivity.romSerialId;

    public EmuActivity emuActivity;
    public CloudArchiveDialog listener;

    public boolean touchVisible = true;
    public boolean touchSticky = false;
    public boolean enableVibrate = true;
    public boolean gamepadEnabled = false;
    // 0: not mapping;1. Native Mapping;2. Joystick simulation
    public int rJoystickMode = 0;

    /**
     * Filled by loadSettings only; onProgressChanged persists new slider values directly and does
     * not update these two fields.
     */
    public int sensitivityX;
    public int sensitivityY;

    public SwitchButton touchButtonSwitch;
    public SwitchButton stickySwitch;
    public SwitchButton vibrateSwitch;
    public SwitchButton gamepadSwitch;
    public TextView rJoystickMappingValue;
    public TextView sensitivityXValueText;
    public TextView sensitivityYValueText;
    public SeekBar sensitivityXSeekBar;
    public SeekBar sensitivityYSeekBar;
    public TextView comboKey1Value;
    public TextView comboKey2Value;
    public TextView comboKey3Value;
    public TextView comboKey4Value;

    // Labels
    public TextView gamepadDefineText;
    public TextView rJoystickMappingText;
    public TextView stickyText;
    public TextView gamepadSupportText;
    public TextView sensitivityXLabel;
    public TextView sensitivityYLabel;
    public TextView comboKey1Label;
    public TextView comboKey2Label;
    public TextView comboKey3Label;
    public TextView comboKey4Label;

    /**
     * Built in onCreateView and indexed by rJoystickMode, so the stored mode must be 0, 1 or 2 or
     * the lookup in loadSettings throws.
     */
    public String[] rJoystickOptions;

    /**
     * Must run before any click reaches a handler that dereferences emuActivity, which covers most
     * gated handlers on a non-full version.
     */
    public void setHost(EmuActivity emuActivity, CloudArchiveDialog listener) {
        this.emuActivity = emuActivity;
        this.listener = listener;
    }

    /**
     * Evaluated fresh on every call, so each handler sees the current purchase or activation state
     * rather than a cached one.
     */
    public final boolean isFullVersion(){
        return UserSession.isFullVersionPurchased() || UserSession.isFullVersionActivated();
    }

    public void onSettingsRefresh()
    {
    }

    /**
     * Depends on the views bound and rJoystickOptions built in onCreateView, so it can only run
     * after those steps.
     */
    public final void loadSettings()
    {
        boolean isFullVersion = isFullVersion();
        touchVisible = EmuHackConfig.isScreenTouchEnabled(prefKey);
        enableVibrate = EmuHackConfig.isVibrateEnabled(prefKey);
        // On a non-full version the field and switch show sticky as off, but the stored value is
        // not changed here.
        touchSticky = isFullVersion
                ? EmuHackConfig.isTouchSticky(prefKey)
                : false;

        // Entilements
        gamepadEnabled = isFullVersion();
        rJoystickMode = EmuHackConfig.getRightJoystickMapping(prefKey);
        // Non-full versions show a fixed 6 on both axes; full versions read axis 1 for X and axis
        // 2 for Y, the same indices onProgressChanged writes.
        sensitivityX = isFullVersion
                ? EmuHackConfig.getJoystickMapping(prefKey, 1)
                : 6;
        sensitivityY =  isFullVersion
                ? EmuHackConfig.getJoystickMapping(prefKey, 2)
                : 6;

        // UI
        touchButtonSwitch.setChecked(touchVisible);
        vibrateSwitch.setChecked(enableVibrate);
        stickySwitch.setChecked(touchSticky);
        rJoystickMappingValue.setText(rJoystickOptions[rJoystickMode]);
        gamepadSwitch.setChecked(gamepadEnabled);
        // The seek bar listeners are attached before loadSettings runs, so setProgress reaches
        // onProgressChanged whenever the value differs from the bar's current progress. That call
        // sets the value text and writes the value back through setJoystickMapping. For example,
        // on a non-full version a bar not already at 6 passes 6 to setJoystickMapping.
        sensitivityXSeekBar.setProgress(sensitivityX);
        sensitivityYSeekBar.setProgress(sensitivityY);

        // With first set to true, the value labels are filled from the stored sets and no dialog
        // opens; on a non-full version these four calls leave the value texts as the layout set
        // them.
        refreshComboKey(1, true);
        refreshComboKey(2, true);
        refreshComboKey(3, true);
        refreshComboKey(4, true);
    }

    /**
     * The order of steps matters: views are found, seek bar listeners are attached, and
     * rJoystickOptions is built before loadSettings, which needs all three. updateTexts then
     * overrides gamepadEnabled and the switch state.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        //Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_control, container, false);
        gamepadDefineText = (TextView) v.findViewById(R.id.fragment_control_gamepad_define);
        rJoystickMappingText = (TextView) v.findViewById(R.id.fragment_control_rjoystick_mapping);
        stickyText = (TextView) v.findViewById(R.id.fragment_control_gamepad_sticky);
        gamepadSupportText = (TextView) v.findViewById(R.id.control_gamepad_support);

        touchButtonSwitch = (SwitchButton) v.findViewById(R.id.control_touch_button_SwitchButton);
        stickySwitch = (SwitchButton) v.findViewById(R.id.control_sticky_SwitchButton);
        vibrateSwitch = (SwitchButton) v.findViewById(R.id.gamepad_vibrate_SwitchButton);
        gamepadSwitch = (SwitchButton) v.findViewById(R.id.control_gamepad_SwitchButton);

        rJoystickMappingValue = v.findViewById(R.id.control_rjoystick_mapping_value);

        sensitivityXLabel = v.findViewById(R.id.pref_controls_bind_sensitivity_x);
        sensitivityXValueText = v.findViewById(R.id.pref_controls_bind_sensitivity_x_value);
        sensitivityXSeekBar = v.findViewById(R.id.controls_bind_sensitivity_x_seekBar);

        sensitivityYLabel = v.findViewById(R.id.pref_controls_bind_sensitivity_y);
        sensitivityYValueText = v.findViewById(R.id.pref_controls_bind_sensitivity_y_value);
        sensitivityYSeekBar = v.findViewById(R.id.controls_bind_sensitivity_y_seekBar);


        comboKey1Label = v.findViewById(R.id.control_ComboKey1);
        comboKey2Label = v.findViewById(R.id.control_ComboKey2);
        comboKey3Label = v.findViewById(R.id.control_ComboKey3);
        comboKey4Label = v.findViewById(R.id.control_ComboKey4);

        comboKey1Value = v.findViewById(R.id.control_ComboKey1_value);
        comboKey2Value = v.findViewById(R.id.control_ComboKey2_value);
        comboKey3Value = v.findViewById(R.id.control_ComboKey3_value);
        comboKey4Value = v.findViewById(R.id.control_ComboKey4_value);

        // Because these listeners are attached before loadSettings, the initial setProgress calls
        // also fill the "Nx" value texts.
        sensitivityXSeekBar.setOnSeekBarChangeListener(this);
        sensitivityYSeekBar.setOnSeekBarChangeListener(this);

        //Click event Listener
        v.findViewById(R.id.linear_control_ComboKey1).setOnClickListener(this::onComboKey1Click);
        v.findViewById(R.id.linear_control_ComboKey2).setOnClickListener(this::onComboKey2Click);
        v.findViewById(R.id.linear_control_ComboKey3).setOnClickListener(this::onComboKey3Click);
        v.findViewById(R.id.linear_control_ComboKey4).setOnClickListener(this::onComboKey4Click);
        View.OnClickListener definePadListener = this::onGamepadDefineClick;
        v.findViewById(R.id.linear_control_gamepad_define).setOnClickListener(definePadListener);
        v.findViewById(R.id.linear_control_touch_visible).setOnClickListener(this::onTouchVisibleClick);
        v.findViewById(R.id.linear_control_gamepad_sticky).setOnClickListener(this::onTouchStickyClick);
        v.findViewById(R.id.linear_control_vibrate).setOnClickListener(this::onVibrateClick);
        v.findViewById(R.id.linear_control_gamepad).setOnClickListener(this::onGamepadClick);

        v.findViewById(R.id.linear_controls_bind_sensitivity_x).setOnClickListener(this::onSensitivityXClick);
        v.findViewById(R.id.linear_controls_bind_sensitivity_y).setOnClickListener(this::onSensitivityYClick);

        v.findViewById(R.id.linear_control_rjoystick_mapping).setOnClickListener(this::onRJoystickMappingClick);
        // Array position is the mode number: 0 is off, 1 is native sliding and 2 is joystick
        // simulation. SelectListDialog returns these positions and onRJoystickModeChanged stores
        // them as the mode.
        rJoystickOptions = new String[] {
                getString(R.string.string_off),
                getString(R.string.pref_controls_bind_native_sliding),
                getString(R.string.pref_controls_bind_joystick_simulation),
        };

        loadSettings();
        updateTexts();

        return v;
    }


    /**
     * Sets each gated label to its plain string on a full version, or to the same string with a
     * lock badge appended otherwise. It then syncs the gamepad switch and slider enablement to the
     * entitlement.
     */
    public void updateTexts() {
        boolean isFullVersion = isFullVersion();
        if(isFullVersion) {
            // Label
            stickyText.setText(R.string.pref_controls_touchSticky);
            gamepadDefineText.setText(R.string.pref_user_define_button);
            rJoystickMappingText.setText(R.string.pref_controls_bind_rjoystick);
            sensitivityXLabel.setText(R.string.pref_controls_bind_sensitivity_x);
            sensitivityYLabel.setText(R.string.pref_controls_bind_sensitivity_y);
            gamepadSupportText.setText(R.string.product_game_pad);

            comboKey1Label.setText(R.string.pref_controls_ComboKey1);
            comboKey2Label.setText(R.string.pref_controls_ComboKey2);
            comboKey3Label.setText(R.string.pref_controls_ComboKey3);
            comboKey4Label.setText(R.string.pref_controls_ComboKey4);

        } else {
            stickyText.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_touchSticky)));
            gamepadDefineText.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_user_define_button)));
            rJoystickMappingText.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_bind_rjoystick)));
            sensitivityXLabel.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_bind_sensitivity_x)));
            sensitivityYLabel.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_bind_sensitivity_y)));
            gamepadSupportText.setText(StringUtils2.appendLockedBadge24(getString(R.string.product_game_pad)));

            comboKey1Label.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_ComboKey1)));
            comboKey2Label.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_ComboKey2)));
            comboKey3Label.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_ComboKey3)));
            comboKey4Label.setText(StringUtils2.appendLockedBadge24(getString(R.string.pref_controls_ComboKey4)));
        }
        // Entilements
        gamepadEnabled = isFullVersion;
        gamepadSwitch.setChecked(gamepadEnabled);

        // Sliders are enabled only on a full version with a non-zero mode. For example, a full
        // version with mode 0 disables both, while mode 1 or 2 enables them.
        sensitivityXSeekBar.setEnabled(isFullVersion && rJoystickMode != 0);
        sensitivityYSeekBar.setEnabled(isFullVersion && rJoystickMode != 0);
    }

    public final void onComboKey1Click(View v) {
        refreshComboKey(1, false);
    }

    public final void onComboKey2Click(View v) {
        refreshComboKey(2, false);
    }

    public final void onComboKey3Click(View v) {
        refreshComboKey(3, false);
    }

    public final void onComboKey4Click(View v) {
        refreshComboKey(4, false);
    }

    /**
     * This is the only handler that guards against a missing host; the others assume setHost
     * already ran.
     */
    public final void onGamepadDefineClick(View v) {
        if (emuActivity == null) return;
        if (!isFullVersion()) {
            emuActivity.showAdDialog(10);
            return;
        }

        // The encoded copy target and the screenshot are both taken from the activity before the
        // dialog is built, and both are passed to it through setTitles.
        String pixelCopyTarget = LayoutUtils.encodeParams(emuActivity.createPixelCopyTarget());
        String screenshot = emuActivity.saveScreenshot();
        ButtonScaleDialog dialog = new ButtonScaleDialog(emuActivity, prefKey);
        dialog.setTitles(screenshot, pixelCopyTarget);
        dialog.showDialog(emuActivity.getSupportFragmentManager(), emuActivity.getRequestedOrientation());
    }

    /**
     * The logged value is the state before the toggle; the new state is persisted first, then
     * mirrored on the switch.
     */
    public final void onTouchVisibleClick(View v) {
        Logger.logDebug(TAG, "mTouchVisible: " + touchVisible);
        touchVisible = !touchVisible;
        EmuHackConfig.setScreenTouch(prefKey, touchVisible);
        touchButtonSwitch.setChecked(touchVisible);
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
    }

    /**
     * On a non-full version emuActivity is dereferenced without a null check, so setHost is
     * required before this runs.
     */
    public final void onTouchStickyClick(View v) {
        Logger.logDebug(TAG, "mTouchSticky: " + touchSticky);
        if (!isFullVersion()) {
            emuActivity.showAdDialog(10);
            return;
        }
        touchSticky = !touchSticky;
        EmuHackConfig.setTouchSticky(prefKey, touchSticky);
        stickySwitch.setChecked(touchSticky);
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
    }

    public final void onVibrateClick(View v) {
        Logger.logDebug(TAG, "mEnableVibrate: " + enableVibrate);
        enableVibrate = !enableVibrate;
        EmuHackConfig.setVibrate(prefKey, enableVibrate);
        vibrateSwitch.setChecked(enableVibrate);
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
    }

    public final void onRJoystickMappingClick(View v) {
        if (!isFullVersion()) {
            emuActivity.showAdDialog(10);
            return;
        }
        // The dialog preselects the current mode and hands the chosen position and label to
        // onRJoystickModeChanged.
        new SelectListDialog(getContext(), rJoystickOptions, this::onRJoystickModeChanged)
                .setSelectedIndex(rJoystickMode)
                .show();
    }

    /**
     * No entitlement check here, since it is only reached from the dialog opened after the check
     * in onRJoystickMappingClick. Slider enablement therefore depends on the mode alone.
     */
    public final void onRJoystickModeChanged(int position, String option) {
        rJoystickMode = position;
        EmuHackConfig.setRightJoystickMapping(prefKey, position);
        rJoystickMappingValue.setText(option);
        sensitivityXSeekBar.setEnabled(rJoystickMode != 0);
        sensitivityYSeekBar.setEnabled(rJoystickMode != 0);
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
    }

    /**
     * A row click never turns the switch off. If the switch is already on, it shows the owned
     * message; otherwise it forces the switch on.
     */
    public final void onGamepadClick(View v) {
        if (!isFullVersion()) {
            emuActivity.showAdDialog(10);
            return;
        }
        if (gamepadSwitch.isChecked()) {
            // Already enabled
            StringUtils2.showDialogByResId(R.string.gamepadOwned);
        } else {
            // Keep the switch on
            gamepadSwitch.setChecked(true);
            MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
        }
    }

    /**
     * Persists the list under a name such as "ComboKey2", then updates only the matching value
     * label. A comboKey outside 1 to 4 is still persisted, but no label changes.
     */
    public final void onComboKeysChanged(String comboKeyName, int comboKey, List<String> comboKeyList) {
        Logger.logDebug(TAG, comboKeyName + " " + comboKeyList.toString());
        EmuHackConfig.setStringListSetting(prefKey, comboKeyName, comboKeyList);
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
        String keyListName = EmuHackConfig.buildComboKeyLabel(comboKeyList);
        if (comboKey == 1) {
            comboKey1Value.setText(keyListName);
        } else if (comboKey == 2) {
            comboKey2Value.setText(keyListName);
        } else if(comboKey == 3) {
            comboKey3Value.setText(keyListName);
        } else if(comboKey == 4) {
            comboKey4Value.setText(keyListName);
        }
    }

    /**
     * Serves two roles. When first is true, it fills one label from storage; when first is false,
     * it is a user click that opens the editor. On a non-full version, it shows the ad dialog only
     * for clicks.
     */
    public final void refreshComboKey(int comboKey, boolean first) {
        if (!isFullVersion()) {
            if (!first) {
                emuActivity.showAdDialog(10);
            }
        } else {
            // All four value texts are recolored on every call, not just the one named by
            // comboKey.
            comboKey1Value.setTextColor(ContextCompat.getColor(getContext() ,R.color.ic_color_active));
            comboKey2Value.setTextColor(ContextCompat.getColor(getContext() ,R.color.ic_color_active));
            comboKey3Value.setTextColor(ContextCompat.getColor(getContext() ,R.color.ic_color_active));
            comboKey4Value.setTextColor(ContextCompat.getColor(getContext() ,R.color.ic_color_active));

            // For example, comboKey 3 gives "ComboKey3", the same name onComboKeysChanged stores
            // the edited list under.
            String comboKeyName = "ComboKey" + comboKey;
            String title = getString(R.string.pref_controls_ComboKeySetup);
            String[] displayValues = getResources().getStringArray(R.array.combokey_entries_simplify);
            String[] dataValues = getResources().getStringArray(R.array.combokey_entryValue);
            String[] selectedValues = EmuHackConfig.getStringSetValues(prefKey, comboKeyName);

            if (!first) {
                // Display and data arrays are paired by index, and the dialog starts from the
                // stored selection. Its result goes through onComboKeysChanged, which persists the
                // list and refreshes the label.
                new MultiSelectDialog(emuActivity, title, displayValues, dataValues, selectedValues,
                                list -> {
                                    onComboKeysChanged(comboKeyName, comboKey, list);
                                })
                        .show();
            } else {
                // Wrapping the stored array lets startup labels use the same builder as the dialog
                // path, so both paths format a set the same way.
                String keyListName = EmuHackConfig.buildComboKeyLabel(Arrays.asList(selectedValues));
                if (comboKey == 1) {
                    comboKey1Value.setText(keyListName);
                } else if (comboKey == 2) {
                    comboKey2Value.setText(keyListName);
                } else if(comboKey == 3) {
                    comboKey3Value.setText(keyListName);
                } else if(comboKey == 4) {
                    comboKey4Value.setText(keyListName);
                }
            }
        }

    }

    /**
     * Any seek bar whose id is not the X bar is treated as the Y bar. Because fromUser is ignored,
     * programmatic changes persist too. For example, X at 4 shows "4x" and calls
     * setJoystickMapping(prefKey, 1, 4).
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if(id == R.id.controls_bind_sensitivity_x_seekBar) {
            sensitivityXValueText.setText(progress + "x");
            EmuHackConfig.setJoystickMapping(prefKey, 1, progress);
        } else {
            sensitivityYValueText.setText(progress + "x");
            EmuHackConfig.setJoystickMapping(prefKey, 2, progress);
        }
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
    }

    /**
     * Nothing is needed when tracking starts or stops, because onProgressChanged already persists
     * every progress step.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * On a full version the row click only sets the flag; the value itself changes through the
     * seek bar.
     */
    public final void onSensitivityXClick(View view) {
        if (!isFullVersion()) {
            emuActivity.showAdDialog(10);
            return;
        }
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
    }

    /**
     * Mirrors onSensitivityXClick for the Y row: it either shows the ad dialog or sets the flag,
     * and never changes the slider.
     */
    public final void onSensitivityYClick(View view) {
        if (!isFullVersion()) {
            emuActivity.showAdDialog(10);
            return;
        }
        MyApp.getInstance().setFlag("WarnLeve37", 0x00000040);
    }
}
