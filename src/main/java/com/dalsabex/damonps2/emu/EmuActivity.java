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
import unnamed.JoystickState;
import unnamed.LogUtil;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.RemoteCoinManager;
import unnamed.UserSession;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import unnamed.LayoutUtils;
import unnamed.RemoteConfigManager;
import android.text.TextUtils;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import unnamed.ActionConstants;
import unnamed.AdEventListener2;
import unnamed.AppConfig;
import unnamed.BuyFeatureDialog;
import unnamed.CoinDialog;
import unnamed.DefineButtonBean;
import unnamed.DeviceInfo;
import unnamed.LoadingDialog;
import unnamed.LoginNavigator;
import unnamed.LoginPlatform;
import unnamed.RecordController;
import android.app.Activity;
import com.dalsabex.damonps2.common.MyUpdateActivity;
import unnamed.AdBox;
import android.content.res.Configuration;
import android.graphics.Point;
import android.widget.ProgressBar;
import androidx.core.content.ContextCompat;
import java.util.Set;
import unnamed.ChoiceDialog;
import unnamed.DialogTheme;
import unnamed.MessageTimer;
import android.os.Build;
import unnamed.GameDbModel;
import unnamed.PlayRecord;
import unnamed.PlayRecordStore;
import unnamed.DegradeChecker;
import unnamed.DamonFile;
import unnamed.RsaUtils;
import unnamed.ObfuscatedPrefs;
import unnamed.PrefReader;
import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.PixelCopy;
import androidx.core.app.ActivityCompat;
import com.dalsabex.damonps2.activity.MediaPlayActivity;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import unnamed.AppUtils;
import unnamed.VideoItem;
import android.app.Dialog;
import com.dalsabex.damonps2.activity.SubsActivity;
import java.util.Iterator;
import unnamed.LoginResultCallback;
import unnamed.EmuSettings;
import unnamed.LoginManager;
import unnamed.PurchaseState;
import unnamed.RateDialog;
import android.view.LayoutInflater;
import com.cw.showcase.showcaseview.ShowcaseView;
import unnamed.AudioCapture;
import unnamed.ContextCheck;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.InputDevice;
import unnamed.EmuInitHelper;
import unnamed.PayConfig;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.WindowManager;

/**
 * Activity that hosts the emulator surface, the on-screen controls, and the per-game debug option
 * switches. It also acts as the SurfaceHolder callback for the surface.
 * Hosts the emulator surface, the on-screen pad and the debug option panel, and passes per-game
 * option values to EmuJni.
 * Activity that runs the emulator surface and keeps the in-game settings panel in step with
 * per-game option values and the flag bits passed to applyFlagVisibility.
 * Game screen that hosts the native emulator surface, maps touch, key and joystick input to pads 0
 * and 1, and reacts to rotation. It is its own surface callback.
 */
