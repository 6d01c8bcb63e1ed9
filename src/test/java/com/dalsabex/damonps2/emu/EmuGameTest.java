package com.dalsabex.damonps2.emu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AppUtils2;
import unnamed.GameSettingDialog;

/** A game picked in the library runs in the emulator screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmuGameTest {
    static ActivityController<MainActivity> main;

    /** The library screen closes after each test: its tab fragments are kept for the next one. */
    @After
    public void closeLibrary() {
        closeLibraryScreen();
    }

    public static void closeLibraryScreen() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** Picks a game in the library with a BIOS selected and returns the emulator screen once the core runs it. */
    public static EmuActivity launchGame() throws Exception {
        AppHost.server();
        AppHost.grantDevicePermissions();
        // An installed app is signed.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        File dir = Files.createTempDirectory("games").toFile();
        File bios = new File(dir, "SCPH-70012.bin");
        Files.write(bios.toPath(), new byte[4096]);
        File game = new File(dir, "game.iso");
        Files.write(game.toPath(), "BOOT2 = cdrom0:\\SLUS_203.12;1\n".getBytes(StandardCharsets.US_ASCII));
        AppUtils2.setBiosPath(bios.getAbsolutePath());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle(() -> false, 300);
        Bundle bundle = new Bundle();
        bundle.putString("serial", "SLUS-20312");
        bundle.putString("titleEN", "Game X");
        main.get().startGame(game.getAbsolutePath(), 1, bundle);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(intent);
        EmuActivity emu = (EmuActivity) AppHost.start(intent).get();
        // The core boots and reports the disc; the pad is laid out a little later.
        assertTrue(AppHost.settle(() -> emu.isEmuRunning, 3000));
        idle(2000);
        return emu;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(EmuActivity emu, int action, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        emu.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    @Test
    public void gameFromLibraryTakesPadButtonsAndPauses() throws Exception {
        EmuActivity emu = launchGame();
        assertEquals(1, EmuJni.get(1033));
        AppHost.screenshot(emu.getWindow().getDecorView(), "emu-game");
        // A finger on the on-screen cross button, then lifted.
        View cross = emu.findViewById(R.id.button_cross);
        touch(emu, MotionEvent.ACTION_DOWN, cross);
        assertEquals(1 << 13, EmuJni.get(1011));
        touch(emu, MotionEvent.ACTION_UP, cross);
        assertEquals(0, EmuJni.get(1011));
        // A gamepad's A button.
        emu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        assertEquals(13, EmuJni.get(1006));
        assertEquals(1 << 13, EmuJni.get(1000) & 1 << 13);
        // The pause button pauses the core (its menu state flips); pressed again it resumes.
        int running = EmuJni.get(1031);
        emu.findViewById(R.id.button_pauseLoad).performClick();
        assertEquals(1 - running, EmuJni.get(1031));
        emu.findViewById(R.id.button_pauseLoad).performClick();
        assertEquals(running, EmuJni.get(1031));
        // Back: the exit prompt; agreeing leaves the game.
        emu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = AppHost.dialog();
        ((AlertDialog) exit).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The core is given time to write its data; then the memory-card offer, declined, and the game closes.
        assertTrue(AppHost.settle(() -> AppHost.dialog() != null && AppHost.dialog() != exit, 8000));
        ((AlertDialog) AppHost.dialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertTrue(emu.isFinishing());
    }

    @Test
    public void changedCoreOptionsReachCore() throws Exception {
        EmuActivity emu = launchGame();
        // The in-game settings: the EE cycle rate group opened, its last choice tapped.
        ExpandableListView list = openSettings(emu);
        Dialog settings = AppHost.dialog();
        GameSettingDialog.GameSettingAdapter adapter = (GameSettingDialog.GameSettingAdapter) list.getExpandableListAdapter();
        int group = openSettingGroup(list, "EECycleRate");
        int child = adapter.getChildrenCount(group) - 1;
        int value = adapter.getChild(group, child).value;
        assertTrue(value != EmuJni.get(0));
        tapSettingChild(list, group, child);
        assertEquals(value, EmuJni.get(0));
        settings.dismiss();
        // The debug menu, its display page, render resolution 1X (2X is the default).
        emu.findViewById(R.id.DebugMode).performClick();
        emu.findViewById(R.id.DebugMode_PageButtonDisplay).performClick();
        View x1 = emu.findViewById(R.id.DebugMode_RenderResolution_1X);
        assertEquals(View.VISIBLE, x1.getVisibility());
        x1.performClick();
        assertEquals(1, EmuJni.get(40));
    }

    /** Opens the in-game settings from the game screen's settings button; returns their list. */
    static ExpandableListView openSettings(EmuActivity emu) {
        emu.findViewById(R.id.cheat_btn).performClick();
        return AppHost.dialog().findViewById(R.id.dialog_setting_expandlistview);
    }

    /** Opens the in-game settings' group of the given key; returns its position. */
    static int openSettingGroup(ExpandableListView list, String key) {
        GameSettingDialog.GameSettingAdapter adapter = (GameSettingDialog.GameSettingAdapter) list.getExpandableListAdapter();
        int group = 0;
        while (!key.equals(adapter.getGroup(group).key)) {
            group++;
        }
        list.expandGroup(group);
        idle(100);
        return group;
    }

    /** Taps a choice of an opened settings group. */
    static void tapSettingChild(ExpandableListView list, int group, int child) {
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
    }

    /** A gamepad's left trigger (brake axis) pulled to the given value. */
    static void pullTrigger(EmuActivity emu, float value) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.id = 0;
        MotionEvent.PointerCoords axes = new MotionEvent.PointerCoords();
        axes.setAxisValue(MotionEvent.AXIS_BRAKE, value);
        long t = SystemClock.uptimeMillis();
        emu.dispatchGenericMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {finger},
                new MotionEvent.PointerCoords[] {axes}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0));
    }

    @Test
    public void gamepadTriggerLetGoReleasesL2() throws Exception {
        EmuActivity emu = launchGame();
        pullTrigger(emu, 1f);
        assertEquals(1 << 20, EmuJni.get(1000) & 1 << 20);
        pullTrigger(emu, 0f);
        assertEquals(0, EmuJni.get(1000) & 1 << 20);
    }

    @Test
    public void checkedInterpreterChoiceKeepsTheSetting() throws Exception {
        EmuActivity emu = launchGame();
        ExpandableListView list = openSettings(emu);
        GameSettingDialog.GameSettingAdapter adapter = (GameSettingDialog.GameSettingAdapter) list.getExpandableListAdapter();
        int group = openSettingGroup(list, "JitEE");
        // The EE interpreter group opened and its already checked choice tapped again.
        int child = 0;
        while (!adapter.getChild(group, child).checked) {
            child++;
        }
        boolean jitOn = emu.jitEE;
        int shown = adapter.getGroup(group).selectedIndex;
        tapSettingChild(list, group, child);
        assertEquals(jitOn, emu.jitEE);
        assertEquals(shown, adapter.getGroup(group).selectedIndex);
    }
}
