package com.dalsabex.damonps2.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.LoggedActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The pay screen offers the methods the remote config enables; each starts an order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    /**
     * Remote-config keys of the payment methods; the rows appear in this order, so with wx, qr and
     * iap on, qr is row 1.
     */
    static final String[] SWITCHES = {"paymentWx", "paymentAli", "paymentQr", "paymentPaypal", "paymentIap", "paymentSession"};

    static StandInServer setUp(String... enabled) throws Exception {
        StandInServer server = AppHost.server();
        // Every switch goes to "0" before the enabled ones go to "1", so only the named switches
        // are on, whatever the config held before.
        for (String k : SWITCHES) server.putRemoteConfig(k, "0");
        for (String k : enabled) server.putRemoteConfig(k, "1");
        // Product "1" is what the Pro button buys at 4.99; "91" is the product the second test
        // pays for.
        server.putProduct("1", "4.99|US$4.99|USD");
        server.putProduct("91", "1.99|US$1.99|USD");
        // The config is fetched only after the switches and products are written, so the app reads
        // these values.
        Account.fetchConfig();
        return server;
    }

    /** Starts the pay screen and returns its list of methods. */
    static ListView open(Intent pay) throws Exception {
        AppHost.start(pay);
        AppHost.settle(() -> false, 300);
        // Waits 300 ms for the method dialog, then returns its list; the cast fails if the showing
        // dialog is not an AlertDialog.
        return ((AlertDialog) AppHost.dialog()).getListView();
    }

    static List<StandInServer.Order> orders(StandInServer server, int user) {
        List<StandInServer.Order> mine = new ArrayList<>();
        // Keeps the server's order, so an index taken from an earlier count points at the orders
        // created after it.
        for (StandInServer.Order o : server.orders()) if (o.userId == user) mine.add(o);
        return mine;
    }

    @Test
    public void buyProListsEnabledMethodsAndQrPayStaysUnpaid() throws Exception {
        StandInServer server = setUp("paymentWx", "paymentQr", "paymentIap");
        int user = Account.login();
        Activity account = Robolectric.buildActivity(LoggedActivity2.class).setup().get();
        // Waiting for product "1"'s price on the button makes sure the products have loaded before
        // the tap.
        assertTrue(AppHost.settle(() -> ((TextView) account.findViewById(R.id.btn_pro)).getText().toString().endsWith("US$ 4.99"), 5000));
        account.findViewById(R.id.btn_pro).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("payType"));
        Activity pay = AppHost.start(intent).get();
        AppHost.settle(() -> false, 300);
        ListView list = ((AlertDialog) AppHost.dialog()).getListView();
        // Three rows, one per enabled switch.
        assertEquals(3, list.getCount());
        assertEquals(account.getString(R.string.pay_weixin), list.getItemAtPosition(0).toString());
        assertEquals(account.getString(R.string.pay_qr), list.getItemAtPosition(1).toString());
        assertEquals(account.getString(R.string.pay_googleiap), list.getItemAtPosition(2).toString());

        // Row 1 is QR pay in the order checked above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(AppHost.settle(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.btn_cancel) != null, 5000));
        StandInServer.Order order = orders(server, user).get(0);
        assertEquals("qrpay", order.channel);
        assertEquals("1", order.payType);
        AppHost.settle(() -> false, 4500); // polled: "Not Paid"
        assertFalse(pay.isFinishing());
        // Paid on the server: its answer is not signed with the server's key, so the app grants nothing.
        assertTrue(server.markPaid(order.outTradeNo));
        AppHost.settle(() -> false, 4500);
        assertFalse(pay.isFinishing());

        AppHost.dialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(AppHost.settle(pay::isFinishing, 3000));
        // The result intent must not report success, so nothing was granted.
        assertFalse(MyPayActivity.isPaySuccess(shadowOf(pay).getResultIntent()));
    }

    @Test
    public void everyOtherMethodStartsAnOrderThatStaysUnpaid() throws Exception {
        StandInServer server = setUp(SWITCHES);
        int user = Account.login();
        Intent pay = MyPayActivity.buildPayIntent(org.robolectric.RuntimeEnvironment.getApplication(), "91");
        // Indexed by row: with all six switches on, row i belongs to SWITCHES[i] and channels[i]
        // is the channel its order must carry.
        String[] channels = {"weixinpay", "alipay", null, "paypal", "paygoogle", "brivetor"};
        for (int i = 0; i < channels.length; i++) {
            if (channels[i] == null) continue; // QR pay: the test above
            // Orders are counted before the tap, so get(before) below is the one this tap created;
            // if none appears within 5 s, get throws and the test fails.
            int before = orders(server, user).size();
            ListView list = open(pay);
            list.performItemClick(list.getChildAt(i), i, i);
            AppHost.settle(() -> orders(server, user).size() > before, 5000);
            StandInServer.Order order = orders(server, user).get(before);
            assertEquals(channels[i], order.channel);
            assertFalse(order.paid);
        }
        // No coins were credited for any of the five orders.
        assertEquals(0, server.user(user).coin);
    }
}