@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    /**
     * Game CRC used to look up a widescreen cheat when sizing the surface.
     */
    public static String romCrc;
    public static boolean sessionActive;
    /**
     * The indexes into these arrays are positions, so reordering them changes which label each
     * index shows.
     */
    public static final String[] speedLabels = {"1x", "2x", "3x", "4x"};
    /**
     * Labels indexed by the EE and VU round modes; valid indices are 0..3.
     */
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
    public TextView cpuView;
    public TextView statusText;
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
    public TextView label2;
    public Rect keyBounds20;
    public String cachedPath;
    public TextView logoText;
    public Rect keyBounds21;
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
    public int surfaceMetric1;
    public int surfaceMetric2;
    public int surfaceMetric3;
    public int surfaceMetric4;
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
    public TextView menuLabel82;
    public String backGameHint;
    public boolean stateFlag3;
    public TextView menuLabel83;
    public CountDownTimer recordCountdownTimer;
    public AnimationDrawable recordAnimation;
    public boolean stateFlag4;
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
    public boolean onScreenTouchControls = true;
    public boolean touchSticky = false;
    public boolean loading = false;
    public boolean devInfoVisible = false;
    public boolean devExtraInfoVisible = false;
    public boolean connectedFlag = false;
    public boolean debugEnabled = false;
    public Map pendingStates = new HashMap<>();
    public Map slotStates = new HashMap<>();
    public List visibleControlIds = new ArrayList<>();
    public Map cachedStates = new HashMap<>();
    public boolean gameRunning = false;
    /**
     * Starts at 1 rather than 0.
     */
    public int middleLayerIndex = 1;
    /**
     * The per-pad arrays below hold two entries, so every pad index used with them must be 0 or 1.
     */
    public boolean[] buttonStates = {false, false};
    public boolean[] axisStates = {false, false};
    /**
     * Last trigger-axis values per pad, kept so a press or release is sent only when a threshold
     * is crossed.
     */
    public float[] stickOffsets = {0.0F, 0.0F};
    public float[] stickPosition = {0.0F, 0.0F};
    public boolean es300 = false;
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
    /**
     * fpsSum and fpsSampleCount are reset on every accumulateFpsSample call. The three counters
     * below only grow for the life of the activity.
     */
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
                                R.style.MySimpleAlertDialogStyle);
                        builder.setTitle(R.string.alert_dialog_error_title);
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
                        EmuActivity.this.debugMenu.updateStats(obj);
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
                    // Each entry of inputDeviceNames is cast to String and recorded under "gamepad".
                    for (String s : (List<String>) EmuActivity.this.inputDeviceNames) {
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
                            EmuActivity.this.productHelper.dismiss();
                            // After a load, the debug menu is refreshed one second later through
                            // message 16.
                            EmuActivity.getHandler(EmuActivity.this).sendEmptyMessageDelayed(16, 1000L);
                            if (EmuActivity.isDebugEnabled(EmuActivity.this)) {
                                EmuActivity.setDebugEnabled(EmuActivity.this, false);
                                AppUtils2.showLongToast(EmuActivity.this.getString(R.string.debug_dialog_load_finish));
                                // The return skips super.handleMessage. A debug load clears the
                                // debug flag and shows its own toast instead of the normal one.
                                return;
                            }
                            AppUtils2.showLongToast(EmuActivity.this.getString(R.string.loadStateDone));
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
                            EmuActivity.this.productHelper.dismiss();
                            AppUtils2.showLongToast(EmuActivity.this.getString(R.string.saveStateDone));
                            break;
                        }
                        AppUtils2.showLongToast(obj);
                        break;
                    }
                case 8:
                    // Messages 8 and 9 only set their flags; they never clear them.
                    EmuActivity.setBestCompatibilityMode(EmuActivity.this, true);
                    break;
                case 9:
                    EmuActivity.setEs300(EmuActivity.this, true);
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
                            activity.productHelper.show(activity.getString(R.string.BootingGame), true, null);
                            break;
                        }
                        if (parseInt == 2) {
                            // hide is called only while the dialog is showing.
                            if (EmuActivity.this.productHelper.isShowing()) {
                                EmuActivity.this.productHelper.dismiss();
                            }
                            // The booted hook runs only for state 2; other values just close the
                            // dialog.
                            EmuActivity.onGameBooted(EmuActivity.this);
                            break;
                        }
                        if (EmuActivity.this.productHelper.isShowing()) {
                            EmuActivity.this.productHelper.dismiss();
                        }
                        break;
                    }
                case 14:
                    {
                        EmuActivity activity = EmuActivity.this;
                        // Tip dialog type 33 carries the no-network retry text; type 34 below is
                        // passed an empty text.
                        EmuActivity.showTipDialog(activity, 33, 0, activity.getString(R.string.no_network_retry_tip));
                        break;
                    }
                case 15:
                    EmuActivity.showTipDialog(EmuActivity.this, 34, 0, "");
                    break;
                case 16:
                    EmuActivity.this.debugMenu.refreshAllItems();
                    break;
                case 17:
                    // Only "1" starts the animation. Any other value, including null, stops it.
                    if ("1".equals((String) message.obj)) {
                        EmuActivity.getLoadingText(EmuActivity.this).setLoading(true);
                        break;
                    }
                    EmuActivity.getLoadingText(EmuActivity.this).setLoading(false);
                    break;
                case 18:
                    {
                        int parseInt = Integer.parseInt((String) message.obj);
                        EmuActivity.setControlLayout(EmuActivity.this, parseInt);
                        EmuActivity.applyLayoutConfig(EmuActivity.this);
                        EmuHackConfig.setUserHackValue(EmuBaseActivity.romSerialId, 2, EmuActivity.getControlLayout(EmuActivity.this));
                        EmuActivity.this.refreshControls();
                        EmuActivity.getTouchController(EmuActivity.this).reload();
                        // The notification is made visible, then set to INVISIBLE after four
                        // seconds. INVISIBLE keeps its space in the layout.
                        EmuActivity.getResolutionSwitchMsgText(EmuActivity.this).setVisibility(View.VISIBLE);
                        EmuActivity.getHandler(EmuActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EmuActivity.getResolutionSwitchMsgText(EmuActivity.this).setVisibility(View.INVISIBLE);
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
                public void onSuccess() {
                    LogUtil.logInfo("xxx8", "onProductsFetchSuccess");
                }

                @Override
                public void onFailure() {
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
        logoImage.setVisibility(View.GONE);
        refreshOverlayVisibility();
        gameRunning = true;
        showRecordNoticeIfNeeded();
        onScreenTouchControls = EmuHackConfig.isScreenTouchEnabled(EmuBaseActivity.romSerialId);
        // INVISIBLE rather than GONE, so the options keep their place in the layout when touch is
        // off.
        setOptionVisibility(onScreenTouchControls ? View.VISIBLE : View.INVISIBLE);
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

    public static boolean isOnScreenTouchControls(EmuActivity activity) {
        return activity.onScreenTouchControls;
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
    public static CountDownTimer getRecordCountdownTimer(EmuActivity activity) {
        return activity.recordCountdownTimer;
    }

    public static TextView getResolutionSwitchMsgText(EmuActivity activity) {
        return activity.resolutionSwitchMsgText;
    }

	private static final String TAG = "xxx";

	/**
	 * Because it is static, one value is shared by every instance in the process and outlives an
	 * activity that is recreated.
	 */
	public static long playTimeMillis = 0L;
	public TextView fpsText2;
	public ImageView crossButton;
	public ImageView circleButton;
	public ImageView squareButton;
	public ImageView triangleButton;
	public ImageView l1Button;
	public ImageView l2Button;
	public ImageView r1Button;
	public ImageView r2Button;
	public ImageView selectButton;
	public ImageView startButton;
	public Rect crossRect;
	public Rect circleRect;
	public Rect squareRect;
	public Rect triangleRect;
	public Rect l1Rect;
	public Rect l2Rect;
	public Rect r1Rect;
	public Rect r2Rect;
	public Rect selectRect;
	public Rect startRect;
	public Rect l3Rect;
	public Rect r3Rect;
	public ImageView l3Button;
	public Rect leftStickRect;
	public TextView pauseBackgroundText;
	public Rect rightStickRect;
	public TextView exitText;
	public Rect menuRect;
	public TextView adLabel;
	public Rect fastForwardRect;
	public ImageView r3Button;
	public int screenWidth;
	public int screenHeight;
	public int hudAlpha;
	public int surfaceWidth;
	public int surfaceHeight;
	public int viewportLeft;
	public int viewportTop;
	public int viewportWidth;
	public int viewportHeight;
	public int renderWidth;
	public int renderHeight;
	public int buttonScale;
	public int stickScale;
	public int controlsOpacity;
	public int lastSpeed;
	public int gsAntialiasSetting;
	public CountDownTimer hideTimer;
	public int twoPlayersMode;
	public int controllerPort;
    /**
     * Holds at most one delayed orientation-restore task. The task clears this field itself after
     * it runs, so a non-null value means the task is still queued.
     */
	public Runnable pendingAction;
	public int coinBalance;
	public RemoteCoinManager coinHandler;
	public AdEventListener adEventListener;
	public TextView debugShowDevInfoText;
	public View debugTryFixGhostSwitch;
	public TextView debugJitIOPText;
	public TextView debugJitIOPOnText;
	public TextView debugJitIOPOffText;
	public View debugVUClampModeSwitch;
	public TextView debugJitVUText;
	public TextView debugJitVUOnText;
	public TextView debugJitVUOffText;
	public TextView debugGSDrawBatch0Text;
	public View debugGSDrawBatchSwitch;
	public TextView debugGSDrawBatch1Text;
	public TextView debugEECycleRate0Text;
	public TextView debugEECycleRate1Text;
	public TextView debugEECycleRate2Text;
	public TextView debugEECycleRate3Text;
	public TextView debugVUCycleSteal0Text;
	public TextView debugVUCycleSteal1Text;
	public TextView debugVUCycleSteal2Text;
	public TextView debugVUCycleSteal3Text;
	public View cheatView;
	public boolean captureScreenshot;
	public TextView recordTimeText;
	public boolean surfaceCaptured;
	public int recordIconResId;
	public String drvData;
	public int coinsPaid = 0;
	public int frameSkip = 0;
	public boolean inputBlocked = false;
	public boolean hasRequestedUnlock = false;
	public boolean cheatEnabled = false;
	public boolean coinDialogShown = false;
	public boolean payInProgress = false;
	public boolean frameLimited = false;
	public boolean adLoaded = false;
	public boolean controlsHidden = false;
	public boolean jitEE = true;
	public boolean jitVU = true;
	public volatile boolean gameOverFlag = false;
	public int recordTickCount = 0;

	/**
	 * Each static helper from here on does only what its body shows: it reads or writes one field,
	 * or forwards to one instance method, with no checks of its own.
	 */
	public static boolean isGameOver(EmuActivity emuActivity) {
		return emuActivity.gameOverFlag;
	}

	public static LoadingTextView getLoadingText(EmuActivity emuActivity) {
		return emuActivity.splashLoadingText;
	}

	public static boolean isReady(EmuActivity emuActivity) {
		return emuActivity.devExtraInfoVisible;
	}

	public static boolean isExitConfirm(EmuActivity emuActivity) {
		return emuActivity.devInfoVisible;
	}

	public static boolean isVsync(EmuActivity emuActivity) {
		return emuActivity.showFps;
	}

	public static boolean isConnected(EmuActivity emuActivity) {
		return emuActivity.connectedFlag;
	}

	public static TextView getStatusText(EmuActivity emuActivity) {
		return emuActivity.fpsText;
	}

	public static TextView getMessageText(EmuActivity emuActivity) {
		return emuActivity.fpsText2;
	}

	public static CountDownTimer getHideTimer(EmuActivity emuActivity) {
		return emuActivity.hideTimer;
	}

	public static int getHudAlpha(EmuActivity emuActivity) {
		return emuActivity.hudAlpha;
	}

	public static int getDisplayMode(EmuActivity emuActivity) {
		return emuActivity.displayMode;
	}

	public static boolean isBackPressed(EmuActivity emuActivity) {
		return emuActivity.touchSticky;
	}

	public static void setPlayerCount(EmuActivity emuActivity, int i) {
		emuActivity.middleLayerIndex = i;
	}

	public static void setDialogShown(EmuActivity emuActivity, boolean z) {
		emuActivity.dialogShown = z;
	}

	public static void setLocked(EmuActivity emuActivity, boolean z) {
		emuActivity.controlsHidden = z;
	}

	public static String getGameName(EmuActivity emuActivity) {
		return emuActivity.backGameHint;
	}

	public static void setLoading(EmuActivity emuActivity, boolean z) {
		emuActivity.loading = z;
	}

	public static Handler getUiHandler(EmuActivity emuActivity) {
		return emuActivity.messageHandler;
	}

	public static void setDebugMode(EmuActivity emuActivity, boolean z) {
		emuActivity.debugEnabled = z;
	}

	public static void setHudAlpha(EmuActivity emuActivity, int i) {
		emuActivity.hudAlpha = i;
	}

	public static int getRecordIconResId(EmuActivity emuActivity) {
		return emuActivity.recordIconResId;
	}

	public static void setMuted(EmuActivity emuActivity, boolean z) {
		emuActivity.emuRestartPending = z;
	}

	public static void setTouchEnabled(EmuActivity emuActivity, boolean z) {
		emuActivity.inputBlocked = z;
	}

	public static void setTurbo(EmuActivity emuActivity, boolean z) {
		emuActivity.adLoaded = z;
	}

	public static boolean isCheatMode(EmuActivity emuActivity) {
		return emuActivity.cheatEnabled;
	}

	public static void setOnScreenTouchControls(EmuActivity emuActivity, boolean z) {
		emuActivity.onScreenTouchControls = z;
	}

	public static void setFastForward(EmuActivity emuActivity, boolean z) {
		emuActivity.es300 = z;
	}

	public static void setSoundVolume(EmuActivity emuActivity, int i) {
		emuActivity.coinsPaid = i;
	}

	public static void setPendingAction(EmuActivity emuActivity, Runnable runnable) {
		emuActivity.pendingAction = runnable;
	}

	public static void setExitConfirm(EmuActivity emuActivity, boolean z) {
		emuActivity.devInfoVisible = z;
	}

	public static void setDisplayMode(EmuActivity emuActivity, int i) {
		emuActivity.displayMode = i;
	}

	public static void setHudVisible(EmuActivity emuActivity, boolean z) {
		emuActivity.resetRecordButton(z);
	}

	public static void setRecordTickCount(EmuActivity emuActivity, int i) {
		emuActivity.recordTickCount = i;
	}

	public static void setBackPressed(EmuActivity emuActivity, boolean z) {
		emuActivity.touchSticky = z;
	}

	public static void setRecordIconResId(EmuActivity emuActivity, int i) {
		emuActivity.recordIconResId = i;
	}

	public static void showNotice(EmuActivity emuActivity, boolean z, String str) {
		emuActivity.showFileRetiredDialog(z, str);
	}

	public static DebugMenu getEmulator(EmuActivity emuActivity) {
		return emuActivity.debugMenu;
	}

	public static ProductCatalog.ProductsCallback getRenderState(EmuActivity emuActivity) {
		return emuActivity.getProductCallback();
	}

	public static void setBusy(EmuActivity emuActivity, boolean z) {
		emuActivity.finishLevel(z);
	}

	public static ImageView getScreenRecordPlayIcon(EmuActivity emuActivity) {
		return emuActivity.screenRecordPlayIcon;
	}

	public static void resetOverlay(EmuActivity emuActivity) {
		emuActivity.requestScreenRotation();
	}

	public static String getCurrentTitle(EmuActivity emuActivity) {
		return emuActivity.getMemoryInfoText();
	}

	public static void updateSaveState(EmuActivity emuActivity) {
		emuActivity.checkMemoryCardCopy();
	}

	public static void updateResetState(EmuActivity emuActivity, int i) {
		emuActivity.loadStateImmediate(i);
	}

	public static void setOverlayAlpha(EmuActivity emuActivity, int i) {
		emuActivity.loadStateWithCoins(i);
	}

	public static void hideOverlay(EmuActivity emuActivity) {
		emuActivity.resumeWithAdCheck();
	}

	public static void showMessage(EmuActivity emuActivity, int i, int i2, String str) {
		emuActivity.showMessage(i, i2, str);
	}

	public static void hideMessage(EmuActivity emuActivity) {
		emuActivity.hideMessage();
	}

	public static void showHint(EmuActivity emuActivity) {
		emuActivity.showHint();
	}

	public static void dismissMenu(EmuActivity emuActivity) {
		emuActivity.refreshInfoText();
	}

	public static void openMenu(EmuActivity emuActivity) {
		emuActivity.refreshAllViews();
	}

	public static void showCheatMenu(EmuActivity emuActivity) {
		emuActivity.drsOptionD();
	}

	public static void selectSlot(EmuActivity emuActivity, int i) {
		emuActivity.drsOptionA(i);
	}

	public static void showWarning(EmuActivity emuActivity) {
		emuActivity.updateSpeedButtons();
	}

	public static void resetTimer(EmuActivity emuActivity) {
		emuActivity.drsOptionC();
	}

	public static void startFadeOut(EmuActivity emuActivity) {
		emuActivity.updateModeButtons();
	}

	public static void startTimer(EmuActivity emuActivity) {
		emuActivity.updateStepButtons();
	}

	public static void showTitle(EmuActivity emuActivity) {
		emuActivity.updateValueLabel();
	}

	public static void showTip(EmuActivity emuActivity) {
		emuActivity.updateGSPassBatchButtons();
	}

	public static void hideBlank(EmuActivity emuActivity) {
		emuActivity.updatePairButtons();
	}

	public static void updateCount(EmuActivity emuActivity) {
		emuActivity.updateToggleButtons();
	}

	public static void enableAutoSave(EmuActivity emuActivity) {
		emuActivity.updateMiddleLayerLabel();
	}

	public static void saveState(EmuActivity emuActivity) {
		emuActivity.ripplePanelTick();
	}

	public static void hideLabel(EmuActivity emuActivity) {
		emuActivity.updateSkipDATButtons();
	}

	public static void refreshLabel(EmuActivity emuActivity) {
		emuActivity.refreshTouchControlButtons();
	}

	public static void playMenuSound(EmuActivity emuActivity) {
		emuActivity.updateSkipLTLButtons();
	}

	public static void showDetail(EmuActivity emuActivity) {
		emuActivity.updateStickyButtons();
	}

	public static void showInfo(EmuActivity emuActivity) {
		emuActivity.updateTryFixGhostButtons();
	}

	/**
	 * This getter and the Context getters below all return the same context field.
	 */
	public static Context getHostContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static void setSaving(EmuActivity emuActivity, boolean z) {
		emuActivity.captureSurfaceFrame(z);
	}

	public static void stopRunning(EmuActivity emuActivity) {
		emuActivity.updateVURoundModeButtons();
	}

	public static void refreshBios(EmuActivity emuActivity) {
		emuActivity.updateVuClampButtons();
	}

	public static void setFrameTime(EmuActivity emuActivity, long j) {
		emuActivity.startRecordCountdown(j);
	}

	public static void syncCloud(EmuActivity emuActivity) {
		emuActivity.unlockOrientation();
	}

	public static long getPlayTimeMillis() {
		return EmuActivity.playTimeMillis;
	}

	public static void setPlayTimeMillis(long j) {
		EmuActivity.playTimeMillis = j;
	}

	public static Context getActivityContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getViewContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getRomContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getAudioContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getSaveContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getCloudContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getMenuContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getDialogContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getInputContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getTimerContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getLoadContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	public static Context getNetContext(EmuActivity emuActivity) {
		return emuActivity.context;
	}

	// Writes eight shorts at the given offset: a "present" flag, a spare slot and the six parsed values.
	public static void writeButtonLayout(short[] layout, int offset, String buttonName) {
		// All slots start at zero, so when the string yields no size the eight slots are still
		// written as zeros and any earlier entry at that offset is cleared. Index 1 is never set.
		short[] entry = {0, 0, 0, 0, 0, 0, 0, 0};
		LayoutUtils.ButtonParams parseConfig = LayoutUtils.loadParams(buttonName);
		if (parseConfig.hasSize()) {
			entry[0] = 1;
			// Each value is narrowed to short, so anything outside -32768..32767 wraps around
			// rather than being clamped.
			entry[2] = (short) parseConfig.width;
			entry[3] = (short) parseConfig.height;
			entry[4] = (short) parseConfig.leftMargin;
			entry[5] = (short) parseConfig.rightMargin;
			entry[6] = (short) parseConfig.topMargin;
			entry[7] = (short) parseConfig.bottomMargin;
		}
		// layout needs at least offset + 8 entries, or arraycopy throws and
		// nothing is written.
		System.arraycopy(entry, 0, layout, offset, 8);
	}

	public static int getStableVersion() {
		int updateVersion = (int) RemoteConfigManager.getUpdateVersion();
		// The remote value has a floor of 80: a reported 75 gives 80 and 95 stays 95. The log line
		// runs on every call, at error level.
		int max = Math.max(updateVersion, 80);
		LogUtil.logError(TAG, "stable_version=" + updateVersion + ", result=" + max);
		return max;
	}

	// Returns the two horizontal and two vertical lines that split the rect into thirds.
	public static int[] computeGridLines(Rect rect) {
		int[] lines = new int[4];
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;
		// Integer division drops the remainder before doubling. With top 0 and height 100 the
		// lines fall at 33 and 66, not 67, so the bands are 33, 33 and 34 and the last one takes
		// the leftover pixels. The result order is y1, y2, x1, x2.
		int y1 = rect.top + (height / 3);
		int y2 = rect.top + ((height / 3) * 2);
		int x1 = rect.left + (width / 3);
		int x2 = rect.left + ((width / 3) * 2);
		lines[0] = y1;
		lines[1] = y2;
		lines[2] = x1;
		lines[3] = x2;
		return lines;
	}

	public static Intent buildLaunchIntent(Context context, String romPath, String romSerialId, String romCrc, String biosPath, boolean logged, boolean gdtSplashSuccess, boolean toutiaoSplashSuccess, String options, String driverData, String titleEn, String titleJp, String titleCn) {
        // The receiving side has to look up exactly these extra keys, including the capitalised
        // "romSerialID" and "romCRC". Renaming a key here alone makes that value arrive as
        // missing.
        Intent intent = new Intent(context, EmuActivity.class);
        intent.putExtra("romPath", romPath);
        intent.putExtra("biosPath", biosPath);
        intent.putExtra("romSerialID", romSerialId);
        intent.putExtra("romCRC", romCrc);
        intent.putExtra("logged", logged);
        intent.putExtra("LastGDTSplashShowSuccess", gdtSplashSuccess);
        intent.putExtra("LastToutiaoSplashShowSuccess", toutiaoSplashSuccess);
        intent.putExtra("opt", options);
        intent.putExtra("drv", driverData);
        intent.putExtra("titleEN", titleEn);
        intent.putExtra("titleJP", titleJp);
        intent.putExtra("titleCN", titleCn);
		return intent;
	}

	public static void scaleLayoutParams(View view, float f) {
		// Throws ClassCastException when the view's params are not MarginLayoutParams. The params
		// object is changed in place, and nothing here requests a new layout.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Width and height are scaled even when they hold MATCH_PARENT (-1) or WRAP_CONTENT (-2),
		// so pass only views sized in fixed pixels. Each cast truncates toward zero, so 25 px at
		// 0.5 becomes 12.
		layoutParams.width = (int) (((float) layoutParams.width) * f);
		layoutParams.height = (int) (((float) layoutParams.height) * f);
		layoutParams.leftMargin = (int) (((float) layoutParams.leftMargin) * f);
		layoutParams.rightMargin = (int) (((float) layoutParams.rightMargin) * f);
		layoutParams.topMargin = (int) (((float) layoutParams.topMargin) * f);
		layoutParams.bottomMargin = (int) (((float) layoutParams.bottomMargin) * f);
	}

	// Sizes the first view to 1.8 times the second one, keeping it centred on the same spot.
	public static void enlargeToTarget(View view, View view2) {
		// Both views must carry MarginLayoutParams. Only the first view's params are written, and
		// its earlier size and margins are discarded.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();

		int originalWidth = layoutParams2.width;
		int originalHeight = layoutParams2.height;
		int originalLeft = layoutParams2.leftMargin;
		int originalRight = layoutParams2.rightMargin;
		int originalTop = layoutParams2.topMargin;
		int originalBottom = layoutParams2.bottomMargin;

		float scale = 1.8f;

		// Half the growth comes off each opposite margin. A 100-wide target becomes 180 wide and
		// both side margins shrink by 40. Margins go negative when the target sits within that
		// distance of the parent edge.
		int widthDiff = (int) ((originalWidth * scale - originalWidth) / 2);
		int heightDiff = (int) ((originalHeight * scale - originalHeight) / 2);

		lp.width = (int) (originalWidth * scale);
		lp.height = (int) (originalHeight * scale);
		lp.leftMargin = originalLeft - widthDiff;
		lp.rightMargin = originalRight - widthDiff;
		lp.topMargin = originalTop - heightDiff;
		lp.bottomMargin = originalBottom - heightDiff;
	}

	public static void logViewBounds(View view, Rect rect,String msg) {
		int w = view.getWidth();
		int h = view.getHeight();
		int[] loc = new int[2];
		// The caller's rect is filled in window coordinates, not screen or parent coordinates.
		// Before the view has been laid out its width and height are 0, and the rect collapses to
		// its top-left point.
		view.getLocationInWindow(loc);
		rect.left = loc[0];
		rect.top = loc[1];
		rect.right = rect.left + w;
		rect.bottom = rect.top + h;
		String tag = "xxx";
		String msg2=msg+": ";
		String content = String.format("left=%d, right=%d, top=%d, bottom=%d", rect.left, rect.right, rect.top, rect.bottom);
		LogUtil.logError(tag,msg2+content);
	}

    public Surface gameSurface;
    public ImageView arrowView;
    public Rect keyBounds;
    public ImageView hintIcon;
    public ImageView statusIcon;
    public int lastCoinCount;
    public TextView centerHintLabel;
    public AdEventListener payCallback;
    public boolean isCoinDialogShown;
    public TextView coinCountLabel;
    public TextView coinCountText;
    public TextView debugEECycleRateText;
    public TextView debugVUCycleStealText;
    public View optionPanel;
    public View rippleOptionPanel;
    public TextView debugJitIOPRecompText;
    public View drsPanel;
    public boolean hasNavigationBar;
    public int selectedSlot = 0;
    public int saveCount = 0;
    public boolean dialogShowing = false;
    public boolean auxEnabled = false;
    public boolean cheatPanelShown = false;

    // Passes build, account, per-game hack values and both controller button layouts to the native core.
    public static void sendMetaToEmulator(String buildName, String buildVersion, String hostKey, String discImagePath, int wizardVersion) {
        String buildNumber = AppConfig.getBuildNumber();
        String buildType = AppConfig.getBuildType();
        // Pro wins over enhanced: a pro build or pro user gives "pro" even if the user is also
        // enhanced.
        String hostValue = (AppConfig.isProBuild() || UserSession.isPro()) ? "pro" : UserSession.isEnhanced() ? "enhance" : "none";

        String deviceId = DeviceInfo.getDeviceId(MyApp.getContext());

        int timestamp = UserSession.getTimestamp();

        int stableVersion = getStableVersion();
        // Never lower than the stable version; for example, stable 5 with wizardVersion 3 sends 5.
        int wizardMax = Math.max(stableVersion, wizardVersion);

        // Hack ids 3 to 8 are read for this disc image and passed to the core in that order.
        int emuGs = EmuHackConfig.getHackValue(discImagePath, false, 3);
        int emuGs2 = EmuHackConfig.getHackValue(discImagePath, false, 4);
        int emuGs3 = EmuHackConfig.getHackValue(discImagePath, false, 5);
        int emuGs4 = EmuHackConfig.getHackValue(discImagePath, false, 6);
        int emuGs5 = EmuHackConfig.getHackValue(discImagePath, false, 7);
        int emuGs6 = EmuHackConfig.getHackValue(discImagePath, false, 8);

        // Each button name goes in at its own offset, stepping by 8 shorts from 0 to 168 across 22
        // buttons. The button ids are not in numeric order (20 and 22 come before 19 and 21, then
        // 2 and 6 follow 23). The position in the array, not the id, decides which slot the core
        // reads, so both port blocks must keep the same id order.
        short[] port1Layout = new short[256];
        writeButtonLayout(port1Layout, 0, DefineButtonBean.getButtonNameWithOrientation(8, true));
        writeButtonLayout(port1Layout, 8, DefineButtonBean.getButtonNameWithOrientation(9, true));
        writeButtonLayout(port1Layout, 16, DefineButtonBean.getButtonNameWithOrientation(10, true));
        writeButtonLayout(port1Layout, 24, DefineButtonBean.getButtonNameWithOrientation(11, true));
        writeButtonLayout(port1Layout, 32, DefineButtonBean.getButtonNameWithOrientation(12, true));
        writeButtonLayout(port1Layout, 40, DefineButtonBean.getButtonNameWithOrientation(13, true));
        writeButtonLayout(port1Layout, 48, DefineButtonBean.getButtonNameWithOrientation(14, true));
        writeButtonLayout(port1Layout, 56, DefineButtonBean.getButtonNameWithOrientation(15, true));
        writeButtonLayout(port1Layout, 64, DefineButtonBean.getButtonNameWithOrientation(16, true));
        writeButtonLayout(port1Layout, 72, DefineButtonBean.getButtonNameWithOrientation(17, true));
        writeButtonLayout(port1Layout, 80, DefineButtonBean.getButtonNameWithOrientation(18, true));
        writeButtonLayout(port1Layout, 88, DefineButtonBean.getButtonNameWithOrientation(20, true));
        writeButtonLayout(port1Layout, 96, DefineButtonBean.getButtonNameWithOrientation(22, true));
        writeButtonLayout(port1Layout, 104, DefineButtonBean.getButtonNameWithOrientation(19, true));
        writeButtonLayout(port1Layout, 112, DefineButtonBean.getButtonNameWithOrientation(21, true));
        writeButtonLayout(port1Layout, 120, DefineButtonBean.getButtonNameWithOrientation(23, true));
        writeButtonLayout(port1Layout, 128, DefineButtonBean.getButtonNameWithOrientation(2, true));
        writeButtonLayout(port1Layout, 136, DefineButtonBean.getButtonNameWithOrientation(6, true));
        writeButtonLayout(port1Layout, 144, DefineButtonBean.getButtonNameWithOrientation(24, true));
        writeButtonLayout(port1Layout, 152, DefineButtonBean.getButtonNameWithOrientation(25, true));
        writeButtonLayout(port1Layout, 160, DefineButtonBean.getButtonNameWithOrientation(26, true));
        writeButtonLayout(port1Layout, 168, DefineButtonBean.getButtonNameWithOrientation(27, true));

        // Same offsets and id order as port 1; the false argument asks for the second controller's
        // names.
        short[] port2Layout = new short[256];
        writeButtonLayout(port2Layout, 0, DefineButtonBean.getButtonNameWithOrientation(8, false));
        writeButtonLayout(port2Layout, 8, DefineButtonBean.getButtonNameWithOrientation(9, false));
        writeButtonLayout(port2Layout, 16, DefineButtonBean.getButtonNameWithOrientation(10, false));
        writeButtonLayout(port2Layout, 24, DefineButtonBean.getButtonNameWithOrientation(11, false));
        writeButtonLayout(port2Layout, 32, DefineButtonBean.getButtonNameWithOrientation(12, false));
        writeButtonLayout(port2Layout, 40, DefineButtonBean.getButtonNameWithOrientation(13, false));
        writeButtonLayout(port2Layout, 48, DefineButtonBean.getButtonNameWithOrientation(14, false));
        writeButtonLayout(port2Layout, 56, DefineButtonBean.getButtonNameWithOrientation(15, false));
        writeButtonLayout(port2Layout, 64, DefineButtonBean.getButtonNameWithOrientation(16, false));
        writeButtonLayout(port2Layout, 72, DefineButtonBean.getButtonNameWithOrientation(17, false));
        writeButtonLayout(port2Layout, 80, DefineButtonBean.getButtonNameWithOrientation(18, false));
        writeButtonLayout(port2Layout, 88, DefineButtonBean.getButtonNameWithOrientation(20, false));
        writeButtonLayout(port2Layout, 96, DefineButtonBean.getButtonNameWithOrientation(22, false));
        writeButtonLayout(port2Layout, 104, DefineButtonBean.getButtonNameWithOrientation(19, false));
        writeButtonLayout(port2Layout, 112, DefineButtonBean.getButtonNameWithOrientation(21, false));
        writeButtonLayout(port2Layout, 120, DefineButtonBean.getButtonNameWithOrientation(23, false));
        writeButtonLayout(port2Layout, 128, DefineButtonBean.getButtonNameWithOrientation(2, false));
        writeButtonLayout(port2Layout, 136, DefineButtonBean.getButtonNameWithOrientation(6, false));
        writeButtonLayout(port2Layout, 144, DefineButtonBean.getButtonNameWithOrientation(24, false));
        writeButtonLayout(port2Layout, 152, DefineButtonBean.getButtonNameWithOrientation(25, false));
        writeButtonLayout(port2Layout, 160, DefineButtonBean.getButtonNameWithOrientation(26, false));
        writeButtonLayout(port2Layout, 168, DefineButtonBean.getButtonNameWithOrientation(27, false));

        // Arguments are positional, so this order must match what the native setMeta expects.
        EmuJni.setMeta(buildNumber, buildType, hostValue, deviceId, timestamp, stableVersion, wizardVersion, wizardMax, emuGs, emuGs2, emuGs3, emuGs4, emuGs5, emuGs6, buildName, buildVersion, hostKey, port1Layout, port2Layout);
    }

    public static void updateOverlayOf(EmuActivity activity) {
        activity.updateOverlay();
    }

    public static void refreshLayoutOf(EmuActivity activity) {
        activity.refreshLayout();
    }

    public static void setSelectedSlot(EmuActivity activity, int selectedSlot) {
        activity.selectedSlot = selectedSlot;
    }

    public static void resumeFromAd(EmuActivity activity) {
        activity.handleRotationAdClosed();
    }

    public static Context getToastContext(EmuActivity activity) {
        return activity.context;
    }

    public static Context getPayContext(EmuActivity activity) {
        return activity.context;
    }

    public static void refreshControlsOf(EmuActivity activity) {
        activity.refreshControls();
    }

    @Override
    public void onPauseBackClose(int type) {
        // Type 2 unlocks orientation only while a dialog is showing, type 3 toggles the panel and
        // type 4 only logs. Any other type does nothing.
        if (type == 2) {
            if (dialogShowing)
                unlockOrientation();
        } else if (type == 3) {
            togglePanel();
        } else if (type == 4) {
            LogUtil.logError("onGamePauseBack", "onClick_ButtonClose ");
        }
    }

    @Override
    public void dismissPauseBack(int type) {
        LogUtil.logError("onGamePauseBack", "EmuActivity::onDismiss: type=" + type);
        // This runs only while input is blocked. The flag is cleared before the core is told to go
        // back, so the recorder receives false.
        if (inputBlocked) {
            LogUtil.logError("xxx2", "CoinDialog onDismiss, set mIsPause=false");
            inputBlocked = false;
            EmuJni.onBack();
            RecordController.getInstance().updatePaused(inputBlocked);
        }
    }

    @Override
    public AdEventListener getPayCallback() {
        // Created on first request and reused after that, so every caller shares one listener.
        if (payCallback == null) {
            payCallback = new AdEventListener() {
                @Override
                public void onAdClosed() {
                    LogUtil.logError("MyPay", "EmuActivity::onPayFail");
                    Ps2Tracker.saveKeyValue(getCloudContext(EmuActivity.this), "pay", "EmuActivity_onPayFail");
                }

                @Override
                public void onAdError(String s) {
                    LogUtil.logError("MyPay", "EmuActivity::onPaySuccess");
                    if (EmuActivity.getGamepadController(EmuActivity.this) != null && EmuActivity.getGamepadController(EmuActivity.this).isDialogShowing()) {
                        EmuActivity.getGamepadController(EmuActivity.this).dismissDialog();
                    }

                    Ps2Tracker.saveKeyValue(getActivityContext(EmuActivity.this), "pay", "EmuActivity_onPaySuccess");
                    ProductCatalog.fetchProducts(EmuActivity.getRomContext(EmuActivity.this), 3, EmuActivity.getRenderState(EmuActivity.this));

                    if (pauseBackHelper != null && pauseBackHelper.isShowing()) {
                        // Reason 3 closes through clickClose after 800 ms instead of being
                        // dismissed at once; every other reason is dismissed immediately.
                        if (pauseBackHelper.getReason() == 3) {
                            getUiHandler(EmuActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pauseBackHelper.clickClose();
                                }
                            }, 800L);

                        } else {
                            pauseBackHelper.dismissDialog();
                        }
                    }
                    if (buyFeatureDialog != null && buyFeatureDialog.isShowing()) {
                        buyFeatureDialog.dismiss();
                        int featureType = buyFeatureDialog.consumeFeatureType();
                        // For feature type 6, session data is reloaded first. If the user is still
                        // not advanced after that, the save-file unlock dialog reopens 1.2 seconds
                        // later.
                        if (featureType == 6) {
                            UserSession.reloadErrorLogs();
                            if (!UserSession.isAdvanced()) {
                                getUiHandler(EmuActivity.this).postDelayed(() -> onBuyFeatureClosed(), 1200L);
                            }
                        }
                    }

                    onPrivilegeUpdated();

                    // Only the first and second purchase actions set WarnLevel0 to 1 and offer the
                    // pro dialog.
                    if (s.equals(ActionConstants.ACTION_PAY_OK_FIRST) || s.equals(ActionConstants.ACTION_PAY_OK_SECOND)) {
                        MyApp.getDataStore().putInt("WarnLevel0", 1);
                        AppUtils2.showBuyProDialog(getAudioContext(EmuActivity.this));
                    }
                    // QZONE logins open the login screen with request code 129; a null intent is
                    // skipped.
                    if (UserSession.getLoginType() == LoginPlatform.QZONE) {
                        Intent successIntent = LoginNavigator.getLoginIntent(EmuActivity.this);
                        if (successIntent != null)
                            EmuActivity.this.startActivityForResult(successIntent, 129);
                    }
                }

                private void onBuyFeatureClosed() {
                    buyFeatureDialog.showSavefileUnlockDialog(7);
                }
            };
        }
        return payCallback;
    }

    @Override
    public AdEventListener2 getOptionalCallback() {
        // Unlike the pay callback, a fresh listener is built on every call.
        return new AdEventListener2() {
            @Override
            public void onAdError(String s, int i, Boolean b) {
                stopped = false;
                boolean isWarnLevelOn = MyApp.isWarnLevelHigh();
                LogUtil.logError("ad", "create_defaultAdListener: onAdClosed: AdPointName=" + s
                        + ", adClickFlag=" + isWarnLevelOn + ", coin=" + UserSession.getLocalCoin());

                // Coins are added only when b is true. When the warn level is high, the reward is
                // first multiplied by the channel code; for example, 10 with code 3 adds 30.
                if (b) {
                    if (isWarnLevelOn) {
                        i = i * AppUtils2.getChannelCode(getLoadContext(EmuActivity.this));
                        LogUtil.logError("siyuan_onADClick", " reward coin " + i);
                    }
                    addLocalCoin(i);
                }
                LogUtil.logError("ad", "create_defaultAdListener: onAdClosed: AdPointName=" + s
                        + ", adClickFlag=" + isWarnLevelOn + ", coin=" + UserSession.getLocalCoin());

                // The balance is read after the reward has been added, so a reward that reaches
                // loadStateConsumCoin loads the slot at once. Otherwise the toast shows the
                // shortfall, e.g. a cost of 20 with 15 coins shows 5.
                if (s.equals("onLoadState_FreeCoin1") || s.equals("onLoadState_FreeCoin3")) {
                    int currentCoin = UserSession.getLocalCoin();
                    if (currentCoin >= loadStateConsumCoin) {
                        loadStateByCoin(getCurrentSlot(EmuActivity.this));
                    } else {
                        AppUtils2.showToastText(String.format(getLoadStateHint(EmuActivity.this), (loadStateConsumCoin - UserSession.getLocalCoin())));
                    }
                } else if (s.equals("onRotation_FreeCoin1") || s.equals("onRotation_FreeCoin3")) {
                    resumeFromAd(EmuActivity.this);
                } else if (s.equals("onGamePause_FreeCoinX")) {
                    LogUtil.logError("onGamePauseBack", "onAdClosed : 4");
                    int currentCoin = UserSession.getLocalCoin();
                    // The cost is deducted by adding its negative, and the coin dialog closes only
                    // when the balance covers it. If not, the toast shows the missing amount and
                    // the dialog stays open.
                    if (currentCoin >= pauseBackConsumCoin) {
                        addLocalCoin(0 - pauseBackConsumCoin);
                        LogUtil.logError("onGamePauseBack", "sonsum coins and back to game");
                        if (pauseBackHelper != null && pauseBackHelper.isShowing()) {
                            pauseBackHelper.dismissDialog();
                        }
                    } else {
                        AppUtils2.showToastText(String.format(getPauseBackHint(EmuActivity.this), (pauseBackConsumCoin - UserSession.getLocalCoin())));
                    }

                } else if (s.equals("onResumeAd")) {
                    LogUtil.logError("onGamePauseBack", "onAdClosed : onResumeAd");
                    // Deducts coinCount, then resumes the native core.
                    addLocalCoin(0 - coinCount);
                    LogUtil.logError("onBacktoCore", "sonsum coins and back to game");
                    EmuJni.onResume();
                    RecordController.getInstance().pauseRecording();
                }

            }

            @Override
            public boolean isAdReady() {
                return shouldShowAd();
            }

            @Override
            public void onAdLoaded() {
                stopped = false;
                LogUtil.logError("EmuAd", "onAdLoaded");
                if (pauseBackHelper != null && pauseBackHelper.isShowing()) {
                    pauseBackHelper.bindFreeCoinButton();
                }
            }

            @Override
            public void onAdEvent(String s, int i) {
                stopped = false;
                LogUtil.logError("EmuAd", "create_defaultAdListener: onRewarded: AdPointName=" + s + ", num=" + i);
            }

            @Override
            public void onAdLeftApplication() {
                stopped = false;
            }

            @Override
            public void onAdClosed() {
                stopped = false;
                LogUtil.logError("EmuAd", "beforeAdClosed");
            }
        };
    }

    @Override
    public void onDeleteSlot(int slotIndex) {
        LogUtil.logDebug("doDeleteSlotSilently", "doDeleteSlotSilently 1 " + slotIndex);
        // Deletion runs one second later on the message handler. The thumbnail path replaces every
        // ".zip" in the state path with ".jpg", so "s1.zip" becomes "s1.jpg". Either file may be
        // missing; a missing file is skipped.
        messageHandler.postDelayed(() -> {
                    String stateFilePath = EmuJni.getStateNameByDetect(slotIndex);
                    String thumbPath = stateFilePath.replace(".zip", ".jpg");
                    if (DamonFileFactory.pathExists(stateFilePath)) {
                        DamonFileFactory.deleteFile(stateFilePath);
                    }
                    if (DamonFileFactory.pathExists(thumbPath)) {
                        DamonFileFactory.deleteFile(thumbPath);
                    }
                    LogUtil.logDebug("doDeleteSlotSilently", "finish at " + slotIndex);
                }, 1000L);
    }

    @Override
    public void onNavBarChanged(boolean visible) {
        refreshEeCycleText();
    }

    // Routes commands coming from the native core to the UI handler.
    @Override
    public void onBroadcastCommand(String type, String data) {
        // A null or empty type is dropped. Any other unknown type still sends a message, with what
        // left at 0 and obj at null.
        if (TextUtils.isEmpty(type))
            return;

        // These what codes must match the ones the messageHandler switches on. bestCompatMode,
        // isES300, bootFail and invalidPri carry no data.
        Message msg = messageHandler.obtainMessage();

        if (type.equals("toast")) {
            msg.what = 7;
            msg.obj = data;
        } else if (type.equals("AlertDialogError")) {
            msg.what = 1;
            msg.obj = data;
        } else if (type.equals("AlertDialogWarn")) {
            msg.what = 2;
            msg.obj = data;
        } else if (type.equals("AlertDialogWarn_EEDiff")) {
            msg.what = 12;
            msg.obj = data;
        } else if (type.equals("TextViewFps")) {
            msg.what = 3;
            msg.obj = data;
        } else if (type.equals("TextViewConfig")) {
            msg.what = 4;
            msg.obj = data;
        } else if (type.equals("MyAnalyticsDiscSerial")) {
            msg.what = 6;
            msg.obj = data;
        } else if (type.equals("MyAnalyticsBios")) {
            msg.what = 5;
            msg.obj = data;
        } else if (type.equals("bestCompatMode")) {
            msg.what = 8;
        } else if (type.equals("isES300")) {
            msg.what = 9;
        } else if (type.equals("MemoryCardIsRetired")) {
            msg.what = 10;
            msg.obj = data;
        } else if (type.equals("SaveStateIsRetired")) {
            msg.what = 11;
            msg.obj = data;
        } else if (type.equals("bootWait")) {
            msg.what = 13;
            msg.obj = data;
        } else if (type.equals("bootFail")) {
            msg.what = 14;
        } else if (type.equals("invalidPri")) {
            msg.what = 15;
        } else if (type.equals("cacheLoading")) {
            msg.what = 17;
            msg.obj = data;
        } else if (type.equals("ResolutionSwitch")) {
            msg.what = 18;
            msg.obj = data;
        }

        messageHandler.sendMessage(msg);
    }

    @Override
    public void onProductsLoaded() {
    }

    @Override
    public void onProductInit() {
        UserSession.reloadErrorLogs();
        refreshInputFlags();
    }

    @Override
    public void onPrivilegeUpdated() {
        onProductInit();
        refreshJitOffText();
        refreshJitIopText();
        updateVURoundModeButtons();
        updateVuClampButtons();
        refreshDrsPanel();
        refreshRippleOption();
        refreshAllViews();
        // When input is blocked, the save slots are shown again so they pick up the new
        // privileges.
        if (inputBlocked) {
            LogUtil.logError("xxx2", "updateViewAfterLoginOrPurchaseSuccess: showSlots()");
            showSaveSlots();
        }
        // The buy buttons in an open coin dialog are rebound so they reflect the updated
        // privileges.
        if (pauseBackHelper != null && pauseBackHelper.isShowing()) {
            pauseBackHelper.bindBuyProButton();
            pauseBackHelper.bindBuyCoinButton();
        }
        if (buyFeatureDialog != null && buyFeatureDialog.isShowing()) {
            buyFeatureDialog.refreshIfShowing();
        }
    }

    /**
     * Builds one "name;crc;size|" record for each zip entry whose name contains .dex, .so or
     * AndroidManifest.xml, in the zip's own entry order. For example, lib/arm64-v8a/libx.so with
     * crc 123 and size 4567 becomes "8_libx.so;123;4567|". Any exception, such as a missing or
     * unreadable file, returns an empty string.
     */
    public String getFileData(String zipFilePath) {

        try {
            String fileData = "";
            ZipFile File = new ZipFile(zipFilePath);
            for (Enumeration<?> entries = File.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                // This is a substring match, so a name with ".so" anywhere in it also qualifies.
                if (name.contains(".dex") || name.contains(".so") || name.contains("AndroidManifest.xml")) {
                    name = name.replace("lib/arm64-v8a/", "8_");
                    name = name.replace("lib/armeabi-v7a/", "7_");
                    // getSize returns -1 when the entry's size is not known.
                    fileData = fileData + name + ";" + String.valueOf(entry.getCrc()) + ";" + String.valueOf(entry.getSize()) + "|";
                }
            }
            File.close();
            return fileData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public MyApp getMyApp() {
        return (MyApp) getApplication();
    }

    public void saveBeforeExit() {
        final LoadingDialog ld = new LoadingDialog(this);
        ld.showText(getString(R.string.pause_SavingDataBeforeExit) + "\n" + getString(R.string.pause_PleaseWait));

        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logError("xxx", "checking saving data");
                // Waits up to four seconds for the core to finish writing save data.
                int count = 0;
                do {
                    try {
                        if (!EmuJni.isSavingData())
                            break;
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count++;
                    LogUtil.logError("xxx", "count=" + count);
                } while (count < 4);

                // Runs on this background thread, before the loading dialog closes.
                if (isCheatMode(EmuActivity.this)) {
                    syncSaveFiles();
                }

                LogUtil.logError("xxx", "checking saving data done");
                ld.dismiss();
                // The memory-card dialog is a UI action, so it is posted to the UI handler rather
                // than run on this thread.
                getUiHandler(EmuActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        showSaveMemoryCardDialog();
                    }
                });
            }
        });
        saveThread.start();
    }

    public void showAdDialog(int reason) {
        // Created on first use and reused for later reasons.
        if (buyFeatureDialog == null) {
            buyFeatureDialog = new BuyFeatureDialog(this);
        }
        buyFeatureDialog.show(reason, "EmuActivity", "", null);
    }

    public TextView debugText;
    public TextView debugModeText;
    public int iopCyclePreset;
    public TextView debugGSSkipDrawText;
    public TextView debugGSSkipDrawDisableAutoText;
    public TextView debugGSSkipDrawDisableOnText;
    public TextView coinTextView;
    public TextView coinStatusTextView;
    public boolean buttonsVisible = true;
    public int menuStep = 0;
    public boolean controlsShown = false;
    /**
     * -1 means no pointer owns the sticky key.
     */
    public int lastSlot = -1;
    public boolean coinPromptEnabled = true;

    public final void showFileRetiredDialog(boolean isSaveState, String message) {
        // An empty message skips logging and tracking, but the dialog is still shown.
        if (!message.isEmpty()) {
            LogUtil.logError(logTag2, "ShowDialog_FileRetired: msg=" + message);

            // 发送统计数据
            Ps2Tracker.saveKeyValue(context, "upgrade", message);
        }

        // A pending restart is dropped here. productHelper is cancelled and the skip is announced.
        if (emuRestartPending) {
            emuRestartPending = false;
            productHelper.dismiss();
            AppUtils2.showShortToast(getString(R.string.loadStateSkip));
        }

        // 准备消息内容
        String showMsg = "";
        if (isSaveState) {
            showMsg += getString(R.string.SaveStateIsRetired0);
            showMsg += "\n\n";
            showMsg += String.format(getString(R.string.PleaseUpgradeToLatest), getString(R.string.app_name));
            showMsg += "\n\n";
            showMsg += getString(R.string.SaveStateIsRetired1);
        } else {
            showMsg += getString(R.string.MemoryCardIsRetired0);
            showMsg += "\n\n";
            showMsg += String.format(getString(R.string.PleaseUpgradeToLatest), getString(R.string.app_name));
            showMsg += "\n\n";
            showMsg += getString(R.string.MemoryCardIsRetired1);
        }

        // 准备消息窗口
        AlertDialog.Builder builder = new AlertDialog.Builder(EmuActivity.this, R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.drawable.ic_upgrade_48);// 设置标题的图标
        builder.setTitle(R.string.PleaseUpgrade); // 设置对话框的标题
        builder.setMessage(showMsg); // 设置对话框显示的内容

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);

        // 设置正面按钮
        builder.setPositiveButton(R.string.string_upgrade, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                //发送统计数据
                Ps2Tracker.saveKeyValue(EmuActivity.getTimerContext(EmuActivity.this), "click", "clickFileRetireDialog_upgrade");

                // 在线升级
                if (AppConfig.isDemoBuild()) {
                    // Demo builds upgrade through the store page instead of the in-app updater.
                    AppUtils2.openGooglePlay(EmuActivity.this, EmuActivity.this.getPackageName());
                } else {
                    // When createIntent returns null, the click does nothing beyond the tracking
                    // call.
                    Intent intent = MyUpdateActivity.createIntent((Activity) EmuActivity.getActivityContext2(EmuActivity.this), 254);
                    if (null != intent) {
                        EmuActivity.this.startActivityForResult(intent, 135);
                    }
                }
            }
        });
        // 设置反面按钮

        builder.setNegativeButton(R.string.string_ignore, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                //发送统计数据
                Ps2Tracker.saveKeyValue(EmuActivity.getInputContext(EmuActivity.this), "click", "clickFileRetireDialog_ignore");
            }
        });
        builder.show();
    }

    // 执行中断继续操作
    // （处理暂停/恢复模拟器事件）
    public void toggleSuspendResume() {
        LogUtil.logError("onGamePauseBack", "SuspendResumeEmu");

        // inputBlocked doubles as the paused flag. EmuJni.onBack is called in both branches, so
        // each call flips the emulator state and the flag must be flipped with it.
        if (inputBlocked){

            // 如果参数发生变化，则重新加载参数设定
            if (MyApp.getDataStore().getInt("WarnLeve37", 32) == 64) {
                LogUtil.logDebug("ScaleAllButtons", "BaseActivity :: AESPREFKEY_EMU_CONFIG_UPDATE 64");
                final long edu1 = System.currentTimeMillis();
                loadControlSettings();
                LogUtil.logDebug(logTag2, "ScaleAllButtons 耗时统计1 SpendTime(ms)=" + (System.currentTimeMillis() - edu1));

                setControlButtonsVisibility(buttonsVisible ? View.VISIBLE : View.INVISIBLE);
                refreshTouchControlButtons();

                updateStickyButtons();

                // 应用更新
                applyControlUpdate();

                // 延迟刷新
                final EmuActivity activity = this;
                // The HUD refresh is delayed 600 ms so it runs after the control update above.
                messageHandler.postDelayed(activity::refreshHudOnResume, 600);

                // 统计数据
                LogUtil.logDebug(logTag2, "ScaleAllButtons 耗时统计2 SpendTime(ms)=" + (System.currentTimeMillis() - edu1));

                // 自动重置标识
                MyApp.getDataStore().putInt("WarnLeve37", 0);
            }

            hideSlotLabels();

            resumable = true;

            refreshOverlayVisibility();

            // The full view refresh runs only when both flags are set. It clears captureScreenshot
            // so it happens once.
            if (captureScreenshot  && controlsShown) {
                captureScreenshot = false;

                // 刷新所有视图
                refreshAllViews();

                setDigitButtonsVisibility(debugModeText.getVisibility());
            }

            // A pending restart resumes at once, skipping the coin and ad checks.
            if (emuRestartPending) {
                inputBlocked = false;

                EmuJni.onBack();

                // The recorder is told after the flag changes so it gets the new paused state.
                RecordController.getInstance().updatePaused(inputBlocked);
                return;
            }

            // GamePauseBack 要求显示广告
            if ((!AppConfig.isSpecialBuild() || !UserSession.isLicenseOk()) && (1 == RemoteConfigManager.getAdGamePauseBack())) {

                if (!UserSession.isPremium()) {

                    // Only when the platform id reaches the threshold is resume paid with coins
                    // instead of an ad. With too few coins the notifier shows the cost and the
                    // method returns, so inputBlocked stays true and the emulator stays paused.
                    if(getPlatformId() >= pauseBackConsumCoin && coinPromptEnabled) {

                        // 币数不够时提示
                        int coin_count = UserSession.getLocalCoin();
                        if (coin_count < pauseBackConsumCoin) {
                            coinNotifier.consumeCoin("-" + pauseBackConsumCoin, 6);
                            return;
                        }

                        addLocalCoin(-pauseBackConsumCoin);
                        inputBlocked = false;

                        EmuJni.onBack();

                        RecordController.getInstance().updatePaused(inputBlocked);
                        return;
                    }

                    //显示广告 - 恢复
                    if (null != adManager && adManager.isLoaded()) {
                        showPauseBack(4);
                        LogUtil.logError("onGamePauseBack", "showCoinDialog 4");
                        return;
                    }

                    // 广告未加载，记录后让用户继续
                    LogUtil.logInfo("onGamePauseBack", "需要显示广告，但是未加载成功4");
                }

                inputBlocked = false;

                EmuJni.onBack();

                RecordController.getInstance().updatePaused(inputBlocked);
                return;
            }

            inputBlocked = false;

            EmuJni.onBack();

            RecordController.getInstance().updatePaused(inputBlocked);
            return;
        }

        // Pause path: block input first, then pause the emulator and recorder, then show the save
        // slots.
        inputBlocked = true;

        EmuJni.onBack();

        RecordController.getInstance().updatePaused(inputBlocked);

        LogUtil.logError("xxx2", "SuspendResumeEmu: showSlots()");
        showSaveSlots();

        LogUtil.logError("xxx2", "SuspendResumeEmu: done()");
        hideHintLabels();
    }

    public DebugMenu debugMenu;
    public LinearLayout surfaceLayout;
    public TextView profileText;
    public TextView extraDebugInfoText;
    public TextView deviceText;
    public TextView interpreterWarnText;
    public TextView resolutionSwitchMsgText;
    public LoadingTextView splashLoadingText;
    public ImageView comboKey3Button;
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
    public TextView pauseBootupReadmeText;
    public ImageView logoImage;
    public int layoutWidth;
    public int touchControlsVisibility;
    public int layoutHeight;
    public int displayWidth;
    public int displayHeight;
    public int offsetX;
    public int offsetY;
    public int rotationMode;
    public CountdownIcon rotationHint;
    public TextView debugTryFixGhostText;
    public TextView debugResetDefaultText;
    public LinearLayout debugTouchControlsLayout;
    public LinearLayout debugTouchStickyLayout;
    public LinearLayout debugRotationLayout;
    public TextView debugFastestFramerateText;
    public TextView debugRotationNameText;
    public TextView debugBestCompatibleText;
    public TextView debugTryFixVerticalLineText;
    public TextView debugTryFixGhostAutoText;
    public TextView debugTryFixGhostForceText;
    public TextView debugTryFixVerticalLineForceText;
    public TextView debugTryFixVerticalLineAutoText;
    public View debugTryFixVerticalLineSwitch;
    public TextView debugGSDrawBatchAutoText;
    public TextView debugGSDrawBatchText;
    public TextView debugGSDrawBatch2Text;
    public View debugGSSkipDrawDisableSwitch;
    public TextView debugGSSkipDrawDisableText;
    public TextView debugGSSkipDrawValueText;
    public View debugGSSkipDrawSwitch;
    public TextView debugGSPassBatchAutoText;
    public TextView debugGSPassBatchText;
    public TextView debugGSPassBatchOnText;
    public TextView debugGSPassBatchOffText;
    public View debugGSPassBatchSwitch;
    public TextView debugSkipLTLText;
    public TextView debugSkipLTLOffText;
    public TextView debugSkipLTLOnText;
    public View debugSkipLTLSwitch;
    public TextView debugSkipDATAutoText;
    public TextView debugSkipDATText;
    public TextView debugSkipDATOnText;
    public View debugSkipDATSwitch;
    public TextView debugSkipDATOffText;
    public TextView debugEECycleRateAutoText;
    public View debugEECycleRateSwitch;
    public TextView debugVUCycleStealAutoText;
    public View debugVUCycleStealSwitch;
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
            initProduct();
            this.rootLayout = (RelativeLayout) findViewById(R.id.emu_root_layout);
            this.surfaceLayout = (LinearLayout) findViewById(R.id.surface_layout);
            // The surface view is added only on the first build. Android's addView throws
            // IllegalStateException if the view already has a parent, so it must not be added
            // again on rebuilds.
            this.surfaceLayout.addView(this.gameSurfaceView);
            this.logoImage = (ImageView) findViewById(R.id.LogoImage);
            this.logoText = (TextView) findViewById(R.id.LogoText);
            this.pauseBackgroundText = (TextView) findViewById(R.id.PauseBackground);
            this.pauseBootupReadmeText = (TextView) findViewById(R.id.PauseBootupReadme);
            // The same MessageTimer is stored in productHelper and passed to the coin manager, so
            // both report through one progress bar and text.
            MessageTimer progress = this.productHelper = new MessageTimer(this,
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
                activity.jitEE = true;
                activity.jitIOP = true;
                activity.jitVU = true;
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
                EmuHackConfig.applyDefaultHackConfigB(EmuBaseActivity.romSerialId);
                EmuActivity activity = EmuActivity.this;
                activity.jitEE = true;
                activity.jitIOP = true;
                activity.jitVU = true;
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
                boolean enabled = !activity.jitEE;
                activity.jitEE = enabled;
                activity.jitVU = enabled;
                activity.jitIOP = enabled;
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
                activity.jitIOP ^= true;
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
                activity.jitVU ^= true;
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
            LayoutUtils.ButtonParams snapshot = LayoutUtils.captureParams(view);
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

    public static boolean biosPathChanged = false;
    public RemoteCoinManager.RemoteCoinCallback displayCallback;
    public int frameCounter;
    public int eeCyclePreset;
    public int resolutionScale;
    public int lastTouchX;
    public int frameSkipSetting;
    public int cursorX;
    public int cursorY;
    public int clickCount;
    public int defaultPadIndex;
    public int playerOneControllerId;
    public int playerTwoPadIndex;
    public int playerTwoControllerId;

    public int currentSlot2 = 0;

    /**
     * The timer is cancelled on every call. The label and icon are reset only when shouldReset is
     * true; 8 is View.GONE.
     */
    public final void resetRecordButton(boolean shouldReset) {
        CountDownTimer timer = this.recordCountdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (shouldReset) {
            this.screenRecordButton.setText(R.string.screenrecord_share);
            this.screenRecordPlayIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each memory card to its backup location. A card whose source is missing is skipped. A
     * failure on card 1 is only printed, so card 2 is still attempted.
     */
    public void syncSaveFiles() {
        DamonFile source1 = new DamonFile(MyApp.getMemoryCard01Path());
        DamonFile source2 = new DamonFile(MyApp.getMemoryCard02Path());
        DamonFile backup1 = new DamonFile(MyApp.getMemoryCard01Full());
        DamonFile backup2 = new DamonFile(MyApp.getMemoryCard02Full());
        // An existing backup is renamed first, and the handle is rebuilt so the copy targets the
        // original backup path.
        if (source1.exists()) {
            if (backup1.exists()) {
                renameBackupFile(backup1);
                backup1 = new DamonFile(MyApp.getMemoryCard01Full());
            }
            try {
                // Legacy storage access copies through File. Otherwise a content-URI copy is used
                // above API 28. At API 28 or below without legacy access, nothing is copied.
                if (AppUtils2.hasExternalStorageLegacyAccess()) {
                    AppUtils2.copyFile(source1.file, backup1.file, 4096);
                } else if (Build.VERSION.SDK_INT > 28) {
                    ((MyApp) MyApp.getContext()).getDamonFileFactory().copyContentUri(source1.path, backup1.path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (source2.exists()) {
            if (backup2.exists()) {
                renameBackupFile(backup2);
                backup2 = new DamonFile(MyApp.getMemoryCard02Full());
            }
            try {
                if (AppUtils2.hasExternalStorageLegacyAccess()) {
                    AppUtils2.copyFile(source2.file, backup2.file, 4096);
                } else if (Build.VERSION.SDK_INT > 28) {
                    ((MyApp) MyApp.getContext()).getDamonFileFactory().copyContentUri(source2.path, backup2.path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Writes a 4-byte little-endian length followed by the string's chars.
    public final void writeLengthPrefixedString(char[] buffer, int offset, String src) {
        // The length prefix is four chars, low byte first, each holding 0 to 255. For example, a
        // 5-char string writes 5, 0, 0, 0 and then the chars from offset+4. The buffer needs
        // offset+4+length slots, and a null src throws before anything is written.
        char[] chars = src.toCharArray();
        LogUtil.logError("xxx","length=" + chars.length + ", src=" + src);
        int len = chars.length;
        buffer[offset] = (char) (len & 255);
        buffer[offset + 1] = (char) ((len >> 8) & 255);
        buffer[offset + 2] = (char) ((len >> 16) & 255);
        buffer[offset + 3] = (char) ((len >> 24) & 255);
        System.arraycopy(chars, 0, buffer, offset + 4, chars.length);
    }

    /**
     * Built lazily once and cached, so every caller gets the same callback instance.
     */
    public RemoteCoinManager.RemoteCoinCallback getRemoteCoinListener() {
        if (this.displayCallback == null) {
            this.displayCallback = new RemoteCoinManager.RemoteCoinCallback() {
                @Override
                public void onRemoteCoinAddSuccess(int type, String coinStr) {
                    LogUtil.logError("xxx7", "onRemoteCoinAddSuccess: type=" + type + ", amount=" + coinStr);
                    Ps2Tracker.saveKeyValue(EmuActivity.getNetContext(EmuActivity.this), "RemoteCoin", "success");
                    // A non-numeric coinStr throws NumberFormatException before any type handling
                    // runs. A negative amount is reported as its magnitude, so "-5" is reported as
                    // "5".
                    int amount = Integer.parseInt(coinStr);
                    if (amount >= 0) {
                        Ps2Tracker.reportPair(EmuActivity.this, coinStr, "1");
                    } else {
                        Ps2Tracker.reportWithExtra(EmuActivity.this, "coin", "1", String.valueOf(Integer.parseInt(coinStr) * -1));
                    }
                    // Type 6 disables touch and calls onBack. Type 8 does nothing further. Type 9
                    // returns before ad loading. All other types reload the ad when shouldShowAd
                    // is false, and types 2 and 3 then do extra work.
                    if (type == 6) {
                        EmuActivity.setTouchEnabled(EmuActivity.this, false);
                        EmuJni.onBack();
                        RecordController.getInstance().updatePaused(EmuActivity.isPaused(EmuActivity.this));
                    } else if (type != 8) {
                        if (type == 9) {
                            LogUtil.logInfo("添加存档 扣币", "添加存档 扣币");
                            return;
                        }
                        if (!EmuActivity.this.shouldShowAd()) {
                            AdBox adBox = EmuActivity.this.adManager;
                            if (adBox != null) {
                                adBox.load();
                            }
                        }
                        if (type == 2) {
                            EmuActivity emuActivity = EmuActivity.this;
                            EmuActivity.updateResetState(emuActivity, EmuActivity.getCurrentSlot(emuActivity));
                        } else if (type == 3) {
                            EmuActivity.syncCloud(EmuActivity.this);
                            EmuActivity.resetOverlay(EmuActivity.this);
                        }
                    }
                }

                @Override
                public void onRemoteCoinErrorDialogShow(int type) {
                    LogUtil.logError("xxx7", "onRemoteCoinErrorDialogShow: type=" + type);
                    Ps2Tracker.saveKeyValue(EmuActivity.getViewContext(EmuActivity.this), "RemoteCoin", "fail");
                    // Only type 3 acts here, and only while the emulator is not paused.
                    if (type == 3 && !EmuActivity.isPaused(EmuActivity.this)) {
                        EmuActivity.setTouchEnabled(EmuActivity.this, true);
                        EmuJni.onBack();
                        RecordController.getInstance().updatePaused(EmuActivity.isPaused(EmuActivity.this));
                    }
                }

                @Override
                public void onRemoteCoinErrorDialogClick(int type) {
                    LogUtil.logError("xxx7", "onRemoteCoinErrorDialogClick: type=" + type);
                    // The coin prompt is disabled while the click is handled and re-enabled at the
                    // end. An exception in a branch leaves it disabled.
                    EmuActivity.this.coinPromptEnabled = false;
                    if (type == 2) {
                        // Only a positive value is credited as local coins.
                        int leftRetryCount = UserSession.getErrorLevel(4);
                        if (leftRetryCount > 0) {
                            EmuActivity.this.addLocalCoin(leftRetryCount);
                        }
                        EmuActivity emuActivity = EmuActivity.this;
                        EmuActivity.setOverlayAlpha(emuActivity, EmuActivity.getCurrentSlot(emuActivity));
                    } else if (type == 3) {
                        EmuActivity.hideMessage(EmuActivity.this);
                        if (EmuActivity.isPaused(EmuActivity.this)) {
                            EmuActivity.setTouchEnabled(EmuActivity.this, false);
                            EmuJni.onBack();
                            RecordController.getInstance().updatePaused(EmuActivity.isPaused(EmuActivity.this));
                        }
                    } else if (type == 6) {
                        EmuActivity.this.toggleSuspendResume();
                    } else if (type == 8) {
                        EmuActivity.hideOverlay(EmuActivity.this);
                    }
                    EmuActivity.this.coinPromptEnabled = true;
                }
            };
        }
        return this.displayCallback;
    }

    public final void loadStateFromIntent() {
        Intent intent = getIntent();
        // delete_state defaults to true when the extra is absent.
        boolean shouldLoadState = intent.getBooleanExtra("load_state", false);
        boolean shouldDeleteState = intent.getBooleanExtra("delete_state", true);
        if (shouldLoadState) {
            // The flag is cleared before loading, so a later call on the same intent does not load
            // again.
            intent.putExtra("load_state", false);
            // A slot of -1 means no slot was given, and nothing is loaded.
            int slot = intent.getIntExtra("load_slot", -1);
            if (slot != -1) {
                debugEnabled = true;
                productHelper.show(getString(R.string.debug_dialog_is_loading), true, null);
                // The load waits 5500 ms behind the loading dialog.
                messageHandler.postDelayed(() -> loadSlot(slot, shouldDeleteState), 5500);
            }
        }
    }

    /**
     * The slot saved here is written into load_state and load_slot, so loadStateFromIntent reads
     * back the same slot. The save is delayed 300 ms after the restarting dialog appears.
     */
    public void restartEmulator() {
        debugEnabled = true;
        setMenuState(4);
        emuRestartPending = true;
        productHelper.show(getString(R.string.debug_dialog_restarting_emu), true, null);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int loadSlot = EmuBaseActivity.secondaryRequestCode;
                EmuActivity.this.getIntent().putExtra("load_state", true);
                EmuActivity.this.getIntent().putExtra("load_slot", loadSlot);
                EmuJni.onSave(loadSlot);
                EmuActivity.showHint(EmuActivity.this);
            }
        }, 300);
    }

    public void showSaveMemoryCardDialog() {
        // Licensed or full-access users skip the dialog and finish straight away.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            finishLevel(false);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_save);
        builder.setTitle(getString(R.string.SaveMemoryCard_title, new Object[]{MyApp.sessionInfo.getName()}));
        builder.setMessage(getString(R.string.SaveMemoryCard_content, new Object[]{MyApp.sessionInfo.getName()}));
        builder.setPositiveButton(R.string.SaveMemoryCard_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EmuActivity.this.showAdDialog(1);
            }
        });
        builder.setNegativeButton(R.string.SaveMemoryCard_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining only clears the busy state; nothing is saved.
                EmuActivity.setBusy(EmuActivity.this, false);
            }
        });
        builder.show();
    }

    public final void applyLaunchSettings(Intent intent) {
        String biosPath = intent.getStringExtra("biosPath");
        String pref9Path = MyApp.getPref9Path();
        // "EnterBIOS" means boot the BIOS alone, so the BIOS path becomes the ROM path. The flag
        // is static, so it stays set for later instances.
        if (EmuBaseActivity.romPath.equals("EnterBIOS")) {
            EmuBaseActivity.romPath = biosPath;
            biosPathChanged = true;
        }
        int resetCounterCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 1);
        // This line must come after the "EnterBIOS" swap above. A BIOS-only boot then yields 1
        // here.
        int biosLoadFileCfg = EmuBaseActivity.romPath.equals(biosPath) ? 1 : 0;
        int eeLogCfg = AppUtils2.getPrefBoolean("enableEE", true) ? 1 : 0;
        int iopLogCfg = AppUtils2.getPrefBoolean("enableIOP", true) ? 1 : 0;
        int vu0LogCfg = AppUtils2.getPrefBoolean("enableVU", true) ? 1 : 0;
        int gifLogPathCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 19);
        int vifLogCfg = AppUtils2.getPrefBoolean("enableVIF", true) ? 1 : 0;
        this.eeCyclePreset = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 3);
        this.iopCyclePreset = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 4);
        this.lastTouchX = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 5);
        this.lastCoinCount = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 6);
        this.cursorX = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 7);
        this.frameSkipSetting = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 8);
        int frameSkipToleranceCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 9);
        // A stored value that is not an integer throws NumberFormatException here and aborts the
        // launch.
        this.twoPlayersMode = Integer.parseInt(AppUtils2.getPrefString("TwoPlayersMode", "0"));
        int fastYUV2RGBCfg = AppUtils2.getPrefBoolean("fastYUV2RGB", true) ? 1 : 0;
        int syncOptCfg = EmuHackConfig.getAudioSyncMode(EmuBaseActivity.romSerialId);
        int disableAudioEffectCfg = AppUtils2.getPrefBoolean("AudioDisableEffect", true) ? 1 : 0;
        int muteAudioCfg = AppUtils2.getPrefBoolean("AudioMute", false) ? 1 : 0;
        this.frameCounter = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 30);
        resolutionScale = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 2);
        int enableMyQueueCfg = AppUtils2.getPrefBoolean("UseMyQueue", true) ? 1 : 0;
        int mtvuSizeCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 15);
        int grabEchoCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 16);
        int forceSkipWaitCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 17);
        int psXReplaceCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 18);
        this.cursorY = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 11);
        int cursorYFixCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 12);
        this.clickCount = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 13);
        this.gsAntialiasSetting = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 14);
        int gsPaletteCfg = EmuHackConfig.getGSPaletteHack(EmuBaseActivity.romSerialId);
        int softwareRendererHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 21);
        int gsExtraPrecCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 23);
        int fmvType1HackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 25);
        int provokingVertexHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 26);
        int mtvuOpt0Cfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 27);
        int mtvuOpt1Cfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 28);
        int mtvuOpt2Cfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 29);
        int gsHdrHackCfg = EmuHackConfig.getGSUseHDR(EmuBaseActivity.romSerialId);
        int gsCpuSpritesHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 31);
        int forcepostedfbplCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 32);
        int forceupscaledmsalignmentCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 33);
        int forcebakeryHackCfg = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 34);
        // With notifyInputDevices set, mode 0 switches to mode 3 when two or more devices are
        // present. Without it, the saved mode is ignored and forced to 0.
        if (notifyInputDevices) {
            if (this.twoPlayersMode == 0 && inputDeviceCount >= 2) {
                this.twoPlayersMode = 3;
                AppUtils2.showToastText(getString(R.string.autoEnableTwoPlayersMode));
            }
        } else {
            this.twoPlayersMode = 0;
        }
        AppUtils2.getPrefInt("GlEsVersion", 0);
        if (this.twoPlayersMode == 1 && inputDeviceCount >= 1) {
            this.controllerPort = 0;
            this.defaultPadIndex = 1;
            this.playerTwoPadIndex = 1;
        } else if (this.twoPlayersMode == 2 && inputDeviceCount >= 1) {
            this.controllerPort = 1;
            this.defaultPadIndex = 0;
            this.playerTwoPadIndex = 0;
        } else if (this.twoPlayersMode != 3 || inputDeviceCount < 2) {
            this.controllerPort = 0;
            this.defaultPadIndex = 0;
            this.playerTwoPadIndex = 0;
        } else {
            this.controllerPort = 0;
            this.defaultPadIndex = 0;
            this.playerTwoPadIndex = 1;
            this.playerOneControllerId = ((Integer) inputDeviceIds.get(0)).intValue();
            this.playerTwoControllerId = ((Integer) inputDeviceIds.get(1)).intValue();
        }
        MyCrash.reset();
        MyCrash.biosPath = biosPath;
        MyCrash.romPath = EmuBaseActivity.romPath;
        String title = intent.getStringExtra("titleEN");
        String titleJP = intent.getStringExtra("titleJP");
        String titleCN = intent.getStringExtra("titleCN");
        int versionCode = ObfuscatedPrefs.readObfuscatedInt(intent.getStringExtra("drv"));
        LogUtil.logError("xxx8","dataRetireVersionCode=" + versionCode);
        sendMetaToEmulator(title, titleJP, titleCN, EmuBaseActivity.romSerialId, versionCode);
        // Failures in the play-count record are swallowed, so they never stop the launch.
        try {
            PlayRecord record = PlayRecordStore.getInstance(this.context).findBySerial(EmuBaseActivity.romSerialId);
            if (record != null) {
                record.playCount = record.playCount + 1;
                PlayRecordStore.getInstance(this.context).update(record);
            } else {
                // Paths starting with "damon_" are recorded as "PlayDrive" and all others as
                // "LocalStorage". The record starts at play count 1.
                PlayRecord playRecord = new PlayRecord(EmuBaseActivity.romSerialId, DamonFileFactory.getFileSize(EmuBaseActivity.romPath), getGameTitle(), EmuBaseActivity.romPath.startsWith("damon_") ? "PlayDrive" : "LocalStorage", DamonFileFactory.getFileName(biosPath), 1, new Date(), "" + UserSession.getId2());
                PlayRecordStore.getInstance(this.context).insert(playRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Launch configuration for the native emulator, encrypted before it is handed over.
        char[] configChars = new char[2816];
        // Fixed-layout launch buffer of 2816 chars, which is eleven 256-char blocks. Block 0 holds
        // single-value settings at fixed indexes, one value per char. Blocks 1 to 10 each hold one
        // length-prefixed string at offsets 256 to 2560. Indexes must stay as they are, because
        // the receiving side reads by position; unset slots stay 0.
        configChars[0] =  (char) Build.VERSION.SDK_INT;
        configChars[11] = (char) resetCounterCfg;
        configChars[12] = (char) biosLoadFileCfg;
        configChars[22] = (char) eeLogCfg;
        configChars[33] = (char) iopLogCfg;
        configChars[44] = (char) vu0LogCfg;
        configChars[55] = (char) gifLogPathCfg;
        configChars[56] = (char) vifLogCfg;
        configChars[57] = (char) this.eeCyclePreset;
        configChars[58] = (char) this.iopCyclePreset;
        configChars[59] = (char) this.lastTouchX;
        configChars[60] = (char) this.lastCoinCount;
        configChars[61] = (char) this.cursorX;
        configChars[62] = (char) this.frameSkipSetting;
        configChars[63] = (char) frameSkipToleranceCfg;
        configChars[64] = 0;
        configChars[77] = (char) fastYUV2RGBCfg;
        configChars[78] = 0;
        configChars[88] = (char) syncOptCfg;
        configChars[99] = (char) disableAudioEffectCfg;
        configChars[111] = (char) muteAudioCfg;
        configChars[132] = (char) this.frameCounter;
        configChars[133] = (char) resolutionScale;
        configChars[134] = (char) gsCpuSpritesHackCfg;
        configChars[135] = (char) forcepostedfbplCfg;
        configChars[136] = (char) forceupscaledmsalignmentCfg;
        configChars[144] = (char) enableMyQueueCfg;
        configChars[145] = 0;
        configChars[147] = (char) mtvuSizeCfg;
        configChars[148] = (char) grabEchoCfg;
        configChars[155] = (char) forceSkipWaitCfg;
        configChars[166] = (char) psXReplaceCfg;
        configChars[167] = (char) this.cursorY;
        configChars[168] = (char) cursorYFixCfg;
        configChars[169] = (char) this.clickCount;
        configChars[170] = (char) this.gsAntialiasSetting;
        configChars[171] = (char) gsPaletteCfg;
        boolean val175 = AppUtils2.getPrefBoolean("ShowDevInfo", false);
        this.devInfoVisible = val175;
        if (connectedFlag) {
            // The data-store flag can only turn the info overlay on, never off.
            this.devInfoVisible = val175 | MyApp.getDataStore().getBoolean("InfoLevel0", false);
        }
        configChars[175] = (char) (this.devInfoVisible ? 1 : 0);
        AppUtils2.getPrefBoolean("ShowDevExtraInfo", false);
        this.devExtraInfoVisible = false;//任何情况都隐藏
        configChars[177] = (char) ((UserSession.isLicenseOk() || UserSession.isFullAccess()) ? 1 : 0);
        // The two licence flags differ only in their second check, full access versus licensed.
        configChars[188] = (char) ((UserSession.isLicenseOk() || UserSession.isLicensed()) ? 1 : 0);
        // The int is split into four chars, low byte first, matching writeLengthPrefixedString.
        // For example, 258 becomes 2, 1, 0, 0 at indexes 200 to 203.
        configChars[200] = (char) (versionCode & 255);
        configChars[201] = (char) ((versionCode >> 8) & 255);
        configChars[202] = (char) ((versionCode >> 16) & 255);
        configChars[203] = (char) ((versionCode >> 24) & 255);
        configChars[210] = 12;
        configChars[211] = 1;
        configChars[212] = 0;
        configChars[213] = 0;
        // Paths recognised by GameDbModel.isDamonCache get 128 here; every other path gets 2.
        int maxReadUnit = GameDbModel.isDamonCache(EmuBaseActivity.romPath) ? 128 : 2;
        LogUtil.logError("xxx8","romPath=" + EmuBaseActivity.romPath);
        LogUtil.logError("xxx8","MaxReadUnit=" + maxReadUnit);
        configChars[214] = (char) maxReadUnit;
        configChars[215] = (char) softwareRendererHackCfg;
        configChars[216] = (char) gsExtraPrecCfg;
        configChars[217] = (char) fmvType1HackCfg;
        // Two-char split: the low 8 bits, then the rest shifted down 8. The second char is not
        // masked, and the char cast keeps only 16 bits. For example, 300 becomes 44 at index 218
        // and 1 at index 219.
        configChars[218] = (char) (provokingVertexHackCfg & 0xFF);
        configChars[219] = (char) (provokingVertexHackCfg >> 8);
        configChars[220] = (char) (mtvuOpt0Cfg & 0xFF);
        configChars[221] = (char) (mtvuOpt0Cfg >> 8);
        configChars[222] = (char) mtvuOpt1Cfg;
        configChars[223] = (char) mtvuOpt2Cfg;
        configChars[224] = (char) gsHdrHackCfg;
        configChars[225] = (char) forcebakeryHackCfg;


        // At least two entries are required; both are logged and written below.
        String[] strings = DegradeChecker.getMarkPaths();
        LogUtil.logError("xxx8","EmuRunTimeFilePath[0]=" + strings[0]);
        LogUtil.logError("xxx8","EmuRunTimeFilePath[1]=" + strings[1]);
        // Each string block leaves 252 chars after its 4-char length, so a longer path runs into
        // the next block. At offset 2560 there are only 252 chars before the end of the array, so
        // a longer string makes arraycopy throw.
        writeLengthPrefixedString(configChars, 256, MyApp.getAppDataDir());
        writeLengthPrefixedString(configChars, 512, MyApp.getDamonPs2Dir());
        writeLengthPrefixedString(configChars, 768, pref9Path);
        writeLengthPrefixedString(configChars, 1024, "SECRET_KEY_PLACEHOLDER");
        writeLengthPrefixedString(configChars, 1280, getPackageName());
        writeLengthPrefixedString(configChars, 1536, AppUtils2.getSignatureHash());
        writeLengthPrefixedString(configChars, 1792, strings[0]);
        writeLengthPrefixedString(configChars, 2048, strings[1]);
        writeLengthPrefixedString(configChars, 2304, MyApp.getPrecPath());
        writeLengthPrefixedString(configChars, 2560, MyApp.getPrewPath());
        String deviceInfo = AppUtils2.buildExtendedInfo(this);
        LogUtil.logDebug("lark", deviceInfo);
        PrefReader.init(this,deviceInfo);
        // Encryption runs over the finished buffer, so every field must be written above this
        // line. A later write to configChars would not reach the native call.
        long[] keys = RsaUtils.encrypt(new RsaUtils.RsaKey(2278809607L, 1294521873L), configChars);
        EmuJni.a(biosPath, EmuBaseActivity.romPath, keys, AppConfig.getRegion(), "release");
    }

    public View contentView;
    public Rect keyBounds32;
    public Rect keyBounds23;
    public SurfaceView gameSurfaceView;
    public int currentSlot;
    public int currentRotation;
    public int returnRotation;
    public View emuContentView;
    public View footerView;
    public View debugPanel;
    public TextView cheatText;
    public TextView cheatLabel;
    public TextView bootText;
    public View coinPanel;
    public TextView adTimerLabel;
    public View adPanel;
    public TextView brightnessLabel;
    public boolean optionVisibleA = false;
    public boolean optionVisibleB = false;
    public boolean optionVisibleC = false;
    public boolean optionVisibleD = false;
    public int slotOffset = 0;
    public boolean memoryCardCopied = false;
    public boolean screenRotationActive = false;
    public boolean jitIOP = true;
    public int coinCost = 0;

    public final void finishLevel(boolean finishLevel) {
        if (!finishLevel) {
            LogUtil.logError("xxx", "onFinishLevel: " + MyCrash.currentGame);
            Ps2Tracker.trackGameIfListed(this, MyCrash.currentGame);
            handleFinishLevel();
        }
        // The gamepad dialog is dismissed before finish() so that no window stays attached to a
        // finishing activity. The 400 ms delay applies whether or not tracking ran.
        messageHandler.postDelayed(() -> {
            if (getGamepadController(EmuActivity.this) != null && getGamepadController(EmuActivity.this).isDialogShowing()) {
                getGamepadController(EmuActivity.this).dismissDialog();
            }
            finish();
        }, 400);
    }

    public final ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Returns null when the service is unavailable, and callers must handle that.
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi;
    }

    public final void renameBackupFile(DamonFile backupFile) {
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is. The new name
        // is the old name plus ".backup_yyyyMMdd_HHmmss", kept in the same folder.
        DamonFile coinBackup = new DamonFile(backupFile.getParentPath() + MyApp.pathSeparator + backupFile.getName() + ".backup_" + new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        try {
            // Content URIs are renamed through the file factory and plain paths through the
            // filesystem. A failure is only logged, and the original file stays in place.
            if (DamonFileFactory.isContentUri(backupFile.path)) {
                ((MyApp) MyApp.getInstance()).getDamonFileFactory().contentUriRenameFileTo(backupFile.path,
                        coinBackup.path);
            } else {
                AppUtils2.renameFile(backupFile.file, coinBackup.file);
            }
            LogUtil.logError(logTag2, String.format("rename %s to %s: success", backupFile.getPath(),
                    coinBackup.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logInfo(logTag2, String.format("rename %s to %s: error", backupFile.getPath(),
                    coinBackup.getPath()));
        }
    }

    /**
     * 消耗金币临时旋转螢幕，5秒後重置標記
     */
    public final void requestScreenRotation() {
        // Raised here and never cleared in this method, so further calls to requestPauseWithAd are
        // blocked while it stays set. The delayed task only turns turbo off.
        screenRotationActive = true;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                setTurbo(EmuActivity.this, false);
            }
        };
        messageHandler.postDelayed(r, 5000);
        rotationHint.show(true);
        AppUtils.showToastText(getString(R.string.RotationNeedCoin) + " 1");
        Ps2Tracker.saveKeyValue(context, "ScreenRotation", "ScreenRotation_success");
    }

    /**
     * 解析配置值，返回槽位位掩码。
     */
    public final int parseSlotBitmask(String key) {
        String[] values = EmuHackConfig.getStringSetValues(EmuBaseActivity.romSerialId, key);
        // An empty set gives mask 0, meaning no slot bits.
        if (values.length == 0) {
            return 0;
        }
        int bitmask = 0;
        for (String v : values) {
            // Throws NumberFormatException on a non-numeric entry. A negative slot is ignored, and
            // Java masks the shift distance to its low 5 bits, so slot 32 sets bit 0.
            int slot = Integer.parseInt(v);
            if (slot >= 0) {
                bitmask |= (1 << slot);
            }
        }
        return bitmask;
    }

    // 返回触点命中的两个按键码，未命中为 -1
    public final int[] hitTestRegion(int x, int y) {
        int button_code = -1;
        int button_code2 = -1;

        if (keyBounds12.contains(x, y)) {
            button_code = 12;
        }
        if (keyBounds13.contains(x, y)) {
            button_code = 13;
        }
        if (keyBounds14.contains(x, y)) {
            button_code = 14;
        }
        if (keyBounds15.contains(x, y)) {
            button_code = 15;
        }
        // Last match wins because each later rectangle overwrites button_code, so where rectangles
        // overlap the one tested later decides, and reordering these checks changes which key a
        // touch produces.
        if (keyBounds32.contains(x, y)) {
            // recordIconResIds holds four thresholds here: [0] top y, [1] bottom y, [2] left x,
            // [3] right x. A touch in the middle band on an axis leaves that code at -1.
            if (y < dpadThresholds[0]) {
                button_code = 8;
            } else if (y > dpadThresholds[1]) {
                button_code = 9;
            }

            // Only this region sets the second code, so a diagonal touch can return both a
            // vertical code (8 or 9) and a horizontal code (10 or 11).
            if (x < dpadThresholds[2]) {
                button_code2 = 10;
            } else if (x > dpadThresholds[3]) {
                button_code2 = 11;
            }
        }

        if (keyBounds18.contains(x, y)) {
            button_code = 18;
        }
        if (keyBounds19.contains(x, y)) {
            button_code = 19;
        }
        if (keyBounds20.contains(x, y)) {
            button_code = 20;
        }
        if (keyBounds21.contains(x, y)) {
            button_code = 21;
        }
        if (keyBounds22.contains(x, y)) {
            button_code = 22;
        }
        if (keyBounds23.contains(x, y)) {
            button_code = 23;
        }
        if (keyBounds16.contains(x, y)) {
            button_code = 16;
        }
        if (keyBounds17.contains(x, y)) {
            button_code = 17;
        }

        // These regions are tested last, so when licensed and visible they take priority over any
        // overlapping region above.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            if (optionVisibleA) {
                if (keyBounds24.contains(x, y)) {
                    button_code = 24;
                }
            }
            if (optionVisibleB) {
                if (keyBounds25.contains(x, y)) {
                    button_code = 25;
                }
            }
            if (optionVisibleC) {
                if (keyBounds26.contains(x, y)) {
                    button_code = 26;
                }
            }

            if (optionVisibleD) {
                if (keyBounds27.contains(x, y)) {
                    button_code = 27;
                }
            }
        }


        return new int[]{button_code, button_code2};
    }

    public final int getDisplayRotation() {
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    public String getGameTitle() {
        String title = getIntent().getStringExtra("titleEN");
        // CN and JP regions use their own title extras, and every other region keeps the English
        // one.
        if (AppUtils.getRegionCode(this).equals("CN")) {
            title = getIntent().getStringExtra("titleCN");
        } else if (AppUtils.getRegionCode(this).equals("JP")) {
            title = getIntent().getStringExtra("titleJP");
        }
        title = AppUtils.stripIllegalChars(title);
        // Titles over 30 characters are cut to 27 plus "...": a 35-character title becomes exactly
        // 30.
        return title.length() > 30 ? title.substring(0, 27) + "..." : title;
    }

    public String saveScreenshot() {//返回的是screenshot存储路径
        if (gameSurfaceView != null && !gameSurfaceView.getHolder().getSurface().isValid()) {
            return "";
        }
        // The returned path is handed back before the asynchronous copy finishes, so the file may
        // not exist yet when the caller reads it.
        String filePath = RecordController.buildOutputPath(".jpg", getGameTitle());
        File f = new File(filePath);
        // Removes any older file so a failed copy does not leave a stale image at the returned
        // path.
        if (f.exists()) {
            f.delete();
        }
        try {
            final long t00 = System.currentTimeMillis();
            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888. For example, 1920x1080 takes
            // about 4 MB.
            Bitmap bitmap = Bitmap.createBitmap(gameSurfaceView.getWidth(), gameSurfaceView.getHeight(),
                    Bitmap.Config.RGB_565);
            // Each shot starts its own thread; the callback quits it, so one thread lives per
            // pending copy.
            HandlerThread thread = new HandlerThread("PixelCopier");
            thread.start();
            PixelCopy.request(gameSurfaceView, bitmap, i -> {
                if (i == PixelCopy.SUCCESS) {
                    LogUtil.logDebug("startScreenShot", "PixelCopy.request Spend time " + (System.currentTimeMillis() - t00) + " ms");
                    AppUtils.saveBitmapJpeg(filePath, bitmap, 100);
                    LogUtil.logDebug("startScreenShot", "Save to " + filePath);
                    LogUtil.logDebug("startScreenShot", "All action with save Spend time " + (System.currentTimeMillis() - t00) + " ms");
                } else {
                    LogUtil.logInfo("startScreenShot", "Failed to ScreenShot ");
                }
                thread.quitSafely();
            }, new Handler(thread.getLooper()));
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public final String getMemoryInfoText() {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        if (memoryInfo == null) {
            return "";
        }
        // Byte counts become whole MB by integer division: 4294967296 bytes shows as 4096MB.
        return String.format("\n\nMemory total=%dMB, available=%dMB, threshold=%dMB, lowMemory=%d\n",
                memoryInfo.totalMem / 1024 / 1024, memoryInfo.availMem / 1024 / 1024,
                memoryInfo.threshold / 1024 / 1024, memoryInfo.lowMemory ? 1 : 0);
    }

    public LayoutUtils.ButtonParams createPixelCopyTarget() {
        return LayoutUtils.captureParams(gameSurfaceView);
    }

    public final boolean isMenuButtonCode(int button_code) {
        // True for the codes from the first four regions (12-15) and the directional regions
        // (18-21).
        return 12 == button_code || 14 == button_code ||
                13 == button_code || 15 == button_code ||
                18 == button_code || 20 == button_code ||
                19 == button_code || 21 == button_code;
    }

    public final void hideHintLabels() {
        // The first hint is hidden only while the on-screen touch controls are on.
        if (onScreenTouchControls) {
            drsOptionA(View.INVISIBLE);
        }
        profileText.setVisibility(View.INVISIBLE);
        interpreterWarnText.setVisibility(View.INVISIBLE);
        fpsText.setVisibility(View.INVISIBLE);
    }

    public final void checkMemoryCardCopy() {
        if (!UserSession.isLicenseOk()) {
            boolean premium = UserSession.isFullAccess();
            // Runs at most once, because hasRequestedUnlock stays set afterwards. The emulator is
            // toggled and toggled back after 1500 ms only while input is blocked.
            if (!hasRequestedUnlock && premium) {
                hasRequestedUnlock = premium;
                memoryCardCopied = true;
                if (inputBlocked) {
                    LogUtil.logError("yyy7", "hackToCopyDefaultMemoryCardToSdcard");
                    productHelper.show(getString(R.string.ApplyNewSetting), false, null);
                    toggleSuspendResume();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            toggleSuspendResume();
                            productHelper.dismiss();
                        }
                    };
                    messageHandler.postDelayed(r, 1500);
                }
            }
        }
    }

    public final void hideSlotLabels() {
        pauseBackgroundText.setVisibility(View.INVISIBLE);
        pauseBootupReadmeText.setVisibility(View.INVISIBLE);
    }

    public final void refreshHudOnCreate() {
        refreshHud();
    }

    public final void refreshHudOnResume() {
        refreshHud();
    }

    public final void onBackClick(View v) {
        captureSurfaceFrame(false);
    }

    public final void onMenuClick(View v) {
        showSettingsDialog();
    }

    public final void onToggleOverlayClick(View v) {
        controlsHidden = !controlsHidden;
        screenCutButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        // The tag must be a Boolean, because unboxing a missing tag throws.
        if ((boolean) screenRecordButton.getTag()) {
            screenRecordButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        }
        cheatButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        refreshAllViews();
    }


    public final void onOrientationClick(View v) {
        // Cycles 0 → 2 → 1 → 0, and the choice is stored per ROM serial.
        orientationIndex = orientationIndex == 0 ? 2 : (orientationIndex - 1);
        if (orientationIndex == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (orientationIndex == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        updateSelectionButtons();
        EmuHackConfig.setRotationLock(EmuBaseActivity.romSerialId, orientationIndex);
    }

    public final void onSaveStateClick(View v) {
        toggleSuspendResume();
    }

    public final void loadSlot(int index, boolean sendBroadcast) {
        EmuJni.onLoad(index);
        if (sendBroadcast) {
            onDeleteSlot(index);
        }
    }

    public final void checkPrivilegeUpdate() {
        String cur = AppUtils.buildBasicInfo(context);
        LogUtil.logWarning("userPrivilegeValue", "onResume::getUserData \nlast___ value:" + userPrivilege + "\ncurrent value:" + cur);
        // The setting is applied and the emulator restarted only when the info string has changed,
        // for example after a login or a purchase.
        if (!userPrivilege.equals(cur)) {
            userPrivilege = cur;
            LogUtil.logWarning("userPrivilegeValue", "updateEmuPrivilegeAfterLoginOrPurchaseSuccess");
            applySettingAndRestart();
        }
    }

    public final void resumeWithAdCheck() {
        // Local coins are spent first. Otherwise a consume request is sent and the emulator
        // resumes at once, without waiting for the reply. The ad path does not resume here.
        if (getPlatformId() >= coinCount && coinPromptEnabled) {
            if (UserSession.getLocalCoin() >= coinCount) {
                addLocalCoin(-coinCount);
                EmuJni.onResume();
                RecordController.getInstance().resumeRecording();
                return;
            }
            coinNotifier.consumeCoin("-" + coinCount, 8);
            EmuJni.onResume();
            RecordController.getInstance().resumeRecording();
        } else if (adManager != null && adManager.isLoaded()) {
            adManager.tryShowAd("onResumeAd");
            LogUtil.logError("onResumeAd", "showCoinDialog 4");
        } else {
            LogUtil.logInfo("onResumeAd", "需要显示广告，但是未加载成功4");
            EmuJni.onResume();
            RecordController.getInstance().resumeRecording();
        }
    }

    public void loadStateByCoin(int slotCoinValue) {
        if (!UserSession.isLicenseOk()) {
            loadStateWithCoins(slotCoinValue);
        } else {
            loadStateImmediate(slotCoinValue);
        }
    }

    public final void onScreenshotCopied(boolean isGif, Bitmap bitmap, long t00, HandlerThread thread, int i) {

        if (i == PixelCopy.SUCCESS) {
            if (isGif) {
                try {
                    RecordController.getInstance().enqueueBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.logDebug("startScreenShot", "PixelCopy.request Spend time " + (System.currentTimeMillis() - t00) + " ms");
                String filePath = RecordController.buildOutputPath(".jpg", getGameTitle());
                AppUtils.saveBitmapJpeg(filePath, bitmap, 100);
                // SDK above 28 means Android 10 or later, where the file is copied through
                // MediaStore. Older releases insert the bitmap and run a media scan.
                if (Build.VERSION.SDK_INT > 28) {//Android 10 及以上使用 MediaStore
                    AppUtils.copyToDcim(context, filePath, new File(filePath).getName());
                } else {
                    try {
                        String[] fileNames;
                        DamonFile damonFile = new DamonFile(filePath);
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                                damonFile.getName(), null);
                        fileNames = new String[]{damonFile.getPath()};
                        MediaScannerConnection.scanFile(context, fileNames, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.logDebug("startScreenShot", "Save to " + filePath);
                LogUtil.logDebug("startScreenShot", "All action with save Spend time " + (System.currentTimeMillis() - t00) + " ms");
                // Request code 153 identifies the result coming back from the media viewer.
                ActivityCompat.startActivityForResult(EmuActivity.this, new Intent(context,
                        MediaPlayActivity.class).putExtra("record_info", new VideoItem(romSerialId, filePath)).putExtra("media_title", getGameTitle()), 153, null);
            }
        } else {
            // The callback may run off the main thread, so the toast is posted to the UI thread.
            runOnUiThread(() -> AppUtils.showShortToast("Failed to ScreenShot "));
        }
        // Reached on both success and failure, so the copier thread always ends.
        thread.quitSafely();
    }

    public final void loadStateWithCoins(int slotCoinValue) {
        currentSlot = slotCoinValue;
        if (pauseBackHelper != null && pauseBackHelper.isShowing()) {
            pauseBackHelper.dismissDialog();
        }
        // Branch order matters. An offline check comes first, then local coins, then the
        // getPlatformId() balance, and finally the pause dialog. A zero cost or a privileged user
        // loads with no charge.
        if (!checkPrivilege() && loadStateConsumCoin != 0) {
            // Network type 0 takes the offline path: the cost is deducted locally even though it
            // was checked against getPlatformId().
            if (AppUtils.getNetworkType() == 0 && getPlatformId() >= loadStateConsumCoin) {
                addLocalCoin(0 - loadStateConsumCoin);
                loadStateImmediate(slotCoinValue);
            } else if (UserSession.getLocalCoin() >= loadStateConsumCoin) {
                LogUtil.logError("xxx7", "loadState_byCoin::B: has enough local coin, direct load state **********");
                addLocalCoin(0 - loadStateConsumCoin);
                loadStateImmediate(slotCoinValue);
            } else if (getPlatformId() >= loadStateConsumCoin && coinPromptEnabled) {
                // Splits the cost between balances: with cost 5 and 2 local coins, the local 2 are
                // recorded and cleared, and only "-3" is requested remotely.
                int coin = UserSession.getLocalCoin();
                int necessaryCoin = loadStateConsumCoin;
                if (coin > 0) {
                    necessaryCoin = loadStateConsumCoin - coin;
                    UserSession.saveErrorLevel(4, coin);
                }
                // Zeroes the local balance. checkPrivilege() is false in this branch, so
                // addLocalCoin really deducts.
                addLocalCoin(UserSession.getLocalCoin() * -1);
                LogUtil.logError("xxx7", "loadState_byCoin::C: has enough remote coin, wait remote service to substract remote coin **********");
                coinNotifier.consumeCoin("-" + necessaryCoin, 2);
            } else {
                LogUtil.logError("xxx7", "loadState_byCoin::D: no enough local coin and remote coin, show Ad dialog **********");
                if (RemoteConfigManager.getAdRotate() == 1L) {
                    prepareAdDialog();
                }
                showPauseBack(2);
            }
        } else {
            LogUtil.logError("xxx7", "loadState_byCoin::E: infinite coin, direct load state **********");
            loadStateImmediate(slotCoinValue);
        }
    }

    public void addLocalCoin(int addCoinValue) {
        if (checkPrivilege()) {
            LogUtil.logError("xxx7", "localCoinAdd: coin infinite, do nothing, mLocalCoin=" + UserSession.getLocalCoin());
            return;
        }

        UserSession.addLocalCoin(addCoinValue);
        // Nothing is recorded for privileged users. A negative amount is reported as its
        // magnitude, so -5 is sent as "5".
        if (addCoinValue >= 0) {
            Ps2Tracker.reportPair(this, String.valueOf(addCoinValue), "1");
        } else {
            Ps2Tracker.reportWithExtra(this, "coin", "1", String.valueOf(addCoinValue * -1));
        }
    }

    public final void loadStateImmediate(final int slotCoinValue) {
        // The shown slot is shifted by slotOffset: slot 2 with offset 10 loads native slot 12.
        final int slotidx = slotCoinValue + slotOffset;
        LogUtil.logError("xxx2", "loadState_immediate: slotidx=" + slotidx);
        // With no cached path nothing happens: no tracking, no loading UI and no load.
        if (cachedPath != null && !cachedPath.isEmpty()) {

            String text = String.format("clickLoadState_%d", slotidx);
            Ps2Tracker.saveKeyValue(context, "click", text);
            MyCrash.lastAction = text;
            MyCrash.lastActionTime = new Date();

            emuRestartPending = true;
            productHelper.show(getString(R.string.loadStateOnProgress), true, null);
            // The emulator is toggled before the 400 ms delayed load, so the load runs after the
            // toggle has taken effect.
            toggleSuspendResume();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    LogUtil.logError("xxx2", "loadState_immediate: call EmuJni.onLoad: slotidx=" + slotidx);
                    EmuJni.onLoad(slotidx);
                    RecordController.getInstance().pauseRecording();

                }
            };
            messageHandler.postDelayed(r, 400);
        }
    }

    // 锁定当前旋转状态
    public final void lockOrientation() {
        dialogShowing = true;
        // Keeps the rotation to go back to. dialogShowing also blocks further requestPauseWithAd
        // calls.
        returnRotation = currentRotation;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        LogUtil.logError("xxx2", "lockOrientation: " + AppUtils.orientationName(getRequestedOrientation()) + ", mReturnRotation=" + AppUtils.rotationName(returnRotation));
    }

    public final void requestPauseWithAd() {
        // Runs only when ad rotation is on, the user is neither licensed nor privileged, and no
        // dialog or rotation grace period is active.
        if (RemoteConfigManager.getAdRotate() != 0 &&
                !UserSession.isLicenseOk() && !checkPrivilege() && !dialogShowing && !screenRotationActive) {
            // Charges 1 coin in this order: local first, then getCoinInt(), and otherwise the
            // pause dialog.
            if (UserSession.getLocalCoin() >= 1) {
                addLocalCoin(-1);
                requestScreenRotation();
            } else if (UserSession.getCoinInt() >= 1) {
                lockOrientation();
                coinNotifier.consumeCoin("-1", 3);
            } else {
                lockOrientation();
                showPauseBack(3);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks after 200 ms so that onBack is not sent twice if something
                        // paused the emulator in the meantime.
                        if (!isPaused(EmuActivity.this)) {
                            LogUtil.logError("xxx2", "delay set mIsPause=true");
                            setTouchEnabled(EmuActivity.this, true);
                            EmuJni.onBack();
                            RecordController.getInstance().updatePaused(isPaused(EmuActivity.this));
                        }
                    }
                };
                messageHandler.postDelayed(r, 200);
            }
        }
    }

    public int[] dpadThresholds;
    public int emuOption6Value;
    public int emuOption22Value;
    public int emuOption26Value;
    public int emuOption27Value;
    public int returnRotation2;
    public TextView debugEEClampMode0Text;
    public TextView debugVUCycleSteal4Text;
    public TextView debugJitEEText;
    public TextView debugJitEEOnText;
    public TextView debugJitEEOffText;
    public View debugJitEESwitch;
    public View debugJitVUSwitch;
    public View debugJitIOPSwitch;
    public ImageView overlayIcon;
    public String cachedTag;
    public int curRotation;
    public int emuOption7Value;
    public boolean saveStatePending = false;
    /**
     * Added to the slot index in clickSaveState. For example, slot 2 with an offset of 10 saves to
     * position 12.
     */
    public int saveSlotOffset = 0;
    public int activeIntervalCount = 0;
    public int fps30IntervalCount = 0;
    public int fpsTotal = 0;
    public boolean emuResumed = false;
    public boolean orientationLocked = false;
    public boolean panelShown = false;

    /**
     * Sets curRotation aside as the rotation returnOrientation2 goes back to. 14 is
     * ActivityInfo.SCREEN_ORIENTATION_LOCKED, which keeps whatever orientation is current.
     */
    public final void lockOrientation2() {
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
            LoginManager.loginByDevice(context, new LoginResultCallback() {
                @Override
                public void onResult(boolean ok) {
                }

                @Override
                public void onSuccess() {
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
        logViewBounds(dpadLeftButton, this.keyBounds10, "buttonDpadLeft");
        this.keyBounds32.left = keyBounds10.left;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", keyBounds32.left, keyBounds32.right, keyBounds32.top, keyBounds32.bottom));
        // dpadThresholds is assigned inside this log argument. Removing the log line would leave
        // the thresholds stale. The same holds for the three repeats below.
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.keyBounds32))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(dpadRightButton, this.keyBounds10, "buttonDpadRight");
        this.keyBounds32.right = this.keyBounds10.right;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", keyBounds32.left, keyBounds32.right, keyBounds32.top, keyBounds32.bottom));
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.keyBounds32))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(dpadUpButton, this.keyBounds8, "buttonDpadUp");
        this.keyBounds32.top = keyBounds8.top;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", keyBounds32.left, keyBounds32.right, keyBounds32.top, keyBounds32.bottom));
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.keyBounds32))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(dpadDownButton, this.keyBounds9, "buttonDpadDown");
        this.keyBounds32.bottom = keyBounds9.bottom;
        LogUtil.logError("xxx", "buttonDpad: " + String.format("left=%d, right=%d, top=%d, bottom=%d", keyBounds32.left, keyBounds32.right, keyBounds32.top, keyBounds32.bottom));
        LogUtil.logError("xxx", String.format("buttonDpadThreshold: up=%d, donw=%d, left=%d, right=%d", (this.dpadThresholds = computeGridLines(this.keyBounds32))[0], this.dpadThresholds[1], this.dpadThresholds[2], this.dpadThresholds[3]));
        logViewBounds(triangleButton, this.keyBounds12, "buttonTriangle");
        logViewBounds(crossButton, this.keyBounds13, "buttonCross");
        logViewBounds(squareButton, this.keyBounds14, "buttonSquare");
        logViewBounds(circleButton, this.keyBounds15, "buttonCircle");
        logViewBounds(l1Button, this.keyBounds18, "buttonL1");
        logViewBounds(l2Button, this.keyBounds20, "buttonL2");
        logViewBounds(l3Button, this.keyBounds22, "buttonL3");
        logViewBounds(r1Button, this.keyBounds19, "buttonR1");
        logViewBounds(r2Button, this.keyBounds21, "buttonR2");
        logViewBounds(r3Button, this.keyBounds23, "buttonR3");
        logViewBounds(selectButton, this.keyBounds16, "buttonSelect");
        logViewBounds(startButton, this.keyBounds17, "buttonStart");
        logViewBounds(comboKey1Button, this.keyBounds24, "buttonComboKey1");
        logViewBounds(comboKey2Button, this.keyBounds25, "buttonComboKey2");
        logViewBounds(comboKey3Button, this.keyBounds26, "buttonComboKey3");
        logViewBounds(comboKey4Button, this.keyBounds27, "buttonComboKey4");
        LogUtil.logDebug("ScaleAllButtons", "joystickLeftViewRect 重设Rect" + keyBounds2);
        logViewBounds(leftJoystick, this.keyBounds2, "joystickLeftView");
        int width;
        // Skipped while the joystick rect has zero width, so the joystick is never set up with a
        // zero size. The last argument is false for the left stick and true for the right stick.
        if (this.onScreenTouchControls && (width = keyBounds2.width()) > 0) {
            this.leftJoystick.setup(width, this.keyBounds2, false);
            this.leftJoystick.reset();
        }
        LogUtil.logDebug("ScaleAllButtons", "joystickLeftViewRect 重设Rect" + keyBounds2);
        LogUtil.logDebug("ScaleAllButtons", "joystickRightView 重设Rect" + keyBounds6);
        logViewBounds(rightJoystick, this.keyBounds6, "joystickRightView");
        if (this.onScreenTouchControls && (width = keyBounds6.width()) > 0) {
            this.rightJoystick.setup(width, keyBounds6, true);
            this.rightJoystick.reset();
        }
        LogUtil.logDebug("ScaleAllButtons", "joystickRightView 重设Rect" + keyBounds6);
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
            rotationHint.hide();
        }
    }

    public void restoreOrScaleAllButtons() {
        LogUtil.logDebug("ScaleAllButtons", "EmuActivity :: restoreOrScaleAllButtons mOnScreenTouchControls=" + this.onScreenTouchControls);
        if (this.onScreenTouchControls) {
            if (!this.comboKey1Enabled) {
                this.comboKey1Button.setVisibility(View.GONE);
            }
            if (!this.comboKey2Enabled) {
                this.comboKey2Button.setVisibility(View.GONE);
            }
            if (!this.comboKey3Enabled) {
                this.comboKey3Button.setVisibility(View.GONE);
            }
            if (!this.comboKey4Enabled) {
                this.comboKey4Button.setVisibility(View.GONE);
            }
            Iterator it;
            Integer key;
            // Rebuilt from scratch on each call with touch controls on. The else branch leaves the
            // previous list untouched.
            this.visibleControlIds.clear();
            it = this.buttonViewMap.keySet().iterator();
            while (it.hasNext()) {
                key = (Integer) it.next();
                applyControlLayout((View) this.buttonViewMap.get(key),
                        DefineButtonBean.getButtonNameWithOrientation(
                                key, this.isPortrait), key.intValue());
            }
            // Runs as a second pass so every control already has its new params before its parent
            // is enlarged to it.
            it = this.largeButtonViewMap.keySet().iterator();
            while (it.hasNext()) {
                key = (Integer) it.next();
                enlargeToTarget((View) this.largeButtonViewMap.get(key),
                        (View) this.buttonViewMap.get(key));
            }
        } else {
            Iterator it = this.buttonViewMap.keySet().iterator();
            while (it.hasNext()) {
                ((View) this.buttonViewMap.get(it.next())).setVisibility(View.GONE);
            }
        }
    }

    public final void applyControlLayout(View view, String key, int defaultKey) {
        LayoutUtils.ButtonParams resolved = LayoutUtils.loadParams(key);
        // 0 is View.VISIBLE. The id is recorded from the saved snapshot before any fallback to the
        // default layout.
        if (resolved.visibility == 0) {
            this.visibleControlIds.add(Integer.valueOf(defaultKey));
        }
        // A saved layout without a size is replaced by the layout registered for this control id.
        if (!resolved.hasSize()) {
            resolved = (LayoutUtils.ButtonParams) this.layoutSnapshots.get(Integer.valueOf(defaultKey));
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
        this.rotationHint.show(false);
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
        this.rotationHint.show(false);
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
        productHelper.show(getString(R.string.saveStateOnProgress), true, null);
        toggleSuspendResume();
        EmuJni.onSave(position);
    }

    public void applyAllEmuOptions() {
        updateFastestLabel();
        updateDrsButtons();
        applyOption20();
        updateTryFixGhostButtons();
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
        updateSkipLTLButtons();
        applyOption25();
        updateSkipDATButtons();
        updateValueLabel();
        // Uses | and |=, not ||, so every apply call runs even after one has reported a change.
        boolean dirty = false | applyCoreOptionA();
        updateSpeedButtons();
        dirty |= applyOption1();
        updateVUCycleStealButtons();
        dirty |= applyCoreOptionC();
        updateDrsOptionC();
        dirty |= applyCoreOptionB();
        updateDrsOptionD();
        dirty |= applyOption8();
        updateVURoundModeButtons();
        dirty |= applyOption9();
        updateVuClampButtons();
        dirty |= updateRqcButtons();
        updateVUMbitButtons();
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
        DebugMenu helper = this.debugMenu;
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

    public TextView menuHeaderText;
    public TextView menuFooterText;
    public TextView settingTitleText;
    public TextView settingAutoText;
    public TextView settingFirstText;
    public TextView settingSecondText;
    public TextView settingThirdText;
    public View settingSwitch;
    public TextView settingFourthText;
    public TextView optionTitleText;
    public TextView optionAutoText;
    public TextView optionFirstText;
    public View optionSwitch;
    public TextView optionSecondText;
    public TextView optionThirdText;
    public TextView optionFourthText;
    public TextView toggleTitleText;
    public TextView toggleOnText;
    public TextView toggleOffText;
    public TextView modeTitleText;
    public View toggleSwitch;
    public TextView modeOnText;
    public TextView modeOffText;
    public View modeSwitch;
    public boolean menuStateFlag;
    public int currentDeviceContext;
    public boolean bestCompatibilityMode = false;
    public boolean extraDebugEnabled = false;

    public final void updateJitVuButtons() {
        // While jitEE is off the whole row is greyed and blankView stops taking clicks.
        // Otherwise the selected backgrounds follow jitVU.
        if (jitEE) {
            debugJitVUText.setBackgroundResource(R.drawable.ripple5);
            debugJitVUOffText.setBackgroundResource(jitVU ? R.drawable.ripple4 : R.drawable.ripple_red);
            debugJitVUOnText.setBackgroundResource(jitVU ? R.color.colorMyGreen : R.drawable.ripple4);
            debugJitVUSwitch.setClickable(true);
        } else {
            debugJitVUText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitVUOnText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitVUOffText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitVUSwitch.setClickable(false);
        }
    }

    /**
     * 选项1
     */
    public boolean applyOption1() {
        iopCyclePreset = EmuHackConfig.resolveHackValue(romSerialId, false, 4);
        // setIfChanged reports whether the native value actually changed. The info line is rebuilt
        // either way so it shows the newly resolved preset.
        boolean changed = EmuJni.setIfChanged(1, iopCyclePreset);
        refreshInfoText();
        return changed;
    }

    public void updateOverlayVisibility() {
        // Native slot 2 is reset to 0 on every call, whatever the flags are.
        EmuJni.set(2, 0);
        if (!inputBlocked) {
            // The hint is hidden only when all three options are on. While inputBlocked is set,
            // its visibility is left unchanged.
            if (jitEE && jitIOP && jitVU) {
                interpreterWarnText.setVisibility(View.INVISIBLE);
            } else {
                interpreterWarnText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 选项3
     */
    public boolean applyOption3() {
        // The flag is passed as 1 or 0.
        return EmuJni.setIfChanged(3, jitEE ? 1 : 0);
    }

    /**
     * 选择 40
     */
    public void applyOption40() {
        hudAlpha = EmuHackConfig.resolveHackValue(romSerialId, false, 2);
        EmuJni.setIfChanged(40, hudAlpha);
        refreshInfoText();
    }

    public boolean applyOption4() {
        return EmuJni.setIfChanged(4, jitIOP ? 1 : 0);
    }

    public boolean applyOption5() {
        return EmuJni.setIfChanged(5, jitVU ? 1 : 0);
    }

    public void applyOption99() {
        // Unlike the other options, this one is written unconditionally, not only on change.
        EmuJni.set(99, extraDebugEnabled ? 1 : 0);
    }

    public void applyOption25() {
        EmuJni.setIfChanged(25, EmuHackConfig.resolveHackValue(romSerialId, false, 16));
    }

    public void applyOption20() {
        EmuJni.setIfChanged(20, EmuHackConfig.resolveHackValue(romSerialId, false, 17));
    }

    public void applyOption24() {
        EmuJni.setIfChanged(24, EmuHackConfig.resolveHackValue(romSerialId, false, 15));
    }

    public void applyOption21() {
        EmuJni.setIfChanged(21, EmuHackConfig.resolveHackValue(romSerialId, false, 18));
    }

    /**
     * 选项9
     */
    public boolean applyOption9() {
        frameSkipSetting = EmuHackConfig.resolveHackValue(romSerialId, false, 8);
        boolean changed = EmuJni.setIfChanged(9, frameSkipSetting);
        refreshInfoText();
        return changed;
    }

    public boolean applyOption8() {
        cursorX = EmuHackConfig.resolveHackValue(romSerialId, false, 7);
        boolean changed = EmuJni.setIfChanged(8, cursorX);
        refreshInfoText();
        return changed;
    }

    public boolean rqcOptionB() {
        // Hack key 9 feeds native slot 10, not slot 9.
        int mode = EmuHackConfig.resolveHackValue(romSerialId, false, 9);
        return EmuJni.setIfChanged(10, mode);
    }


    public final void refreshInfoText() {
        errorDetail = Build.MANUFACTURER + " " + Build.MODEL
                + " | Android " + Build.VERSION.RELEASE;
        // renderer
        errorDetail += es300 ? " | ES3.0" : " | ES3.1";
        errorDetail += " | " + MyCrash.primaryInfo + " | " + MyCrash.secondaryInfo;
        errorDetail += " | v6.3.4";
        // speedLabels has four entries, so eeCyclePreset and iopCyclePreset must stay within 0..3;
        // any other value throws ArrayIndexOutOfBoundsException here and the info line is never
        // set.
        errorDetail += " | EE: " + speedLabels[eeCyclePreset] + " | VU: " + speedLabels[iopCyclePreset];
        errorDetail += " | EE Clamp: " + lastCoinCount + " | VU Clamp: " + frameSkipSetting;
        // 圆
        errorDetail += " | EE Round: " + roundLabels[lastTouchX] + " | VU Round: " + roundLabels[cursorX];
        // cursorY 1 shows fastest and 2 shows safe; every other value shows off.
        errorDetail += " | RQC: " + (cursorY == 1 ? "fastest" : cursorY == 2 ? "safe" : "off");
        // gsAntialiasSetting 1 shows DRS; any other value shows the RSI value from clickCount.
        errorDetail += gsAntialiasSetting == 1 ? " | DRS: on" : " | RSI: " + clickCount;
        errorDetail += " | GS: " + frameCounter;
        errorDetail += " | " + hudAlpha + "x";
        if (bestCompatibilityMode) {
            errorDetail += " | Best Compatibility Mode";
        }
        // When isVisible is false only the version, renderer and primary info are shown. The full
        // string is still built in errorDetail first.
        if (isVisible) {
            deviceText.setText(errorDetail);
        } else {
            String shortDetail = es300 ? "v6.3.4" + " | ES3.0" : "v6.3.4" + " | ES3.1";
            shortDetail += " | " + MyCrash.primaryInfo;
            deviceText.setText(shortDetail);
        }
    }

    public final void setHudVisibility(int visibility) {
        // cheatHelper may be null; the debug views below are updated either way.
        if (debugMenu != null) {
            debugMenu.onVisibilityChanged(visibility);
        }
        debugResetDefaultText.setVisibility(visibility);
        debugTouchStickyLayout.setVisibility(visibility);
        debugTouchControlsLayout.setVisibility(visibility);
        debugRotationLayout.setVisibility(visibility);
        debugFastestFramerateText.setVisibility(visibility);

        // The developer-info views follow the HUD only while devInfoVisible is set. Otherwise they
        // keep whatever visibility they already had.
        if (devInfoVisible) {
            debugShowDevInfoText.setVisibility(visibility);
            debugOglQueueText.setVisibility(visibility);
        }

        // In portrait, showing the HUD hides detailText and infoView so they do not appear
        // alongside it. Hiding the HUD never brings them back.
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && visibility == View.VISIBLE) {
            screenCutButton.setVisibility(View.INVISIBLE);
            screenRecordButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void refreshAllViews() {
        // The row and label updates run before the visibility logic below, which relies on
        // controlsHidden and the mode button's current visibility.
        updateFastestLabel();

        updateCompatibilityLabel();

        updateSkipDATButtons();

        updateStickyButtons();

        updateTouchStateButtons();

        updateSelectionButtons();

        updateStepButtons();

        updateModeButtons();

        updateValueLabel();

        updatePairButtons();

        updateGSPassBatchButtons();

        updateSkipLTLButtons();

        updateTryFixGhostButtons();

        updateSpeedButtons();

        updateVUCycleStealButtons();

        updateEeRoundButtons();

        updateEeClampButtons();

        updateVURoundModeButtons();

        updateVuClampButtons();

        updateVUMbitButtons();

        updateToggleButtons();

        updateStepCountButtons();

        updateJitVuButtons();

        updateMiddleLayerLabel();

        // While controlsHidden is set, the mode button is drawn as selected and the HUD replaces
        // the overlays. In portrait the detail, info and fps views are also hidden.
        if (controlsHidden) {
            debugModeText.setTextColor(ContextCompat.getColor(context, R.color.colorMyGray));
            debugModeText.setBackgroundResource(R.drawable.ripple6);
            setHudVisibility(View.VISIBLE);
            int screenOrientation = getResources().getConfiguration().orientation;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                screenCutButton.setVisibility(View.INVISIBLE);
                screenRecordButton.setVisibility(View.INVISIBLE);
                cheatButton.setVisibility(View.INVISIBLE);
            }
        } else {
            debugModeText.setTextColor(ContextCompat.getColor(context, R.color.colorMyGrayerMore));
            debugModeText.setBackgroundResource(R.drawable.ripple5);

            // The overlays come back only if the mode button itself is on screen, so hidden
            // on-screen controls keep them hidden.
            if (debugModeText.getVisibility() == View.VISIBLE) {
                screenCutButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                if (((boolean) screenRecordButton.getTag())) {
                    screenRecordButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                }
                cheatButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
            }
            setHudVisibility(View.INVISIBLE);
        }

        // The cheat helper is optional and is refreshed last, after every row has been updated.
        if (debugMenu != null) {
            debugMenu.refreshAllItems();
        }
    }

    public final void updateRotation(int newRotation) {
        // The previous rotation is recorded only on a real change, so repeated calls with the same
        // value keep the older rotation for the log.
        if (currentDeviceContext != newRotation) {
            currentRotation = currentDeviceContext;
            currentDeviceContext = newRotation;
        }
        LogUtil.logError("xxx2", "setRotation: mPreRotation=" +
                AppUtils2.rotationName(currentRotation) + ", mCurRotation=" + AppUtils2.rotationName(currentDeviceContext));
    }

    public final void applySurfaceLayout(SurfaceView surfaceView, boolean useExternalDisplay, Point screenSize) {
        int displayMode = EmuHackConfig.resolveHackValue(romSerialId, false, 20);
        int[] adjustedScreenSize = AppUtils2.adjustedScreenSize(screenSize);

        if (useExternalDisplay) {
            int width = screenSize.x;
            // External display: a 4:3 buffer as wide as the screen, e.g. width 1920 gives height
            // 1920 * 3 / 4 = 1440, while the view itself wraps its content.
            int height = width * 3 / 4;

            surfaceView.getHolder().setFixedSize(width, height);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            surfaceView.setLayoutParams(params);
            LogUtil.logDebug("2K_Display", String.format("SurfaceView params参数 params.width=%s, params.height=%s, " +
                    "params.leftMargin=%s, params.rightMargin=%s", params.width, params.height, params.leftMargin, params.rightMargin));
        } else {
            // The buffer stays at full screen size; only the layout parameters below change how
            // the view is scaled on screen.
            surfaceView.getHolder().setFixedSize(screenSize.x, screenSize.y);

            if (displayMode == 1) {
                int targetHeight = adjustedScreenSize[1];
                // Keeps 4:3 at the adjusted height, e.g. height 1080 gives width 1080 * 4 / 3 =
                // 1440; integer division drops any remainder.
                int targetWidth = targetHeight * 4 / 3;


                int widescreen = EmuHackConfig.resolveHackValue(romSerialId, false, 34);
                boolean isCheatExist = EmuJni.isWideScreenCheatExistWithGameCrc(romCrc, MyApp.getPrewPath());
                // The 16:9 width applies only when the game's widescreen setting is on and a
                // widescreen cheat exists for romCrc; height 1080 then gives width 1920.
                if (widescreen != 0 && isCheatExist == true) {
                    targetWidth = targetHeight * 16 / 9;
                }


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetWidth, targetHeight);
                // Centres the picture horizontally, e.g. adjusted width 2400 and target width 1440
                // give a margin of 1200 - 720 = 480. A target wider than the screen makes the
                // margin negative.
                params.leftMargin = adjustedScreenSize[0] / 2 - targetWidth / 2;
                surfaceView.setLayoutParams(params);
                LogUtil.logDebug("2K_Display", String.format("SurfaceView params参数 params.width=%s, params.height=%s, " +
                        "params.leftMargin=%s, params.rightMargin=%s", params.width, params.height, params.leftMargin, params.rightMargin));
            } else if (displayMode == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        adjustedScreenSize[0],
                        adjustedScreenSize[1]);
                params.leftMargin = 0;
                LogUtil.logDebug("2K_Display", String.format("SurfaceView params参数 params.width=%s, params.height=%s, " +
                        "params.leftMargin=%s, params.rightMargin=%s", params.width, params.height, params.leftMargin, params.rightMargin));
                surfaceView.setLayoutParams(params);
            }
        }
    }

    public final void applyOptionVisibility(int visibility) {
        // resumable is true only while the on-screen controls are being made visible.
        resumable = visibility == View.VISIBLE;

        setVisibilityForId(10, dpadLeftButton, visibility);
        setVisibilityForId(11, dpadRightButton, visibility);
        setVisibilityForId(8, dpadUpButton, visibility);
        setVisibilityForId(9, dpadDownButton, visibility);
        setVisibilityForId(12, triangleButton, visibility);
        setVisibilityForId(13, crossButton, visibility);
        setVisibilityForId(14, squareButton, visibility);
        setVisibilityForId(15, circleButton, visibility);
        setVisibilityForId(18, l1Button, visibility);
        setVisibilityForId(20, l2Button, visibility);
        setVisibilityForId(22, l3Button, visibility);
        setVisibilityForId(19, r1Button, visibility);
        setVisibilityForId(21, r2Button, visibility);
        setVisibilityForId(23, r3Button, visibility);
        setVisibilityForId(16, selectButton, visibility);
        setVisibilityForId(17, startButton, visibility);

        // combo keys stay hidden while disabled
        setVisibilityForId(24, comboKey1Button, !comboKey1Enabled ? View.GONE : visibility);
        setVisibilityForId(25, comboKey2Button, !comboKey2Enabled ? View.GONE : visibility);
        setVisibilityForId(26, comboKey3Button, !comboKey3Enabled ? View.GONE : visibility);
        setVisibilityForId(27, comboKey4Button, !comboKey4Enabled ? View.GONE : visibility);

        setVisibilityForId(2, leftJoystick, visibility);
        setVisibilityForId(6, rightJoystick, visibility);
        setVisibilityForId(31, pauseLoadButton, visibility);

        debugModeText.setVisibility(visibility);

        // infoView's tag must hold a Boolean. A missing tag fails on unboxing and any other type
        // fails on the cast, so the tag has to be set before this method or refreshAllViews runs.
        if (((boolean) screenRecordButton.getTag())) {
            if (visibility == View.VISIBLE) {
                screenRecordButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
            } else {
                screenRecordButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibility == View.VISIBLE) {
            screenCutButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
            cheatButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
        } else {
            screenCutButton.setVisibility(View.INVISIBLE);
            cheatButton.setVisibility(View.INVISIBLE);
        }
        // The HUD is always hidden along with the controls, but it is shown again only when
        // controlsHidden is set.
        if (visibility != View.VISIBLE || (visibility == View.VISIBLE && controlsHidden)) {
            setHudVisibility(visibility);
        }

        // menuImage is hidden together with the controls, but it is shown only once gameOverFlag
        // is set.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            screenRecordPlayIcon.setVisibility(visibility);
        } else if (gameOverFlag && visibility == View.VISIBLE) {
            screenRecordPlayIcon.setVisibility(visibility);
        }
    }

    public void setVisibilityForId(int id, View view, int visibility) {
        // Only controls whose ids are listed in visibleControlIds are touched, and their views
        // must be non-null. Joysticks are reset on every change so no deflection held from before
        // carries over.
        if (visibleControlIds.contains(id)) {
            view.setVisibility(visibility);
            if (view instanceof JoystickView) {
                ((JoystickView) view).reset();
            }
        }
    }

    public final void updateEeRoundButtons() {
        if (jitEE) {
            int roundMode = EmuHackConfig.resolveHackValue(romSerialId, true, 5);
            debugEERoundModeText.setBackgroundResource(R.drawable.ripple5);
            // resolveHackValue with the second argument true yields -1 for Auto and 0..3 for the
            // fixed modes. Any other value leaves no button highlighted.
            debugEERoundModeAutoText.setBackgroundResource(roundMode == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode0Text.setBackgroundResource(roundMode == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode1Text.setBackgroundResource(roundMode == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode2Text.setBackgroundResource(roundMode == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundMode3Text.setBackgroundResource(roundMode == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEERoundModeSwitch.setClickable(true);
        } else {
            debugEERoundModeText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundModeAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundMode3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEERoundModeSwitch.setClickable(false);
        }

        // The plain title is shown with a valid license or full access; otherwise a locked badge
        // is appended to it.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugEERoundModeText.setText(getString(R.string.pref_system_EERoundMode));
        } else {
            debugEERoundModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_EERoundMode)));
        }
    }

    public final void updateCompatibilityLabel() {
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugBestCompatibleText.setText(getString(R.string.dialog_game_setting_compatible));
        } else {
            debugBestCompatibleText.setText(AppUtils2.appendLockedBadge24(getString(R.string.dialog_game_setting_compatible)));
        }
    }

    public final void updateEeClampButtons() {
        if (jitEE) {
            int clampMode = EmuHackConfig.resolveHackValue(romSerialId, true, 6);
            debugEEClampModeText.setBackgroundResource(R.drawable.ripple5);
            debugEEClampModeAutoText.setBackgroundResource(clampMode == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            // comboKeyLabelTwo acts as the button for clamp mode 0 in this row.
            debugEEClampMode0Text.setBackgroundResource(clampMode == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampMode1Text.setBackgroundResource(clampMode == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampMode2Text.setBackgroundResource(clampMode == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampMode3Text.setBackgroundResource(clampMode == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEEClampModeSwitch.setClickable(true);
        } else {
            debugEEClampModeText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampModeAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampMode0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampMode1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampMode2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampMode3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEEClampModeSwitch.setClickable(false);
        }

        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugEEClampModeText.setText(getString(R.string.pref_system_EEClampMode));
        } else {
            debugEEClampModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_EEClampMode)));
        }
    }

    public TextView debugVUMbitOnText;
    public TextView debugVUMbitOffText;
    public TextView coinText;
    public View wifiOverlay;
    public TextView debugVURoundMode0Text;
    public boolean auxFlagEnabled = false;
    /**
     * Stays null until the first call to showSettingsDialog, and keeps the last dialog after it is
     * dismissed.
     */
    public GameSettingDialog activeDialog = null;

    /**
     * The whole row depends on jitEE: with it off, every cell is greyed and comboKey stops
     * taking clicks, whatever option 3 holds.
     */
    public final void updateSpeedButtons() {
        if (jitEE) {
            // Expected values are -1 and 0 to 3, one cell each; any other value leaves no cell
            // highlighted.
            int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 3);
            // The first cell is the row header, so it gets the plain style and never shows a
            // selection.
            debugEECycleRateText.setBackgroundResource(R.drawable.ripple5);
            debugEECycleRateAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEECycleRate0Text.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEECycleRate1Text.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEECycleRate2Text.setBackgroundResource(selectedIndex == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEECycleRate3Text.setBackgroundResource(selectedIndex == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugEECycleRateSwitch.setClickable(true);
        } else {
            debugEECycleRateText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEECycleRateAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEECycleRate0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEECycleRate1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEECycleRate2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEECycleRate3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugEECycleRateSwitch.setClickable(false);
        }
    }

    public final void updateModeButtons() {
        // Four cells for -1, 0, 1 and 2; there is no cell for 3 or above.
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 11);
        debugGSDrawBatchAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSDrawBatch1Text.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSDrawBatch2Text.setBackgroundResource(selectedIndex == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSDrawBatchOffText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateFastestLabel() {
        // Either check is enough to drop the locked badge from the label.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugFastestFramerateText.setText(getString(R.string.dialog_game_setting_fastest));
        } else {
            debugFastestFramerateText.setText(AppUtils2.appendLockedBadge24(getString(R.string.dialog_game_setting_fastest)));
        }
    }

    public final void updateGSPassBatchButtons() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 12);
        debugGSPassBatchAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSPassBatchOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSPassBatchOffText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateValueLabel() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 13);
        // -1 is shown as the localized auto text; any other value is printed as a number, e.g. 2
        // becomes "2".
        String value = selectedIndex == -1 ? getString(R.string.string_auto) : String.valueOf(selectedIndex);
        debugGSSkipDrawValueText.setText(value);
    }

    public final void updateToggleButtons() {
        // Off turns red and On turns green, so exactly one of the pair is marked at any time.
        debugJitEEOffText.setBackgroundResource(jitEE ? R.drawable.ripple4 : R.drawable.ripple_red);
        debugJitEEOnText.setBackgroundResource(jitEE ? R.color.colorMyGreen : R.drawable.ripple4);
    }

    public final void updatePairButtons() {
        // The highlight reads option 14 with true as the second argument; the lock check below
        // reads it with false.
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 14);
        debugGSSkipDrawDisableAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSSkipDrawDisableOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugGSSkipDrawDisableOffText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
        // The value row is greyed out and locked while option 14 resolves to 1
        if (EmuHackConfig.resolveHackValue(romSerialId, false, 14) == 1) {
            debugGSSkipDrawText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugGSSkipDrawValueText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugGSSkipDrawHitCountText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugGSSkipDrawSwitch.setClickable(false);
        } else {
            debugGSSkipDrawText.setBackgroundResource(R.drawable.ripple5);
            debugGSSkipDrawValueText.setBackgroundResource(R.drawable.ripple6);
            debugGSSkipDrawHitCountText.setBackgroundResource(R.color.colorMyGreen);
            debugGSSkipDrawSwitch.setClickable(true);
        }
    }

    public final void updateStepButtons() {
        // The outer row is gated on jitEE, while the On and Off cells inside it show
        // jitIOP. A saved jitIOP of true still shows as grey while jitEE is
        // off.
        if (jitEE) {
            debugJitIOPText.setBackgroundResource(R.drawable.ripple5);
            debugJitIOPOffText.setBackgroundResource(jitIOP ? R.drawable.ripple4 : R.drawable.ripple_red);
            debugJitIOPOnText.setBackgroundResource(jitIOP ? R.color.colorMyGreen : R.drawable.ripple4);
            debugJitIOPSwitch.setClickable(true);
        } else {
            debugJitIOPText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitIOPOffText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitIOPOnText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugJitIOPSwitch.setClickable(false);
        }
    }

    public final void updateStickyButtons() {
        // The views are looked up in hudPanelC on every call, so that panel must already hold both
        // ids or this throws a NullPointerException.
        debugTouchStickyLayout.findViewById(R.id.DebugMode_TouchSticky_Open).setBackgroundResource(touchSticky ? R.drawable.ripple6 : R.drawable.ripple4);
        debugTouchStickyLayout.findViewById(R.id.DebugMode_TouchSticky_Off).setBackgroundResource(touchSticky ? R.drawable.ripple4 : R.drawable.ripple6);
    }

    public final void updateSelectionButtons() {
        for (int i = 0; i <= 2; i++) {
            // An orientationIndex outside 0 to 2 leaves all three tabs unhighlighted and does not
            // throw.
            tabLabels[i].setBackgroundResource(i == orientationIndex ? R.drawable.ripple6 : R.drawable.ripple4);
        }
    }

    public final void updateSkipDATButtons() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 16);
        debugSkipDATAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugSkipDATOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugSkipDATOffText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateSkipLTLButtons() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 15);
        debugSkipLTLAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugSkipLTLOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
        debugSkipLTLOffText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public final void updateTryFixGhostButtons() {
        int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 17);
        debugTryFixGhostAutoText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
        // Two-way split: the Auto cell is marked only for 0, and the Force cell for every other
        // value, -1 included.
        debugTryFixGhostForceText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple4 : R.drawable.ripple6);
    }

    public final void updateVUCycleStealButtons() {
        // Same gating as updateSpeedButtons: with jitEE off, the option 4 row is greyed and
        // panelView stops taking clicks.
        if (jitEE) {
            int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 4);
            debugVUCycleStealText.setBackgroundResource(R.drawable.ripple5);
            debugVUCycleStealAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUCycleSteal0Text.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUCycleSteal1Text.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUCycleSteal2Text.setBackgroundResource(selectedIndex == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUCycleSteal3Text.setBackgroundResource(selectedIndex == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUCycleStealSwitch.setClickable(true);
        } else {
            debugVUCycleStealText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUCycleStealAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUCycleSteal0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUCycleSteal1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUCycleSteal2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUCycleSteal3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUCycleStealSwitch.setClickable(false);
        }
    }

    public final void updateVUMbitButtons() {
        // Rows for options 9 and 7 are gated on jitVU, not on jitEE.
        if (jitVU) {
            int selectedIndex = EmuHackConfig.resolveHackValue(romSerialId, true, 9);
            debugVUMbitText.setBackgroundResource(R.drawable.ripple5);
            debugVUMbitAutoText.setBackgroundResource(selectedIndex == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUMbitOnText.setBackgroundResource(selectedIndex == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUMbitOffText.setBackgroundResource(selectedIndex == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            debugVUMbitSwitch.setClickable(true);
        } else {
            debugVUMbitText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUMbitAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUMbitOnText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUMbitOffText.setBackgroundResource(R.color.colorMyGrayerMore);
            debugVUMbitSwitch.setClickable(false);
        }
        // The label text is set on both branches, so a greyed row still shows its title.
        debugVUMbitText.setText(getString(R.string.pref_system_VUMbit));
    }

    public final void updateVURoundModeButtons() {
        if (jitVU) {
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
        // not stop the row from being clicked; only jitVU does that.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            debugVURoundModeText.setText(getString(R.string.pref_system_VURoundMode));
        } else {
            debugVURoundModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_VURoundMode)));
        }
    }

    // Each listed flag bit picks which icon of its pair is shown
    public final void applyFlagVisibility(int system) {
        if (visibleControlIds.contains(12)) {
            int config12 = (system >> 12) & 1;
            if (config12 == 1) {
                // INVISIBLE keeps the icon's layout space, so swapping between the two icons of a
                // pair does not shift the rest of the layout.
                triangleButton.setVisibility(View.INVISIBLE);
                triangleLargeButton.setVisibility(View.VISIBLE);
            } else {
                triangleButton.setVisibility(View.VISIBLE);
                triangleLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(14)) {
            // Pairs are not always named by bit: bits 14 to 23 and 16 to 17 use controlIcon fields
            // for their clear icon.
            int config14 = (system >> 14) & 1;
            if (config14 == 1) {
                squareButton.setVisibility(View.INVISIBLE);
                squareLargeButton.setVisibility(View.VISIBLE);
            } else {
                squareButton.setVisibility(View.VISIBLE);
                squareLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(15)) {
            int config15 = (system >> 15) & 1;
            if (config15 == 1) {
                circleButton.setVisibility(View.INVISIBLE);
                circleLargeButton.setVisibility(View.VISIBLE);
            } else {
                circleButton.setVisibility(View.VISIBLE);
                circleLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(10)) {
            int config10 = (system >> 10) & 1;
            if (config10 == 1) {
                dpadLeftButton.setVisibility(View.INVISIBLE);
                dpadLeftLargeButton.setVisibility(View.VISIBLE);
            } else {
                dpadLeftButton.setVisibility(View.VISIBLE);
                dpadLeftLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(11)) {
            int config11 = (system >> 11) & 1;
            if (config11 == 1) {
                dpadRightButton.setVisibility(View.INVISIBLE);
                dpadRightLargeButton.setVisibility(View.VISIBLE);
            } else {
                dpadRightButton.setVisibility(View.VISIBLE);
                dpadRightLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(8)) {
            int config8 = (system >> 8) & 1;
            if (config8 == 1) {
                dpadUpButton.setVisibility(View.INVISIBLE);
                dpadUpLargeButton.setVisibility(View.VISIBLE);
            } else {
                dpadUpButton.setVisibility(View.VISIBLE);
                dpadUpLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(9)) {
            int config9 = (system >> 9) & 1;
            if (config9 == 1) {
                dpadDownButton.setVisibility(View.INVISIBLE);
                dpadDownLargeButton.setVisibility(View.VISIBLE);
            } else {
                dpadDownButton.setVisibility(View.VISIBLE);
                dpadDownLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(13)) {
            int config13 = (system >> 13) & 1;
            if (config13 == 1) {
                crossButton.setVisibility(View.INVISIBLE);
                crossLargeButton.setVisibility(View.VISIBLE);
            } else {
                crossButton.setVisibility(View.VISIBLE);
                crossLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(18)) {
            int config18 = (system >> 18) & 1;
            if (config18 == 1) {
                l1Button.setVisibility(View.INVISIBLE);
                l1LargeButton.setVisibility(View.VISIBLE);
            } else {
                l1Button.setVisibility(View.VISIBLE);
                l1LargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(20)) {
            int config20 = (system >> 20) & 1;
            if (config20 == 1) {
                l2Button.setVisibility(View.INVISIBLE);
                l2LargeButton.setVisibility(View.VISIBLE);
            } else {
                l2Button.setVisibility(View.VISIBLE);
                l2LargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(22)) {
            int config22 = (system >> 22) & 1;
            if (config22 == 1) {
                l3Button.setVisibility(View.INVISIBLE);
                l3LargeButton.setVisibility(View.VISIBLE);
            } else {
                l3Button.setVisibility(View.VISIBLE);
                l3LargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(19)) {
            int config19 = (system >> 19) & 1;
            if (config19 == 1) {
                r1Button.setVisibility(View.INVISIBLE);
                r1LargeButton.setVisibility(View.VISIBLE);
            } else {
                r1Button.setVisibility(View.VISIBLE);
                r1LargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(21)) {
            int config21 = (system >> 21) & 1;
            if (config21 == 1) {
                r2Button.setVisibility(View.INVISIBLE);
                r2LargeButton.setVisibility(View.VISIBLE);
            } else {
                r2Button.setVisibility(View.VISIBLE);
                r2LargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(23)) {
            int config23 = (system >> 23) & 1;
            if (config23 == 1) {
                r3Button.setVisibility(View.INVISIBLE);
                r3LargeButton.setVisibility(View.VISIBLE);
            } else {
                r3Button.setVisibility(View.VISIBLE);
                r3LargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(16)) {
            int config16 = (system >> 16) & 1;
            if (config16 == 1) {
                selectButton.setVisibility(View.INVISIBLE);
                selectLargeButton.setVisibility(View.VISIBLE);
            } else {
                selectButton.setVisibility(View.VISIBLE);
                selectLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        if (visibleControlIds.contains(17)) {
            int config17 = (system >> 17) & 1;
            if (config17 == 1) {
                startButton.setVisibility(View.INVISIBLE);
                startLargeButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.VISIBLE);
                startLargeButton.setVisibility(View.INVISIBLE);
            }
        }
        // Bits 24 to 27 need all three: the license check, the matching comboKey flag, and a
        // listed bit. If any is missing, their icons are left exactly as they were, not hidden.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            if (comboKey1Enabled && visibleControlIds.contains(24)) {
                // Bit 27 is the highest bit read here, so the shift stays within a 32-bit int. A
                // negative system value still yields the correct single bit after the & 1.
                int config24 = (system >> 24) & 1;
                if (config24 == 1) {
                    comboKey1Button.setVisibility(View.INVISIBLE);
                    comboKey1LargeButton.setVisibility(View.VISIBLE);
                } else {
                    comboKey1Button.setVisibility(View.VISIBLE);
                    comboKey1LargeButton.setVisibility(View.INVISIBLE);
                }
            }
            if (comboKey2Enabled && visibleControlIds.contains(25)) {
                int config25 = (system >> 25) & 1;
                if (config25 == 1) {
                    comboKey2Button.setVisibility(View.INVISIBLE);
                    comboKey2LargeButton.setVisibility(View.VISIBLE);
                } else {
                    comboKey2Button.setVisibility(View.VISIBLE);
                    comboKey2LargeButton.setVisibility(View.INVISIBLE);
                }
            }
            if (comboKey3Enabled && visibleControlIds.contains(26)) {
                int config26 = (system >> 26) & 1;
                if (config26 == 1) {
                    comboKey3Button.setVisibility(View.INVISIBLE);
                    comboKey3LargeButton.setVisibility(View.VISIBLE);
                } else {
                    comboKey3Button.setVisibility(View.VISIBLE);
                    comboKey3LargeButton.setVisibility(View.INVISIBLE);
                }
            }
            if (comboKey4Enabled && visibleControlIds.contains(27)) {
                int config27 = (system >> 27) & 1;
                if (config27 == 1) {
                    comboKey4Button.setVisibility(View.INVISIBLE);
                    comboKey4LargeButton.setVisibility(View.VISIBLE);
                } else {
                    comboKey4Button.setVisibility(View.VISIBLE);
                    comboKey4LargeButton.setVisibility(View.INVISIBLE);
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
            // setExitMode and setListener are chained, and show is called on the value they
            // return, so each of them must return the dialog.
            activeDialog.setExitMode(1)
                    .setListener(new GameSettingDialog.SettingListener() {
                        @Override
                        public void onUnlockRequired() {
                            // A request from the dialog is handed to the activity's ad dialog with
                            // argument 2. The dialog itself stays open.
                            EmuActivity.this.showAdDialog(2);
                        }

                        @Override
                        public void onDismissed(int exitCode) {
                        }
                    }).show();
        }
    }

    public int infoDisplayMode;
    public boolean touchStickyEnabled;
    public AudioCapture privilegeListener;
    public TextView detailText2;
    public TextView speedItem0;
    public TextView debugTryFixVerticalLineAuto2Text;

    /**
     * Hidden controls are INVISIBLE, so they keep their layout space.
     */
    public final void refreshOverlayVisibility() {
        if (this.resumable) {
            if (this.onScreenTouchControls) {
                applyDrsOption(View.VISIBLE);
            }
            this.debugModeText.setVisibility(View.VISIBLE);
            // The screen record button's tag must hold a Boolean; unboxing a null tag throws.
            boolean screenRecordEnabled = ((Boolean) screenRecordButton.getTag()).booleanValue();
            TextView textView = this.screenRecordButton;
            int i = 0;
            if (screenRecordEnabled) {
                i = this.controlsHidden ? View.INVISIBLE : View.VISIBLE;
                textView.setVisibility(i);
            }
            TextView textView2 = this.screenCutButton;
            i = this.controlsHidden ? View.INVISIBLE : View.VISIBLE;
            textView2.setVisibility(i);
            textView = this.cheatButton;
            i = this.controlsHidden ? View.INVISIBLE : View.VISIBLE;
            textView.setVisibility(i);
        }
        this.fpsText.setVisibility(View.VISIBLE);
        this.profileText.setVisibility(View.VISIBLE);
        // The bottom hint is shown when any of the three flags is off. This method never hides it.
        if (!this.jitEE || !this.jitIOP || !this.jitVU) {
            this.interpreterWarnText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ripple6 marks the active choice and ripple4 the other, so exactly one button looks selected.
     */
    public final void refreshTouchControlButtons() {
        View openButton = this.debugTouchControlsLayout.findViewById(R.id.DebugMode_TouchControls_Open);
        View offButton = this.debugTouchControlsLayout.findViewById(R.id.DebugMode_TouchControls_Off);
        openButton.setBackgroundResource(this.onScreenTouchControls ? 
                        R.drawable.ripple6 : R.drawable.ripple4);
        offButton.setBackgroundResource(this.onScreenTouchControls ? 
                        R.drawable.ripple4 : R.drawable.ripple6);
    }

    /**
     * Only one settings dialog exists at a time. A new one is built only when none is showing.
     */
    public void showSettingsDialog2() {
        String gameTitle = getGameTitle();
        GameSettingDialog dialog = this.gameSettingsDialog;
        if (dialog == null || !dialog.isShowing()) {
            this.gameSettingsDialog = new GameSettingDialog(this, romSerialId, gameTitle, true);
            this.gameSettingsDialog.setExitMode(1).setListener(new GameSettingDialog.SettingListener() {
                @Override
                public void onUnlockRequired() {
                    showAdDialog(2);
                }

                @Override
                public void onDismissed(int flags) {
                    // Any dismissal, whatever the flags, requests a screenshot.
                    captureScreenshot = true;
                }
            }).show();
        }
    }

    /**
     * The state base name is refreshed from native code before the dialog is rebuilt.
     */
    public final void showSaveSlots() {
        this.cachedPath = EmuJni.getStateBaseName();
        LogUtil.logError("xxx1", "showSlots: StateBaseName=" + this.cachedPath);
        // An earlier dialog is dismissed and replaced, so each call shows a fresh dialog.
        CloudArchiveDialog previous = this.cloudArchive;
        if (previous != null) {
            previous.dismissDialog();
            cloudArchive = null;
        }
        cloudArchive = new CloudArchiveDialog(this);
        // Nothing is shown while no ROM path is set.
        if (!(cloudArchive.isDialogShowing() || TextUtils.isEmpty(romPath))) {
            cloudArchive.showDialog();
        }
    }

    public final void startRecordCountdown(long durationMillis) {
        // The tick counter starts from zero so the first blink falls on a multiple of 20.
        currentSlot2 = 0;
        recordIconResId = R.drawable.icon_record_red;
        screenRecordPlayIcon.setVisibility(View.VISIBLE);
        screenRecordPlayIcon.setImageResource(recordIconResId);
        // Ticks every 100 ms. Twenty ticks make about 2 s per blink step of the record icon.
        recordCountdownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str=EmuActivity.this.getString(R.string.screenrecord_finish);
                // Once the recorder stops, the share hint is shown, the icon hidden and the hide
                // timer cancelled. No countdown text is written after that.
                if (!RecordController.recording) {
                    getScreenRecordButton(EmuActivity.this).setText(R.string.screenrecord_share);
                    getScreenRecordPlayIcon(EmuActivity.this).setVisibility(View.GONE);
                    getRecordCountdownTimer(EmuActivity.this).cancel();
                    return;
                }
                setRecordTickCount(EmuActivity.this, EmuActivity.getRecordTickCount(EmuActivity.this)+1);
                setPlayTimeMillis(millisUntilFinished);
                // the record icon blinks every 20 ticks
                if (EmuActivity.getRecordTickCount(EmuActivity.this) % 20 == 0) {
                    if (getScreenRecordPlayIcon(EmuActivity.this).getVisibility() == View.VISIBLE) {
                        if (EmuActivity.getRecordIconResId(EmuActivity.this) == R.drawable.icon_record_red) {
                            setRecordIconResId(EmuActivity.this, R.drawable.icon_record_white);
                        } else {
                            setRecordIconResId(EmuActivity.this, R.drawable.icon_record_red);
                        }
                        getScreenRecordPlayIcon(EmuActivity.this).setImageResource(EmuActivity.getRecordIconResId(EmuActivity.this));
                    }
                }
                // Remaining whole seconds are shown. For example, 59450 ms shows "59".
                getScreenRecordButton(EmuActivity.this).setText((EmuActivity.getPlayTimeMillis() / 1000L)+" "+str);
            }

            @Override
            public void onFinish() {
                getScreenRecordButton(EmuActivity.this).performClick();//会触发点击停止录制
            }
        };
        recordCountdownTimer.start();
    }

    /**
     * Each call flips gameOverFlag: true starts a recording, false stops it. The worker thread
     * below keeps polling only while this flag holds.
     */
    public final void toggleScreenRecording() {
        this.gameOverFlag=!gameOverFlag;
        if(gameOverFlag){//开始录制
            // Cleared first so the polling loop below calls startRecording until the recorder
            // reports it has started.
            RecordController.recordStarted=false;
            // Remaining time is kept in milliseconds; the countdown and the short-recording check
            // both read this value.
            playTimeMillis=(RemoteConfigManager.getRecordMaxTime()*1000L);
            RecordController recorder = RecordController.getInstance().setActivity(this).setFileNamePrefix(romSerialId)
                    .setCallback(
                            new RecordController.RecordingCallback() {
                                @Override
                                public void onStarted() {
                                    LogUtil.logDebug("startScreenShot","onRecordResumed");
                                    setFrameTime(EmuActivity.this, EmuActivity.getPlayTimeMillis());
                                }

                                @Override
                                public void onStopped() {
                                    LogUtil.logDebug("startScreenShot","onRecordStarted");
                                    setFrameTime(EmuActivity.this, EmuActivity.getPlayTimeMillis());
                                }

                                @Override
                                public void onSegmentReady(int recState, VideoItem item) {//停止录制之后
                                    LogUtil.logDebug("startScreenShot","onRecordStopped");
                                    setHudVisible(EmuActivity.this, true);
                                    // Elapsed seconds are the max time minus the remaining time.
                                    // With a 60 s max and 58000 ms left, 60 - 58 = 2 <= 3, so the
                                    // file is deleted and nothing is opened.
                                    if (RemoteConfigManager.getRecordMaxTime() - EmuActivity.getPlayTimeMillis() / 1000L <= 3L) {//录制不足3秒视为误操作，删除文件
                                        if (item != null) {
                                            DamonFileFactory.deleteFile(item.filePath);
                                            return;
                                        }
                                    } else {
                                        EmuBaseActivity.romPath=getIntent().getStringExtra("romPath");
                                        LogUtil.logWarning(getLogTag(EmuActivity.this), "onRecordStopped romPath: "+EmuBaseActivity.romPath);
                                        if (!AppUtils2.isEmptyOrNull(EmuBaseActivity.romPath)) {
                                            // The remaining time is reset to the full max so the
                                            // next recording's countdown starts from the top.
                                            setPlayTimeMillis(RemoteConfigManager.getRecordMaxTime() * 1000L);
                                            // Only -1 (failure) and 0 (success) are handled; any
                                            // other state does nothing.
                                            if (recState == -1) {
                                                LogUtil.logDebug("startScreenShot", "录制失败！可能是编码器错误或其他异常");
                                                return;
                                            } else if (recState == 0) {
                                                LogUtil.logDebug("startScreenShot", "录制成功！" + item.filePath);
                                                item.romPath=EmuBaseActivity.romPath;
                                                item.stateName = EmuJni.getStateNameByDetect(EmuBaseActivity.primaryRequestCode);
                                                item.romName = EmuBaseActivity.romName;
                                                item.romCrc=EmuActivity.romCrc;
                                                // Request code 153 is not handled in
                                                // onActivityResult here; only the base class and
                                                // adManager see it.
                                                ActivityCompat.startActivityForResult(EmuActivity.this,
                                                        new Intent(getSlotContext(EmuActivity.this),MediaPlayActivity.class).putExtra("record_info",item).putExtra("media_title",EmuActivity.this.getGameTitle()),
                                                        153,null);//打开播放
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPaused() {//暂停录制
                                    LogUtil.logDebug("startScreenShot","onRecordPaused");
                                    setHudVisible(EmuActivity.this, false);
                                }
                            });

            // The state is saved to the current slot before recording begins, off the UI thread
            // because onSave blocks.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    LogUtil.logDebug("startScreenShot","EmuJni.onSave(VideoSaveLoadSlot): " + EmuBaseActivity.primaryRequestCode);
                    EmuJni.onSave(EmuBaseActivity.primaryRequestCode);
                    LogUtil.logDebug("startScreenShot", "EmuJni.onSave: Done.");
                    LogUtil.logDebug("startScreenShot", "--------------- startScreenShot: ");
                    // poll every 40 ms while the flag holds and start the recorder once
                    while (isGameOver(EmuActivity.this)) {
                        if (!RecordController.getInstance().isPaused() && !RecordController.debugLogging)
                            setSaving(EmuActivity.this, true);
                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // startRecording is retried on each 40 ms pass until
                        // RecordController.recordStarted turns true.
                        if (!RecordController.recordStarted) {
                            recorder.startRecording();
                        }
                    }
                }
            }.start();
            // Audio is captured only when the recorder is enabled, and samples are queued only
            // while it is actually recording.
            if(RecordController.enabled){
                privilegeListener = AudioCapture.getInstance().setCallback((data, vol, sampleRate) -> {
                    if (RecordController.recording) {
                        try {
                            // The queued bytes get their own array, so they do not share the
                            // buffer handed to the callback.
                            byte[] bs2 = new byte[data.length];
                            System.arraycopy(data, 0, bs2, 0, data.length);
                            RecordController.getInstance().enqueueBytes(bs2, 1);
                            return;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                });
                privilegeListener.start();
            }
        }else{//结束录制
            // Clearing the flag also ends the polling loop in the worker thread.
            gameOverFlag=false;
            AudioCapture.getInstance().stop();
            RecordController.getInstance().stopRecording();
        }
    }

    /**
     * PixelCopy needs a valid surface, so an invalid one returns without copying.
     */
    public final void captureSurfaceFrame(boolean withHud) {
        SurfaceView surfaceView = gameSurfaceView;
        if (surfaceView != null && !surfaceView.getHolder().getSurface().isValid()) {
            return;
        }
        try {
            long startMillis = System.currentTimeMillis();
            // The frame is scaled into a fixed 800x600 RGB_565 bitmap, whatever the surface size.
            Bitmap bitmap1 = Bitmap.createBitmap(800, 600, Bitmap.Config.RGB_565);
            // The copy result arrives on this dedicated thread rather than the main thread. The
            // thread is passed to onScreenshotCopied together with the bitmap.
            HandlerThread pixelThread = new HandlerThread("PixelCopier");
            pixelThread.start();
            PixelCopy.request(gameSurfaceView, bitmap1, result -> {
                onScreenshotCopied(withHud, bitmap1, startMillis, pixelThread, result);
            }, new Handler(pixelThread.getLooper()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores the orientation saved in adRewardId. The flag is cleared so a second call does
     * nothing.
     */
    public final void unlockOrientation() {
        if (this.dialogShowing) {
            setRequestedOrientation(this.orientationMode);
            this.dialogShowing = false;
            LogUtil.logError("xxx2", "unlockOrientation: " + AppUtils2.orientationName(getRequestedOrientation()));
        }
    }

    /**
     * Costs one local coin. With no coins nothing is dismissed or rotated.
     */
    public final void resetOverlays() {
        if (UserSession.getLocalCoin() >= 1) {
            addLocalCoin(-1);
            CoinDialog coinDialog = this.pauseBackHelper;
            if (coinDialog != null && coinDialog.isShowing()) {
                this.pauseBackHelper.dismissDialog();
            }
            unlockOrientation();
            requestScreenRotation();
        }
    }

    public final void applySettingAndRestart() {
        productHelper.show(getString(R.string.ApplyNewSetting), false, null);
        // The stored value is the extended info with "|0" appended.
        PrefReader.setPref(this, AppUtils2.buildExtendedInfo(this) + "|0");
    }

    public final void showRecordNotice() {
        View layout=LayoutInflater.from(context).inflate(R.layout.layout_showcase_notice_record, null);
        new ShowcaseView.OooO0o(this).OooO0OO(screenRecordButton, 2)
                .OooO0o("#CC222222")
                .OooO00o(layout, (int) (AppUtils2.getScreenWidth() * 0.7), AppUtils2.dipToPx(260), 5.0F, 8.0F)
                .OooO0oO(AppUtils2.dipToPx(8))
                .OooO0O0(new ShowcaseView.OooOO0() {
            @Override
            public void OooO00o(ShowcaseView showcaseView) {
            }

            @Override
            public void OooO0O0(ShowcaseView showcaseView) {
            }
        }).OooO0o0(true).OooO0Oo().OooOo0();
    }

    /**
     * The text is refreshed right after the mode is read so the display matches it.
     */
    public void loadInfoDisplayMode() {
        this.infoDisplayMode = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 30);
        refreshInfoText();
    }

    /**
     * Portrait leaves the surface untouched; only landscape is sized here.
     */
    public void updateSurfaceLayout() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        Point screenSize = AppUtils2.getScreenSize();
        int adjustedScreenSize[] = AppUtils2.adjustedScreenSize(screenSize);
        int aspectMode = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 20);
        // The buffer size follows the raw screen size even when the view is letterboxed below.
        this.gameSurfaceView.getHolder().setFixedSize(screenSize.x, screenSize.y);
        // Mode 1 keeps the aspect ratio from the adjusted height. With height 1080, 4:3 gives
        // 1440, or 1920 for 16:9.
        if (aspectMode == 1) {
            int height = adjustedScreenSize[1];
            int adjustedHeight = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 34);
            boolean wideScreen = EmuJni.isWideScreenCheatExistWithGameCrc(romCrc, MyApp.getPrewPath());//是否有宽屏金手指
            int width = (height * 4) / 3;
            // 16:9 needs both hack 34 nonzero and a widescreen cheat for this game's CRC.
            if (adjustedHeight != 0 && wideScreen) {
                width = (height * 16) / 9;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Centres the view. On a 2400 px wide screen with width 1440: 1200 - 720 = 480.
            params.leftMargin = (adjustedScreenSize[0] / 2) - (width / 2);
            this.gameSurfaceView.setLayoutParams(params);
            return;
        } else {//全屏
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(adjustedScreenSize[0], adjustedScreenSize[1]);
            params2.leftMargin = 0;
            this.gameSurfaceView.setLayoutParams(params2);
            return;
        }
    }

    public final void updateMiddleLayerLabel() {
        this.debugOglQueueText.setText(String.format("中间层: %d", new Object[]{Integer.valueOf(this.middleLayerIndex)}));
    }

    public final void refreshInputFlags() {
        // The non-short-circuit OR evaluates both license checks every time.
        EmuActivity.this.notifyInputDevices = (UserSession.isLicenseOk() | UserSession.isLicensed());
    }

    public void applyEmuOption() {
        int newKeyValue = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 12);
        EmuJni.setIfChanged(23, newKeyValue);
    }

    /**
     * Touch options are always reloaded. Combo keys are reloaded only with a license and otherwise
     * keep their earlier values (0 and disabled by default).
     */
    public final void loadControlSettings() {
        this.onScreenTouchControls = EmuHackConfig.isScreenTouchEnabled(EmuBaseActivity.romSerialId);
        this.touchSticky = EmuHackConfig.isTouchSticky(EmuBaseActivity.romSerialId);
        this.touchStickyEnabled = EmuHackConfig.isVibrateEnabled(EmuBaseActivity.romSerialId);
        LogUtil.logDebug("ScaleAllButtons", "mOnScreenTouchControls " + this.onScreenTouchControls);
        LogUtil.logDebug("ScaleAllButtons", "mTouchSticky " + this.touchSticky);
        this.emuHelper.configure(EmuHackConfig.getRightJoystickMapping(EmuBaseActivity.romSerialId), EmuHackConfig.getJoystickMapping(EmuBaseActivity.romSerialId, 1), EmuHackConfig.getJoystickMapping(EmuBaseActivity.romSerialId, 2));
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            this.comboKey1 = parseSlotBitmask("ComboKey1");
            this.comboKey2 = parseSlotBitmask("ComboKey2");
            this.comboKey3 = parseSlotBitmask("ComboKey3");
            this.comboKey4 = parseSlotBitmask("ComboKey4");
            // A combo key counts as enabled whenever its parsed bitmask is nonzero.
            this.comboKey1Enabled = this.comboKey1 != 0;
            this.comboKey2Enabled = this.comboKey2 != 0;
            this.comboKey3Enabled = this.comboKey3 != 0;
            this.comboKey4Enabled = this.comboKey4 != 0;
        }
    }

    public final void showRecordNoticeIfNeeded() {
        if (((Boolean) screenRecordButton.getTag()).booleanValue() && ContextCheck.isSupported(context, EmuBaseActivity.romSerialId)) {
            showRecordNotice();
        }
    }

    /**
     * Hack value 0 highlights Auto and 1 highlights Force; any other value highlights neither.
     */
    public final void refreshTouchStateButtons() {
        int touchFixHackConfig = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, true, 18);
        this.debugTryFixVerticalLineAutoText.setBackgroundResource(touchFixHackConfig == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
        this.debugTryFixVerticalLineForceText.setBackgroundResource(touchFixHackConfig == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    /**
     * -1 selects Auto, 0 to 2 the numbered modes, and 3 the comboKeyLabelOne button.
     */
    public final void updateVuClampButtons() {
        if (jitVU) {
            int vuClampMode =
                EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, true, 8);
            this.debugVUClampModeText.setBackgroundResource(R.drawable.ripple5);
            this.debugVUClampModeAutoText.setBackgroundResource(vuClampMode == -1 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampMode0Text.setBackgroundResource(vuClampMode == 0 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampMode1Text.setBackgroundResource(vuClampMode == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampMode2Text.setBackgroundResource(vuClampMode == 2 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampMode3Text.setBackgroundResource(vuClampMode == 3 ? R.drawable.ripple6 : R.drawable.ripple4);
            this.debugVUClampModeSwitch.setClickable(true);
        } else {
            this.debugVUClampModeText.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampModeAutoText.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampMode0Text.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampMode1Text.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampMode2Text.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampMode3Text.setBackgroundResource(R.color.colorMyGrayerMore);
            this.debugVUClampModeSwitch.setClickable(false);
        }
        // Without a license the label gets the locked badge, in either branch above.
        if (UserSession.isLicenseOk() || UserSession.isFullAccess()) {
            this.debugVUClampModeText.setText(getString(R.string.pref_system_VUClampMode));
        } else {
            this.debugVUClampModeText.setText(AppUtils2.appendLockedBadge24(getString(R.string.pref_system_VUClampMode)));
        }
    }

    public final void onRecordButtonClick(View view) {
        toggleScreenRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logError("xxx8", "EmuActivity::onActivityResult: resultCode="+resultCode+", requestCode="+requestCode);
        if (adManager != null) {
            adManager.onActivityResult(requestCode, resultCode, data);
        }
        // Returning from request 133 rebuilds the cloud archive dialog, but only if it is still
        // showing.
        if(requestCode==133){
            if(cloudArchive!=null&&cloudArchive.isDialogShowing())
                cloudArchive.recreateDialog();
        }
    }

    /**
     * Zero means no on-screen button is held; the hide timer hides nothing while it is nonzero.
     */
    public static int lastButtonState = 0;
    public TextView speedText;
    public ImageView pauseImage;
    public ImageView saveImage;
    public ImageView loadImage;
    public ImageView settingImage;
    public ImageView fastForwardImage;
    public ImageView screenshotImage;
    public ImageView recordImage;
    public ImageView cloudImage;
    public Rect keyBounds25;
    public Rect keyBounds24;
    public Rect keyBounds26;
    public int layoutMode;
    public int startRotation;
    public int orientationMode;
    public TextView hintText;
    public TextView slotText;
    public TextView timeText;
    public TextView memcardText;
    public TextView recordText;
    public String backGameCoinHint;
    public CountDownTimer rewardTimer;
    public Rect keyBounds27;
    public TextView archiveText;
    public String loadStateCoinHint;
    public int touchCount;
    public Map<Integer, Rect> keyBoundsMap = new HashMap<>();
    public boolean exitDialogShowing = false;
    public boolean isPayInProgress = false;
    public boolean needPurchase = false;
    public boolean payDialogPending = false;
    public int cloudSlot = 0;
    public boolean settingsDialogPending = false;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtil.d("xxx2", "EmuActivity::onConfigurationChanged ***********************");
        Point point = AppUtils2.getScreenSize();
        int orientation = configuration.orientation;
        // Configuration.ORIENTATION_PORTRAIT; 2 below is landscape. Views are rebuilt before the
        // surface is resized so the controls match the new shape.
        if (orientation == 1) {
            LogUtil.d("xxx2", "EmuActivity::onConfigurationChanged: portrait, rotation=" + getDisplayRotation());
            createViews(false);
            applySurfaceLayout(gameSurfaceView, true, point);
            int x = point.x;
            // Portrait keeps a 4:3 picture across the full width
            EmuJni.changeWindowSize(x, x * 3 / 4);
            refreshControllerLayout();
        } else if (orientation == 2) {
            LogUtil.d("xxx2", "EmuActivity::onConfigurationChanged: landscape, rotation=" + getDisplayRotation());
            createViews(false);
            applySurfaceLayout(gameSurfaceView, false, point);
            EmuJni.changeWindowSize(point.x, point.y);
            refreshControllerLayout();
        }
        // Open dialogs are relaid out as well, since they are not rebuilt with the activity views.
        GameSettingDialog settingDialog = this.gameSettingsDialog;
        if (settingDialog != null && settingDialog.isShowing()) {
            this.gameSettingsDialog.onConfigurationChanged(configuration);
        }
        CloudArchiveDialog archiveDialog = this.cloudArchive;
        if (archiveDialog != null && archiveDialog.isDialogShowing()) {
            this.cloudArchive.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.d(logTag2, className + "::onCreate");
        if (!TextUtils.isEmpty(MyApp.getDataStore().getString("WarnLeve35", ""))) {
            AppUtils.setAppLocale(this, MyApp.language);
        }
        OoooO00();
        if (AppConfig.useScopedStorage()) {
            EmuJni.initAndroidStroge(this);
        }
        EmuInitHelper.init(this, "EMU_INIT", AppUtils2.getDeviceId(this), this);
        // Read before the pad controller and settings are created below.
        romCrc = getIntent().getStringExtra("romCRC");
        MyCrash.currentGame = EmuBaseActivity.romSerialId;
        // The debug menu and EmuSettings keep this game's options under its serial.
        EmuSettings.settingsKey = EmuBaseActivity.romSerialId;
        LogUtil.d("xxx7", "EmuActivity::onCreate: RomSerial=" + EmuBaseActivity.romSerialId + ", RomCRC=" + romCrc);
        emuHelper = new JoystickTouchController(this);
        loadControlSettings();
        updateThrottleSettings();
        showFps = AppUtils2.getPrefBoolean("showFps", true);
        isVisible = AppUtils2.getPrefBoolean("showDevice", true);
        orientationIndex = EmuHackConfig.getRotationLock(EmuBaseActivity.romSerialId);
        // A paid game without premium leads to a purchase prompt.
        if (AppConfig.isPaidGame() && !UserSession.isPremium()) {
            needPurchase = true;
        }
        if (AppConfig.isPrimaryChannel() && AppUtils2.isNetworkAvailable() && UserSession.isPaid()) {
            connectedFlag = true;
        }
        keyBounds32 = new Rect();
        keyBounds10 = new Rect();
        screenBounds = new Rect();
        keyBounds8 = new Rect();
        keyBounds9 = new Rect();
        keyBounds12 = new Rect();
        keyBounds13 = new Rect();
        keyBounds14 = new Rect();
        keyBounds15 = new Rect();
        keyBounds18 = new Rect();
        keyBounds20 = new Rect();
        keyBounds22 = new Rect();
        keyBounds19 = new Rect();
        keyBounds21 = new Rect();
        keyBounds23 = new Rect();
        keyBounds16 = new Rect();
        keyBounds17 = new Rect();
        keyBounds24 = new Rect();
        keyBounds25 = new Rect();
        keyBounds26 = new Rect();
        keyBounds27 = new Rect();
        keyBounds2 = new Rect();
        keyBounds6 = new Rect();
        // Touch areas by key code; codes 10 and 11 share one area
        keyBoundsMap.put(8, keyBounds8);
        keyBoundsMap.put(9, keyBounds9);
        keyBoundsMap.put(10, keyBounds10);
        keyBoundsMap.put(11, keyBounds10);
        keyBoundsMap.put(12, keyBounds12);
        keyBoundsMap.put(13, keyBounds13);
        keyBoundsMap.put(14, keyBounds14);
        keyBoundsMap.put(15, keyBounds15);
        keyBoundsMap.put(16, keyBounds16);
        keyBoundsMap.put(17, keyBounds17);
        keyBoundsMap.put(18, keyBounds18);
        keyBoundsMap.put(19, keyBounds19);
        keyBoundsMap.put(20, keyBounds20);
        keyBoundsMap.put(21, keyBounds21);
        keyBoundsMap.put(22, keyBounds22);
        keyBoundsMap.put(23, keyBounds23);
        keyBoundsMap.put(24, keyBounds24);
        keyBoundsMap.put(25, keyBounds25);
        keyBoundsMap.put(26, keyBounds26);
        keyBoundsMap.put(27, keyBounds27);
        keyBoundsMap.put(2, keyBounds2);
        keyBoundsMap.put(6, keyBounds6);
        keyBoundsMap.put(32, keyBounds32);
        Point point = AppUtils2.getScreenSize();
        (gameSurfaceView = new SurfaceView(this)).getHolder().addCallback(this);
        this.orientationMode = 4;
        int rotationMode = EmuHackConfig.getRotationLock(EmuBaseActivity.romSerialId);
        LogUtil.d(logTag2, "RotationMode=" + rotationMode);
        // Rotation mode 2 forces portrait (1), mode 1 forces landscape (0), anything else follows
        // the sensor (4).
        if (rotationMode == 2) {
            this.orientationMode = 1;
        } else if (rotationMode == 1) {
            this.orientationMode = 0;
        } else {
            this.orientationMode = 4;
        }
        int mode = this.orientationMode;
        // A portrait surface is used when portrait is forced, or when sensor mode starts on a
        // screen reporting portrait.
        if (mode != 1 && (mode != 4 || AppUtils2.getScreenOrientation(this) != 1)) {
            applySurfaceLayout(gameSurfaceView, false, point);
        } else {
            applySurfaceLayout(gameSurfaceView, true, point);
        }
        // Orientation is requested after the surface size is set and before the views are created.
        setRequestedOrientation(this.orientationMode);
        createViews(true);
        // Every 20 seconds, hides the on-screen controls when nothing is in use
        (hideTimer = new CountDownTimer(20000L, 20000L) {
            @Override
            public void onFinish() {
                if (EmuActivity.isOverlayVisible(EmuActivity.this) && EmuActivity.getDisplayMode(EmuActivity.this) == 0
                        && EmuActivity.lastButtonState == 0 && EmuActivity.getLeftJoystick(EmuActivity.this) != null
                        && !EmuActivity.getLeftJoystick(EmuActivity.this).isMoving()
                        && EmuActivity.getRightJoystick(EmuActivity.this) != null
                        && !EmuActivity.getRightJoystick(EmuActivity.this).isMoving()) {
                    EmuActivity.setControlsVisibility(EmuActivity.this, 4);
                }
                if (EmuActivity.getDisplayMode(EmuActivity.this) == 0 && EmuActivity.lastButtonState == 0
                        && EmuActivity.getLeftJoystick(EmuActivity.this) != null
                        && !EmuActivity.getLeftJoystick(EmuActivity.this).isMoving()
                        && EmuActivity.getRightJoystick(EmuActivity.this) != null
                        && !EmuActivity.getRightJoystick(EmuActivity.this).isMoving()) {
                    EmuActivity.getStatView(EmuActivity.this).setVisibility(View.INVISIBLE);
                    // The screen record button's tag must already be a Boolean here; a null tag
                    // would fail on unboxing.
                    if ((Boolean) EmuActivity.getScreenRecordButton(EmuActivity.this).getTag()) {
                        EmuActivity.getScreenRecordButton(EmuActivity.this).setVisibility(View.INVISIBLE);
                    }
                    EmuActivity.getScreenCutButton(EmuActivity.this).setVisibility(View.INVISIBLE);
                    EmuActivity.getCheatButton(EmuActivity.this).setVisibility(View.INVISIBLE);
                }
                // The display mode goes back to 0 each round, so a nonzero mode delays hiding by
                // one period at most.
                EmuActivity.setDisplayMode(EmuActivity.this, 0);
                EmuActivity.getHideTimer(EmuActivity.this).start();
                EmuActivity.refreshCoinViews(EmuActivity.this);
            }

            @Override
            public void onTick(long millisUntilFinished) {}
        }).start();
        EmuActivity activity = this;
        // The privilege check runs 3 seconds after creation, not during it.
        messageHandler.postDelayed(() -> activity.checkPrivilegeUpdate(), 3000L);
        applyLaunchSettings(getIntent());
        loadStateCoinHint = context.getResources().getString(R.string.game_load_state_need_coin);
        backGameCoinHint = context.getResources().getString(R.string.game_back_game_need_coin);
    }

    @Override
    public void onDestroy() {
        LogUtil.d(logTag2, className + "::onDestroy");
        SurfaceView surfaceView = gameSurfaceView;
        if (surfaceView != null) {
            // The surface callback is removed before super.onDestroy so no surface event reaches a
            // destroyed activity.
            surfaceView.getHolder().removeCallback(this);
        }
        if (!UserSession.isPremium()) {
            AdBox manager = adManager;
            if (manager != null) {
                manager.onPause();
            }
        }
        CloudArchiveDialog archiveDialog = this.cloudArchive;
        if (archiveDialog != null && archiveDialog.isDialogShowing()) {
            this.cloudArchive.dismissDialog();
        }
        // The reward timer is cancelled and cleared so its callbacks cannot run after destruction.
        CountDownTimer timer = this.rewardTimer;
        if (timer != null) {
            timer.cancel();
            this.rewardTimer = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        super.onDestroy();
        AppUtils2.resetScreenState();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only joystick-class sources with ACTION_MOVE are handled, and only while the
        // emulator runs and no payment is open.
        if (isEmuRunning && !isPayInProgress && event.isFromSource(InputDevice.SOURCE_CLASS_JOYSTICK) && event.getAction() == MotionEvent.ACTION_MOVE) {
            int deviceId = event.getDeviceId();
            int padIndex = this.defaultPadIndex;
            // Player two's pad is used only in controller mode 3 with at least two input devices
            // and a matching device id. Any other device drives the default pad.
            if (twoPlayersMode == 3 && inputDeviceCount >= 2 && deviceId == playerTwoControllerId) {
                padIndex = playerTwoPadIndex;
            }
            float leftTrigger = event.getAxisValue(MotionEvent.AXIS_BRAKE);
            float rightTrigger = event.getAxisValue(MotionEvent.AXIS_THROTTLE);
            // Trigger axes act as key presses unless the matching trigger key is held
            if (!buttonStates[padIndex]) {
                // A press (action 0) is sent once, when the value rises above 0.5 from at or below
                // it. A release (action 1) follows only when a value that was above 0.5 drops
                // to 0.5 or below.
                if (stickOffsets[padIndex] <= 0.5F && leftTrigger > 0.5F) {
                    EmuJni.handleKeyInput(padIndex, 0, 20);
                }
                if (stickOffsets[padIndex] > 0.5F && leftTrigger <= 0.5F) {
                    EmuJni.handleKeyInput(padIndex, 1, 20);
                }
            }
            if (!axisStates[padIndex]) {
                if (stickPosition[padIndex] <= 0.5F && rightTrigger > 0.5F) {
                    EmuJni.handleKeyInput(padIndex, 0, 21);
                }
                if (stickPosition[padIndex] > 0.5F && rightTrigger <= 0.5F) {
                    EmuJni.handleKeyInput(padIndex, 1, 21);
                }
            }
            // Stored after the comparisons so the next event compares against this one.
            stickOffsets[padIndex] = leftTrigger;
            stickPosition[padIndex] = rightTrigger;
            float leftX = event.getAxisValue(MotionEvent.AXIS_X);
            float leftY = event.getAxisValue(MotionEvent.AXIS_Y);
            float rightX = event.getAxisValue(MotionEvent.AXIS_Z);
            float rightY = event.getAxisValue(MotionEvent.AXIS_RZ);
            int direction;
            // Bits 1, 2, 4 and 8 are left stick up, down, left and right; 0x10 to 0x80 are the
            // same for the right stick. Each needs a tilt past 0.5.
            if (leftX < -0.5F) {
                direction = 4;
            } else {
                direction = 0;
            }
            if (leftX > 0.5F) {
                direction |= 8;
            }
            if (leftY < -0.5F) {
                direction |= 1;
            }
            if (leftY > 0.5F) {
                direction |= 2;
            }
            if (rightX < -0.5F) {
                direction |= 0x40;
            }
            if (rightX > 0.5F) {
                direction |= 0x80;
            }
            if (rightY < -0.5F) {
                direction |= 0x10;
            }
            int directionMask = rightY > 0.5F ? direction | 0x20 : direction;
            int[] leftAxis = JoystickState.toClampedPair(leftX, leftY, 0.1);
            int[] rightAxis = JoystickState.toClampedPair(rightX, rightY, 0.1);
            // Both sticks are sent on every move event, whether or not the event is consumed.
            EmuJni.handleJoystickAxis(padIndex, 0, leftAxis[0], leftAxis[1], 1);
            EmuJni.handleJoystickAxis(padIndex, 1, rightAxis[0], rightAxis[1], 1);
            // Consumed only when the left stick is tilted
            return (directionMask & 0xf) != 0;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK from anything but a gamepad is always consumed. It opens the exit dialog
        // only while a game runs and no exit dialog is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!event.isFromSource(InputDevice.SOURCE_GAMEPAD)) {
                if (gameRunning && !exitDialogShowing) {
                    showExitDialog();
                }
                return true;
            }
            // Back on a gamepad is handled as a gamepad button
            keyCode = KeyEvent.KEYCODE_BUTTON_SELECT;
        }
        if (!isPayInProgress) {
            if (isEmuRunning) {
                int padIndex;
                // Keys that do not come from a gamepad or joystick source always go to pad 0.
                if (!event.isFromSource(InputDevice.SOURCE_GAMEPAD) && !event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
                    padIndex = 0;
                } else {
                    int deviceId = event.getDeviceId();
                    padIndex = defaultPadIndex;
                    if (twoPlayersMode == 3 && inputDeviceCount >= 2 && deviceId == playerTwoControllerId) {
                        padIndex = playerTwoPadIndex;
                    }
                }
                // L2 and R2 mark the trigger as held for that pad, which stops
                // onGenericMotionEvent from sending trigger presses from the axes as well.
                if (keyCode == KeyEvent.KEYCODE_BUTTON_L2) {
                    buttonStates[padIndex] = true;
                } else if (keyCode == KeyEvent.KEYCODE_BUTTON_R2) {
                    axisStates[padIndex] = true;
                }
                // Returns true only if the native side took the key; otherwise the key goes on to
                // super.
                if (EmuJni.handleKeyInput(padIndex, 0, EmuJni.toButtonId(keyCode))) {
                    return true;
                }
            } else if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_MENU) {
                handleIdleKey(View.INVISIBLE);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same back-to-select remap as onKeyDown, so a gamepad back press and release reach the
        // emulator as one key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isFromSource(InputDevice.SOURCE_GAMEPAD)) {
            keyCode = KeyEvent.KEYCODE_BUTTON_SELECT;
        }
        if (isEmuRunning && !isPayInProgress) {
            int padIndex;
            if (!event.isFromSource(InputDevice.SOURCE_GAMEPAD) && !event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
                padIndex = 0;
            } else {
                int deviceId = event.getDeviceId();
                int defaultPad = this.defaultPadIndex;
                padIndex = twoPlayersMode == 3 && inputDeviceCount >= 2 && deviceId == playerTwoControllerId ? playerTwoPadIndex : defaultPad;
            }
            if (EmuJni.handleKeyInput(padIndex, 1, EmuJni.toButtonId(keyCode))) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a dialog, the flag is cleared once and the native pause and recording pause are
        // skipped for this pause only.
        if (dialogShown) {
            dialogShown = false;
            AppUtils2.resetScreenState();
        } else {
            EmuJni.onPause();
            RecordController.getInstance().pauseRecording();
        }
        // Hidden with GONE while paused; onResume makes it visible again.
        gameSurfaceView.setVisibility(8);
        if (!UserSession.isPremium()) {
            Dialog dialog = coinNotifier.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dismissOverlays();
            // The pause interstitial is shown only in pay mode 1 for non-premium users.
            if (PayConfig.getPayMode() == 1L) {
                showPauseInterstitial();
            }
        }
        LogUtil.d("xxx2", "::onPause: rotation=" + AppUtils2.rotationName(getDisplayRotation()));
        LogUtil.d("xxx2", "::onPause: orientation=" + AppUtils2.orientationName(getRequestedOrientation()));
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        // Read before super so onResume can reopen the settings dialog. The key must match
        // onSaveInstanceState.
        settingsDialogPending = bundle.getBoolean("gameSettingDialog");
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserSession.isPremium()) {
            Dialog dialog = coinNotifier.getDialog();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            if (payDialogPending) {
                restoreDialog();
            }
            leftJoystick.reset();
            rightJoystick.reset();
        }
        if (UserSession.isLicenseOk()) {
            GameSettingDialog settingDialog = this.gameSettingsDialog;
            if (settingDialog != null && settingDialog.isShowing()) {
                this.gameSettingsDialog.refreshList();
            }
        }
        // With a resume ad pending, native resume is not started here unless the user is ad free.
        // The pending flag is cleared only on this path.
        if (pendingAdOnResume && (!AppConfig.isPaidGame() || !UserSession.isPremium()) && pauseCount > 0) {
            pendingAdOnResume = false;
            if (!UserSession.isAdFree()) {
                showResumeAd();
            } else {
                EmuJni.onResume();
                RecordController.getInstance().resumeRecording();
            }
        } else {
            EmuJni.onResume();
            RecordController.getInstance().resumeRecording();
        }
        // Shown again after native resume has been started or deferred above.
        gameSurfaceView.setVisibility(0);
        if (settingsDialogPending) {
            settingsDialogPending = false;
            showSettingsDialog2();
        }
        EmuActivity activity = this;
        // afterResume runs one second after resume, not at once.
        messageHandler.postDelayed(() -> activity.afterResume(), 1000L);
        LogUtil.d("xxx2", "::onResume: rotation=" + AppUtils2.rotationName(getDisplayRotation()));
        LogUtil.d("xxx2", "::onResume: orientation=" + AppUtils2.orientationName(getRequestedOrientation()));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        GameSettingDialog settingDialog = this.gameSettingsDialog;
        bundle.putBoolean("gameSettingDialog", settingDialog != null && settingDialog.isShowing());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateRotation(getDisplayRotation());
        // The rotation at start is recorded after updateRotation has refreshed currentRotation.
        startRotation = currentRotation;
        LogUtil.d("xxx2", "onStart: mCurRotation=" + currentRotation);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public TextView option7Item0;
    public boolean vibrateEnabled;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mCount = event.getPointerCount();
        int pointerIndex = event.getActionIndex(); // 当前up或down的手指下标。
        int mactiVeAction = event.getActionMasked();

        // With onScreenTouchControls off, touches only count and restore the controls; the key handling below
        // is never reached.
        if (!onScreenTouchControls) {
            if (mactiVeAction == MotionEvent.ACTION_DOWN) {
                displayMode++;
                if (!inputBlocked && !resumable) {
                    // 点击屏幕时重新显示设置按钮等控件
                    resumable = true;
                    debugModeText.setVisibility(View.VISIBLE);
                    // The tag must already hold a Boolean, or this unboxing throws.
                    if ((Boolean) screenRecordButton.getTag()) {
                        screenRecordButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                    }
                    screenCutButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                    cheatButton.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                    // The first tap after the controls were hidden only brings them back and
                    // presses nothing.
                    return super.onTouchEvent(event);
                } else if (!inputBlocked) {
                    resumable = true;
                }
            }
        } else {
            if (mactiVeAction == MotionEvent.ACTION_DOWN) {
                displayMode++;
                if (!inputBlocked) {
                    if (!resumable) {
                        // As above, the first tap only brings back the overlay.
                        showOverlay(0);
                        return super.onTouchEvent(event);
                    } else {
                        resumable = true;
                    }
                }
            }
        }

        if (onScreenTouchControls) {
            if (inputBlocked) {
                return super.onTouchEvent(event);
            }
            // The mask is rebuilt from zero on every event from all pointers still down, so a key
            // is released simply by no pointer covering it any more; the lifting pointer is
            // skipped below for that reason.
            int screenJoyStickL = 0;
            // A stick that takes a pointer reports its id, and that id is skipped in the loop so
            // the stick's finger never presses keys too.
            int touchJoyStickL = leftJoystick.handleTouch(controllerPort, event) ? leftJoystick.getPointId() : -1;//当前拇指id
            int touchJoyStickR = rightJoystick.handleTouch(controllerPort, event) ? rightJoystick.getPointId() : -1;//当前拇指id

            for (int i = 0; i < mCount; i++) {
                int xx = (int) event.getX(i); // 得到 x 坐标
                int yy = (int) event.getY(i); // 得到 y 坐标;
                int pointId = event.getPointerId(i); // 得到当前手指的 id;

                if (touchJoyStickL == pointId || touchJoyStickR == pointId) {
                    continue;
                } else if (pointerIndex == i && (mactiVeAction == MotionEvent.ACTION_UP || mactiVeAction == MotionEvent.ACTION_POINTER_UP)) {
                    // 手指抬起时
                    if (auxFlagEnabled && (lastSlot == i || mCount == 1)) {
                        LogUtil.logDebug("check_sticky", " ACTION_UP, 重置; stickFlag = false");
                        // At this point screenJoyStickL only holds bits from pointers at lower
                        // indices, and that partial mask is pushed at once, before the loop
                        // finishes.
                        if (mCount > 1) {
                            // coinCost holds the sticky key's index, so the bit is 1 << index; key
                            // 3 gives 8.
                            int key = 1 << coinCost;
                            if (screenJoyStickL >= key) {
                                screenJoyStickL -= key;
                            }
                            EmuJni.handleMyButtonsInput(controllerPort, screenJoyStickL);
                            applyFlagVisibility(screenJoyStickL);
                        }
                        coinCost = 0;
                        lastSlot = -1;
                        auxFlagEnabled = false;
                    }
                    LogUtil.logDebug("JoyStickTouch", "ACTION_UP " + "mGestureDetector.isTouchPointId(pointId)=" + emuHelper.isTouchPointId(pointId));
                    LogUtil.logDebug("JoyStickTouch", "pointerIndex=" + pointerIndex + ", getTouchPointId()=" + emuHelper.getTouchPointId());
                    if (emuHelper.screenJoystickEnabled) {
                        if (emuHelper.isTouchPointId(pointId) || mCount == 1 || pointerIndex == 1) {
                            LogUtil.logDebug("JoyStickTouch", "ACTION_UP pointerIndex=" + pointerIndex + ", screenJoyStickPointId=" + emuHelper.screenJoyStickPointId);
                            emuHelper.onTouchUp(controllerPort, xx, yy);
                        }
                    }
                    continue;
                } else {
                    // Holds up to two key indices for this point, with -1 meaning no key.
                    int[] aSingleTouchKeyArr = hitTestRegion(xx, yy);
                    if (emuHelper.screenJoystickEnabled) {
                        boolean touchJoyStickLFlag = leftJoystick.isHit(xx, yy);
                        boolean touchJoyStickRFlag = false;
                        // The right stick is only hit-tested while visible, so its area can still
                        // press keys or start gestures when hidden.
                        if (rightJoystick.getVisibility() == View.VISIBLE) {
                            touchJoyStickRFlag = rightJoystick.isHit(xx, yy);
                        }
                        // 是否按下事件
                        boolean upOrDownEventFlag = mactiVeAction == MotionEvent.ACTION_DOWN || mactiVeAction == MotionEvent.ACTION_POINTER_DOWN;
                        // 什么键都没有点中
                        boolean hitKeyEventFlag = aSingleTouchKeyArr[0] == -1 && aSingleTouchKeyArr[1] == -1 && !touchJoyStickLFlag && !touchJoyStickRFlag;
                        LogUtil.logDebug("GestureDetector", "touchJoyStickL=" + touchJoyStickLFlag + ", touchJoyStickR=" + touchJoyStickRFlag);
                        // A touch on a key or a stick is not handled as a screen gesture.
                        if (!hitKeyEventFlag) {
                            // 点中了按键或摇杆，不作为触屏手势处理
                        } else if (emuHelper.isGestureMode()) {
                            if (upOrDownEventFlag && !emuHelper.touchActive) {
                                LogUtil.logDebug("JoyStickTouch", "按下事件，什么也没击中，可以算作触屏的按下开始");
                                emuHelper.onTouchDown(controllerPort, pointId, xx, yy);
                            } else {
                                emuHelper.handleGesture(controllerPort, event);
                                if (mCount == 1) {
                                    aSingleTouchKeyArr[0] = aSingleTouchKeyArr[1] = -1;
                                }
                            }
                        } else if (upOrDownEventFlag && !emuHelper.touchActive) {
                            LogUtil.logDebug("JoyStickTouch", "按下事件，什么也没击中，可以算作触屏的按下开始");
                            emuHelper.onTouchDown(controllerPort, pointId, xx, yy);
                        } else if (emuHelper.touchActive && mactiVeAction == MotionEvent.ACTION_MOVE) {
                            emuHelper.onTouchMove(controllerPort, xx, yy);
                            if (mCount == 1) {
                                aSingleTouchKeyArr[0] = aSingleTouchKeyArr[1] = -1;
                            }
                        }
                    }
                    // 按下的是粘滞键时，把当前的手指下标作为粘滞键的owner
                    if (touchSticky && !auxFlagEnabled && isStickyKey(aSingleTouchKeyArr[0])) {
                        lastSlot = i;
                        auxFlagEnabled = true;
                        coinCost = aSingleTouchKeyArr[0];
                        LogUtil.logDebug("check_sticky", "找到粘滞键 PointId=" + lastSlot + ", keyId=" + coinCost);
                    }
                    if (aSingleTouchKeyArr[0] != -1) {
                        // 如果是组合键的 KEY 则设置整组键
                        if (aSingleTouchKeyArr[0] == 24) {
                            screenJoyStickL |= comboKey1;
                        } else if (aSingleTouchKeyArr[0] == 25) {
                            screenJoyStickL |= comboKey2;
                        } else if (aSingleTouchKeyArr[0] == 26) {
                            screenJoyStickL |= comboKey3;
                        } else if (aSingleTouchKeyArr[0] == 27) {
                            screenJoyStickL |= comboKey4;
                        }
                        // 设置选中的键的状态
                        screenJoyStickL |= (1 << (aSingleTouchKeyArr[0]));
                    }
                    if (aSingleTouchKeyArr[1] != -1) {
                        if (aSingleTouchKeyArr[1] == 24) {
                            screenJoyStickL |= comboKey1;
                        } else if (aSingleTouchKeyArr[1] == 25) {
                            screenJoyStickL |= comboKey2;
                        } else if (aSingleTouchKeyArr[1] == 26) {
                            screenJoyStickL |= comboKey3;
                        } else if (aSingleTouchKeyArr[1] == 27) {
                            screenJoyStickL |= comboKey4;
                        }
                        //设置选中的键的状态
                        screenJoyStickL |= (1 << (aSingleTouchKeyArr[1]));
                    }
                    // While a sticky owner exists, its key bit is forced on for every other
                    // pointer, so the key stays held even after the finger slides off it.
                    if (touchSticky && auxFlagEnabled) {
                        LogUtil.logDebug("check_sticky", " stickFlag = true粘滞赋值 -> keyStickyState=true, stickPointId=" + lastSlot + ", pointId=" + pointerIndex);
                        screenJoyStickL |= (1 << (coinCost));
                    }
                }
            }
            EmuJni.handleMyButtonsInput(controllerPort, screenJoyStickL);
            applyFlagVisibility(screenJoyStickL);

            // Vibrates only on a change to a non-empty mask, so holding keys or lifting every
            // finger gives no buzz.
            if (screenJoyStickL != 0 && screenJoyStickL != lastButtonState && vibrateEnabled) {
                MyApp.vibrate(15L);//按下震动
            }
            lastButtonState = screenJoyStickL;
        }
        return super.onTouchEvent(event);
    }

    public void applyEmuSettings() {
        EmuJni.set(100, middleLayerIndex);
    }

    public int getPlatformId() {
        return UserSession.getTotalCoin();
    }

    public void postCommand(final String paramString1, final String paramString2) {
        // May be called from any thread; the broadcast is always sent on the UI thread.
        this.runOnUiThread(() -> {
            LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(new Intent(ActionConstants.ACTION_EMULATOR_MESSAGE).putExtra("command", paramString1).putExtra("params", paramString2));
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.logError("xxx2", className + "::surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logError("xxx2", className + "::surfaceCreated");
        gameSurface = holder.getSurface();
        EmuJni.onInitWindow(gameSurface);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logError("xxx2", className + "::surfaceDestroyed");
        // The native side drops the window before the surface reference is cleared.
        EmuJni.onTermWindow();
        gameSurface = null;
    }

    // ===== members called by the dialogs =====
    // Most are other names for members above: each says what it reads, writes or forwards to.

    /**
     * Views and maps that createViews binds.
     */
    public Map<Integer, View> buttonViewMap = new HashMap<>();
    public Map<Integer, View> largeButtonViewMap = new HashMap<>();
    public Map<Integer, LayoutUtils.ButtonParams> layoutSnapshots = new HashMap<>();
    public ImageView dpadLeftButton;
    public ImageView dpadRightButton;
    public ImageView dpadUpButton;
    public ImageView dpadDownButton;
    public TextView pauseLoadButton;
    public TextView cheatButton;
    public TextView screenCutButton;
    public TextView screenRecordButton;
    public ImageView screenRecordPlayIcon;
    public AnimationDrawable screenRecordAnimation;
    public TextView debugGSDrawBatchOffText;
    public TextView debugGSSkipDrawDisableOffText;
    public TextView debugGSSkipDrawHitCountText;
    public TextView debugVUMbitText;
    public View debugVUMbitSwitch;
    public TextView debugOglQueueText;
    public BuyFeatureDialog buyFeatureDialog;
    public boolean isPortrait;
    public boolean isInactivated;
    /**
     * Set once the core reports the boot finished or the disc serial; key and motion events reach
     * the core only after that.
     */
    public boolean isEmuRunning = false;
    public int startupDialogType = 0;
    public boolean startupDialogShown = false;
    /**
     * Armed by showPauseInterstitial in onPause and consumed by onResume.
     */
    public boolean pendingAdOnResume = false;
    public int pauseCount = 0;

    public static void setErrorHappened(EmuActivity activity, boolean z) {
        activity.dialogShown = z;
    }

    /**
     * Appended to the fatal-error dialog text: the memory figures, or "" when unavailable.
     */
    public static String getExtraErrorInfo(EmuActivity activity) {
        return activity.getMemoryInfoText();
    }

    public static void exitEmu(EmuActivity activity, boolean z) {
        activity.finishLevel(z);
    }

    public static boolean isShowFps(EmuActivity activity) {
        return activity.showFps;
    }

    public static void setFpsSum(EmuActivity activity, int i) {
        activity.fpsSum = i;
    }

    public static void setFpsSampleCount(EmuActivity activity, int i) {
        activity.fpsSampleCount = i;
    }

    /**
     * The third part of a "TextViewFps" message goes to the profile line.
     */
    public static TextView getInfoText(EmuActivity activity) {
        return activity.profileText;
    }

    public static boolean isDevExtraInfoVisible(EmuActivity activity) {
        return activity.devExtraInfoVisible;
    }

    public static TextView getExtraInfoText(EmuActivity activity) {
        return activity.extraDebugInfoText;
    }

    /**
     * "TextViewConfig" from the core: the config line is rebuilt from the current values.
     */
    public static void updateFpsDisplay(EmuActivity activity) {
        activity.refreshInfoText();
    }

    public static Context getBiosContext(EmuActivity activity) {
        return activity.context;
    }

    public static Context getGameContext(EmuActivity activity) {
        return activity.context;
    }

    public static Context getGamepadContext(EmuActivity activity) {
        return activity.context;
    }

    public static Context getActivityContext2(EmuActivity activity) {
        return activity.context;
    }

    public static Context getSlotContext(EmuActivity activity) {
        return activity.context;
    }

    /**
     * The info line shows the upscale value (hudAlpha) and the game; it is rebuilt when the game
     * starts and after a resolution switch.
     */
    public static void applyLayoutConfig(EmuActivity activity) {
        activity.refreshInfoText();
    }

    /**
     * The "ResolutionSwitch" value is the GSUpScale hack (id 2), kept in hudAlpha like
     * applyOption40 does.
     */
    public static void setControlLayout(EmuActivity activity, int i) {
        activity.hudAlpha = i;
    }

    public static int getControlLayout(EmuActivity activity) {
        return activity.hudAlpha;
    }

    /**
     * Game start hook: hides the logo, shows the overlays, sets gameRunning and loads a state
     * passed in the intent.
     */
    public static void onGameStarted(EmuActivity activity) {
        activity.isEmuRunning = true;
        activity.onGlobalLayoutChanged();
    }

    public static void onGameBooted(EmuActivity activity) {
        activity.isEmuRunning = true;
    }

    public static Handler getHandler(EmuActivity activity) {
        return activity.messageHandler;
    }

    public static void setDebugEnabled(EmuActivity activity, boolean z) {
        activity.debugEnabled = z;
    }

    public static void setEmuRestartPending(EmuActivity activity, boolean z) {
        activity.emuRestartPending = z;
    }

    /**
     * Message 8 ("bestCompatMode"); refreshInfoText shows it.
     */
    public static void setBestCompatibilityMode(EmuActivity activity, boolean z) {
        activity.bestCompatibilityMode = z;
    }

    /**
     * Message 9 ("isES300"); refreshInfoText shows ES3.0 while es300 is set.
     */
    public static void setEs300(EmuActivity activity, boolean z) {
        activity.es300 = z;
    }

    /**
     * Tip dialogs 33 (boot failed) and 34 (invalid privilege) go to the verify-failed screen with
     * that code.
     */
    public static void showTipDialog(EmuActivity activity, int code, int level, String msg) {
        activity.showMessage(code, level, msg);
    }

    public static JoystickTouchController getTouchController(EmuActivity activity) {
        return activity.emuHelper;
    }

    public static CloudArchiveDialog getGamepadController(EmuActivity activity) {
        return activity.cloudArchive;
    }

    public static int getCurrentSlot(EmuActivity activity) {
        return activity.currentSlot;
    }

    public static String getLoadStateHint(EmuActivity activity) {
        return activity.loadStateCoinHint;
    }

    public static String getPauseBackHint(EmuActivity activity) {
        return activity.backGameCoinHint;
    }

    /**
     * inputBlocked doubles as the paused flag (see toggleSuspendResume).
     */
    public static boolean isPaused(EmuActivity activity) {
        return activity.inputBlocked;
    }

    public static int getRecordTickCount(EmuActivity activity) {
        return activity.recordTickCount;
    }

    public static boolean isOverlayVisible(EmuActivity activity) {
        return activity.resumable;
    }

    public static void setControlsVisibility(EmuActivity activity, int i) {
        activity.applyOptionVisibility(i);
    }

    public static TextView getStatView(EmuActivity activity) {
        return activity.debugModeText;
    }

    public static TextView getScreenRecordButton(EmuActivity activity) {
        return activity.screenRecordButton;
    }

    public static TextView getScreenCutButton(EmuActivity activity) {
        return activity.screenCutButton;
    }

    public static TextView getCheatButton(EmuActivity activity) {
        return activity.cheatButton;
    }

    /**
     * Runs at the end of each 20-second hide-timer round, the interval reportSessionStats counts.
     */
    public static void refreshCoinViews(EmuActivity activity) {
        activity.accumulateFpsSample();
    }

    /**
     * Dev mode is connectedFlag (set in onCreate for paid users on the primary channel).
     */
    public static boolean isDevModeEnabled(EmuActivity activity) {
        return activity.connectedFlag;
    }

    public static boolean isShowDevInfo(EmuActivity activity) {
        return activity.devInfoVisible;
    }

    public static void setShowDevInfo(EmuActivity activity, boolean z) {
        activity.devInfoVisible = z;
    }

    /**
     * The OGL queue switch is the "UseMyQueue" preference that applyLaunchSettings puts in the
     * launch block (index 144); 1 is on.
     */
    public static int getOglQueueMode(EmuActivity activity) {
        return AppUtils2.getPrefBoolean("UseMyQueue", true) ? 1 : 0;
    }

    public static void setOglQueueMode(EmuActivity activity, int i) {
        AppUtils2.putPrefBoolean("UseMyQueue", i == 1);
    }

    public static void updateOglQueueView(EmuActivity activity) {
        activity.debugOglQueueText.setBackgroundResource(getOglQueueMode(activity) == 1 ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    public static boolean isTouchSticky(EmuActivity activity) {
        return activity.touchSticky;
    }

    public static void setTouchSticky(EmuActivity activity, boolean z) {
        activity.touchSticky = z;
    }

    public static void updateTouchStickyView(EmuActivity activity) {
        activity.updateStickyButtons();
    }

    public static boolean isTouchControlsEnabled(EmuActivity activity) {
        return activity.onScreenTouchControls;
    }

    public static void setTouchControlsEnabled(EmuActivity activity, boolean z) {
        activity.onScreenTouchControls = z;
    }

    public static void setTouchControlsVisibility(EmuActivity activity, int i) {
        activity.applyOptionVisibility(i);
    }

    public static void updateTouchControlsView(EmuActivity activity) {
        activity.refreshTouchControlButtons();
    }

    /**
     * Touch edit mode is the open debug panel (controlsHidden); its label is the DebugMode button.
     */
    public static void setTouchEditMode(EmuActivity activity, boolean z) {
        activity.controlsHidden = z;
    }

    public static TextView getTouchEditText(EmuActivity activity) {
        return activity.debugModeText;
    }

    /**
     * One view updater per debug-panel row, named after the hack it shows.
     */
    public static void updateTryFixGhostView(EmuActivity activity) {
        activity.updateTryFixGhostButtons();
    }

    public static void updateTryFixVerticalLineView(EmuActivity activity) {
        activity.refreshTouchStateButtons();
    }

    public static void updateGSDrawBatchView(EmuActivity activity) {
        activity.updateModeButtons();
    }

    public static void updateGSSkipDrawView(EmuActivity activity) {
        activity.updateValueLabel();
    }

    public static void updateGSSkipDrawDisableView(EmuActivity activity) {
        activity.updatePairButtons();
    }

    public static void updateGSPassBatchView(EmuActivity activity) {
        activity.updateGSPassBatchButtons();
    }

    public static void updateSkipLTLView(EmuActivity activity) {
        activity.updateSkipLTLButtons();
    }

    public static void updateSkipDATView(EmuActivity activity) {
        activity.updateSkipDATButtons();
    }

    public static void updateEECycleRateView(EmuActivity activity) {
        activity.updateSpeedButtons();
    }

    public static void updateVUCycleStealView(EmuActivity activity) {
        activity.updateVUCycleStealButtons();
    }

    public static void updateEERoundModeView(EmuActivity activity) {
        activity.updateEeRoundButtons();
    }

    public static void updateEEClampModeView(EmuActivity activity) {
        activity.updateEeClampButtons();
    }

    public static void updateVURoundModeView(EmuActivity activity) {
        activity.updateVURoundModeButtons();
    }

    public static void updateVUClampModeView(EmuActivity activity) {
        activity.updateVuClampButtons();
    }

    public static void updateVUMbitView(EmuActivity activity) {
        activity.updateVUMbitButtons();
    }

    public static void updateJitEEView(EmuActivity activity) {
        activity.updateToggleButtons();
    }

    public static void updateJitIOPView(EmuActivity activity) {
        activity.updateStepButtons();
    }

    public static void updateJitVUView(EmuActivity activity) {
        activity.updateJitVuButtons();
    }

    /**
     * Same arguments as sendMetaToEmulator; ConvertDialog calls it before converting a file.
     */
    public static void setupEmuParams(String buildName, String buildVersion, String hostKey, String discImagePath, int wizardVersion) {
        sendMetaToEmulator(buildName, buildVersion, hostKey, discImagePath, wizardVersion);
    }

    /**
     * Core options per hack id (EmuHackConfig.PREF_NAMES). Each returns whether the native value
     * changed; the GS ones return nothing.
     */
    public boolean applyEECycleRate() {
        return applyCoreOptionA();
    }

    public boolean applyVUCycleSteal() {
        return applyOption1();
    }

    public boolean applyEERoundMode() {
        return applyCoreOptionC();
    }

    public boolean applyEEClampMode() {
        return applyCoreOptionB();
    }

    public boolean applyVURoundMode() {
        return applyOption8();
    }

    public boolean applyVUClampMode() {
        return applyOption9();
    }

    public boolean applyVUMbit() {
        return rqcOptionB();
    }

    /**
     * The JIT flags jitEE, jitIOP and jitVU are native options 3, 4 and 5.
     */
    public boolean applyJitEE() {
        return applyOption3();
    }

    public boolean applyJitIOP() {
        return applyOption4();
    }

    public boolean applyJitVU() {
        return applyOption5();
    }

    public void applyTryFixGhost() {
        applyOption20();
    }

    public void applyTryFixVerticalLine() {
        applyOption21();
    }

    public void applyGSDrawBatch() {
        applyCoreOptionD();
    }

    public void applyDrawBatch() {
        applyCoreOptionD();
    }

    public void applyGSPassBatch() {
        applyEmuOption();
    }

    public void applyPassBatch() {
        applyEmuOption();
    }

    public void applyGSSkipDraw() {
        applyCoreOptionE();
    }

    public void applySkipDraw() {
        applyCoreOptionE();
    }

    public void applyGSSkipDrawDisable() {
        applyCoreOptionF();
    }

    public void applySkipDrawDisable() {
        applyCoreOptionF();
    }

    public void applySkipLTL() {
        applyOption24();
    }

    public void applyGSSkipLTL() {
        applyOption24();
    }

    public void applySkipDAT() {
        applyOption25();
    }

    public void applyGSSkipDAT() {
        applyOption25();
    }

    /**
     * After a CPU option really changed: native slot 2 is reset and the interpreter hint follows
     * the JIT flags, as applyAllEmuOptions does when dirty.
     */
    public void onCpuSettingsChanged() {
        updateOverlayVisibility();
    }

    public void applyCpuSettingsChange() {
        onCpuSettingsChanged();
    }

    public void resetEmulation() {
        onCpuSettingsChanged();
    }

    public void applyAllCpuSettings() {
        applyAllEmuOptions();
    }

    public void applyAllOptions() {
        applyAllEmuOptions();
    }

    /**
     * After "reset to default" or the fastest preset: every per-game option is sent again and the
     * panel redrawn.
     */
    public void refreshDebugOptions() {
        applyAllEmuOptions();
    }

    /**
     * Debug menu item 2 (render resolution) was saved through EmuSettings; hudAlpha and the info
     * line follow it.
     */
    public void onRenderResolutionChanged() {
        applyOption40();
    }

    /**
     * Debug menu GS version (hack 30) changed.
     */
    public void refreshSlotState() {
        frameCounter = EmuHackConfig.resolveHackValue(EmuBaseActivity.romSerialId, false, 30);
        loadInfoDisplayMode();
    }

    public void showUpgradeDialog() {
        showAdDialog(2);
    }

    public void onLockedOptionClicked() {
        showUpgradeDialog();
    }

    /**
     * Dev info switch: native option 99 follows it and the switch is redrawn.
     */
    public void updateDevInfoDisplay() {
        extraDebugEnabled = devInfoVisible;
        applyOption99();
        debugShowDevInfoText.setBackgroundResource(devInfoVisible ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    /**
     * The queue setting is read from the launch block, so a change takes effect on the next start.
     */
    public void applyOglQueue() {
        LogUtil.logDebug(logTag2, "UseMyQueue=" + getOglQueueMode(this) + " (applied at next start)");
    }

    public void refreshCompatibilityState() {
        debugBestCompatibleText.setBackgroundResource(bestCompatibilityMode ? R.drawable.ripple6 : R.drawable.ripple4);
    }

    /**
     * Debug-panel row updaters under the names applyAllEmuOptions, refreshAllViews and
     * onPrivilegeUpdated use.
     */
    public void updateTouchStateButtons() {
        refreshTouchStateButtons();
    }

    public void updateStepCountButtons() {
        updateStepButtons();
    }

    public void ripplePanelTick() {
        updateJitVuButtons();
    }

    public void updateRippleOptionA() {
        updateValueLabel();
    }

    public void updateDrsButtons() {
        updateCompatibilityLabel();
    }

    public void updateDrsOptionC() {
        updateEeRoundButtons();
    }

    public void updateDrsOptionD() {
        updateEeClampButtons();
    }

    public void drsOptionC() {
        updateEeRoundButtons();
    }

    public void drsOptionD() {
        updateEeClampButtons();
    }

    public boolean updateRqcButtons() {
        return rqcOptionB();
    }

    public void refreshJitOffText() {
        updateJitVuButtons();
    }

    public void refreshJitIopText() {
        updateStepButtons();
    }

    public void refreshDrsPanel() {
        updateModeButtons();
    }

    public void refreshRippleOption() {
        updateSpeedButtons();
    }

    public void refreshControls() {
        refreshAllViews();
    }

    public void refreshLayout() {
        updateSurfaceLayout();
    }

    public void updateOverlay() {
        refreshOverlayVisibility();
    }

    /**
     * On-screen controls visibility under other names; applyOptionVisibility also
     * sets resumable.
     */
    public void drsOptionA(int visibility) {
        applyOptionVisibility(visibility);
    }

    public void applyDrsOption(int visibility) {
        applyOptionVisibility(visibility);
    }

    public void setOptionVisibility(int visibility) {
        applyOptionVisibility(visibility);
    }

    public void showOverlay(int visibility) {
        applyOptionVisibility(visibility);
    }

    public void setDigitButtonsVisibility(int visibility) {
        applyOptionVisibility(visibility);
    }

    public void setControlButtonsVisibility(int visibility) {
        applyOptionVisibility(visibility);
    }

    /**
     * A hardware key before the core runs: the touch controls are not needed.
     */
    public void handleIdleKey(int visibility) {
        applyOptionVisibility(visibility);
    }

    public void setMenuState(int visibility) {
        setHudVisibility(visibility);
    }

    /**
     * Touch keys that keep their owner pointer while sticky mode is on.
     */
    public boolean isStickyKey(int buttonCode) {
        return isMenuButtonCode(buttonCode);
    }

    /**
     * The saved define-button layouts are applied again after the views were rebuilt or the
     * control settings reloaded.
     */
    public void applyControlUpdate() {
        restoreOrScaleAllButtons();
    }

    public void refreshControllerLayout() {
        restoreOrScaleAllButtons();
    }

    /**
     * Applies the saved button layouts, then measures the button rects used for touch
     * hit-testing once the layout settled.
     */
    public void refreshHud() {
        restoreOrScaleAllButtons();
        rootLayout.post(this::rescaleAllButtons);
    }

    /**
     * Navigation bar shown or hidden: the screen size changed, so the button rects are measured
     * again.
     */
    public void refreshEeCycleText() {
        rescaleAllButtons();
    }

    /**
     * Sets the rotation returnOrientation goes back to, as the current one.
     */
    public final void applyRotation(int rotation) {
        updateRotation(rotation);
        this.curRotation = rotation;
    }

    /**
     * Rotation coin dialog (type 3) closed, or the remote coin request for it failed: the
     * rotation is undone.
     */
    public void togglePanel() {
        returnOrientation();
    }

    public void hideMessage() {
        returnOrientation();
    }

    /**
     * Load-state coin dialog: the orientation is locked while it shows and unlocked when it closes
     * (onPauseBackClose type 2).
     */
    public void prepareAdDialog() {
        lockOrientation();
    }

    /**
     * A rotation reward ad closed: one coin pays for the rotation.
     */
    public void handleRotationAdClosed() {
        resetOverlays();
    }

    public void handleFinishLevel() {
        reportSessionStats();
    }

    /**
     * restartEmulator saved the slot; the activity finishes with the restart result after the
     * save had time to complete.
     */
    public void showHint() {
        scheduleFinish();
    }

    public void showMessage(int code, int level, String msg) {
        onVerifyFailed(code, level, msg);
    }

    public void showStartupDialog(int featureType) {
        startupDialogShown = true;
        showAdDialog(featureType);
    }

    /**
     * Keeps the display awake while the emulator screen is up.
     */
    public void OoooO00() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Runs one second after onResume: a login or purchase made meanwhile is applied.
     */
    public void afterResume() {
        checkPrivilegeUpdate();
    }

    /**
     * onPause in pay mode 1: an ad is owed when the game resumes.
     */
    public void showPauseInterstitial() {
        pauseCount++;
        pendingAdOnResume = true;
    }

    public void showResumeAd() {
        resumeWithAdCheck();
    }

    public void restoreDialog() {
        payDialogPending = false;
        promptBuyPro();
    }

    public void dismissOverlays() {
        if (pauseBackHelper != null && pauseBackHelper.isShowing()) {
            pauseBackHelper.dismissDialog();
        }
        if (buyFeatureDialog != null && buyFeatureDialog.isShowing()) {
            buyFeatureDialog.dismiss();
        }
    }

    /**
     * Back key while a game runs: asks before saving and leaving.
     */
    public void showExitDialog() {
        exitDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle);
        builder.setTitle(R.string.string_exit);
        builder.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EmuActivity.this.saveBeforeExit();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setOnDismissListener(dialogInterface -> exitDialogShowing = false);
        builder.show();
    }

    /**
     * Lazily created products callback (getProductsCallback); EmuBaseActivity's own is private.
     */
    public ProductCatalog.ProductsCallback getProductCallback() {
        return getProductsCallback();
    }

    public void resumeGame() {
        resumeEmu();
    }

    public void saveSlot(int slot) {
        clickSaveState(slot);
    }

    public final void onScreenCutClick(View v) {
        onBackClick(v);
    }

    public final void onScreenRecordClick(View v) {
        onRecordButtonClick(v);
    }

    public final void onDebugModeClick(View v) {
        onToggleOverlayClick(v);
    }

    public final void onCheatClick(View v) {
        onMenuClick(v);
    }

    public final void onRotationClick(View v) {
        onOrientationClick(v);
    }

    public final void onPauseLoadClick(View v) {
        onSaveStateClick(v);
    }

    public void updateThrottleSettings() {
        vibrateEnabled = EmuHackConfig.isVibrateEnabled(EmuBaseActivity.romSerialId);
    }
}
