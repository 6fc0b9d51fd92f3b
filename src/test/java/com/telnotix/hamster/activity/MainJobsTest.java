/*
 * Drives the app through Robolectric from the shop list to the main screen, against the server
 * that ShopServerRule provides. It then checks Home's figures, its three grids, the unread badge,
 * the tab switching and recreation. Before each test, newProcess clears ConfigComponent's static
 * instance and reruns the application's onCreate, so config state from an earlier test does not
 * carry over. start() goes shop list, add shop, list again, row click, and then opens the main
 * activity from the intent the list started. open() records every controller so that closeScreens
 * can tear them all down. opens() and grid() turn clicks into short strings naming the started
 * screen and its list extras, so a whole grid can be compared as one string.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.request.ConfigComponent;
import com.telnotix.component.request.MessageRequest;
import com.telnotix.hamster.adapter.HomeDownAdapter;
import com.telnotix.util.event.EventMessage;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The main screen and Home, from the app's start: add a shop, sign in, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Supplies the server's url, the JSON store that tests edit before a request, the issued
     * tokens, and waitFor and settle, which the tests use to wait for replies.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Its storeMode and userPrivilege fields are how the tests see that the shop's config and the
     * user info have arrived.
     */
    private final TelnoTixApplication app = (TelnoTixApplication) RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order open() built them: index 0 is always start()'s shop list, and the
     * last one is the main screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    /**
     * Set by start(); it is reassigned after recreate, because the controller then holds a new
     * activity object.
     */
    private TelnoTixMainActivity main;

    @Before
    public void newProcess() throws Exception {
        // the app's start makes the config component afresh, for this test's application
        Field instance = ConfigComponent.class.getDeclaredField("instance");
        // getDeclaredField plus setAccessible lets reflection write the field whatever its access
        // modifier.
        instance.setAccessible(true);
        // The field is static, so the target object passed is null.
        instance.set(null, null);
        // This must come after clearing the field, so that the start-up finds no component left
        // from an earlier test.
        app.onCreate();
    }

    @After
    public void closeScreens() {
        // Each screen goes pause, stop, destroy, even one already finishing, so no activity from
        // this test is left running into the next.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible, so the returned screen is already laid
        // out and clickable.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The launcher's shop list: add the shop, choose it; the main screen it opens. */
    private void start() throws Exception {
        ShopChangeActivity shops = open(ShopChangeActivity.class, new Intent());
        // The top-right button starts AddShopActivity; its intent, read from the list's shadow, is
        // used to build that screen.
        shops.findViewById(R.id.top_right_tv).performClick();
        AddShopActivity add = open(AddShopActivity.class, shadowOf(shops).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.login_name)).setText("admin");
        ((EditText) add.findViewById(R.id.login_password)).setText("admin123");
        ((EditText) add.findViewById(R.id.login_api)).setText(shop.url());
        add.findViewById(R.id.login_login).performClick();
        // Pausing and resuming the list makes it reload the saved shops, so the shop just added is
        // row 0 before the click.
        opened.get(0).pause().resume();
        shadowOf((ListView) shops.findViewById(R.id.lv_shop)).performItemClick(0);
        // The list finishes only once the sign-in reply is in, so the next started intent is read
        // after this wait.
        ShopServerRule.waitFor(() -> shops.isFinishing());
        Intent next = shadowOf(shops).getNextStartedActivity();
        assertEquals(TelnoTixMainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent the list started, so any extras the list set reach the main
        // screen.
        main = open(TelnoTixMainActivity.class, next);
    }

    private String text(int id) {
        // Reads from main, so it only works after start().
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void staffActions(String actions) {
        // Edits the first staff record in the server store; it shows up only on the next user-info
        // request, which is when the waits below see it in app.userPrivilege.
        shop.server.store.array("staff").get(0).getAsJsonObject().addProperty("action_list", actions);
    }

    /** What a click on the view opens: the screen and the extras that pick its list. */
    private String opens(View view) {
        // The click must start an activity, otherwise next is null and the method throws.
        view.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The regex drops everything up to the last dot, so ".activity.MyOrdersActivity" becomes
        // "MyOrdersActivity". An intent with order_type AWAIT_SHIP then reads "MyOrdersActivity
        // AWAIT_SHIP".
        String screen = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
        // Keys are appended in this fixed order, so an intent carrying two of them lists both in
        // this order.
        for (String key : new String[]{"GOODS_TYPE", "order_type", "startType", "webtitle"}) {
            if (next.hasExtra(key)) screen += " " + next.getExtras().get(key);
        }
        return screen;
    }

    /** The entries a grid shows, and what each opens. */
    private List<String> grid(int id) {
        GridView grid = (GridView) main.findViewById(id);
        List<String> entries = new ArrayList<String>();
        // A grid whose parent is not visible counts as showing nothing: this is how a section with
        // no allowed entries looks.
        if (((View) grid.getParent()).getVisibility() != View.VISIBLE) return entries;
        HomeDownAdapter adapter = (HomeDownAdapter) grid.getAdapter();
        // Each cell is built fresh with a null convertView and clicked through opens(), so entry i
        // is what cell i starts.
        for (int i = 0; i < adapter.getCount(); i++) entries.add(opens(adapter.getView(i, null, grid)));
        return entries;
    }

    @Test
    public void signInOpensTheMainScreenWithHomeAndShopTabs() throws Exception {
        start();
        View home = main.findViewById(R.id.home_listview);
        assertTrue(home.isShown());
        main.findViewById(R.id.tv_main_shop).performClick();
        // Running the main looper's queued tasks lets the tab switch take effect before isShown is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isShown());
        shop.settle(); // no reply of theirs is left to reach the next test
        main.findViewById(R.id.tv_main_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isShown());
        // the shop's config asked at sign-in
        ShopServerRule.waitFor(() -> app.storeMode == 1);

        // the customer center's result goes back to Home, which asks for the user info again
        main.findViewById(R.id.iv_user_img).performClick();
        Intent center = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerCenterActivity.class.getName(), center.getComponent().getClassName());
        // Set before the result is delivered, so the user-info request it triggers returns these
        // actions.
        staffActions("order_view");
        // Delivers onActivityResult as though the customer center had returned RESULT_OK.
        shadowOf(main).receiveResult(center, Activity.RESULT_OK, new Intent());
        ShopServerRule.waitFor(() -> "order_view".equals(app.userPrivilege));

        // turned: the screen made again keeps its two tabs, no second Home over the first
        ActivityController<?> screen = opened.get(opened.size() - 1);
        // recreate destroys the screen and builds a new one from the saved state, including its
        // fragments. A count of exactly 2 afterwards shows Home was not added a second time.
        screen.recreate();
        main = (TelnoTixMainActivity) screen.get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());

        // each tab's view made again on the same fragment, as when it comes back from the back stack
        FragmentManager tabs = main.getSupportFragmentManager();
        for (Fragment tab : tabs.getFragments()) {
            // detach then attach, each committed at once with commitNow, makes every tab destroy
            // and rebuild its view now; the check is that this throws nothing.
            tabs.beginTransaction().detach(tab).commitNow();
            tabs.beginTransaction().attach(tab).commitNow();
        }
        shop.settle(); // no reply of theirs is left to reach the next test

        // signed out or a new password: the main screen closes
        EventBus.getDefault().post(new EventMessage("exit"));
        // The assert follows the post directly, so the screen must start finishing inside the post
        // call itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheDayTheShopAndOpensEachEntry() throws Exception {
        JsonObject order = new JsonObject();
        // In SimpleDateFormat the digits and colons are literal, so this is today's date at
        // 08:00:00 in the default locale.
        order.addProperty("add_time", new java.text.SimpleDateFormat("yyyy-MM-dd 08:00:00").format(new java.util.Date()));
        order.addProperty("pay_time", order.get("add_time").getAsString());
        order.addProperty("order_status_code", "await_ship");
        order.addProperty("goods_amount", "88.00");
        order.addProperty("shipping_fee", "0");
        // Adding under an existing key replaces the array, so this one order is all the server
        // has.
        shop.server.store.data.add("orders", new JsonArray());
        shop.server.store.array("orders").add(order);
        start();
        // The shop name, today's income, the badge and the events grid come from separate replies,
        // so all of them are awaited together before any assert.
        ShopServerRule.waitFor(() -> "示例店铺".equals(text(R.id.tv_uname)) && "88.00".equals(text(R.id.tv_today_income))
                && main.findViewById(R.id.tv_message_num).getVisibility() == View.VISIBLE && grid(R.id.mgv_home_down_events).size() == 2);
        assertEquals("1", text(R.id.tv_today_order));
        assertEquals("0.00", text(R.id.tv_yesterday_income));
        assertEquals("0", text(R.id.tv_yesterday_order));
        assertEquals("2", text(R.id.tv_message_num));

        // Goods cells in order: categories, the goods list with GOODS_TYPE 1, 2 and 3, then the
        // category list.
        assertEquals("[GoodsCategoryActivity, MyGoodsActivity 1, MyGoodsActivity 2, MyGoodsActivity 3, CategoryListActivity]",
                grid(R.id.mgv_home_down_goods).toString());
        assertEquals("[MyOrdersActivity AWAIT_PAY, MyOrdersActivity AWAIT_SHIP, MyOrdersActivity RETURN, MyOrdersActivity FINISHED, TodayOrdersActivity]",
                grid(R.id.mgv_home_down_orders).toString());
        assertEquals("[DiscountListActivity, PromotionListActivity]", grid(R.id.mgv_home_down_events).toString());
        assertEquals("PushActivity", opens(main.findViewById(R.id.rl_mymessage)));
        assertEquals("StatsActivity", opens(main.findViewById(R.id.rl_stats)));
        assertEquals("WebViewActivity 在线客服", opens(main.findViewById(R.id.rl_myservice)));
        assertEquals("MyCaptureActivity 1", opens(main.findViewById(R.id.iv_top_zxing)));
        assertEquals("CustomerCenterActivity", opens(main.findViewById(R.id.iv_user_img)));

        // pull to refresh: the new figures, and the header closes so that it can pull again
        JsonObject second = order.deepCopy();
        second.addProperty("goods_amount", "12.00");
        shop.server.store.array("orders").add(second);
        ListView list = (ListView) main.findViewById(R.id.home_listview);
        // Position 0 of the list's adapter is the pull header row; its first child is the part
        // that appears while pulling.
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        // obtain takes downTime, eventTime, action, x, y, metaState. Down at y 10, move to y 300,
        // then up: a 290-pixel drag downward that the list takes as a pull to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
        // Still shown right after release, while the reply is pending.
        assertTrue(header.isShown());
        ShopServerRule.waitFor(() -> "100.00".equals(text(R.id.tv_today_income)));
        assertEquals("2", text(R.id.tv_today_order));
        // Hidden again once the figures arrive, so another pull can open it.
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void gridsFollowTheAccountsActionsOnceTheUserInfoIsIn() throws Exception {
        // Set before start(), so the first user-info reply already carries these two actions.
        staffActions("order_view,promotion_manage");
        start();
        ShopServerRule.waitFor(() -> app.userPrivilege != null);
        // The grids are rebuilt from userPrivilege on the main looper, so its queued tasks are run
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // With no goods_manage, only the category list remains in the goods grid.
        assertEquals("[CategoryListActivity]", grid(R.id.mgv_home_down_goods).toString());
        assertEquals("[MyOrdersActivity AWAIT_PAY, MyOrdersActivity FINISHED, TodayOrdersActivity]",
                grid(R.id.mgv_home_down_orders).toString());
        assertEquals("[PromotionListActivity]", grid(R.id.mgv_home_down_events).toString());

        // the account's actions change: Home shows them when it comes back
        staffActions("goods_manage,back_view");
        // Pausing and resuming the main screen makes it ask for the user info again; the wait
        // below sees the new actions arrive.
        opened.get(opened.size() - 1).pause().resume();
        ShopServerRule.waitFor(() -> "goods_manage,back_view".equals(app.userPrivilege));
        // goods_manage brings back categories and goods types 1 and 2, and back_view alone gives
        // the returns entry.
        assertEquals("[GoodsCategoryActivity, MyGoodsActivity 1, MyGoodsActivity 2, CategoryListActivity]",
                grid(R.id.mgv_home_down_goods).toString());
        assertEquals("[MyOrdersActivity RETURN]", grid(R.id.mgv_home_down_orders).toString());
        assertEquals("[]", grid(R.id.mgv_home_down_events).toString());
    }

    @Test
    public void badgeShowsTheUnreadCountUpTo99() throws Exception {
        start();
        TextView badge = (TextView) main.findViewById(R.id.tv_message_num);
        ShopServerRule.waitFor(() -> badge.isShown());
        assertEquals("2", badge.getText().toString());

        // all read elsewhere: the count asked again hides the badge
        for (JsonElement m : shop.server.store.array("messages")) m.getAsJsonObject().addProperty("read", 1);
        // Called straight on a new request, not from the screen; the badge still hides, so the
        // screen takes its count from that reply.
        new MessageRequest(app).loadUnreadCount();
        ShopServerRule.waitFor(() -> badge.getVisibility() == View.GONE);

        // Mode 0 is Context.MODE_PRIVATE, the same file the count is kept in.
        SharedPreferences prefs = main.getSharedPreferences("userInfo", 0);
        // commit writes synchronously, so the value is stored before the event is posted.
        prefs.edit().putInt("msgnum", 150).commit();
        // The event makes the badge reread msgnum; 150 is over 99, so it reads "99+". The asserts
        // follow at once, so this happens within the post.
        EventBus.getDefault().post(new EventMessage("MSGNUM"));
        assertEquals("99+", badge.getText().toString());
        assertTrue(badge.isShown());
    }
}
