/*
 * Drives the on-screen button layout editor under Robolectric and checks what it stores. It
 * reaches the editor from the Controls settings, the in-game pause menu and the older layout
 * screen. The helpers open the editor, drag a view with a synthetic touch gesture, reduce a
 * button's layout params to a comparable string, and answer the shown confirmation dialog. A
 * layout saved in one editor is compared, as that string, against the reopened editor, the game's
 * pad and the in-game editor. Some tests set a signed-in user with the pro product in
 * UserSession's static fields, which the @After method clears so the next test starts signed out.
 */
package com.dalsabex.damonps2.emu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.SettingsActivity;
import com.dalsabex.damonps2.emu.definebutton.ButtonScaleDialog;
import com.dalsabex.damonps2.emu.definebutton.UserDefineLayoutActivity;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.google.android.material.tabs.TabLayout;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionConstants;
import unnamed.DefineButtonBean;
import unnamed.LayoutUtils;
import unnamed.LoginPlatform;
import unnamed.UserSession;

/** The on-screen button layout editor, from the settings and in a game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonLayoutTest {

    /** Signs the user out again: the session is kept in static fields. */
    @After
    public void closeLibrary() {
        // launchGame keeps the library screen's controller in a static field, so it is closed here
        // even when the test never launched a game.
        EmuGameTest.closeLibraryScreen();
        UserSession.clear();
    }

    /** Settings, Controls, the user-defined button layout entry: the editor it starts. */
    static Activity openEditorFromSettings() throws Exception {
        // EXTRA_SHOW_FRAGMENT opens the Controls fragment directly, so no header list has to be
        // clicked through first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.ControlsPreferenceFragment.class.getName());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The condition is never true, so settle lets the full 200 ms pass for the preference list
        // to fill.
        AppHost.settle(() -> false, 200);
        ListView list = settings.getFragmentManager().getFragments().get(0).getView().findViewById(android.R.id.list);
        int position = 0;
        // The row is found by its preference key rather than a fixed position, so reordering the
        // Controls preferences does not break the lookup.
        while (!"UserDefineLayoutScale".equals(((Preference) list.getItemAtPosition(position)).getKey())) {
            position++;
        }
        // getChildAt takes the adapter position as the child index, which holds only while the
        // list shows its rows from the top.
        list.performItemClick(list.getChildAt(position), position, 0);
        // Robolectric records the started intent without launching it, so the editor is started by
        // hand through AppHost.start.
        Intent editor = shadowOf(settings).getNextStartedActivity();
        assertNotNull(editor);
        Activity activity = AppHost.start(editor).get();
        AppHost.settle(() -> false, 500);
        return activity;
    }

    /** A finger put on the view and slid by (dx, dy). */
    static void drag(View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The finger lands 1 px inside the left edge, halfway down, in window coordinates: a view
        // at (100, 200) that is 60 px tall is touched at (101, 230).
        float x = at[0] + 1, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t, so the view sees one gesture, with the move at t+50
        // ms and the lift at t+100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Reduces placement to "width x height + left margin + bottom margin", for example
     * "72x72+40+120"; the view's params must be MarginLayoutParams or the cast throws.
     */
    static String layout(View root, int id) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) root.findViewById(id).getLayoutParams();
        return p.width + "x" + p.height + "+" + p.leftMargin + "+" + p.bottomMargin;
    }

    /**
     * Clicks a button (such as Dialog.BUTTON_POSITIVE) of the AlertDialog AppHost reports as
     * shown, then gives its handler 100 ms.
     */
    static void answer(int button) {
        ((AlertDialog) AppHost.dialog()).getButton(button).performClick();
        AppHost.settle(() -> false, 100);
    }

    /** The game's own editor: pause menu, controls tab, the gamepad layout row. */
    static ButtonScaleDialog openInGameEditor(EmuActivity emu) {
        // The pause button opens the pause dialog, and its second tab holds the controls page.
        emu.findViewById(R.id.button_pauseLoad).performClick();
        Dialog pause = AppHost.dialog();
        TabLayout tabs = pause.findViewById(R.id.tab_layoutcloudsync);
        tabs.getTabAt(1).select();
        // The gamepad row appears only after the tab's content is built, so this waits up to 2000
        // ms for it before clicking.
        AppHost.settle(() -> pause.findViewById(R.id.linear_control_gamepad_define) != null, 2000);
        pause.findViewById(R.id.linear_control_gamepad_define).performClick();
        AppHost.settle(() -> false, 300);
        // Returns null if no fragment was added under the "UserDefineButton" tag.
        return (ButtonScaleDialog) emu.getSupportFragmentManager().findFragmentByTag("UserDefineButton");
    }

    /** A device's SurfaceView always holds a Surface object (Robolectric's holder has none). */
    @Implements(SurfaceView.class)
    public static class ShadowDeviceSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadowed view, and its Surface is built once, so repeated getSurface
         * calls return the same object.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            final Surface surface = new Surface(new SurfaceTexture(false));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = ShadowDeviceSurfaceView.class)
    public void movedAndScaledButtonIsSavedAndReopened() throws Exception {
        AppHost.server();
        // A user whose account holds the pro product, as a verified login stores it.
        UserSession.setUser(7, LoginPlatform.EMAIL, "player", "", 0, "", ActionConstants.PRODUCT_PRO + "_1", "", "token", "", "", null, null, 0, "");
        Activity editor = openEditorFromSettings();
        AppHost.screenshot(editor.getWindow().getDecorView(), "button-editor");
        // The cross button dragged, then scaled to the bar's end (1.5).
        drag(editor.findViewById(R.id.button_cross), 40, 30);
        // A 10000 px drag overshoots any bar width, so the seekbar ends at its maximum.
        drag(editor.findViewById(R.id.scale_seekbar), 10000, 0);
        String placed = layout(editor.getWindow().getDecorView(), R.id.button_cross);
        // Only the size and left margin are fixed here; the bottom margin depends on the screen's
        // height, so the full string is kept and compared after reopening.
        assertTrue(placed.startsWith("72x72+40+"));
        // The selection list: L1 taken off the pad.
        AppHost.tap(editor.findViewById(R.id.scale_add_layout));
        Dialog selection = AppHost.dialog();
        AppHost.settle(() -> false, 100);
        ((RecyclerView) selection.findViewById(R.id.dialog_multiple_recyclerview)).getChildAt(0).performClick();
        AppHost.tap(selection.findViewById(R.id.layout_item_ok_btn));
        editor.findViewById(R.id.scale_save_exit_text).performClick();
        // Save and exit first asks for confirmation; only the positive answer saves and finishes
        // the editor.
        answer(Dialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        // Reopened: the button is where it was put, L1 still off.
        Activity again = openEditorFromSettings();
        assertEquals(placed, layout(again.getWindow().getDecorView(), R.id.button_cross));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.button_l1).getVisibility());
        // The game's pad has it, and so has the game's own editor (pause menu, controls tab).
        EmuActivity emu = EmuGameTest.launchGame();
        assertEquals(placed, layout(emu.getWindow().getDecorView(), R.id.button_cross));
        assertEquals(View.INVISIBLE, emu.findViewById(R.id.button_l1).getVisibility());
        ButtonScaleDialog inGame = openInGameEditor(emu);
        // The in-game editor lays out its own copy of the pad inside the dialog fragment's view.
        assertEquals(placed, layout(inGame.fragment.getView(), R.id.button_cross));
    }

    @Test
    public void withoutProSavingOffersThePurchaseAndKeepsTheLayout() throws Exception {
        AppHost.server();
        Activity editor = openEditorFromSettings();
        String name = DefineButtonBean.getButtonNameWithOrientation(13, true);
        // The stored params are captured before any change, so the final assertion shows that the
        // refused save left them untouched.
        String saved = LayoutUtils.loadParams(name).toString();
        // The panel folds its sections away and opens them again; the grid-line row shows and hides the grid.
        AppHost.tap(editor.findViewById(R.id.scale_open_close));
        assertFalse(editor.findViewById(R.id.scale_seekbar).isShown());
        AppHost.tap(editor.findViewById(R.id.scale_open_close));
        assertTrue(editor.findViewById(R.id.scale_seekbar).isShown());
        View grid = editor.findViewById(R.id.surface_layout);
        AppHost.tap(editor.findViewById(R.id.scale_line_layout));
        assertTrue(grid.isShown());
        AppHost.tap(editor.findViewById(R.id.scale_line_layout));
        assertFalse(grid.isShown());
        AppHost.tap(editor.findViewById(R.id.scale_line_layout));
        assertTrue(grid.isShown());
        drag(editor.findViewById(R.id.button_cross), 40, 30);
        editor.findViewById(R.id.scale_save_exit_text).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        // Instead of finishing, the save brings up the purchase dialog, recognised by its title
        // view, within 5000 ms.
        assertTrue(AppHost.settle(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.dialog_buyfeature_title) != null, 5000));
        assertFalse(editor.isFinishing());
        assertEquals(saved, LayoutUtils.loadParams(name).toString());
    }

    @Test
    public void scaledAndResetJoystickIsSetUpAtItsNewSize() throws Exception {
        AppHost.server();
        Activity editor = openEditorFromSettings();
        JoystickView stick = editor.findViewById(R.id.button_joystick_left);
        // A drag of (0, 0) acts as a tap that selects the stick without moving it, so the seekbar
        // then scales it.
        drag(stick, 0, 0);
        drag(editor.findViewById(R.id.scale_seekbar), 10000, 0);
        AppHost.settle(() -> false, 100);
        // The stick's centre and bounds must follow its new width; for a 300 px view, centerX is
        // 150 and the bounds are 300 wide.
        assertEquals(stick.getWidth() / 2, stick.centerX);
        assertEquals(stick.getWidth(), stick.bounds.width());
        AppHost.tap(editor.findViewById(R.id.scale_reset_one_text));
        AppHost.settle(() -> false, 400);
        // Resetting the single button resizes the view again, and its centre and bounds must
        // follow that size too.
        assertEquals(stick.getWidth() / 2, stick.centerX);
        assertEquals(stick.getWidth(), stick.bounds.width());
    }

    @Test
    @Config(shadows = ShadowDeviceSurfaceView.class)
    public void inGameEditorIsRestoredWhenTheGameScreenIsRecreated() throws Exception {
        AppHost.server();
        UserSession.setUser(7, LoginPlatform.EMAIL, "player", "", 0, "", ActionConstants.PRODUCT_PRO + "_1", "", "token", "", "", null, null, 0, "");
        EmuActivity emu = EmuGameTest.launchGame();
        openInGameEditor(emu);
        // The game screen is recreated (as after the process was restored) with the editor open; the
        // restored editor then exits.
        emu.recreate();
        AppHost.settle(() -> false, 500);
        // The old emu reference is stale after recreate, so the resumed EmuActivity is taken from
        // the lifecycle registry; get() throws if none is resumed.
        EmuActivity again = (EmuActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(a -> a instanceof EmuActivity).findFirst().get();
        ButtonScaleDialog restored = (ButtonScaleDialog) again.getSupportFragmentManager().findFragmentByTag("UserDefineButton");
        assertTrue(restored.getDialog().isShowing());
        // Exiting the restored editor must dismiss its dialog, which shows that the restored
        // fragment still has its views wired up.
        restored.fragment.getView().findViewById(R.id.scale_save_exit_text).performClick();
        assertFalse(restored.getDialog().isShowing());
    }

    @Test
    public void olderLayoutScreenOpensAndSavesAMovedButton() throws Exception {
        AppHost.server();
        UserSession.setUser(7, LoginPlatform.EMAIL, "player", "", 0, "", ActionConstants.PRODUCT_PRO + "_1", "", "token", "", "", null, null, 0, "");
        // The older screen is built directly rather than from settings, with the same pro user so
        // that its save is allowed.
        Activity editor = Robolectric.buildActivity(UserDefineLayoutActivity.class).setup().get();
        drag(editor.findViewById(R.id.button_cross), 40, 30);
        String placed = layout(editor.getWindow().getDecorView(), R.id.button_cross);
        // Back goes through onKeyDown, which brings up the save prompt answered below.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(Dialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        // A fresh instance must read back the layout the first one saved.
        Activity again = Robolectric.buildActivity(UserDefineLayoutActivity.class).setup().get();
        assertEquals(placed, layout(again.getWindow().getDecorView(), R.id.button_cross));
    }
}
