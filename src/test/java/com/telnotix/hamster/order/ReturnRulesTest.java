/*
 * Checks the rules the return jobs depend on: which actions the detail's sheet offers, how
 * refusals and unknown returns are met, what result a detail gives back, and how feedback pages
 * are read. Each check starts a screen straight away with extras, usually borrowing the detail,
 * sheet and text helpers from ReturnJobsTest, and reads the outcome from the screen, a toast or
 * the server's store.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnotix.ShopServerRule;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.FeedBackDetailActivity;
import com.telnotix.hamster.returns.detail.ReturnDetailActivity;
import com.telnotix.hamster.returns.finished.ConfirmComplateActivity;
import com.telnotix.hamster.returns.payback.PayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the return jobs rest on: what the sheet offers, refusals, results and the feedback's pages. */
@RunWith(RobolectricTestRunner.class)
public class ReturnRulesTest extends OrderTestBase {

    @Test
    public void aShippedServicesSheetOpensTheFinishing() throws Exception {
        // A shipped service's sheet offers the service action, which opens the finishing form for
        // the same return id.
        ReturnDetailActivity detail = ReturnJobsTest.detail("11", OrderType.SERVICE, "shipped");
        ReturnJobsTest.sheet(detail).findViewById(R.id.dialog_return_service).performClick();
        ConfirmComplateActivity finish = next(detail, ConfirmComplateActivity.class);
        assertEquals("11", finish.getIntent().getStringExtra("return_id"));
        ShopServerRule.waitFor(() -> ReturnJobsTest.text(finish, R.id.sure_change).equals("完成维修"));
    }

    @Test
    public void aDetailLeftUnchangedAsksNoReload() throws Exception {
        // Nothing was changed on this detail, so finishing it gives RESULT_CANCELED and the list
        // has no cause to reload.
        ReturnDetailActivity detail = ReturnJobsTest.detail("2", OrderType.RETURN, "checked");
        detail.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void anUnknownReturnHasNoMenu() throws Exception {
        ReturnDetailActivity detail = start(ReturnDetailActivity.class, "return_id", "404", "order_type", OrderType.RETURN);
        // The detail shows a loading dialog when it starts; its closing marks the failed load of
        // return "404" as finished.
        ShopServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no return loaded the more icon shows a toast instead of the sheet.
        detail.findViewById(R.id.iv_top_right).performClick();
        assertEquals("还未获取到订单的相关信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnOpenedWithNoTypeShowsAndOffersTheCommonActions() throws Exception {
        // With no order type given the return still loads, but the sheet keeps only the common
        // actions.
        ReturnDetailActivity detail = start(ReturnDetailActivity.class, "return_id", "1");
        ShopServerRule.waitFor(() -> ReturnJobsTest.text(detail, R.id.order_status_text).equals("等待审核"));
        Dialog sheet = ReturnJobsTest.sheet(detail);
        assertEquals(View.GONE, sheet.findViewById(R.id.specific_actions).getVisibility());
        assertNotNull(sheet.findViewById(R.id.dialog_consignee_detail));
    }

    @Test
    public void aRefusedRefundIsNoSuccess() throws Exception {
        PayBackActivity pay = start(PayBackActivity.class, "return_id", "2");
        EditText amount = (EditText) pay.findViewById(R.id.order_amount);
        ShopServerRule.waitFor(() -> amount.getText().toString().equals("129.00"));
        // An amount of 500 goes beyond the 129.00 the form offers, so the server refuses it: a
        // failure toast, the form stays open, and the return keeps status "checked".
        amount.setText("500");
        ((EditText) pay.findViewById(R.id.remark)).setText("多退");
        click(pay.findViewById(R.id.sure_change));
        ShopServerRule.waitFor(() -> "退款操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("checked", shop.server.store.byId("returns", "2").get("return_status").getAsString());
    }

    @Test
    public void feedbackIsReadToTheLastPageAndKeptToTheOrder() throws Exception {
        JsonArray feedbacks = shop.server.store.array("feedbacks");
        // Twelve copies of the third feedback entry, ids 100 to 111, with add times at hours 00 to
        // 09 (i % 10 repeats 0 and 1 for i 10 and 11), fill further pages.
        for (int i = 0; i < 12; i++) {
            JsonObject other = feedbacks.get(2).getAsJsonObject().deepCopy();
            other.addProperty("id", String.valueOf(100 + i));
            other.addProperty("add_time", "2026-12-15 0" + (i % 10) + ":00:00");
            feedbacks.add(other);
        }
        FeedBackDetailActivity feedback = start(FeedBackDetailActivity.class, "type", "orders", "order_id", "5");
        ListView rows = (ListView) feedback.findViewById(R.id.listView);
        // Order "5" still shows only its 2 entries once every page has been read, so the copies
        // are left out of this order's list.
        ShopServerRule.waitFor(() -> count(rows) == 2);

        // Order "3" has no feedback, so its screen ends on the error view.
        FeedBackDetailActivity none = start(FeedBackDetailActivity.class, "type", "orders", "order_id", "3");
        ShopServerRule.waitFor(() -> none.findViewById(R.id.errorview).getVisibility() == View.VISIBLE);
    }
}
