/*
 * Screen where a return or repair order is marked as shipped or as repaired. onCreate builds the
 * layout, creates the presenter with this activity as both context and view, and asks it to load
 * the order by returnId. The presenter answers through showDetail, which records the order status
 * and relabels the title and button. Pressing the button sends the remark to shipGoods or
 * finishRepair depending on that status. onSuccess returns RESULT_OK to the caller and closes the
 * screen, while onError only shows the message.
 */
package com.telnotix.hamster.returns.finished;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 退货维修单寄出商品或完成维修界面
 */
public class ConfirmComplateActivity extends  BaseActivity implements View.OnClickListener,ReturnFinishedView{
    /**
     * Read from the "return_id" intent extra in loadIntentExtras.
     */
    String returnId;
    /**
     * Stays null until showDetail runs, and decides which operation the button performs.
     */
    String returnStatus;
    ReturnFinishedPresenter presenter;
    @BindView(R.id.confirm_return_aciton_topview) TelnoTixTopView topview;
    @BindView(R.id.order_status) TextView orderStatus;
    @BindView(R.id.order_sn) TextView orderSn;
    @BindView(R.id.remark)  EditText remark;
    @BindView(R.id.sure_change) Button sureChange;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this);
        // The presenter is created after the views are bound, because its callbacks write into
        // them.
        presenter = new ReturnFinishedPresenterImpl(this, this);
        presenter.loadDetail(returnId);
    }

    @Override
    public void loadIntentExtras() {
        returnId = getIntent().getStringExtra("return_id");
    }

    @Override
    public void initView(Context context) {
        setContentView(R.layout.act_confirm_return_action);
        ButterKnife.bind(this);
        initTopView();
    }

    @Override
    public void initTopView() {
        super.initTopView();

        topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topview.setTitleText("维修单");
    }

    @OnClick({R.id.sure_change})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_change:
                // Comparing from the literal side means a tap before the detail arrives meets a
                // null status without throwing, and an unmatched status makes the tap do nothing.
                // Example: "received" leads to shipGoods, and "shipped" leads to finishRepair.
                if ("wait_ship".equals(returnStatus)||"received".equals(returnStatus)) {
                    presenter.shipGoods(returnId,remark.getText().toString());
                } else if ("shipped".equals(returnStatus)) {
                    presenter.finishRepair(returnId,remark.getText().toString());
                }

                break;

        }

    }

    @Override
    public void showDetail(RETURN_DETAIL detail) {
        returnStatus = detail.getReturn_status();
        // Statuses other than these three leave the default title and the button text unchanged.
        if (returnStatus.equals("wait_ship")||returnStatus.equals("received")) {
            topview.setTitleText("寄出商品");
            sureChange.setText("确认寄出");
        } else if (returnStatus.equals("shipped")) {
            topview.setTitleText("维修单");
            sureChange.setText("完成维修");
        }
        orderSn.setText(detail.getOrder().getOrderSn());
        orderStatus.setText(detail.getLabel_return_status());
    }

    @Override
    public void onSuccess(String content) {
        showMessage(content);
        Intent intent = new Intent();
        // The empty intent with RESULT_OK tells the starting screen that the operation went
        // through.
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onError(String content) {
        showMessage(content);

    }
}
