package com.dalsabex.damonps2.emu;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.cloudarchive.CloudArchiveDialog;
import com.dalsabex.damonps2.uiUtils.LoadingTextView;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import unnamed.ActionConstants;
import unnamed.AdEventListener;
import unnamed.AdEventListener2;
import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.BuyFeatureDialog;
import unnamed.CoinDialog;
import unnamed.DefineButtonBean;
import unnamed.DeviceInfo;
import unnamed.EmuHackConfig;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.LoginNavigator;
import unnamed.LoginPlatform;
import unnamed.PrefsStore;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.RecordController;
import unnamed.UserSession;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {
    public RelativeLayout rootLayout;
    public Surface gameSurface;
    public TextView fpsText;
    public TextView configText;
    public LoadingTextView loadingText;
    public Rect screenBounds;
    public ImageView arrowView;
    public ImageView closeView;
    public Rect keyBounds;
    public Rect cheatRect;
    public ImageView hintIcon;
    public String biosFile;
    public ImageView statusIcon;
    public int lastCoinCount;
    public TextView centerHintLabel;
    public int adRewardId;
    public AdEventListener payCallback;
    public ProductCatalog.ProductsCallback payHelper;
    public boolean isCoinDialogShown;
    public TextView coinCountLabel;
    public TextView coinCountText;
    public TextView debugEECycleRateText;
    public TextView debugVUCycleStealText;
    public TextView debugEECycleRate2Text;
    public View countdownOverlayView;
    public TextView debugJitIOPText;
    public View optionPanel;
    public TextView debugJitVUOffText;
    public View rippleOptionPanel;
    public TextView debugJitIOPRecompText;
    public View drsPanel;
    public String cachedPath;
    public boolean hasNavigationBar;
    public CountDownTimer recordCountdownTimer;
    public Rect dpadLeftRect;
    public String backGameHint;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean isVisible = true;
    public boolean showFps = true;
    public int comboKey2 = 0;
    public int comboKey3 = 0;
    public boolean comboKey4Enabled = false;
    public int selectedSlot = 0;
    public int saveCount = 0;
    public boolean inputBlocked = false;
    public boolean hasRequestedUnlock = false;
    public boolean cheatEnabled = false;
    public boolean frameLimited = false;
    public boolean adLoaded = false;
    public boolean dialogShowing = false;
    public boolean auxEnabled = false;
    public boolean cheatPanelShown = false;
    public CloudArchiveDialog cloudArchive = null;
    public OptionDialog activeDialog = null;
    public int frameSkip = 0;

    // Passes build, account, per-game hack values and both controller button layouts to the native core.
    public static void sendMetaToEmulator(String buildName, String buildVersion, String hostKey, String discImagePath, int wizardVersion) {
        String buildNumber = AppConfig.getBuildNumber();
        String buildType = AppConfig.getBuildType();
        // Pro wins over enhanced: a pro build or pro user gives "pro" even if the user is also
        // enhanced.
        String hostValue = (AppConfig.isProBuild() || UserSession.isPro()) ? "pro" : UserSession.isEnhanced() ? "enhance" : "none";

        String deviceId = DeviceInfo.getDeviceId();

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
        writeRomHeader(port1Layout, 0, DefineButtonBean.getButtonName(8, true));
        writeRomHeader(port1Layout, 8, DefineButtonBean.getButtonName(9, true));
        writeRomHeader(port1Layout, 16, DefineButtonBean.getButtonName(10, true));
        writeRomHeader(port1Layout, 24, DefineButtonBean.getButtonName(11, true));
        writeRomHeader(port1Layout, 32, DefineButtonBean.getButtonName(12, true));
        writeRomHeader(port1Layout, 40, DefineButtonBean.getButtonName(13, true));
        writeRomHeader(port1Layout, 48, DefineButtonBean.getButtonName(14, true));
        writeRomHeader(port1Layout, 56, DefineButtonBean.getButtonName(15, true));
        writeRomHeader(port1Layout, 64, DefineButtonBean.getButtonName(16, true));
        writeRomHeader(port1Layout, 72, DefineButtonBean.getButtonName(17, true));
        writeRomHeader(port1Layout, 80, DefineButtonBean.getButtonName(18, true));
        writeRomHeader(port1Layout, 88, DefineButtonBean.getButtonName(20, true));
        writeRomHeader(port1Layout, 96, DefineButtonBean.getButtonName(22, true));
        writeRomHeader(port1Layout, 104, DefineButtonBean.getButtonName(19, true));
        writeRomHeader(port1Layout, 112, DefineButtonBean.getButtonName(21, true));
        writeRomHeader(port1Layout, 120, DefineButtonBean.getButtonName(23, true));
        writeRomHeader(port1Layout, 128, DefineButtonBean.getButtonName(2, true));
        writeRomHeader(port1Layout, 136, DefineButtonBean.getButtonName(6, true));
        writeRomHeader(port1Layout, 144, DefineButtonBean.getButtonName(24, true));
        writeRomHeader(port1Layout, 152, DefineButtonBean.getButtonName(25, true));
        writeRomHeader(port1Layout, 160, DefineButtonBean.getButtonName(26, true));
        writeRomHeader(port1Layout, 168, DefineButtonBean.getButtonName(27, true));

        // Same offsets and id order as port 1; the false argument asks for the second controller's
        // names.
        short[] port2Layout = new short[256];
        writeRomHeader(port2Layout, 0, DefineButtonBean.getButtonName(8, false));
        writeRomHeader(port2Layout, 8, DefineButtonBean.getButtonName(9, false));
        writeRomHeader(port2Layout, 16, DefineButtonBean.getButtonName(10, false));
        writeRomHeader(port2Layout, 24, DefineButtonBean.getButtonName(11, false));
        writeRomHeader(port2Layout, 32, DefineButtonBean.getButtonName(12, false));
        writeRomHeader(port2Layout, 40, DefineButtonBean.getButtonName(13, false));
        writeRomHeader(port2Layout, 48, DefineButtonBean.getButtonName(14, false));
        writeRomHeader(port2Layout, 56, DefineButtonBean.getButtonName(15, false));
        writeRomHeader(port2Layout, 64, DefineButtonBean.getButtonName(16, false));
        writeRomHeader(port2Layout, 72, DefineButtonBean.getButtonName(17, false));
        writeRomHeader(port2Layout, 80, DefineButtonBean.getButtonName(18, false));
        writeRomHeader(port2Layout, 88, DefineButtonBean.getButtonName(20, false));
        writeRomHeader(port2Layout, 96, DefineButtonBean.getButtonName(22, false));
        writeRomHeader(port2Layout, 104, DefineButtonBean.getButtonName(19, false));
        writeRomHeader(port2Layout, 112, DefineButtonBean.getButtonName(21, false));
        writeRomHeader(port2Layout, 120, DefineButtonBean.getButtonName(23, false));
        writeRomHeader(port2Layout, 128, DefineButtonBean.getButtonName(2, false));
        writeRomHeader(port2Layout, 136, DefineButtonBean.getButtonName(6, false));
        writeRomHeader(port2Layout, 144, DefineButtonBean.getButtonName(24, false));
        writeRomHeader(port2Layout, 152, DefineButtonBean.getButtonName(25, false));
        writeRomHeader(port2Layout, 160, DefineButtonBean.getButtonName(26, false));
        writeRomHeader(port2Layout, 168, DefineButtonBean.getButtonName(27, false));

        // Arguments are positional, so this order must match what the native setMeta expects.
        EmuJni.setMeta(buildNumber, buildType, hostValue, deviceId, timestamp, stableVersion, wizardMax, emuGs, emuGs2, emuGs3, emuGs4, emuGs5, emuGs6, buildName, buildVersion, hostKey, port1Layout, port2Layout);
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

    public static Context getDialogContext(EmuActivity activity) {
        return activity.context;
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

                    if (coinDialog != null && coinDialog.isShowing()) {
                        // Reason 3 closes through clickClose after 800 ms instead of being
                        // dismissed at once; every other reason is dismissed immediately.
                        if (coinDialog.getReason() == 3) {
                            getUiHandler(EmuActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    coinDialog.clickClose();
                                }
                            }, 800L);

                        } else {
                            coinDialog.dismissDialog();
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
                        PrefsStore.putInt("WarnLevel0", 1);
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
                        if (coinDialog != null && coinDialog.isShowing()) {
                            coinDialog.dismissDialog();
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
                if (coinDialog != null && coinDialog.isShowing()) {
                    coinDialog.bindFreeCoinButton();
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
        updateOption7Buttons();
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
        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.bindBuyProButton();
            coinDialog.bindBuyCoinButton();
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
        final LoadingDialog ld = new LoadingDialog.Builder(this.context)
                .setTitle(R.string.pause_SavingDataBeforeExit)
                .setMessage(R.string.pause_PleaseWait)
                .setIndeterminate(true, 0)
                .setCancelable(false)
                .setProgressStyle(-1)
                .setBackgroundColor(R.color.colorMyGray)
                .setTextColor(R.color.colorMyBlue)
                .setButtonColor(R.color.colorMyDark)
                .build();
        ld.show();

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
}
