/*
 * Exercises the app's update flow and related screens under Robolectric against AppHost's server.
 * A test puts an update on the server, triggers a check from the about screen, a SubsActivity
 * dialog or the emulator, and expects an UpdateDialog or a direct download. runDownloadService
 * plays the system's part: it takes the service intent the app issued, runs DownloadService until
 * it stops itself, and the test then inspects the installer intent and its FileProvider uri.
 * SubsActivity is started with codes 1 and 255 to check the unlicensed and retired dialogs. The
 * device-info content provider is checked separately. setUp resets server, permissions, a static
 * SubsActivity flag and FileProvider's cache, and each test closes any game screen afterwards.
 */
package com.dalsabex.damonps2.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.DamonAboutActivity;
import com.dalsabex.damonps2.activity.SubsActivity;
import com.dalsabex.damonps2.common.MyUpdateActivity;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.EmuGameTest;
import com.dalsabex.damonps2.update.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import unnamed.DeviceInfo;
import unnamed.UpdateDialog;

/** App update (check, download, installer), SubsActivity's dialogs, the device-id provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {
    /**
     * JUnit makes a new instance for each test, so this is read again for every test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.grantDevicePermissions();
        // Static, so it is cleared here to keep a previous test's SubsActivity from affecting this
        // one.
        SubsActivity.launchPending = false;
        // FileProvider keeps each authority's roots in a static cache; every test here has its own files folder.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection is needed. Without clearing it, uris would resolve
        // against an earlier test's files folder.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void closeGame() {
        // Runs after every test, including those that never opened a game.
        EmuGameTest.closeLibraryScreen();
    }

    /** Starts the service the app asked for, as the system would, and waits until it has ended. */
    DownloadService runDownloadService() {
        // Removes the service intent from Robolectric's queue, so a second call sees only a later
        // start.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("DownloadService started", service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 deliver the intent as a first start, as the system would.
        DownloadService downloader = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1).get();
        // stopSelf is taken as the end of the download; the installer intent and notification are
        // checked only after it.
        AppHost.settle(() -> shadowOf(downloader).isStoppedBySelf(), 10000);
        return downloader;
    }

    @Test
    public void updateFoundInAboutIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "PK\3\4 a newer DamonPS2 build".getBytes();
        // The title check below looks for this version number.
        AppHost.server.putUpdate(99999, apk);
        DamonAboutActivity about = Robolectric.buildActivity(DamonAboutActivity.class).setup().get();
        about.findViewById(R.id.simple_info_update).performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof UpdateDialog, 10000);
        UpdateDialog dialog = (UpdateDialog) AppHost.dialog();
        assertNotNull("update dialog", dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().contains("99999"));
        dialog.findViewById(R.id.btn_update).performClick();
        // A non-forced update closes its dialog on click, unlike the forced case at 345.
        assertFalse(dialog.isShowing());

        DownloadService downloader = runDownloadService();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("installer opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        // The content uri does not give the real path, so the file is found by the uri's last path
        // segment under RetroBox/apk in external files.
        File saved = new File(about.getExternalFilesDir(""), "RetroBox/apk/" + new File(uri.getPath()).getName());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        NotificationManager nm = (NotificationManager) downloader.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected from the whole download.
        assertEquals("download notified", 1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void unlicensedCodeShowsDialogWithNoWayOn() throws Exception {
        // Code 1 leads to the unlicensed dialog; the "(1)" ending checked below shows the code is
        // appended to the message.
        SubsActivity subs = (SubsActivity) AppHost.start(SubsActivity.createIntent(app, 1, 0, "")).get();
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(subs.getString(R.string.app_unlicensed_description)));
        assertTrue(message.getText().toString().endsWith("(1)"));
        assertEquals("no button", android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.onBackPressed();
        // Back does not dismiss it, and nothing is started, so the user cannot move on.
        assertTrue("not cancelable", dialog.isShowing());
        assertNull(shadowOf(subs).getNextStartedActivity());
    }

    @Test
    public void retiredVersionDialogUpdateButtonFindsUpdate() throws Exception {
        AppHost.server.putUpdate(99999, new byte[]{1, 2, 3});
        // Code 255 gives the retired-version dialog, whose positive button leads to the update
        // check.
        SubsActivity subs = (SubsActivity) AppHost.start(SubsActivity.createIntent(app, 255, 0, "")).get();
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        assertNotNull(dialog);
        assertEquals(subs.getString(R.string.app_retire_title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(subs.getString(R.string.appupdate_update), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle returns whether the condition came true in time, so it can be asserted directly.
        assertTrue("update prompt", AppHost.settle(() -> AppHost.dialog() instanceof UpdateDialog, 10000));
    }

    @Test
    public void retiredSaveStateInGameDownloadsUpdate() throws Exception {
        AppHost.server.putUpdate(99999, "retired-save update".getBytes());
        EmuActivity emu = EmuGameTest.launchGame();
        // Each call removes one recorded start; looping until null leaves only the update screen
        // for the later check.
        while (shadowOf(emu).getNextStartedActivityForResult() != null) {
            // what was started before the report is left aside
        }
        // The core reports that the save state it was asked to load is of a retired format.
        emu.postCommand("SaveStateIsRetired", "SLUS-20312.p2s");
        AppHost.settle(() -> AppHost.dialog() != null, 3000);
        AlertDialog retired = (AlertDialog) AppHost.dialog();
        assertEquals(emu.getString(R.string.PleaseUpgrade), ((TextView) retired.findViewById(R.id.alertTitle)).getText().toString());
        retired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's handlers run before the started activity is read.
        AppHost.settle(() -> false, 100);
        org.robolectric.shadows.ShadowActivity.IntentForResult update = shadowOf(emu).getNextStartedActivityForResult();
        assertEquals(MyUpdateActivity.class.getName(), update.intent.getComponent().getClassName());
        // MyUpdateActivity finishes at once when started.
        assertTrue(AppHost.start(update.intent).get().isFinishing());
        // The screen closes at once, so the update is downloaded without a prompt and then installed.
        AppHost.settle(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        runDownloadService();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("installer opened", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void providerAnswersWithTheDeviceId() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".provider.authorities/device_info");
        // The provider answers with null until an id has been produced by getDeviceId.
        assertNull("no id yet", app.getContentResolver().query(uri, null, null, null, null));
        String id = DeviceInfo.getDeviceId(app);
        assertEquals("a1b2c3d4e5f6", id);
        // try-with-resources closes the cursor; column 3 is named device_id, and column 2 holds
        // the package name.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("device_id", cursor.getColumnName(3));
            assertEquals(id, cursor.getString(3));
            assertEquals(app.getPackageName(), cursor.getString(2));
        }
    }

    @Test
    public void forcedUpdateButtonInstallsAgainAfterDownload() throws Exception {
        byte[] apk = "PK\3\4 a forced DamonPS2 build".getBytes();
        // A forced update, as the app's own upload (ApkUpdateActivity sends isForce=1) leaves it on the server.
        java.lang.reflect.Method setUpdate = AppHost.server.getClass().getDeclaredMethod("setUpdate",
                int.class, String.class, String.class, String.class, boolean.class, byte[].class);
        // setUpdate is private on the server's class, so it is looked up by its exact parameter
        // types and made accessible.
        setUpdate.setAccessible(true);
        setUpdate.invoke(AppHost.server, 99999, "99999", "", "", true, apk);
        // A retired version sends its user to the update.
        AppHost.start(SubsActivity.createIntent(app, 255, 0, "")).get();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof UpdateDialog, 10000);
        UpdateDialog dialog = (UpdateDialog) AppHost.dialog();
        assertNotNull("update dialog", dialog);
        android.widget.Button update = dialog.findViewById(R.id.btn_update);
        update.performClick();
        assertTrue("a forced update keeps its dialog", dialog.isShowing());
        // While downloading, the forced dialog stays up with its button disabled.
        assertFalse(update.isEnabled());

        runDownloadService();
        assertNotNull("installer opened", shadowOf(app).getNextStartedActivity());
        // Gives the app time to react after the installer has been opened.
        AppHost.settle(() -> false, 200);
        // Back from the installer without installing, the dialog's button is the only way on.
        assertTrue("update button usable again", update.isEnabled());
        update.performClick();
        // Read right after the click with no settle, so the installer must be started at once,
        // without running the download service again.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertNotNull("installer opened again", again);
        assertEquals("application/vnd.android.package-archive", again.getType());
    }
}
