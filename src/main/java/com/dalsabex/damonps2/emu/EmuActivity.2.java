package com.dalsabex.damonps2.emu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.cloudarchive.CloudArchive;
import com.dalsabex.damonps2.uiUtils.LoadingTextView;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.QVMProtect;
import unnamed.AdEventListener;
import unnamed.AudioOutput;
import unnamed.ControllerLayout;
import unnamed.DebugMenu;
import unnamed.LayoutUtils;
import unnamed.LogUtil;
import unnamed.ProductCatalog;
import unnamed.RemoteCoinManager;
import unnamed.RemoteConfigManager;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements
		SurfaceHolder.Callback {

	private static final String TAG = "xxx";

	/**
	 * Because it is static, one value is shared by every instance in the process and outlives an
	 * activity that is recreated.
	 */
	public static long playTimeMillis = 0L;
	public DebugMenu cheatHelper;
	public TextView fpsText;
	public TextView fpsText2;
	public LoadingTextView loadingText;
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
	public Rect dpadRect;
	public Rect dpadUpRect;
	public ImageView l3Button;
	public Rect dpadDownRect;
	public Rect dpadLeftRect;
	public Rect dpadRightRect;
	public Rect leftStickRect;
	public JoystickView leftJoystick;
	public JoystickView rightJoystick;
	public TextView pauseBackgroundText;
	public Rect rightStickRect;
	public ControllerLayout controllerLayout;
	public int[] recordIconResIds;
	public TextView exitText;
	public Rect menuRect;
	public String biosFile;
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
	public AudioOutput audioOutput;
	public CountDownTimer hideTimer;
	public int saveSlot;
	public int menuIndex;
	public int controllerPort;
	public int adRewardId;
	public Runnable pendingAction;
	public int coinBalance;
	public RemoteCoinManager coinHandler;
	public ProductCatalog.ProductsCallback payHelper;
	public AdEventListener adEventListener;
	public TextView fpsText3;
	public View panelView;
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
	public View infoView;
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
	public TextView countText;
	public TextView detailText;
	public ImageView menuImage;
	public TextView logoText;
	public String backGameHint;
	public boolean captureScreenshot;
	public TextView recordTimeText;
	public AnimationDrawable recordAnimation;
	public boolean surfaceCaptured;
	public int recordIconResId;
	public String drvData;
	public boolean dialogShown = false;
	public boolean showFps = true;
	public boolean autoRotate = true;
	public boolean backPressed = false;
	public boolean loading = false;
	public boolean devInfoVisible = false;
	public boolean devExtraInfoVisible = false;
	public boolean connectedFlag = false;
	public boolean debugEnabled = false;
	public boolean gameRunning = false;
	public int middleLayerIndex = 1;
	public boolean[] buttonStates = {false, false};
	public boolean[] axisStates = {false, false};
	public float[] stickOffsets = {0f, 0f};
	public float[] stickPosition = {0f, 0f};
	public boolean fastForward = false;
	public boolean emuRestartPending = false;
	public int displayMode = 0;
	public int comboKey1 = 0;
	public int comboKey2 = 0;
	public boolean comboKey1Enabled = false;
	public boolean comboKey2Enabled = false;
	public boolean comboKey3Enabled = false;
	public int hideDelay = 0;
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
	public boolean autoSave = true;
	public boolean extraOptionsEnabled = true;
	public CloudArchive cloudArchive = null;
	public boolean gameOverFlag = false;
	public int frameSkip2 = 0;

	/**
	 * Each static helper from here on does only what its body shows: it reads or writes one field,
	 * or forwards to one instance method, with no checks of its own.
	 */
	public static boolean isGameOver(EmuActivity emuActivity) {
		return emuActivity.gameOverFlag;
	}

	public static LoadingTextView getLoadingText(EmuActivity emuActivity) {
		return emuActivity.loadingText;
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
		return emuActivity.backPressed;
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

	public static int getSpeedMultiplier(EmuActivity emuActivity) {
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

	public static void setAutoRotate(EmuActivity emuActivity, boolean z) {
		emuActivity.autoRotate = z;
	}

	public static void setFastForward(EmuActivity emuActivity, boolean z) {
		emuActivity.fastForward = z;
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

	public static void setSaveSlotCount(EmuActivity emuActivity, int i) {
		emuActivity.frameSkip2 = i;
	}

	public static void setBackPressed(EmuActivity emuActivity, boolean z) {
		emuActivity.backPressed = z;
	}

	public static void setSpeedMultiplier(EmuActivity emuActivity, int i) {
		emuActivity.recordIconResId = i;
	}

	public static void showNotice(EmuActivity emuActivity, boolean z, String str) {
		emuActivity.showFileRetiredDialog(z, str);
	}

	public static DebugMenu getEmulator(EmuActivity emuActivity) {
		return emuActivity.cheatHelper;
	}

	public static ProductCatalog.ProductsCallback getRenderState(EmuActivity emuActivity) {
		return emuActivity.getProductCallback();
	}

	public static void setBusy(EmuActivity emuActivity, boolean z) {
		emuActivity.finishLevel(z);
	}

	public static ImageView getMenuImage(EmuActivity emuActivity) {
		return emuActivity.menuImage;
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
		emuActivity.updateOption12Buttons();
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
		emuActivity.updateOption16Buttons();
	}

	public static void refreshLabel(EmuActivity emuActivity) {
		emuActivity.refreshTouchControlButtons();
	}

	public static void playMenuSound(EmuActivity emuActivity) {
		emuActivity.updateOption15Buttons();
	}

	public static void showDetail(EmuActivity emuActivity) {
		emuActivity.updateStickyButtons();
	}

	public static void showInfo(EmuActivity emuActivity) {
		emuActivity.updateOption17Buttons();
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
		emuActivity.updateOption7Buttons();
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
	public static void writeRomHeader(short[] romData, int valid, String str) {
		// All slots start at zero, so when the string yields no size the eight slots are still
		// written as zeros and any earlier header at that offset is cleared. Index 1 is never set.
		short[] sArr = {0, 0, 0, 0, 0, 0, 0, 0};
		LayoutUtils.LayoutSnapshot parseConfig = LayoutUtils.loadParams(str);
		if (parseConfig.hasSize()) {
			sArr[0] = 1;
			// Each value is narrowed to short, so anything outside -32768..32767 wraps around
			// rather than being clamped.
			sArr[2] = (short) parseConfig.width;
			sArr[3] = (short) parseConfig.height;
			sArr[4] = (short) parseConfig.leftMargin;
			sArr[5] = (short) parseConfig.rightMargin;
			sArr[6] = (short) parseConfig.topMargin;
			sArr[7] = (short) parseConfig.bottomMargin;
		}
		// romData needs at least valid + 8 entries past the offset, or arraycopy throws and
		// nothing is written.
		System.arraycopy(sArr, 0, romData, valid, 8);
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
		int[] iArr = new int[4];
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;
		// Integer division drops the remainder before doubling. With top 0 and height 100 the
		// lines fall at 33 and 66, not 67, so the bands are 33, 33 and 34 and the last one takes
		// the leftover pixels. The result order is y1, y2, x1, x2.
		int i3 = rect.top + (height / 3);
		int i4 = rect.top + ((height / 3) * 2);
		int i5 = rect.left + (width / 3);
		int i6 = rect.left + ((width / 3) * 2);
		iArr[0] = i3;
		iArr[1] = i4;
		iArr[2] = i5;
		iArr[3] = i6;
		return iArr;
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

}
