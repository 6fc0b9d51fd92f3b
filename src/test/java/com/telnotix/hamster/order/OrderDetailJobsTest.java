/*
 * Drives the order detail screen and the list's per-row menu against the fake shop server,
 * covering price change, closing, payment confirmation, delivery info, the action log and
 * sub-orders. Tests use OrderTestBase's start, next, giveBack, order, rows and count, and
 * OrderListJobsTest.tab for a list tab. A typical path opens the action sheet or row menu, follows
 * the started intent to the action screen, submits, then checks the order in the server's store
 * and that the origin screen reloads. The screen reloads either when giveBack hands it the result
 * or when it hears of the change through an event.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.OrderPopupMenu;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.SubOrderActivity;
import com.telnotix.hamster.order.actionlist.ActionListActivity;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail and its actions: price, close, payment, delivery info and the log. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobsTest extends OrderTestBase {

    /** The list's menu of the row's order, as the more icon opens it. */
    static OrderPopupMenu menu(ListView list, int row) {
        // Builds the row's view and clicks its more icon. The popup that appears is read from the
        // application shadow as the latest popup window.
        rows(list).getView(row, null, list).findViewById(R.id.iv_orderlist_more).performClick();
        return (OrderPopupMenu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static MyOrdersActivity unpaidList() throws Exception {
        // Opens the list on the awaiting-payment type and waits for its two orders: row 0 is order
        // 1 and row 1 is order 7.
        MyOrdersActivity host = start(MyOrdersActivity.class, "order_type", OrderType.AWAIT_PAY);
        final XListView unpaid = OrderListJobsTest.tab(host, 0);
        ShopServerRule.waitFor(() -> count(unpaid) == 2);
        return host;
    }

    static Dialog actionSheet(OrderDetailActivity detail) throws Exception {
        // The action sheet is opened only after the total is shown, so its items match the loaded
        // order.
        ShopServerRule.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_detail_total)).length() > 0);
        detail.findViewById(R.id.iv_top_right).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailShowsTheOrderAndItsActionsAndReloadsAfterAChange() throws Exception {
        // Order 1 awaits payment, so the sheet offers payment and no shipping item.
        OrderDetailActivity detail = start(OrderDetailActivity.class, "order_id", "1", "order_type", OrderType.AWAIT_PAY);
        Dialog sheet = actionSheet(detail);
        assertEquals("￥268.00", ((TextView) detail.findViewById(R.id.tv_detail_total)).getText().toString());
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_detail_goods)).getChildCount());
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail_consignee)).getText().toString().contains("浙江省杭州市西湖区文三路200号"));
        assertNotNull(sheet.findViewById(R.id.dialog_order_pay));
        assertNull(sheet.findViewById(R.id.dialog_order_ship));
        sheet.findViewById(R.id.dialog_change_fee).performClick();
        ChangePriceActivity change = next(detail, ChangePriceActivity.class);
        assertEquals("1", change.getIntent().getStringExtra("order_id"));

        // Changes the stored order directly, as the price screen would. Dropping the shipping fee
        // of 10.00 gives 268.00 − 10.00 = 258.00 once the detail reloads.
        order("1").addProperty("shipping_fee", "0.00");
        // The price screen is finished by hand with RESULT_OK, and giveBack passes that result to
        // the detail.
        change.setResult(Activity.RESULT_OK);
        change.finish();
        giveBack(detail, change);
        ShopServerRule.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_detail_total)).getText().toString().equals("￥258.00"));
    }

    @Test
    public void anOrderWithSubOrdersOpensThem() throws Exception {
        // Order 8 has sub-orders: its detail closes itself and opens the sub-order list, whose row
        // 1 opens order 10.
        OrderDetailActivity detail = start(OrderDetailActivity.class, "order_id", "8", "order_type", OrderType.AWAIT_SHIP);
        ShopServerRule.waitFor(detail::isFinishing);
        SubOrderActivity subs = next(detail, SubOrderActivity.class);
        ListView rows = (ListView) subs.findViewById(R.id.lv_simple_list);
        assertEquals(2, count(rows));
        rows(rows).getView(1, null, rows).performClick();
        assertEquals("10", next(subs, OrderDetailActivity.class).getIntent().getStringExtra("order_id"));
    }

    @Test
    public void unknownOrderIsReported() throws Exception {
        // Order 404 is not in the store, so the detail only shows the server's not-found toast.
        start(OrderDetailActivity.class, "order_id", "404", "order_type", OrderType.AWAIT_PAY);
        ShopServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePriceFromTheList() throws Exception {
        MyOrdersActivity host = unpaidList();
        XListView unpaid = OrderListJobsTest.tab(host, 0);
        menu(unpaid, 0).changePriceButton.performClick();
        ChangePriceActivity change = next(host, ChangePriceActivity.class);
        final EditText goods = (EditText) change.findViewById(R.id.new_goods_price);
        ShopServerRule.waitFor(() -> goods.getText().toString().equals("258.00"));
        // A goods price of -1 makes the total negative and is refused. A shipping field holding
        // only "." is refused with the shipping toast.
        goods.setText("-1");
        click(change.findViewById(R.id.sure_change));
        assertEquals("总价不能小于0", ShadowToast.getTextOfLatestToast());
        goods.setText("200");
        EditText shipping = (EditText) change.findViewById(R.id.new_shipping_price);
        shipping.setText(".");
        click(change.findViewById(R.id.sure_change));
        assertEquals("运费不能小于0", ShadowToast.getTextOfLatestToast());
        shipping.setText("10.00");
        // The total is recomputed as the fields change: 200 + 10.00 = 210.00.
        assertEquals("210.00", ((TextView) change.findViewById(R.id.new_total_price)).getText().toString());
        click(change.findViewById(R.id.sure_change));
        ShopServerRule.waitFor(change::isFinishing);
        // The server stores the new goods amount, and after giveBack the list row shows the new
        // total of ￥210.00.
        assertEquals("200.00", order("1").get("goods_amount").getAsString());
        giveBack(host, change);
        ShopServerRule.waitFor(() -> ((TextView) rows(unpaid).getView(0, null, unpaid)
                .findViewById(R.id.tv_order_total)).getText().toString().equals("￥210.00"));
    }

    @Test
    public void closeAnOrderFromTheList() throws Exception {
        MyOrdersActivity host = unpaidList();
        final XListView unpaid = OrderListJobsTest.tab(host, 0);
        // Row 1 is order 7. Submitting with no reason is refused before any request is sent.
        menu(unpaid, 1).closeOrderButton.performClick();
        CloseOrderActivity close = next(host, CloseOrderActivity.class);
        close.findViewById(R.id.btn_order_note_submit).performClick();
        assertEquals("关闭原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) close.findViewById(R.id.et_order_note)).setText("买家不要了");
        close.findViewById(R.id.btn_order_note_submit).performClick();
        ShopServerRule.waitFor(close::isFinishing);
        assertEquals("closed", order("7").get("order_status_code").getAsString());
        // the lists hear of it by the ORDERCANCEL event
        ShopServerRule.waitFor(() -> count(unpaid) == 1);
    }

    @Test
    public void closingAShippedOrderShowsTheServersRefusal() throws Exception {
        // Order 4 has already shipped. The server refuses to close it, the screen stays open, and
        // the status is unchanged.
        CloseOrderActivity close = start(CloseOrderActivity.class, "order_id", "4");
        ((EditText) close.findViewById(R.id.et_order_note)).setText("重复下单");
        close.findViewById(R.id.btn_order_note_submit).performClick();
        ShopServerRule.waitFor(() -> "该订单不能关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(close.isFinishing());
        assertEquals("shipped", order("4").get("order_status_code").getAsString());
    }

    @Test
    public void confirmPaymentFromTheList() throws Exception {
        MyOrdersActivity host = unpaidList();
        final XListView unpaid = OrderListJobsTest.tab(host, 0);
        // Confirming payment moves order 1 to await_ship and stamps pay_time. After giveBack the
        // unpaid list drops to one row.
        menu(unpaid, 0).surePayButton.performClick();
        SurePayActivity pay = next(host, SurePayActivity.class);
        ((EditText) pay.findViewById(R.id.et_order_note)).setText("已电话确认");
        pay.findViewById(R.id.btn_order_note_submit).performClick();
        ShopServerRule.waitFor(pay::isFinishing);
        assertEquals("await_ship", order("1").get("order_status_code").getAsString());
        assertFalse(order("1").get("pay_time").getAsString().isEmpty());
        giveBack(host, pay);
        ShopServerRule.waitFor(() -> count(unpaid) == 1);
    }

    @Test
    public void deliveryInfoFromTheDetail() throws Exception {
        OrderDetailActivity detail = start(OrderDetailActivity.class, "order_id", "4", "order_type", OrderType.SHIPPED);
        // The shipped order's sheet offers delivery info, and the list shows a single tracking
        // entry carrying the order's number.
        actionSheet(detail).findViewById(R.id.dialog_express).performClick();
        ExpressInfoActivity express = next(detail, ExpressInfoActivity.class);
        final ListView rows = (ListView) express.findViewById(R.id.lv_simple_list);
        ShopServerRule.waitFor(() -> count(rows) == 1);
        assertTrue(rows(rows).getItem(0).toString().contains("SF1000000004"));
    }

    @Test
    public void orderLogFromTheDetailNewestFirst() throws Exception {
        OrderDetailActivity detail = start(OrderDetailActivity.class, "order_id", "4", "order_type", OrderType.SHIPPED);
        actionSheet(detail).findViewById(R.id.dialog_remark).performClick();
        ActionListActivity log = next(detail, ActionListActivity.class);
        final ListView rows = (ListView) log.findViewById(R.id.lv_simple_list);
        // The log lists two entries with the newest first, so the payment entry comes before the
        // ordering entry.
        ShopServerRule.waitFor(() -> count(rows) == 2);
        assertTrue(rows(rows).getItem(0).toString().contains("买家付款"));
        assertTrue(rows(rows).getItem(1).toString().contains("买家下单"));
    }
}
