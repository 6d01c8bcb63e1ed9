package com.dalsabex.damonps2.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.GameScanFragmentActivity;
import com.dalsabex.damonps2.model.AppDatabase;
import com.dalsabex.damonps2.start.StartTest;
import com.dalsabex.damonps2.uiUtils.SearchPanelView;
import com.dalsabex.damonps2.uiUtils.WheelView;
import com.dalsabex.damonps2.utils.MyApp;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils2;
import unnamed.BiosStore;
import unnamed.GameBrowserModel;
import unnamed.GameDbModel;
import unnamed.GameInfoCache;
import unnamed.LoginPlatform;
import unnamed.Md5Utils;
import unnamed.Rc4Cipher;
import unnamed.RomSyncManager;
import unnamed.UserSession;

/** The game library and browse & scan folders, BIOS: from the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests whose stand-in server comes first (AppHost keeps one per sandbox)
public class LibraryTest {

    /** A new process: Robolectric keeps the app's statics between tests; the game list, catalog and database start anew. */
    @Before
    public void newProcess() {
        // No shared storage mounted: the scan walks only the folder the user picks.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        GameBrowserModel.currentPath = null;
        GameDbModel.gameList.clear();
        AppDatabase.instance = null;
        BiosStore.instance = null;
        GameInfoCache.games.clear();
        MyApp.pendingState.items.clear();
        RomSyncManager.instance = null;
    }

    /** The app's start (launcher, consent) to the main screen. */
    static ActivityController<MainActivity> startApp() throws Exception {
        ActivityController<MainActivity> main = AppHost.start(StartTest.agreeThrough(StartTest.launch()));
        AppHost.settle(() -> false, 300);
        return main;
    }

    /** The device's shared storage, as the app finds it (the part of its media folder before "/Android"). */
    static File storage() {
        return new File(RuntimeEnvironment.getApplication().getExternalMediaDirs()[0].getPath().split("/Android")[0]);
    }

    static File file(File dir, String name, long size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    /** Texts shown in a list's rows (the list is laid out first). */
    static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void click(RecyclerView list, int textId, String start) {
        List<String> texts = rows(list, textId);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith(start)) {
                list.getChildAt(i).performClick();
                AppHost.settle(() -> false, 300);
                return;
            }
        }
        fail(start + " not in " + texts);
    }

    @Test
    public void scanFolderIntoLibrary() throws Exception {
        File folder = new File(storage(), "MyGames");
        file(folder, "SLUS_203.12.iso", 10 << 20);
        file(folder, "SLES_500.03.iso", 12 << 20);
        File bios = file(folder, "scph39001.bin", 4 << 20);
        AppHost.server().putRemoteConfig("ps2Bios", Md5Utils.computeFileMd5(bios.getPath()));
        ActivityController<MainActivity> mainCtl = startApp();
        MainActivity main = mainCtl.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_center_menu_layout).getVisibility());

        // The library's scan button opens the folder scan; the user browses to the folder and scans it.
        main.findViewById(R.id.btn_recent_autoscan).performClick();
        ActivityController<GameScanFragmentActivity> scanCtl = AppHost.start(shadowOf(main).getNextStartedActivity());
        mainCtl.pause().stop();
        GameScanFragmentActivity scan = scanCtl.get();
        scan.findViewById(R.id.gamebrowser_radio_viewhome).performClick();
        AppHost.settle(() -> false, 300);
        RecyclerView browser = scan.findViewById(R.id.gamebrowser);
        click(browser, R.id.gamebrowser_viewlist_content, "");
        click(browser, R.id.gamebrowser_viewlist_content, "MyGames");
        assertTrue(rows(browser, R.id.gamebrowser_viewlist_content).containsAll(List.of("SLES_500.03.iso", "SLUS_203.12.iso")));
        AppHost.settle(() -> !scan.isProgressShowing(), 5000); // the folder's wait dialog refuses a scan
        scan.findViewById(R.id.scan_directory_autoscan_layout).performClick();
        AppHost.settle(() -> scan.scanDialog.viewResultButton.getVisibility() == View.VISIBLE, 20000);
        assertEquals("BIOS: 1    ROM: 2", ((TextView) scan.scanDialog.findViewById(R.id.dialog_scan_count)).getText().toString());
        scan.scanDialog.viewResultButton.performClick();
        assertTrue(scan.isFinishing());

        // Back in the library: the two games are listed (then the "enter BIOS" entry).
        mainCtl.restart().resume();
        AppHost.settle(() -> false, 500);
        assertEquals(List.of("[SLES_500.03]", "[SLUS_203.12]", "Enter BIOS"), rows(main.findViewById(R.id.recentbrowser), R.id.game_item_title));

        // Mine tab, BIOS row: the found BIOS is listed; picking it selects it.
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_mine);
        AppHost.settle(() -> false, 300);
        AppHost.tap(main.findViewById(R.id.mine_bios_layout));
        AppHost.settle(() -> false, 800);
        Dialog biosDialog = main.biosSelectDialog;
        RecyclerView biosList = biosDialog.findViewById(R.id.select_bios_listview);
        click(biosList, R.id.listitem_bios_path, "");
        assertEquals(bios.getPath(), AppUtils2.getBiosSelect());
    }

    static void rank(MainActivity main, int entry) {
        main.findViewById(R.id.btn_recent_rank).performClick();
        ((android.app.AlertDialog) AppHost.dialog()).getListView().performItemClick(null, entry, 0);
        AppHost.settle(() -> false, 300);
    }

    /** A game of the catalog: serial, title, release date (the record's other fields empty or 0). */
    static String record(String serial, String title, String date) {
        return String.join("|", "0", serial, title, title, title, title, "U", "En", "", "", "PS2", date,
                "", "1", "1", "", "1000", "", "", "", "", "0", "0");
    }

    @Test
    public void searchByNameAndYear() throws Exception {
        File folder = new File(storage(), "PS2");
        String racer = file(folder, "SLUS_205.10.iso", 10 << 20).getPath();
        String dragon = file(folder, "SLES_523.45.iso", 10 << 20).getPath();
        // The game catalog the app keeps (encrypted as the app reads it), and a library saved by an earlier session.
        File catalog = new File(MyApp.getSubsPath());
        catalog.getParentFile().mkdirs();
        Files.write(catalog.toPath(), new Rc4Cipher().cryptBytes((record("SLUS-20510", "Racing Star", "2001-10-30")
                + "\n" + record("SLES-52345", "Dragon Tale", "2004-03-05") + "\n").getBytes(StandardCharsets.UTF_8)));
        GameDbModel.addNewGames(List.of(racer, dragon));
        new GameDbModel().saveGameDbToStorage2();
        GameDbModel.gameList.clear();
        // The server's ratings ("rominfo"): score 5.0 and 9.5.
        AppHost.server().addGame("SLUS-20510", "SLUS-20510", "Racing Star", 10 << 20);
        AppHost.server().putRomInfo("SLUS-20510", 60, 70, 10, 50, 1, 0);
        AppHost.server().addGame("SLES-52345", "SLES-52345", "Dragon Tale", 10 << 20);
        AppHost.server().putRomInfo("SLES-52345", 80, 90, 20, 95, 1, 0);

        MainActivity main = startApp().get();
        RecyclerView games = main.findViewById(R.id.recentbrowser);
        assertEquals(List.of("Racing Star", "Dragon Tale", "Enter BIOS"), rows(games, R.id.game_item_title));
        assertTrue(AppHost.settle(() -> GameDbModel.findGameBySerial("SLES-52345").score == 9.5f, 5000));

        // Rank menu: by score; its last entry: the search view.
        rank(main, 1);
        assertEquals(List.of("Dragon Tale", "Racing Star", "Enter BIOS"), rows(games, R.id.game_item_title));
        rank(main, 8);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_search_layout).getVisibility());

        // By name.
        TextView search = main.findViewById(R.id.sync_search_et);
        search.setText("Dragon");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("Dragon Tale", "Enter BIOS"), rows(games, R.id.game_item_title));

        // By year, with the name still set: nothing; the name cleared: the 2001 game.
        main.findViewById(R.id.game_attribute_10).performClick();
        AppHost.settle(() -> false, 300);
        Dialog years = AppHost.dialog();
        WheelView wheel = years.findViewById(R.id.dialog_wheel_view);
        wheel.scrollTo(0, (2001 - 1999 + 1) * wheel.itemHeight);
        wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.settle(() -> false, 400);
        years.findViewById(R.id.dialog_wheel_ok).performClick();
        assertEquals(List.of("Enter BIOS"), rows(games, R.id.game_item_title));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("Racing Star", "Enter BIOS"), rows(games, R.id.game_item_title));
    }

    /** Text typed into the library's search field: its clear and search buttons show; emptied, they hide. */
    @Test
    public void typedSearchShowsClearAndSearchButtons() throws Exception {
        MainActivity main = startApp().get();
        rank(main, 8);
        TextView search = main.findViewById(R.id.sync_search_et);
        search.setText("Dragon");
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_panel_close).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_panel_search).getVisibility());
        search.setText("");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.search_panel_close).getVisibility());
    }

    /** Search as you type: the keyboard stays up while the user types. */
    @Test
    public void dynamicSearchKeepsKeyboardUp() throws Exception {
        MainActivity main = startApp().get();
        rank(main, 8);
        SearchPanelView panel = main.findViewById(R.id.recent_search_view);
        panel.setDynamicMonitoring(true);
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(panel.getEditText(), 0);
        panel.getEditText().setText("D");
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void emptyFolderFindsNothing() throws Exception {
        new File(storage(), "Empty").mkdirs();
        ActivityController<MainActivity> mainCtl = startApp();
        MainActivity main = mainCtl.get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);

        // The ROM browser and the BIOS browser: in the empty folder only the way up is listed.
        nav.setSelectedItemId(R.id.navigation_browser);
        AppHost.settle(() -> false, 300);
        RecyclerView roms = main.findViewById(R.id.gamebrowser);
        click(roms, R.id.gamebrowser_viewlist_content, "");
        click(roms, R.id.gamebrowser_viewlist_content, "Empty");
        assertEquals(List.of(""), rows(roms, R.id.gamebrowser_viewlist_content));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppHost.settle(() -> false, 300);
        RecyclerView files = main.findViewById(R.id.filebrowser);
        click(files, R.id.filebrowser_viewlist_content, "");
        click(files, R.id.filebrowser_viewlist_content, "Empty");
        assertEquals(List.of(""), rows(files, R.id.filebrowser_viewlist_content));

        // Mine tab, BIOS list: none yet; its scan button scans the folder the browser shows.
        nav.setSelectedItemId(R.id.navigation_mine);
        AppHost.settle(() -> false, 300);
        AppHost.tap(main.findViewById(R.id.mine_bios_layout));
        AppHost.settle(() -> false, 800);
        assertEquals(0, ((RecyclerView) main.biosSelectDialog.findViewById(R.id.select_bios_listview)).getAdapter().getItemCount());
        main.biosSelectDialog.findViewById(R.id.select_bios_scan).performClick();
        ActivityController<GameScanFragmentActivity> scanCtl = AppHost.start(shadowOf(main).getNextStartedActivity());
        mainCtl.pause().stop();
        GameScanFragmentActivity scan = scanCtl.get();
        AppHost.settle(() -> !scan.isProgressShowing(), 5000); // the folder's wait dialog refuses a scan
        scan.findViewById(R.id.scan_directory_autoscan_layout).performClick();
        AppHost.settle(() -> scan.scanDialog.viewResultButton.getVisibility() == View.VISIBLE, 20000);
        assertEquals(scan.getString(R.string.not_found_new_game), ((TextView) scan.scanDialog.findViewById(R.id.dialog_scan_path)).getText().toString());
        assertEquals("BIOS: 0    ROM: 0", ((TextView) scan.scanDialog.findViewById(R.id.dialog_scan_count)).getText().toString());
        scan.scanDialog.viewResultButton.performClick();

        // The library stays empty and offers the scan again.
        mainCtl.restart().resume();
        nav.setSelectedItemId(R.id.navigation_recent);
        AppHost.settle(() -> false, 500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_center_menu_layout).getVisibility());
    }

    /** Signed in with the cloud list on: the PlayDrive refresh a passed login runs fills the cloud games; a sibling app's playdrive query lists them. */
    @Test
    public void cloudGamesFillLibraryAndPlayDriveQuery() throws Exception {
        AppHost.server().putRemoteConfig("disabled", "1");
        AppHost.server().addGame("7001", "SLPS-25001", "Cloud Quest", 10 << 20);
        int uid = AppHost.server().addEmailUser("pd" + System.nanoTime() + "@mail.example", "secret1");
        AppHost.server().user(uid).token = "token-" + uid;
        MainActivity main;
        try {
            main = startApp().get();
        } finally {
            AppHost.server().putRemoteConfig("disabled", "0");
        }
        assertTrue(main.hasPlayDriveTab);
        Uri playdrive = Uri.parse("content://" + main.getPackageName() + ".provider.authorities/playdrive?platform=PS2");
        assertNull("nothing kept yet", main.getContentResolver().query(playdrive, null, null, null, null));

        UserSession.setUserFromJson(new JSONObject().put("id", uid), LoginPlatform.EMAIL, "token-" + uid, "1");
        RomSyncManager.getInstance().reset();
        RomSyncManager.getInstance().fetchUserRemoteResource(false, null, null);
        assertTrue(AppHost.settle(() -> !RomSyncManager.getInstance().getAllRoms().isEmpty(), 5000));
        assertEquals("Cloud Quest", RomSyncManager.getInstance().findRomByName("7001").title);
        try (Cursor cursor = main.getContentResolver().query(playdrive, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("7001", cursor.getString(1));
        }
    }

    /** A catalog record that carries the optional cheat field (24 fields, the wide-screen one left off): the game still gets its title. */
    @Test
    public void catalogRecordWithCheatFieldTitlesTheGame() throws Exception {
        String racer = file(new File(storage(), "PS2"), "SLUS_205.10.iso", 10 << 20).getPath();
        File catalog = new File(MyApp.getSubsPath());
        catalog.getParentFile().mkdirs();
        Files.write(catalog.toPath(), new Rc4Cipher().cryptBytes((record("SLUS-20510", "Racing Star", "2001-10-30") + "|1\n")
                .getBytes(StandardCharsets.UTF_8)));
        GameDbModel.addNewGames(List.of(racer));
        new GameDbModel().saveGameDbToStorage2();
        GameDbModel.gameList.clear();

        MainActivity main = startApp().get();
        assertEquals(List.of("Racing Star", "Enter BIOS"), rows(main.findViewById(R.id.recentbrowser), R.id.game_item_title));
    }
}
