package com.dalsabex.damonps2.pay;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalsabex.damonps2.AppHost;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StandInServer;
import unnamed.LoginResultCallback;
import unnamed.DefaultSettings;
import unnamed.LoginManager;
import unnamed.LoginPlatform;
import unnamed.NetworkProbe;
import unnamed.UserSession;

/** The state these screens start from: the remote config fetched as at start, and a user logged in by email. */
final class Account {
    /** Fetches the remote config the way the start screen does. */
    static void fetchConfig() {
        AtomicBoolean done = new AtomicBoolean();
        new NetworkProbe(RuntimeEnvironment.getApplication(), new NetworkProbe.FetchListener() {
            public void onFetchFail(int failType) { done.set(true); }
            public void onFetchSuccess() { done.set(true); }
        }).start();
        assertTrue(AppHost.settle(done::get, 10000));
    }

    /**
     * The app's own email login reaches the server, which answers with the user and a fresh token; the app then refuses the
     * answer because it is not signed with the server's key (SignatureUtils.verifySignedJson), which no stand-in holds.
     * So the session is stored here as LoginManager stores it after a passed check.
     */
    static int login() throws Exception {
        StandInServer server = AppHost.server();
        String email = "pay" + System.nanoTime() + "@mail.example";
        int id = server.addEmailUser(email, "secret12");
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        p.put("email", email);
        p.put("passwd", "secret12");
        AtomicBoolean refused = new AtomicBoolean();
        Context ctx = RuntimeEnvironment.getApplication();
        LoginManager.login(ctx, "loginemail", LoginPlatform.EMAIL, DefaultSettings.emptyValueA, p, new LoginResultCallback() {
            public void onSuccess() { }
            public void onResult(boolean b) { refused.set(b); }
        });
        assertTrue("the login answer is refused for its signature", AppHost.settle(refused::get, 10000));
        StandInServer.User u = server.user(id);
        JSONObject reply = new JSONObject().put("id", u.id).put("email", u.email).put("token", u.token);
        UserSession.setUserFromJson(reply, LoginPlatform.EMAIL, u.token, "1");
        UserSession.setRetryCount(1);
        return id;
    }
}
