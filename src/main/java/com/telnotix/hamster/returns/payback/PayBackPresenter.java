/*
 * Checks refund-screen input and hands work to a ReturnDetailModelImpl operator. loadDetail and
 * refund validate their arguments, then either show a message on the view or pass the call on. The
 * operator reports back through onRequestResult, which tells the two APIs apart by name. A detail
 * response shows the loaded detail only on success, while a refund response always ends in
 * showSuccess or showError.
 */
package com.telnotix.hamster.returns.payback;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.hamster.mvp.BasePresenterImpl;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.returns.detail.ReturnDetailModelImpl;

/**
 * Connects PayBackView to ReturnDetailModelImpl. A status code of 1 in a response means success.
 */
public class PayBackPresenter extends BasePresenterImpl<PayBackView> implements PayBackContract{


    /**
     * Created in initModel, not in the constructor. Any call before initModel would hit a null operator.
     */
    private PayBackOperator operator;


    public PayBackPresenter(Context context, PayBackView view) {
        super(context,view);
    }

    @Override
    public void showDetail(RETURN_DETAIL detail) {
        view.showDetail(detail);
    }

    @Override
    public void showRefundResult(boolean isSuccess) {
        if(isSuccess){
            view.showSuccess("退款成功");
        }else{
            view.showError("退款操作失败");
        }
    }

    @Override
    public void addListener(ApiCallback listener) {

    }

    @Override
    public void removeListener(ApiCallback listener) {

    }

    @Override
    public void clearListeners() {

    }

    @Override
    public void onDestroy() {
        operator.clearListeners();
    }
    @Override
    public void initModel(Context context) {
        operator =new ReturnDetailModelImpl(context);
        operator.addListener(this);
    }

    @Override
    public void onRequestResult(String api, String json, ApiResponse netRequestStatus) {
        // Example: a refund response with status 0 skips this branch and reaches the refund
        // branch, which calls showRefundResult(false), so the view shows the failure message. A
        // detail response with any status other than 1 changes nothing on screen.
        if(api.equals("admin/order/return/detail")){
            if(netRequestStatus.getStatus() ==1){
                showDetail(operator.getDetail());
            }
        }else if(api.equals("admin/order/return/operate/refund")){
            if(netRequestStatus.getStatus()==1){
                showRefundResult(true);
            }else {
                showRefundResult(false);
            }
        }
    }

    @Override
    public RETURN_DETAIL getDetail() {
        return operator.getDetail();
    }

    @Override
    public void loadDetail(String returnId) {
        if(TextUtils.isEmpty(returnId)){
            view.showMessage("没有该订单的相关信息");
        }else{
            operator.loadDetail(returnId);
        }
    }

    @Override
    public void refund(final String return_id ,final String refundType,final String refundAmount,final String shippingFee,final String remark) {

        // Remark is checked before return_id, so if both are empty only the remark message
        // appears. The amounts are not checked here.
        if(TextUtils.isEmpty(remark)){
            view.showMessage("备注不能是空白的");
        }else if(TextUtils.isEmpty(return_id)){
            view.showMessage("没有该订单的相关信息");
        }else {
            operator.refund(return_id,refundType,refundAmount,shippingFee,remark);
        }

     }
}
