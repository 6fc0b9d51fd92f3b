/*
 * Robolectric tests of the home area's screens against the fake shop server of ShopServerRule.
 * Screens are built through open, which records each ActivityController so that closeScreens takes
 * every one down after the test. pickDate drives the date picker screen that a tapped view starts.
 * order and goods seed the server's store arrays and return or keep live JSON objects, which later
 * assertions read as the server changes them. showCode feeds the scanner's camera a generated QR
 * code as one NV21 preview frame.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.PushActivity;
import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telnotix.ShopServerRule;
import com.telnotix.component.request.MessageRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Home's screens: figures, promotions, discounts, messages, the service page and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The server behind this rule holds the orders, goods, messages and QR codes that the tests
     * seed and inspect.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The preferences returned at sign-in, where the unread message count is kept under msgnum.
     */
    private SharedPreferences userInfo;
    /** Every screen a test opens, destroyed after it so that none stays on the event bus. */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void signIn() throws Exception {
        userInfo = AccountSupport.signIn(shop);
    }

    @After
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy in the order it was opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, so views and requests are live
        // when the screen is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static XListView list(Activity activity) {
        return (XListView) activity.findViewById(R.id.lv_home_list);
    }

    /** The rows' titles (the list's header and footer left out). */
    private static List<String> titles(Activity activity) {
        XListView list = list(activity);
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Skips the header views at the start and the footer views at the end, so only real rows
        // are read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position.
            View row = adapter.getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_row_title)).getText().toString());
        }
        return titles;
    }

    /** Taps the view that opens a date picker, turns its wheels to the day and closes it. */
    @SuppressWarnings("unchecked")
    private void pickDate(Activity from, int id, int year, int month, int day) throws Exception {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The picker's class is read from the started intent, so this works for whichever picker
        // the tapped view opens; it is also recorded for closing.
        Activity picker = open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        ((NumberPicker) picker.findViewById(R.id.wheel_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.wheel_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.wheel_day)).setValue(day);
        // The wheels are set directly and the picker is finished with no result passed here; the
        // waits that follow check that the opener took the day.
        picker.finish();
    }

    @Test
    public void statsOfTheDatesPicked() throws Exception {
        // Replaces the seeded orders, so only the four below count.
        shop.server.store.data.add("orders", new JsonArray());
        order("9001", "2026-11-01 09:20:00", true, "120.00");
        order("9002", "2026-11-01 15:00:00", false, "80.00");
        order("9003", "2026-11-02 10:00:00", true, "200.50");
        order("9004", "2026-11-05 11:00:00", true, "59.00");
        StatsActivity stats = open(StatsActivity.class, new Intent());
        pickDate(stats, R.id.tv_stats_start, 2026, 11, 1);
        pickDate(stats, R.id.tv_stats_end, 2026, 11, 2);
        // The picked range, November 1 to 2, holds orders 9001, 9002 and 9003. Sales count paid
        // orders only, 120.00 + 200.50 = 320.50, and the unpaid 80.00 is left out.
        ShopServerRule.waitFor(() -> text(stats, R.id.tv_stats_sales).contains("320.50") && titles(stats).size() == 2
                && text(stats, R.id.tv_stats_visitors).contains("访问次数 3"));
        // The average per order is 320.50 / 2 paid orders = 160.25.
        assertEquals("销售额\n¥320.50\n客单价 ¥160.25", text(stats, R.id.tv_stats_sales));
        assertEquals("订单数\n3\n已付款 2", text(stats, R.id.tv_stats_orders));
        assertEquals("访客数\n2\n访问次数 3", text(stats, R.id.tv_stats_visitors));
        // Titles are order numbers, "20261" plus the id. The unpaid 9002 is absent, and the later
        // order comes first.
        assertEquals("[202619003, 202619001]", titles(stats).toString());

        pickDate(stats, R.id.tv_stats_start, 2026, 11, 5);
        // A start of November 5 falls after the end of November 2, which the screen rejects with a
        // toast.
        ShopServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
    }

    /** An order of the store, as the orders area keeps it. */
    private void order(String id, String time, boolean paid, String amount) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        // For example, id 9001 gives order number 202619001.
        o.addProperty("order_sn", "20261" + id);
        o.addProperty("add_time", time);
        // An unpaid order has an empty pay time and the await_pay status.
        o.addProperty("pay_time", paid ? time : "");
        o.addProperty("order_status_code", paid ? "await_ship" : "await_pay");
        o.addProperty("goods_amount", amount);
        o.addProperty("shipping_fee", "0");
        shop.server.store.array("orders").add(o);
    }

    /** A promoted goods of the store, as the goods area keeps it. */
    private JsonObject goods(String id, String name, String start, String end) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        g.addProperty("shop_price", 100);
        // Without a start date the goods carries no promotion fields at all; with one, the promote
        // price is 80 against a shop price of 100.
        if (start != null) {
            g.addProperty("promote_price", 80);
            g.addProperty("promote_start_date", start);
            g.addProperty("promote_end_date", end);
        }
        shop.server.store.array("goods").add(g);
        return g;
    }

    @Test
    public void promotionsListedAddedChangedAndDeleted() throws Exception {
        // Replaces the seeded goods, so only the goods added below exist.
        shop.server.store.data.add("goods", new JsonArray());
        // Eleven running promotions ending in 2099 give one full page of ten plus one more.
        for (int i = 1; i <= 11; i++) goods(String.valueOf(i), "促销商品" + i, "2020-01-01 00:00:00", "2099-12-31 23:59:59");
        // This promotion ended in 2021, so it shows only under the finished tab.
        goods("12", "围巾", "2020-01-01 00:00:00", "2021-01-01 00:00:00");
        // Kept as the live store object: the server's edits show up in it directly.
        JsonObject plain = goods("13", "手套", null, null);
        PromotionListActivity promotions = open(PromotionListActivity.class, new Intent());
        ShopServerRule.waitFor(() -> titles(promotions).size() == 10);
        XListView list = list(promotions);
        // The last adapter entry is the load-more footer.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ShopServerRule.waitFor(() -> titles(promotions).size() == 11);

        ((EditText) promotions.findViewById(R.id.et_search_keywords)).setText("商品1");
        promotions.findViewById(R.id.tv_search).performClick();
        // The keyword 商品1 matches promotions 1, 10 and 11.
        ShopServerRule.waitFor(() -> titles(promotions).size() == 3);
        ((EditText) promotions.findViewById(R.id.et_search_keywords)).setText("");
        promotions.findViewById(R.id.tv_search).performClick();
        ShopServerRule.waitFor(() -> titles(promotions).size() == 10);
        promotions.findViewById(R.id.tv_tab_finished).performClick();
        ShopServerRule.waitFor(() -> titles(promotions).equals(Arrays.asList("围巾")));

        promotions.findViewById(R.id.tv_tab_coming).performClick();
        // No promotion starts in the future yet, so the coming tab shows its empty view.
        ShopServerRule.waitFor(() -> promotions.findViewById(R.id.tv_home_list_empty).isShown());

        // add one to the goods without a promotion, from next year on
        promotions.findViewById(R.id.top_right_tv).performClick();
        Intent addIntent = shadowOf(promotions).getNextStartedActivity();
        PromotionDetailActivity add = open(PromotionDetailActivity.class, addIntent);
        // Next year makes the new promotion's start lie in the future, so it lands in the coming
        // tab.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((EditText) add.findViewById(R.id.et_promotion_goods_id)).setText("13");
        ((EditText) add.findViewById(R.id.et_promotion_price)).setText("66");
        pickDate(add, R.id.tv_promotion_start, year, 1, 1);
        pickDate(add, R.id.tv_promotion_end, year, 2, 1);
        add.findViewById(R.id.top_right_tv).performClick();
        ShopServerRule.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(66, plain.get("promote_price").getAsInt());
        assertEquals(year + "-01-01 00:00:00", plain.get("promote_start_date").getAsString());
        // The start day is stored at the beginning of the day and the end day at its last second.
        assertEquals(year + "-02-01 23:59:59", plain.get("promote_end_date").getAsString());
        // Returning OK to the list makes it reload, and the coming tab then holds only the new
        // promotion.
        shadowOf(promotions).receiveResult(addIntent, Activity.RESULT_OK, null);
        ShopServerRule.waitFor(() -> titles(promotions).equals(Arrays.asList("手套")));

        // open it from the list, change the price, then delete it
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        PromotionDetailActivity edit = open(PromotionDetailActivity.class, shadowOf(promotions).getNextStartedActivity());
        ShopServerRule.waitFor(() -> text(edit, R.id.tv_promotion_goods_name).equals("手套"));
        // The price is shown with two decimals, and the start date without its time.
        assertEquals("66.00", text(edit, R.id.et_promotion_price));
        assertEquals(year + "-01-01", text(edit, R.id.tv_promotion_start));
        ((EditText) edit.findViewById(R.id.et_promotion_price)).setText("55.5");
        edit.findViewById(R.id.top_right_tv).performClick();
        ShopServerRule.waitFor(edit::isFinishing);
        assertEquals(55.5, plain.get("promote_price").getAsDouble(), 0.001);

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        PromotionDetailActivity delete = open(PromotionDetailActivity.class, shadowOf(promotions).getNextStartedActivity());
        ShopServerRule.waitFor(() -> text(delete, R.id.tv_promotion_goods_name).equals("手套"));
        delete.findViewById(R.id.btn_promotion_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ShopServerRule.waitFor(delete::isFinishing);
        // Deleting removes the promote_price key from the goods rather than setting it to a value.
        assertFalse(plain.has("promote_price"));
    }

    @Test
    public void discountsByStatus() throws Exception {
        DiscountListActivity discounts = open(DiscountListActivity.class, new Intent());
        ShopServerRule.waitFor(() -> titles(discounts).size() == 2);
        // The discounts come from the server's default data: two running ones on the first tab.
        assertEquals("[满200减20, 全场九折]", titles(discounts).toString());
        discounts.findViewById(R.id.tv_tab_coming).performClick();
        ShopServerRule.waitFor(() -> titles(discounts).toString().equals("[新年满赠]"));
        discounts.findViewById(R.id.tv_tab_finished).performClick();
        ShopServerRule.waitFor(() -> titles(discounts).toString().equals("[国庆满减]"));
    }

    @Test
    public void messagesClearTheCountOnceRead() throws Exception {
        new MessageRequest(RuntimeEnvironment.getApplication()).loadUnreadCount();
        // loadUnreadCount stores the server's unread count in the preferences.
        ShopServerRule.waitFor(() -> userInfo.getInt("msgnum", 0) == 2);

        PushActivity messages = open(PushActivity.class, new Intent());
        // Opening the messages must reset the count. The default of -1 means a missing key cannot
        // pass as 0.
        ShopServerRule.waitFor(() -> titles(messages).size() == 3 && userInfo.getInt("msgnum", -1) == 0);
        assertEquals("[新订单, 退货申请, 新订单]", titles(messages).toString());
        // The server must have every stored message marked read.
        for (JsonElement m : shop.server.store.array("messages")) assertEquals(1, m.getAsJsonObject().get("read").getAsInt());
    }

    @Test
    public void servicePageShowsTitleAndPage() {
        String url = "http://shop.example/mobile/index.php?&m=chat&c=adminp&a=mobile&connect_code=app&user_id=1&is_admin=1#/chat";
        WebViewActivity page = open(WebViewActivity.class, new Intent()
                .putExtra("webtitle", "在线客服").putExtra("webUrl", url));
        assertEquals("在线客服", text(page, R.id.top_view_text));
        // The title and the URL arrive as extras, and the web view loads the URL unchanged.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    /** Shows the scanner's camera a QR code of the text, as a preview frame (NV21). */
    private static void showCode(MyCaptureActivity scanner, String text) throws Exception {
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.sv_capture_preview)).getHolder();
        // Callbacks are called on a copy of the list, so a callback that changes the holder's
        // callbacks cannot break the loop.
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            c.surfaceCreated(holder);
        }
        // The surface callback is what opens the camera and starts the preview; a frame can be
        // delivered only after that.
        assertTrue(shadowOf(scanner.camera).isPreviewing());
        int width = scanner.camera.getParameters().getPreviewSize().width;
        int height = scanner.camera.getParameters().getPreviewSize().height;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width × height luma bytes followed by half as many chroma bytes. For example,
        // 640 × 480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Chroma bytes are 128, which means no color. Luma is 0 for a dark module and 255 for
            // a light one, with x = i % width and y = i / width.
            frame[i] = (byte) (i >= width * height ? 128 : matrix.get(i % width, i / width) ? 0 : 255);
        }
        shadowOf(scanner.camera).invokePreviewCallback(frame);
    }

    @Test
    public void scanSignsTheWebAdminIn() throws Exception {
        // startType 1 makes the scanner treat the code as a web sign-in; without it the code is
        // returned as a shipping number.
        MyCaptureActivity scanner = open(MyCaptureActivity.class, new Intent().putExtra("startType", 1));
        showCode(scanner, "web-login-7f3a9c");
        ShopServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        JsonObject qr = shop.server.store.array("qrcodes").get(0).getAsJsonObject();
        // Scanning alone marks the code scanned on the server, before anything is confirmed.
        assertEquals("scanned", qr.get("status").getAsString());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ShopServerRule.waitFor(scanner::isFinishing);
        // Confirming binds the code and closes the scanner.
        assertEquals("bound", qr.get("status").getAsString());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        MyCaptureActivity again = open(MyCaptureActivity.class, new Intent().putExtra("startType", 1));
        showCode(again, "web-login-7f3a9c");
        // The same code scanned again is refused with a toast, and the scanner stays open.
        ShopServerRule.waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void scanForShippingReturnsTheNumber() throws Exception {
        MyCaptureActivity scanner = open(MyCaptureActivity.class, new Intent());
        showCode(scanner, "SF1234567890");
        // The shipping result is set and the screen finishes within the frame delivery, so no wait
        // is needed.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("SF1234567890", shadowOf(scanner).getResultIntent().getStringExtra("shipping_num"));
        // A shipping scan must leave the server's QR code record untouched, with no staff_id set.
        assertNull(shop.server.store.array("qrcodes").get(0).getAsJsonObject().get("staff_id"));
    }
}
