/*
 * Each test signs a new email user into UserSession with the same token the server stores for it,
 * waits for a NetworkProbe fetch to succeed, and binds the sync download service by hand before
 * any screen starts. The tests then open a one-game folder through GameFolderActivity, tap its row
 * and follow the download through the row's state text, notifications, DownloadDatabase records
 * and the file on disk. openFolder and failDownload are shared by the tests, and state reads row
 * children by position, so it depends on the order of views in the folder list's row layout.
 */
package com.dalsabex.damonps2.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.DownloadGameActivity;
import com.dalsabex.damonps2.activity.DownloadManageActivity;
import com.dalsabex.damonps2.activity.GameFolderActivity;
import com.dalsabex.damonps2.clouddisk.download.SyncGameDownloadService;
import com.dalsabex.damonps2.model.DownloadDatabase;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import server.StandInServer;
import unnamed.GameRecord;
import unnamed.LoginPlatform;
import unnamed.NetworkProbe;
import unnamed.UserSession;

/** A game of a shared folder is downloaded from the stand-in server, listed as downloaded and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    StandInServer server;
    Application app;
    /**
     * The server's id for this test's user; the session token is built from it too.
     */
    int uid;
    /**
     * Kept only so tearDown can destroy the main screen; tests that never start it leave it null.
     */
    ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        app = RuntimeEnvironment.getApplication();
        // Set before the NetworkProbe fetch below runs.
        server.putRemoteConfig("downloadEnabled", "1");
        // nanoTime makes each setUp's address different on the server that AppHost keeps across
        // tests.
        uid = server.addEmailUser("dl" + System.nanoTime() + "@mail.example", "secret1");
        AppHost.grantDevicePermissions();
        // The device's shared storage is mounted (the RetroBox folder lies on it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The session a passed login leaves (no answer passes the signature check in this build).
        server.user(uid).token = "token-" + uid;
        // The token matches the one just stored for the user on the server, so the server can
        // match the session's requests to this user.
        UserSession.setUserFromJson(new JSONObject().put("id", uid).put("username", "U" + uid), LoginPlatform.EMAIL, "token-" + uid, "1");
        // A one-element array lets the anonymous listener set a flag that the settle lambda reads,
        // since captured locals must be effectively final.
        boolean[] got = {false};
        new NetworkProbe(app, new NetworkProbe.FetchListener() {
            public void onFetchFail(int t) { }
            public void onFetchSuccess() { got[0] = true; }
        }).start();
        // onFetchFail does nothing, so a failed fetch shows up as this 5 s timeout.
        assertTrue(AppHost.settle(() -> got[0], 5000));
        // The system's part: the notification service binds, the connectivity broadcast is sticky.
        SyncGameDownloadService service = Robolectric.setupService(SyncGameDownloadService.class);
        // Robolectric does not bind services by itself; this makes bindService on the app hand
        // back this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncGameDownloadService.class), service.onBind(null));
        // Sticky, so receivers registered later still receive it when they register.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The user signs out and leaves the app: the main screen's tab fragments (kept for the process) are free for the next one. */
    @After
    public void tearDown() {
        // Clears the session so the next setUp starts without this user.
        UserSession.clear();
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    @Test
    public void downloadFromSharedFolderFindItAndDeleteIt() throws Exception {
        // The fixed seed gives the same 300,000 bytes every run; they are compared with the
        // downloaded file below.
        byte[] rom = new byte[300_000];
        new Random(7).nextBytes(rom);
        server.putFile("game7.iso", rom);
        // The entry's id "7" is the key later passed to findById, its file name matches putFile
        // above, and its title is what the row and notification show.
        String folder = server.addFolder(uid, "Shared", Arrays.asList("7|game7.iso|Game Seven|PS2|"));

        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_mine);
        // A fixed 300 ms wait, as the condition is always false.
        AppHost.settle(() -> false, 300);
        View manage = main.findViewById(R.id.mine_download_manage);
        assertEquals(View.VISIBLE, manage.getVisibility());

        RecyclerView games = openFolder(folder);
        assertEquals("Game Seven", state(games, 1));
        games.getChildAt(0).performClick();
        String completed = app.getString(R.string.sync_download_completed);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches any notification titled with the game whose text begins with the completed
        // string; up to 10 s.
        assertTrue(AppHost.settle(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                "Game Seven".equals(String.valueOf(n.extras.get(Notification.EXTRA_TITLE)))
                        && String.valueOf(n.extras.get(Notification.EXTRA_TEXT)).startsWith(completed)), 10000));
        // Column 2 of the first row is the download state text.
        assertTrue(AppHost.settle(() -> completed.equals(state(games, 2)), 2000));
        GameRecord record = DownloadDatabase.getInstance().findById("7");
        assertTrue(record.filePath.startsWith(Environment.getExternalStorageDirectory().getPath()));
        // The downloaded file must equal the served bytes exactly.
        assertArrayEquals(rom, Files.readAllBytes(new File(record.filePath).toPath()));

        manage.performClick();
        Activity manager = AppHost.start(shadowOf(main).getNextStartedActivity()).get();
        assertTrue(manager instanceof DownloadManageActivity);
        manager.findViewById(R.id.titlebar_menu_tv).performClick();
        DownloadGameActivity downloaded = (DownloadGameActivity) AppHost.start(shadowOf(manager).getNextStartedActivity()).get();
        RecyclerView list = downloaded.findViewById(R.id.download_recyclerview);
        assertTrue(AppHost.settle(() -> list.getChildCount() == 1, 3000));
        assertEquals("Game Seven", ((TextView) list.getChildAt(0).findViewById(R.id.game_item_name)).getText().toString());

        // Deleting asks for confirmation; dialog_common_btn1 is the button that goes ahead with
        // it.
        list.getChildAt(0).findViewById(R.id.game_item_delete).performClick();
        AppHost.dialog().findViewById(R.id.dialog_common_btn1).performClick();
        assertTrue(AppHost.settle(() -> list.getChildCount() == 0, 3000));
        assertFalse(new File(record.filePath).exists());
        // The record is still found after deletion, with state 0.
        assertEquals(0, DownloadDatabase.getInstance().findById("7").state);
    }

    @Test
    public void failedDownloadStaysPausedInTheQueue() throws Exception {
        // No file is put on the server for gone.iso, so this download fails.
        failDownload("Gone", "8|gone.iso|Game Eight|PS2|");
        String paused = app.getString(R.string.sync_download_state_paused);
        GameRecord record = DownloadDatabase.getInstance().findById("8");
        assertFalse(new File(record.filePath).exists());

        Activity manager = AppHost.start(new Intent(app, DownloadManageActivity.class)).get();
        RecyclerView list = manager.findViewById(R.id.download_recyclerview);
        assertTrue(AppHost.settle(() -> list.getChildCount() == 1, 3000));
        // Only the start of the state text is checked.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.game_item_state)).getText().toString().startsWith(paused));
    }

    @Test
    public void completedDownloadWhoseFileIsGoneStaysPausedInTheQueue() throws Exception {
        failDownload("Later", "9|game9.iso|Game Nine|PS2|");
        String paused = app.getString(R.string.sync_download_state_paused);
        // The file becomes available after the first attempt has failed, so the retry below can
        // finish.
        server.putFile("game9.iso", new byte[300_000]);

        Activity manager = AppHost.start(new Intent(app, DownloadManageActivity.class)).get();
        RecyclerView list = manager.findViewById(R.id.download_recyclerview);
        // Looks the row up by name on each call, returning null until it is shown, because list
        // children are rebound as the list updates.
        Supplier<View> nine = () -> IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).filter(v ->
                "Game Nine".equals(((TextView) v.findViewById(R.id.game_item_name)).getText().toString())).findFirst().orElse(null);
        assertTrue(AppHost.settle(() -> nine.get() != null, 3000));
        // With the file now on the server, tapping the paused row's button starts the download
        // again.
        nine.get().findViewById(R.id.game_item_pause_btn).performClick();
        // The downloader has stored the game as finished; its file is removed before the screen checks it.
        assertTrue(AppHost.settle(() -> DownloadDatabase.getInstance().findById("9").state == 1, 10000));
        // delete must return true, which also proves the finished download wrote the file.
        assertTrue(new File(DownloadDatabase.getInstance().findById("9").filePath).delete());
        // Waits for the record to move from state 1 to 3 once its file is missing.
        assertTrue(AppHost.settle(() -> DownloadDatabase.getInstance().findById("9").state == 3, 3000));
        assertTrue(AppHost.settle(() -> nine.get() != null
                && ((TextView) nine.get().findViewById(R.id.game_item_state)).getText().toString().startsWith(paused), 3000));
    }

    /** Taps the one game of a new folder whose file the server lacks: the download fails and the game is paused. */
    void failDownload(String folderName, String game) throws Exception {
        RecyclerView games = openFolder(server.addFolder(uid, folderName, Arrays.asList(game)));
        games.getChildAt(0).performClick();
        String paused = app.getString(R.string.sync_download_state_paused);
        // Waits up to 15 s for the first row's state text to equal the paused string exactly.
        assertTrue(AppHost.settle(() -> paused.equals(state(games, 2)), 15000));
    }

    RecyclerView openFolder(String folder) throws Exception {
        Intent open = new Intent(app, GameFolderActivity.class).putExtra("intent_action", 17).putExtra("intent_folder_id", folder);
        // Reads the sync fragment's list field directly from the started activity.
        RecyclerView games = ((GameFolderActivity) AppHost.start(open).get()).syncFragment.recyclerView;
        // Waits for exactly one row, so a folder with more games would time out here.
        assertTrue(AppHost.settle(() -> games.getChildCount() == 1, 5000));
        return games;
    }

    /** A text of the folder list's first row: 1 the name, 2 the download state. */
    static String state(RecyclerView games, int column) {
        // Casts the first row to a ViewGroup and its child at the given index to a TextView; a
        // different row layout makes these casts fail.
        return ((TextView) ((ViewGroup) games.getChildAt(0)).getChildAt(column)).getText().toString();
    }
}
