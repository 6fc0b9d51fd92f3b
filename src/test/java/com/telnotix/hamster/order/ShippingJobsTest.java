/*
 * Drives the order screens under Robolectric and checks both what each screen shows and what the
 * order record holds afterwards, as order(...) reads it back. Each test starts an activity with
 * extras, follows it into the next screen it opens, waits for an expected row count or for the
 * screen to finish, and hands a finished child's result back to its parent so the parent can
 * refresh. The tests expect fixed starting data: three orders awaiting shipment, order 2 with two
 * goods, three shipping methods, three saved addresses and two stores. toShipList, message and
 * indexOf are helpers shared by the tests below.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.component.view.ConfirmDialog3;
import com.telnotix.component.view.OrderPopupMenu;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.AddressChooseActivity;
import com.telnotix.hamster.activity.CustomerAddressEditActivity;
import com.telnotix.hamster.activity.CustomerAddressListActivity;
import com.telnotix.hamster.activity.DispatchOrdersActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.SendGoodsActivity;
import com.telnotix.hamster.activity.ShippingListActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping, the consignee's address and dispatching to a store. */
@RunWith(RobolectricTestRunner.class)
public class ShippingJobsTest extends OrderTestBase {

    /**
     * Opens the order list on the awaiting-shipment type and blocks until its first tab shows
     * three rows, so callers can open a row's menu without racing the load.
     */
    static MyOrdersActivity toShipList() throws Exception {
        MyOrdersActivity host = start(MyOrdersActivity.class, "order_type", OrderType.AWAIT_SHIP);
        final XListView toShip = OrderListJobsTest.tab(host, 0);
        ShopServerRule.waitFor(() -> count(toShip) == 3);
        return host;
    }

