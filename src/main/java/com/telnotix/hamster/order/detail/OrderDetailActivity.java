/*
 * Loads one order and then either passes it to the sub-order screen or renders it. It also routes
 * action-sheet choices to the screens or requests that carry them out. onCreate calls fetchDetail;
 * the component keeps the parsed ORDER_DETAIL and calls onResponse, which reads it back through
 * getOrderDetail. Action screens are started for a result with one request code, and a RESULT_OK
 * from any of them reloads the detail and passes RESULT_OK up. Cancelling a dispatch goes through
 * OrderShippingComponent instead, and its success also reloads the detail.
 */
package com.telnotix.hamster.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.dialog.PhoneDialog;
import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.component.request.OrderShippingComponent;
import com.telnotix.component.view.ConfirmDialog3;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.CustomerAddressListActivity;
import com.telnotix.hamster.activity.DispatchOrdersActivity;
import com.telnotix.hamster.activity.SendGoodsActivity;
import com.telnotix.hamster.activity.SubOrderActivity;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.SEND_GOODS;
import com.telnotix.hamster.order.actionlist.ActionListActivity;
import com.telnotix.hamster.order.bottomdialog.OrderActionDialog;
import com.telnotix.hamster.order.bottomdialog.OrderActionListener;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import org.json.JSONException;

/**
 * 订单详情 ("order_id", "order_type"): the order's status, goods, amounts, consignee, payment and
 * shipping. Its action sheet (OrderActionDialog) offers what the status allows; a change made on
 * the screen an action opens reloads the detail and is reported to the caller (RESULT_OK). An
 * order with sub-orders opens SubOrderActivity instead.
 */
public class OrderDetailActivity extends BaseActivity implements ApiCallback, OrderActionListener {
    /**
     * One request code for every action screen; onActivityResult handles each success the same
     * way, so it need not tell the screens apart.
     */
    private static final int REQUEST_ACTION = 1;

    private TextView statusView;
    private TextView infoView;
    private TextView consigneeView;
    private LinearLayout goodsLayout;
    private TextView feeView;
    private TextView totalView;

    private String orderId;
    /**
     * Null when the caller passed no "order_type" extra; the sub-order hand-off sends an empty
     * string in that case.
     */
    private OrderType orderType;
    private OrderDetailComponent detailRequest;
    /**
     * Sends the dispatch-cancel request; its reply also lands in onResponse, under the cancelgrab
     * url.
     */
    private OrderShippingComponent dispatchRequest;

    @Override
    public void loadIntentExtras() {
        orderId = getIntent().getStringExtra("order_id");
        orderType = (OrderType) getIntent().getSerializableExtra("order_type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail);
        initTopView();
        statusView = (TextView) findViewById(R.id.tv_detail_status);
        infoView = (TextView) findViewById(R.id.tv_detail_info);
        consigneeView = (TextView) findViewById(R.id.tv_detail_consignee);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_detail_goods);
        feeView = (TextView) findViewById(R.id.tv_detail_fee);
        totalView = (TextView) findViewById(R.id.tv_detail_total);
        detailRequest = new OrderDetailComponent(this);
        detailRequest.addListener(this);
        dispatchRequest = new OrderShippingComponent(this);
        dispatchRequest.addListener(this);
        // First load; the views stay unfilled until the detail reply arrives.
        detailRequest.fetchDetail(orderId);
    }

