/*
 * Lets the user drag and rescale the emulator's on-screen gamepad buttons and keep a separate
 * layout for portrait and for landscape. onCreate reads the combo-key lists from configString, so
 * setConfigString has to be called before the fragment is created. onCreateView measures the
 * screen and computes a density scale, then buildLayout inflates the content for the current
 * orientation. bindButton then applies each button's saved parameters and attaches touch listeners
 * that move the views, snapping to a grid when it is on. Edits are recorded as bits in resetMask
 * and changeMask, keyed by button id, and the save dialog writes them through saveChanges before
 * reporting to ExitListener.
 */
package com.dalsabex.damonps2.emu.definebutton;

import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.GridLineView;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils2;
import unnamed.BuyFeatureDialog;
import unnamed.DefineButtonBean;
import unnamed.EmuHackConfig;
import unnamed.LayoutUtils;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;
import unnamed.UserSession;

public class UserDefineButtonScaleFragment extends Fragment {

    public final String logTag = this.getClass().getSimpleName();
    /**
     * Set by setBackground; the path must name an existing file for the background image to be
     * shown.
     */
    public String backgroundPath;
    /**
     * Key passed to LayoutUtils.decodeParams to get the size and position of the background image.
     */
    public String backgroundName;
    /**
     * Filled from AppUtils2.getScreenSize in onCreateView; used to centre the scale panel and to
     * derive the grid steps width / 30 and height / 60.
     */
    public int screenWidth, screenHeight;
    public View contentView; //activity_emu_portrait, activity_emu_landscape
    public RelativeLayout rootLayout;
    public BuyFeatureDialog purchaseHelper;
    public AlertDialog saveDialog;
    /**
     * Bit n set means button id n will have its stored parameters removed on save. Ids reach 31,
     * so bit 31 is the int sign bit; the tests use an arithmetic shift followed by & 1, so that
     * bit still reads back as 1.
     */
    public int resetMask;
    /**
     * Bit n set means button id n will have the panel's current values saved. saveChanges applies
     * resets first and then changes, so an id set in both masks ends up saved.
     */
    public int changeMask;
    /**
     * Dereferenced without a null check by showSaveDialog, onSaveClicked, exitEditor and
     * onDiscardClicked, so it must be set before any of those run.
     */
    public ExitListener exitListener;
    public LinearLayout surfaceLayout;
    public ScalePanelView scalePanel;
    /**
     * Holds the ComboKey lists read in onCreate; setConfigString stores an empty string instead of
     * null.
     */
    public String configString;
    /**
     * Set in onCreate from non-zero combo masks; buildLayout uses them to decide whether each
     * combo view is shown and bound.
     */
    public boolean comboKey1Enabled = false, comboKey2Enabled = false,
            comboKey3Enabled = false, comboKey4Enabled = false;
    /**
     * Raw map from Integer button id to its view. resetAllButtons, resetSavedButtons and
     * saveChanges iterate its keys, and the D-pad group listener reads ids 8 to 11 from it.
     */
    public Map buttonViews = new HashMap();    //key id value view
    /**
     * Set in onCreateView from the configuration; buildLayout derives portrait from it.
     */
    public int orientation = 0; // 0 = portrait, 1 = landscape
    public boolean portrait;
    public JoystickView leftJoystick;
    public JoystickView rightJoystick;

    /**
     * Runs on the main thread. Message 0 triggers loadBackground, both for the first attempt and
     * for the delayed retries; buildLayout also posts the combo-key binding through it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadBackground();
            }
        }
    };
    /**
     * Multiplier from computeDensityScale that bindButton passes on to scale each button's layout
     * parameters.
     */
    public float scale  = 1.0f;
    /**
     * True whenever the screen density differs from 2.0, including lower densities where scale
     * stays 1.0 and the scaling leaves sizes unchanged.
     */
    public boolean densityAdjusted = false;
    /**
     * Counts background load attempts and is never reset. The first failing attempt raises it to
     * 1, so at most nine retries follow, 100 ms apart, before ++retryCount reaches 10.
     */
    public int retryCount = 0;

    /**
     * Called when the panel clears its selection. It marks every bound id for reset, but stored
     * values are only removed later, when saveChanges runs.
     */
    private void resetAllButtons() {
        scalePanel.refreshDefineButtons();
        for (Object item : buttonViews.keySet()) {
            markReset((int) item);
        }
        scalePanel.resetLayout();
    }

    /**
     * Records the click and lazily creates a single BuyFeatureDialog that later calls reuse;
     * dismissPurchaseHelper closes it.
     */
    private void showBuyPro() {
        Ps2Tracker.saveKeyValue(getActivity(), "click", "click_UserDefineLayoutActivity_BuyPro");
        if (purchaseHelper == null) {
            purchaseHelper = new BuyFeatureDialog(getActivity());
        }
        purchaseHelper.show(10, "UserDefineLayoutActivity", "", null);
    }

