/*
 * Edits one goods item's promotion. onCreate fills the form from the GOODSDETAIL passed in. save
 * checks the form and then calls add or update on GoodsPromoteRequest, and the delete button calls
 * deletePromote. The activity registers itself as the request's listener, so all three replies
 * arrive at onResponse. onResponse tells a delete apart by its url, shows a message, and on
 * success finishes with RESULT_OK.
 */
package com.telnotix.hamster.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsPromoteRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.PriceFormatter;
import com.telnotix.util.PromoteDateUtil;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 促销: the goods' promotion price and its start and end times. Goods without a promotion get one
 * added (starting now unless changed); one that has it is updated or removed. Returns RESULT_OK
 * when saved.
 */
public class GoodsPromoteActivity extends BaseActivity implements ApiCallback {

    /**
     * This comes from the intent's "goods" extra through loadIntentExtras. onCreate reads it right
     * away, so it must be loaded before that point; a missing extra leaves it null, and the first
     * getName call throws.
     */
    private GOODSDETAIL goodsDetail;
    private GoodsPromoteRequest promoteRequest;
    private EditText priceInput;
    private EditText startInput;
    private EditText endInput;
    /**
     * This is decided once in onCreate. It decides whether save calls update or add, and whether
     * the delete button is shown.
     */
    private boolean hasPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_promote);
        promoteRequest = new GoodsPromoteRequest(this);
        // The activity registers as listener before any request can be sent, so no reply arrives
        // unseen.
        promoteRequest.addListener(this);
        initTopView();

        priceInput = (EditText) findViewById(R.id.et_promote_price);
        startInput = (EditText) findViewById(R.id.et_promote_start);
        endInput = (EditText) findViewById(R.id.et_promote_end);
        ((TextView) findViewById(R.id.tv_promote_name)).setText(goodsDetail.getName());
        ((TextView) findViewById(R.id.tv_promote_shop_price)).setText(
                getString(R.string.sk_goodsdetail_preview_shop_price_with_colon) + goodsDetail.getShop_price());
        // Both dates must be non-empty. For example, a start date with an empty end date counts as
        // no promotion: the start field is replaced with the current time, delete is hidden, and
        // save adds a new promotion.
        hasPromotion = !TextUtils.isEmpty(goodsDetail.getPromote_start_date()) && !TextUtils.isEmpty(goodsDetail.getPromote_end_date());
        if (hasPromotion) {
            // The promotion price is shown through PriceFormatter, and the two dates are shown
            // exactly as stored.
            priceInput.setText(PriceFormatter.format(goodsDetail.getPromote_price()));
            startInput.setText(goodsDetail.getPromote_start_date());
            endInput.setText(goodsDetail.getPromote_end_date());
        } else {
            startInput.setText(PromoteDateUtil.getCurrentTime());
        }
        View deleteButton = findViewById(R.id.btn_promote_delete);
        deleteButton.setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is sent immediately, with no confirmation and without reading the form
                // fields.
                promoteRequest.deletePromote(goodsDetail.getGoods_id());
            }
        });
    }

    @Override
    public void loadIntentExtras() {
        goodsDetail = (GOODSDETAIL) getIntent().getSerializableExtra("goods");
    }

    @Override
    public void initTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.promote_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_goods_promote);
        topView.setRightText(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The checks run in order: an empty price first, then the dates. A request is sent only when
     * both pass. The price is sent as the trimmed text the user typed, not parsed as a number.
     */
    private void save() {
        String price = priceInput.getText().toString().trim();
        String start = startInput.getText().toString().trim();
        String end = endInput.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            new MessageDialog(this, R.string.sk_goods_promote_price_tips).show();
        } else if (PromoteDateUtil.getPromoteStatus(start, end) == 0) {
            new MessageDialog(this, R.string.sk_goods_promote_date_tips).show();
        } else if (hasPromotion) {
            promoteRequest.updatePromote(goodsDetail.getGoods_id(), price, start, end);
        } else {
            promoteRequest.addPromote(goodsDetail.getGoods_id(), price, start, end);
        }
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        if (response.getStatus() == 1) {
            new MessageDialog(this, url.equals("admin/goods/promote/delete") ? R.string.sk_goods_promote_deleted : R.string.sk_goods_promote_saved).show();
            // RESULT_OK tells the caller that the promotion changed, whether it was added, updated
            // or deleted.
            setResult(RESULT_OK);
            finish();
        } else {
            new MessageDialog(this, response.getMessage()).show();
        }
    }
}
