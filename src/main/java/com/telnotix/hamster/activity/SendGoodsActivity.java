/*
 * Lets the user ship an order: it loads the order's shipping detail, shows consignee, order and
 * goods, and sends the selected goods with an optional carrier and tracking number. onCreate binds
 * the views, reads order_id and starts a detail request through OrderShippingComponent; its
 * replies come back through onResponse, which fills the views and goodsList from
 * presenter.sendDetail. goodsList is shared with SendGoodsAdapter, and selectedCount must match
 * how many items are selected, so every change to either is followed by notifyDataSetChanged and a
 * refresh of the count label. Address editing, carrier choice and scanning run other activities
 * whose results return through onActivityResult under request codes 101, 102 and 103. A successful
 * delivery finishes with a result for the caller, or, after a partial shipment, asks whether to
 * keep shipping.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.dialog.PhoneDialog;
import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderShippingComponent;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.ConfirmDialog3;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.SendGoodsAdapter;
import com.telnotix.hamster.model.SEND_GOODS;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so the presenter reports both the detail and the delivery requests to
 * onResponse, which tells them apart by url.
 */
public class SendGoodsActivity extends BaseActivity implements ApiCallback {
    @BindView(R.id.send_goods_topview)
    TelnoTixTopView sendGoodsTopview;
    @BindView(R.id.tv_consignee_name)
    TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_phone)
    TextView tvConsigneePhone;
    @BindView(R.id.tv_consignee_address)
    TextView tvConsigneeAddress;
    @BindView(R.id.ll_contact_customer)
    LinearLayout llContactCustomer;
    @BindView(R.id.ll_edit_address)
    LinearLayout llEditAddress;
    @BindView(R.id.tv_send_by_logistic)
    TextView tvSendByLogistic;
    @BindView(R.id.tv_send_by_not_logistic)
    TextView tvSendByNotLogistic;
    @BindView(R.id.tv_choose_shippment)
    TextView tvChooseShippment;
    @BindView(R.id.ll_choose_shippment)
    LinearLayout llChooseShippment;
    @BindView(R.id.et_shippment_num)
    EditText etShippmentNum;
    @BindView(R.id.iv_scan_shippment_num)
    ImageView ivScanShippmentNum;
    @BindView(R.id.ll_send_by_logistic)
    LinearLayout llSendByLogistic;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.tv_selected_num)
    TextView tvSelectedNum;
    @BindView(R.id.tv_send_sure)
    TextView tvSendSure;
    @BindView(R.id.ll_consignee)
    LinearLayout llConsignee;
    @BindView(R.id.order_goods_listview)
    MyListView orderGoodsListview;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_create_time)
    TextView orderCreateTime;
    @BindView(R.id.order_pay_time)
    TextView orderPayTime;
    @BindView(R.id.tv_sended_order_num)
    TextView tvSendedOrderNum;
    @BindView(R.id.ll_sended_order)
    LinearLayout llSendedOrder;

    /**
     * Created in onCreate; it runs both requests and holds the last loaded detail in sendDetail,
     * which onResponse and the edit-address handler read.
     */
    private OrderShippingComponent presenter;
    /**
     * Kept in a field so the anonymous confirm-button listener can dismiss the dialog it belongs
     * to; each new warning replaces the previous instance.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Set by the send handler when only some goods are selected; the next delivery reply reads it
     * and then resets it to false, whether the reply succeeds or fails.
     */
    private boolean needsConfirm;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<SEND_GOODS> goodsList = new ArrayList<SEND_GOODS>();
    private SendGoodsAdapter goodsAdapter;
    private int selectedCount = 0;//0表示没有勾选，个数表示勾选了相应个数的商品
    /**
     * Label text with a #replace# placeholder that each update substitutes with a count.
     */
    private String selectedNumFormat;
    /**
     * Read once from the launching intent and passed to every request and to the child activities.
     */
    private String orderId;
    private String consigneeMobile;//收货人的手机号，用于联系收货人
    private String shippingId;//配送方式id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initTopView
        // and initGoodsList, which use the bound views; the listener is added before the fetch so
        // its reply reaches onResponse.
        setContentView(R.layout.act_send_goods);
        ButterKnife.bind(this);
        //初始化intent
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        selectedNumFormat = resources.getString(R.string.sk_orderdeal_selected_num);

        //初始化presenter
        presenter = new OrderShippingComponent(this);
        presenter.addListener(this);

        initTopView();
        initGoodsList();

        //请求发货详情
        presenter.fetchShippingDetail(orderId);
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The back arrow just finishes without calling setResult, so the caller receives a
        // cancelled result.
        sendGoodsTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendGoodsTopview.setTitleText(R.string.sk_orderlist_more_send);
    }

    /**
     * Wires the adapter's per-row select callback: a tap toggles only that item, adjusts
     * selectedCount by one and sets the select-all icon by comparing the count with the list size.
     */
    private void initGoodsList() {
        goodsAdapter = new SendGoodsAdapter(SendGoodsActivity.this, goodsList);
        orderGoodsListview.setAdapter(goodsAdapter);
        goodsAdapter.setOnGoodsSelectListener(new SendGoodsAdapter.OnGoodsSelectListener() {
            @Override
            public void onGoodsSelect(View v, int position) {
                //修改商品的勾选状态，同时更新已勾选数字
                if (goodsList.get(position).isSelected()) {
                    goodsList.get(position).setSelected(false);
                    selectedCount--;
                } else {
                    goodsList.get(position).setSelected(true);
                    selectedCount++;
                }
                // Example: with 3 goods and 2 selected, selecting the third raises the count to 3,
                // equal to the size, so the icon shows checked; unselecting any item drops it to 2
                // and the icon clears.
                if (selectedCount == goodsList.size()) {//全部勾选后，全选的checkbox需要显示选中状态
                    ivSelectAll.setImageResource(R.drawable.goods_cb_checked);
                } else {
                    ivSelectAll.setImageResource(R.drawable.goods_cb_unchecked);
                }
                tvSelectedNum.setText(selectedNumFormat.replace("#replace#", selectedCount + ""));
                goodsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Only these two request urls are handled; a reply for any other url is ignored.
        if (url.equals("admin/order/operate/shipping/detail")) {
            if (response.getStatus() == 1) {
                //收货人信息
                tvConsigneeName.setText(presenter.sendDetail.getConsignee_detail().getConsignee());
                tvConsigneePhone.setText(presenter.sendDetail.getConsignee_detail().getMobile());
                // Stored for the contact handler; until this reply arrives it is null and a tap on
                // the contact row does nothing.
                consigneeMobile = presenter.sendDetail.getConsignee_detail().getMobile();
                // The address is a plain concatenation of province, city, district and street with
                // no separators.
                tvConsigneeAddress.setText(presenter.sendDetail.getConsignee_detail().getProvince_name()
                        + presenter.sendDetail.getConsignee_detail().getCity_name()
                        + presenter.sendDetail.getConsignee_detail().getDistrict_name()
                        + presenter.sendDetail.getConsignee_detail().getAddress());
                //订单信息
                orderNumber.setText(presenter.sendDetail.getOrder_sn());
                orderCreateTime.setText(presenter.sendDetail.getAdd_time());
                orderPayTime.setText(presenter.sendDetail.getPay_time());
                //配送方式
                shippingId = presenter.sendDetail.getShipping_id();
                tvChooseShippment.setText(presenter.sendDetail.getShipping_name());
                //已配送订单数
                if(presenter.sendDetail.getDeliveryed_number()>0){
                    llSendedOrder.setVisibility(View.VISIBLE);
                    // The delivered count is put into the same #replace# format used for the
                    // selected-goods label.
                    String text = selectedNumFormat.replace("#replace#", presenter.sendDetail.getDeliveryed_number() + "");
                    int length = text.length();
                    SpannableString spannable = new SpannableString(text);
                    // Colours every character except the first and the last. For a 6-character
                    // text the span covers indices 1 to 4. With the flag
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not
                    // coloured.
                    spannable.setSpan(new ForegroundColorSpan(resources.getColor(R.color.my_red)), 1, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvSendedOrderNum.setText(spannable);
                }
                //商品列表
                goodsList.clear();
                goodsList.addAll(presenter.sendDetail.getGoodslist());
                if (goodsList.size() > 0) {
                    // All goods start out counted as selected. When the list is empty this block
                    // is skipped, so selectedCount and the label keep their previous values.
                    selectedCount = goodsList.size();//默认全选
                    tvSelectedNum.setText(selectedNumFormat.replace("#replace#", selectedCount + ""));
                    if (selectedCount == goodsList.size()) {//全部勾选后，全选的checkbox需要显示选中状态
                        ivSelectAll.setImageResource(R.drawable.goods_cb_checked);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
            }
        } else if (url.equals("admin/order/operate/delivery")) {
            if (response.getStatus() == 1) {
                // needsConfirm was set by the send handler when not every item was selected, so
                // this branch follows a partial shipment.
                if (needsConfirm) {
                    final ConfirmDialog3 confirmDialog3 = new ConfirmDialog3(this, "", resources.getString(R.string.sk_orderdeal_part_send_tips));
                    confirmDialog3.leaveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Leaving reports the order as still awaiting shipment, while a full
                            // shipment below reports it as shipped; both set RESULT_OK before
                            // finishing.
                            intent.putExtra("order_type", OrderType.AWAIT_SHIP);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            confirmDialog3.dismiss();
                        }
                    });
                    confirmDialog3.continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continuing stays on this screen and reloads the detail for another
                            // shipment from the same order.
                            presenter.fetchShippingDetail(orderId);
                            confirmDialog3.dismiss();
                        }
                    });
                    confirmDialog3.show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("order_type", OrderType.SHIPPED);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {//失败，弹出提示框
                MessageDialog dialog = new MessageDialog(SendGoodsActivity.this, response.getMessage());
                dialog.show();
            }
            // Reset after every delivery reply, so the partial flag of one attempt does not carry
            // into the next.
            needsConfirm = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the edit-address screen: on success the whole detail is reloaded so the new
        // address is shown.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.fetchShippingDetail(orderId);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 102 is the shipping list: the chosen id and name replace the current ones only
                // when a result intent came back.
                shippingId = data.getStringExtra("shipping_id");
                tvChooseShippment.setText(data.getStringExtra("shipping_name"));
            }
        } else if (requestCode == 103)
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 103 is the scanner: the scanned number replaces the field's text and the cursor
                // moves to its end, for example to position 5 for a 5-character number; an empty
                // result leaves the cursor alone.
                etShippmentNum.setText(data.getStringExtra("shipping_num"));
                Editable etable = etShippmentNum.getText();
                int length = etable.length();
                if (length > 0) {
                    Selection.setSelection(etable, length);
                }

            }
    }

    @OnClick({R.id.ll_contact_customer, R.id.ll_edit_address, R.id.tv_send_by_logistic, R.id.tv_send_by_not_logistic,
            R.id.ll_choose_shippment, R.id.iv_scan_shippment_num, R.id.ll_select_all, R.id.ll_sended_order, R.id.tv_send_sure})
    public void onClick(View view) {
        // One handler serves all nine bound views; it switches on the id of the tapped view.
        switch (view.getId()) {
            case R.id.ll_contact_customer://联系收货人
                if (!TextUtils.isEmpty(consigneeMobile))
                    new PhoneDialog(this, consigneeMobile).show();
                break;
            case R.id.ll_edit_address://修改地址
                Intent intent = new Intent(this, CustomerAddressListActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("address", presenter.sendDetail.getConsignee_detail());
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_send_by_logistic:
                // The two tabs act as a toggle: the logistic tab shows the carrier and tracking
                // panel and swaps the tab styles, but only while the panel is hidden, so a repeat
                // tap changes nothing.
                if (llSendByLogistic.getVisibility() == View.GONE) {
                    tvSendByLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_left_public);
                    tvSendByLogistic.setTextColor(resources.getColor(cn.fennorix.zxingportrait.R.color.white));
                    tvSendByNotLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_right_white);
                    tvSendByNotLogistic.setTextColor(resources.getColor(R.color.bg_theme_color));
                    llSendByLogistic.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_send_by_not_logistic:
                // The non-logistic tab hides the panel; the panel's visibility is the only record
                // of the active mode and decides later whether a tracking number is checked and
                // sent.
                if (llSendByLogistic.getVisibility() == View.VISIBLE) {
                    tvSendByLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_left_white);
                    tvSendByLogistic.setTextColor(resources.getColor(R.color.bg_theme_color));
                    tvSendByNotLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_right_public);
                    tvSendByNotLogistic.setTextColor(resources.getColor(cn.fennorix.zxingportrait.R.color.white));
                    llSendByLogistic.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_choose_shippment://选择物流方式
                intent = new Intent(this, ShippingListActivity.class);
                intent.putExtra("order_id", orderId);
                // The current shipping id goes along; the user's choice comes back as request 102.
                intent.putExtra("shipping_id", shippingId);
                startActivityForResult(intent, 102);
                break;
            case R.id.iv_scan_shippment_num://扫描快递单号
                intent = new Intent(this, MyCaptureActivity.class);
                startActivityForResult(intent, 103);
                break;
            case R.id.ll_select_all://全选 or 取消全选
                // When every item is selected the tap clears them all and sets the count to 0;
                // otherwise, even with some selected, it selects every item and sets the count to
                // the list size.
                if (selectedCount == goodsList.size()) {//取消全选
                    ivSelectAll.setImageResource(R.drawable.goods_cb_unchecked);
                    for (int i = 0; i < goodsList.size(); i++)
                        goodsList.get(i).setSelected(false);
                    selectedCount = 0;
                    tvSelectedNum.setText(selectedNumFormat.replace("#replace#", selectedCount + ""));
                } else {//全选
                    ivSelectAll.setImageResource(R.drawable.goods_cb_checked);
                    for (int i = 0; i < goodsList.size(); i++)
                        goodsList.get(i).setSelected(true);
                    selectedCount = goodsList.size();
                    tvSelectedNum.setText(selectedNumFormat.replace("#replace#", selectedCount + ""));
                }
                goodsAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_sended_order://查看已发货的物流信息
                intent = new Intent(this, ExpressInfoActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            case R.id.tv_send_sure://确认配送
                String shippmentNum = etShippmentNum.getText().toString();
                // && binds tighter than ||, so this passes when both the shipping id and the
                // number are non-empty, or when the logistic panel is not visible regardless of
                // those two. Example: panel visible, id set, number empty fails and shows the
                // missing-shipment notice.
                if (!TextUtils.isEmpty(shippingId) && !TextUtils.isEmpty(shippmentNum) || llSendByLogistic.getVisibility() != View.VISIBLE) {//已填写配送方式和快递单号，或不使用物流
                    // Sending with nothing selected is refused with a single-button notice instead
                    // of a request.
                    if (selectedCount == 0) {//没有勾选商品
                        confirmDialog = new ConfirmDialog(this, "", resources.getString(R.string.sk_orderdeal_send_goods_null));
                        confirmDialog.titleView.setVisibility(View.GONE);
                        confirmDialog.buttonDivider.setVisibility(View.GONE);
                        confirmDialog.cancelButton.setVisibility(View.GONE);
                        confirmDialog.confirmButton.setText(resources.getString(R.string.sk_orderdeal_ok));
                        confirmDialog.confirmButton.setTextColor(resources.getColor(R.color.actionsheet_blue));
                        confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    } else {//正常配送
                        // Builds JSON object text mapping each selected item's rec_id to its
                        // goods_number, both as strings; for example rec 11 with 2 units and rec
                        // 12 with 1 unit give {"11":"2","12":"1"}.
                        StringBuffer sb = new StringBuffer();
                        sb.append("{");
                        boolean hasAdd = false;
                        for (int i = 0; i < goodsList.size(); i++) {//逐个添加已勾选商品的信息
                            if (goodsList.get(i).isSelected()) {
                                sb.append("\"" + goodsList.get(i).getRec_id() + "\":\"" + goodsList.get(i).getGoods_number() + "\",");
                                hasAdd = true;
                            }
                        }
                        // Any unselected item marks the shipment as partial, which switches the
                        // success reply to the continue-or-leave dialog.
                        if (selectedCount != goodsList.size()) //是否存在部分发货
                            needsConfirm = true;
                        // Every appended entry ends with a comma, so the last character is
                        // removed; with no entries there is nothing to remove.
                        if (hasAdd) {
                            sb.deleteCharAt(sb.length() - 1);//去除尾部的","
                        }
                        sb.append("}");
                        JSONObject data = null;
                        // If the text does not parse, the stack trace is printed and data stays
                        // null when passed to deliverOrder.
                        try {
                            data = new JSONObject(sb.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String shippingNum = "";
                        //已选择物流方式
                        if (llSendByLogistic.getVisibility() != View.GONE) {
                            shippingNum = shippmentNum;
                        }
                        presenter.deliverOrder(orderId, shippingNum, data);
                    }
                } else {//无配送方式/快递单号为空
                    confirmDialog = new ConfirmDialog(this, "", resources.getString(R.string.sk_orderdeal_shippment_null));
                    confirmDialog.titleView.setVisibility(View.GONE);
                    confirmDialog.buttonDivider.setVisibility(View.GONE);
                    confirmDialog.cancelButton.setVisibility(View.GONE);
                    confirmDialog.confirmButton.setText(resources.getString(R.string.sk_orderdeal_ok));
                    confirmDialog.confirmButton.setTextColor(resources.getColor(R.color.actionsheet_blue));
                    confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }

                break;
        }
    }


}
