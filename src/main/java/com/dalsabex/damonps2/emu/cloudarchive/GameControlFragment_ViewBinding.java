/*
 * Looks up the game control screen's text, switch and seek-bar views by id inside the given root
 * and stores them in GameControlFragment's fields, then attaches a debouncing click listener to
 * each row layout. The constructor must run before unbind, and unbind may run only once: it clears
 * the fragment's fields, then removes every row listener and drops the stored rows. The only state
 * kept is the fragment reference and those row views.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binds GameControlFragment's views and sends clicks on twelve row layouts to the fragment's
 * handler for each row. The row views are kept in fields only so that unbind can detach their
 * listeners later.
 */
public class GameControlFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected and rejected.
   */
  public GameControlFragment target;

  /**
   * Each row field holds the view that got a listener in the constructor. All twelve come from
   * findRequiredView, which throws rather than return null, so after construction none of them is
   * null and unbind can call them without checks.
   */
  public View viewGamePadDefine;

  public View viewTouchVisible;

  public View viewGamePadSticky;

  public View viewVibrate;

  public View viewGamePad;

  public View viewRJoyStickMapping;

  public View viewSensitivityX;

  public View viewSensitivityY;

  public View viewComboKey1;

  public View viewComboKey2;

  public View viewComboKey3;

  public View viewComboKey4;

  /**
   * The target parameter is final because every anonymous listener below captures it; the
   * constructor fails with an exception as soon as any required id is missing under source.
   */
  @UiThread
  public GameControlFragment_ViewBinding(final GameControlFragment target, View source) {
    this.target = target;

    // Reused for each row lookup; its value is copied into that row's field before the next lookup
    // overwrites it.
    View view;
    // These lookups throw if the id is absent under source or the view is not of the given class;
    // the quoted text only appears in that error message. None of the views bound in this block
    // gets a listener here.
    target.gamepadDefineText = Utils.findRequiredViewAsType(source, R.id.fragment_control_gamepad_define, "field 'gamePadDefineTv'", TextView.class);
    target.rJoystickMappingText = Utils.findRequiredViewAsType(source, R.id.fragment_control_rjoystick_mapping, "field 'rJoyStickTv'", TextView.class);
    target.stickyText = Utils.findRequiredViewAsType(source, R.id.fragment_control_gamepad_sticky, "field 'stickyTv'", TextView.class);
    target.gamepadSupportText = Utils.findRequiredViewAsType(source, R.id.control_gamepad_support, "field 'gamePadSupportTv'", TextView.class);
    // The four switches are only stored in fields; this class attaches no change listener to them.
    target.touchButtonSwitch = Utils.findRequiredViewAsType(source, R.id.control_touch_button_SwitchButton, "field 'touchVisibleSB'", SwitchButton.class);
    target.stickySwitch = Utils.findRequiredViewAsType(source, R.id.control_sticky_SwitchButton, "field 'stickySB'", SwitchButton.class);
    target.vibrateSwitch = Utils.findRequiredViewAsType(source, R.id.gamepad_vibrate_SwitchButton, "field 'vibrateSB'", SwitchButton.class);
    target.gamepadSwitch = Utils.findRequiredViewAsType(source, R.id.control_gamepad_SwitchButton, "field 'gamePadSB'", SwitchButton.class);
    target.rJoystickMappingValue = Utils.findRequiredViewAsType(source, R.id.control_rjoystick_mapping_value, "field 'rJoyStickValue'", TextView.class);
    // Sensitivity X and Y each bind three views (label, value text, seek bar); no seek-bar
    // listener is attached here, so drag changes are not routed through this class.
    target.sensitivityXLabel = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_x, "field 'bindSensitivityX'", TextView.class);
    target.sensitivityXValueText = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_x_value, "field 'bindSensitivityXValue'", TextView.class);
    target.sensitivityXSeekBar = Utils.findRequiredViewAsType(source, R.id.controls_bind_sensitivity_x_seekBar, "field 'bindSensitivityXSB'", SeekBar.class);
    target.sensitivityYLabel = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_y, "field 'bindSensitivityY'", TextView.class);
    target.sensitivityYValueText = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_y_value, "field 'bindSensitivityYValue'", TextView.class);
    target.sensitivityYSeekBar = Utils.findRequiredViewAsType(source, R.id.controls_bind_sensitivity_y_seekBar, "field 'bindSensitivityYSB'", SeekBar.class);
    // Combo keys 1 to 4 each get a label and a value view, matched by the digit in their ids.
    target.comboKey1Label = Utils.findRequiredViewAsType(source, R.id.control_ComboKey1, "field 'titleComboKey1'", TextView.class);
    target.comboKey2Label = Utils.findRequiredViewAsType(source, R.id.control_ComboKey2, "field 'titleComboKey2'", TextView.class);
    target.comboKey3Label = Utils.findRequiredViewAsType(source, R.id.control_ComboKey3, "field 'titleComboKey3'", TextView.class);
    target.comboKey4Label = Utils.findRequiredViewAsType(source, R.id.control_ComboKey4, "field 'titleComboKey4'", TextView.class);
    target.comboKey1Value = Utils.findRequiredViewAsType(source, R.id.control_ComboKey1_value, "field 'valueComboKey1'", TextView.class);
    target.comboKey2Value = Utils.findRequiredViewAsType(source, R.id.control_ComboKey2_value, "field 'valueComboKey2'", TextView.class);
    target.comboKey3Value = Utils.findRequiredViewAsType(source, R.id.control_ComboKey3_value, "field 'valueComboKey3'", TextView.class);
    target.comboKey4Value = Utils.findRequiredViewAsType(source, R.id.control_ComboKey4_value, "field 'valueComboKey4'", TextView.class);
    // Each row calls the fragment's handler for that row. A new row must get both a lookup here
    // and its handler there.
    view = Utils.findRequiredView(source, R.id.linear_control_gamepad_define, "method 'onViewClick'");
    viewGamePadDefine = view;
    // The debouncing listener ignores further taps until the main thread runs its next posted
    // task. A quick double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the captured parameter, not the field, so clearing this.target in unbind would not
        // stop it; that is why unbind also removes each listener.
        target.onGamepadDefineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_touch_visible, "method 'onViewClick'");
    viewTouchVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTouchVisibleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_gamepad_sticky, "method 'onViewClick'");
    viewGamePadSticky = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The sticky row's handler is onTouchStickyClick, not a gamepad-sticky name; look for it
        // under that name when changing this row.
        target.onTouchStickyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_vibrate, "method 'onViewClick'");
    viewVibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVibrateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_gamepad, "method 'onViewClick'");
    viewGamePad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGamepadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_rjoystick_mapping, "method 'onViewClick'");
    viewRJoyStickMapping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRJoystickMappingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_controls_bind_sensitivity_x, "method 'onViewClick'");
    viewSensitivityX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSensitivityXClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_controls_bind_sensitivity_y, "method 'onViewClick'");
    viewSensitivityY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSensitivityYClick(v);
      }
    });
    // The four combo key rows repeat the same pattern, each calling its own numbered handler on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey1, "method 'onViewClick'");
    viewComboKey1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComboKey1Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey2, "method 'onViewClick'");
    viewComboKey2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComboKey2Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey3, "method 'onViewClick'");
    viewComboKey3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComboKey3Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey4, "method 'onViewClick'");
    viewComboKey4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComboKey4Click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field first means a second unbind throws here
    // instead of touching already cleared fields.
    GameControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads any of these fields gets null, so it must not run past
    // unbind.
    target.gamepadDefineText = null;
    target.rJoystickMappingText = null;
    target.stickyText = null;
    target.gamepadSupportText = null;
    target.touchButtonSwitch = null;
    target.stickySwitch = null;
    target.vibrateSwitch = null;
    target.gamepadSwitch = null;
    target.rJoystickMappingValue = null;
    target.sensitivityXLabel = null;
    target.sensitivityXValueText = null;
    target.sensitivityXSeekBar = null;
    target.sensitivityYLabel = null;
    target.sensitivityYValueText = null;
    target.sensitivityYSeekBar = null;
    target.comboKey1Label = null;
    target.comboKey2Label = null;
    target.comboKey3Label = null;
    target.comboKey4Label = null;
    target.comboKey1Value = null;
    target.comboKey2Value = null;
    target.comboKey3Value = null;
    target.comboKey4Value = null;

    // The null check above already stopped any repeat call, so on this first pass every row view
    // is still set; detaching the listener before dropping the reference ends the handler calls.
    viewGamePadDefine.setOnClickListener(null);
    viewGamePadDefine = null;
    viewTouchVisible.setOnClickListener(null);
    viewTouchVisible = null;
    viewGamePadSticky.setOnClickListener(null);
    viewGamePadSticky = null;
    viewVibrate.setOnClickListener(null);
    viewVibrate = null;
    viewGamePad.setOnClickListener(null);
    viewGamePad = null;
    viewRJoyStickMapping.setOnClickListener(null);
    viewRJoyStickMapping = null;
    viewSensitivityX.setOnClickListener(null);
    viewSensitivityX = null;
    viewSensitivityY.setOnClickListener(null);
    viewSensitivityY = null;
    viewComboKey1.setOnClickListener(null);
    viewComboKey1 = null;
    viewComboKey2.setOnClickListener(null);
    viewComboKey2 = null;
    viewComboKey3.setOnClickListener(null);
    viewComboKey3 = null;
    viewComboKey4.setOnClickListener(null);
    viewComboKey4 = null;
  }
}
