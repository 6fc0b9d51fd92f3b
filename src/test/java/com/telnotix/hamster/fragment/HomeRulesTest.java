/*
 * Tests the request and permission classes Home rests on, without the main screen. It covers
 * HomeDataRequest's six order figures, PermissionConfig turning action_list into grid entries,
 * HomeDownAdapter's cells and clicks, and ConfigComponent's category mode copied into the
 * application. Each test signs in through AccountSupport, edits the rule's server store, calls the
 * request directly and waits for its reply with ShopServerRule.waitFor.
 */
package com.telnotix.hamster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.request.ConfigComponent;
import com.telnotix.component.request.HomeDataRequest;
import com.telnotix.component.request.UserComponent;
import com.telnotix.hamster.activity.AccountSupport;
import com.telnotix.hamster.adapter.HomeDownAdapter;
import com.telnotix.hamster.model.PERMISSION;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.PermissionConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** What Home rests on: the day's figures, the grids by the account's actions, the shop's config at start. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final TelnoTixApplication app = (TelnoTixApplication) RuntimeEnvironment.getApplication();

    /**
     * Adds an order daysAgo days back at time. payStatus 2 means paid, with pay_time equal to
     * add_time and status await_ship; any other value gives an unpaid await_pay order. order_sn
     * joins days and time, for example "sn009:00:00".
     */
    private void order(int daysAgo, String time, int payStatus, String fee) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", "sn" + daysAgo + time);
        // Locale.CHINA fixes the digits and form of the date, whatever the test machine's locale.
        o.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()) + " " + time);
        o.addProperty("pay_time", payStatus == 2 ? o.get("add_time").getAsString() : "");
        o.addProperty("order_status_code", payStatus == 2 ? "await_ship" : "await_pay");
        o.addProperty("goods_amount", fee);
        o.addProperty("shipping_fee", "0");
        shop.server.store.array("orders").add(o);
    }

    @Test
    public void homeDataCountsTodayAndYesterday() throws Exception {
        AccountSupport.signIn(shop);
        // Replaces the store's orders, so only the four below count.
        shop.server.store.data.add("orders", new JsonArray());
        // Today paid at 00:00:01, today unpaid, yesterday paid at 23:59:59, and two days back
        // paid. Expected: today 100.00 from 2 orders, yesterday 30.50 from 1. The unpaid order
        // counts but adds no income, the edge times stay on their own day, and the 999.00 is left
        // out.
        order(0, "00:00:01", 2, "100.00");
        order(0, "09:00:00", 0, "50.00");
        order(1, "23:59:59", 2, "30.50");
        order(2, "12:00:00", 2, "999.00");
        HomeDataRequest home = new HomeDataRequest(app);
        home.loadHomeData(UserSession.getInstance(), "", false);
        // The six figures arrive together with the reply, so waiting on the size means all of them
        // can be read.
        ShopServerRule.waitFor(() -> home.orderStats.size() == 6);
        String[] expected = {"100.00", "2", "0", "30.50", "1", "0"};
        for (int i = 0; i < 6; i++) assertEquals(expected[i], home.orderStats.get(i).getValue());
    }

    /**
     * Reduces entries to their action codes so that lists compare as one string.
     */
    private static List<Integer> actions(List<PERMISSION> permissions) {
        List<Integer> actions = new ArrayList<Integer>();
        for (PERMISSION p : permissions) actions.add(p.getAction());
        return actions;
    }

    @Test
    public void gridsShowWhatTheAccountMayUse() throws Exception {
        SharedPreferences prefs = AccountSupport.signIn(shop);
        // Changed after signIn, so only the requestUserInfo below brings it into
        // app.userPrivilege.
        shop.server.store.array("staff").get(0).getAsJsonObject().addProperty("action_list", "goods_manage,order_view");
        UserComponent user = new UserComponent(app);
        user.requestUserInfo(prefs.getString("sid", ""));
        ShopServerRule.waitFor(() -> "goods_manage,order_view".equals(app.userPrivilege));

        ArrayList<PERMISSION> all = PermissionConfig.getPermissions(app.userPrivilege);
        ArrayList<PERMISSION> goods = PermissionConfig.filterPermissions("goods", all);
        // goods_manage gives actions 1001, 1002, 1003 and 1005; order_view gives 2001, 2004 and
        // 2005; neither gives any events entry.
        assertEquals("[1001, 1002, 1003, 1005]", actions(goods).toString());
        assertEquals("[2001, 2004, 2005]", actions(PermissionConfig.filterPermissions("orders", all)).toString());
        assertEquals(0, PermissionConfig.filterPermissions("events", all).size());
        // Under "all" every entry is switched on.
        for (PERMISSION p : PermissionConfig.getPermissions("all")) assertTrue(p.isToggle());

        HomeDownAdapter adapter = new HomeDownAdapter(app, goods);
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((v, position) -> clicked[0] = adapter.getPermission(position).getAction());
        // Position 3 of the goods list is action 1005; the FrameLayout is only the parent the cell
        // is inflated against.
        View cell = adapter.getView(3, null, new FrameLayout(app));
        assertEquals("商品分类", ((TextView) cell.findViewById(R.id.tv_home_down_text)).getText().toString());
        // Clicking the cell calls the adapter's listener with its position, which maps back to
        // 1005.
        cell.performClick();
        assertEquals(1005, clicked[0]);
    }

    @Test
    public void startUpKeepsTheShopsCategoryMode() throws Exception {
        // a new process: the app's start makes the config component afresh
        Field instance = ConfigComponent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();
        AccountSupport.signIn(shop);
        // Set to 0 first, so the wait can only pass once the config reply has set it.
        app.storeMode = 0;
        ConfigComponent.getInstance().requestConfig();
        ShopServerRule.waitFor(() -> app.storeMode == 1);
        // The server's default category mode 1 is what storeMode was given.
        assertEquals(1, ConfigComponent.getInstance().config.merchantCategoryMode);

        // After a second request with mode 0, storeMode follows it down to 0.
        shop.server.store.object("shop_config").addProperty("merchant_category_mode", 0);
        ConfigComponent.getInstance().requestConfig();
        ShopServerRule.waitFor(() -> ConfigComponent.getInstance().config.merchantCategoryMode == 0);
        assertEquals(0, app.storeMode);
    }
}
