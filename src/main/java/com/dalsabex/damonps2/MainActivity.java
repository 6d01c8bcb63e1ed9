package com.dalsabex.damonps2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.activity.GameScanFragmentActivity;
import com.dalsabex.damonps2.activity.SubsActivity;
import com.dalsabex.damonps2.fragment.BaseBrowserFragment;
import com.dalsabex.damonps2.fragment.FileBrowserFragment;
import com.dalsabex.damonps2.fragment.GameBrowserFragment;
import com.dalsabex.damonps2.fragment.MineFragment;
import com.dalsabex.damonps2.fragment.RecentBrowserFragment;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.qrscan.QrCodeActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import unnamed.ActionConstants;
import unnamed.AppExecutors;
import unnamed.AppUtils2;
import unnamed.BackPressHandler;
import unnamed.BiosNoticeDialog;
import unnamed.BiosSelectDialog;
import unnamed.BuyFeatureDialog;
import unnamed.DeleteContentDialog;
import unnamed.EmulatorActions;
import unnamed.FileBrowserModel;
import unnamed.GameBrowserModel;
import unnamed.GameDbModel;
import unnamed.GameModel;
import unnamed.LogUtil;
import unnamed.MessageTimer;
import unnamed.RemoteConfigManager;
import unnamed.ResourceInfo;
import unnamed.RomSyncManager;
import unnamed.ShareQRCodeDialog;
import unnamed.UserSession;

/**
 * The main screen after the splash. The bottom navigation switches three tabs: the game library
 * (RecentBrowserFragment), the ROM and BIOS browser (BaseBrowserFragment, which adds
 * GameBrowserFragment and FileBrowserFragment to this activity) and "Mine". Each tab is added on
 * first use and then only shown or hidden, so it keeps its state. Games start in the emulator
 * from here (startGame).
 */
