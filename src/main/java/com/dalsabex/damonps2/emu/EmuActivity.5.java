package com.dalsabex.damonps2.emu;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.uiUtils.LoadingTextView;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import java.util.Set;
import unnamed.AppUtils2;
import unnamed.ChoiceDialog;
import unnamed.CountdownIcon;
import unnamed.DebugMenu;
import unnamed.DialogTheme;
import unnamed.EmuHackConfig;
import unnamed.JoystickTouchController;
import unnamed.LayoutUtils;
import unnamed.LogUtil;
import unnamed.MessageTimer;
import unnamed.RemoteCoinManager;
import unnamed.RemoteConfigManager;
import unnamed.UserSession;

/**
 * Activity that hosts the emulator surface, the on-screen controls, and the per-game debug option
 * switches. It also acts as the SurfaceHolder callback for the surface.
 */
@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    public View emuLayoutView;
    public DebugMenu debugMenu;
    public RelativeLayout rootLayout;
    public LinearLayout surfaceLayout;
    public TextView fpsText;
    public TextView profileText;
    public TextView extraDebugInfoText;
    public TextView deviceText;
    public TextView interpreterWarnText;
    public TextView resolutionSwitchMsgText;
    public LoadingTextView splashLoadingText;
    public ImageView comboKey3Button;
    public ImageView l2Button;
    public ImageView squareButton;
    public ImageView circleButton;
    public ImageView l1Button;
    public ImageView r1Button;
    public ImageView l3Button;
    public ImageView r2Button;
    public ImageView r3Button;
    public ImageView selectButton;
    public ImageView comboKey1Button;
    public ImageView comboKey2Button;
    public ImageView crossLargeButton;
    public ImageView dpadUpLargeButton;
    public ImageView comboKey4Button;
    public ImageView dpadDownLargeButton;
    public ImageView circleLargeButton;
    public ImageView squareLargeButton;
    public ImageView l1LargeButton;
    public ImageView l2LargeButton;
    public ImageView r1LargeButton;
    public ImageView l3LargeButton;
    public ImageView r2LargeButton;
    public ImageView startButton;
    public ImageView comboKey1LargeButton;
    public ImageView r3LargeButton;
    public ImageView selectLargeButton;
    public ImageView startLargeButton;
    public ImageView dpadRightLargeButton;
    public ImageView comboKey2LargeButton;
    public ImageView comboKey3LargeButton;
    public ImageView comboKey4LargeButton;
    public ImageView dpadLeftLargeButton;
    public Rect hitRect;
    public Rect visibleRect;
    public Rect layoutRect;
    public ImageView triangleLargeButton;
    public Rect boundsRect;
    public ImageView crossButton;
    public JoystickView leftJoystick;
    public JoystickView rightJoystick;
    public TextView pauseBootupReadmeText;
    public JoystickTouchController emuHelper;
    public TextView pauseBackgroundText;
    public TextView logoText;
    public ImageView logoImage;
    public int layoutWidth;
    public int touchControlsVisibility;
    public int layoutHeight;
    public int displayWidth;
    public SurfaceView surfaceView;
    public int displayHeight;
    public int offsetX;
    public int offsetY;
    public int rotationMode;
    public CountdownIcon rotationHint;
    public CountDownTimer hideTimer;
    public TextView debugTryFixGhostText;
    public TextView debugResetDefaultText;
    public RemoteCoinManager coinNotifier;
    public boolean hasNavigationBar;
    public TextView debugModeText;
    public LinearLayout debugTouchControlsLayout;
    public LinearLayout debugTouchStickyLayout;
    public LinearLayout debugRotationLayout;
    public TextView debugFastestFramerateText;
    public TextView debugRotationNameText;
    public TextView debugBestCompatibleText;
    public View debugGSDrawBatchSwitch;
    public TextView debugTryFixVerticalLineText;
    public TextView debugTryFixGhostAutoText;
    public TextView debugTryFixGhostForceText;
    public View debugTryFixGhostSwitch;
    public TextView debugTryFixVerticalLineForceText;
    public TextView debugTryFixVerticalLineAutoText;
    public View debugTryFixVerticalLineSwitch;
    public TextView debugGSDrawBatchAutoText;
    public TextView debugGSDrawBatchText;
    public TextView debugGSDrawBatch1Text;
    public TextView debugGSDrawBatch2Text;
    public View debugGSSkipDrawDisableSwitch;
    public TextView debugGSSkipDrawDisableAutoText;
    public TextView debugGSSkipDrawDisableText;
    public TextView debugGSSkipDrawDisableOnText;
    public TextView debugGSSkipDrawValueText;
    public TextView debugGSSkipDrawText;
    public View debugGSSkipDrawSwitch;
    public TextView debugGSPassBatchAutoText;
    public TextView debugGSPassBatchText;
    public TextView debugGSPassBatchOnText;
    public TextView debugGSPassBatchOffText;
    public View debugGSPassBatchSwitch;
    public TextView debugSkipLTLText;
    public TextView debugEECycleRate1Text;
    public TextView debugSkipLTLOffText;
    public TextView debugSkipLTLOnText;
    public View debugSkipLTLSwitch;
    public TextView debugSkipDATAutoText;
    public TextView debugSkipDATText;
    public TextView debugSkipDATOnText;
    public View debugSkipDATSwitch;
    public TextView debugSkipDATOffText;
    public TextView debugEECycleRateText;
    public TextView debugEECycleRateAutoText;
    public TextView debugVUCycleStealText;
    public TextView debugEECycleRate3Text;
    public TextView debugEECycleRate2Text;
    public View debugEECycleRateSwitch;
    public TextView debugVUCycleSteal0Text;
    public TextView debugVUCycleStealAutoText;
    public TextView debugVUCycleSteal1Text;
    public TextView debugVUCycleSteal2Text;
    public View debugVUCycleStealSwitch;
    public TextView debugVUCycleSteal3Text;
    public TextView debugSkipLTLAutoText;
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
    public TextView debugVUClampMode1Text;
    public TextView debugVURoundMode1Text;
    public View debugEEClampModeSwitch;
    public TextView debugEEClampMode3Text;
    public TextView debugVURoundModeText;
    public TextView debugVURoundModeAutoText;
    public TextView debugVURoundMode2Text;
    public TextView debugVURoundMode3Text;
    public TextView debugVUClampModeText;
    public View debugVURoundModeSwitch;
    public TextView debugVUClampModeAutoText;
    public TextView debugVUClampMode0Text;
    public TextView debugVUClampMode3Text;
    public TextView debugVUClampMode2Text;
    public View debugVUClampModeSwitch;
    public TextView debugVUMbitAutoText;

    /**
     * Builds or rebuilds the emulator screen for the current orientation. With true it sets the
     * root content view, attaches the surface view, and creates the progress timer, coin manager
     * and rotation hint. With false it swaps only the orientation layout and carries over the
     * device and extra debug texts. The false path needs a previous true call, because rootLayout,
     * emuLayoutView, deviceText and extraDebugInfoText must already be set.
     */
    public final void createViews(boolean initializedCoinNotifier) {
        Point point = AppUtils2.getScreenSize();
        Point point2 = AppUtils2.getRealScreenSize();
        LogUtil.logError("xxx1", "displaySize: " + String.format("%d, %d", point.x, point.y));
        LogUtil.logError("xxx1",
                "displayRealSize: " + String.format("%d, %d", Integer.valueOf(point2.x), Integer.valueOf(point2.y)));
        LogUtil.logError("xxx1", "1dp = " + AppUtils2.dpToPx(1) + "px");
        String deviceInfo;
        String extraDebugInfo;
        if (initializedCoinNotifier) {
            setContentView(R.layout.activity_emu_root);
            onBaseReady();
            this.rootLayout = (RelativeLayout) findViewById(R.id.emu_root_layout);
            this.surfaceLayout = (LinearLayout) findViewById(R.id.surface_layout);
            // The surface view is added only on the first build. Android's addView throws
            // IllegalStateException if the view already has a parent, so it must not be added
            // again on rebuilds.
            this.surfaceLayout.addView(this.surfaceView);
            this.logoImage = (ImageView) findViewById(R.id.LogoImage);
            this.logoText = (TextView) findViewById(R.id.LogoText);
            this.pauseBackgroundText = (TextView) findViewById(R.id.PauseBackground);
            this.pauseBootupReadmeText = (TextView) findViewById(R.id.PauseBootupReadme);
            // The same MessageTimer is stored in progressTimer and passed to the coin manager, so
            // both report through one progress bar and text.
            MessageTimer progress = this.progressTimer = new MessageTimer(this,
                    (ProgressBar) findViewById(R.id.EmuProgressBar), (TextView) findViewById(R.id.EmuProgressBarText));
            this.coinNotifier = new RemoteCoinManager(this, progress, this.getRemoteCoinListener());
            // The rotation hint counts down over 5000 ms.
            this.rotationHint = new CountdownIcon(this, (ImageView) findViewById(R.id.RotationIcon),
                    (TextView) findViewById(R.id.RotationText), 5000L);
            // If the usable screen size differs from the real screen size in either axis, a
            // navigation bar is assumed. For example, 1080x2220 usable against 1080x2340 real
            // gives true, and equal sizes give false.
            this.hasNavigationBar = point.x != point2.x || point.y != point2.y;
            LogUtil.logError("xxx2", "mHasNavigationBar=" + this.hasNavigationBar);
            deviceInfo = "";
            extraDebugInfo = "";
        } else {
            // Rebuild path. The old orientation layout is detached, and the device and extra debug
            // texts are read from the old views while the fields still point at them. The lookups
            // below replace those fields.
            this.rootLayout.removeView(this.emuLayoutView);
            deviceInfo = this.deviceText.getText().toString();
            extraDebugInfo = this.extraDebugInfoText.getText().toString();
        }

        // The layout for the current orientation is chosen here. Its text fields are kept visible,
        // and their counterparts for the other orientation are set GONE so only one set shows.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            LogUtil.logError("xxx1", "createView: portrait");
            this.isPortrait = true;
            this.emuLayoutView = this.getLayoutInflater().inflate(R.layout.activity_emu_portrait, this.rootLayout, false);
            this.fpsText = (TextView) this.findViewById(R.id.textViewFPS_portrait);
            this.profileText = (TextView) this.findViewById(R.id.textViewProfile_portrait);
            this.deviceText = (TextView) this.findViewById(R.id.textViewDevice_portrait);
            this.interpreterWarnText = (TextView) this.findViewById(R.id.InterpreterWarn_portrait);
            this.extraDebugInfoText = (TextView) this.findViewById(R.id.textViewExtraDebugInfo_portrait);
            this.splashLoadingText = (LoadingTextView) this.findViewById(R.id.textView_splashLoading_portrait);
            this.resolutionSwitchMsgText = (TextView) this.findViewById(R.id.ResolutionSwitchMsg_portrait);
            this.fpsText.setVisibility(View.VISIBLE);
            this.profileText.setVisibility(View.VISIBLE);
            this.splashLoadingText.setVisibility(View.VISIBLE);
            this.findViewById(R.id.textViewProfile_landscape).setVisibility(View.GONE);
            this.findViewById(R.id.textViewFPS_landscape).setVisibility(View.GONE);
            this.findViewById(R.id.textViewDevice_landscape).setVisibility(View.GONE);
            this.findViewById(R.id.textViewExtraDebugInfo_landscape).setVisibility(View.GONE);
            this.findViewById(R.id.InterpreterWarn_landscape).setVisibility(View.GONE);
            this.findViewById(R.id.textView_splashLoading_landscape).setVisibility(View.GONE);
        } else {
            LogUtil.logError("xxx1", "createView: landscape");
            this.isPortrait = false;
            this.emuLayoutView = this.getLayoutInflater().inflate(R.layout.activity_emu_landscape, this.rootLayout, false);
            this.fpsText = (TextView) this.findViewById(R.id.textViewFPS_landscape);
            this.profileText = (TextView) this.findViewById(R.id.textViewProfile_landscape);
            this.deviceText = (TextView) this.findViewById(R.id.textViewDevice_landscape);
            this.interpreterWarnText = (TextView) this.findViewById(R.id.InterpreterWarn_landscape);
            this.extraDebugInfoText = (TextView) this.findViewById(R.id.textViewExtraDebugInfo_landscape);
            this.splashLoadingText = (LoadingTextView) this.findViewById(R.id.textView_splashLoading_landscape);
            this.resolutionSwitchMsgText = (TextView) this.findViewById(R.id.ResolutionSwitchMsg_landscape);
            this.fpsText.setVisibility(View.VISIBLE);
            this.profileText.setVisibility(View.VISIBLE);
            this.splashLoadingText.setVisibility(View.VISIBLE);
            this.findViewById(R.id.textViewProfile_portrait).setVisibility(View.GONE);
            this.findViewById(R.id.textViewFPS_portrait).setVisibility(View.GONE);
            this.findViewById(R.id.textViewDevice_portrait).setVisibility(View.GONE);
            this.findViewById(R.id.textViewExtraDebugInfo_portrait).setVisibility(View.GONE);
            this.findViewById(R.id.InterpreterWarn_portrait).setVisibility(View.GONE);
            this.findViewById(R.id.textView_splashLoading_portrait).setVisibility(View.GONE);
        }

        // When inactivated, the FPS text is set to the app name plus the inactivated label. Any
        // later FPS update outside this method would overwrite it.
        if (this.isInactivated) {
            this.fpsText.setText(this.getString(R.string.app_name) + " (" + this.getString(R.string.string_inactivated) + ")");
        }

        this.rootLayout.addView(this.emuLayoutView);
        if (!initializedCoinNotifier) {
            // Only non-empty carried-over texts are written back, so an empty old value leaves the
            // freshly inflated text as it is.
            if (!deviceInfo.isEmpty()) {
                this.deviceText.setText(deviceInfo);
            }

            if (!extraDebugInfo.isEmpty()) {
                this.extraDebugInfoText.setText(extraDebugInfo);
            }
        }

        this.dpadLeftButton = (ImageView) this.findViewById(R.id.button_dpad_left);
        this.dpadRightButton = (ImageView) this.findViewById(R.id.button_dpad_right);
        this.dpadUpButton = (ImageView) this.findViewById(R.id.button_dpad_up);
        this.dpadDownButton = (ImageView) this.findViewById(R.id.button_dpad_down);
        this.triangleButton = (ImageView) this.findViewById(R.id.button_triangle);
        this.crossButton = (ImageView) this.findViewById(R.id.button_cross);
        this.squareButton = (ImageView) this.findViewById(R.id.button_square);
        this.circleButton = (ImageView) this.findViewById(R.id.button_circle);
        this.l1Button = (ImageView) this.findViewById(R.id.button_l1);
        this.l2Button = (ImageView) this.findViewById(R.id.button_l2);
        this.l3Button = (ImageView) this.findViewById(R.id.button_l3);
        this.r1Button = (ImageView) this.findViewById(R.id.button_r1);
        this.r2Button = (ImageView) this.findViewById(R.id.button_r2);
        this.r3Button = (ImageView) this.findViewById(R.id.button_r3);
        this.selectButton = (ImageView) this.findViewById(R.id.button_select);
        this.startButton = (ImageView) this.findViewById(R.id.button_start);
        this.comboKey1Button = (ImageView) this.findViewById(R.id.button_combokey1);
        this.comboKey2Button = (ImageView) this.findViewById(R.id.button_combokey2);
        this.comboKey3Button = (ImageView) this.findViewById(R.id.button_combokey3);
        this.comboKey4Button = (ImageView) this.findViewById(R.id.button_combokey4);
        this.pauseLoadButton = (TextView) this.findViewById(R.id.button_pauseLoad);
        this.dpadLeftLargeButton = (ImageView) this.findViewById(R.id.button_dpad_left_large);
        this.dpadRightLargeButton = (ImageView) this.findViewById(R.id.button_dpad_right_large);
        this.dpadUpLargeButton = (ImageView) this.findViewById(R.id.button_dpad_up_large);
        this.dpadDownLargeButton = (ImageView) this.findViewById(R.id.button_dpad_down_large);
        this.triangleLargeButton = (ImageView) this.findViewById(R.id.button_triangle_large);
        this.crossLargeButton = (ImageView) this.findViewById(R.id.button_cross_large);
        this.squareLargeButton = (ImageView) this.findViewById(R.id.button_square_large);
        this.circleLargeButton = (ImageView) this.findViewById(R.id.button_circle_large);
        this.l1LargeButton = (ImageView) this.findViewById(R.id.button_l1_large);
        this.l2LargeButton = (ImageView) this.findViewById(R.id.button_l2_large);
        this.l3LargeButton = (ImageView) this.findViewById(R.id.button_l3_large);
        this.r1LargeButton = (ImageView) this.findViewById(R.id.button_r1_large);
        this.r2LargeButton = (ImageView) this.findViewById(R.id.button_r2_large);
        this.r3LargeButton = (ImageView) this.findViewById(R.id.button_r3_large);
        this.selectLargeButton = (ImageView) this.findViewById(R.id.button_select_large);
        this.startLargeButton = (ImageView) this.findViewById(R.id.button_start_large);
        this.comboKey1LargeButton = (ImageView) this.findViewById(R.id.button_combokey1_large);
        this.comboKey2LargeButton = (ImageView) this.findViewById(R.id.button_combokey2_large);
        this.comboKey3LargeButton = (ImageView) this.findViewById(R.id.button_combokey3_large);
        this.comboKey4LargeButton = (ImageView) this.findViewById(R.id.button_combokey4_large);
        this.leftJoystick = (JoystickView) this.findViewById(R.id.button_joystick_left);
        this.leftJoystick.setAxisUpdateListener((id, x, y, rx, ry) -> EmuJni.handleJoystickAxis(id, x, y, rx, ry));
        this.rightJoystick = (JoystickView) this.findViewById(R.id.button_joystick_right);
        this.rightJoystick.setAxisUpdateListener((id, x, y, rx, ry) -> EmuJni.handleJoystickAxis(id, x, y, rx, ry));
        // emuHelper is not created here, so it must be non-null before createViews runs. All three
        // sources send axis updates straight to EmuJni.handleJoystickAxis.
        this.emuHelper.setAxisUpdateListener((id, x, y, rx, ry) -> EmuJni.handleJoystickAxis(id, x, y, rx, ry));
        // Large buttons start INVISIBLE rather than GONE, so they keep their layout space and can
        // be shown without shifting other controls.
        this.dpadLeftLargeButton.setVisibility(View.INVISIBLE);
        this.dpadRightLargeButton.setVisibility(View.INVISIBLE);
        this.dpadUpLargeButton.setVisibility(View.INVISIBLE);
        this.dpadDownLargeButton.setVisibility(View.INVISIBLE);
        this.triangleLargeButton.setVisibility(View.INVISIBLE);
        this.crossLargeButton.setVisibility(View.INVISIBLE);
        this.squareLargeButton.setVisibility(View.INVISIBLE);
        this.circleLargeButton.setVisibility(View.INVISIBLE);
        this.l1LargeButton.setVisibility(View.INVISIBLE);
        this.l2LargeButton.setVisibility(View.INVISIBLE);
        this.l3LargeButton.setVisibility(View.INVISIBLE);
        this.r1LargeButton.setVisibility(View.INVISIBLE);
        this.r2LargeButton.setVisibility(View.INVISIBLE);
        this.r3LargeButton.setVisibility(View.INVISIBLE);
        this.selectLargeButton.setVisibility(View.INVISIBLE);
        this.startLargeButton.setVisibility(View.INVISIBLE);
        this.comboKey1LargeButton.setVisibility(View.INVISIBLE);
        this.comboKey2LargeButton.setVisibility(View.INVISIBLE);
        this.comboKey3LargeButton.setVisibility(View.INVISIBLE);
        this.comboKey4LargeButton.setVisibility(View.INVISIBLE);
        this.findViewById(R.id.button_dpad_all).setVisibility(View.GONE);
        this.debugModeText = (TextView) this.findViewById(R.id.DebugMode);
        this.debugResetDefaultText = (TextView) this.findViewById(R.id.DebugMode_ResetDefault);
        this.debugTouchStickyLayout = (LinearLayout) this.findViewById(R.id.DebugMode_TouchSticky);
        this.debugTouchControlsLayout = (LinearLayout) this.findViewById(R.id.DebugMode_TouchControls);
        this.debugRotationLayout = (LinearLayout) this.findViewById(R.id.DebugMode_Rotation);
        this.debugRotationNameText = (TextView) this.findViewById(R.id.DebugMode_Rotation_name);
        // The order of tabLabels is Auto, Horizontal, Vertical. Any code indexing this array
        // depends on that order.
        this.tabLabels = new TextView[]{(TextView) this.debugRotationLayout.findViewById(R.id.DebugMode_Rotation_Auto), (TextView) this.debugRotationLayout.findViewById(R.id.DebugMode_Rotation_Horizontal), (TextView) this.debugRotationLayout.findViewById(R.id.DebugMode_Rotation_Vertical)};
        this.debugFastestFramerateText = (TextView) this.findViewById(R.id.DebugMode_FatestFramerate);
        this.debugBestCompatibleText = (TextView) this.findViewById(R.id.DebugMode_BestCompatible);
        this.debugTryFixGhostText = (TextView) this.findViewById(R.id.DebugMode_TryFixGhost);
        this.debugTryFixGhostAutoText = (TextView) this.findViewById(R.id.DebugMode_TryFixGhost_AutoEnable);
        this.debugTryFixGhostForceText = (TextView) this.findViewById(R.id.DebugMode_TryFixGhost_ForceEnable);
        this.debugTryFixGhostSwitch = this.findViewById(R.id.DebugMode_TryFixGhost_Switch);
        this.debugTryFixVerticalLineText = (TextView) this.findViewById(R.id.DebugMode_TryFixVerticalLine);
        this.debugTryFixVerticalLineAutoText = (TextView) this.findViewById(R.id.DebugMode_TryFixVerticalLine_AutoEnable);
        this.debugTryFixVerticalLineForceText = (TextView) this.findViewById(R.id.DebugMode_TryFixVerticalLine_ForceEnable);
        this.debugTryFixVerticalLineSwitch = this.findViewById(R.id.DebugMode_TryFixVerticalLine_Switch);
        this.debugGSDrawBatchText = (TextView) this.findViewById(R.id.DebugMode_GSDrawBatch);
        this.debugGSDrawBatchAutoText = (TextView) this.findViewById(R.id.DebugMode_GSDrawBatch_Auto);
        this.debugGSDrawBatch1Text = (TextView) this.findViewById(R.id.DebugMode_GSDrawBatch_1);
        this.debugGSDrawBatch2Text = (TextView) this.findViewById(R.id.DebugMode_GSDrawBatch_2);
        this.debugGSDrawBatchOffText = (TextView) this.findViewById(R.id.DebugMode_GSDrawBatch_Off);
        this.debugGSDrawBatchSwitch = this.findViewById(R.id.DebugMode_GSDrawBatch_Switch);
        this.debugGSSkipDrawDisableText = (TextView) this.findViewById(R.id.DebugMode_GSSkipDrawDisable);
        this.debugGSSkipDrawDisableAutoText = (TextView) this.findViewById(R.id.DebugMode_GSSkipDrawDisable_Auto);
        this.debugGSSkipDrawDisableOnText = (TextView) this.findViewById(R.id.DebugMode_GSSkipDrawDisable_On);
        this.debugGSSkipDrawDisableOffText = (TextView) this.findViewById(R.id.DebugMode_GSSkipDrawDisable_Off);
        this.debugGSSkipDrawDisableSwitch = this.findViewById(R.id.DebugMode_GSSkipDrawDisable_Switch);
        this.debugGSSkipDrawText = (TextView) this.findViewById(R.id.DebugMode_GSSkipDraw);
        this.debugGSSkipDrawValueText = (TextView) this.findViewById(R.id.DebugMode_GSSkipDraw_Value);
        this.debugGSSkipDrawSwitch = this.findViewById(R.id.DebugMode_GSSkipDraw_Switch);
        this.debugGSSkipDrawHitCountText = (TextView) this.findViewById(R.id.DebugMode_GSSkipDraw_HitCount);
        this.debugGSPassBatchText = (TextView) this.findViewById(R.id.DebugMode_GSPassBatch);
        this.debugGSPassBatchAutoText = (TextView) this.findViewById(R.id.DebugMode_GSPassBatch_Auto);
        this.debugGSPassBatchOnText = (TextView) this.findViewById(R.id.DebugMode_GSPassBatch_On);
        this.debugGSPassBatchOffText = (TextView) this.findViewById(R.id.DebugMode_GSPassBatch_Off);
        this.debugGSPassBatchSwitch = this.findViewById(R.id.DebugMode_GSPassBatch_Switch);
        this.debugSkipLTLText = (TextView) this.findViewById(R.id.DebugMode_SkipLTL);
        this.debugSkipLTLAutoText = (TextView) this.findViewById(R.id.DebugMode_SkipLTL_Auto);
        this.debugSkipLTLOnText = (TextView) this.findViewById(R.id.DebugMode_SkipLTL_On);
        this.debugSkipLTLOffText = (TextView) this.findViewById(R.id.DebugMode_SkipLTL_Off);
        this.debugSkipLTLSwitch = this.findViewById(R.id.DebugMode_SkipLTL_Switch);
        this.debugSkipDATText = (TextView) this.findViewById(R.id.DebugMode_SkipDAT);
        this.debugSkipDATAutoText = (TextView) this.findViewById(R.id.DebugMode_SkipDAT_Auto);
        this.debugSkipDATOnText = (TextView) this.findViewById(R.id.DebugMode_SkipDAT_On);
        this.debugSkipDATOffText = (TextView) this.findViewById(R.id.DebugMode_SkipDAT_Off);
        this.debugSkipDATSwitch = this.findViewById(R.id.DebugMode_SkipDAT_Switch);
        this.debugEECycleRateText = (TextView) this.findViewById(R.id.DebugMode_EECycleRate);
        this.debugEECycleRateAutoText = (TextView) this.findViewById(R.id.DebugMode_EECycleRate_Auto);
        this.debugEECycleRate0Text = (TextView) this.findViewById(R.id.DebugMode_EECycleRate_0);
        this.debugEECycleRate1Text = (TextView) this.findViewById(R.id.DebugMode_EECycleRate_1);
        this.debugEECycleRate2Text = (TextView) this.findViewById(R.id.DebugMode_EECycleRate_2);
        this.debugEECycleRate3Text = (TextView) this.findViewById(R.id.DebugMode_EECycleRate_3);
        this.debugEECycleRateSwitch = this.findViewById(R.id.DebugMode_EECycleRate_Switch);
        this.debugVUCycleStealText = (TextView) this.findViewById(R.id.DebugMode_VUCycleSteal);
        this.debugVUCycleStealAutoText = (TextView) this.findViewById(R.id.DebugMode_VUCycleSteal_Auto);
        this.debugVUCycleSteal0Text = (TextView) this.findViewById(R.id.DebugMode_VUCycleSteal_0);
        this.debugVUCycleSteal1Text = (TextView) this.findViewById(R.id.DebugMode_VUCycleSteal_1);
        this.debugVUCycleSteal2Text = (TextView) this.findViewById(R.id.DebugMode_VUCycleSteal_2);
        this.debugVUCycleSteal3Text = (TextView) this.findViewById(R.id.DebugMode_VUCycleSteal_3);
        this.debugVUCycleStealSwitch = this.findViewById(R.id.DebugMode_VUCycleSteal_Switch);
        this.debugEERoundModeText = (TextView) this.findViewById(R.id.DebugMode_EERoundMode);
        this.debugEERoundModeAutoText = (TextView) this.findViewById(R.id.DebugMode_EERoundMode_Auto);
        this.debugEERoundMode0Text = (TextView) this.findViewById(R.id.DebugMode_EERoundMode_0);
        this.debugEERoundMode1Text = (TextView) this.findViewById(R.id.DebugMode_EERoundMode_1);
        this.debugEERoundMode2Text = (TextView) this.findViewById(R.id.DebugMode_EERoundMode_2);
        this.debugEERoundMode3Text = (TextView) this.findViewById(R.id.DebugMode_EERoundMode_3);
        this.debugEERoundModeSwitch = this.findViewById(R.id.DebugMode_EERoundMode_Switch);
        this.debugEEClampModeText = (TextView) this.findViewById(R.id.DebugMode_EEClampMode);
        this.debugEEClampModeAutoText = (TextView) this.findViewById(R.id.DebugMode_EEClampMode_Auto);
        this.debugEEClampMode0Text = (TextView) this.findViewById(R.id.DebugMode_EEClampMode_0);
        this.debugEEClampMode1Text = (TextView) this.findViewById(R.id.DebugMode_EEClampMode_1);
        this.debugEEClampMode2Text = (TextView) this.findViewById(R.id.DebugMode_EEClampMode_2);
        this.debugEEClampMode3Text = (TextView) this.findViewById(R.id.DebugMode_EEClampMode_3);
        this.debugEEClampModeSwitch = this.findViewById(R.id.DebugMode_EEClampMode_Switch);
        this.debugVURoundModeText = (TextView) this.findViewById(R.id.DebugMode_VURoundMode);
        this.debugVURoundModeAutoText = (TextView) this.findViewById(R.id.DebugMode_VURoundMode_Auto);
        this.debugVURoundMode0Text = (TextView) this.findViewById(R.id.DebugMode_VURoundMode_0);
        this.debugVURoundMode1Text = (TextView) this.findViewById(R.id.DebugMode_VURoundMode_1);
        this.debugVURoundMode2Text = (TextView) this.findViewById(R.id.DebugMode_VURoundMode_2);
        this.debugVURoundMode3Text = (TextView) this.findViewById(R.id.DebugMode_VURoundMode_3);
        this.debugVURoundModeSwitch = this.findViewById(R.id.DebugMode_VURoundMode_Switch);
        this.debugVUClampModeText = (TextView) this.findViewById(R.id.DebugMode_VUClampMode);
        this.debugVUClampModeAutoText = (TextView) this.findViewById(R.id.DebugMode_VUClampMode_Auto);
        this.debugVUClampMode0Text = (TextView) this.findViewById(R.id.DebugMode_VUClampMode_0);
        this.debugVUClampMode1Text = (TextView) this.findViewById(R.id.DebugMode_VUClampMode_1);
        this.debugVUClampMode2Text = (TextView) this.findViewById(R.id.DebugMode_VUClampMode_2);
        this.debugVUClampMode3Text = (TextView) this.findViewById(R.id.DebugMode_VUClampMode_3);
        this.debugVUClampModeSwitch = this.findViewById(R.id.DebugMode_VUClampMode_Switch);
        this.debugVUMbitText = (TextView) this.findViewById(R.id.DebugMode_VUMbit);
        this.debugVUMbitAutoText = (TextView) this.findViewById(R.id.DebugMode_VUMbit_Auto);
        this.debugVUMbitOnText = (TextView) this.findViewById(R.id.DebugMode_VUMbit_On);
        this.debugVUMbitOffText = (TextView) this.findViewById(R.id.DebugMode_VUMbit_Off);
        this.debugVUMbitSwitch = this.findViewById(R.id.DebugMode_VUMbit_Switch);
        this.debugJitEEText = (TextView) this.findViewById(R.id.DebugMode_JitEE);
        this.debugJitEEOnText = (TextView) this.findViewById(R.id.DebugMode_JitEE_On);
        this.debugJitEEOffText = (TextView) this.findViewById(R.id.DebugMode_JitEE_Off);
        this.debugJitEESwitch = this.findViewById(R.id.DebugMode_JitEE_Switch);
        this.debugJitIOPText = (TextView) this.findViewById(R.id.DebugMode_JitIOP);
        this.debugJitIOPOnText = (TextView) this.findViewById(R.id.DebugMode_JitIOP_On);
        this.debugJitIOPOffText = (TextView) this.findViewById(R.id.DebugMode_JitIOP_Off);
        this.debugJitIOPSwitch = this.findViewById(R.id.DebugMode_JitIOP_Switch);
        this.debugJitVUText = (TextView) this.findViewById(R.id.DebugMode_JitVU);
        this.debugJitVUOnText = (TextView) this.findViewById(R.id.DebugMode_JitVU_On);
        this.debugJitVUOffText = (TextView) this.findViewById(R.id.DebugMode_JitVU_Off);
        this.debugJitVUSwitch = this.findViewById(R.id.DebugMode_JitVU_Switch);
        this.debugShowDevInfoText = (TextView) this.findViewById(R.id.DebugMode_ShowDevInfo);
        this.debugOglQueueText = (TextView) this.findViewById(R.id.DebugMode_OGLQueue);
        this.screenCutButton = (TextView) this.findViewById(R.id.screen_cut_btn);
        this.screenRecordButton = (TextView) this.findViewById(R.id.screen_record_btn);
        // The record button's tag holds whether the remote flag equals 1. The visibility below is
        // read back from that tag, so the tag must be set first. When the flag is off the button
        // is INVISIBLE, so it still holds its place.
        this.screenRecordButton.setTag(Boolean.valueOf(RemoteConfigManager.getScreenRecordFlag() == 1L));
        View recordButton = this.screenRecordButton;
        recordButton.setVisibility(((Boolean) recordButton.getTag()).booleanValue() ? View.VISIBLE : View.INVISIBLE);
        this.screenRecordPlayIcon = (ImageView) this.findViewById(R.id.screen_record_play_icon);
        // The icon's drawable is cast to AnimationDrawable. Any other drawable type in the layout
        // causes a ClassCastException here.
        this.screenRecordAnimation = (AnimationDrawable) this.screenRecordPlayIcon.getDrawable();
        this.cheatButton = (TextView) this.findViewById(R.id.cheat_btn);
        // The debug menu is built only after every debug view field above has been looked up, and
        // refreshAllViews then runs with all of them set.
        this.debugMenu = new DebugMenu(this);
        this.debugMenu.buildItems();
        this.refreshAllViews();
        this.screenCutButton.setOnClickListener((view) -> {
            this.onScreenCutClick(view);
        });
        this.screenRecordButton.setOnClickListener((view) -> {
            this.onScreenRecordClick(view);
        });
        this.debugModeText.setOnClickListener((view) -> {
            this.onDebugModeClick(view);
        });
        this.debugResetDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils2.showToast(EmuActivity.this.getString(R.string.RestoreSettingsToDefault));
                // Clears this game's stored hack options. The three JIT flags are plain fields not
                // covered by those prefs, so they are reset to on here by hand before the options
                // are redrawn.
                EmuHackConfig.clearHackPrefs(EmuBaseActivity.romSerialId);
                EmuActivity activity = EmuActivity.this;
                activity.jitEEEnabled = true;
                activity.jitIOPEnabled = true;
                activity.jitVUEnabled = true;
                activity.refreshDebugOptions();
            }
        });
        this.cheatButton.setOnClickListener((view) -> {
            this.onCheatClick(view);
        });
        this.debugTouchStickyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuActivity activity = EmuActivity.this;
                // The new sticky state is toggled first and then persisted for the current game.
                // Persisting reads it back through isTouchSticky, so the order of these calls
                // matters.
                EmuActivity.setTouchSticky(activity, !EmuActivity.isTouchSticky(activity));
                EmuHackConfig.setTouchSticky(EmuBaseActivity.romSerialId, EmuActivity.isTouchSticky(EmuActivity.this));
                EmuActivity.updateTouchStickyView(EmuActivity.this);
            }
        });
        this.debugTouchControlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuActivity activity = EmuActivity.this;
                EmuActivity.setTouchControlsEnabled(activity, !EmuActivity.isTouchControlsEnabled(activity));
                EmuHackConfig.setScreenTouch(EmuBaseActivity.romSerialId, EmuActivity.isTouchControlsEnabled(EmuActivity.this));
                boolean enabled = EmuActivity.isTouchControlsEnabled(EmuActivity.this);
                int visibility = 0;
                // Turning touch controls off also leaves touch edit mode and greys out the edit
                // label, so editing cannot stay active while the controls are hidden.
                if (!enabled) {
                    EmuActivity.setTouchEditMode(EmuActivity.this, false);
                    EmuActivity.getTouchEditText(EmuActivity.this).setTextColor(ContextCompat.getColor(EmuActivity.getActivityContext(EmuActivity.this), R.color.colorMyGrayerMore));
                    EmuActivity.getTouchEditText(EmuActivity.this).setBackgroundResource(R.drawable.ripple5);
                }

                EmuActivity activity1 = EmuActivity.this;
                // Controls that are disabled get visibility 4, which is View.INVISIBLE; enabled
                // controls get 0, which is View.VISIBLE.
                EmuActivity.setTouchControlsVisibility(activity1, !EmuActivity.isTouchControlsEnabled(activity1) ? 4 : visibility);
                EmuActivity.updateTouchControlsView(EmuActivity.this);
            }
        });
        this.debugRotationLayout.setOnClickListener((view) -> {
            this.onRotationClick(view);
        });
        this.debugFastestFramerateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a valid license or full access, the upgrade dialog is shown instead and
                // no setting changes.
                if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                    EmuActivity.this.showUpgradeDialog();
                    return;
                }
                AppUtils2.showToast(EmuActivity.this.getString(R.string.dialog_game_setting_fastest));
                // The preset also turns all three JIT flags on, because they live outside the
                // per-game prefs.
                EmuHackConfig.applyFastestPreset(EmuBaseActivity.romSerialId);
                EmuActivity activity = EmuActivity.this;
                activity.jitEEEnabled = true;
                activity.jitIOPEnabled = true;
                activity.jitVUEnabled = true;
                activity.refreshDebugOptions();
            }
        });
        this.debugTryFixGhostSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each switch cycles its option in the stored per-game config, applies it to the
                // emulator, and then redraws its view. Applying comes first so the view shows the
                // applied state.
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 17);
                EmuActivity.this.applyTryFixGhost();
                EmuActivity.updateTryFixGhostView(EmuActivity.this);
            }
        });
        this.debugTryFixVerticalLineSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 18);
                EmuActivity.this.applyTryFixVerticalLine();
                EmuActivity.updateTryFixVerticalLineView(EmuActivity.this);
            }
        });
        this.debugGSDrawBatchSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 11);
                EmuActivity.this.applyGSDrawBatch();
                EmuActivity.updateGSDrawBatchView(EmuActivity.this);
            }
        });
        this.debugGSSkipDrawSwitch.setOnClickListener(new View.OnClickListener() {
            // Maps a dialog row to a stored value by subtracting one. Row 0 is the automatic
            // default and is stored as -1, so row 3 stores 2. It is the inverse of the +1 applied
            // when the dialog opens.
            public final boolean onSkipDrawSelected(ChoiceDialog dialog, View itemView, int position, CharSequence text) {
                EmuHackConfig.setUserHackValue(EmuBaseActivity.romSerialId, 13, position - 1);
                EmuActivity.this.applyGSSkipDraw();
                EmuActivity.updateGSSkipDrawView(EmuActivity.this);
                return true;
            }

            @Override
            public void onClick(View view) {
                String[] values = EmuActivity.this.getResources().getStringArray(R.array.GSSkipDraw_entries_value);
                // Row 0 of the value array is relabelled as the automatic default. An empty array
                // is left as it is, and the dialog then has no automatic row.
                if (values.length > 0) {
                    values[0] = EmuActivity.this.getString(R.string.string_AutoDefault);
                }
                // The stored value is shifted up by one to pick the dialog row, so a stored -1
                // selects the automatic row 0 and a stored 2 selects row 3. Keep this in step with
                // the subtraction in onSkipDrawSelected.
                int selected = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, true, 13) + 1;
                new ChoiceDialog.Builder(EmuActivity.getDialogContext(EmuActivity.this)).setTheme(DialogTheme.DARK)
                        .setTitle(R.string.pref_graphics_GSSkipDraw).setItems(values)
                        .setSingleChoice(selected, (dialog, itemView, position, text) -> onSkipDrawSelected(dialog, itemView, position, text)).show();
            }
        });
        this.debugGSSkipDrawDisableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 14);
                EmuActivity.this.applyGSSkipDrawDisable();
                EmuActivity.updateGSSkipDrawDisableView(EmuActivity.this);
            }
        });
        this.debugGSPassBatchSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 12);
                EmuActivity.this.applyGSPassBatch();
                EmuActivity.updateGSPassBatchView(EmuActivity.this);
            }
        });
        this.debugSkipLTLSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 15);
                EmuActivity.this.applySkipLTL();
                EmuActivity.updateSkipLTLView(EmuActivity.this);
            }
        });
        this.debugSkipDATSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 16);
                EmuActivity.this.applySkipDAT();
                EmuActivity.updateSkipDATView(EmuActivity.this);
            }
        });
        this.debugEECycleRateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 3);
                // applyEECycleRate reports whether anything changed, and applyCpuSettingsChange
                // runs only in that case. A cycle that lands on the same effective value triggers
                // no CPU settings change.
                boolean changed = EmuActivity.this.applyEECycleRate();
                EmuActivity.updateEECycleRateView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugVUCycleStealSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 4);
                boolean changed = EmuActivity.this.applyVUCycleSteal();
                EmuActivity.updateVUCycleStealView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugEERoundModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rounding and clamping options are gated on the license. Without it, the stored
                // option is not cycled and the upgrade dialog is shown instead.
                if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                    EmuActivity.this.showUpgradeDialog();
                    return;
                }
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 5);
                boolean changed = EmuActivity.this.applyEERoundMode();
                EmuActivity.updateEERoundModeView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugEEClampModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                    EmuActivity.this.showUpgradeDialog();
                    return;
                }
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 6);
                boolean changed = EmuActivity.this.applyEEClampMode();
                EmuActivity.updateEEClampModeView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugVURoundModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                    EmuActivity.this.showUpgradeDialog();
                    return;
                }
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 7);
                boolean changed = EmuActivity.this.applyVURoundMode();
                EmuActivity.updateVURoundModeView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugVUClampModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                    EmuActivity.this.showUpgradeDialog();
                    return;
                }
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 8);
                boolean changed = EmuActivity.this.applyVUClampMode();
                EmuActivity.updateVUClampModeView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugVUMbitSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuHackConfig.cycleHackOption(EmuBaseActivity.romSerialId, 9);
                boolean changed = EmuActivity.this.applyVUMbit();
                EmuActivity.updateVUMbitView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugJitEESwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuActivity activity = EmuActivity.this;
                // The EE switch sets all three JIT flags to one shared value, the negation of the
                // current EE flag. A mixed state such as EE on and IOP off therefore becomes all
                // off. The separate IOP and VU switches below toggle only their own flag.
                boolean enabled = !activity.jitEEEnabled;
                activity.jitEEEnabled = enabled;
                activity.jitVUEnabled = enabled;
                activity.jitIOPEnabled = enabled;
                boolean changed = activity.applyJitEE();
                EmuActivity.updateJitEEView(EmuActivity.this);
                // non-short-circuit so every JIT setting is applied
                changed = changed | EmuActivity.this.applyJitIOP();
                EmuActivity.updateJitIOPView(EmuActivity.this);
                changed = changed | EmuActivity.this.applyJitVU();
                EmuActivity.updateJitVUView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }

                // Every CPU option view is redrawn after the JIT change so it reflects the new JIT
                // state, even when applyCpuSettingsChange was not called.
                EmuActivity.updateEECycleRateView(EmuActivity.this);
                EmuActivity.updateVUCycleStealView(EmuActivity.this);
                EmuActivity.updateEERoundModeView(EmuActivity.this);
                EmuActivity.updateEEClampModeView(EmuActivity.this);
                EmuActivity.updateVURoundModeView(EmuActivity.this);
                EmuActivity.updateVUClampModeView(EmuActivity.this);
                EmuActivity.updateVUMbitView(EmuActivity.this);
            }
        });
        this.debugJitIOPSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuActivity activity = EmuActivity.this;
                // XOR with true flips the flag in place, the same as negating it.
                activity.jitIOPEnabled ^= true;
                boolean changed = activity.applyJitIOP();
                EmuActivity.updateJitIOPView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }
            }
        });
        this.debugJitVUSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmuActivity activity = EmuActivity.this;
                activity.jitVUEnabled ^= true;
                boolean changed = activity.applyJitVU();
                EmuActivity.updateJitVUView(EmuActivity.this);
                if (changed) {
                    EmuActivity.this.applyCpuSettingsChange();
                }

                // Only the VU option views are redrawn after a VU JIT change; the EE option views
                // are left as they are.
                EmuActivity.updateVURoundModeView(EmuActivity.this);
                EmuActivity.updateVUClampModeView(EmuActivity.this);
                EmuActivity.updateVUMbitView(EmuActivity.this);
            }
        });
        this.debugShowDevInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside dev mode the click is ignored. The new state is stored under
                // "InfoLevel0" so it persists beyond this screen.
                if (EmuActivity.isDevModeEnabled(EmuActivity.this)) {
                    EmuActivity activity = EmuActivity.this;
                    EmuActivity.setShowDevInfo(activity, !EmuActivity.isShowDevInfo(activity));
                    MyApp.getDataStore().putBoolean("InfoLevel0", EmuActivity.isShowDevInfo(EmuActivity.this));
                    EmuActivity.this.updateDevInfoDisplay();
                }
            }
        });
        this.debugOglQueueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmuActivity.isDevModeEnabled(EmuActivity.this)) {
                    EmuActivity activity = EmuActivity.this;
                    // The queue mode switches between 0 and 1; any non-zero value goes to 0.
                    EmuActivity.setOglQueueMode(activity, EmuActivity.getOglQueueMode(activity) == 0 ? 1 : 0);
                    EmuActivity.this.applyOglQueue();
                    EmuActivity.updateOglQueueView(EmuActivity.this);
                }
            }
        });
        LogUtil.logInfo("xxx6", "buttonPauseLoad Pressed");
        this.pauseLoadButton = (TextView) this.findViewById(R.id.button_pauseLoad);
        this.pauseLoadButton.setOnClickListener((view) -> {
            this.onPauseLoadClick(view);
        });

        // The same key must name the same control in both maps. The joysticks and the pause button
        // appear only in buttonViewMap, so they have no large variant and are the only extra keys
        // scaled and snapshotted.
        this.buttonViewMap.put(10, this.dpadLeftButton);
        this.buttonViewMap.put(11, this.dpadRightButton);
        this.buttonViewMap.put(8, this.dpadUpButton);
        this.buttonViewMap.put(9, this.dpadDownButton);
        this.buttonViewMap.put(12, this.triangleButton);
        this.buttonViewMap.put(13, this.crossButton);
        this.buttonViewMap.put(14, this.squareButton);
        this.buttonViewMap.put(15, this.circleButton);
        this.buttonViewMap.put(18, this.l1Button);
        this.buttonViewMap.put(20, this.l2Button);
        this.buttonViewMap.put(22, this.l3Button);
        this.buttonViewMap.put(19, this.r1Button);
        this.buttonViewMap.put(21, this.r2Button);
        this.buttonViewMap.put(23, this.r3Button);
        this.buttonViewMap.put(16, this.selectButton);
        this.buttonViewMap.put(17, this.startButton);
        this.buttonViewMap.put(24, this.comboKey1Button);
        this.buttonViewMap.put(25, this.comboKey2Button);
        this.buttonViewMap.put(26, this.comboKey3Button);
        this.buttonViewMap.put(27, this.comboKey4Button);
        this.buttonViewMap.put(2, this.leftJoystick);
        this.buttonViewMap.put(6, this.rightJoystick);
        this.buttonViewMap.put(31, this.pauseLoadButton);
        this.largeButtonViewMap.put(10, this.dpadLeftLargeButton);
        this.largeButtonViewMap.put(11, this.dpadRightLargeButton);
        this.largeButtonViewMap.put(8, this.dpadUpLargeButton);
        this.largeButtonViewMap.put(9, this.dpadDownLargeButton);
        this.largeButtonViewMap.put(12, this.triangleLargeButton);
        this.largeButtonViewMap.put(13, this.crossLargeButton);
        this.largeButtonViewMap.put(14, this.squareLargeButton);
        this.largeButtonViewMap.put(15, this.circleLargeButton);
        this.largeButtonViewMap.put(18, this.l1LargeButton);
        this.largeButtonViewMap.put(20, this.l2LargeButton);
        this.largeButtonViewMap.put(22, this.l3LargeButton);
        this.largeButtonViewMap.put(19, this.r1LargeButton);
        this.largeButtonViewMap.put(21, this.r2LargeButton);
        this.largeButtonViewMap.put(23, this.r3LargeButton);
        this.largeButtonViewMap.put(16, this.selectLargeButton);
        this.largeButtonViewMap.put(17, this.startLargeButton);
        this.largeButtonViewMap.put(24, this.comboKey1LargeButton);
        this.largeButtonViewMap.put(25, this.comboKey2LargeButton);
        this.largeButtonViewMap.put(26, this.comboKey3LargeButton);
        this.largeButtonViewMap.put(27, this.comboKey4LargeButton);

        // buttons are laid out for density 2.0; other densities get their layout scaled
        boolean scaleButtons = true;
        float density = AppUtils2.getScreenDensity();
        LogUtil.logError("xxx1", "defaultDensity=2.0, curDensity=" + density);
        float ratio = 1.0F;
        // Scale ratio for button layouts, relative to density 2.0. At density 2.0 nothing is
        // scaled. At 2.75 the ratio is 2/2.75*1.3, about 0.95. At 3.0 it is about 0.87, and at 4.0
        // it is 2/4*1.6 = 0.8. Below 2.0 the ratio stays 1.0, but scaleLayoutParams is still
        // called with it.
        if (2.0F != density) {
            if (2.0F < density) {
                ratio = 2.0F / density;
                // Densities up to 3.0 get a 1.3 boost and densities above 3.0 get 1.6, so
                // high-density buttons are shrunk less than the plain 2/density ratio.
                if (density <= 3.0F) {
                    ratio *= 1.3F;
                    LogUtil.logError("xxx1", "A rationDensity=" + ratio);
                } else if (density > 3.0F) {
                    ratio *= 1.6F;
                    LogUtil.logError("xxx1", "B rationDensity=" + ratio);
                }
            } else {
                LogUtil.logError("xxx1", "C rationDensity=" + 1.0F);
            }
        } else {
            scaleButtons = false;
        }

        LogUtil.logError("xxx1", "rationDensity=" + ratio);

        // Only buttonViewMap entries are scaled and snapshotted; the large buttons keep their
        // inflated size. Scaling comes before captureParams, so each stored snapshot holds the
        // already scaled layout params for its key.
        for (Integer key : (Set<Integer>) this.buttonViewMap.keySet()) {
            View view = (View) this.buttonViewMap.get(key);
            if (scaleButtons) {
                this.scaleLayoutParams(view, ratio);
            }
            LayoutUtils.LayoutSnapshot snapshot = LayoutUtils.captureParams(view);
            this.layoutSnapshots.put(key, snapshot);
        }
        this.refreshCompatibilityState();
        // The HUD is refreshed 1600 ms after the views are built, not immediately.
        this.messageHandler.postDelayed(() -> this.refreshHudOnCreate(), 1600L);
        // The first build hides both slot and hint labels and stops there. A rebuild hides slot
        // labels and also refreshes overlay visibility for the new layout.
        if (initializedCoinNotifier) {
            this.hideSlotLabels();
            this.hideHintLabels();
            return;
        }
        LogUtil.logError("xxx2", "createViews: hideSlots()");
        this.hideSlotLabels();
        this.refreshOverlayVisibility();
    }
}
