/*
 * Builds an editable copy of the emulator's on-screen gamepad, over a grid, where the user drags
 * single buttons or the whole d-pad to new positions. onCreate reads the combo-key settings and
 * calls buildLayout. buildLayout inflates the portrait or landscape gamepad, adds a ScalePanelView
 * and registers each button through setupButton, which applies the stored layout and attaches a
 * touch listener. Touches and panel callbacks set bits in changeMask and resetMask, indexed by
 * button code. On save, saveChanges walks buttonViews and removes or stores layout params for each
 * flagged bit under an orientation-specific key, and only licensed or full-access users can save;
 * everyone else is shown a purchase dialog.
 */
package com.dalsabex.damonps2.emu.definebutton;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.uiUtils.GridLineView;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.AdEventListener;
import unnamed.AppUtils2;
import unnamed.ActionConstants;
import unnamed.BuyFeatureDialog;
import unnamed.DefineButtonBean;
import unnamed.EmuHackConfig;
import unnamed.LayoutUtils;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;
import unnamed.UserSession;
import unnamed.LoginPlatform;
import unnamed.LoginNavigator;
import unnamed.ObfuscatedPrefs;

/**
 * User define emulator layout, allow to drag and drop button to change
 * position of them.
 */
public class UserDefineButtonScaleActivity_bak extends AppCompatActivity {
    /**
     * Log tag taken from the runtime class's simple name.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Created on first use by getPayCallback and reused for every later activity result.
     */
    public AdEventListener payCallback;
    /**
     * Created by the first showPurchaseDialog call; the pay callback dismisses it if it is still
     * showing.
     */
    public BuyFeatureDialog purchaseHelper;
    public AlertDialog saveDialog;

    /**
     * Set to this at the start of onCreate; buildLayout constructs the GridLineView and
     * ScalePanelView with it, so it must be assigned before the first build.
     */
    public Activity activity;
    /**
     * Intent extra used as the config key for the combo-key lookups; onCreate turns a missing
     * extra into an empty string so the lookups never get null.
     */
    public String serialId;
    /**
     * These four flags are set in onCreate before buildLayout runs; each one decides whether its
     * combo button is registered or hidden.
     */
    public boolean comboKey1IsOn = false;
    public boolean comboKey2IsOn = false;
    public boolean comboKey4IsOn = false;
    public boolean comboKey3IsOn = false;

    /**
     * Maps an Integer button code to its view; its key set drives saveChanges, resetAllButtons and
     * markAllButtons, so a button that is never registered is never saved or reset.
     */
    public Map buttonViews = new HashMap();

    /**
     * Inflated for the current orientation on every build; a rotation removes it from rootLayout
     * and replaces it.
     */
    public View gamepadView;
    public RelativeLayout rootLayout;
    public boolean portrait;

    public ScalePanelView scalePanel;
    public JoystickView leftJoystick;
    public JoystickView rightJoystick;
    /**
     * Read from AppUtils2.getScreenSize at the start of each buildLayout; every touch listener
     * copies its grid step sizes from these values when it is constructed.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Bit n stands for button code n, so codes must stay within 0..31; Java takes int shift counts
     * modulo 32, so code 32 would share a bit with code 0.
     */
    public int resetMask;
    public int changeMask;

    /**
     * Posts to the main looper, so restoreBackground, including its delayed retries, always
     * touches views on the UI thread; only message what 0 is acted on.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                restoreBackground();
            }
        }
    };
    /**
     * Multiplier for inflated sizes and margins; computeScale recomputes it from the screen
     * density on every build rather than compounding it.
     */
    public float scaleFactor = 1;
    public boolean scaleChanged = false;
    /**
     * Counts failed attempts to find the background file, which bounds the restoreBackground
     * retries.
     */
    public int retryCount = 0;

    /**
     * Drags one button: in grid mode it snaps the button to a grid cell, otherwise it moves the
     * button by the finger's movement since the previous event.
     */
    public class ButtonTouchListener implements View.OnTouchListener {

        public final int stepX;
        public final int stepY;
        public int halfSize;
        public int buttonId;
        public Point lastPoint;

