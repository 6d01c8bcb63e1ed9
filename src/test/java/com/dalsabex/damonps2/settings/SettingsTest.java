/*
 * Exercises the settings, about and mine-tab screens reached from the main activity. setUp builds
 * MainActivity with device permissions granted and switches to the mine tab; each test taps a row
 * or toolbar button, takes the started intent from the shadow and starts it through AppHost;
 * tearDown clears the session and destroys the screen. The helpers open the settings screen, pick
 * a list preference through its dialog as a user does, and search a view tree for a ListView.
 */
package com.dalsabex.damonps2.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.SplashActivity;
import com.dalsabex.damonps2.activity.DamonAboutActivity;
import com.dalsabex.damonps2.activity.ExplainActivity;
import com.dalsabex.damonps2.activity.SettingsActivity;
import com.dalsabex.damonps2.activity.WebViewActivity;
import com.dalsabex.damonps2.manage.About2Activity;
import com.dalsabex.damonps2.utils.MyApp;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import server.StandInServer;
import unnamed.EmuHackConfig;
import unnamed.LoginPlatform;
import unnamed.UserSession;

/** Settings from the toolbar, the about screen and its language switch, the community links, the operator screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app;
    /**
     * Kept next to main so tearDown can run the activity down through pause, stop and destroy.
     */
    org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the main screen is built, so it starts without asking for
        // them.
        AppHost.grantDevicePermissions();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mine);
        // Lets the tab switch finish, so the mine tab's rows exist for findViewById in the tests.
        AppHost.settle(() -> false, 300);
    }

    /** The user signs out and leaves the main screen: its tab fragments (kept for the process) are free for the next one. */
    @org.junit.After
    public void tearDown() {
        UserSession.clear();
        // Finishing first means the destroy below ends a finishing activity.
        main.finish();
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void changedSettingIsKeptAndReadByTheEmulatorSettings() throws Exception {
        PreferenceActivity settings = openSettings();
        ListView headers = settings.getListView();
        // Each of the first four headers must open exactly one page fragment; back returns to the
        // header list before the next tap.
        for (int i = 0; i < 4; i++) {
            headers.performItemClick(null, i, i);
            AppHost.settle(() -> false, 100);
            assertEquals(1, settings.getFragmentManager().getFragments().size());
            settings.onBackPressed();
            AppHost.settle(() -> false, 100);
        }
        // Header 0 holds the aspect-ratio and upscale preferences used next.
        headers.performItemClick(null, 0, 0);
        AppHost.settle(() -> false, 100);
        ListPreference aspect = pick(settings, "GSAspectRatio", 2);
        // Entry 2 of the aspect list shows as "16:9" and is stored as "2", as the check after
        // reopening confirms.
        assertEquals("16:9", aspect.getSummary().toString());
        // Render resolutions from 2 on are paid: a free user's choice is refused.
        ListPreference upscale = pick(settings, "GSUpScale", 3);
        // The value stays "2" rather than entry 3's, because the choice was refused.
        assertEquals("2", upscale.getValue());
        assertTrue(AppHost.settle(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.dialog_buyfeature_buyPro) != null, 3000));
        settings.finish();

        // A fresh settings screen reads the stored value, so "2" there shows it was kept, not just
        // displayed.
        settings = openSettings();
        settings.getListView().performItemClick(null, 0, 0);
        AppHost.settle(() -> false, 100);
        assertEquals("2", ((ListPreference) fragment(settings).findPreference("GSAspectRatio")).getValue());
        // The emulator-side lookup must return 2 for this key, the same number stored for the
        // aspect ratio above.
        assertEquals(2, EmuHackConfig.resolveHackValue("SLUS_203.12", false, 20));
    }

    @Test
    public void aboutScreenPagesAndLanguageSwitch() throws Exception {
        AppHost.tap(main.findViewById(R.id.mine_about_layout));
        Activity about = AppHost.start(shadowOf(main).getNextStartedActivity()).get();
        assertTrue(about instanceof DamonAboutActivity);
        about.findViewById(R.id.simple_info_privacy_statement).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        Activity page = AppHost.start(web).get();
        // The web screen must load the very URL the about screen passed as web_url.
        assertEquals(web.getStringExtra("web_url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        about.findViewById(R.id.guide).performClick();
        assertEquals(ExplainActivity.class.getName(), AppHost.start(shadowOf(about).getNextStartedActivity()).get().getClass().getName());

        about.findViewById(R.id.simple_info_app_language).performClick();
        // The language dialog's list is found by walking its window's views; item 4 is the
        // language stored as "ja".
        find(AppHost.dialog().getWindow().getDecorView()).performItemClick(null, 4, 4);
        // The choice is kept in the data store under "WarnLeve35".
        assertEquals("ja", MyApp.getDataStore().getString("WarnLeve35", ""));
        // Switching the language finishes the about screen and starts it again, so the next
        // started activity is the restarted one.
        assertTrue(about.isFinishing());
        Activity restarted = AppHost.start(shadowOf(about).getNextStartedActivity()).get();
        assertEquals("日本語", ((TextView) restarted.findViewById(R.id.simple_info_app_language).findViewById(R.id.simple_info_item_value)).getText().toString());
        // Settings opened after the switch also run in Japanese, so the locale reaches new
        // screens.
        assertEquals("ja", openSettings().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void communityLinksStartTheirIntents() {
        // rows and hosts pair by index: tapping rows[i] must open a link on hosts[i].
        int[] rows = {R.id.mine_facebook_group_layout, R.id.mine_youtube_layout, R.id.mine_discord_layout, R.id.mine_reddit_layout};
        String[] hosts = {"www.facebook.com", "www.youtube.com", "discord.gg", "www.reddit.com"};
        for (int i = 0; i < rows.length; i++) {
            View row = main.findViewById(rows[i]);
            // isShown also requires every parent to be visible, so a hidden section fails here.
            assertTrue(row.isShown());
            AppHost.tap(row);
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(hosts[i], link.getData().getHost());
        }
    }

    @Test
    public void operatorScreenSendsAnUnlistedPhoneBackToTheStart() throws Exception {
        StandInServer server = AppHost.server();
        int id = server.addEmailUser("op" + System.nanoTime() + "@mail.example", "op-pass");
        // The session holds a phone value for a user the server added by email only; the operator
        // screen must not accept it.
        UserSession.setUserFromJson(new JSONObject().put("id", id).put("phone", "13800138000"), LoginPlatform.EMAIL, "op-token", "1");
        Activity ops = AppHost.start(new Intent(app, About2Activity.class)).get();
        // The screen closes during start, sends the user to SplashActivity and leaves the server
        // with no uploads.
        assertTrue(ops.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(ops).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.uploads().isEmpty());
    }

    PreferenceActivity openSettings() throws Exception {
        main.findViewById(R.id.toolbar_setting).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The settings screen is started for result with request 131; any other code fails here.
        assertEquals(131, started.requestCode);
        return (PreferenceActivity) AppHost.start(started.intent).get();
    }

    static PreferenceFragment fragment(PreferenceActivity settings) {
        // The open page is the only fragment, as the first test checks with a size of one.
        return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
    }

    /** Taps the preference in the page's list, then the entry in its dialog, as a user does. */
    static ListPreference pick(PreferenceActivity settings, String key, int entry) {
        PreferenceFragment page = fragment(settings);
        ListPreference pref = (ListPreference) page.findPreference(key);
        ListView list = page.getView().findViewById(android.R.id.list);
        // Finds the preference's row by identity in the page's adapter and taps it, which opens
        // its choice dialog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == pref) list.performItemClick(null, i, i);
        }
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        // entry is an index into the dialog's items, not a stored value.
        shadowOf(dialog).clickOnItem(entry);
        // The list dismisses its dialog through a runnable posted to the dialog's window, which this host never attaches.
        dialog.dismiss();
        AppHost.settle(() -> false, 100);
        return pref;
    }

    static ListView find(View v) {
        // Depth-first in child order: returns the first ListView met, or null if the tree has
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
