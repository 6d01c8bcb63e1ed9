/*
 * Lets the user browse storage for game files, scan folders for BIOS and ROM entries, and hand a
 * chosen game back to the caller as an activity result. Manual browsing runs tryGameBrowse, which
 * fills GameBrowserModel, keeps only paths not yet stored and adds them through a ScanTask guarded
 * by a progress dialog. The auto-scan button opens a ScanDialog whose callbacks store what it
 * found. Before a scan can pass, tryShowAd either lets it through by spending coins or by build
 * and config rules, or shows an ad. The outcome is recorded in MyApp.adPassedState, which the
 * retry and view-result callbacks read along with retryCount and viewResultRequested. onCreate
 * must run initViews before initBrowserFragment, because the coin manager is built with the
 * loadingDialog that initViews assigns.
 */
package com.dalsabex.damonps2.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.fragment.GameBrowserFragment;
import com.dalsabex.damonps2.login.BaseLoginActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyNetworkStateReceiver;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdBox;
import unnamed.AdEventListener2;
import unnamed.AppUtils2;
import unnamed.BiosEntity;
import unnamed.BuildFlags;
import unnamed.BuyFeatureDialog;
import unnamed.DamonFile;
import unnamed.GameBrowserModel;
import unnamed.GameDbModel;
import unnamed.LogUtil;
import unnamed.MessageTimer;
import unnamed.Ps2Tracker;
import unnamed.RemoteCoinManager;
import unnamed.RemoteConfigManager;
import unnamed.RomEntity;
import unnamed.ScanDialog;
import unnamed.ScanProgressDialog;
import unnamed.UserSession;

public class GameScanFragmentActivity extends BaseLoginActivity implements GameBrowserFragment.BrowserListener, ScanDialog.ScanDialogListener {
    public AdEventListener2 adCallback;
    public ScanDialog scanDialog;
    public ScanProgressDialog progressDialog;
    public BuyFeatureDialog buyFeatureDialog;
    /**
     * Gates the coin-spending branch of tryShowAd; the remote-coin error handler clears it for one
     * call so that call goes straight to showing an ad.
     */
    public boolean adAllowed = true;
    /**
     * Set to 1 by onViewResult and raised by tryShowAd only for a type-1 request that got a zero
     * ad result while the scan dialog was showing; onAdError finishes at 1 or more, tryShowAd
     * finishes above 2.
     */
    public int retryCount = 0; // Track retry count
    public boolean viewResultRequested = false; // Track if view result was requested
    public AdBox adController;
    public RemoteCoinManager remoteCoinManager;
    /**
     * Assigned in onCreate, so getContextFor returns null if it is called before that.
     */
    public Context context;
    /**
     * Passed unchanged to the AdBox constructor in initViews.
     */
    public LinkedHashMap adExtras = new LinkedHashMap();
    public MyNetworkStateReceiver networkReceiver;

    public static Context getContextFor(GameScanFragmentActivity activity) {
        return activity.context;
    }

    public GameBrowserFragment browserFragment;
    public RelativeLayout rootLayout;

    /**
     * Does nothing once the activity is finishing; otherwise each call builds a new cached thread
     * pool and runs one ScanTask on it, so the task does not queue behind other AsyncTasks on the
     * default serial executor.
     */
    public void startScanTask(List files) {

        if(isFinishing())
        {
            return;
        }
        ExecutorService executorService = Executors.newCachedThreadPool();
        GameScanFragmentActivity.ScanTask scanner = new GameScanFragmentActivity.ScanTask(files);
        scanner.executeOnExecutor(executorService);
    }

    /**
     * An empty path is ignored. When storage access is missing, checkStoragePermission shows a
     * message and the browse is abandoned, so the user must click again after granting.
     */
    private void tryGameBrowse(String path) {
        LogUtil.logInfo("GameScanActivity"," tryGameBrowse : "+path);
        if (TextUtils.isEmpty(path)){
            return;
        }
        if (!checkStoragePermission())
        {
            return;
        }
        // The path is known to be non-empty here, so only the existence test decides; a path that
        // no longer exists falls back to the "HOME" location.
        String confirmedPath = path.isEmpty() || !new File(path).exists()
                ? "HOME"
                : path;
        // Fills the model's romPaths, emptyDirectory flag and path fields that are read right
        // after and by the radio buttons.
        GameBrowserModel.browseDirectory2(confirmedPath);

        if (GameBrowserModel.emptyDirectory) {
            Snackbar.make(rootLayout,getString(R.string.snackbar_no_storage_permission), Snackbar.LENGTH_LONG).show();
        }
        browserFragment.refreshContent();

        // Only paths that filterNewPaths reports as not yet stored are scanned; a null result ends
        // the browse without scanning.
        final List files = GameBrowserModel.romPaths;
        if (!files.isEmpty()) {
            List btList = GameDbModel.filterNewPaths(files);
            if (btList==null)
            {
                return;
            }
            startScanTask(btList);
        }
    }

