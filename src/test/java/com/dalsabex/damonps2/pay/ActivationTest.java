package com.dalsabex.damonps2.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.DamonAboutActivity;
import com.dalsabex.damonps2.login.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.ActivationDialog;

/** An activation code entered on its screen is checked by the server, then bound to the account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivationTest {
    static final String CODE = "damon_ac" + "0123456789abcdef0123456789abcdef0123456789abcdef01234567";

    /** The about screen's activation row; it is shown only in the Switch-core ("free") build, so here it is hidden. */
    static Activity openFromAbout() throws Exception {
        Activity about = Robolectric.buildActivity(DamonAboutActivity.class).setup().get();
        View row = about.findViewById(R.id.simple_info_activation);
        assertEquals(View.GONE, row.getVisibility());
        LoginTest.click(about, R.id.simple_info_activation); // the test before may have tapped the row moments ago
        return AppHost.start(shadowOf(about).getNextStartedActivity()).get();
    }

    static void verify(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.activation_code_edit)).setText(code);
        screen.findViewById(R.id.activation_code_verify).performClick();
    }

    @Test
    public void codeIsCheckedThenBoundToTheAccount() throws Exception {
        StandInServer server = AppHost.server();
        Account.fetchConfig();
        int user = Account.login();
        server.addActivationCode(CODE);
        Activity screen = openFromAbout();
        verify(screen, CODE);
        assertTrue(AppHost.settle(() -> AppHost.dialog() instanceof ActivationDialog, 5000));
        AppHost.dialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(AppHost.settle(() -> server.user(user).activationCodes.contains(CODE), 5000));
        assertTrue(AppHost.settle(() -> AppHost.dialog() != null && !(AppHost.dialog() instanceof ActivationDialog), 3000));
        // Used once: a second check of the same code is refused.
        verify(screen, CODE);
        assertTrue(AppHost.settle(() -> "DamonPS2: activation code already used".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The user leaves while the check is on its way: the late answer opens no dialog on the closed screen. */
    @Test
    public void answerAfterLeavingOpensNoDialog() throws Exception {
        StandInServer server = AppHost.server();
        Account.fetchConfig();
        Account.login();
        server.addActivationCode(CODE);
        Activity screen = openFromAbout();
        verify(screen, CODE);
        screen.findViewById(R.id.titlebar_back_ic).performClick();
        assertFalse(AppHost.settle(() -> AppHost.dialog() instanceof ActivationDialog, 3000));
    }

    @Test
    public void emptyOrUnknownCodeIsRefused() throws Exception {
        AppHost.server();
        Account.fetchConfig();
        Account.login();
        Activity screen = openFromAbout();
        verify(screen, "  ");
        AppHost.settle(() -> false, 300);
        assertEquals(screen.getString(R.string.activation_code_valid), ShadowToast.getTextOfLatestToast());
        verify(screen, CODE.replace('0', '9'));
        assertTrue(AppHost.settle(() -> "DamonPS2: invalid activation code".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(AppHost.dialog());
    }
}
