/*
 * A floating, draggable panel that edits the on-screen controls. It inflates its layout into
 * itself, keeps a map from view index to DefineButtonBean, and turns user drags on the scale and
 * alpha sliders into calls on the selected bean. In gamepad mode those drags go to every bean
 * instead. Clicks on the panel's rows are forwarded to ScalePanelListener callbacks.
 * mCurrentButtonId, mIsGamepadMode and the bean map are shared by the slider listeners, the reset
 * paths and the selection code. The listener must be set before the user interacts, because the
 * slider, button and grid-line paths call it without a null check.
 */
package com.dalsabex.damonps2.emu.definebutton;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyApp;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DefineButtonBean;
import unnamed.LogUtil;
import unnamed.PopupDefaults;

/**
 * The `ScalePanelView` class is responsible for displaying and managing UI elements related to scaling controls, such as
 * scaling sliders, buttons, and visibility settings.
 */
public class ScalePanelView extends RelativeLayout {
  private static final String TAG = "ScalePanelView";

  /**
   * Screen size is read from the application context's display metrics and is used only to clamp
   * drag coordinates in TouchDragListener.
   */
  private int screenWidth;
  private int screenHeight;

  /**
   * Callbacks through which the panel reports resets, selection, save-and-exit and grid-line
   * changes to its owner.
   */
  public interface ScalePanelListener {
    void onButtonReset(int buttonId);

    void onScaleReset();

    void onButtonSelected(int buttonId);

    void onSelectionCleared();

    void onSaveExit();

    void onGridLineChanged(boolean isChecked);
  }



  private Context mContext;
  private TextView mTvOpenclose;
  private ViewGroup mRotationLayout;
  /**
   * Index 0 holds the vertical option and index 1 the horizontal one; init replaces this array.
   */
  private TextView[] mRotationTvs = new TextView[2];
  private SeekBar mScaleSeekBar;
  private TextView mTvProgress;
  private SeekBar mAlphaSeekBar;
  private TextView mTvProgress2;
  private ImageView mScaleImg;
  private TextView mGridLineTip;
  private TextView mTvTitle;
  private AppCompatCheckBox mSelectAllCheckBox;
  private AppCompatCheckBox mLineCheckBox;

  /**
   * Derived from the scale slider as progress * 0.1 + 0.5 and rounded to one decimal, so progress
   * 5 gives 1.0.
   */
  private float mCurrentScale = 1;
  private float mAlpha = 1f;
  /**
   * -1 means no button is selected; single-button slider paths check containsKey before using it.
   */
  private int mCurrentButtonId = -1;
  /**
   * Starts true, matching the fully expanded panel; onOpenCloseClick flips it.
   */
  private boolean mIsOpen = true;
  /**
   * When true, the sliders act on every bean and setCurrentScaleButton ignores new selections.
   */
  private boolean mIsGamepadMode = false;
  private RelativeLayout.LayoutParams mDefaultLayoutParams;
  private ScalePanelListener mScalePanelListener;
  /**
   * Raw map from view index to bean, cast back on each read; putting the same index again replaces
   * the earlier bean.
   */
  private final Map mDefineButtons = new HashMap<>();
  /**
   * Created lazily on the first add click and reused afterwards.
   */
  private MultipleSelectionDialog mScaleController;
  /**
   * The US locale makes the formatter emit '.' as the decimal separator, so its output can be
   * parsed back by Float.valueOf.
   */
  private final NumberFormat decimalFormat = NumberFormat.getNumberInstance(Locale.US); // 设置本地化为美国

  public ScalePanelView(Context context) {
    super(context);
    init(context);
  }

  public ScalePanelView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public void setScalePanelListener(ScalePanelListener scalePanelListener) {
    this.mScalePanelListener = scalePanelListener;
  }

  /**
   * Registers or replaces the bean under its viewIndex.
   */
  public void setDefineButtons(final DefineButtonBean button) {
    mDefineButtons.put(button.viewIndex, button);
  }