    /**
     * Shows the background only when the path is non-empty, the file exists, the name is non-empty
     * and the decoded params have a size. If the file exists but the params have no size, it
     * returns without retrying.
     */
    private void loadBackground() {
        if (!TextUtils.isEmpty(backgroundPath)) {
            File file = new File(backgroundPath);
            if (file.exists() && !TextUtils.isEmpty(backgroundName)) {
                LayoutUtils.ButtonParams buttonParams = LayoutUtils.decodeParams(backgroundName);
                if (buttonParams.hasSize()) {
                    ImageView imageView = rootLayout.findViewById(R.id.emu_gamepad_background);
                    LayoutUtils.applyParams(imageView, buttonParams);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageURI(Uri.fromFile(file));
                    return;
                }
            } else if (++retryCount < 10) {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logError(logTag, "UserDefineButtonScaleActivity::onCreate");


        //get combo key state
        int mask1 = parseButtonMask("ComboKey1");
        int mask2 = parseButtonMask("ComboKey2");
        int mask3 = parseButtonMask("ComboKey3");
        int mask4 = parseButtonMask("ComboKey4");
        comboKey1Enabled = mask1 != 0;
        comboKey2Enabled = mask2 != 0;
        comboKey3Enabled = mask3 != 0;
        comboKey4Enabled = mask4 != 0;

        // Clears edit bits on every creation so edits from an earlier instance are not saved.
        resetMask = changeMask = 0;

        //without license and full access, fall back to default values
        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
            // Removes the stored parameters, under the current orientation's names, for whichever
            // ids buttonViews holds when this runs.
            resetSavedButtons();
        }
    }
    private void resetSavedButtons() {
        for (Object item : buttonViews.keySet()) {
            // The portrait flag selects the per-orientation name, so only one orientation's
            // entries are removed.
            LayoutUtils.removeParams (DefineButtonBean.getButtonNameWithOrientation((int) item, portrait));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the emulator's root layout; the hides below turn off its FPS, device, debug, logo
        // and pause overlays, which are not part of editing.
        View view = inflater.inflate(R.layout.activity_emu_root, container, false);
        rootLayout = view.findViewById(R.id.emu_root_layout);

        //隐藏fps,oad, background等
        view.findViewById(R.id.textViewFPS_portrait).setVisibility(View.GONE);
        view.findViewById(R.id.textViewDevice_portrait).setVisibility(View.GONE);
        view.findViewById(R.id.textViewExtraDebugInfo_portrait).setVisibility(View.GONE);
        view.findViewById(R.id.textViewFPS_landscape).setVisibility(View.GONE);
        view.findViewById(R.id.textViewDevice_landscape).setVisibility(View.GONE);
        view.findViewById(R.id.textViewExtraDebugInfo_landscape).setVisibility(View.GONE);

        view.findViewById(R.id.LogoImage).setVisibility(View.GONE);
        view.findViewById(R.id.LogoText).setVisibility(View.GONE);
        view.findViewById(R.id.PauseBackground).setVisibility(View.GONE);
        view.findViewById(R.id.PauseBootupReadme).setVisibility(View.GONE);

        //init screen size
        Point point = AppUtils2.getScreenSize();
        this.screenWidth = point.x;
        this.screenHeight = point.y;

        LogUtil.logError("xxx1", "width=" + screenWidth + ", height=" + screenHeight);

        //get scale for the screen density
        computeDensityScale();

        //store view for drawing
        surfaceLayout = view.findViewById(R.id.surface_layout);
        surfaceLayout.setBackgroundColor(Color.TRANSPARENT);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 0;
        } else {
            orientation = 1;
        }

        // true marks the first build, which skips removing the old contentView and scalePanel
        // since they are still null.
        buildLayout(true);

        return view;
    }

    public void setConfigString(String configString) {
        // An empty string is stored for null. Call this before onCreate, because parseButtonMask
        // reads the field there.
        if (configString != null) {
            this.configString = configString;
        } else {
            this.configString = "";
        }
    }

    /**
     * Folds each listed number into a bit mask and returns 0 for an empty list. Negative numbers
     * are skipped, and Integer.parseInt throws NumberFormatException on a non-numeric entry. Java
     * keeps only the low five bits of a shift count, so 33 sets bit 1.
     */
    private int parseButtonMask(String key) {
        String[] keys = EmuHackConfig.getStringSetValues(configString, key);
        if (keys.length == 0) {
            return 0;
        }

        int ret = 0;
        for (String number : keys) {
            int value = Integer.parseInt(number);
            if (value >= 0) {
                ret |= 1 << value;
            }
        }
        return ret;
    }

    /**
     * Order matters: content, grid, content added, scale panel, then the buttons. The panel must
     * exist before binding, because ButtonTouchListener's constructor registers each button with
     * it. The D-pad group listener comes last because it reads ids 8 to 11 from buttonViews.
     */
    private void buildLayout(boolean addDebugView) {
        //clear
        if (!addDebugView) {
            // On a rebuild, the old content and panel are removed before new ones are added, so
            // they do not stack.
            rootLayout.removeView(contentView);
            rootLayout.removeView(scalePanel);
        }

        //contentView
        if (orientation == 0) {
            portrait = true;
            contentView = getLayoutInflater().inflate(R.layout.activity_emu_portrait, rootLayout, false);
            LogUtil.logError("xxx1", "createView: portrait");
        } else {
            portrait = false;
            contentView = getLayoutInflater().inflate(R.layout.activity_emu_landscape, rootLayout, false);
            LogUtil.logError("xxx1", "createView: landscape");
        }
        // Hides the debug toggles that are not used while editing the layout.
        contentView.findViewById(R.id.DebugMode_Rotation).setVisibility(View.GONE);
        contentView.findViewById(R.id.DebugMode_TouchControls).setVisibility(View.GONE);
        contentView.findViewById(R.id.DebugMode_TouchSticky).setVisibility(View.GONE);

        // Clearing first keeps a rebuild from stacking a second grid.
        surfaceLayout.removeAllViews();
        surfaceLayout.setVisibility(View.VISIBLE);
        // The surface is made to fill the root, so the grid lines cover the whole screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)surfaceLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //grid line
        GridLineView gridLine = new GridLineView(getContext());
        if (portrait) {
            // The grid is 60 rows by 30 columns in both orientations. The touch listeners snap to
            // screenWidth / 30 and screenHeight / 60.
            gridLine.setRowColumn(60, 30);
        } else {
            gridLine.setRowColumn(60, 30);
        }
        surfaceLayout.addView(gridLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        //----------------------------------------------------------------------------------------------------
        rootLayout.addView(contentView);

        // The rotation check is set only when the host is ButtonScaleActivity; 1 means landscape.
        scalePanel = new ScalePanelView(getContext());
        if (getActivity() instanceof ButtonScaleActivity) {
            scalePanel.setRotationCheck(!portrait ? 1 : 0);
        }
        // Panel callbacks: a reset leaves through close without saving, save opens the dialog,
        // selection marks a change, clearing marks all for reset, and the grid toggle shows or
        // hides the surface. The touch listeners ask isGridLineChecked whether to snap.
        scalePanel.setScalePanelListener(new ScalePanelView.ScalePanelListener() {
            @Override
            public void onScaleReset() {
                exitEditor();
            }

            @Override
            public void onSaveExit() {
                showSaveDialog();
            }

            @Override
            public void onButtonSelected(int resId) {
                markChanged(resId);
            }

            @Override
            public void onSelectionCleared() {
                resetAllButtons();
            }

            @Override
            public void onGridLineChanged(boolean checked) {
                try {
                    surfaceLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onButtonReset(int id) {
                markReset(id);
            }
        });
        // The panel is 340dp wide, 40dp from the top and centred horizontally. At density 3.0 on a
        // 1080 px screen, 340dp is 1020 px, giving a left margin of (1080 - 1020) / 2 = 30. The
        // params are also handed to the panel as its default.
        RelativeLayout.LayoutParams scaleLayoutParams = new RelativeLayout.LayoutParams(AppUtils2.dipToPx(340),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        scaleLayoutParams.topMargin = AppUtils2.dipToPx(40);
        scaleLayoutParams.leftMargin = (screenWidth - scaleLayoutParams.width) / 2;
        rootLayout.addView(scalePanel, scaleLayoutParams);
        scalePanel.setDefaultLayoutParams(scaleLayoutParams);

        //----------------------------------------------------------------------------------------------------
        bindButton(10, contentView.findViewById(R.id.button_dpad_left), R.drawable.button_dpad_full);
        bindButton(11, contentView.findViewById(R.id.button_dpad_right), R.drawable.button_dpad_full);
        bindButton(8, contentView.findViewById(R.id.button_dpad_up), R.drawable.button_dpad_full);
        bindButton(9, contentView.findViewById(R.id.button_dpad_down), R.drawable.button_dpad_full);

        bindButton(12, contentView.findViewById(R.id.button_triangle), R.drawable.button_triangle);
        bindButton(13, contentView.findViewById(R.id.button_cross), R.drawable.button_cross);
        bindButton(14, contentView.findViewById(R.id.button_square), R.drawable.button_square);
        bindButton(15, contentView.findViewById(R.id.button_circle), R.drawable.button_circle);

        bindButton(18, contentView.findViewById(R.id.button_l1), R.drawable.button_l1);
        bindButton(20, contentView.findViewById(R.id.button_l2), R.drawable.button_l2);
        bindButton(22, contentView.findViewById(R.id.button_l3), R.drawable.button_l3);
        bindButton(19, contentView.findViewById(R.id.button_r1), R.drawable.button_r1);
        bindButton(21, contentView.findViewById(R.id.button_r2), R.drawable.button_r2);
        bindButton(23, contentView.findViewById(R.id.button_r3), R.drawable.button_r3);

        bindButton(16, contentView.findViewById(R.id.button_select), R.drawable.button_select);
        bindButton(17, contentView.findViewById(R.id.button_start), R.drawable.button_start);
        bindButton(31, contentView.findViewById(R.id.button_pauseLoad), R.drawable.button_pause_load);

        if (comboKey1Enabled) {
            contentView.findViewById(R.id.button_combokey1).setVisibility(View.VISIBLE);
            // Shown now, but bound through handler.post, so binding runs after buildLayout
            // returns; combo ids are 24 to 27.
            handler.post(this::bindComboKey1);
        } else {
            contentView.findViewById(R.id.button_combokey1).setVisibility(View.GONE);
        }

        if (comboKey2Enabled) {
            contentView.findViewById(R.id.button_combokey2).setVisibility(View.VISIBLE);
            handler.post(this::bindComboKey2);
        } else {
            contentView.findViewById(R.id.button_combokey2).setVisibility(View.GONE);
        }

        if (comboKey3Enabled) {
            contentView.findViewById(R.id.button_combokey3).setVisibility(View.VISIBLE);
            handler.post(this::bindComboKey3);
        } else {
            contentView.findViewById(R.id.button_combokey3).setVisibility(View.GONE);
        }

        if (comboKey4Enabled) {
            contentView.findViewById(R.id.button_combokey4).setVisibility(View.VISIBLE);
            handler.post(this::bindComboKey4);
        } else {
            contentView.findViewById(R.id.button_combokey4).setVisibility(View.GONE);
        }

        //left shake
        leftJoystick = contentView.findViewById(R.id.button_joystick_left);
        // Ids 2 and 6 are the sticks. layoutJoystick is delayed 200 ms so the view has been laid
        // out and has a window position and a size.
        leftJoystick.setShowOutline(true);
        bindButton(2, leftJoystick, R.drawable.button_joystick_full);
        leftJoystick.postDelayed(this::updateLeftJoystick, 200);

        //right shake
        rightJoystick = contentView.findViewById(R.id.button_joystick_right);
        rightJoystick.setShowOutline(true);
        bindButton(6, rightJoystick, R.drawable.button_joystick_full);
        rightJoystick.postDelayed(this::updateRightJoystick, 200);

        //dpad: up, down, left, right
        View dpadLayout = contentView.findViewById(R.id.button_dpad_all);
        // Dragging the D-pad container moves all four arrows together; it uses views bound above
        // under ids 8 to 11.
        dpadLayout.setOnTouchListener(new DpadTouchListener((View) buttonViews.get(8),
                (View) buttonViews.get(9), (View) buttonViews.get(10), (View) buttonViews.get(11)));
    }

    /**
     * Stores the view, applies saved or default parameters (density-scaled when densityAdjusted),
     * and registers the button through its listener. Ids outside 2, 6, 8 to 27 and 31 get no
     * listener and never reach the panel.
     */
    private void bindButton(int index, View view, int drawable) {
        //bind
        buttonViews.put(index, view);

        //apply
        String buttonName = DefineButtonBean.getButtonNameWithOrientation(index, portrait);
        LayoutUtils.ButtonParams params = applyButtonConfig(view, buttonName,
                scale, densityAdjusted);

        //touch
        if (index >= 8 && index <= 11) {
            view.setOnTouchListener(new ButtonTouchListener(view, index, drawable, params));
        } else if (index >= 12 && index <= 27
                || index == 31
                ) {
            view.setOnTouchListener(new ButtonTouchListener(view, index, drawable, params));
        } else if (index == 2 || index == 6) {
            view.setOnTouchListener(new ButtonTouchListener(view, index, drawable, params));
        }
    }

    /**
     * Scales down only on denser screens. At 3.0: 2/3 × 1.3 ≈ 0.867; at 4.0: 0.5 × 1.6 = 0.8; at
     * 2.625: about 0.762 × 1.3 ≈ 0.990. At 1.5, scale stays 1.0 but densityAdjusted still becomes
     * true.
     */
    private void computeDensityScale() {
        //2.0 is default density
        float defaultDensity = 2.0f;
        float curDensity = AppUtils2.getScreenDensity();

        LogUtil.logError("xxx1", "defaultDensity="+defaultDensity+", curDensity="+curDensity);

        if(defaultDensity != curDensity) {
            if(defaultDensity < curDensity) {
                scale = 1.0f * defaultDensity / curDensity;
                if(curDensity <= 3.0f){
                    scale *= 1.3f;
                }
                else if(curDensity > 3.0f){
                    scale *= 1.6f;
                }
            }
            densityAdjusted = true;
        }
    }

    /**
     * Run through handler.post from buildLayout; the combo bindings below follow the same pattern
     * with ids 25 to 27.
     */
    private void bindComboKey1() {
        bindButton(24,
                contentView.findViewById(R.id.button_combokey1), R.drawable.button_combokey1);
    }

    private void bindComboKey2() {
        bindButton(25,
                contentView.findViewById(R.id.button_combokey2), R.drawable.button_combokey2);
    }

    public final void bindComboKey3() {
        bindButton(26,
                contentView.findViewById(R.id.button_combokey3), R.drawable.button_combokey3);
    }

    public final void bindComboKey4() {
        bindButton(27,
                contentView.findViewById(R.id.button_combokey4), R.drawable.button_combokey4);
    }

    /**
     * The first loop removes stored entries for reset bits; the second saves the panel's current
     * values for changed bits. Because removal runs first, saving wins for an id marked both ways.
     * Both loops cover only ids present in buttonViews.
     */
    private void saveChanges() {
        //reset
        for(Object item : buttonViews.keySet()) {
            // Shift binds tighter than &, so this tests bit item of resetMask.
            if (1 == (resetMask >> (int)item & 1)) {
                String name = DefineButtonBean.getButtonNameWithOrientation((int)item, portrait);
                LogUtil.logError(logTag, name + " reset");
                LayoutUtils.removeParams(name);
            }
        }

        //update
        for(Object item : buttonViews.keySet()) {
            if (1 == (changeMask >> (int)item & 1)) {
                String name = DefineButtonBean.getButtonNameWithOrientation((int)item, portrait);
                LogUtil.logError(logTag, name + " change");
                // Reads the DefineButtonBean that ButtonTouchListener registered with the panel
                // for this id.
                LayoutUtils.saveParams(name, scalePanel.getDefineButton((int) item));
            }
        }

        //重置当前游戏设置
        LogUtil.logDebug("ScaleAllButtons", "UserDefine :: AESPREFKEY_EMU_CONFIG_UPDATE 64");
        // Writes 64 under this preference key; onSaveClicked writes the same value again after
        // calling this.
        MyApp.getInstance().putInt("WarnLeve37", 64);
    }


    /**
     * With onlyScale, it scales the view's layout params first, so the captured original reflects
     * the scaled defaults. If a saved entry with a size exists it is applied; otherwise the
     * current view params are stored as the entry. The returned capture is what DefineButtonBean
     * keeps as the button's default.
     */
    private static LayoutUtils.ButtonParams applyButtonConfig(View view,
                                                              String key,
                                                              float scale,
                                                              boolean onlyScale) {
        if (onlyScale) {
            scaleLayoutParams(view, scale);
        }

        //init
        LayoutUtils.ButtonParams originalParams = LayoutUtils.captureParams(view);
        //modify
        LayoutUtils.ButtonParams buttonParams = LayoutUtils.loadParams(key);

        if (buttonParams.hasSize()) {//exist
            LayoutUtils.applyParams(view, buttonParams);
        } else {
            LayoutUtils.saveViewParams(key, view);
        }

        Map<String, Object> map = new HashMap<>();

        // The tag takes scale and alpha from the loaded params even when no saved entry existed,
        // plus the view's current visibility.
        map.put("scale", buttonParams.scale);
        map.put("alpha", buttonParams.alpha);
        map.put("visible", view.getVisibility());
        view.setTag(map);

        return originalParams;
    }

    /**
     * Compound assignment casts each float product back to int, truncating. For example a width of
     * 150 at scale 0.8667 gives 130.
     */
    private static void scaleLayoutParams(View view, float scale) {
        ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayout.width *= scale;
        marginLayout.height *= scale;
        marginLayout.leftMargin *= scale;
        marginLayout.rightMargin *= scale;
        marginLayout.topMargin *= scale;
        marginLayout.bottomMargin *= scale;
    }

    private void markReset(int resId) {
        // Example: markReset(12) ORs 4096 into the mask.
        resetMask |= (1 << resId);
    }
    private void markChanged(int resId) {
        changeMask |= (1 << resId);
    }

    /**
     * With no marked edits it leaves straight away with result 0. Otherwise it builds the dialog;
     * when isRestricted returns false, the title, positive label and message switch to
     * paid-feature wording. The positive button goes to onSaveClicked and the negative one to
     * onDiscardClicked.
     */
    public void showSaveDialog() {
        //check to avoid nothing changed
        if (resetMask == 0 && changeMask == 0) {
            exitListener.finish(0);//just exit
            return;
        }

        CharSequence title =  getString(R.string.SaveChangeTitle);
        String positive = getString(android.R.string.yes);
        String msg = getString(R.string.SaveChangeDescription);
        if (!UserSession.isRestricted()) {
            title = AppUtils2.appendLockedBadge(title);
            positive = getString(R.string.YesPurchaseIt);
            msg = getString(R.string.ThisIsPaidFeature) + " " + getString(R.string.SaveChangeDescription);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_save);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positive, this::onSaveClicked);
        builder.setNegativeButton(android.R.string.no, this::onDiscardClicked);
        saveDialog = builder.create();
        saveDialog.show();
    }

    /**
     * Moves the four arrow views as one group. stepX and stepY match the 30-column by 60-row grid,
     * and halfPadding is half of a 22dp gap. These fields are computed when buildLayout creates
     * the listener, from the screen size at that time.
     */
    public class DpadTouchListener implements View.OnTouchListener {
        public View upView, downView, leftView, rightView;
        public Point lastTouch = new Point();
        public final int halfPadding = AppUtils2.dipToPixelsApp(22.0F) / 2;
        public final int stepX = screenWidth / 30;
        public final int stepY = screenHeight / 60;

        public DpadTouchListener(View up, View down, View left, View right) {
            upView = up;
            downView = down;
            leftView = left;
            rightView = right;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int pid = event.getActionMasked();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (pid) {
                case MotionEvent.ACTION_DOWN:
                    //store last position
                    scalePanel.setCurrentScaleButton(8);
                    lastTouch.x = x;
                    lastTouch.y = y;

                    markChanged(8);
                    markChanged(9);
                    markChanged(10);
                    markChanged(11);
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    //update position
                    ViewGroup.MarginLayoutParams params;
                    if (scalePanel.isGridLineChecked()) {
                        // Raw touch positions snap to the nearest grid line. For example with a
                        // width of 1080, stepX is 36; x = 500 gives 500 / 36 ≈ 13.9, which rounds
                        // to 14, so the centre lands at 504 px.
                        int xDiff = Math.round(x * 1f / stepX);
                        int yDiff = Math.round(y * 1f / stepY);

                        if (portrait) {
                            //set left view
                            params = (ViewGroup.MarginLayoutParams) leftView.getLayoutParams();
                            // In portrait the left arrow's right edge sits halfPadding left of the
                            // snapped centre, and bottom margins count up from the screen bottom
                            // at the snapped row.
                            params.leftMargin = xDiff * stepX - params.width - halfPadding;
                            params.bottomMargin = screenHeight - yDiff * stepY + halfPadding;
                            leftView.setLayoutParams(params);

                            //set right view
                            params = (ViewGroup.MarginLayoutParams) rightView.getLayoutParams();
                            params.leftMargin = xDiff * stepX + halfPadding;
                            params.bottomMargin = screenHeight - yDiff * stepY + halfPadding;
                            rightView.setLayoutParams(params);

                            //set up view
                            params = (ViewGroup.MarginLayoutParams) upView.getLayoutParams();
                            params.leftMargin = xDiff * stepX - params.width / 2;
                            params.bottomMargin = screenHeight - (yDiff * stepY - halfPadding) + downView.getLayoutParams().height / 2 + halfPadding;
                            upView.setLayoutParams(params);

                            //down view
                            params = (ViewGroup.MarginLayoutParams) downView.getLayoutParams();
                            params.leftMargin = xDiff * stepX - params.width / 2;
                            params.bottomMargin = screenHeight - (yDiff * stepY + halfPadding + params.height / 2) + halfPadding;
                            downView.setLayoutParams(params);
                        } else {
                            //set left view
                            params = (ViewGroup.MarginLayoutParams) leftView.getLayoutParams();
                            // In landscape every arrow is shifted left by half the up arrow's
                            // width, and the left and right arrows are vertically centred on the
                            // snapped row.
                            params.leftMargin = xDiff * stepX - params.width - halfPadding - upView.getLayoutParams().width / 2;
                            params.bottomMargin = screenHeight - yDiff * stepY - params.height / 2;
                            leftView.setLayoutParams(params);

                            //set right view
                            params = (ViewGroup.MarginLayoutParams) rightView.getLayoutParams();
                            params.leftMargin = xDiff * stepX + halfPadding - upView.getLayoutParams().width / 2;
                            params.bottomMargin = screenHeight - yDiff * stepY - params.height / 2;
                            rightView.setLayoutParams(params);

                            //set up view
                            params = (ViewGroup.MarginLayoutParams) upView.getLayoutParams();
                            params.leftMargin = xDiff * stepX - params.width / 2 - upView.getLayoutParams().width / 2;
                            params.bottomMargin = screenHeight - yDiff * stepY + halfPadding;
                            upView.setLayoutParams(params);

                            //down view
                            params = (ViewGroup.MarginLayoutParams) downView.getLayoutParams();
                            params.leftMargin = xDiff * stepX - params.width / 2 - upView.getLayoutParams().width / 2;
                            params.bottomMargin = screenHeight - (yDiff * stepY + params.height + halfPadding);
                            downView.setLayoutParams(params);
                        }

                    } else {
                        // Without the grid, each move adds the delta to left and top and subtracts
                        // it from right and bottom, so whichever side anchors a view follows the
                        // finger. lastTouch is updated after each move so the deltas stay
                        // incremental.
                        int xDiff = x - lastTouch.x;
                        int yDiff = y - lastTouch.y;
                        LogUtil.logError("xxx1", "xdiff=" + xDiff + ", ydiff=" + yDiff);

                        //set up view
                        params = (ViewGroup.MarginLayoutParams) upView.getLayoutParams();
                        params.leftMargin += xDiff;
                        params.topMargin += yDiff;
                        params.rightMargin -= xDiff;
                        params.bottomMargin -= yDiff;
                        upView.setLayoutParams(params);

                        //down view
                        params = (ViewGroup.MarginLayoutParams) downView.getLayoutParams();
                        params.leftMargin += xDiff;
                        params.topMargin += yDiff;
                        params.rightMargin -= xDiff;
                        params.bottomMargin -= yDiff;
                        downView.setLayoutParams(params);

                        //left view
                        params = (ViewGroup.MarginLayoutParams) leftView.getLayoutParams();
                        params.leftMargin += xDiff;
                        params.topMargin += yDiff;
                        params.rightMargin -= xDiff;
                        params.bottomMargin -= yDiff;
                        leftView.setLayoutParams(params);

                        //right view
                        params = (ViewGroup.MarginLayoutParams) rightView.getLayoutParams();
                        params.leftMargin += xDiff;
                        params.topMargin += yDiff;
                        params.rightMargin -= xDiff;
                        params.bottomMargin -= yDiff;
                        rightView.setLayoutParams(params);

                        //update tmp position
                        lastTouch.x = x;
                        lastTouch.y = y;
                    }
                    break;
            }
            return true;
        }
    }


    /**
     * Drags a single button. Its constructor registers a DefineButtonBean with the panel, which is
     * how getDefineButton later supplies the values saveChanges stores. The step fields match the
     * 30 by 60 grid, and offset is 22dp.
     */
    public class ButtonTouchListener implements View.OnTouchListener {
        public Point lastTouch = new Point();
        public int buttonId;
        public final int stepX = screenWidth / 30;
        public final int stepY = screenHeight / 60;
        public int offset = AppUtils2.dipToPixelsApp(22.0F);

        public ButtonTouchListener(View view, int id, int drawable, LayoutUtils.ButtonParams buttonParams) {
            buttonId = id;
            scalePanel.setDefineButtons(new DefineButtonBean(view, id, drawable, buttonParams));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int pid = event.getActionMasked();

            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (pid) {
                case MotionEvent.ACTION_DOWN:
                    //store last position
                    scalePanel.setCurrentScaleButton(buttonId);
                    lastTouch.x = x;
                    lastTouch.y = y;
                    LogUtil.logError("xxx1", "point: x=" + x + ", y=" + y);
                    if (buttonId != -1) {
                        markChanged(buttonId);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    if (scalePanel.isGridLineChecked()) {//check step
                        // Example in portrait with a height of 2340: stepY is 39, and y = 1000
                        // rounds to row 26, or 1014 px. A left-anchored button then gets
                        // bottomMargin = 2340 - 1014 + its height.
                        int xDiff = Math.round(x * 1f / stepX);
                        int yDiff = Math.round(y * 1f / stepY);

                        if (portrait) {
                            // Select is placed by right margin from the screen centre, start and
                            // pause/load by left margin from the centre, the sticks from the
                            // bottom with offset, and R1, R2 and ids accepted by isActionKey by
                            // right margin; everything else is placed by left margin.
                            if (buttonId == 16) {
                                params.rightMargin = screenWidth / 2 - xDiff * stepX - params.width / 2;
                                params.bottomMargin = screenHeight - yDiff * stepY + params.height;
                            } else if (buttonId == 17 || buttonId == 31) {
                                params.leftMargin = xDiff * stepX - screenWidth / 2 - params.width / 2;
                                params.bottomMargin = screenHeight - yDiff * stepY + params.height;
                            } else if (buttonId == 2) {//固定在底部
                                params.leftMargin = xDiff * stepX - params.width / 2;
                                params.bottomMargin = screenHeight - yDiff * stepY - offset;
                            } else if (buttonId == 6) {//固定在底部
                                params.rightMargin = screenWidth - xDiff * stepX - params.width / 2;
                                params.bottomMargin = screenHeight - yDiff * stepY - offset;
                            } else if (buttonId == 19 ||
                                    buttonId == 21){//固定在顶部
                                params.rightMargin = screenWidth - xDiff * stepX - params.width / 2;
                                params.bottomMargin = screenHeight - yDiff * stepY + params.height;
                            } else if (DefineButtonBean.isActionKey(buttonId)) {
                                params.rightMargin = screenWidth - xDiff * stepX - params.width / 2;
                                params.bottomMargin = screenHeight - yDiff * stepY + params.height/2;
                            } else {
                                params.leftMargin = xDiff * stepX - params.width / 2;
                                params.bottomMargin = screenHeight - yDiff * stepY + params.height;
                            }
                        } else {//landscape
                            // Landscape uses the same split by id, with its own horizontal
                            // offsets, and then a shared bottom margin that centres the button
                            // vertically on the snapped row.
                            if (buttonId == 16) {
                                params.rightMargin = screenWidth / 2 - xDiff * stepX;
                            } else if (buttonId == 17 || buttonId == 31) {
                                params.leftMargin = xDiff * stepX - screenWidth / 2 - params.width;
                            } else if (buttonId == 2) {//固定在底部
                                params.leftMargin = xDiff * stepX - params.width / 2 - 2 * offset;
                            } else if (buttonId == 6) {//固定在底部
                                params.rightMargin = screenWidth - xDiff * stepX - params.width / 2 + 2 * offset;
                            } else if (DefineButtonBean.isActionKey(buttonId)) {
                                params.rightMargin = screenWidth - xDiff * stepX;
                            } else {
                                params.leftMargin = xDiff * stepX - params.width;
                            }
                            params.bottomMargin = screenHeight - yDiff * stepY - params.height / 2;
                        }
                        v.setLayoutParams(params);
                    } else {
                        // Free drag, same incremental delta scheme as the D-pad group.
                        int xDiff = x - lastTouch.x;
                        int yDiff = y - lastTouch.y;
                        LogUtil.logError("xxx1", "xdiff=" + xDiff + ", ydiff=" + yDiff);

                        params.leftMargin += xDiff;
                        params.topMargin += yDiff;
                        params.rightMargin -= xDiff;
                        params.bottomMargin -= yDiff;
                        v.setLayoutParams(params);

                        //update tmp position
                        lastTouch.x = x;
                        lastTouch.y = y;
                        LogUtil.logError("xxx1", String.format("width=%d, height=%d, leftMargin=%d, rightMargin=%d, topMargin=%d, bottomMargin=%d",
                                params.width, params.height,
                                params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin));
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Returns this for chaining. The message is handled later on the main thread, and
     * loadBackground reads rootLayout, so it must be handled after onCreateView has run.
     */
    public UserDefineButtonScaleFragment setBackground(String path, String name) {
        backgroundPath = path;
        backgroundName = name;
        //after onCreateView run
        handler.sendEmptyMessage(0);
        return this;
    }

    public final void updateLeftJoystick() {
        layoutJoystick(leftJoystick);
    }

    public final void updateRightJoystick() {
        layoutJoystick(rightJoystick);
    }

    /**
     * Builds the stick's touch rectangle from its window position and size, passes the width as
     * the size, then resets the stick; this needs the view to be laid out, hence the delayed post.
     */
    private void layoutJoystick(JoystickView joystickView) {
        int[] loc = new int[2];
        joystickView.getLocationInWindow(loc);
        Rect touchableArea = new Rect();
        touchableArea.left = loc[0];
        touchableArea.top = loc[1];
        touchableArea.right = touchableArea.left + joystickView.getWidth();
        touchableArea.bottom = touchableArea.top + joystickView.getHeight();

        joystickView.setup(touchableArea.width(), touchableArea, false);
        joystickView.reset();
    }

    /**
     * When isRestricted returns false, this opens the purchase flow and does not save. With no
     * marked edits it returns and leaves the dialog's dismissal to the platform; otherwise it
     * saves and finishes with result 1.
     */
    public final void onSaveClicked(DialogInterface dialog, int which) {
        if (!UserSession.isRestricted()) {
            //show payment
            showBuyPro();
            return;
        }

        if (resetMask == 0 && changeMask == 0) {
            return;
        }
        LogUtil.logError(logTag , "MyLayoutUtils::saveChanges_port:");
        saveChanges();

        //重置当前游戏设置
        LogUtil.logDebug("ScaleAllButtons", "UserDefine :: AESPREFKEY_EMU_CONFIG_UPDATE 64");
        MyApp.getInstance().putInt("WarnLeve37", 64);

        exitListener.finish(1);
    }

    /**
     * Leaves through close without saving; called from the panel's reset callback.
     */
    public final void exitEditor() {
        exitListener.close();
    }

    /**
     * Discards all marked edits by finishing with result 0.
     */
    public final void onDiscardClicked(DialogInterface dialog, int which) {
        exitListener.finish(0);
    }

    /**
     * close is used when leaving from the panel's reset callback; finish receives 0 when nothing
     * is saved and 1 after a save.
     */
    public interface ExitListener {
        void close();
        void finish(int resultCode);
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Only closes the dialog if it was created and is showing.
     */
    public void dismissPurchaseHelper() {
        if (purchaseHelper != null && purchaseHelper.isShowing()) {
            purchaseHelper.dismiss();
        }
    }
}
