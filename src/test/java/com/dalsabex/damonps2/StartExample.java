/*
 * Drives the app from its launcher activity to the main screen by acting on whatever the splash
 * screen shows, round by round. Each round screenshots and answers any showing dialog, grants
 * device permissions, settles the looper, then drains the activities the splash started: the first
 * intent with a component is taken as the next screen, and permission requests are answered with
 * all permissions granted. That screen is then started through AppHost.start, and each bottom
 * navigation tab is selected and captured. The step counter numbers the PNG files in the order
 * they were taken.
 */
package com.dalsabex.damonps2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity, goes through the app's own flow as a user would (consent,
 * permissions, remote config from the stand-in server) to the main screen and each of its tabs, and saves a PNG of
 * each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Called before any activity exists, so the damonps2.server property already points at the
        // server when the launcher activity is created.
        AppHost.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // AppHost.start loads the class named by the intent's component, so a package without a
        // launcher activity fails here with a null intent.
        Activity splash = AppHost.start(launch).get();
        // The condition is always false, so settle never ends early and this is a fixed 300 ms
        // wait.
        AppHost.settle(() -> false, 300);
        AppHost.screenshot(splash.getWindow().getDecorView(), "01-splash");
        // Starts at 2 because 01 is the splash; each screenshot post-increments it, giving 02, 03
        // and so on.
        int step = 2;
        Intent next = null;
        // At most 20 rounds of up to 5 s each, so a splash that never moves on ends the loop.
        for (int round = 0; round < 20 && next == null; round++) {
            Dialog dialog = AppHost.dialog();
            if (dialog != null) {
                // Captured before answer() clicks or dismisses the dialog.
                AppHost.screenshot(dialog.getWindow().getDecorView(), String.format("%02d-dialog", step++));
                answer(dialog);
            }
            AppHost.grantDevicePermissions();
            // The settle result is ignored; a timeout just begins the next round.
            AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null || AppHost.dialog() != null, 5000);
            // getNextStartedActivity removes each intent from the queue, unlike peek above, so
            // this drains them in order.
            for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) {
                    next = started;
                    break;
                }
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                    // The system asks; the user allows.
                    org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
                    // A new int array is zero-filled and 0 is PackageManager.PERMISSION_GRANTED,
                    // so three requested permissions give {0, 0, 0}.
                    int[] granted = new int[request.requestedPermissions.length];
                    splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                } else {
                    System.out.println("The splash screen sent " + started + " (outside the app); the user comes back.");
                }
            }
        }
        // The test ends without failing when no screen followed.
        if (next == null) {
            System.out.println("The splash screen did not go on to another screen.");
            return;
        }
        Activity main = AppHost.start(next).get();
        AppHost.settle(() -> false, 500);
        AppHost.screenshot(main.getWindow().getDecorView(), String.format("%02d-%s", step++, main.getClass().getSimpleName()));
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Without a bottom navigation view only the main screen is captured.
        if (nav != null) {
            Menu menu = nav.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                nav.setSelectedItemId(menu.getItem(i).getItemId());
                AppHost.settle(() -> false, 300);
                AppHost.screenshot(main.getWindow().getDecorView(), String.format("%02d-tab-%s", step++, menu.getItem(i).getTitle()));
            }
        }
    }

    /** Answers a start-up dialog as a user who agrees would. */
    static void answer(Dialog dialog) {
        // findViewById returns null when the dialog lacks that view, and the checks below run in
        // order: consent first, then the permission dialog, then plain alerts.
        View agree = dialog.findViewById(R.id.dialog_authority_agree);
        View box = dialog.findViewById(R.id.dialog_permission_checkbox);
        View open = dialog.findViewById(R.id.permission_dialog_buttonOpen);
        if (agree != null) {
            agree.performClick();
        } else if (open != null) {
            // instanceof is false for null, so a dialog without the checkbox still gets its open
            // button clicked.
            if (box instanceof android.widget.CheckBox) {
                ((android.widget.CheckBox) box).setChecked(true);
            }
            open.performClick();
        } else if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        } else if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            // Dismissed so AppHost.dialog, which returns only showing dialogs, does not hand it
            // back next round.
            dialog.dismiss();
        }
    }
}
