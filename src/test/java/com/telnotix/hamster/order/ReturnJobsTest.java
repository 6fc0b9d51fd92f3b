/*
 * Runs the jobs done on returns and services from start to end against the fake shop server. Each
 * check loads the return tabs or opens a return's detail directly, acts through a row's popup menu
 * or the detail's action sheet, and then reads both the screen and the server's return store to
 * see the change landed. Screens started along the way are opened with next, and their results are
 * handed back with giveBack, which makes the list or detail load again. The small helpers here
 * open a row's menu, read a row's status or a text view, open a loaded detail and its sheet;
 * ReturnRulesTest reuses them.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.ReturnPopupWindow;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.FeedBackDetailActivity;
import com.telnotix.hamster.activity.FullScreenViewPagerActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.model.ReturnOrderSummary;
import com.telnotix.hamster.returns.actionlist.ActionListActivity;
import com.telnotix.hamster.returns.detail.ReturnDetailActivity;
import com.telnotix.hamster.returns.finished.ConfirmComplateActivity;
import com.telnotix.hamster.returns.payback.PayBackActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The return tab, a return's detail and its actions, refund, service shipping, the log and the customer. */
@RunWith(RobolectricTestRunner.class)
public class ReturnJobsTest extends OrderTestBase {

    /** The return tabs (returns, services), loaded. */
    static MyOrdersActivity returnTabs(int returns, int services) throws Exception {
        // Tab 0 lists returns and tab 1 services; the wait holds until both have their expected
        // number of rows.
        MyOrdersActivity host = start(MyOrdersActivity.class, "order_type", OrderType.RETURN);
        XListView r = OrderListJobsTest.tab(host, 0), s = OrderListJobsTest.tab(host, 1);
        ShopServerRule.waitFor(() -> count(r) == returns && count(s) == services);
        return host;
    }

    /**
     * The row is built freshly from the unwrapped adapter, and clicking its more icon shows the
     * popup, which is the latest popup window the application shadow has seen.
     */
    static ReturnPopupWindow menu(ListView list, int row) {
        rows(list).getView(row, null, list).findViewById(R.id.iv_orderlist_more).performClick();
        return (ReturnPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String status(ListView list, int row) {
        // Each call builds the row again from the adapter, so the text reflects the latest data
        // after a reload.
        return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.tv_order_status)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The status text stays empty until the return's reply is shown, so a non-empty text marks the
     * detail as loaded.
     */
    static ReturnDetailActivity detail(String id, OrderType type, String status) throws Exception {
        ReturnDetailActivity detail = start(ReturnDetailActivity.class, "return_id", id, "order_type", type, "return_status", status);
        ShopServerRule.waitFor(() -> text(detail, R.id.order_status_text).length() > 0);
        return detail;
    }

    /** The detail's action sheet, as the top bar's more icon opens it. */
    static Dialog sheet(ReturnDetailActivity detail) {
        // The top bar's more icon shows the sheet as a dialog, taken back as the latest one shown.
        detail.findViewById(R.id.iv_top_right).performClick();
        return ShadowDialog.getLatestDialog();
    }

    JsonObject ret(String id) {
        return shop.server.store.byId("returns", id);
    }

    @Test
    public void returnListPagesAndAgreeAndReceiveFromARowsMenu() throws Exception {
        JsonArray returns = shop.server.store.array("returns");
        // Six copies of return "6", ids 100 to 105, make the returns tab hold 12 in all: 10 on the
        // first page, 2 more behind the footer.
        for (int i = 0; i < 6; i++) {
            JsonObject copy = ret("6").deepCopy();
            copy.addProperty("id", String.valueOf(100 + i));
            returns.add(copy);
        }
        MyOrdersActivity host = returnTabs(10, 6);
        XListView list = OrderListJobsTest.tab(host, 0);
        OrderListJobsTest.footer(list).performClick();
        ShopServerRule.waitFor(() -> count(list) == 12);

        // Row 2 is return "1", still waiting for review, so its menu offers agreeing but not
        // receiving.
        assertEquals("R20261214001", ((ReturnOrderSummary) rows(list).getItem(2)).getReturnSn());
        ReturnPopupWindow menu = menu(list, 2);
        assertEquals(View.GONE, menu.receiveButton.getVisibility());
        menu.agreeButton.performClick();
        // The row's status is read anew until the list reloads and shows the agreed state; the
        // store confirms return "1" moved to "checked".
        ShopServerRule.waitFor(() -> status(list, 2).equals("审核通过"));
        assertEquals("checked", ret("1").get("return_status").getAsString());
        // reloaded with the tab's type: returns only
        assertEquals(10, count(list));
        for (int i = 0; i < 10; i++) assertEquals("return", ((ReturnOrderSummary) rows(list).getItem(i)).getReturnType());

        menu = menu(list, 2);
        // Once agreed the menu swaps its buttons: agreeing is hidden and receiving is offered.
        assertEquals(View.GONE, menu.agreeButton.getVisibility());
        menu.receiveButton.performClick();
        ShopServerRule.waitFor(() -> status(list, 2).equals("已收到货物"));
    }

    @Test
    public void detailShowsTheReturnAndItsSheetActs() throws Exception {
        MyOrdersActivity host = returnTabs(6, 6);
        XListView list = OrderListJobsTest.tab(host, 0);
        // Clicking row 2 asks for the detail of return "1", which next then starts.
        rows(list).getView(2, null, list).performClick();
        ReturnDetailActivity detail = next(host, ReturnDetailActivity.class);
        ShopServerRule.waitFor(() -> text(detail, R.id.order_status_text).equals("等待审核"));
        assertEquals("(尺码不合适)", text(detail, R.id.return_reason));
        assertEquals("王五", text(detail, R.id.tv_consignee_name));
        assertEquals("北京北京市东城区东长安街1号", text(detail, R.id.tv_consignee_address));
        assertEquals("鞋码偏小，穿着挤脚，申请退货。", text(detail, R.id.order_remark));
        assertEquals("支付宝", text(detail, R.id.order_payment_name));
        assertEquals("无需发票", text(detail, R.id.order_inv_status));
        assertEquals("2026120514000005", text(detail, R.id.order_number));
        assertEquals("运动鞋", text(detail, R.id.tv_name));
        assertEquals("x1", text(detail, R.id.tv_num));
        assertEquals("299.00", text(detail, R.id.tv_account));
        LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.image_ll);
        assertEquals(2, pictures.getChildCount());
        // The second picture opens the full-screen viewer at position 1 with every picture's
        // address in the intent.
        pictures.getChildAt(1).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenViewPagerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("position", 0));
        assertTrue(full.getStringArrayListExtra("pictures").get(1).endsWith("uploads/seed-g.png"));

        Dialog sheet = sheet(detail);
        // Before agreeing the sheet offers refunding but not receiving the goods.
        assertNotNull(sheet.findViewById(R.id.dialog_return_pay_back));
        assertNull(sheet.findViewById(R.id.dialog_return_accept));
        sheet.findViewById(R.id.dialog_agree_apply).performClick();
        ShopServerRule.waitFor(() -> text(detail, R.id.order_status_text).equals("审核通过"));
        // A new sheet is opened, as the agreed return now offers receiving.
        sheet(detail).findViewById(R.id.dialog_return_accept).performClick();
        ShopServerRule.waitFor(() -> text(detail, R.id.order_status_text).equals("已收到货物"));

        // back on the list, which reloads
        detail.finish();
        giveBack(host, detail);
        ShopServerRule.waitFor(() -> status(list, 2).equals("已收到货物"));
    }

