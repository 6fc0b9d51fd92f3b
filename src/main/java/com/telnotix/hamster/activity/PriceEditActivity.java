/*
 * Edits only the shop price of the goods passed in as "goods". Saving calls the goods update with
 * the new price and the goods' other stored fields unchanged. On success it posts a PRICEREFRESH
 * event so lists elsewhere can reload, returns RESULT_OK and closes. onCreate reads goodsDetail,
 * so loadIntentExtras must have run first.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsUpdatePresenter;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.PriceFormatter;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

/**
 * 修改价格: the goods' price, saved with the goods update (its other fields sent as they are); the
 * lists are told to reload with PRICEREFRESH.
 */
public class PriceEditActivity extends BaseActivity implements ApiCallback {

    private GOODSDETAIL goodsDetail;
    private EditText priceInput;
    private GoodsUpdatePresenter updatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_price_edit);
        updatePresenter = new GoodsUpdatePresenter(this);
        updatePresenter.addListener(this);
        initTopView();
        ((TextView) findViewById(R.id.tv_price_edit_name)).setText(goodsDetail.getName());
        priceInput = (EditText) findViewById(R.id.et_price_edit_price);
        // The current price is shown through PriceFormatter; the saved value is whatever text the
        // user leaves.
        priceInput.setText(PriceFormatter.format(goodsDetail.getShop_price()));
    }

    @Override
    public void loadIntentExtras() {
        goodsDetail = (GOODSDETAIL) getIntent().getSerializableExtra("goods");
    }

    @Override
    public void initTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.price_edit_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_price_edit);
        topView.setRightText(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceInput.getText().toString().trim();
                // Only an empty field is rejected; the text is otherwise sent as typed, not parsed
                // or checked as a number.
                if (TextUtils.isEmpty(price)) {
                    new MessageDialog(PriceEditActivity.this, R.string.sk_goods_basic_info_goods_price_tips).show();
                    return;
                }
                // The fixed "goods_image" and "" arguments go with every price save; the name,
                // categories and stock are resent from the goods passed in.
                updatePresenter.updateGoods(goodsDetail.getGoods_id(), goodsDetail.getName(), goodsDetail.getCategory_id(),
                        goodsDetail.getMerchant_categroy_id(), price, goodsDetail.getStock(), "goods_image", "");
            }
        });
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        if (url.equals("admin/goods/update")) {
            if (response.getStatus() == 1) {
                new MessageDialog(this, R.string.sk_price_edit_success).show();
                EventBus.getDefault().post(new EventMessage("PRICEREFRESH"));
                setResult(RESULT_OK);
                finish();
            } else {
                new MessageDialog(this, response.getMessage()).show();
            }
        }
    }
}