    /**
     * Replies with result code 141, carrying the game bundle and the file path, then closes the
     * activity.
     */
    private void returnGameResult(String filePath, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("game_bundle", bundle);
        intent.putExtra("file_path", filePath);
        setResult(141, intent);
        finish();
    }

    /**
     * Adds a list of game paths to GameDbModel off the UI thread, showing the scan progress dialog
     * before it starts and hiding it when it ends.
     */
    public class ScanTask extends AsyncTask<Void, Void, String> {
        public List files;

        public ScanTask(List toScan) {
            // Copies the given list, so later changes to the caller's list do not change what this
            // task scans.
            files = new ArrayList();
            files.clear();
            files.addAll(toScan);

        }

        /**
         * Adds one path at a time through a one-element subList so progress can be reported after
         * each add. It stops early as soon as the progress dialog is not visible; for example,
         * with 5 files and the dialog hidden after the second add, the remaining 3 are skipped.
         */
        public String scanFilesInBackground(Void... params) {
            int total = files.size();
            int count = 0;


            for (count = 0; count < files.size(); count++){
                GameDbModel.addNewGames(files.subList(count, count + 1));

                if (!updateScanProgressFor(GameScanFragmentActivity.this,count + 1, total))
                    break;
            }

            updateWaitDialogFor(GameScanFragmentActivity.this, false);

            return "OK";
        }

        /**
         * Runs on the UI thread after the background work; it hides the dialog and refreshes the
         * fragment so newly added games appear.
         */
        public void onScanComplete(String message) {
            super.onPostExecute(message);
            updateWaitDialogFor(GameScanFragmentActivity.this, false);
            getBrowserFragment(GameScanFragmentActivity.this).refreshContent();
        }

        @Override
        public String doInBackground(Void... params) {
            return scanFilesInBackground(params);
        }

        @Override
        public void onPostExecute(String message) {
            onScanComplete(message);
        }

        /**
         * The dialog must be visible before the background loop starts, because the loop stops at
         * its first progress update if it is not.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            updateWaitDialogFor(GameScanFragmentActivity.this, true);

        }
    }

    /**
     * Static bridges like this let the inner task and the listeners reach the activity's members.
     */
    public static void updateWaitDialogFor(GameScanFragmentActivity activity, boolean show) {
        activity.updateWaitDialog(show);
    }

    public static boolean updateScanProgressFor(GameScanFragmentActivity activity,int num,int total) {
        return activity.updateScanProgress(num, total);
    }

    /**
     * The return value is the keep-going signal for ScanTask: true only while the dialog exists
     * and is visible.
     */
    private boolean updateScanProgress(final int curr, final int total) {
        if (progressDialog != null && progressDialog.visible) {
            progressDialog.updateProgress(curr, total);
            return true;
        } else {
            return false;
        }
    }

    public static GameBrowserFragment getBrowserFragment(GameScanFragmentActivity activity) {
        return activity.browserFragment;
    }

    public RemoteCoinManager.RemoteCoinCallback remoteCoinCallback;

    /**
     * Created once and reused; initBrowserFragment passes it to the RemoteCoinManager.
     */
    private RemoteCoinManager.RemoteCoinCallback getRemoteCoinCallback() {
        if (remoteCoinCallback == null) {
            remoteCoinCallback = new RemoteCoinManager.RemoteCoinCallback() {
                @Override
                public void onRemoteCoinAddSuccess(int index, String message) {
                    LogUtil.logError("xxx7","onRemoteCoinAddSuccess: type="+index+", amount="+message);
                }

                @Override
                public void onRemoteCoinErrorDialogShow(int index) {
                    LogUtil.logError("xxx7","onRemoteCoinErrorDialogShow: type="+index);
                    Ps2Tracker.reportPair(getContextFor(GameScanFragmentActivity.this), "RemoteCoin", "fail");
                }

                @Override
                public void onRemoteCoinErrorDialogClick(int index) {
                    LogUtil.logError("xxx7","onRemoteCoinErrorDialogClick: type="+index);
                    // With adAllowed false, tryShowAd skips the coin branch and goes straight to
                    // the ad path. Index 4 is the same type that tryShowAd passes to consumeCoin,
                    // so only a failed scan charge leads to an ad. The flag is restored afterward.
                    adAllowed = false;
                    if (index == 4) {
                        tryShowAdFor(GameScanFragmentActivity.this,1);
                    }
                    adAllowed = true;
                }
            };
        }
        return remoteCoinCallback;
    }