  /**
   * Returns null when no bean is registered for the index.
   */
  public DefineButtonBean getDefineButton(int viewIndex) {
    return (DefineButtonBean) mDefineButtons.get(viewIndex);
  }

  /**
   * Shows the rotation row and highlights the option at selectedIndex. Any index other than 0 or 1
   * leaves both options unhighlighted.
   */
  public void setRotationCheck(int selectedIndex) {
    mRotationLayout.setVisibility(VISIBLE);
    for (int i = 0; i <= 1; i++) {
      mRotationTvs[i].setBackgroundResource(
          i == selectedIndex ? R.drawable.ripple_myblue : R.drawable.ripple4);
    }
  }

  /**
   * Shows the first config string and makes the description row open a list of all of them. With a
   * null or empty list, the text is left unchanged and the list is empty.
   */
  public void setGamePadCloudConfig(List<String> cloudConfig) {
    findViewById(R.id.scale_description_next).setVisibility(View.VISIBLE);
    findViewById(R.id.progressbar).setVisibility(View.GONE);
    TextView textView = findViewById(R.id.scale_description_content);
    if (cloudConfig != null && cloudConfig.size() > 0) {
      textView.setText(cloudConfig.get(0));
    }
    String[] contentArr =
        cloudConfig == null ? new String[0] : cloudConfig.toArray(new String[cloudConfig.size()]);
    findViewById(R.id.scale_description_layout)
        .setOnClickListener(v -> showOptionDialog(textView, contentArr, 0));
  }

  /**
   * Opens a centered list with checkedPosition preselected; picking an entry writes its text into
   * tv.
   */
  public void showOptionDialog(TextView tv, String[] a, int checkedPosition) {
    new PopupDefaults.Builder(getContext())
        .setAutoDismiss(true)
        .buildCenterList(
            "",
            a,
            null,
            checkedPosition,
            (position, text) -> tv.setText(text))
        .show();
  }

  /**
   * Resets every registered bean. Joystick beans are reset a second time 180 ms later through
   * postDelayed.
   */
  public void refreshDefineButtons() {
    for (Object key : mDefineButtons.keySet()) {
      final DefineButtonBean b = (DefineButtonBean) mDefineButtons.get(key);
      b.resetParams();
      if (b.isJoystickView()) postDelayed(() -> b.resetParams(), 180L);
    }
  }

  private void init(Context context) {
    // Screen size comes from the application context's resources, not from the context passed to
    // the view.
    Resources resources = MyApp.getContext().getResources();
    screenWidth = resources.getDisplayMetrics().widthPixels;
    screenHeight= resources.getDisplayMetrics().heightPixels;
    View content;

    mContext = context;
    // Limits the scale label and the parsed scale to one fraction digit.
    decimalFormat.setMaximumFractionDigits(1); // 设置保留一位小数
    // Inflating with this as root attaches the layout to the panel, so later findViewById calls on
    // this and on content reach the same views.
    content = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_scale_controller, this);
    mTvTitle = content.findViewById(R.id.scale_title);

    mTvOpenclose = findViewById(R.id.scale_open_close);
    mTvOpenclose.setOnClickListener(v -> onOpenCloseClick(content, v));

    content.findViewById(R.id.scale_reset_one_text).setOnClickListener(this::onResetOneClick);
    content.findViewById(R.id.scale_reset_all_text).setOnClickListener(this::onResetAllClick);
    content.findViewById(R.id.scale_save_exit_text).setOnClickListener(this::onSaveExitClick);

    mRotationLayout = content.findViewById(R.id.scale_rotation_layout);
    mRotationLayout.setOnClickListener(this::onRotationClick);
    mRotationTvs = new TextView[2];
    mRotationTvs[0] = content.findViewById(R.id.scale_rotation_vertical);
    mRotationTvs[1] = content.findViewById(R.id.scale_rotation_horizontal);

    mSelectAllCheckBox = content.findViewById(R.id.scale_select_all_checkbox);
    content.findViewById(R.id.scale_select_all_text).setOnClickListener(this::onSelectAllClick);
    content.findViewById(R.id.scale_add_layout).setOnClickListener(this::onAddClick);

