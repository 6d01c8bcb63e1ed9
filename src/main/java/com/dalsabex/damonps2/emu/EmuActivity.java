package com.dalsabex.damonps2.emu;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.dalsabex.damonps2.R$string;
import com.dalsabex.damonps2.R$style;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.cloudarchive.CloudArchiveDialog;
import com.dalsabex.damonps2.uiUtils.LoadingTextView;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyCrash;
import com.dalsabex.damonps2.utils.QVMProtect;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AdEventListener;
import unnamed.AppUtils2;
import unnamed.CountdownIcon;
import unnamed.DebugMenu;
import unnamed.EmuHackConfig;
import unnamed.GameSettingDialog;
import unnamed.JoystickTouchController;
import unnamed.LogUtil;
import unnamed.PrivilegeListener;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.RemoteCoinManager;
import unnamed.ScreenRecorder;
import unnamed.UserSession;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    public static String romCrc;
    public static boolean sessionActive;
    /**
     * The indexes into these arrays are positions, so reordering them changes which label each
     * index shows.
     */
    public static final String[] speedLabels = {"1x", "2x", "3x", "4x"};
    public static final String[] roundLabels = {"Z", "N", "+", "-"};
    /**
     * Static, so the value is shared by every instance and survives the activity being recreated
     * within the same process.
     */
    public static int startCount = 0;
    public static long lastClickTime = 0L;
    public View emuLayoutView;
    public JoystickTouchController emuHelper;
    public RelativeLayout rootLayout;
    public LinearLayout overlayLayout;
    public Surface surface;
    public TextView fpsView;
    public TextView statView;
    public TextView infoView;
    public TextView cpuView;
    public TextView statusText;
    public TextView notificationView;
    public LoadingTextView loadingText;
    public String errorDetail;
    public Rect screenBounds;
    public ImageView keyImage1;
    public ImageView keyImage2;
    public ImageView keyImage3;
    public ImageView keyImage4;
    public ImageView keyImage5;
    public ImageView keyImage6;
    public ImageView keyImage7;
    public ImageView keyImage8;
    public ImageView keyImage9;
    public ImageView keyImage10;
    public ImageView keyImage11;
    public ImageView keyImage12;
    public ImageView keyImage13;
    public ImageView keyImage14;
    public ImageView keyImage15;
    public ImageView keyImage16;
    public ImageView keyImage17;
    public ImageView keyImage18;
    public ImageView keyImage19;
    public ImageView keyImage20;
    public ImageView keyImage21;
    public ImageView keyImage22;
    public ImageView keyImage23;
    public ImageView keyImage24;
    public ImageView keyImage25;
    public ImageView keyImage26;
    public ImageView keyImage27;
    public ImageView keyImage28;
    public ImageView keyImage29;
    public ImageView keyImage30;
    public ImageView keyImage31;
    public ImageView keyImage32;
    public ImageView keyImage33;
    public Rect keyBounds1;
    public Rect keyBounds2;
    public Rect keyBounds3;
    public Rect keyBounds4;
    public Rect keyBounds5;
    public Rect keyBounds6;
    public Rect keyBounds7;
    public Rect keyBounds8;
    public Rect keyBounds9;
    public Rect keyBounds10;
    public Rect keyBounds11;
    public Rect keyBounds12;
    public Rect keyBounds13;
    public Rect keyBounds14;
    public ImageView keyImage34;
    public Rect keyBounds15;
    public Rect keyBounds16;
    public Rect keyBounds17;
    public Rect keyBounds18;
    public ImageView keyImage35;
    public JoystickView leftJoystick;
    public JoystickView rightJoystick;
    public TextView label1;
    public Rect keyBounds19;
    public CountdownIcon inputManager;
    public int[] recordIconResIds;
    public TextView label2;
    public Rect keyBounds20;
    public String cachedPath;
    public TextView logoText;
    public Rect keyBounds21;
    public ImageView closeView;
    public int layoutMetric1;
    public int layoutMetric2;
    public int layoutMetric3;
    public int layoutMetric4;
    public int layoutMetric5;
    public int layoutMetric6;
    public int layoutMetric7;
    public int layoutMetric8;
    public int layoutMetric9;
    public int layoutMetric10;
    public int layoutMetric11;
    public int layoutMetric12;
    public SurfaceView surfaceView;
    public int surfaceMetric1;
    public int surfaceMetric2;
    public int surfaceMetric3;
    public int surfaceMetric4;
    public ScreenRecorder screenRecorder;
    public CountDownTimer coinCountdownTimer;
    public TextView menuLabel1;
    public int selectedPage;
    public boolean stateFlag1;
    public int stateValue1;
    public int stateValue2;
    public int stateValue3;
    public Runnable hideRunnable;
    public int stateValue4;
    public AdEventListener audioOutput;
    public TextView menuLabel2;
    public ProductCatalog.ProductsCallback payHelper;
    public RemoteCoinManager coinNotifier;
    public boolean stateFlag2;
    public TextView menuLabel3;
    public LinearLayout menuLayout1;
    public LinearLayout menuLayout2;
    public LinearLayout menuLayout3;
    public TextView menuLabel4;
    public TextView menuLabel5;
    public TextView menuLabel6;
    public View menuRow1;
    public TextView menuLabel7;
    public TextView menuLabel8;
    public TextView menuLabel9;
    public View menuRow2;
    public TextView menuLabel10;
    public TextView menuLabel11;
    public View menuRow3;
    public TextView menuLabel12;
    public TextView menuLabel13;
    public TextView menuLabel14;
    public TextView menuLabel15;
    public View menuRow4;
    public TextView menuLabel16;
    public TextView menuLabel17;
    public TextView menuLabel18;
    public TextView menuLabel19;
    public TextView menuLabel20;
    public View menuRow5;
    public TextView menuLabel21;
    public TextView menuLabel22;
    public TextView menuLabel23;
    public TextView menuLabel24;
    public View menuRow6;
    public TextView menuLabel25;
    public TextView menuLabel26;
    public TextView menuLabel27;
    public TextView menuLabel28;
    public View menuRow7;
    public TextView menuLabel29;
    public TextView menuLabel30;
    public TextView menuLabel31;
    public View menuRow8;
    public TextView menuLabel32;
    public TextView menuLabel33;
    public TextView menuLabel34;
    public TextView menuLabel35;
    public TextView menuLabel36;
    public TextView menuLabel37;
    public View menuRow9;
    public TextView menuLabel38;
    public TextView menuLabel39;
    public TextView menuLabel40;
    public TextView menuLabel41;
    public View menuRow10;
    public TextView menuLabel42;
    public TextView menuLabel43;
    public TextView menuLabel44;
    public TextView menuLabel45;
    public TextView menuLabel46;
    public TextView menuLabel47;
    public TextView menuLabel48;
    public View menuRow11;
    public TextView menuLabel49;
    public TextView menuLabel50;
    public TextView menuLabel51;
    public TextView menuLabel52;
    public TextView menuLabel53;
    public TextView menuLabel54;
    public TextView menuLabel55;
    public View menuRow12;
    public TextView menuLabel56;
    public TextView menuLabel57;
    public TextView menuLabel58;
    public TextView menuLabel59;
    public TextView menuLabel60;
    public TextView menuLabel61;
    public View menuRow13;
    public TextView menuLabel62;
    public TextView menuLabel63;
    public TextView menuLabel64;
    public TextView menuLabel65;
    public View menuRow14;
    public TextView menuLabel66;
    public TextView menuLabel67;
    public TextView menuLabel68;
    public TextView menuLabel69;
    public TextView menuLabel70;
    public View menuRow15;
    public TextView menuLabel71;
    public TextView menuLabel72;
    public TextView menuLabel73;
    public View menuRow16;
    public TextView menuLabel74;
    public TextView menuLabel75;
    public TextView menuLabel76;
    public View menuRow17;
    public TextView menuLabel77;
    public TextView menuLabel78;
    public TextView menuLabel79;
    public View menuRow18;
    public TextView menuLabel80;
    public TextView menuLabel81;
    public ImageView menuImage;
    public TextView menuLabel82;
    public String backGameHint;
    public boolean stateFlag3;
    public RemoteCoinManager.CoinListener coinListener;
    public TextView menuLabel83;
    public CountDownTimer recordCountdownTimer;
    public AnimationDrawable recordAnimation;
    public boolean stateFlag4;
    public PrivilegeListener privilegeListener;
    public int stateValue5;
    public TextView menuLabel84;
    public ImageView keyImage36;
    public ImageView keyImage37;
    public ImageView keyImage38;
    public ImageView keyImage39;
    public Rect keyBounds22;
    public TextView menuLabel85;
    public TextView menuLabel86;
    public TextView menuLabel87;
    public String biosFile;
    public TextView fpsText;
    public TextView menuLabel88;
    public TextView menuLabel89;
    public int stateValue6;
    public ImageView keyImage40;
    public int stateValue7;
    /**
     * The class's simple name; the log tag below reuses it.
     */
    public final String className = getClass().getSimpleName();
    public final String logTag2 = className;
    /**
     * This is the error-once flag read by isErrorHappened and set by the fatal-error case.
     */
    public boolean dialogShown = false;
    public boolean showFps = true;
    public boolean isVisible = true;
    public int orientationIndex = 0;
    /**
     * Holds three tab labels; indexes 0 to 2 are valid.
     */
    public TextView[] tabLabels = new TextView[3];
    public boolean autoRotate = true;
    public boolean backPressed = false;
    public boolean loading = false;
    public boolean devInfoVisible = false;
    public boolean devExtraInfoVisible = false;
    public boolean connectedFlag = false;
    public boolean debugEnabled = false;
    public Map pendingStates = new HashMap<>();
    public Map slotStates = new HashMap<>();
    public List visibleControlIds = new ArrayList<>();
    public Map cachedStates = new HashMap<>();
    public Map keyBoundsMap = new HashMap<>();
    public boolean gameRunning = false;
    /**
     * Starts at 1 rather than 0.
     */
    public int middleLayerIndex = 1;
    public boolean[] buttonStates = {false, false};
    public boolean[] axisStates = {false, false};
    public float[] stickOffsets = {0.0F, 0.0F};
    public float[] stickPosition = {0.0F, 0.0F};
    public boolean fastForward = false;
    public boolean emuRestartPending = false;
    public int displayMode = 0;
    public boolean resumable = true;
    public int comboKey1 = 0;
    public int comboKey2 = 0;
    public int comboKey3 = 0;
    public int comboKey4 = 0;
    public boolean comboKey1Enabled = false;
    public boolean comboKey2Enabled = false;
    public boolean comboKey3Enabled = false;
    public boolean comboKey4Enabled = false;
    public int hideDelay = 0;
    public int fpsSum = 0;
    public int fpsSampleCount = 0;
    public int stateValue8 = 0;
    public int stateValue9 = 0;
    public int stateValue10 = 0;
    public boolean stateFlag5 = false;
    public boolean stateFlag6 = false;
    public boolean stateFlag7 = false;
    public boolean stateFlag8 = false;
    public boolean stateFlag9 = false;
    public boolean stateFlag10 = false;
    public boolean stateFlag11 = false;
    public boolean stateFlag12 = false;
    public boolean stateFlag13 = true;
    public boolean stateFlag14 = true;
    public boolean stateFlag15 = true;
    public boolean stateFlag16 = false;
    public boolean stateFlag17 = false;
    public int stateValue11 = 0;
    public int stateValue12 = -1;
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
     * where the views below may be touched. Every case except two early returns in case 7 ends in
     * super.handleMessage.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    {
                        // Fatal emulator error: record it for the crash report and show it once
                        if (EmuActivity.isErrorHappened(EmuActivity.this)) {
                            // Only the first fatal error is reported. The flag is never cleared
                            // here, so later errors are dropped while the dialog is up or after it
                            // is dismissed.
                            break;
                        }
                        EmuActivity.setErrorHappened(EmuActivity.this, true);
                        LogUtil.logInfo(EmuActivity.getLogTag(EmuActivity.this),
                                EmuActivity.getClassName(EmuActivity.this) + "::Handler: mErrorHappened="
                                + EmuActivity.isErrorHappened(EmuActivity.this));
                        // The MyCrash fields are filled before saveReport so the saved report
                        // carries this message, the detail and the time.
                        MyCrash.errorMessage = (String) message.obj;
                        MyCrash.errorDetail = EmuActivity.getErrorDetail(EmuActivity.this);
                        MyCrash.errorTime = new Date();
                        MyCrash.saveReport();
                        // The dialog text is the message, a blank line, the error detail, then any
                        // extra error info.
                        String s = (String) message.obj + "\n\n" + EmuActivity.getErrorDetail(EmuActivity.this);
                        String s1 = s + EmuActivity.getExtraErrorInfo(EmuActivity.this);
                        AlertDialog.Builder builder = new AlertDialog.Builder(EmuActivity.this,
                                R$style.MySimpleAlertDialogStyle);
                        builder.setTitle(R$string.alert_dialog_error_title);
                        builder.setMessage(s1);
                        // Back and outside taps cannot dismiss the dialog; OK is the only way out,
                        // and it leaves the emulator.
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                LogUtil.logInfo(EmuActivity.getLogTag(EmuActivity.this),
                                        EmuActivity.getClassName(EmuActivity.this) + "::showAlertDialogPanic::onClick");
                                EmuActivity.exitEmu(EmuActivity.this, true);
                            }
                        });
                        builder.show();
                        break;
                    }
                case 3:
                    {
                        // Stats arrive as "fps@text@text[@text]"
                        String obj = (String) message.obj;
                        // With the overlay off, the string is not split and the fps sum and count
                        // do not change.
                        if (EmuActivity.isShowFps(EmuActivity.this)) {
                            String[] parts = obj.split("@");
                            if (parts.length >= 3) {
                                EmuActivity activity = EmuActivity.this;
                                // Each sample adds its fps to fpsSum and one to fpsSampleCount.
                                // For example, samples 60, 58 and 59 leave a sum of 177 and a
                                // count of 3.
                                EmuActivity.setFpsSum(activity, EmuActivity.getFpsSum(activity) + Integer.parseInt(parts[0]));
                                EmuActivity activity1 = EmuActivity.this;
                                EmuActivity.setFpsSampleCount(activity1, EmuActivity.getFpsSampleCount(activity1) + 1);
                                EmuActivity.getFpsText(EmuActivity.this).setText(parts[1]);
                                EmuActivity.getInfoText(EmuActivity.this).setText(parts[2]);
                            }
                            // The extra line is cleared whenever developer extra info is off or
                            // the fourth part is absent, even if the first three parts were
                            // missing.
                            if (EmuActivity.isDevExtraInfoVisible(EmuActivity.this) && parts.length >= 4) {
                                EmuActivity.getExtraInfoText(EmuActivity.this).setText(parts[3]);
                            } else {
                                EmuActivity.getExtraInfoText(EmuActivity.this).setText("");
                            }
                        }
                        // The debug menu gets the raw string even when the fps overlay is hidden.
                        DebugMenu.getInstance().updateStats(obj);
                        break;
                    }
                case 4:
                    // The fps display is refreshed only while the overlay is on.
                    if (EmuActivity.isShowFps(EmuActivity.this)) {
                        EmuActivity.updateFpsDisplay(EmuActivity.this);
                    }
                    break;
                case 5:
                    Ps2Tracker.saveKeyValue(EmuActivity.getBiosContext(EmuActivity.this), "BIOS", (String) message.obj);
                    // The BIOS name goes to the tracker and into the crash report fields, so later
                    // reports show which BIOS was selected.
                    MyCrash.biosSelected = true;
                    MyCrash.biosName = (String) message.obj;
                    break;
                case 6:
                    Ps2Tracker.saveKeyValue(EmuActivity.getGameContext(EmuActivity.this), Ps2Tracker.appId, (String) message.obj);
                    // Each entry of gamepadNames is cast to String and recorded under "gamepad".
                    for (String s : (List<String>) EmuActivity.this.gamepadNames) {
                        Ps2Tracker.saveKeyValue(EmuActivity.getGamepadContext(EmuActivity.this), "gamepad", s);
                    }
                    // The game name is recorded for crash reports before the layout config is
                    // applied.
                    MyCrash.gameName = (String) message.obj;
                    EmuActivity.applyLayoutConfig(EmuActivity.this);
                    if (!UserSession.isLoggedIn()) {
                        EmuActivity activity = EmuActivity.this;
                        // The startup dialog is offered only to users who are not logged in, only
                        // when a dialog type above zero is set, and only if it has not been shown
                        // yet.
                        if (activity.startupDialogType > 0 && !activity.startupDialogShown) {
                            activity.showStartupDialog(4);
                        }
                    }
                    EmuActivity.onGameStarted(EmuActivity.this);
                    break;
                case 7:
                    {
                        String obj = (String) message.obj;
                        // Results are recognised by substring of the text sent in obj. If that
                        // text changes, these branches stop matching and the raw text is shown as
                        // a toast instead.
                        if (obj.contains("Load state done")) {
                            EmuActivity.setEmuRestartPending(EmuActivity.this, false);
                            EmuActivity.this.loadingDialog.hide();
                            // After a load, the debug menu is refreshed one second later through
                            // message 16.
                            EmuActivity.getHandler(EmuActivity.this).sendEmptyMessageDelayed(16, 1000L);
                            if (EmuActivity.isDebugEnabled(EmuActivity.this)) {
                                EmuActivity.setDebugEnabled(EmuActivity.this, false);
                                AppUtils2.showLongToast(EmuActivity.this.getString(R$string.debug_dialog_load_finish));
                                // The return skips super.handleMessage. A debug load clears the
                                // debug flag and shows its own toast instead of the normal one.
                                return;
                            }
                            AppUtils2.showLongToast(EmuActivity.this.getString(R$string.loadStateDone));
                            break;
                        }
                        if (obj.contains("Save state done")) {
                            if (EmuActivity.isDebugEnabled(EmuActivity.this)) {
                                // In debug mode a save result returns at once. The restart flag
                                // and the loading dialog are left as they are, and no toast is
                                // shown.
                                return;
                            }
                            EmuActivity.setEmuRestartPending(EmuActivity.this, false);
                            EmuActivity.this.loadingDialog.hide();
                            AppUtils2.showLongToast(EmuActivity.this.getString(R$string.saveStateDone));
                            break;
                        }
                        AppUtils2.showLongToast(obj);
                        break;
                    }
                case 8:
                    // Messages 8 and 9 only set readiness flags; they never clear them.
                    EmuActivity.setEmuReady(EmuActivity.this, true);
                    break;
                case 9:
                    EmuActivity.setGameReady(EmuActivity.this, true);
                    break;
                case 10:
                    // Message 10 passes false and message 11 passes true; obj is the notice text
                    // in both.
                    EmuActivity.showNotice(EmuActivity.this, false, (String) message.obj);
                    break;
                case 11:
                    EmuActivity.showNotice(EmuActivity.this, true, (String) message.obj);
                    break;
                case 13:
                    {
                        // Boot progress: 1 = booting, 2 = booted, anything else just closes the dialog
                        int parseInt = Integer.parseInt((String) message.obj);
                        if (parseInt == 1) {
                            EmuActivity activity = EmuActivity.this;
                            activity.loadingDialog.show(activity.getString(R$string.BootingGame), true, null);
                            break;
                        }
                        if (parseInt == 2) {
                            // hide is called only while the dialog is showing.
                            if (EmuActivity.this.loadingDialog.isShowing()) {
                                EmuActivity.this.loadingDialog.hide();
                            }
                            // The booted hook runs only for state 2; other values just close the
                            // dialog.
                            EmuActivity.onGameBooted(EmuActivity.this);
                            break;
                        }
                        if (EmuActivity.this.loadingDialog.isShowing()) {
                            EmuActivity.this.loadingDialog.hide();
                        }
                        break;
                    }
                case 14:
                    {
                        EmuActivity activity = EmuActivity.this;
                        // Tip dialog type 33 carries the no-network retry text; type 34 below is
                        // passed an empty text.
                        EmuActivity.showTipDialog(activity, 33, 0, activity.getString(R$string.no_network_retry_tip));
                        break;
                    }
                case 15:
                    EmuActivity.showTipDialog(EmuActivity.this, 34, 0, "");
                    break;
                case 16:
                    DebugMenu.getInstance().refresh();
                    break;
                case 17:
                    // Only "1" starts the animation. Any other value, including null, stops it.
                    if ("1".equals((String) message.obj)) {
                        EmuActivity.getLoadingText(EmuActivity.this).setAnimating(true);
                        break;
                    }
                    EmuActivity.getLoadingText(EmuActivity.this).setAnimating(false);
                    break;
                case 18:
                    {
                        int parseInt = Integer.parseInt((String) message.obj);
                        EmuActivity.setControlLayout(EmuActivity.this, parseInt);
                        EmuActivity.applyLayoutConfig(EmuActivity.this);
                        EmuHackConfig.saveSetting(EmuBaseActivity.romSerialId, 2, EmuActivity.getControlLayout(EmuActivity.this));
                        EmuActivity.this.refreshControls();
                        EmuActivity.getTouchController(EmuActivity.this).reload();
                        // The notification is made visible, then set to INVISIBLE after four
                        // seconds. INVISIBLE keeps its space in the layout.
                        EmuActivity.getNotificationView(EmuActivity.this).setVisibility(0);
                        EmuActivity.getHandler(EmuActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EmuActivity.getNotificationView(EmuActivity.this).setVisibility(4);
                            }
                        }, 4000L);
                        break;
                    }
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };
    public boolean stateFlag18 = true;
    public GameSettingDialog gameSettingsDialog = null;
    public CloudArchiveDialog cloudArchive = null;
    public EmuSessionHelper sessionHelper = null;
    public boolean stateFlag19 = false;
    public int stateValue13 = 0;
    public boolean stateFlag20 = false;

    /**
     * Created on first use and reused afterwards; both callbacks only log.
     */
    private ProductCatalog.ProductsCallback getProductsCallback() {
        if (payHelper == null) {
            payHelper = new ProductCatalog.ProductsCallback() {
                @Override
                public void onProductsFetchSuccess() {
                    LogUtil.logInfo("xxx8", "onProductsFetchSuccess");
                }

                @Override
                public void onProductsFetchFail() {
                    LogUtil.logInfo("xxx8", "onProductsFetchFail");
                }
            };
        }
        return payHelper;
    }

    /**
     * The order matters. Overlays are refreshed and gameRunning is set before the touch setting is
     * read. The saved state from the intent loads last, once the controls are in place.
     */
    private void onGlobalLayoutChanged() {
        logoText.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        refreshOverlayVisibility();
        gameRunning = true;
        showRecordNoticeIfNeeded();
        autoRotate = EmuHackConfig.isScreenTouchEnabled(EmuBaseActivity.romSerialId);
        // INVISIBLE rather than GONE, so the options keep their place in the layout when touch is
        // off.
        setOptionVisibility(autoRotate ? View.VISIBLE : View.INVISIBLE);
        loadStateFromIntent();
    }

    /**
     * These static helpers take the activity as an argument so the anonymous handler and listeners
     * can reach its fields and methods.
     */
    public static void refreshTouchState(EmuActivity activity) {
        activity.updateTouchStateButtons();
    }

    /**
     * Returns the biosFile field.
     */
    public static String getDiscPath(EmuActivity activity) {
        return activity.biosFile;
    }

    public static String getErrorDetail(EmuActivity activity) {
        return activity.errorDetail;
    }

    /**
     * Plain accessor; the returned view may be null before the layout is bound.
     */
    public static TextView getMenuLabel82(EmuActivity activity) {
        return activity.menuLabel82;
    }

    public static String getClassName(EmuActivity activity) {
        return activity.className;
    }

    public static int getStateValue13(EmuActivity activity) {
        return activity.stateValue13;
    }

    public static String getLogTag(EmuActivity activity) {
        return activity.logTag2;
    }

    public static TextView getFpsText(EmuActivity activity) {
        return activity.fpsText;
    }

    public static TextView getMenuLabel3(EmuActivity activity) {
        return activity.menuLabel3;
    }

    public static TextView getMenuLabel83(EmuActivity activity) {
        return activity.menuLabel83;
    }

    public static TextView getMenuLabel81(EmuActivity activity) {
        return activity.menuLabel81;
    }

    /**
     * Null until a cloud archive dialog is assigned; the field starts as null.
     */
    public static CloudArchiveDialog getCloudArchive(EmuActivity activity) {
        return activity.cloudArchive;
    }

    public static JoystickView getLeftJoystick(EmuActivity activity) {
        return activity.leftJoystick;
    }

    public static JoystickView getRightJoystick(EmuActivity activity) {
        return activity.rightJoystick;
    }

    public static int getMiddleLayerIndex(EmuActivity activity) {
        return activity.middleLayerIndex;
    }

    public static boolean isDebugEnabled(EmuActivity activity) {
        return activity.debugEnabled;
    }

    /**
     * Reads dialogShown; the name of this accessor differs from the field's.
     */
    public static boolean isErrorHappened(EmuActivity activity) {
        return activity.dialogShown;
    }

    public static boolean isStateFlag5(EmuActivity activity) {
        return activity.stateFlag5;
    }

    public static int getSelectedPage(EmuActivity activity) {
        return activity.selectedPage;
    }

    public static boolean isAutoRotate(EmuActivity activity) {
        return activity.autoRotate;
    }

    public static int getFpsSampleCount(EmuActivity activity) {
        return activity.fpsSampleCount;
    }

    public static int getFpsSum(EmuActivity activity) {
        return activity.fpsSum;
    }

    /**
     * Returns the coinNotifier field.
     */
    public static RemoteCoinManager getStoreHelper(EmuActivity activity) {
        return activity.coinNotifier;
    }

    /**
     * Returns recordCountdownTimer, which may be null until it is assigned.
     */
    public static CountDownTimer getAutoHideTimer(EmuActivity activity) {
        return activity.recordCountdownTimer;
    }

    public static TextView getNotificationView(EmuActivity activity) {
        return activity.notificationView;
    }
}