    /**
     * Built once and handed to the AdBox; only load success and errors on the "onScanGame" point
     * change any state.
     */
    private AdEventListener2 getAdCallback() {
        if (adCallback == null) {
            adCallback = new AdEventListener2() {

                @Override
                public boolean isAdReady() {
                    // Ad readiness is answered by the session's warn-level check rather than by
                    // the ad SDK.
                    return UserSession.isWarnLevelHigh();
                }

                @Override
                public void onAdLoaded() {
                    MyApp.adLoadedState = 1;

                }

                @Override
                public void onAdEvent(String adPointName, int event) {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {


                }

                @Override
                public void onAdError(String adPointName, int num, Boolean bRewarded) {
                    boolean adClickFlag = MyApp.isAdClicked();
                    LogUtil.logError("startGame", "onAdClosed , mAdPointName: " + adPointName + " num " + num + " bRewarded " + bRewarded + ", adClickFlag" + adClickFlag);

                    if (adPointName!=null && adPointName.equals("onScanGame")) {

                        MyApp.adPassedState = 1;
                        if (adClickFlag) {
                            int addCoin = num * AppUtils2.getCoinsPerAd(getContextFor(GameScanFragmentActivity.this));
                            addAdCoinsFor(GameScanFragmentActivity.this, addCoin);

                        }
                        if(getRetryCount(GameScanFragmentActivity.this)>=1 && isViewResultRequested(GameScanFragmentActivity.this)) {
                            LogUtil.logInfo("GameScanActivity", "viewResultState  finish() ");
                            finish();
                        }
                    }
                }
            };
        }
        return adCallback;
    }

    private void initBrowserLater() {
        initBrowserFragment();
    }

    /**
     * 显示自动扫描对话框
     *
     * @param scanType 扫描类型
     */
    private void showScanDialog(int scanType) {
        // Returns without doing anything if a scan or progress dialog is already showing, so
        // repeated taps cannot start two scans.
        if (((scanDialog != null && scanDialog.isShowing()) || isProgressShowing())) {
            return;
        }
        // Cleared first so that only the decision made by tryShowAd below marks this scan as
        // passed.
        MyApp.adPassedState = 0;
        // Type 0 means a zero ad result does nothing further, unlike the type-1 retry path.
        tryShowAd(0);

        scanDialog = new ScanDialog(this);
        scanDialog.setScanType(scanType);
        scanDialog.show();
        scanDialog.setListener(this);
        // The scan path comes from the browser's current folder, so the scan covers the folder the
        // user is viewing.
        scanDialog.setScanPath(GameBrowserModel.currentPath);
        scanDialog.startScan();

        // Set the dismiss listener
        scanDialog.setOnDismissListener(dialog -> onScanDialogDismissed(dialog));

        // 记录扫描按钮点击事件
        Ps2Tracker.reportPair(this, "GAME_BIOS_SCAN", "GAME_BIOS_SCAN");
    }

    /**
     * Unpaid users see the buy-feature dialog of type 2 every time the scan dialog closes,
     * whatever the scan result.
     */
    public final void onScanDialogDismissed(DialogInterface dialog) {
        if (!UserSession.isPaid()) {
            showBuyFeatureDialog(2, null);
        }
    }

    /**
     * 根据广告配置和用户状态决定是否显示广告
     *
     * @param type 广告触发类型
     */
    private void tryShowAd(int type) {
        // Each of the first four checks lets the scan pass without an ad or a coin charge: the
        // special build with flag B, the primary channel with infinite coins, an ad-no-game value
        // of 2, or a scan cost of 0.
        if (BuildFlags.isSpecialBuild() && UserSession.isEnabledB()) {
            MyApp.adPassedState = 1;
            return;
        }
        if (BuildFlags.isPrimaryChannel()) {
            if (hasInfiniteCoin()) {
                MyApp.adPassedState = 1;
                return;
            }
        }

        long adNoGameValue = RemoteConfigManager.getAdNoGame();
        if (adNoGameValue == 2) {
            MyApp.adPassedState = 1;
            return;
        }

        int coinOnScan = RemoteConfigManager.getCoinOnScan();
        if (coinOnScan == 0) {
            MyApp.adPassedState = 1;
            return;
        }

        // Coins are spent only when the total covers the cost and adAllowed is set. Local coins
        // are used first. Otherwise the local balance is zeroed and the rest is charged remotely;
        // for example, with a cost of 5, 2 local coins and 7 in total, local goes to 0 and "-3" is
        // sent with type 4.
        if (getTotalCoin() >= coinOnScan && adAllowed) {

            if (UserSession.getLocalCoin() >= coinOnScan) {
                LogUtil.logError("tryShowAd_onGameScan", "tryShowAd_onGameScan: has local coin, -1");
                addLocalCoin(0 - coinOnScan);//本地金币扣减
                MyApp.adPassedState = 1;
                return;
            } else if (getTotalCoin() >= coinOnScan) {
                int punishCoin = coinOnScan - UserSession.getLocalCoin();
                addLocalCoin(UserSession.getLocalCoin() * -1);  //本地金币扣减  有就扣完 没有就不扣
                LogUtil.logError("tryShowAd_onGameScan", "tryShowAd_onGameScan: has enough remote coin, wait remote service to substract remote coin **********");
                String remoteCoinIntValue = "-" + punishCoin; // 负数表示消费
                remoteCoinManager.consumeCoin(remoteCoinIntValue, 4);
                MyApp.adPassedState = 1;
                return;
            }
        }

        // Reached only when no free pass or coin payment applied, so an ad has to decide the
        // outcome.
        Ps2Tracker.reportPair(this, "AdTable1", "ShouldShow_onGameScan");

        // A nonzero result closes the scan dialog, reloads the ad and shows a wait message; a zero
        // result is acted on only for type-1 requests.
        if (adController.tryShowAd("onScanGame") != 0) {
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            adController.load();
            loadingDialog.showResource(R.string.pause_PleaseWait, true, () -> {
            });
        } else {
            if (type == 1) {
                if (scanDialog != null && scanDialog.isShowing()) {
                    scanDialog.dismiss();
                    // 当广告加载不成功时，则直接放行
                    if (retryCount > 2 && viewResultRequested) {
                        LogUtil.logInfo("GameScanActivity", "viewResultState 广告加载不成功，则直接放行 ");
                        LogUtil.logInfo("GameScanActivity", "viewResultState  finish() ");
                        finish();
                    }
                    retryCount++;
                }
            }
        }

    }

    public static void addAdCoinsFor(GameScanFragmentActivity activity, int addCoin) {
        activity.addLocalCoin(addCoin);
    }


    public static boolean isViewResultRequested(GameScanFragmentActivity activity) {
        return activity.viewResultRequested;
    }

    public static int getRetryCount(GameScanFragmentActivity activity) {
        return activity.retryCount;
    }

    public static void tryShowAdFor(GameScanFragmentActivity activity,int type) {
        activity.tryShowAd(type);
    }

    public static void setAdAllowed(GameScanFragmentActivity activity,boolean val) {
        activity.adAllowed = val;
    }

    private void showBuyFeatureDialog(int type, BuyFeatureDialog.OnFeatureSelectedListener listener) {
        // Reuses a single dialog instance across calls.
        if (buyFeatureDialog == null) {

            buyFeatureDialog = new BuyFeatureDialog(this);
        }
        buyFeatureDialog.show(type, "GameScanFragmentActivity", "", listener);
    }

    /**
     * ScanDialog callback with the final lists. BIOS entries replace the stored set, then any that
     * are still missing are appended; the contains check keeps duplicates out.
     */
    @Override
    public void onScanFinished(List bios, List roms, long totalSize) {

        if (bios != null && bios.size() > 0) {
            GameDbModel.replaceStoredItems(bios);
            Iterator biosIterator = bios.iterator();
            while (biosIterator.hasNext()) {
                BiosEntity cur = (BiosEntity) biosIterator.next();

                if (!GameDbModel.getStoredItems().contains(cur)) {
                    GameDbModel.getStoredItems().add(cur);

                }

            }
        }
        // roms is used as the lock, so it must not be null; new ROM paths are added one at a time
        // while the dialog's progress counter advances.
        synchronized (roms) {
            List btList = GameDbModel.filterNewPaths(roms);

            if (btList != null && btList.size() > 0) {
                for (int count = 0; count < btList.size(); count++) {
                    GameDbModel.addNewGames(btList.subList(count, count + 1));

                    if (scanDialog != null && scanDialog.isShowing()){
                        scanDialog.updateProgress(count + 1, btList.size());
                    }
                }
            }
            GameDbModel.refreshValidGames();
            // Posted with runOnUiThread so the fragment is refreshed on the UI thread whichever
            // thread delivers this callback.
            runOnUiThread(() -> refreshBrowser());
        }
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.showScanResult();
        }
    }