        /**
         * Step sizes split the screen into 30 columns and 60 rows; for example 1920x1080 gives
         * stepX 64 and stepY 18. Unless the code is -1, it registers a DefineButtonBean so the
         * panel can later report this button's current layout.
         */
        public ButtonTouchListener(View button, int buttonCode, int normalResId, LayoutUtils.ButtonParams params) {
            lastPoint = new Point();
            stepX = screenWidth / 30;
            stepY = screenHeight / 60;
            // 22dp in pixels, used as a fixed horizontal offset in the grid formulas below.
            halfSize = AppUtils2.dipToPixelsApp(22.0f);
            buttonId = buttonCode;
            if (buttonCode != -1) {
                DefineButtonBean defineButton = new DefineButtonBean(button, buttonCode, normalResId, params);
                scalePanel.setDefineButtons(defineButton);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getActionMasked();
            // Raw coordinates are screen-absolute, so the deltas stay correct even though the view
            // moves under the finger.
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN://按下时
                    if (buttonId != -1) {
                        scalePanel.setCurrentScaleButton(buttonId);
                    }
                    lastPoint.x = rawX;
                    lastPoint.y = rawY;
                    LogUtil.logError("xxx1", "point: x=" + rawX + ", y=" + rawY);
                    if (buttonId != -1) {
                        // A press alone flags the button as changed, even if it is never moved.
                        markChangedButton(buttonId);
                    }

                    break;
                case MotionEvent.ACTION_MOVE://移动时

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    if (scalePanel.isGridLineChecked()) {
                        // Integer division snaps the touch to a cell index; for example rawX 1000
                        // with stepX 64 gives xStep 15, which is snapped x 960.
                        int xStep = rawX / stepX;
                        int yStep = rawY / stepY;
                        switch (buttonId) {
                            // start, pause/load
                            case 17:
                            case 31:
                                // Start and pause/load are positioned relative to the screen
                                // centre; for example width 1920, snapped x 960, button width 100
                                // and halfSize 44 give leftMargin 960 - 960 - 100 - 44 = -144.
                                layoutParams.leftMargin = (xStep * stepX) - (screenWidth / 2) - layoutParams.width - halfSize;
                                break;
                            // select
                            case 16:
                                // Select's right margin is the distance from the snapped x to the
                                // screen centre.
                                layoutParams.rightMargin = (screenWidth / 2) - (xStep * stepX);
                                break;
                            // left joystick
                            case 2:
                                // Centres the left joystick horizontally on the snapped x, then
                                // shifts it left by halfSize.
                                layoutParams.leftMargin = (xStep * stepX) - (layoutParams.width) / 2 - halfSize;
                                break;
                            // right joystick
                            case 6:
                                // The right joystick is anchored by its right margin, measured
                                // from the screen's right edge to half a width past the snapped x,
                                // plus halfSize.
                                layoutParams.rightMargin = (screenWidth) - (xStep * stepX) - (layoutParams.width) / 2 + halfSize;
                                break;
                            default:
                                // In a parent as wide as the screen, both branches put the
                                // button's right edge at the snapped x: right-side buttons through
                                // rightMargin and all others through leftMargin.
                                if (DefineButtonBean.isRightSideButton(buttonId)) {
                                    layoutParams.rightMargin = (screenWidth) - (xStep * stepX);
                                } else {
                                    layoutParams.leftMargin = (xStep * stepX) - (layoutParams.width);
                                }
                                break;
                        }
                        // Centres the button vertically on the snapped y; for example height 1080,
                        // rawY 500, stepY 18 give snapped y 486, and a button height of 80 then
                        // gives bottomMargin 1080 - 486 - 40 = 554.
                        layoutParams.bottomMargin = screenHeight - (yStep * stepY) - (layoutParams.height) / 2;
                        view.setLayoutParams(layoutParams);
                    } else {
                        // In free mode all four margins shift by the same delta, opposite sides
                        // with opposite signs, so the button follows the finger whichever side the
                        // layout rules anchor it to.
                        int xdiff = rawX - lastPoint.x;
                        int ydiff = rawY - lastPoint.y;
                        LogUtil.logError("xxx1", "xdiff=" + xdiff + ", ydiff=" + ydiff);
                        layoutParams.leftMargin += xdiff;
                        layoutParams.topMargin += ydiff;
                        layoutParams.rightMargin -= xdiff;
                        layoutParams.bottomMargin -= ydiff;
                        view.setLayoutParams(layoutParams);
                        //重新初始化起始(位置)坐标x和y
                        lastPoint.x = rawX;
                        lastPoint.y = rawY;
                        LogUtil.logError("xxx1", String.format("width=%d, height=%d, leftMargin=%d, rightMargin=%d, topMargin=%d, bottomMargin=%d", layoutParams.width, layoutParams.height, layoutParams.leftMargin, layoutParams.rightMargin, layoutParams.topMargin, layoutParams.bottomMargin));

                    }

                    break;
            }

            return true;//表示我已经处理完毕
        }
    }


    /**
     * Moves the four d-pad arrow views together when the combined d-pad area is dragged; the
     * arrows keep their own ButtonTouchListener for single moves.
     */
    public class DpadTouchListener implements View.OnTouchListener {
        public Point lastPoint;
        public View upButton;
        public View downButton;
        public View leftButton;
        public View rightButton;
        public final int halfSize;
        public final int stepX;
        public final int stepY;
        public UserDefineButtonScaleActivity_bak activity;