    @Test
    public void refundToTheCustomersAccount() throws Exception {
        // Return "4" has already been received, so its sheet offers the refund and no longer the
        // receiving.
        ReturnDetailActivity detail = detail("4", OrderType.RETURN, "received");
        Dialog sheet = sheet(detail);
        assertNull(sheet.findViewById(R.id.dialog_return_accept));
        sheet.findViewById(R.id.dialog_return_pay_back).performClick();
        PayBackActivity pay = next(detail, PayBackActivity.class);
        EditText amount = (EditText) pay.findViewById(R.id.order_amount);
        // The refund form fills its amount from the server, and waiting on that text shows the
        // load is done.
        ShopServerRule.waitFor(() -> amount.getText().toString().equals("100.00"));
        assertEquals("8.00", text(pay, R.id.ship_amount));
        // An empty remark is refused before any request, with a toast, and the form stays open.
        click(pay.findViewById(R.id.sure_change));
        assertEquals("备注不能是空白的", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.remark)).setText("颜色不符，同意退款");
        click(pay.findViewById(R.id.sure_change));
        // With a remark the refund is sent; the form only finishes once the server has accepted
        // it.
        ShopServerRule.waitFor(pay::isFinishing);
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("refunded", ret("4").get("return_status").getAsString());
        // The refund lands in the balance of customer "101", which the store now holds as 228.00.
        assertEquals("228.00", shop.server.store.byId("customers", "101").get("user_money").getAsString());