    /**
     * If the scan has already passed, retrying just closes the dialog; otherwise it asks tryShowAd
     * again with type 1.
     */
    @Override
    public void onScanDialogRetry() {
        if (MyApp.adPassedState == 1) {
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            return;
        }
        tryShowAd(1);
    }

    @Override
    public void onEntityFound(BiosEntity saveStates2) {
        LogUtil.logInfo("GameScanActivity", " onBiosFound " + (saveStates2.getFilePath()));

    }

    @Override
    public void onRomFound(RomEntity rom) {
        LogUtil.logInfo("GameScanActivity", " onBiosFound " + rom.getPath());
    }

    /**
     * If the scan has already passed, the activity closes right away. Otherwise the request is
     * recorded and retryCount reset to 1 so that onAdError or the zero-result branch of tryShowAd
     * can finish the activity later.
     */
    @Override
    public void onViewResult() {
        LogUtil.logInfo("GameScanActivity", " viewResult ");
        if (MyApp.adPassedState == 1) {
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            finish();
            return;
        }
        viewResultRequested = true;
        retryCount = 1;
        tryShowAd(1);
    }

    /**
     * Type 1 is a game pick. "EnterBIOS" skips the existence and ROM-filter checks. If the app
     * data is not unzipped yet, unzipping starts and the user is told to pick again, so no result
     * is returned. Any other type browses into the path.
     */
    @Override
    public void onItemClick(String path, int type, Bundle bundle) {
        if (type == 1) {
            if (!DamonFileFactory.fileExists(path) && !path.equals("EnterBIOS")) {
                Snackbar.make(rootLayout, getString(R.string.snackbar_isnot_exist), Snackbar.LENGTH_LONG).show();
                return;
            }
            if (!MyApp.romFileFilter.accepts(new DamonFile(path)) && !path.equals("EnterBIOS")) {
                Snackbar.make(rootLayout, getString(R.string.snackbar_isnot_ps2rom, MyApp.romFileFilter.name), Snackbar.LENGTH_LONG).show();
                return;
            }
            if (MyApp.isDataUnzipped()) {
                returnGameResult(path, bundle);
                return;
            }
            MyApp.unzipData();
            Snackbar.make(rootLayout, getString(R.string.snackbar_need_unzip), Snackbar.LENGTH_LONG).show();
            return;
        }
        tryGameBrowse(path);
    }

