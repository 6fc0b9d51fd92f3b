/*
 * Adds, edits or deletes one goods' promotion. With a "goods_id" extra it loads the promotion
 * detail and locks the goods number; without one, the screen is in add mode. Dates are picked in
 * DateDetailActivity, which is started without a result; the chosen date comes back through
 * EventBus, tagged with the code that was sent out. Every request answers in onResponse: a
 * successful load fills the fields, and any other successful call ends the screen with RESULT_OK.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.PromotionRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

/**
 * A goods' promotion: with "goods_id" its detail, to change or delete; without, a new one for the
 * goods number typed. The dates are picked with DateDetailActivity. Returns RESULT_OK once saved
 * or deleted.
 */
public class PromotionDetailActivity extends BaseActivity implements ApiCallback {

    /**
     * Sent as "code" to DateDetailActivity and returned as the event's message id, so onEvent
     * knows which field the date belongs to.
     */
    private static final int CODE_START = 102;
    private static final int CODE_END = 103;

    private PromotionRequest promotionRequest;
    private String goodsId;
    private EditText goodsIdInput, priceInput;
    private TextView startText, endText;

    @Override
    public void loadIntentExtras() {
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_promotion_detail);
        // Registered for the screen's lifetime and unregistered in onDestroy, so onEvent can
        // receive dates while the picker is open on top.
        EventBus.getDefault().register(this);
        promotionRequest = new PromotionRequest(this);
        promotionRequest.addListener(this);
        initTopView();
        goodsIdInput = (EditText) findViewById(R.id.et_promotion_goods_id);
        priceInput = (EditText) findViewById(R.id.et_promotion_price);
        startText = (TextView) findViewById(R.id.tv_promotion_start);
        endText = (TextView) findViewById(R.id.tv_promotion_end);
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(startText, CODE_START);
            }
        });
        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(endText, CODE_END);
            }
        });
        View deleteButton = findViewById(R.id.btn_promotion_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(context, resources.getString(R.string.tip),
                        resources.getString(R.string.promotion_delete_tips));
                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        promotionRequest.deletePromotion(goodsId, sid);
                    }
                });
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        if (!TextUtils.isEmpty(goodsId)) {
            goodsIdInput.setText(goodsId);
            // In edit mode the goods number can't be changed; save and delete use goodsId rather
            // than the input's text.
            goodsIdInput.setEnabled(false);
            deleteButton.setVisibility(View.VISIBLE);
            // The answer arrives in onResponse under the detail url.
            promotionRequest.loadPromotionDetail(goodsId, sid);
        }
    }

    @Override
    public void initTopView() {
        ((TextView) findViewById(R.id.top_view_text)).setText(TextUtils.isEmpty(goodsId) ? R.string.promotion_add_title : R.string.promotion_detail);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView save = (TextView) findViewById(R.id.top_right_tv);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceInput.getText().toString().trim();
                String start = startText.getText().toString();
                String end = endText.getText().toString();
                // No field is checked before sending; empty or incomplete values go to the request
                // as they are, and a rejection is reported by the status check in onResponse.
                if (TextUtils.isEmpty(goodsId)) {
                    promotionRequest.addPromotion(goodsIdInput.getText().toString().trim(), start, end, price, sid);
                } else {
                    promotionRequest.updatePromotion(goodsId, start, end, price, sid);
                }
            }
        });
    }

    private void pickDate(TextView dateText, int code) {
        Intent intent = new Intent(this, DateDetailActivity.class);
        intent.putExtra("date", dateText.getText().toString());
        intent.putExtra("code", code);
        // Started without a result: the picked date comes back as an EventMessage to onEvent, not
        // through onActivityResult.
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /** The date picked in DateDetailActivity. */
    public void onEvent(EventMessage event) {
        if (event.getMessageId() == CODE_START) {
            startText.setText(event.getMessage());
        } else if (event.getMessageId() == CODE_END) {
            endText.setText(event.getMessage());
        }
    }

    /** The day of a promotion's time, as DateDetailActivity reads it. */
    private static String day(String time) {
        // Keeps the first 10 characters of a longer time, so the date text matches what the picker
        // is given and what save sends. Null, and strings of 10 characters or fewer, pass through
        // as they are.
        return time != null && time.length() > 10 ? time.substring(0, 10) : time;
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // A failure from any request only shows the message; the screen stays open.
        if (response.getStatus() != 1) {
            new MessageDialog(this, response.getMessage()).show();
        } else if (url.equals("admin/promotion/detail")) {
            // The request has already stored the parsed detail in promotionDetail before calling
            // back.
            GOODS goods = promotionRequest.promotionDetail;
            ((TextView) findViewById(R.id.tv_promotion_goods_name)).setText(goods.getName());
            ((TextView) findViewById(R.id.tv_promotion_shop_price)).setText("¥" + goods.getShop_price());
            priceInput.setText(goods.getPromote_price());
            startText.setText(day(goods.getPromote_start_date()));
            endText.setText(day(goods.getPromote_end_date()));
        } else {
            // Any other successful url, add, update or delete, ends the screen; only delete gets
            // its own message.
            new MessageDialog(this, url.equals("admin/promotion/delete") ? R.string.promotion_deleted : R.string.promotion_saved).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        promotionRequest.removeListener(this);
        super.onDestroy();
    }
}
