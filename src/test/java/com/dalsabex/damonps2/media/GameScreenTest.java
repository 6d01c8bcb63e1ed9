/*
 * Starts a game through EmuGameTest.launchGame and checks two in-game paths. One is leaving pause
 * when the config asks for an ad but none has loaded. The other is a screenshot that is written to
 * a file, added to MediaStore, opened in MediaPlayActivity and shared. fetchRemoteConfig puts
 * values on the server and then runs NetworkProbe, so the app has them before the game starts.
 * Native graphics mode gives bitmaps real pixels, so the saved JPEG's colours can be checked.
 */
package com.dalsabex.damonps2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.View;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.MediaPlayActivity;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.EmuGameTest;
import com.dalsabex.damonps2.emu.EmuJni;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;

import unnamed.NetworkProbe;
import unnamed.UserSession;
import unnamed.VideoItem;

/** In a running game: the coin gate when no ad can be had, and a screenshot shared from the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
    @After
    public void closeLibrary() {
        EmuGameTest.closeLibraryScreen();
    }

    /** The remote config the start screen fetches, with the server's values set first. */
    static void fetchRemoteConfig(String... keyValues) throws Exception {
        // Arguments are read in key/value pairs; an odd count makes the last key read past the end
        // of the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            AppHost.server().putRemoteConfig(keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read.
        boolean[] done = {false};
        new NetworkProbe(RuntimeEnvironment.getApplication(), new NetworkProbe.FetchListener() {
            // A failure is ignored here, so the settle below times out after 5000 ms and the
            // assertion fails.
            public void onFetchFail(int failType) {
            }

            public void onFetchSuccess() {
                done[0] = true;
            }
        }).start();
        assertTrue(AppHost.settle(() -> done[0], 5000));
    }

    @Test
    public void coinGateWithNoAdLetsTheGameGoOn() throws Exception {
        // Going back to the game from the pause menu costs 10 coins or an ad.
        fetchRemoteConfig("adGamePauseBack", "1", "coinPauseBack", "10", "coinLoadState", "10");
        EmuActivity emu = EmuGameTest.launchGame();
        assertNotNull("ads were asked for", emu.adManager);
        assertFalse("none came", emu.adManager.isLoaded());
        // Fewer coins than the 10 the config charges means the gate cannot be passed by paying.
        // The unchanged total at the end shows nothing was taken.
        int coins = UserSession.getTotalCoin();
        assertTrue(coins < 10);
        emu.findViewById(R.id.button_pauseLoad).performClick();
        assertEquals("paused", 1, EmuJni.get(1031));
        // A never-true condition makes this a fixed 300 ms wait, so posted UI work runs before the
        // next tap.
        AppHost.settle(() -> false, 300);
        emu.findViewById(R.id.button_pauseLoad).performClick();
        AppHost.settle(() -> false, 300);
        assertEquals("back in the game", 0, EmuJni.get(1031));
        assertFalse(emu.inputBlocked);
        // The coin helper may never have been created, so a null helper counts the same as one
        // that is not showing.
        assertTrue("no coin dialog", emu.pauseBackHelper == null || !emu.pauseBackHelper.isShowing());
        assertEquals(coins, UserSession.getTotalCoin());
    }

    @Test
    public void screenshotIsWrittenListedAndShared() throws Exception {
        EmuActivity emu = EmuGameTest.launchGame();
        // The host's SurfaceView has no surface to copy from: the test hands PixelCopy's result to the
        // callback captureSurfaceFrame gives it (the screenshot button's path), as the system would.
        Bitmap frame = Bitmap.createBitmap(800, 600, Bitmap.Config.RGB_565);
        // A strong red, so the pixel at the centre still reads red above 150 and green below 100
        // after JPEG compression.
        frame.eraseColor(Color.rgb(200, 40, 40));
        HandlerThread copier = new HandlerThread("PixelCopier");
        copier.start();
        // Hands over the frame with a success result and a started thread, in the form a finished
        // PixelCopy request takes.
        emu.onScreenshotCopied(false, frame, System.currentTimeMillis(), copier, PixelCopy.SUCCESS);

        // The screenshot opens the viewer for a result, and the intent carries the VideoItem under
        // "record_info".
        Intent open = shadowOf(emu).getNextStartedActivityForResult().intent;
        VideoItem shot = (VideoItem) open.getSerializableExtra("record_info");
        File file = new File(shot.path);
        assertEquals(new File(emu.getExternalFilesDir(""), "RetroBox/record"), file.getParentFile());
        assertTrue(file.getName().startsWith("GameX_") && file.getName().endsWith(".jpg"));
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        assertEquals(800, written.getWidth());
        assertTrue(Color.red(written.getPixel(400, 300)) > 150 && Color.green(written.getPixel(400, 300)) < 100);
        // Listed in the gallery under DCIM/EmuStudio by its file name.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(emu.getContentResolver()).getInsertStatements();
        // The last insert belongs to this screenshot, since it is the newest statement the
        // resolver recorded.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(file.getName(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("DCIM/EmuStudio", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        MediaPlayActivity viewer = (MediaPlayActivity) AppHost.start(open).get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.media_play_image).getVisibility());
        viewer.findViewById(R.id.btn_media_play_share).performClick();
        AlertDialog board = (AlertDialog) AppHost.dialog();
        // The first entry of the share board leads to a system chooser that wraps an ACTION_SEND
        // intent.
        shadowOf(board).clickOnItem(0);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider, whose authority is the package name
        // plus ".fileprovider".
        assertEquals(viewer.getPackageName() + ".fileprovider", stream.getAuthority());
    }
}
