package com.dalsabex.damonps2.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.qrscan.QrCodeActivity;
import com.dalsabex.damonps2.utils.MyApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.CRC32;

import unnamed.AppUtils2;
import unnamed.GameDbModel;
import unnamed.LoginPlatform;
import unnamed.RomSyncManager;
import unnamed.ResourceInfo;
import unnamed.UserSession;

/** Save states in the in-game menu's archive dialog (local slots), and the cloud archive's way in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArchiveTest {

    static ActivityController<MainActivity> main;

    /** The user closes the app. */
    @After
    public void closeApp() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    static MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** The app's folders made at start; a BIOS picked; returns a game file. */
    static File gameWithBios() throws Exception {
        AppHost.server();
        AppHost.grantDevicePermissions();
        Context app = RuntimeEnvironment.getApplication(); // an installed app is signed
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        MyApp.ensureDataDirs(); // as the splash screen does at start
        File dir = Files.createTempDirectory("games").toFile();
        File bios = new File(dir, "SCPH-70012.bin");
        Files.write(bios.toPath(), new byte[4096]);
        File game = new File(dir, "game.iso");
        Files.write(game.toPath(), "BOOT2 = cdrom0:\\SLUS_203.12;1\n".getBytes(StandardCharsets.US_ASCII));
        AppUtils2.setBiosPath(bios.getAbsolutePath());
        return game;
    }

    /** A game started from the library. */
    static EmuActivity launchGame() throws Exception {
        File game = gameWithBios();
        MainActivity library = startMain();
        library.startGame(game.getAbsolutePath(), 1, null);
        EmuActivity emu = (EmuActivity) AppHost.start(shadowOf(library).getNextStartedActivity()).get();
        assertTrue(AppHost.settle(() -> EmuJni.get(1033) == 1, 5000));
        return emu;
    }

    /** The in-game pause button opens the archive dialog; returns its slot list once the slot files are scanned. */
    static RecyclerView openArchiveMenu(EmuActivity emu) {
        emu.findViewById(R.id.button_pauseLoad).performClick();
        assertTrue(emu.cloudArchive.isDialogShowing());
        assertTrue(AppHost.settle(() -> slots(emu) != null && slots(emu).getChildCount() > 0, 5000));
        return slots(emu);
    }

    static RecyclerView slots(EmuActivity emu) {
        return emu.cloudArchive.dialog.findViewById(R.id.localarchive_rv);
    }

    static String slotCount(EmuActivity emu) {
        return ((TextView) emu.cloudArchive.dialog.findViewById(R.id.mylocalarchivecount)).getText().toString();
    }

    @Test
    public void saveThenLoadSlotFromInGameMenu() throws Exception {
        EmuActivity emu = launchGame();
        EmuJni.set(999, 7); // the game's state when saved
        RecyclerView slots = openArchiveMenu(emu);
        assertTrue(slotCount(emu).endsWith(": 0/2"));
        slots.getChildAt(0).findViewById(R.id.saveArchiveTv).performClick();
        AppHost.settle(() -> false, 300);
        assertFalse(emu.cloudArchive.isDialogShowing());
        assertEquals(1, EmuJni.get(1037));
        assertTrue(new File(EmuJni.getStateBaseName() + ".00.zip").isFile());

        EmuJni.set(999, 9); // played on
        slots = openArchiveMenu(emu);
        assertTrue(slotCount(emu).endsWith(": 1/2"));
        View load = slots.getChildAt(0).findViewById(R.id.loadArchiveTv);
        assertEquals(View.VISIBLE, load.getVisibility());
        load.performClick();
        assertTrue(AppHost.settle(() -> EmuJni.get(1038) == 1, 3000));
        assertEquals(7, EmuJni.get(999));
    }

    /** One-key play of a cloud (PlayDrive) game: the broadcast names the rom by its key and the slot by the rom's state. */
    @Test
    public void startCloudRomByBroadcastLoadsSlot() throws Exception {
        File game = gameWithBios();
        MainActivity library = startMain();
        ResourceInfo rom = new ResourceInfo();
        rom.key = "7001";
        rom.cachePath = game.getAbsolutePath();
        rom.version = "5";
        RomSyncManager.getInstance().roms.add(rom); // as a "cloudget" answer keeps it
        rom.enabled = true;
        rom.state = 1; // as ArchiveDetailDialog sets it
        AppUtils2.broadcastResourceLoad(library, rom);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(game.getAbsolutePath(), next.getStringExtra("romPath"));
        assertEquals(1, next.getIntExtra("load_slot", -1));
    }

    /** One-key play of an archive another user shared: added to the user's cloud, downloaded to slot 00, and the game starts at that slot. */
    /** Puts the game in the library of an earlier session; returns its CRC as archive names carry it. */
    static String addToLibrary(File game) throws Exception {
        GameDbModel.addNewGames(List.of(game.getAbsolutePath()));
        new GameDbModel().saveGameDbToStorage2();
        GameDbModel.gameList.clear();
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(game.toPath()));
        return String.format("%08X", crc.getValue());
    }

    /** Bob, signed in, scans the code of Ann's shared archive of the game and taps one-key play; returns the library screen. */
    static MainActivity oneKeyPlay(String serial, String gameCrc) throws Exception {
        int author = AppHost.server.addEmailUser("ann@mail.example", "ann-pass");
        String share = AppHost.server.addSharedArchive(author, serial, gameCrc, "a saved state".getBytes(StandardCharsets.US_ASCII));
        // No login passes the signature check in this build: the session is the one a passed login stores.
        int id = AppHost.server.addEmailUser("bob@mail.example", "bob-pass");
        AppHost.server.user(id).token = "bob-token";
        UserSession.setUserFromJson(new JSONObject().put("id", id).put("username", "Bob").put("email", "bob@mail.example"),
                LoginPlatform.EMAIL, "bob-token", "1");

        MainActivity library = startMain();
        library.onActivityResult(139, 139, new Intent().putExtra(QrCodeActivity.DAMON_QR_CODE_MESSAGE, share));
        AppHost.dialog().findViewById(R.id.dialog_qrcode_save_btn).performClick();
        assertTrue(AppHost.settle(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.archive_one_key_play_layout) != null
                && AppHost.dialog().findViewById(R.id.archive_one_key_play_layout).getVisibility() == View.VISIBLE, 5000));
        AppHost.tap(AppHost.dialog().findViewById(R.id.archive_one_key_play_layout));
        assertTrue(AppHost.settle(() -> shadowOf(library).peekNextStartedActivity() != null, 10000));
        return library;
    }

    @Test
    public void oneKeyPlaySharedArchive() throws Exception {
        File game = gameWithBios();
        String gameCrc = addToLibrary(game);
        MainActivity library = oneKeyPlay("SLUS-20312", gameCrc);
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(game.getAbsolutePath(), next.getStringExtra("romPath"));
        assertEquals(0, next.getIntExtra("load_slot", -1));
        assertTrue(new File(MyApp.getSstatesDir(), "SLUS-20312." + gameCrc + ".00.zip").isFile());
        AppHost.settle(() -> false, 1000);
        assertEquals(1, AppHost.server.archives().get(0).downloadTimes); // downloaded once, not again and again
        assertFalse(library.getString(R.string.network_fail_retry).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A free user gets two slots: states kept in other slots are neither listed nor counted, and deleting needs a purchase. */
    @Test
    public void freeUserHasTwoSlots() throws Exception {
        EmuActivity emu = launchGame();
        for (String slot : new String[] {"00", "01", "03"}) { // slot 4 was saved when the user had more slots
            Files.write(new File(EmuJni.getStateBaseName() + "." + slot + ".zip").toPath(), new byte[] {1});
        }
        RecyclerView slots = openArchiveMenu(emu);
        assertTrue(slotCount(emu).endsWith(": 2/2"));
        assertEquals(3, slots.getAdapter().getItemCount()); // two slots and the upgrade row
        assertEquals(1, slots.getAdapter().getItemViewType(2));
        slots.getChildAt(0).findViewById(R.id.archive_delete).performClick();
        assertTrue(AppHost.settle(() -> emu.buyFeatureDialog.isShowing(), 3000));
        assertTrue(new File(EmuJni.getStateBaseName() + ".00.zip").isFile());
    }

    /**
     * The cloud archive (detail, likes, downloads) needs a logged-in user. The stand-in's login answers are unsigned, so
     * SignatureUtils keeps the user logged out (the login tests show it), and a scanned share code leads to the login.
     */
    @Test
    public void sharedArchiveCodeNeedsLogin() throws Exception {
        AppHost.server();
        MainActivity library = startMain();
        assertFalse(UserSession.isLoggedIn());
        library.onActivityResult(139, 139, new Intent().putExtra(QrCodeActivity.DAMON_QR_CODE_MESSAGE,
                "http://cloud-a.example/emucloud/archive-share?code=0123456789ab"));
        AppHost.dialog().findViewById(R.id.dialog_qrcode_save_btn).performClick();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith("com.dalsabex.damonps2.login.Login"));
    }

    /** One-key play when the game already has a save in slot 00: the shared archive goes to the next slot, slot 00 is kept. */
    @Test
    public void oneKeyPlayKeepsSlotZeroSave() throws Exception {
        File game = gameWithBios();
        Files.write(game.toPath(), "BOOT2 = cdrom0:\\SLES_500.03;1\n".getBytes(StandardCharsets.US_ASCII)); // a game no other test uses
        String gameCrc = addToLibrary(game);
        File slot0 = new File(MyApp.getSstatesDir(), "SLES-50003." + gameCrc + ".00.zip");
        Files.write(slot0.toPath(), "my own save".getBytes(StandardCharsets.US_ASCII));
        MainActivity library = oneKeyPlay("SLES-50003", gameCrc);
        assertEquals(1, shadowOf(library).getNextStartedActivity().getIntExtra("load_slot", -1));
        assertTrue(new File(MyApp.getSstatesDir(), "SLES-50003." + gameCrc + ".01.zip").isFile());
        assertEquals("my own save", new String(Files.readAllBytes(slot0.toPath()), StandardCharsets.US_ASCII));
    }
}