    public final void refreshBrowser() {
        browserFragment.refreshContent();
    }

    @Override
    public void onFileLongClick(String filePath, final String type) {
        Snackbar.make(rootLayout,"tryStartEmuBegin",Snackbar.LENGTH_LONG).show();
    }

    public final boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }

    public void onViewClick(View v) {
        if (v.getId() == R.id.scan_directory_title_back) {
            onBackPressed();
        } else if (v.getId() == R.id.scan_directory_autoscan_layout) {
            // The scan type is 1 for the legacy channel or a free build, otherwise 0.
            int type = (BuildFlags.isLegacyChannel() || BuildFlags.isFreeBuild()) ? 1 : 0;
            showScanDialog(type);
        }
    }

    public void onRadioButtonClicked(View view) {
        if (view.getId() == R.id.gamebrowser_radio_viewreturn) {
            if (!TextUtils.isEmpty(GameBrowserModel.parentPath)) {
                tryGameBrowse(GameBrowserModel.parentPath);
            }
        } else if (view.getId() == R.id.gamebrowser_radio_viewhome) {
            // Home is the "HOME" location with legacy storage access, otherwise the saved default
            // folder, falling back to the app folder when that is empty.
            String homeDirectory = AppUtils2.hasExternalStorageLegacyAccess() ? "HOME" : MyApp.getDefaultDirPref();
            if (TextUtils.isEmpty(homeDirectory)) {
                homeDirectory = MyApp.getAppDir();
            }
            tryGameBrowse(homeDirectory);
        } else if (view.getId() == R.id.gamebrowser_radio_viewgrid) {
            browserFragment.onProStatusChanged();
        }
    }