    @Override
    public void initTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.order_detail_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_order_detail);
        topView.setRightImage(R.drawable.shape_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no detail, so the more button does
                // nothing.
                if (detailRequest.getOrderDetail() != null) {
                    // This activity implements OrderActionListener, so the sheet's choices arrive
                    // in the methods below.
                    new OrderActionDialog(OrderDetailActivity.this, detailRequest.getOrderDetail()).show();
                }
            }
        });
    }

    /**
     * Fills every view from one detail. It can be called again on each reload because the goods
     * rows are cleared before they are rebuilt.
     */
    private void showDetail(ORDER_DETAIL detail) {
        statusView.setText(detail.getLabel_order_status());
        String info = getString(R.string.sk_order_detail_info, detail.getOrder_sn(), detail.getAdd_time(),
                detail.getPay_time(), detail.getPay_name(), detail.getShipping_name());
        // Optional lines are added only when they apply: the store line when isGrap is true, and
        // the note line when the postscript is not blank. With both, the info text gains two
        // lines.
        if (detail.isGrap()) info += "\n" + getString(R.string.sk_order_detail_store, detail.getStore_name());
        if (!TextUtils.isEmpty(detail.getPostscript())) info += "\n" + getString(R.string.sk_order_detail_note, detail.getPostscript());
        infoView.setText(info);
        ADDRESS address = detail.getConsignee_detail();
        // Name and mobile go on the first line; the address parts are joined with no separator on
        // the second.
        consigneeView.setText(address.getConsignee() + "  " + address.getMobile() + "\n" + address.getProvince_name()
                + address.getCity_name() + address.getDistrict_name() + address.getAddress());
        // Without this, each reload after an action would add another copy of the goods rows.
        goodsLayout.removeAllViews();
        for (SEND_GOODS goods : detail.getGoods_list()) {
            // Inflated against the parent but not attached (false), so the row takes the parent's
            // layout params and is added explicitly below.
            View row = getLayoutInflater().inflate(R.layout.item_order_line, goodsLayout, false);
            ((TextView) row.findViewById(R.id.tv_line_title)).setText(goods.getGoods_name());
            ((TextView) row.findViewById(R.id.tv_line_text)).setText(goods.getFormatted_goods_price() + " ×" + goods.getGoods_number());
            goodsLayout.addView(row);
        }
        feeView.setText(getString(R.string.sk_order_detail_fee, detail.getFormatted_goods_amount(), detail.getFormatted_shipping_fee()));
        totalView.setText(detail.getFormatted_total_fee());
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Reply to fetchDetail, for the first load and for every reload.
        if (url.equals("admin/orders/detail")) {
            if (response.getStatus() == 1) {
                ORDER_DETAIL detail = detailRequest.getOrderDetail();
                // An order with at least one sub-order is not shown here. Its serialized detail,
                // type and id go to SubOrderActivity, and this screen finishes.
                if (detail.getSuborderses().size() > 0) {
                    Intent intent = new Intent(this, SubOrderActivity.class);
                    // If toJson throws, the intent is still sent, without the "data" extra.
                    try {
                        intent.putExtra("data", detail.toJson().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("type", orderType == null ? "" : orderType.getType());
                    intent.putExtra("id", detail.getOrder_id());
                    startActivity(intent);
                    // Finishing takes this screen off the back stack, so back from the sub-order
                    // screen returns to the caller.
                    finish();
                } else {
                    showDetail(detail);
                }
            } else {
                // Statuses 13 and 101 get fixed localized texts; any other failure shows the
                // server's own message.
                MessageDialog dialog = new MessageDialog(this, response.getStatus() == 13 ? getString(R.string.error_13)
                        : response.getStatus() == 101 ? getString(R.string.error_101) : response.getMessage());
                dialog.setGravity(Gravity.CENTER, 0, 0);
                dialog.show();
            }
        } else if (url.equals("admin/order/operate/cancelgrab")) {
            // Success reports RESULT_OK to the caller at once and reloads, so the status and the
            // sheet's actions reflect the cancelled dispatch.
            if (response.getStatus() == 1) {
                new MessageDialog(this, getString(R.string.sk_orderlist_more_cancel_dispatch_succeed)).show();
                setResult(RESULT_OK);
                detailRequest.fetchDetail(orderId);
            } else {
                new MessageDialog(this, response.getMessage()).show();
            }
        }
    }

    /**
     * Shared launcher for the action screens that need only the order id. All of them use
     * REQUEST_ACTION, so their success reloads this screen.
     */
    private void open(Class<?> screen, String id) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("order_id", id);
        startActivityForResult(intent, REQUEST_ACTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts; leaving an action screen with back (RESULT_CANCELED) keeps the
        // detail already shown.
        if (requestCode == REQUEST_ACTION && resultCode == RESULT_OK) {
            // Set before the reload so the caller hears of the change even if the user leaves
            // before the reply arrives.
            setResult(RESULT_OK);
            detailRequest.fetchDetail(orderId);
        }
    }

    @Override
    public void changeAddress(String result, ADDRESS address) {
        Intent intent = new Intent(this, CustomerAddressListActivity.class);
        intent.putExtra("order_id", result);
        intent.putExtra("address", address);
        startActivityForResult(intent, REQUEST_ACTION);
    }

    @Override
    public void pay(String result) {
        open(SurePayActivity.class, result);
    }

    @Override
    public void changeFee(String result, String fee) {
        open(ChangePriceActivity.class, result);
    }

    @Override
    public void cancelOrder(String result) {
        open(CloseOrderActivity.class, result);
    }

    @Override
    public void ship(String result) {
        open(SendGoodsActivity.class, result);
    }

    @Override
    public void dispatch(String result) {
        open(DispatchOrdersActivity.class, result);
    }

    /**
     * Asks for confirmation before sending. Cancel only dismisses; confirm sends cancelGrab, and
     * the reply is handled under the cancelgrab url in onResponse.
     */
    @Override
    public void cancelDispatch(final String result) {
        final ConfirmDialog3 dialog = new ConfirmDialog3(this, "", getString(R.string.sk_orderlist_more_cancel_dispatch_tips));
        dialog.cancelLabel.setText(R.string.dialog_cancel);
        dialog.confirmLabel.setText(R.string.dialog_ensure);
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent; the outcome arrives later in
                // onResponse.
                dispatchRequest.cancelGrab(result);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void express(String result) {
        open(ExpressInfoActivity.class, result);
    }

    /** Call the buyer. */
    @Override
    public void onSuccess(String mobile) {
        // A blank number opens nothing.
        if (!TextUtils.isEmpty(mobile)) {
            new PhoneDialog(this, mobile).show();
        }
    }

    /** The buyer's info. */
    @Override
    public void onSuccessWithData(String userId, String orderId) {
        // Started without a result code, so returning from it never reloads this screen.
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /** The order's log. */
    @Override
    public void onFailure(String result) {
        // Also started without a result code; viewing the log changes nothing here.
        Intent intent = new Intent(this, ActionListActivity.class);
        intent.putExtra("order_id", result);
        startActivity(intent);
    }

    /** Load the order again. */
    @Override
    public void onCancel(String result) {
        // Reloads with the id the sheet passes, not orderId. The reply is handled like any other
        // detail load, including the sub-order hand-off.
        detailRequest.fetchDetail(result);
    }
}
