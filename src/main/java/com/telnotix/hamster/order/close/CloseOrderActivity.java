/*
 * Collects a reason for closing one order, sends it, and handles the server's reply. The submit
 * click trims the typed text. Blank input shows a message dialog and sends nothing; otherwise
 * OrderDetailComponent.cancelOrder gets the order id and reason. The component reports back
 * through onResponse, which acts only on the cancel endpoint. Status 1 broadcasts an event, sets
 * RESULT_OK and closes the screen; any other status shows the server message and leaves the screen
 * open.
 */
package com.telnotix.hamster.order.close;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

/**
 * 关闭订单 ("order_id"): closes the order with the reason typed. The order lists hear of it by the
 * "ORDERCANCEL" event; the caller gets RESULT_OK.
 */
public class CloseOrderActivity extends BaseActivity implements ApiCallback {

    private String orderId;
    private EditText reasonView;
    /**
     * Created in onCreate with this activity added as its listener, so its replies arrive in
     * onResponse below.
     */
    private OrderDetailComponent closeRequest;

    @Override
    public void loadIntentExtras() {
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as SurePayActivity; only the title, hint and submit handler differ.
        setContentView(R.layout.act_order_note);
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.order_note_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_orderlist_more_close);
        reasonView = (EditText) findViewById(R.id.et_order_note);
        reasonView.setHint(R.string.sk_close_order_reason);
        closeRequest = new OrderDetailComponent(this);
        closeRequest.addListener(this);
        findViewById(R.id.btn_order_note_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a reason of only spaces count as empty, e.g. "   " becomes "" and
                // is rejected below.
                String reason = reasonView.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    new MessageDialog(CloseOrderActivity.this, getString(R.string.sk_close_order_reason_null)).show();
                } else {
                    closeRequest.cancelOrder(orderId, reason);
                }
            }
        });
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Replies for any other url are ignored.
        if (url.equals("admin/order/operate/cancel")) {
            if (response.getStatus() == 1) {
                new MessageDialog(this, getString(R.string.sk_close_order_succeed)).show();
                // Posted on the default EventBus so screens other than the caller learn of the
                // close; setResult only informs the activity that started this one.
                EventBus.getDefault().post(new EventMessage("ORDERCANCEL"));
                setResult(RESULT_OK);
                finish();
            } else {
                // The screen and the typed reason stay, so the user can submit again.
                new MessageDialog(this, response.getMessage()).show();
            }
        }
    }
}