        public DpadTouchListener(UserDefineButtonScaleActivity_bak activity, View upButton, View downButton, View leftButton, View rightButton) {
            // Unlike ButtonTouchListener, this is half of 22dp; it sets the gap between the
            // snapped centre and each arrow.
            halfSize = (AppUtils2.dipToPixelsApp(22.0f)) / 2;
            stepX = screenWidth / 30;
            stepY = screenHeight / 60;
            this.activity = activity;
            lastPoint = new Point();
            this.upButton = upButton;
            this.downButton = downButton;
            this.leftButton = leftButton;
            this.rightButton = rightButton;
        }

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            int action = motionEvent.getActionMasked();
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN://按下时
                    // The panel selects the up code (8) to stand for the whole group, while all
                    // four arrows are flagged as changed.
                    scalePanel.setCurrentScaleButton(8);
                    lastPoint.x = rawX;
                    lastPoint.y = rawY;
                    // up, down, left, right
                    activity.markChangedButton(8);
                    activity.markChangedButton(9);
                    activity.markChangedButton(10);
                    activity.markChangedButton(11);
                    break;
                case MotionEvent.ACTION_MOVE://移动时

                    ViewGroup.MarginLayoutParams uplayoutParams = (ViewGroup.MarginLayoutParams) upButton.getLayoutParams();
                    ViewGroup.MarginLayoutParams downlayoutParams = (ViewGroup.MarginLayoutParams) downButton.getLayoutParams();
                    ViewGroup.MarginLayoutParams leftlayoutParams = (ViewGroup.MarginLayoutParams) leftButton.getLayoutParams();
                    ViewGroup.MarginLayoutParams rightlayoutParams = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
                    // Arranges the arrows around the snapped point: up above it and down below it,
                    // each halfSize away, with left and right centred vertically. With every width
                    // 60, halfSize 22 and snapped x 960, the left margins come out as 900 for up
                    // and down, 848 for left and 952 for right.
                    if (scalePanel.isGridLineChecked()) {
                        int xStep = rawX / stepX;
                        int yStep = rawY / stepY;
                        leftlayoutParams.leftMargin = (xStep * stepX) - leftlayoutParams.width - halfSize - uplayoutParams.width / 2;
                        leftlayoutParams.bottomMargin = screenHeight - (yStep * stepY) - (leftlayoutParams.height) / 2;
                        leftButton.setLayoutParams(leftlayoutParams);
                        rightlayoutParams.leftMargin = (xStep * stepX) + halfSize - uplayoutParams.width / 2;
                        rightlayoutParams.bottomMargin = screenHeight - (yStep * stepY) - (rightlayoutParams.height) / 2;
                        rightButton.setLayoutParams(rightlayoutParams);
                        uplayoutParams.leftMargin = (xStep * stepX) - uplayoutParams.width / 2 - uplayoutParams.width / 2;
                        uplayoutParams.bottomMargin = screenHeight - (yStep * stepY) + halfSize;
                        upButton.setLayoutParams(uplayoutParams);
                        downlayoutParams.leftMargin = (xStep * stepX) - downlayoutParams.width / 2 - uplayoutParams.width / 2;
                        downlayoutParams.bottomMargin = screenHeight - (yStep * stepY) - downlayoutParams.height - halfSize;
                        downButton.setLayoutParams(downlayoutParams);

                    } else {
                        // In free mode the same delta goes to all four arrows, so their relative
                        // spacing is kept.
                        int xdiff = rawX - lastPoint.x;
                        int ydiff = rawY - lastPoint.y;
                        LogUtil.logError("xxx1", "xdiff=" + xdiff + ", ydiff=" + ydiff);

                        uplayoutParams.leftMargin += xdiff;
                        uplayoutParams.topMargin += ydiff;
                        uplayoutParams.rightMargin -= xdiff;
                        uplayoutParams.bottomMargin -= ydiff;

                        upButton.setLayoutParams(uplayoutParams);

                        downlayoutParams.leftMargin += xdiff;
                        downlayoutParams.topMargin += ydiff;
                        downlayoutParams.rightMargin -= xdiff;
                        downlayoutParams.bottomMargin -= ydiff;

                        downButton.setLayoutParams(downlayoutParams);

                        leftlayoutParams.leftMargin += xdiff;
                        leftlayoutParams.topMargin += ydiff;
                        leftlayoutParams.rightMargin -= xdiff;
                        leftlayoutParams.bottomMargin -= ydiff;

                        leftButton.setLayoutParams(leftlayoutParams);

                        rightlayoutParams.leftMargin += xdiff;
                        rightlayoutParams.topMargin += ydiff;
                        rightlayoutParams.rightMargin -= xdiff;
                        rightlayoutParams.bottomMargin -= ydiff;

                        rightButton.setLayoutParams(rightlayoutParams);
                        //重新初始化起始(位置)坐标x和y
                        lastPoint.x = rawX;
                        lastPoint.y = rawY;
                    }

