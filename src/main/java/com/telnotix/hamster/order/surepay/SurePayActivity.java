/*
 * Sends a payment confirmation for one order, with an optional note, and closes on success. It
 * reuses the close screen's note layout. Submit sends the trimmed note through
 * OrderDetailComponent.payOrder, even when it is empty. The reply comes back in onResponse, which
 * acts only on the pay endpoint: status 1 shows a message, sets RESULT_OK and finishes; anything
 * else shows the server message and keeps the screen.
 */
package com.telnotix.hamster.order.surepay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ApiResponse;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 确认付款 ("order_id"): marks an unpaid order paid, with the note typed; the caller gets RESULT_OK.
 */
public class SurePayActivity extends BaseActivity implements ApiCallback {

    private String orderId;
    private EditText noteView;
    private OrderDetailComponent payRequest;

    @Override
    public void loadIntentExtras() {
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_note);
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.order_note_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_orderlist_more_sure_pay);
        noteView = (EditText) findViewById(R.id.et_order_note);
        noteView.setHint(R.string.sk_sure_pay_note);
        payRequest = new OrderDetailComponent(this);
        payRequest.addListener(this);
        findViewById(R.id.btn_order_note_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no empty check here, unlike closing; a blank note goes out as an empty
                // string.
                payRequest.payOrder(orderId, noteView.getText().toString().trim());
            }
        });
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        if (url.equals("admin/order/operate/pay")) {
            if (response.getStatus() == 1) {
                new MessageDialog(this, getString(R.string.sk_sure_pay_succeed)).show();
                // OrderDetailActivity, which opens this screen with REQUEST_ACTION, reloads the
                // order on this result.
                setResult(RESULT_OK);
                finish();
            } else {
                new MessageDialog(this, response.getMessage()).show();
            }
        }
    }
}
