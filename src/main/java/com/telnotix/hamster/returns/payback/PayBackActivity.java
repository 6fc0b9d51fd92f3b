/*
 * Screen for entering and submitting a refund for a return request. onCreate inflates and binds
 * the layout, builds a PayBackPresenter with this activity as its view, and asks it to load the
 * return detail. The presenter calls showDetail to prefill the amount fields, and after a refund
 * attempt it calls showSuccess or showError. Tapping either refund-type row sets accountType and
 * swaps the check images. The confirm button sends the current field texts and accountType to
 * presenter.refund.
 */
package com.telnotix.hamster.returns.payback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class PayBackActivity extends BaseActivity implements View.OnClickListener, PayBackView{
    @BindView(R.id.confirm_return_aciton_topview)
    TelnoTixTopView topview;
    @BindView(R.id.order_amount)
    EditText orderAmount;
    @BindView(R.id.ship_amount)
    EditText shipAmount;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.sure_change)
    Button sureChange;
    @BindView(R.id.type_acount)
    ImageView typeAcount;
    @BindView(R.id.type_offline)
    ImageView typeOffline;

    PayBackContract presenter;
    String returnId;
    /**
     * Refund type sent with the refund. It starts as "user_account", the same value the account
     * row sets, so submitting without tapping either row uses that type.
     */
    String accountType = "user_account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this);

        presenter =new PayBackPresenter(this,this);
        // returnId comes from the "return_id" extra read in loadIntentExtras. If it is null or empty, the
        // presenter only shows a toast and nothing is requested.
        presenter.loadDetail(returnId);
    }

    @Override
    public void loadIntentExtras() {
        Intent intent =getIntent();
        returnId =intent.getStringExtra("return_id");
    }

    @Override
    public void initView(Context context) {
        setContentView(R.layout.act_pay_back);
        // Binding must follow setContentView so the views exist, and must come before initTopView,
        // which uses topview.
        ButterKnife.bind(this);
        initTopView();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        topview.setLeftBackImage(R.drawable.header_back_arrow,new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        topview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topview.setTitleText("去退款");
    }


    @Override
    public void showDetail(RETURN_DETAIL detail) {
        // Both values land in editable fields, so the user can change them; refund gets whatever
        // text the fields hold at submit time.
        orderAmount.setText(detail.getRefund_price());
        shipAmount.setText(detail.getOrder().getShippingFee());
    }

    @Override
    public void showSuccess(String msg) {
        showMessage(msg);
        // A caller that started this screen for a result gets RESULT_OK with an empty Intent only
        // after a successful refund; closing through the back arrow sets no result here.
        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    @OnClick({R.id.type_acount_ll,R.id.type_offline_ll,R.id.sure_change})
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.type_acount_ll:
                accountType ="user_account";
                typeAcount.setImageResource(R.drawable.goods_cb_checked);
                typeOffline.setImageResource(R.drawable.goods_cb_unchecked);
                break;
            case R.id.type_offline_ll:
                typeAcount.setImageResource(R.drawable.goods_cb_unchecked);
                typeOffline.setImageResource(R.drawable.goods_cb_checked);
                accountType = "offline";
                break;
            case R.id.sure_change:
                // Texts are read at tap time and passed unparsed. The presenter rejects an empty
                // remark before it checks returnId.
                presenter.refund(returnId,accountType,orderAmount.getText().toString(),shipAmount.getText().toString(),remark.getText().toString());
                break;

        }
    }
}