                    break;
            }

            return true;//表示我已经处理完毕
        }
    }

    /**
     * With reset true (the first build) this sets the content view and hides the overlay views.
     * With reset false (a rotation) it removes the previous gamepad and panel from the existing
     * rootLayout and builds again, so rootLayout must already exist from an earlier reset build.
     */
    private void buildLayout(boolean reset) {
        Point point = AppUtils2.getScreenSize();
        screenWidth = point.x;
        screenHeight = point.y;
        LogUtil.logError("xxx1", "width=" + screenWidth + ", height=" + screenHeight);
        // Must run before the setupButton calls, because applyButtonLayout reads scaleFactor and
        // scaleChanged.
        computeScale();
        if (reset) {
            setContentView(R.layout.activity_emu_root);
            rootLayout = (RelativeLayout) findViewById(R.id.emu_root_layout);
            findViewById(R.id.textViewFPS_portrait).setVisibility(View.GONE);
            findViewById(R.id.textViewDevice_portrait).setVisibility(View.GONE);
            findViewById(R.id.textViewExtraDebugInfo_portrait).setVisibility(View.GONE);
            findViewById(R.id.textViewFPS_landscape).setVisibility(View.GONE);
            findViewById(R.id.textViewDevice_landscape).setVisibility(View.GONE);
            findViewById(R.id.textViewExtraDebugInfo_landscape).setVisibility(View.GONE);
            findViewById(R.id.LogoImage).setVisibility(View.GONE);
            findViewById(R.id.LogoText).setVisibility(View.GONE);
            findViewById(R.id.PauseBackground).setVisibility(View.GONE);
            findViewById(R.id.PauseBootupReadme).setVisibility(View.GONE);
        } else {
            rootLayout.removeView(gamepadView);
            rootLayout.removeView(scalePanel);
        }

        // The portrait flag chosen here also selects the storage keys through
        // getButtonNameWithOrientation, so each orientation keeps its own positions.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.logError("xxx1", "createView: portrait");
            portrait = true;
            gamepadView = getLayoutInflater().inflate(R.layout.activity_emu_portrait, rootLayout, false);
        } else {
            LogUtil.logError("xxx1", "createView: landscape");
            portrait = false;
            gamepadView = getLayoutInflater().inflate(R.layout.activity_emu_landscape, rootLayout, false);
        }
        gamepadView.findViewById(R.id.DebugMode_Rotation).setVisibility(View.GONE);
        gamepadView.findViewById(R.id.DebugMode_TouchControls).setVisibility(View.GONE);
        gamepadView.findViewById(R.id.DebugMode_TouchSticky).setVisibility(View.GONE);
        final LinearLayout gridLayout = (LinearLayout) findViewById(R.id.surface_layout);
        gridLayout.setBackgroundColor(Color.TRANSPARENT);
        // The grid container is emptied first, so a rebuild never stacks a second GridLineView.
        gridLayout.removeAllViews();
        gridLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
        gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        gridParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        GridLineView gridLineView = new GridLineView(activity);
        // Both orientations draw 60 rows and 30 columns, so each grid cell matches the 30×60
        // step size used by the touch listeners.
        if (portrait) {
            gridLineView.setRowColumn(60, 30);
        } else {
            gridLineView.setRowColumn(60, 30);
        }
        gridLayout.addView(gridLineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Adds the inflated gamepad to the hierarchy so the activity-level findViewById calls
        // below can reach its buttons; inflate was called without attaching.
        rootLayout.addView(gamepadView);
        scalePanel = new ScalePanelView(activity);
        // Connects the panel actions to the masks: a selection flags a change, clearing the
        // selection flags every button for reset, and saving opens the confirmation dialog.
        scalePanel.setScalePanelListener(new ScalePanelView.ScalePanelListener() {
            @Override
            public void onScaleReset() {

            }

            @Override
            public void onSaveExit() {
                showSaveDialog();
            }

            @Override
            public void onButtonSelected(int keyCode) {
                markChangedButton(keyCode);
            }

            @Override
            public void onSelectionCleared() {
                markAllButtons();
            }

            @Override
            public void onGridLineChanged(boolean show) {
                try {
                    // Shows or hides the grid container together with the panel's grid toggle.
                    gridLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onButtonReset(int keyCode) {
                markResetButton(keyCode);
            }
        });

        // The panel is 340dp wide and 40dp below the top, centred horizontally; for example at
        // density 2 on a 1920-pixel-wide screen it is 680px wide with leftMargin (1920 - 680) / 2
        // = 620.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils2.dipToPx(340), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = AppUtils2.dipToPx(40);
        layoutParams.leftMargin = (screenWidth - layoutParams.width) / 2;
        rootLayout.addView(scalePanel, layoutParams);
        // Gives the panel its initial placement.
        scalePanel.setDefaultLayoutParams(layoutParams);
        // The four arrows must be registered before the DpadTouchListener below reads them from
        // buttonViews; otherwise it would get null views.
        setupButton(10, findViewById(R.id.button_dpad_left), R.drawable.button_dpad_full);
        setupButton(11, findViewById(R.id.button_dpad_right), R.drawable.button_dpad_full);
        setupButton(8, findViewById(R.id.button_dpad_up), R.drawable.button_dpad_full);
        setupButton(9, findViewById(R.id.button_dpad_down), R.drawable.button_dpad_full);
        setupButton(12, findViewById(R.id.button_triangle), R.drawable.button_triangle);
        setupButton(13, findViewById(R.id.button_cross), R.drawable.button_cross);
        setupButton(14, findViewById(R.id.button_square), R.drawable.button_square);
        setupButton(15, findViewById(R.id.button_circle), R.drawable.button_circle);
        setupButton(18, findViewById(R.id.button_l1), R.drawable.button_l1);
        setupButton(20, findViewById(R.id.button_l2), R.drawable.button_l2);
        setupButton(22, findViewById(R.id.button_l3), R.drawable.button_l3);
        setupButton(19, findViewById(R.id.button_r1), R.drawable.button_r1);
        setupButton(21, findViewById(R.id.button_r2), R.drawable.button_r2);
        setupButton(23, findViewById(R.id.button_r3), R.drawable.button_r3);
        setupButton(16, findViewById(R.id.button_select), R.drawable.button_select);
        setupButton(17, findViewById(R.id.button_start), R.drawable.button_start);
        setupButton(31, findViewById(R.id.button_pauseLoad), R.drawable.button_pause_load);
        // A combo button is registered only when its config has values; otherwise it is hidden and
        // never enters buttonViews, so saves and resets skip it.
        if (comboKey1IsOn) {
            setupButton(24, findViewById(R.id.button_combokey1), R.drawable.button_combokey1);
        } else {
            findViewById(R.id.button_combokey1).setVisibility(View.GONE);
        }
        if (comboKey2IsOn) {
            setupButton(25, findViewById(R.id.button_combokey2), R.drawable.button_combokey2);
        } else {
            findViewById(R.id.button_combokey2).setVisibility(View.GONE);
        }
        if (comboKey3IsOn) {
            setupButton(26, findViewById(R.id.button_combokey3), R.drawable.button_combokey3);
        } else {
            findViewById(R.id.button_combokey3).setVisibility(View.GONE);
        }
        if (comboKey4IsOn) {
            setupButton(27, findViewById(R.id.button_combokey4), R.drawable.button_combokey4);
        } else {
            findViewById(R.id.button_combokey4).setVisibility(View.GONE);
        }

        leftJoystick = (JoystickView) findViewById(R.id.button_joystick_left);
        leftJoystick.setShowOutline(true);
        setupButton(2, leftJoystick, R.drawable.button_joystick_full);
        // Delayed so the joystick has been laid out and its size and window position are real when
        // its bounds are computed.
        leftJoystick.postDelayed(() -> updateLeftJoystick(), 200);

        rightJoystick = (JoystickView) findViewById(R.id.button_joystick_right);
        rightJoystick.setShowOutline(true);
        setupButton(6, rightJoystick, R.drawable.button_joystick_full);
        rightJoystick.postDelayed(() -> updateRightJoystick(), 200);
        // The combined d-pad view gets a group listener built from the arrow views registered
        // above.
        findViewById(R.id.button_dpad_all).setOnTouchListener(
                new DpadTouchListener(this,
                        (View) buttonViews.get(8),
                        (View) buttonViews.get(9),
                        (View) buttonViews.get(10),
                        (View) buttonViews.get(11)));
    }

    /**
     * Recomputes the right joystick's touch bounds from its current on-screen rectangle.
     */
    public final void updateRightJoystick() {
        updateJoystickBounds(rightJoystick);
    }

    /**
     * Recomputes the left joystick's touch bounds from its current on-screen rectangle.
     */
    public final void updateLeftJoystick() {
        updateJoystickBounds(leftJoystick);
    }

    /**
     * Lazily builds one listener that receives payment results forwarded from onActivityResult.
     */
    private AdEventListener getPayCallback() {
        if (payCallback == null) {
            payCallback = new AdEventListener() {
                @Override
                public void onAdClosed() {
                    LogUtil.logError("MyPay", "UserDefineLayoutActivity::onPayFail");
                    Ps2Tracker.saveKeyValue(activity, "pay", "UserDefineLayoutActivity_onPayFail");
                }

                @Override
                public void onAdError(String orderId) {
                    LogUtil.logError("MyPay", "UserDefineLayoutActivity::onPaySuccess");
                    Ps2Tracker.saveKeyValue(activity, "pay", "UserDefineLayoutActivity_onPaySuccess");
                    if (purchaseHelper != null && purchaseHelper.isShowing()) {
                        purchaseHelper.dismiss();
                    }
                    // orderId must not be null, since equals is called on it. For either of two
                    // order constants it writes a flag and shows the pro dialog.
                    if (orderId.equals(ActionConstants.number24) || orderId.equals(ActionConstants.number17)) {
                        ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
                        AppUtils2.showBuyProDialog(activity);
                    }
                    // For one login type, it also starts the login screen for a result with
                    // request code 129.
                    if (UserSession.getLoginType() == LoginPlatform.QZONE) {
                        Intent intent = LoginNavigator.getLoginIntent(UserDefineButtonScaleActivity_bak.this);
                        if (intent != null) {
                            startActivityForResult(intent, 129);
                        }
                    }
                }
            };
        }
        return payCallback;
    }

    /**
     * Turns a config string set into a bitmask: for example {"13","15"} gives (1<<13)|(1<<15) =
     * 40960. An empty set gives 0, negative values are skipped, and a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int parseButtonMask(String key) {
        String[] values = EmuHackConfig.getStringSetValues(serialId, key);
        if (values.length == 0) {
            return 0;
        }
        int mask = 0;
        for (String value : values) {
            int buttonId = Integer.parseInt(value);
            if (buttonId >= 0) {
                mask = mask | 1 << buttonId;
            }
        }
        return mask;
    }

    /**
     * Returns the view's layout as inflated, scaled if needed, before any stored layout is
     * applied; setupButton passes this to ButtonTouchListener as the button's original params.
     */
    public static LayoutUtils.ButtonParams applyButtonLayout(View view, String key, float scale, boolean scaleChanged) {
        if (scaleChanged) {
            scaleMargins(view, scale);
        }
        // Captured before applyParams, so the return value is never the stored layout.
        LayoutUtils.ButtonParams oldParams = LayoutUtils.captureParams(view);
        LayoutUtils.ButtonParams params = LayoutUtils.loadParams(key);
        // Stored params replace the current layout only when they carry a size; otherwise the
        // current view layout is written under the key.
        if (params.hasSize()) {
            LayoutUtils.applyParams(view, params);
        } else {
            LayoutUtils.saveViewParams(key, view);
        }
        // The view tag holds the stored scale and alpha and the current visibility, as a map.
        Map tag = new HashMap();
        tag.put("scale", params.scale);
        tag.put("alpha", params.alpha);
        tag.put("visible", view.getVisibility());
        view.setTag(tag);
        return oldParams;
    }

    /**
     * Multiplies size and all four margins by scale, truncating each to an int; for example width
     * 100 at scale 0.867 becomes 86.
     */
    private static void scaleMargins(View view, float scale) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = (int) (params.width * scale);
        params.height = (int) ((float) params.height * scale);
        params.leftMargin = (int) ((float) params.leftMargin * scale);
        params.rightMargin = (int) ((float) params.rightMargin * scale);
        params.topMargin = (int) ((float) params.topMargin * scale);
        params.bottomMargin = (int) ((float) params.bottomMargin * scale);
    }

    /**
     * For users without a license or full access, the title gets a locked badge, the positive
     * button becomes a purchase prompt and the message is prefixed; onSaveConfirmed checks access
     * again either way.
     */
    private void showSaveDialog() {
        CharSequence title = getString(R.string.SaveChangeTitle);
        String positive = getString(android.R.string.yes);
        String message = getString(R.string.SaveChangeDescription);
        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
            title = AppUtils2.appendLockedBadge(title);
            positive = getString(R.string.YesPurchaseIt);
            message = getString(R.string.ThisIsPaidFeature) + " " + getString(R.string.SaveChangeDescription);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_save);
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog listeners go to onSaveConfirmed and onSaveCancelled.
        builder.setPositiveButton(positive, (dialog1, which) -> onSaveConfirmed(dialog1, which));
        builder.setNegativeButton(android.R.string.no, (dialog, which) -> onSaveCancelled(dialog, which));
        saveDialog = builder.create();
        saveDialog.show();
    }

    /**
     * Flags every registered button for reset and resets the panel; changeMask is left as it is.
     */
    public final void markAllButtons() {
        scalePanel.refreshDefineButtons();
        for (Integer keyCode : (Set<Integer>) buttonViews.keySet()) {
            markResetButton(keyCode);
        }
        scalePanel.resetLayout();
    }

    public final void showPurchaseDialog() {
        Ps2Tracker.saveKeyValue(activity, "click", "click_UserDefineLayoutActivity_BuyPro");
        if (purchaseHelper == null) {
            purchaseHelper = new BuyFeatureDialog(this);
        }
        // The dialog is created once and shown again on later calls.
        purchaseHelper.show(1, "UserDefineLayoutActivity", "", null);
    }

    /**
     * Shows the background image passed in the intent. An empty path does nothing. If the file
     * exists but the encoded layout has no size, it returns without showing anything. A missing
     * file is retried.
     */
    public final void restoreBackground() {
        String path = getIntent().getStringExtra("backgroundPath");
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                String encoded = getIntent().getStringExtra("layoutParams");
                LayoutUtils.ButtonParams params = LayoutUtils.decodeParams(encoded);
                if (params.hasSize()) {
                    ImageView background = (ImageView) rootLayout.findViewById(R.id.emu_gamepad_background);
                    LayoutUtils.applyParams(background, params);
                    background.setVisibility(View.VISIBLE);
                    background.setImageURI(Uri.fromFile(file));
                    return;
                }
                return;
            }
            // Trace: the first call makes the count 1 and schedules a retry, and the tenth call
            // reaches 10 and stops, so there are at most 10 attempts, 100ms apart.
            retryCount++;
            if (retryCount < 10) {
                retryHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    /**
     * Registers the view, applies its stored layout for the current orientation, then attaches a
     * drag listener. Codes 2, 6, 8–27 and 31 get the same ButtonTouchListener; any other code is
     * registered without a listener.
     */
    public final void setupButton(int buttonCode, View view, int bgResId) {
        buttonViews.put(buttonCode, view);
        String layoutKey = DefineButtonBean.getButtonNameWithOrientation(buttonCode, portrait);
        LayoutUtils.ButtonParams originalParams = applyButtonLayout(view, layoutKey, scaleFactor, scaleChanged);
        if (buttonCode >= 8 && buttonCode <= 11) {
            view.setOnTouchListener(new ButtonTouchListener(view, buttonCode, bgResId, originalParams));
        } else if (buttonCode >= 12 && buttonCode <= 27 || buttonCode == 31) {
            view.setOnTouchListener(new ButtonTouchListener(view, buttonCode, bgResId, originalParams));
        } else if (buttonCode == 2 || buttonCode == 6) {
            view.setOnTouchListener(new ButtonTouchListener(view, buttonCode, bgResId, originalParams));
        }
    }

    /**
     * Takes density 2.0 as the baseline. Denser screens scale by 2/density, times 1.3 up to
     * density 3 and times 1.6 above it: density 3 gives 0.667 × 1.3 ≈ 0.867, and density 4 gives
     * 0.5 × 1.6 = 0.8.
     */
    public final void computeScale() {
        float curDensity = AppUtils2.getScreenDensity();
        LogUtil.logError("xxx1", "defaultDensity=2.0, curDensity=" + curDensity);
        if (2.0f != curDensity) {
            if (2.0f < curDensity) {
                scaleFactor = 2.0f / curDensity;
                if (curDensity <= 3) {
                    scaleFactor = scaleFactor * 1.3f;
                } else if (curDensity > 3) {
                    scaleFactor = scaleFactor * 1.6f;
                }
            }
            // Also set for densities below 2, where scaleFactor keeps its earlier value, so
            // scaleMargins runs with that value.
            scaleChanged = true;
        }
    }

    /**
     * With access, this saves only when some bit is set, then leaves through onBackPressed, which
     * skips onKeyDown's save prompt. Without access it opens the purchase dialog and the activity
     * stays open.
     */
    public final void onSaveConfirmed(DialogInterface dialog, int which) {
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            if (resetMask != 0 || changeMask != 0) {
                LogUtil.logError(tag, "MyLayoutUtils::saveChanges_port:");
                saveChanges();

                LogUtil.logDebug("ScaleAllButtons", "UserDefine :: AESPREFKEY_EMU_CONFIG_UPDATE " + 64);
                MyApp.getDataStore().putInt("WarnLeve37", 64);
            }

            activity.onBackPressed();
        } else {
            showPurchaseDialog();
        }

    }

    /**
     * Resets are processed before changes, so a button flagged for both ends up stored with the
     * panel's current DefineButtonBean. Keys use the portrait flag at save time.
     */
    public final void saveChanges() {
        for (Integer buttonCode : (Set<Integer>) buttonViews.keySet()) {
            if (((resetMask >> buttonCode) & 1) == 1) {
                String key = DefineButtonBean.getButtonNameWithOrientation(buttonCode, portrait);
                LogUtil.logError(tag, key + " reset");
                LayoutUtils.removeParams(key);
            }
        }
        for (Integer buttonCode : (Set<Integer>) buttonViews.keySet()) {
            if (((changeMask >> buttonCode) & 1) == 1) {
                String key = DefineButtonBean.getButtonNameWithOrientation(buttonCode, portrait);
                LogUtil.logError(tag, key + " change");
                DefineButtonBean buttonParams = scalePanel.getDefineButton(buttonCode);
                LayoutUtils.saveParams(key, buttonParams);
            }
        }

        LogUtil.logDebug("ScaleAllButtons", "UserDefine :: AESPREFKEY_EMU_CONFIG_UPDATE " + 64);
        MyApp.getDataStore().putInt("WarnLeve37", 64);
    }

    /**
     * Bits are cleared only in onCreate, so flags build up over the life of the activity.
     */
    public final void markResetButton(int buttonCode) {
        resetMask |= 1 << buttonCode;
    }

    /**
     * Removes the stored layout of every button currently in buttonViews, for the current
     * orientation.
     */
    public final void resetAllButtons() {
        for (Integer buttonCode : (Set<Integer>) buttonViews.keySet()) {
            String key = DefineButtonBean.getButtonNameWithOrientation(buttonCode, portrait);
            LayoutUtils.removeParams(key);
        }
    }

    /**
     * Sets this button's bit in changeMask.
     */
    public final void markChangedButton(int buttonCode) {
        changeMask |= 1 << buttonCode;
    }

    /**
     * Leaves without saving; the masks are lost with the activity.
     */
    public final void onSaveCancelled(DialogInterface dialog, int which) {
        activity.onBackPressed();
    }

    public final void clearPending() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logError("xxx8", "UserDefineLayoutActivity::onActivityResult: resultCode=" + resultCode + ", requestCode=" + requestCode);
        // Hands every activity result to MyPayActivity together with the shared pay callback.
        MyPayActivity.handleActivityResult(requestCode, resultCode, data, getPayCallback());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logError("xxx1", "UserDefineLayoutActivity::onConfigurationChanged ***********************");

        // Only portrait and landscape trigger a rebuild; the masks survive it, and buttons are
        // registered again under the new orientation's keys.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                buildLayout(false);
                break;
            case Configuration.ORIENTATION_LANDSCAPE: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                buildLayout(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logError(tag, "UserDefineButtonScaleActivity::onCreate");
        // Order matters: activity is needed by buildLayout, and the combo flags and cleared masks
        // must be in place before the build.
        activity = this;
        Ps2Tracker.stop(this);
        serialId = getIntent().getStringExtra("serialID");
        if (serialId == null) {
            serialId = "";
        }
        int comboKey1Mask = parseButtonMask("ComboKey1");
        int comboKey2Mask = parseButtonMask("ComboKey2");
        int comboKey3Mask = parseButtonMask("ComboKey3");
        int comboKey4Mask = parseButtonMask("ComboKey4");
        comboKey1IsOn = comboKey1Mask != 0;
        comboKey2IsOn = comboKey2Mask != 0;
        comboKey3IsOn = comboKey3Mask != 0;
        comboKey4IsOn = comboKey4Mask != 0;
        resetMask = 0;
        changeMask = 0;
        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
            resetAllButtons();
        }
        buildLayout(true);
        clearPending();
        // Starts the first restoreBackground attempt through the handler, after the layout exists.
        retryHandler.sendEmptyMessage(0);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        // Back asks to save only when something is flagged; otherwise the default handling closes
        // the screen.
        if (KeyCode == KeyEvent.KEYCODE_BACK && (resetMask != 0 || changeMask != 0)) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Ps2Tracker.reportGame(this, "UserDefineLayoutActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        Ps2Tracker.showDialog(this, "ScreenUserDefineLayout", null);
        Ps2Tracker.ignore(this, "UserDefineLayoutActivity");
    }

    /**
     * Builds the joystick's window rectangle; for example location (100, 600) and size 300x300
     * give rect (100,600,400,900), and its width 300 is passed as the size.
     */
    public final void updateJoystickBounds(JoystickView joystick) {
        int[] location = new int[2];
        joystick.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + joystick.getWidth();
        rect.bottom = rect.top + joystick.getHeight();
        joystick.setup(rect.width(), rect, false);
        joystick.reset();
    }

}
