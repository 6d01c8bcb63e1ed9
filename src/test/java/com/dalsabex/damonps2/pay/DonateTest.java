package com.dalsabex.damonps2.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.DonateActivity;
import com.dalsabex.damonps2.login.LoggedActivity2;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;
import unnamed.AdapterHost;
import unnamed.UserSession;

/** A donation made through the donate screen and paid on the server shows in the ranking and in "mine". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DonateTest {
    /**
     * Reads a TextView's text as a String; the id must name a TextView or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void donationPaidOnTheServerShowsInBothLists() throws Exception {
        StandInServer server = AppHost.server();
        server.putRemoteConfig("paymentQr", "1");
        // Products 60 to 63 cost 5.99, 6.99, 7.99 and 8.99 (p minus 55, then ".99"); the first row
        // turns out to be product 62, so 7.99 is the amount later expected in the ranking.
        for (int p = 60; p <= 63; p++) server.putProduct(String.valueOf(p), (p - 55) + ".99|US$" + (p - 55) + ".99|USD");
        Account.fetchConfig();
        int user = Account.login();
        Activity account = Robolectric.buildActivity(LoggedActivity2.class).setup().get();
        AppHost.tap(account.findViewById(R.id.account_donate_layout));
        Intent toDonate = shadowOf(account).getNextStartedActivity();
        Activity donate = AppHost.start(toDonate).get();
        // The condition never holds, so this only lets 300 ms of work run, enough for the
        // description dialog to open before it is cancelled.
        AppHost.settle(() -> false, 300);
        AppHost.dialog().cancel(); // the donate description
        AppHost.tap(donate.findViewById(R.id.godonatell));
        Activity donatePay = AppHost.start(shadowOf(donate).getNextStartedActivity()).get();
        RecyclerView items = donatePay.findViewById(R.id.traffic_pay_recyclerview);
        // One row per product, so four rows means the whole product list has loaded before the
        // first row is tapped.
        assertTrue(AppHost.settle(() -> items.getChildCount() == 4, 5000));
        items.getChildAt(0).performClick();
        Intent toPay = shadowOf(donatePay).getNextStartedActivity();
        assertEquals("62", toPay.getStringExtra("payType"));
        Activity pay = AppHost.start(toPay).get();
        AppHost.settle(() -> false, 300);
        ListView methods = ((AlertDialog) AppHost.dialog()).getListView();
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        // PayTest.orders keeps only this user's orders, so a count of one means the tap created
        // exactly one order.
        assertTrue(AppHost.settle(() -> PayTest.orders(server, user).size() == 1, 5000));
        StandInServer.Order order = PayTest.orders(server, user).get(0);
        assertTrue(server.markPaid(order.outTradeNo)); // paid outside the app
        // The pay screen must show its dialog with a cancel button; cancelling it is what finishes
        // the pay screen.
        assertTrue(AppHost.settle(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.btn_cancel) != null, 5000));
        AppHost.dialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(AppHost.settle(pay::isFinishing, 3000));

        // The intent that first opened the donate screen is reused, so a new donate screen loads
        // its lists with the paid order now on the server.
        Activity again = AppHost.start(toDonate).get();
        AppHost.settle(() -> false, 300);
        AppHost.dialog().cancel();
        assertTrue(AppHost.settle(() -> text(again, R.id.billmoneyone).equals("7.99 USD"), 5000));
        assertEquals(again.getString(R.string.donate_ranking) + " 1", text(again, R.id.donate_show_tip));
        ((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The "mine" list view exists only once its tab is open, so it is looked up after this
        // wait rather than before.
        AppHost.settle(() -> again.findViewById(R.id.subscribe_Record_rv) != null, 3000);
        RecyclerView mine = again.findViewById(R.id.subscribe_Record_rv);
        // Exactly one record: the single order paid above.
        assertTrue(AppHost.settle(() -> ((AdapterHost) mine.getAdapter()).getData().size() == 1, 5000));
        mine.getChildAt(0).findViewById(R.id.ddlook).performClick();
        Activity detail = AppHost.start(shadowOf(again).getNextStartedActivity()).get();
        assertEquals("7.99", text(detail, R.id.mydonatemoney));
        // The detail must show the bill number the server gave that order, tying the record to it.
        assertEquals(order.outTradeNo, text(detail, R.id.mydonatebillno));
    }

    /** A full first page of 20 donors: each top slot shows its donor's flag, the empty second page ends loading, a restart keeps one row spacing. */
    @Test
    public void fullRankingPageShowsDonorFlagsAndEndsOnEmptyNextPage() throws Exception {
        // Twenty donors give 100 down to 81 USD (100 minus k), so donor 0, the only one from JP,
        // holds the top slot.
        StandInServer server = AppHost.server();
        for (int k = 0; k < 20; k++) {
            int donor = server.addEmailUser("donor" + k + "@mail.example", "secret12");
            server.user(donor).country = k == 0 ? "JP" : "US";
            server.addPaidDonation(donor, String.valueOf(100 - k), "USD");
        }
        Account.fetchConfig();
        Account.login();
        ActivityController<DonateActivity> screen = Robolectric.buildActivity(DonateActivity.class).setup();
        DonateActivity donate = screen.get();
        AppHost.settle(() -> false, 300);
        AppHost.dialog().cancel();
        RecyclerView list = donate.findViewById(R.id.addons_rv);
        // The top amount is shown with one decimal place, so 100 reads as "100.0 USD".
        assertTrue(AppHost.settle(() -> text(donate, R.id.billmoneyone).equals("100.0 USD"), 5000));
        assertEquals(R.drawable.ic_region_japan,
                shadowOf(((ImageView) donate.findViewById(R.id.billcountryoneimg)).getDrawable()).getCreatedFromResId());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // to the end, which asks for the next page
        // End means the requested next page came back empty and the adapter stopped asking for
        // more.
        assertTrue(AppHost.settle(() -> ((AdapterHost) list.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End, 5000));
        // Back from another app: the list is loaded again with the same row spacing.
        screen.pause().stop().restart().start().resume();
        // After the restart the list must again hold 17 of the 20 donors and exactly one item
        // decoration, so a reload that added a second decoration fails here.
        assertTrue(AppHost.settle(() -> ((AdapterHost) list.getAdapter()).getData().size() == 17, 5000));
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void donateScreenSendsLoggedOutUserToLogin() throws Exception {
        AppHost.server();
        Account.fetchConfig();
        // The session is cleared before the screen is built, so its setup sees no logged-in user.
        UserSession.logout();
        Activity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // The donate screen closes itself during setup instead of showing anything.
        assertTrue(donate.isFinishing());
        assertEquals(129, shadowOf(donate).getNextStartedActivityForResult().requestCode); // the login screen
    }
}
