/*
 * Drives the app's login and account screens through Robolectric against the server from AppHost,
 * and checks what the user sees, what the server records and what UserSession holds. Each test
 * reaches its screen by tapping through activities. next() takes the intent the previous activity
 * started and launches it through AppHost, and click() waits out the double-tap guard before
 * tapping. AppHost.settle polls a condition until it holds or a timeout passes. The logout and
 * phone-change tests write their sessions straight into UserSession, for a user the server also
 * knows.
 */
package com.dalsabex.damonps2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.LoginPlatform;
import unnamed.UserSession;

/**
 * The account button of the main screen leads to the account page and from there to login. Answers of the
 * server are signed, and this build holds no key to check them (DefaultSettings.emptyValueB, loaded from prefs
 * that nothing writes), so a login the server accepts stops at SignatureUtils.verifySignedJson.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Taken from AppHost.server() before each test; tests register users on it and read back the
     * SMS codes it issued.
     */
    StandInServer server;
    /**
     * Set only by accountPageFromMainScreen, so it stays null in tests that never open the main
     * screen; that is why tearDown checks it.
     */
    ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // The main screen's tabs are single instances: the next test's main screen takes them over.
        if (main != null) main.pause().stop().destroy();
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.grantDevicePermissions();
    }

    @Test
    public void phoneLoginWithSmsCodeStopsAtSignatureCheck() throws Exception {
        // Before any login the name field on the account page shows the login label, and tapping
        // it opens LoginActivity.
        Activity account = accountPageFromMainScreen();
        assertEquals(account.getString(R.string.actionBar_Login), text(account, R.id.logged_user_name));
        account.findViewById(R.id.logged_user_name).performClick();
        Activity login = next(account);
        assertTrue(login instanceof LoginActivity);

        String phone = "13800138000";
        // A bare performClick is enough here because this is the button's first tap; later taps go
        // through click() to get past the double-tap guard.
        login.findViewById(R.id.btn_sendVerificationCode).performClick();
        assertEquals(login.getString(R.string.tip_phone_can_not_be_empty), error(login, R.id.phone_layout));
        type(login, R.id.input_phone, phone);
        click(login, R.id.btn_sendVerificationCode);
        // The code is issued asynchronously, so the test polls the server for up to 5000 ms until
        // it holds one for this phone.
        assertTrue(AppHost.settle(() -> server.lastSmsCode(phone) != null, 5000));
        String code = server.lastSmsCode(phone);

        // Types a code that can never match: if the server issued 000000 the test types 111111,
        // otherwise 000000. For example, an issued 482913 leads to 000000 and the "wrong or
        // expired" toast.
        type(login, R.id.input_verificationCode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        assertTrue(AppHost.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong or expired"), 5000));

        type(login, R.id.input_verificationCode, code);
        click(login, R.id.btn_login);
        // The server takes the code and answers with the account; the answer's signature can't be checked here.
        assertTrue(AppHost.settle(() -> shows(login.getWindow().getDecorView(), "登录失败"), 5000));
        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        // Once the server has accepted the code it no longer reports one for this phone, which
        // shows the right code did reach it.
        assertNull(server.lastSmsCode(phone));
        // Nothing is stored after the failed check: no session, an id of -1 and no further screen
        // started.
        assertFalse(UserSession.isLoggedIn());
        assertEquals(-1, (int) UserSession.getId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emailLoginWithWrongPasswordIsRefused() throws Exception {
        // The account exists, so the refusal comes from the wrong password and not from an unknown
        // email.
        server.addEmailUser("ann@mail.example", "right-pass");
        // The screen LoginNavigator opens on other channels than this build's primary one.
        Activity global = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginGlobalActivity.class)).get();
        global.findViewById(R.id.button_next).performClick();
        // The empty-field check happens on the screen itself and shows its text as the email
        // layout's error.
        assertEquals("Email can not be empty.", error(global, R.id.email_layout));
        type(global, R.id.email, "ann@mail.example");
        click(global, R.id.button_next);
        Activity email = next(global);
        assertTrue(email instanceof LoginEmailActivity);

        email.findViewById(R.id.button_done).performClick();
        assertEquals("Password can not be empty.", error(email, R.id.password_layout));
        type(email, R.id.password, "wrong-pass");
        click(email, R.id.button_done);
        assertTrue(AppHost.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong email or password"), 5000));
        assertFalse(UserSession.isLoggedIn());
        // Unlike the phone login, a refused email login shows only the toast and no failure text
        // in the window.
        assertFalse(shows(email.getWindow().getDecorView(), "登录失败"));
        assertNull(shadowOf(email).getNextStartedActivity());
    }

    @Test
    public void logoutFromAccountPage() throws Exception {
        // No login passes the signature check in this build: the session is the one a passed login stores.
        int id = server.addEmailUser("bob@mail.example", "bob-pass");
        // Stores the session a passed email login would store, with token "bob-token", so the
        // account page opens as logged in.
        UserSession.setUserFromJson(new JSONObject().put("id", id).put("username", "Bob").put("phone", "13900139000")
                .put("email", "bob@mail.example"), LoginPlatform.EMAIL, "bob-token", "1");
        Activity account = accountPageFromMainScreen();
        assertTrue(text(account, R.id.logged_user_name).contains("Bob"));
        account.findViewById(R.id.logged_user_name).performClick();
        // Two dialogs come up in turn and each is answered with its first button. After the second
        // one the session is cleared and the account page finishes with RESULT_OK.
        AppHost.dialog().findViewById(R.id.dialog_common_btn1).performClick();
        AppHost.dialog().findViewById(R.id.dialog_common_btn1).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(-1, (int) UserSession.getId());
        assertTrue(account.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void changePhoneWithCodesForBothNumbers() throws Exception {
        int id = server.addEmailUser("cat@mail.example", "cat-pass");
        StandInServer.User u = server.user(id);
        String oldPhone = "13900139002";
        // The server's user gets the same phone and token that the session below carries, so the
        // server and the app agree on who is logged in.
        u.phone = oldPhone;
        u.token = "cat-token";
        UserSession.setUserFromJson(new JSONObject().put("id", id).put("username", "Cat").put("phone", u.phone)
                .put("email", u.email), LoginPlatform.EMAIL, u.token, "1");
        Activity account = accountPageFromMainScreen();
        account.findViewById(R.id.logged_user_name).performClick();
        // The dialog's second button leads to the profile edit screen, where the phone row opens
        // PhoneChangeActivity.
        AppHost.dialog().findViewById(R.id.dialog_common_btn2).performClick();
        Activity edit = next(account);
        edit.findViewById(R.id.simple_info_user_phone).performClick();
        Activity change = next(edit);
        assertTrue(change instanceof PhoneChangeActivity);

        click(change, R.id.user_update_phone_check_layout);
        click(change, R.id.phone_change_btn_sendVerificationCode1);
        // The input's TextInputLayout is its grandparent, because the EditText sits inside the
        // layout's inner frame.
        TextInputLayout newPhoneLayout = (TextInputLayout) change.findViewById(R.id.phone_change_input_phone1).getParent().getParent();
        assertEquals(change.getString(R.string.tip_phone_can_not_be_empty), String.valueOf(newPhoneLayout.getError()));

        String newPhone = "13700137003";
        // Sends a code to the current phone; the next tap sends one to the new number typed just
        // before it.
        click(change, R.id.phone_change_btn_sendVerificationCode);
        type(change, R.id.phone_change_input_phone1, newPhone);
        click(change, R.id.phone_change_btn_sendVerificationCode1);
        // Both codes have to exist before they are typed, so the test waits until the server has
        // issued one for each number.
        assertTrue(AppHost.settle(() -> server.lastSmsCode(oldPhone) != null && server.lastSmsCode(newPhone) != null, 5000));
        type(change, R.id.phone_change_input_verificationCode, server.lastSmsCode(oldPhone));
        type(change, R.id.phone_change_input_verificationCode1, server.lastSmsCode(newPhone));
        click(change, R.id.phone_change_submit);
        // The session's phone changes only after the server answers. The server's own record is
        // then checked to hold the new number too.
        assertTrue(AppHost.settle(() -> newPhone.equals(UserSession.getPhone()), 5000));
        assertEquals(newPhone, server.user(id).phone);
    }

    /** Main screen, "Mine" tab, account button. */
    Activity accountPageFromMainScreen() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView nav = main.get().findViewById(R.id.bottom_navigation);
        // Picks the last item of the bottom menu by position, so this works however many tabs come
        // before it.
        nav.setSelectedItemId(nav.getMenu().getItem(nav.getMenu().size() - 1).getItemId());
        // The tab's content appears asynchronously, so the test waits up to 1000 ms for the
        // button. The result is ignored, so a missing button shows up as a failure at the click.
        AppHost.settle(() -> main.get().findViewById(R.id.account_pro_iv) != null, 1000);
        main.get().findViewById(R.id.account_pro_iv).performClick();
        Activity account = next(main.get());
        assertTrue(account instanceof LoggedActivity2);
        // A condition that never holds makes settle a plain 300 ms wait, which lets posted work on
        // the account page run.
        AppHost.settle(() -> false, 300);
        return account;
    }

    static Activity next(Activity from) throws Exception {
        // Robolectric records started intents instead of launching them. Here the intent is taken,
        // asserted non-null and started through AppHost.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return AppHost.start(intent).get();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** A second tap on the same view within 600 ms is dropped by ClickUtil, as a user's double tap. */
    public static void click(Activity a, int id) {
        // A never-true condition waits 650 ms, just past the 600 ms window, so every tap counts
        // even right after an earlier one.
        AppHost.settle(() -> false, 650);
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String error(Activity a, int id) {
        // String.valueOf turns a missing error into "null", so a field without an error never
        // matches an expected message.
        return String.valueOf(((TextInputLayout) a.findViewById(id)).getError());
    }

    static boolean shows(View v, String s) {
        // Searches the view tree depth-first for any TextView, including buttons and edit fields,
        // whose text contains s.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
            }
        }
        return false;
    }
}