    mGridLineTip = findViewById(R.id.scale_line_layout_tip);
    mLineCheckBox = content.findViewById(R.id.scale_line_checkbox);
    content.findViewById(R.id.scale_line_layout).setOnClickListener(this::onGridLineClick);

    mTvProgress = (TextView) content.findViewById(R.id.scale_progress_text);
    mScaleImg = (ImageView) content.findViewById(R.id.scale_img);
    mScaleSeekBar = (SeekBar) content.findViewById(R.id.scale_seekbar);
    mScaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      // Set only between start and stop of a touch drag. Programmatic setProgress calls still
      // update the label and mCurrentScale but return before any bean is changed.
      private boolean mDraging = false;
      public void onStopTrackingTouch(SeekBar seekBar) {
        mDraging = false;
      }
      public void onStartTrackingTouch(SeekBar seekBar) {
        mDraging = true;
      }
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
          // Example: progress 7 gives 0.7 + 0.5, about 1.2000000476 in float; formatting to one
          // digit and parsing yields 1.2.
          float scaleProgress = progress * 0.1f + 0.5f;
          mCurrentScale = scaleProgress;
          mCurrentScale = Float.valueOf(decimalFormat.format(scaleProgress));
          LogUtil.logWarning(TAG, "progress = " + mCurrentScale);
          mTvProgress.setText("" + mCurrentScale);
          if (!mDraging) return;
          // Gamepad mode applies the same scale to every bean, choosing the d-pad, joystick or
          // plain handler by bean type.
          if (mIsGamepadMode) {
            for (Object key : mDefineButtons.keySet()) {
              DefineButtonBean b = (DefineButtonBean) mDefineButtons.get(key);
              if (b == null) continue;
              if (b.isDpadButton()) handleDpadButton(b, mCurrentScale);
              else if (b.isJoystickView()) handleJoystickView(b, mCurrentScale);
              else handleScaleView(b, mCurrentScale);
            }
          } else {
            // In single mode nothing is scaled until a registered button is selected.
            if (!mDefineButtons.containsKey(mCurrentButtonId)) {
              LogUtil.logInfo(TAG, "请先选择操作范围（选择按钮）");
              return;
            }
            DefineButtonBean b = (DefineButtonBean) mDefineButtons.get(mCurrentButtonId);
            if (b != null) {
              // A d-pad selection scales the four direction entries 8 to 11 together, whichever
              // one was selected.
              if (b.isDpadButton()) {
                // 方向键：同时处理 8~11 号按钮
                handleDpadButton((DefineButtonBean) mDefineButtons.get(10), mCurrentScale);
                handleDpadButton((DefineButtonBean) mDefineButtons.get(11), mCurrentScale);
                handleDpadButton((DefineButtonBean) mDefineButtons.get(8), mCurrentScale);
                handleDpadButton((DefineButtonBean) mDefineButtons.get(9), mCurrentScale);
              }
              else if (b.isJoystickView()) handleJoystickView(b, mCurrentScale);
              else handleScaleView(b, mCurrentScale);
            }
          }
        } catch (Exception e) {
          // Any exception in the callback is printed and swallowed rather than propagated out of
          // the SeekBar listener.
          e.printStackTrace();
        }
      }
    });

    mTvProgress2 = content.findViewById(R.id.scale_alpha_progress_text);
    mAlphaSeekBar = content.findViewById(R.id.scale_alpha_seekbar);
    mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      private boolean mDraging = false;
      public void onStopTrackingTouch(SeekBar seekBar) {
        mDraging = false;
      }
      public void onStartTrackingTouch(SeekBar seekBar) {
        mDraging = true;
      }
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
          // The label shows the raw progress; mAlpha is progress / 100, so 80 gives 0.8.
          mTvProgress2.setText("" + progress);
          mAlpha = progress / 100f;
          LogUtil.logWarning(TAG, "alpha = " + mAlpha);
          // As with the scale slider, only a user drag pushes alpha to the beans.
          if (!mDraging) return;
          if (!mIsGamepadMode) {
            if (mDefineButtons.containsKey(mCurrentButtonId)) {
              DefineButtonBean b = (DefineButtonBean) mDefineButtons.get(mCurrentButtonId);
              // A d-pad selection applies alpha to entries 8 to 11 together.
              if (b.isDpadButton()) {
                // 方向键：同时处理 8~11 号按钮
                handleAlphaButton((DefineButtonBean) mDefineButtons.get(8), mAlpha);
                handleAlphaButton((DefineButtonBean) mDefineButtons.get(9), mAlpha);
                handleAlphaButton((DefineButtonBean) mDefineButtons.get(10), mAlpha);
                handleAlphaButton((DefineButtonBean) mDefineButtons.get(11), mAlpha);
              } else handleAlphaButton(b, mAlpha);
            } else {
              LogUtil.logInfo(TAG, "请先选择操作范围（选择按钮）");
            }
          } else {
            // Gamepad mode applies alpha to every registered bean.
            for (Object key : mDefineButtons.keySet())
              handleAlphaButton((DefineButtonBean) mDefineButtons.get(key), mAlpha);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // The panel itself can be dragged around the screen.
    setOnTouchListener(new TouchDragListener());
  }

  /**
   * Flips the open state and hides or shows the six content sections. The title and the toggle
   * stay visible, so the panel can be reopened.
   */
  private void onOpenCloseClick(View o, View view) {
    int state = View.GONE;
    mIsOpen = !mIsOpen;
    mTvOpenclose.setText(mIsOpen ? R.string.icon_fold : R.string.icon_expand);
    if (mIsOpen) {
      state = View.VISIBLE;
    }
    o.findViewById(R.id.scale_seekbar_layout).setVisibility(state);
    o.findViewById(R.id.scale_alpha_layout).setVisibility(state);
    o.findViewById(R.id.scale_select_all_layout).setVisibility(state);
    o.findViewById(R.id.scale_add_layout).setVisibility(state);
    o.findViewById(R.id.scale_button_layout).setVisibility(state);
    o.findViewById(R.id.scale_line_layout).setVisibility(state);
    postInvalidate();
  }

  /**
   * Selecting a new button syncs both sliders to the bean's stored values using the inverse
   * mappings. Scale 1.2 gives round(0.7 * 10) = 7 and alpha 0.8 gives 80. The setProgress calls do
   * not modify the bean, since no drag is active.
   */
  public void setCurrentScaleButton(int viewIndex) {
    if (mIsGamepadMode || mCurrentButtonId == viewIndex) return;
    mCurrentButtonId = viewIndex;
    mTvTitle.setText(((DefineButtonBean) mDefineButtons.get(viewIndex)).labelName);
    DefineButtonBean b = (DefineButtonBean) mDefineButtons.get(viewIndex);
    mScaleImg.setImageResource(b.viewKind);
    mScaleSeekBar.setProgress(Math.round((b.scale - 0.5f) * 10));
    mTvProgress.setText("" + b.scale);
    mAlphaSeekBar.setProgress(Math.round(b.alpha * 100));
    mTvProgress2.setText("" + b.alpha);
  }

  /**
   * Reports the bean's own index as selected, then scales it as a joystick; beans without a view
   * are skipped.
   */
  public void handleJoystickView(DefineButtonBean b, float scale) {
    final JoystickView view = (JoystickView) b.view;
    int viewIndex = b.viewIndex;
    LogUtil.logError(TAG, "handleScaleView" + viewIndex);
    if (view == null) return;
    mScalePanelListener.onButtonSelected(viewIndex);
    b.scaleJoystick(scale);
  }

  /**
   * Reports the bean's index, then scales the view around its center; beans without a view are
   * skipped.
   */
  public void handleScaleView(DefineButtonBean b, float scale) {
    final View view = b.view;
    int viewIndex = b.viewIndex;
    LogUtil.logError(TAG, "handleScaleView " + viewIndex);
    if (view == null) return;
    mScalePanelListener.onButtonSelected(viewIndex);
    b.scaleCentered(scale);
  }

  /**
   * Reports mCurrentButtonId rather than the bean's own index, so all four d-pad entries report
   * the one selected id.
   */
  public void handleDpadButton(DefineButtonBean b, float scale) {
    int viewIndex = b.viewIndex; // 获取当前视图的 viewIndex
    if (b.view == null) return; // 如果视图为空，直接返回
    // 通知当前选中的按钮
    mScalePanelListener.onButtonSelected(mCurrentButtonId);
    b.scaleDpadByDirection(scale);
  }

  /**
   * Like the d-pad handler, reports mCurrentButtonId, then sets the bean's alpha.
   */
  public void handleAlphaButton(DefineButtonBean b, float alpha) {
    if (b.view == null) return;
    mScalePanelListener.onButtonSelected(mCurrentButtonId);
    b.setAlpha(alpha);
  }

  public boolean isGridLineChecked() {
    return mLineCheckBox.isChecked();
  }



  /**
   * The dialog receives the live bean map, and its selection callback reports through
   * notifyButtonSelected; mContext must be an Activity for the cast.
   */
  private void showScaleController() {
    if (mScaleController == null) {
      mScaleController = new MultipleSelectionDialog((Activity) mContext, mDefineButtons, this::notifyButtonSelected);
    }
    mScaleController.show();
  }

  /**
   * Forwards a selection made in the dialog to the listener.
   */
  private void notifyButtonSelected(DefineButtonBean selectedButton) {
    mScalePanelListener.onButtonSelected(selectedButton.viewIndex);
  }



  private void onResetOneClick(View v) {
    resetCurrentButtonState();
  }

  private void onResetAllClick(View v) {
    clearSelection();
  }

  private void onSaveExitClick(View v) {
    notifySaveAndExit();
  }

  private void onRotationClick(View v) {
    notifyScaleReset();
  }

  private void onAddClick(View v) {
    showScaleController();
  }

  private void onSelectAllClick(View v) {
    toggleGamepadMode();
  }

  private void onGridLineClick(View v) {
    setShowGridLine(!mLineCheckBox.isChecked());
  }



  /**
   * Progress 5 maps to scale 1.0 and 100 to alpha 1.0. The panel is then moved back to the layout
   * params given to setDefaultLayoutParams.
   */
  public void resetLayout() {
    mScaleSeekBar.setProgress(5);
    mAlphaSeekBar.setProgress(100);
    setLayoutParams(mDefaultLayoutParams);
  }

  /**
   * The sliders are reset first; because no drag is active, this only updates labels and the
   * cached values. The bean reset below does the actual restoring.
   */
  private void resetCurrentButtonState() {
    // 重置视图状态
    mScaleSeekBar.setProgress(5);
    mAlphaSeekBar.setProgress(100);
    mTvProgress.setText("1.0");
    mTvProgress2.setText("1.0");

    // 检查 mDefineButtons 映射中是否包含当前按钮 ID
    if (mDefineButtons.containsKey(mCurrentButtonId)) {
      // The listener is told before the bean's own parameters are reset.
      mScalePanelListener.onButtonReset(mCurrentButtonId); // 重置按钮状态
      DefineButtonBean b = (DefineButtonBean) mDefineButtons.get(mCurrentButtonId);

      // A d-pad reset covers all four direction entries 8 to 11.
      if (b.isDpadButton()) {
        // 处理方向键按钮
        ((DefineButtonBean) mDefineButtons.get(8)).resetParams();
        ((DefineButtonBean) mDefineButtons.get(9)).resetParams();
        ((DefineButtonBean) mDefineButtons.get(10)).resetParams();
        ((DefineButtonBean) mDefineButtons.get(11)).resetParams();
      } else if (b.isJoystickView()) {
        // Joystick beans are reset after a 180 ms delay instead of immediately.
        postDelayed(() -> b.resetParams(), 180L);
      } else {
        b.resetParams(); // 调用通用重置方法
      }
    }
  }

  /** 清除选择并重置所有按钮状态 */
  private void clearSelection() {
    // Resource id 0 clears the image.
    mScaleImg.setImageResource(0); // 设置 ImageView 为空状态
    mTvTitle.setText(R.string.scale_title); // 恢复标题文本
    // With no selection, single-mode slider drags only log and do nothing.
    mCurrentButtonId = -1;
    // 通知监听器清除选择并重置按钮状态
    mScalePanelListener.onSelectionCleared();
  }

  private void notifyScaleReset() {
    mScalePanelListener.onScaleReset();
  }

  private void notifySaveAndExit() {
    mScalePanelListener.onSaveExit();
  }

  /** 切换手柄模式 */
  private void toggleGamepadMode() {
    // Clicking the select-all row flips the mode and keeps the checkbox in step, so the checkbox
    // mirrors the state rather than driving it.
    mIsGamepadMode = !mIsGamepadMode; // 切换模式
    mSelectAllCheckBox.setChecked(mIsGamepadMode); // 更新 checkBox
    mTvTitle.setText(R.string.current);
    // 根据模式更新 ImageView 和标题
    if (mIsGamepadMode) {
       mScaleImg.setImageResource(R.drawable.btn_gamepad); // 游戏手柄模式
    } else {
      // When leaving gamepad mode, the previous selection's image is restored if it still exists;
      // otherwise the panel shows its empty state.
      if (mDefineButtons.containsKey(mCurrentButtonId)) {
        mScaleImg.setImageResource(((DefineButtonBean) mDefineButtons.get(mCurrentButtonId)).viewKind);
      }
      else {
        mScaleImg.setImageResource(0); // 无按钮状态
        mTvTitle.setText(R.string.scale_title); // 恢复标题文本
      }
    }

  }

  /**
   * Updates the tip text and checkbox, then notifies the listener. Clicking the row passes the
   * inverse of the current check state, so each click toggles it.
   */
  public void setShowGridLine(boolean checked) {
    mGridLineTip.setText(checked ? R.string.scale_line_smooth_sliding : R.string.scale_line_adsorption_to_line);
    mLineCheckBox.setChecked(checked);
    mScalePanelListener.onGridLineChanged(checked);
  }

  public void setDefaultLayoutParams(RelativeLayout.LayoutParams defaultLayoutParams) {
    this.mDefaultLayoutParams = defaultLayoutParams;
  }

  /**
   * Moves the panel by shifting its margins by the finger's movement since the last event.
   */
  private class TouchDragListener implements View.OnTouchListener {
    private Point lastPoint = new Point();
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      int action = event.getActionMasked();
      // Raw screen coordinates are used so the deltas do not change as the view itself moves under
      // the finger.
      int x = (int) event.getRawX();
      int y = (int) event.getRawY();

      switch (action) {
        case MotionEvent.ACTION_DOWN:
          lastPoint.x = x;
          lastPoint.y = y;
          LogUtil.logError(TAG, "point: x=" + x + ", y=" + y);
          break;

        case MotionEvent.ACTION_MOVE:
          MarginLayoutParams layoutParams = (MarginLayoutParams) v.getLayoutParams();
          // Coordinates are clamped at the screen's right and bottom edges; there is no lower
          // clamp.
          if (x >= screenWidth) x = screenWidth;
          if (y >= screenHeight) y = screenHeight;
          int dx = x - lastPoint.x;
          int dy = y - lastPoint.y;
          // MarginLayoutParams 的四个边距（leftMargin、topMargin、rightMargin 和 bottomMargin）直接决定了子视图在父容器中的位置和尺寸。
          layoutParams.leftMargin += dx;
          layoutParams.topMargin += dy;
          layoutParams.rightMargin -= dx;
          layoutParams.bottomMargin -= dy;
          v.setLayoutParams(layoutParams);
          // Storing the current point makes the next move event measure only the new movement.
          lastPoint.x = x;
          lastPoint.y = y;
          break;

        default:
          break;
      }
      // Returning true consumes every touch, so the panel keeps receiving the move events of a
      // drag.
      return true;
    }
  }

}