        giveBack(detail, pay);
        ShopServerRule.waitFor(() -> text(detail, R.id.order_status_text).equals("已退款"));
        // A refunded return keeps no return-specific actions, so that part of the sheet is hidden.
        assertEquals(View.GONE, sheet(detail).findViewById(R.id.specific_actions).getVisibility());
    }

    @Test
    public void aServiceIsShippedBackThenFinished() throws Exception {
        MyOrdersActivity host = returnTabs(6, 6);
        // R.id.rl_2 switches to the services tab, where row 3 is return "10", waiting to be
        // shipped back.
        host.findViewById(R.id.rl_2).performClick();
        XListView list = OrderListJobsTest.tab(host, 1);
        assertEquals("wait_ship", ((ReturnOrderSummary) rows(list).getItem(3)).getReturnStatus());
        menu(list, 3).confirmCompleteButton.performClick();
        ConfirmComplateActivity ship = next(host, ConfirmComplateActivity.class);
        // One ConfirmComplateActivity serves both steps, and its button text, set once the return
        // has loaded, tells which step it does.
        ShopServerRule.waitFor(() -> text(ship, R.id.sure_change).equals("确认寄出"));
        click(ship.findViewById(R.id.sure_change));
        assertEquals("备注不能是空白的", ShadowToast.getTextOfLatestToast());
        ((EditText) ship.findViewById(R.id.remark)).setText("顺丰SF3000000010");
        click(ship.findViewById(R.id.sure_change));
        ShopServerRule.waitFor(ship::isFinishing);
        // Once shipped, the result handed back reloads the tab and row 3 shows the shipped status.
        assertEquals("shipped", ret("10").get("return_status").getAsString());
        giveBack(host, ship);
        ShopServerRule.waitFor(() -> status(list, 3).equals("卖家已发货"));

        menu(list, 3).confirmCompleteAltButton.performClick();
        ConfirmComplateActivity finish = next(host, ConfirmComplateActivity.class);
        ShopServerRule.waitFor(() -> text(finish, R.id.sure_change).equals("完成维修"));
        ((EditText) finish.findViewById(R.id.remark)).setText("已修好");
        // finished meanwhile elsewhere: the refusal is no success
        ret("10").addProperty("return_status", "finished");
        click(finish.findViewById(R.id.sure_change));
        ShopServerRule.waitFor(() -> "完成维修操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(finish.isFinishing());
        // With the status set back to shipped the same form succeeds, finishes, and the store
        // shows "finished".
        ret("10").addProperty("return_status", "shipped");
        click(finish.findViewById(R.id.sure_change));
        ShopServerRule.waitFor(finish::isFinishing);
        assertEquals("finished", ret("10").get("return_status").getAsString());
    }

    @Test
    public void theLogNewestFirstOrEmpty() throws Exception {
        MyOrdersActivity host = returnTabs(6, 6);
        XListView services = OrderListJobsTest.tab(host, 1);
        // Row 5 of the services tab has five log entries; the first row is numbered "1." and shows
        // the newest entry.
        menu(services, 5).actionListButton.performClick();
        ActionListActivity log = next(host, ActionListActivity.class);
        ListView rows = (ListView) log.findViewById(R.id.listView);
        ShopServerRule.waitFor(() -> count(rows) == 5);
        View first = rows(rows).getView(0, null, rows);
        assertEquals("1.", ((TextView) first.findViewById(R.id.tv_postion)).getText().toString());
        assertEquals("2026-12-11 10:00:00", ((TextView) first.findViewById(R.id.tv_action_time)).getText().toString());
        assertEquals("维修完成", ((TextView) first.findViewById(R.id.tv_action_log)).getText().toString());

        // Return "7", the first service row, gets an empty log, so its log screen shows the error
        // view and hides the list.
        ret("7").add("log", new JsonArray());
        menu(services, 0).actionListButton.performClick();
        ActionListActivity empty = next(host, ActionListActivity.class);
        ShopServerRule.waitFor(() -> empty.findViewById(R.id.errorview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.listview_ll).getVisibility());
    }

    @Test
    public void theCustomerAndTheirFeedbackOnTheOrder() throws Exception {
        // The sheet's customer entry opens the user screen for the consignee, whose rank, balance,
        // bonus count, points, mobile and picture come from the server.
        ReturnDetailActivity detail = detail("1", OrderType.RETURN, "wait_check");
        sheet(detail).findViewById(R.id.dialog_consignee_detail).performClick();
        UserInfoActivity user = next(detail, UserInfoActivity.class);
        ShopServerRule.waitFor(() -> text(user, R.id.user_name_1).equals("王五"));
        assertEquals("银牌会员", text(user, R.id.user_rank));
        assertEquals("￥299.00", text(user, R.id.user_money));
        assertEquals("1", text(user, R.id.bonus_number));
        assertEquals("120", text(user, R.id.integral_num));
        assertEquals("13900000003", text(user, R.id.user_mobile));
        assertNotNull(((ImageView) user.findViewById(R.id.user_img)).getDrawable());

        // The consult button opens the feedback for this order, marked with type "orders", which
        // has two entries.
        user.findViewById(R.id.consult).performClick();
        FeedBackDetailActivity feedback = next(user, FeedBackDetailActivity.class);
        assertEquals("orders", feedback.getIntent().getStringExtra("type"));
        ListView rows = (ListView) feedback.findViewById(R.id.listView);
        ShopServerRule.waitFor(() -> count(rows) == 2);
        assertEquals("退货的运费谁出？", ((TextView) rows(rows).getView(0, null, rows)
                .findViewById(R.id.tv_feedback_content)).getText().toString());
    }
}