    /**
     * Order matters: context is set first for getContextFor, and initViews creates loadingDialog,
     * which initBrowserFragment needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        context = this;

        setContentView(R.layout.activity_scan_directory);
        onPreInit();
        initViews();

        // runOnUiThread runs the action at once when called on the UI thread, so the fragment and
        // coin manager exist before onCreate returns.
        runOnUiThread(GameScanFragmentActivity.this::initBrowserLater);

    }

    public void onPreInit() {


    }

    public void initViews() {

        rootLayout = findViewById(R.id.activity_scan_directory_layout);
        // Resets the pass state for a new screen before the AdBox can report anything.
        MyApp.adPassedState = 0;
        adController = new AdBox(this, getAdCallback(), 8, false, 8, adExtras);
        loadingDialog = new MessageTimer(this, (ProgressBar) findViewById(R.id.scan_directory_ProgressBar), (TextView) findViewById(R.id.scan_directory_ProgressText));
        // The receiver is registered in onStart and unregistered in onStop; connectivity changes
        // go to onNetworkStateChanged.
        networkReceiver = new MyNetworkStateReceiver(this, (connected) -> onNetworkStateChanged(connected));
    }

    /**
     * onDestroy, onPause and onResume forward the lifecycle to the AdBox when it exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.onDestroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (adController != null) {
            adController.onResume();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        networkReceiver.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        networkReceiver.unregister();
    }

    /**
     * Ignored for the special build with flag B, which never shows ads; on reconnect it reloads
     * the ad and lets the AdBox retry if it needs to.
     */
    public final void onNetworkStateChanged(boolean connected) {
        if ((BuildFlags.isSpecialBuild() && UserSession.isEnabledB())){
            return;
        }

        if (connected) {
            if (adController != null) {
                adController.load();
            }
            adController.triggerRetryIfNeed();
        }
    }

    /**
     * Creates the progress dialog lazily from the fragment's host activity; requireActivity throws
     * if the fragment is not attached, so this needs browserFragment attached first.
     */
    public final void updateWaitDialog(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ScanProgressDialog(browserFragment.requireActivity());
            }
            progressDialog.showProgress();
            return;
        }
        if (progressDialog != null) {
            progressDialog.hideProgress();
        }
    }

    public final void initBrowserFragment() {

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        browserFragment = new GameBrowserFragment();
        // commit schedules the transaction instead of running it at once, so the fragment attaches
        // after this method returns.
        fragmentTransaction.add(R.id.scan_directory_container_for_fragment, browserFragment).commit();

        RemoteCoinManager.RemoteCoinCallback callback = getRemoteCoinCallback();
        // Needs loadingDialog from initViews and the single remote-coin callback.
        remoteCoinManager = new RemoteCoinManager(GameScanFragmentActivity.this,loadingDialog,callback);

    }
    /**
     * Returns true only with legacy storage access. Otherwise it shows either a rationale snackbar
     * whose OK action opens the message dialog, or the dialog directly, and returns false so the
     * caller abandons the browse.
     */
    public boolean checkStoragePermission() {
        if (!AppUtils2.hasExternalStorageLegacyAccess()) {
            LogUtil.logError("xxx5", "requestStoragePermission: STORAGE not grated yet");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LogUtil.logError("xxx5", "requestStoragePermission: STORAGE, show rationale");
                Object[] list = {getString(R.string.app_name)};

                Snackbar.make(rootLayout, getString(R.string.snackbar_need_storage_permission, list), Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, v -> onStoragePermissionRationaleClick(v))
                        .show();
            } else {
                LogUtil.logError("xxx5", "requestStoragePermission: STORAGE, show dialog");
                showStoragePermissionDialog();
            }
            return false;
        }else{
            LogUtil.logError("xxx5","requestStoragePermission: STORAGE granted already");
            return true;
        }
    }

    public final void onStoragePermissionRationaleClick(View v) {
        showStoragePermissionDialog();
    }

    /**
     * Shows the storage message text with the app name filled in; it is used by both the rationale
     * action and the direct path.
     */
    private void showStoragePermissionDialog() {
        Object[] list = {getString(R.string.app_name)};
        AppUtils2.showDialogText( getString(R.string.snackbar_need_storage_permission, list));
    }
}
