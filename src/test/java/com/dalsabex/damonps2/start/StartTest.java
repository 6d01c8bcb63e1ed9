/*
 * Drives the app under Robolectric from its launcher intent through the splash's questions to the
 * main screen. launch() resets the static MyApp counters, grants storage as a device that already
 * allowed it, and starts whatever activity the manifest marks as launcher. agreeThrough() then
 * loops: it waits for the splash to start a screen or show a consent or permission dialog, answers
 * each one as a consenting user, and returns the first explicit screen started. One test follows
 * that screen into MainActivity and checks that each bottom tab shows its own fragment. The other
 * declines consent and checks that the app leaves without reaching it.
 */
package com.dalsabex.damonps2.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.fragment.BaseBrowserFragment;
import com.dalsabex.damonps2.fragment.MineFragment;
import com.dalsabex.damonps2.fragment.RecentBrowserFragment;
import com.dalsabex.damonps2.utils.MyApp;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PrivacyDialog;
import unnamed.ProductCatalog;
import unnamed.RemoteConfigManager;

/** The launcher's splash through consent, permissions, remote config and products to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher activity as the system does, with the stand-in server up. */
    public static Activity launch() throws Exception {
        AppHost.server();
        // A new process: an earlier test's start in this JVM does not count.
        MyApp.launchCount = 0;
        // Reset along with launchCount, since both are static fields on MyApp and keep their
        // values between tests in the same JVM.
        MyApp.checkedFlag = false;
        Application app = RuntimeEnvironment.getApplication();
        // Storage was granted on the device before (all-files access is a settings page); the app asks the rest.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // grantPermissions only covers runtime permissions, so the all-files app-op is set to
        // allowed for this uid and package separately.
        shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE))
                .setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                        app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // The launch intent comes from the package manager, so the test follows the manifest
        // rather than naming the splash class itself.
        return AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    /** Answers the splash as a user who agrees and allows; returns the screen it starts (null if none). */
    public static Intent agreeThrough(Activity splash) {
        // Each round handles one step, such as a permission request or a dialog, so the ten-round
        // bound makes a splash that keeps asking end in null rather than loop forever.
        for (int round = 0; round < 10; round++) {
            // peek leaves the intent queued, so getNextStartedActivity on the next line still
            // removes it.
            AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null || question() != null, 10000);
            Intent started = shadowOf(splash).getNextStartedActivity();
            // An intent with a component is an explicit screen; a permission request carries only
            // an action and is handled by the next branch.
            if (started != null && started.getComponent() != null) {
                return started;
            }
            // Robolectric records requestPermissions as a started activity with this action. The
            // new int[] holds only zeros, and zero is PERMISSION_GRANTED, so every requested
            // permission is reported as granted.
            if (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                // Skips the dialog handling so the next round sees what the splash does after the
                // result.
                continue;
            }
            Dialog dialog = question();
            // If neither question dialog is up because settle timed out, the round does nothing
            // and the next round waits again.
            if (dialog instanceof PrivacyDialog) {
                dialog.findViewById(R.id.dialog_authority_agree).performClick();
            } else if (dialog != null && dialog.findViewById(R.id.permission_dialog_buttonOpen) != null) {
                ((CheckBox) dialog.findViewById(R.id.dialog_permission_checkbox)).setChecked(true);
                dialog.findViewById(R.id.permission_dialog_buttonOpen).performClick();
            }
        }
        // Reached only when ten rounds pass without an explicit screen; the main-screen test
        // asserts against this null.
        return null;
    }

    /** A dialog that waits for the user (not the splash's loading dialog). */
    static Dialog question() {
        Dialog d = AppHost.dialog();
        // Any other dialog, such as a loading one, gives null, so the settle in agreeThrough keeps
        // waiting past it.
        return d instanceof PrivacyDialog || (d != null && d.findViewById(R.id.permission_dialog_buttonOpen) != null) ? d : null;
    }

    @Test
    public void launcherReachesMainScreenWithItsTabs() throws Exception {
        Activity splash = launch();
        Intent next = agreeThrough(splash);
        assertNotNull("the splash went on to no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself once it has handed over to MainActivity.
        assertTrue(splash.isFinishing());
        assertTrue("no remote config kept", RemoteConfigManager.hasConfig());
        assertNotNull("no products kept", ProductCatalog.getProductsJson());

        // Starting from the splash's own intent keeps any extras it put there.
        MainActivity main = (MainActivity) AppHost.start(next).get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Parallel arrays: selecting items[i] must show a fragment of class shown[i].
        int[] items = {R.id.navigation_browser, R.id.navigation_mine, R.id.navigation_recent};
        Class<?>[] shown = {BaseBrowserFragment.class, MineFragment.class, RecentBrowserFragment.class};
        assertEquals(3, nav.getMenu().size());
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            // A condition that is never true makes settle run for the whole 300, which lets the
            // fragment transaction finish.
            AppHost.settle(() -> false, 300);
            Fragment visible = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getId() == R.id.fragment_container) {
                    // Among fragments in the container, exactly one may be visible at a time.
                    assertNull("two tabs shown at once", visible);
                    visible = f;
                }
            }
            assertNotNull(visible);
            assertEquals(shown[i], visible.getClass());
            // The cast assumes the fragment's root view is a ViewGroup; at least one child means
            // it inflated content.
            assertTrue(((ViewGroup) visible.getView()).getChildCount() > 0);
        }
    }

    @Test
    public void declinedConsentLeavesWithoutMainScreen() throws Exception {
        Activity splash = launch();
        AppHost.settle(() -> AppHost.dialog() instanceof PrivacyDialog, 5000);
        AppHost.dialog().findViewById(R.id.dialog_authority_disagree).performClick();
        // As at 109, a false condition just gives the disagree click its full 200 to take effect.
        AppHost.settle(() -> false, 200);

        // The exit tip: "exit" leaves, "go agree" would bring the consent back.
        Dialog tip = AppHost.dialog();
        assertNotNull("no exit tip after disagree", tip);
        // The button is searched for by its text, the exit string resource, across the tip's whole
        // view tree.
        Button exit = findButton(tip.getWindow().getDecorView(), splash.getString(R.string.exit));
        assertNotNull(exit);
        exit.performClick();
        AppHost.settle(() -> false, 500);

        assertTrue(splash.isFinishing());
        // Nothing was started, so the main screen was never reached.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Depth-first, parents before children, returning the first Button whose text equals the given
     * text. contentEquals compares the CharSequence content, and a view that is neither a Button
     * nor a ViewGroup gives null.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
