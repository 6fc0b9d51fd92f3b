/*
 * Drives the order list screens against the fake shop server and checks what they show. The tabbed
 * orders host, the older single list, today's orders and the order search are each started through
 * the sign-in and screen helpers of the base class. Each check edits the server's order store,
 * acts on the views, then polls with ShopServerRule.waitFor until the row counts settle. The
 * static helpers here find a tab's list, its load-more footer and a row's order number, and
 * ReturnJobsTest reuses tab and footer.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.OrderListActivity;
import com.telnotix.hamster.activity.SearchActivity;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.order.today.TodayOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.concurrent.TimeUnit;

/** The order lists, today's orders and the search. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobsTest extends OrderTestBase {

    /**
     * Each tab of the host is a fragment tagged "tab" plus its index, and its list is the
     * R.id.listview inside that fragment's view; the fragment and its view must exist already, or
     * the chain fails with a NullPointerException.
     */
    static XListView tab(MyOrdersActivity host, int tab) {
        return (XListView) host.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView().findViewById(R.id.listview);
    }

    /**
     * Uses the outer adapter rather than rows(), so the last position is the list's own footer and
     * not an order; clicking the view built for it asks for the next page.
     */
    static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * A press at y 10, a drag down to y 300 and a release, 10 ms apart, pull the list 290 pixels
     * past its top, which starts a refresh.
     */
    static void pull(ListView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    /**
     * The row index counts only orders, because rows() unwraps any header and footer.
     */
    static String sn(ListView list, int row) {
        return ((ORDERS) rows(list).getItem(row)).getOrder_sn();
    }

    @Test
    public void tabsListPageRefreshAndOpenAnOrder() throws Exception {
        // twelve more unpaid orders make a second page
        JsonArray orders = shop.server.store.array("orders");
        for (int i = 0; i < 12; i++) {
            JsonObject copy = order("7").deepCopy();
            copy.addProperty("id", String.valueOf(100 + i));
            orders.add(copy);
        }
        // The unpaid tab now holds the seeded unpaid orders plus the twelve copies; a first page
        // of 10 leaves the rest for the footer.
        MyOrdersActivity host = start(MyOrdersActivity.class, "order_type", OrderType.AWAIT_PAY);
        final XListView unpaid = tab(host, 0), paid = tab(host, 1);
        // Both tabs load as soon as the host opens, so both counts are awaited before any row is
        // read.
        ShopServerRule.waitFor(() -> count(unpaid) == 10 && count(paid) == 5);
        assertEquals("2026121509120001", sn(unpaid, 0));
        assertEquals("2026121509300002", sn(paid, 0));

        // 14 rows after the second page means 4 more came in, the whole unpaid set.
        footer(unpaid).performClick();
        ShopServerRule.waitFor(() -> count(unpaid) == 14);

        // closed elsewhere: a pull to refresh empties the tab
        for (int i = 0; i < orders.size(); i++) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (o.get("order_status_code").getAsString().equals("await_pay")) o.addProperty("order_status_code", "closed");
        }
        // The empty view is looked up before the refresh, while the tab's fragment is known to be
        // laid out.
        View empty = host.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.fl_null);
        pull(unpaid);
        ShopServerRule.waitFor(() -> count(unpaid) == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // R.id.rl_2 switches to the second tab, the paid one, whose first row is order "2".
        host.findViewById(R.id.rl_2).performClick();
        rows(paid).getView(0, null, paid).performClick();
        OrderDetailActivity detail = next(host, OrderDetailActivity.class);
        assertEquals("2", detail.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void aTabWhoseViewIsMadeAgainShowsItsOrders() throws Exception {
        MyOrdersActivity host = start(MyOrdersActivity.class, "order_type", OrderType.AWAIT_PAY);
        // The number shown before detaching is kept, so that the rebuilt view can be checked
        // against it.
        ShopServerRule.waitFor(() -> count(tab(host, 0)) > 0);
        int shown = count(tab(host, 0));
        FragmentManager manager = host.getSupportFragmentManager();
        Fragment unpaid = manager.findFragmentByTag("tab0");
        // Detaching and attaching the fragment throws its view away and builds a new one, so tab()
        // finds a fresh list and the wait proves that list is filled again.
        manager.beginTransaction().detach(unpaid).commitNow();
        manager.beginTransaction().attach(unpaid).commitNow();
        ShopServerRule.waitFor(() -> count(tab(host, 0)) == shown);
    }

    @Test
    public void olderListShowsTheSameOrders() throws Exception {
        OrderListActivity list = start(OrderListActivity.class, "order_type", OrderType.AWAIT_SHIP);
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        // With the ship filter this list shows 3 orders; R.id.rl_2 narrows it to a single known
        // order.
        ShopServerRule.waitFor(() -> count(rows) == 3);
        list.findViewById(R.id.rl_2).performClick();
        ShopServerRule.waitFor(() -> count(rows) == 1 && sn(rows, 0).equals("2026121208000004"));
    }

    @Test
    public void todayListsTodaysOrdersAndRingsForANewPaidOne() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A saved sound time far in the past makes every paid order of today newer than it, so the
        // first load rings once.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("sound_time", "2000-01-01 00:00:00").commit();
        TodayOrdersActivity today = start(TodayOrdersActivity.class);
        final XListView paid = tab(today, 0), unpaid = tab(today, 1);
        ShopServerRule.waitFor(() -> count(paid) == 1 && count(unpaid) == 1);
        assertEquals("2026121509300002", sn(paid, 0));
        assertEquals("2026121509120001", sn(unpaid, 0));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        String soundTime = app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("sound_time", "");
        // The stored time is compared as text, which orders correctly because yyyy-MM-dd HH:mm:ss
        // sorts the same way as the times it writes.
        assertTrue(soundTime.compareTo("2000-01-01 00:00:00") > 0);

        // an order paid after that load: the next load, due a minute later, lists it and rings
        JsonObject paidNow = order("2").deepCopy();
        paidNow.addProperty("id", "99");
        // The pay time is set a minute ahead, so it is surely later than the sound time saved by
        // the first load.
        paidNow.addProperty("pay_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + 60000)));
        shop.server.store.array("orders").add(paidNow);
        // Running the main looper 61 seconds ahead fires the reload due a minute after the first,
        // and the new order brings a second tone.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        ShopServerRule.waitFor(() -> count(paid) == 2);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void soundSwitchedOffStaysSilent() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Setting "sound" to "0" turns the tone off, while the old sound time would otherwise make
        // the load ring.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("sound_time", "2000-01-01 00:00:00").putString("sound", "0").commit();
        TodayOrdersActivity today = start(TodayOrdersActivity.class);
        final XListView paid = tab(today, 0), unpaid = tab(today, 1);
        // both tabs' replies are in, so none reaches the next test
        ShopServerRule.waitFor(() -> count(paid) == 1 && count(unpaid) == 1);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void searchFromTheOlderList() throws Exception {
        OrderListActivity list = start(OrderListActivity.class, "order_type", OrderType.AWAIT_PAY);
        list.findViewById(R.id.fragment_order_searchlayout).performClick();
        // The search screen is only asked for after a delay, so the looper is run 400 ms before
        // the started activity is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        SearchActivity search = next(list, SearchActivity.class);
        assertEquals("order", search.getIntent().getStringExtra("type"));
        ((EditText) search.findViewById(R.id.et_search_keywords)).setText("李四");
        // Submitting the keyword loads matching orders into the search screen's own list.
        search.findViewById(R.id.tv_search_submit).performClick();
        final ListView rows = (ListView) search.findViewById(R.id.listview);
        ShopServerRule.waitFor(() -> count(rows) == 3);
        assertEquals("2026121509300002", sn(rows, 0));
        search.findViewById(R.id.tv_search_cancel).performClick();
        // Cancel ends the search with result code 100, which the list that started it receives.
        assertEquals(100, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
    }
}