public class MainActivity extends BaseActivity implements RecentBrowserFragment.OnFragmentInteractionListener,
        GameBrowserFragment.BrowserListener, FileBrowserFragment.FileBrowserListener {

    /**
     * Read by BaseBrowserFragment when it is created: the browser gets its BIOS tab.
     */
    public boolean initFileBrowser = true;
    /**
     * Read by RecentBrowserFragment: the library also lists the cloud (PlayDrive) games. Set from
     * the remote config in onCreate.
     */
    public boolean hasPlayDriveTab = false;
    /**
     * Read by GameDbModel.requestRomInfo; taken again on every resume.
     */
    public boolean isNetworkOnline = false;
    /**
     * The progress bar and text at the bottom of the screen.
     */
    public MessageTimer progressHelper;

    public BottomNavigationView bottomNavigation;
    public Fragment currentFragment;
    public Handler mainHandler;
    public GameDbModel gameDbModel;
    public BuyFeatureDialog buyFeatureDialog;
    public BiosNoticeDialog biosNoticeDialog;
    public BiosSelectDialog biosSelectDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils2.isPortrait() ? R.layout.activity_main : R.layout.activity_main_landscape);
        mainHandler = new Handler(Looper.getMainLooper());
        hasPlayDriveTab = RemoteConfigManager.isDisabled();
        isNetworkOnline = AppUtils2.getNetworkType() != 0;
        progressHelper = new MessageTimer(this, findViewById(R.id.main_progressbar), findViewById(R.id.main_progresstext));

        // The tabs are singletons: ones left by an earlier main screen belong to its fragment
        // manager, so this screen makes its own.
        RecentBrowserFragment.instance = null;
        BaseBrowserFragment.instance = null;
        MineFragment.instance = null;
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnItemSelectedListener(this::onNavigationItemSelected);
        showTab(bottomNavigation.getSelectedItemId());

        // The game list is read from the database off the main thread; the library is redrawn
        // after, and again once the ratings of the games have been fetched.
        gameDbModel = new GameDbModel();
        AppExecutors.getInstance().execute(() -> {
            gameDbModel.loadGameDbFromStorage2();
            runOnUiThread(this::onGameDbLoaded);
        });

        IntentFilter filter = new IntentFilter(ActionConstants.ACTION_START_EMU_BY_GAME_DB);
        filter.addAction(ActionConstants.ACTION_START_EMU_BY_PLAYDRIVE);
        LocalBroadcastManager.getInstance(this).registerReceiver(startGameReceiver, filter);
    }

    /**
     * The ratings' answer walks the valid games on a network thread, so the request goes out only
     * after the rebuild of that list that postRecentUpdate queues on the main thread.
     */
    public final void onGameDbLoaded() {
        postRecentUpdate();
        mainHandler.post(() -> GameDbModel.requestRomInfo(this, this::postRecentUpdate));
    }

    /**
     * Games started from elsewhere (an archive's one-key play, a video's game): the bundle of
     * AppUtils2.broadcastBundle holds the game's path, broadcastResourceLoad's a cloud ROM's resId;
     * both may ask for a save-state slot to load (load_state, load_slot).
     */
    public final BroadcastReceiver startGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (ActionConstants.ACTION_START_EMU_BY_PLAYDRIVE.equals(intent.getAction())) {
                ResourceInfo rom = RomSyncManager.getInstance().findRomByName(bundle.getString("resId"));
                if (rom == null) {
                    AppUtils2.showToastRes(R.string.snackbar_isnot_exist);
                    return;
                }
                bundle.putString("path", rom.cachePath);
            }
            startGame(bundle.getString("path"), 1, bundle);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        isNetworkOnline = AppUtils2.getNetworkType() != 0;
    }

    /**
     * Play counts and games found by a scan are kept in memory; they are written back whenever
     * this screen goes to the background (for example when a game starts).
     */
    @Override
    public void onStop() {
        super.onStop();
        if (gameDbModel != null) {
            AppExecutors.getInstance().execute(gameDbModel::saveGameDbToStorage2);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startGameReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 141: GameScanFragmentActivity returns the picked game with result code 141.
        if (requestCode == 141 && resultCode == 141 && data != null) {
            startGame(data.getStringExtra("file_path"), 1, data.getBundleExtra("game_bundle"));
        }
        // 139: the toolbar's QR scan (AppUtils2.startQrScan) returns the accepted code with result
        // code QR_CODE_SUCCESS; the recognise dialog takes it from there.
        if (requestCode == 139 && resultCode == QrCodeActivity.QR_CODE_SUCCESS && data != null) {
            new ShareQRCodeDialog(this).setShareContent(data.getStringExtra(QrCodeActivity.DAMON_QR_CODE_MESSAGE)).show();
        }
    }

    /**
     * The shown tab gets the back key first (the library leaves its search that way).
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof BackPressHandler && ((BackPressHandler) currentFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // ---------------------------------------------------------------- tabs

    public final boolean onNavigationItemSelected(MenuItem item) {
        showTab(item.getItemId());
        return true;
    }

    /**
     * Any id other than the browser and "Mine" items shows the library.
     */
    public final Fragment getTabFragment(int itemId) {
        if (itemId == R.id.navigation_browser) {
            return BaseBrowserFragment.getInstance(0);
        } else if (itemId == R.id.navigation_mine) {
            return MineFragment.getInstance();
        }
        return RecentBrowserFragment.newInstance(3);
    }

    public final void showTab(int itemId) {
        Fragment target = getTabFragment(itemId);
        if (target == currentFragment) {
            return;
        }
        // The browsers open at their last folder the first time the browser tab is shown.
        if (itemId == R.id.navigation_browser && GameBrowserModel.currentPath == null) {
            browseGames(AppUtils2.getPrefString("GameBrowserLastPath", "HOME"));
            browseFiles(AppUtils2.getPrefString("FileBrowserLastPath", "HOME"));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fragment_container, target);
        }
        transaction.commit();
        currentFragment = target;
    }

    /**
     * Lists path in the game browser ("HOME" for the storage roots, also when path is empty or
     * gone) and redraws it.
     */
    public final void browseGames(String path) {
        if (TextUtils.isEmpty(path) || (!"HOME".equals(path) && !DamonFileFactory.pathExists(path))) {
            path = "HOME";
        }
        GameBrowserModel.browseDirectory2(path);
        BaseBrowserFragment.getInstance(0).dispatchBrowserResume(0);
    }

    public final void browseFiles(String path) {
        if (TextUtils.isEmpty(path) || (!"HOME".equals(path) && !DamonFileFactory.pathExists(path))) {
            path = "HOME";
        }
        FileBrowserModel.browseDirectory(path);
        BaseBrowserFragment.getInstance(0).dispatchBrowserResume(1);
    }

    /**
     * The browsers' buttons (android:onClick in their layouts): up, home and grid/list, as in
     * GameScanFragmentActivity.
     */
    public void onRadioButtonClicked(View view) {
        int id = view.getId();
        if (id == R.id.gamebrowser_radio_viewreturn) {
            if (!TextUtils.isEmpty(GameBrowserModel.parentPath)) {
                browseGames(GameBrowserModel.parentPath);
            }
        } else if (id == R.id.gamebrowser_radio_viewhome) {
            // With legacy storage access home lists the storage roots, otherwise the chosen
            // folder.
            browseGames(AppUtils2.hasExternalStorageLegacyAccess() ? "HOME" : MyApp.getDefaultDirPref());
        } else if (id == R.id.gamebrowser_radio_viewgrid) {
            BaseBrowserFragment.getInstance(0).dispatchBrowserRefresh(0);
        } else if (id == R.id.filebrowser_radio_viewhome) {
            browseFiles("HOME");
        }
    }

    // ---------------------------------------------------------------- called by the fragments

    /**
     * Rebuilds the list of valid games and redraws the library, on the main thread, so it may be
     * called from any thread.
     */
    public void postRecentUpdate() {
        mainHandler.post(() -> {
            GameDbModel.refreshValidGames();
            RecentBrowserFragment recent = RecentBrowserFragment.instance;
            if (recent != null && recent.isAdded()) {
                recent.refreshGrid();
            }
        });
    }

    /**
     * Scroll deltas of the lists: scrolling down hides the bottom navigation, scrolling up shows
     * it again. A list too short to scroll sends dy -100, so the navigation is shown.
     */
    public void updateEmuStatus(int dx, int dy) {
        if (dy > 0) {
            bottomNavigation.setVisibility(View.GONE);
        } else if (dy < 0) {
            bottomNavigation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The buy dialog for a feature (BuyFeatureDialog.FEATURE_*); listener may be null.
     */
    public void showProgressDialogVariant(int type, BuyFeatureDialog.OnFeatureSelectedListener listener) {
        showProgressDialog(type, "", listener);
    }

    /**
     * As showProgressDialogVariant, with content added to the dialog's text.
     */
    public void showProgressDialog(int type, String content, BuyFeatureDialog.OnFeatureSelectedListener listener) {
        if (buyFeatureDialog == null) {
            buyFeatureDialog = new BuyFeatureDialog(this);
        }
        buyFeatureDialog.show(type, "MainActivity", content, listener);
    }

    /**
     * The BIOS list. Picking one there selects it; its scan button opens the game scan.
     */
    public void showEmuChooser() {
        biosSelectDialog = new BiosSelectDialog(this, this::onBiosAction);
        biosSelectDialog.show();
    }

    public final void onBiosAction(int action) {
        // 0: dismissed, 1: scan, 2: a BIOS was picked or cleared.
        if (action == 1) {
            biosSelectDialog.dismiss();
            startScan(0);
        }
    }

    /**
     * The licence check of the special build. No licensing service answers here, so it refuses:
     * the licence bits are cleared and the "unlicensed" screen (code 1) opens.
     */
    public void startVerify() {
        UserSession.applyLicenseFail();
        Intent intent = SubsActivity.createIntent(this, 1, 0, "");
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the game scan; a game picked there comes back with result 141 and is started.
     */
    public void startScan(int type) {
        LogUtil.logInfo("MainActivity", "startScan: type=" + type);
        startActivityForResult(new Intent(this, GameScanFragmentActivity.class), 141);
    }

    /**
     * Type 1 starts the game at path in the emulator ("EnterBIOS" boots the BIOS alone); any
     * other type lists path as a folder. Without a selected BIOS the BIOS notice comes up instead
     * and keeps the game to start.
     */
    public void startGame(String path, int type, Bundle bundle) {
        if (type != 1) {
            browseGames(path);
            return;
        }
        if (!"EnterBIOS".equals(path) && !DamonFileFactory.pathExists(path)) {
            AppUtils2.showToastRes(R.string.snackbar_isnot_exist);
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (TextUtils.isEmpty(AppUtils2.getBiosSelect())) {
            if (biosNoticeDialog == null) {
                biosNoticeDialog = new BiosNoticeDialog(this);
            }
            biosNoticeDialog.setLaunchParams(path, bundle);
            biosNoticeDialog.showDialog();
            return;
        }
        bundle.putString("mRomPath", path);
        EmulatorActions.applySettingsForRom(this, bundle, path);
        EmulatorActions.launchEmulator(this, bundle);
    }

    /**
     * A cloud (PlayDrive) ROM picked by its key, e.g. the cloud BIOS "PS2BIOS".
     */
    public void onRomSelected(String key) {
        ResourceInfo rom = RomSyncManager.getInstance().findRomByName(key);
        if (rom == null) {
            AppUtils2.showToastRes(R.string.snackbar_isnot_exist);
            return;
        }
        RomSyncManager.getInstance().onRomSelected(rom);
    }

    /**
     * A game of a shared cloud folder (GameFolderActivity), picked by its resource id; every
     * action that reaches here is handed to the cloud ROM selection.
     */
    public void onGameAction(GameModel game, int action) {
        LogUtil.logInfo("MainActivity", "onGameAction: action=" + action);
        onRomSelected(String.valueOf(game.resId));
    }

    // ---------------------------------------------------------------- fragment listeners

    @Override
    public void onItemClick(String path, int type, Bundle bundle) {
        startGame(path, type, bundle);
    }

    /**
     * Long click and the delete icon of a game in the browser: the delete dialog for it.
     */
    @Override
    public void onFileLongClick(String path, String serial) {
        new DeleteContentDialog(this, this::onGameContentDeleted).setRomInfo(path, serial, -1, DeleteContentDialog.MODE_GAME);
    }

    /**
     * Types 2 and 3 (a folder, the parent folder) are listed; a picked BIOS file is handled by
     * the browser itself.
     */
    @Override
    public void onFileSelected(String path, int type) {
        browseFiles(path);
    }

    @Override
    public void onDeleteGame(String url, String titleAlt) {
        new DeleteContentDialog(this, this::onGameContentDeleted).setRomInfo(url, titleAlt, -1, DeleteContentDialog.MODE_RECENT);
    }

    /**
     * Reported from the delete worker thread.
     */
    public final void onGameContentDeleted(int type) {
        postRecentUpdate();
        if (type == DeleteContentDialog.MODE_GAME) {
            runOnUiThread(() -> browseGames(GameBrowserModel.currentPath));
        }
    }

    @Override
    public void onGameLaunch(String url, Bundle extra) {
        startGame(url, 1, extra);
    }

    /**
     * 0 is the library's auto-scan button (and its empty view); the other actions need nothing
     * from here.
     */
    @Override
    public void onMenuAction(int menuAction) {
        if (menuAction == 0) {
            startScan(0);
        }
    }
}
