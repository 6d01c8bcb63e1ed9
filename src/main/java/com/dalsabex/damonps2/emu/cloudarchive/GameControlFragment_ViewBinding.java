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
 * Binds GameControlFragment's views and sends clicks on twelve row layouts to its onViewClick. The
 * row views are kept in fields only so that unbind can detach their listeners later.
 */
public class GameControlFragment_ViewBinding implements Unbinder {
  public GameControlFragment target;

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

  @UiThread
  public GameControlFragment_ViewBinding(final GameControlFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class. A
    // layout that lacks any of these views fails here, not on first use. The quoted string only
    // names the field in that error.
    target.gamePadDefineTv = Utils.findRequiredViewAsType(source, R.id.fragment_control_gamepad_define, "field 'gamePadDefineTv'", TextView.class);
    target.rJoyStickTv = Utils.findRequiredViewAsType(source, R.id.fragment_control_rjoystick_mapping, "field 'rJoyStickTv'", TextView.class);
    target.stickyTv = Utils.findRequiredViewAsType(source, R.id.fragment_control_gamepad_sticky, "field 'stickyTv'", TextView.class);
    target.gamePadSupportTv = Utils.findRequiredViewAsType(source, R.id.control_gamepad_support, "field 'gamePadSupportTv'", TextView.class);
    target.touchVisibleSB = Utils.findRequiredViewAsType(source, R.id.control_touch_button_SwitchButton, "field 'touchVisibleSB'", SwitchButton.class);
    target.stickySB = Utils.findRequiredViewAsType(source, R.id.control_sticky_SwitchButton, "field 'stickySB'", SwitchButton.class);
    target.vibrateSB = Utils.findRequiredViewAsType(source, R.id.gamepad_vibrate_SwitchButton, "field 'vibrateSB'", SwitchButton.class);
    target.gamePadSB = Utils.findRequiredViewAsType(source, R.id.control_gamepad_SwitchButton, "field 'gamePadSB'", SwitchButton.class);
    target.rJoyStickValue = Utils.findRequiredViewAsType(source, R.id.control_rjoystick_mapping_value, "field 'rJoyStickValue'", TextView.class);
    target.bindSensitivityX = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_x, "field 'bindSensitivityX'", TextView.class);
    target.bindSensitivityXValue = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_x_value, "field 'bindSensitivityXValue'", TextView.class);
    target.bindSensitivityXSB = Utils.findRequiredViewAsType(source, R.id.controls_bind_sensitivity_x_seekBar, "field 'bindSensitivityXSB'", SeekBar.class);
    target.bindSensitivityY = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_y, "field 'bindSensitivityY'", TextView.class);
    target.bindSensitivityYValue = Utils.findRequiredViewAsType(source, R.id.pref_controls_bind_sensitivity_y_value, "field 'bindSensitivityYValue'", TextView.class);
    target.bindSensitivityYSB = Utils.findRequiredViewAsType(source, R.id.controls_bind_sensitivity_y_seekBar, "field 'bindSensitivityYSB'", SeekBar.class);
    target.titleComboKey1 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey1, "field 'titleComboKey1'", TextView.class);
    target.titleComboKey2 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey2, "field 'titleComboKey2'", TextView.class);
    target.titleComboKey3 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey3, "field 'titleComboKey3'", TextView.class);
    target.titleComboKey4 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey4, "field 'titleComboKey4'", TextView.class);
    target.valueComboKey1 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey1_value, "field 'valueComboKey1'", TextView.class);
    target.valueComboKey2 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey2_value, "field 'valueComboKey2'", TextView.class);
    target.valueComboKey3 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey3_value, "field 'valueComboKey3'", TextView.class);
    target.valueComboKey4 = Utils.findRequiredViewAsType(source, R.id.control_ComboKey4_value, "field 'valueComboKey4'", TextView.class);
    // All twelve rows share one handler, so onViewClick has to tell them apart by the id of v. A
    // new row must get both a lookup here and a matching branch there.
    view = Utils.findRequiredView(source, R.id.linear_control_gamepad_define, "method 'onViewClick'");
    viewGamePadDefine = view;
    // The debouncing listener ignores further taps until the main thread runs its next posted
    // task. A quick double tap therefore calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_touch_visible, "method 'onViewClick'");
    viewTouchVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_gamepad_sticky, "method 'onViewClick'");
    viewGamePadSticky = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_vibrate, "method 'onViewClick'");
    viewVibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_gamepad, "method 'onViewClick'");
    viewGamePad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_rjoystick_mapping, "method 'onViewClick'");
    viewRJoyStickMapping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_controls_bind_sensitivity_x, "method 'onViewClick'");
    viewSensitivityX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_controls_bind_sensitivity_y, "method 'onViewClick'");
    viewSensitivityY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey1, "method 'onViewClick'");
    viewComboKey1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey2, "method 'onViewClick'");
    viewComboKey2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey3, "method 'onViewClick'");
    viewComboKey3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_control_ComboKey4, "method 'onViewClick'");
    viewComboKey4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field cleared before anything else. A repeated call is
    // then caught by the null check rather than running against an already cleared fragment.
    GameControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null. Fragment code running after unbind must not
    // touch them.
    target.gamePadDefineTv = null;
    target.rJoyStickTv = null;
    target.stickyTv = null;
    target.gamePadSupportTv = null;
    target.touchVisibleSB = null;
    target.stickySB = null;
    target.vibrateSB = null;
    target.gamePadSB = null;
    target.rJoyStickValue = null;
    target.bindSensitivityX = null;
    target.bindSensitivityXValue = null;
    target.bindSensitivityXSB = null;
    target.bindSensitivityY = null;
    target.bindSensitivityYValue = null;
    target.bindSensitivityYSB = null;
    target.titleComboKey1 = null;
    target.titleComboKey2 = null;
    target.titleComboKey3 = null;
    target.titleComboKey4 = null;
    target.valueComboKey1 = null;
    target.valueComboKey2 = null;
    target.valueComboKey3 = null;
    target.valueComboKey4 = null;

    // Each listener holds the fragment. Clearing it stops a row view that outlives the binding
    // from calling onViewClick after the fields above are null. These fields are all non-null
    // here, because the constructor either set every one or threw.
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