    /**
     * Reads a TextView's text inside a dialog, such as its message; an id the dialog lacks gives
     * null from findViewById, so this throws instead of returning an empty string.
     */
    static String message(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Ships order 2 in two deliveries, first one of its two goods by EMS and then the other,
     * checking the status after each step.
     */
    @Test
    public void shipPartlyThenTheRest() throws Exception {
        MyOrdersActivity host = toShipList();
        OrderDetailJobsTest.menu(OrderListJobsTest.tab(host, 0), 0).sendGoodsButton.performClick();
        SendGoodsActivity send = next(host, SendGoodsActivity.class);
        final ListView goods = (ListView) send.findViewById(R.id.order_goods_listview);
        ShopServerRule.waitFor(() -> count(goods) == 2);
        assertEquals("李四", ((TextView) send.findViewById(R.id.tv_consignee_name)).getText().toString());
        // The selected count starts at both goods, the whole order; clicking a row later takes it
        // out of this delivery.
        assertEquals("共2件", ((TextView) send.findViewById(R.id.tv_selected_num)).getText().toString());

        // by logistics, a tracking number is needed
        click(send.findViewById(R.id.tv_send_sure));
        // The dialog is read straight after the click with no wait, so the refusal is expected to
        // appear at once.
        assertEquals("请选择配送方式并填写运单号", message(ShadowDialog.getLatestDialog(), R.id.tv_confirm_message));

        click(send.findViewById(R.id.ll_choose_shippment));
        ShippingListActivity shippings = next(send, ShippingListActivity.class);
        final ListView methods = (ListView) shippings.findViewById(R.id.lv_shipping_list);
        ShopServerRule.waitFor(() -> count(methods) == 3);
        // Picks the third method, index 2; its id "3" is already on the order before the send
        // screen is given the result.
        rows(methods).getView(2, null, methods).performClick();
        ShopServerRule.waitFor(shippings::isFinishing);
        assertEquals("3", order("2").get("shipping_id").getAsString());
        // Only after giveBack does the send screen show the chosen method's name.
        giveBack(send, shippings);
        assertEquals("EMS", ((TextView) send.findViewById(R.id.tv_choose_shippment)).getText().toString());

        ((EditText) send.findViewById(R.id.et_shippment_num)).setText("EMS0001");
        // Clicking the second row toggles it off, leaving one of the two goods for this delivery.
        rows(goods).getView(1, null, goods).performClick();
        click(send.findViewById(R.id.tv_send_sure));
        // Sending only part of the order asks for confirmation; continueButton goes ahead, then
        // the shipped good leaves the list and the sent section appears.
        ShopServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog3);
        ((ConfirmDialog3) ShadowDialog.getLatestDialog()).continueButton.performClick();
        ShopServerRule.waitFor(() -> count(goods) == 1);
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_sended_order).getVisibility());
        // A partial delivery leaves the order at await_ship.
        assertEquals("await_ship", order("2").get("order_status_code").getAsString());

        // Sending the last good asks for no confirmation here: the screen finishes directly and
        // returns SHIPPED as its order_type.
        click(send.findViewById(R.id.tv_send_sure));
        ShopServerRule.waitFor(send::isFinishing);
        assertEquals(OrderType.SHIPPED, shadowOf(send).getResultIntent().getSerializableExtra("order_type"));
        assertEquals("shipped", order("2").get("order_status_code").getAsString());
        assertEquals(2, order("2").getAsJsonArray("deliveries").size());
        giveBack(host, send);
        final XListView shipped = OrderListJobsTest.tab(host, 1);
        // Order 2 has moved tabs: the awaiting tab drops from three rows to two and the shipped
        // tab holds two.
        ShopServerRule.waitFor(() -> count(OrderListJobsTest.tab(host, 0)) == 2 && count(shipped) == 2);
        assertEquals(View.VISIBLE, host.findViewById(R.id.line_2).getVisibility());
    }

    /**
     * Sends without logistics so no tracking number is needed, then toggles select-all off from
     * the all-selected start, so the refusal comes from the empty selection alone and no delivery
     * is stored.
     */
    @Test
    public void sendingNoGoodsIsRefused() throws Exception {
        SendGoodsActivity send = start(SendGoodsActivity.class, "order_id", "2");
        final ListView goods = (ListView) send.findViewById(R.id.order_goods_listview);
        ShopServerRule.waitFor(() -> count(goods) == 2);
        click(send.findViewById(R.id.tv_send_by_not_logistic));
        click(send.findViewById(R.id.ll_select_all));
        click(send.findViewById(R.id.tv_send_sure));
        assertEquals("请选择要发货的商品", message(ShadowDialog.getLatestDialog(), R.id.tv_confirm_message));
        assertEquals(0, order("2").getAsJsonArray("deliveries").size());
    }

    /**
     * Changes the address of order 1, still awaiting payment, from the detail screen's action
     * sheet; picking the third saved address writes its city and street into the order's consignee
     * by the time the list finishes, so no giveBack is needed.
     */
    @Test
    public void chooseASavedAddressForTheOrder() throws Exception {
        OrderDetailActivity detail = start(OrderDetailActivity.class, "order_id", "1", "order_type", OrderType.AWAIT_PAY);
        OrderDetailJobsTest.actionSheet(detail).findViewById(R.id.dialog_change_address).performClick();
        CustomerAddressListActivity list = next(detail, CustomerAddressListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.lv_address_list);
        ShopServerRule.waitFor(() -> count(rows) == 3);
        rows(rows).getView(2, null, rows).performClick();
        ShopServerRule.waitFor(list::isFinishing);
        JsonObject consignee = order("1").getAsJsonObject("consignee");
        assertEquals("3302", consignee.get("city").getAsString());
        assertEquals("药行街9号", consignee.get("address").getAsString());
    }

    /**
     * Edits the first saved address from order 3's send screen, checking the form's checks in the
     * order they run: an empty consignee is reported before a bad mobile number, and the region is
     * picked level by level.
     */
    @Test
    public void typeANewAddressWithItsRegion() throws Exception {
        SendGoodsActivity send = start(SendGoodsActivity.class, "order_id", "3");
        ShopServerRule.waitFor(() -> count((ListView) send.findViewById(R.id.order_goods_listview)) == 1);
        click(send.findViewById(R.id.ll_edit_address));
        CustomerAddressListActivity list = next(send, CustomerAddressListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.lv_address_list);
        ShopServerRule.waitFor(() -> count(rows) == 3);
        rows(rows).getView(0, null, rows).findViewById(R.id.ll_edit_address).performClick();
        CustomerAddressEditActivity edit = next(list, CustomerAddressEditActivity.class);

        ((EditText) edit.findViewById(R.id.et_consignee)).setText("");
        click(edit.findViewById(R.id.tv_edit_submit));
        // Toasts are read at once after the click, with no wait.
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("赵六");
        ((EditText) edit.findViewById(R.id.et_mobile)).setText("1391111");
        click(edit.findViewById(R.id.tv_edit_submit));
        // Seven digits are refused as a mobile number; the eleven-digit one set later passes.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        click(edit.findViewById(R.id.ll_address_area));
        AddressChooseActivity area = next(edit, AddressChooseActivity.class);
        final ListView regions = (ListView) area.findViewById(R.id.lv_simple_list);
        // Each pick reloads the list with the next level, so every pass waits until the wanted
        // name is among the rows before clicking it; picking the fourth level closes the chooser.
        for (String name : new String[]{"中国", "江苏省", "南京市", "玄武区"}) {
            ShopServerRule.waitFor(() -> count(regions) > 0 && rows(regions).getItem(0) != null
                    && indexOf(regions, name) >= 0);
            shadowOf(regions).performItemClick(indexOf(regions, name));
        }
        ShopServerRule.waitFor(area::isFinishing);
        giveBack(edit, area);
        // The picked names are shown joined by single spaces, from country down to district.
        assertEquals("中国 江苏省 南京市 玄武区", ((TextView) edit.findViewById(R.id.tv_address_area)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_mobile)).setText("13911112222");
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText("珠江路1号");
        click(edit.findViewById(R.id.tv_edit_submit));
        ShopServerRule.waitFor(edit::isFinishing);
        JsonObject consignee = order("3").getAsJsonObject("consignee");
        assertEquals("赵六", consignee.get("consignee").getAsString());
        // The consignee keeps the district as an id, not as the name shown on screen.
        assertEquals("320102", consignee.get("district").getAsString());
        assertEquals("珠江路1号", consignee.get("address").getAsString());
        // Handing the edit's result to the list makes the list finish as well, so editing from the
        // send screen goes straight back past the list.
        giveBack(list, edit);
        assertTrue(list.isFinishing());
    }

    /**
     * Linear search by equals on the name, so it matches only when the adapter's items are plain
     * strings; -1 when absent, which the wait above treats as not ready.
     */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < count(list); i++) if (name.equals(rows(list).getItem(i))) return i;
        return -1;
    }

    /**
     * Dispatches order 2 to the first of two stores from the row menu, then cancels the dispatch
     * from the same menu.
     */
    @Test
    public void dispatchToAStoreThenCancelFromTheListsMenu() throws Exception {
        MyOrdersActivity host = toShipList();
        final XListView toShip = OrderListJobsTest.tab(host, 0);
        OrderPopupMenu menu = OrderDetailJobsTest.menu(toShip, 0);
        assertEquals(View.GONE, menu.cancelDispatchButton.getVisibility());
        menu.dispatchButton.performClick();
        DispatchOrdersActivity dispatch = next(host, DispatchOrdersActivity.class);
        final ListView stores = (ListView) dispatch.findViewById(R.id.lv_simple_list);
        ShopServerRule.waitFor(() -> count(stores) == 2);
        shadowOf(stores).performItemClick(0);
        ShopServerRule.waitFor(dispatch::isFinishing);
        // Dispatching marks the order with is_grab 1 and the first store's id, "1".
        assertEquals(1, order("2").get("is_grab").getAsInt());
        assertEquals("1", order("2").get("store_id").getAsString());
        giveBack(host, dispatch);

        // The menu is fetched anew on every check rather than reusing menu, so the wait sees the
        // row's state after the list refreshes.
        ShopServerRule.waitFor(() -> OrderDetailJobsTest.menu(toShip, 0).cancelDispatchButton.getVisibility() == View.VISIBLE);
        OrderDetailJobsTest.menu(toShip, 0).cancelDispatchButton.performClick();
        ((ConfirmDialog3) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Waits on the toast because the cancel finishes some time after the confirm click; only
        // then is is_grab back to 0.
        ShopServerRule.waitFor(() -> "已取消派单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order("2").get("is_grab").getAsInt());
    }
}
