/*
 * Sits between ChangePriceView and an OrderDetailComponent model. It checks input before calling
 * the model, and turns the model's request results, matched by URL, into view calls. initModel
 * creates the model and registers this presenter as its listener; it must run before loadDetail,
 * submitChange or refreshDetail use model.
 */
package com.telnotix.hamster.order.changeprice;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.hamster.mvp.BasePresenterImpl;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ORDER_DETAIL;

public class ChangePricePresenterImpl extends BasePresenterImpl<ChangePriceView> implements ChangePricePresenter{

    private ChangePriceModel model;

    public ChangePricePresenterImpl(Context context, ChangePriceView view) {
        super(context, view);
    }

    @Override
    public void loadDetail(String orderId) {
        if(TextUtils.isEmpty(orderId)){
            view.showMessage("没有该订单的相关信息");
            return;
        }
        model.fetchDetail(orderId);
    }

    @Override
    public void renderDetail(ORDER_DETAIL detail) {
        view.showDetail(detail);
    }

    @Override
    public ORDER_DETAIL getDetail() {
        return model.getOrderDetail();
    }

    @Override
    public void submitChange(String orderId,String newGoodsPrice,String newShippingPrice) {
        // Checks run in the order goods, shipping, order id, and the first failure shows its
        // message and stops. Example: "-3" or "abc" for goods is refused; "0" passes.
        if(TextUtils.isEmpty(newGoodsPrice)||price(newGoodsPrice)<0.0){
            view.showMessage("总价不能小于0");
            return;
        }
        if(TextUtils.isEmpty(newShippingPrice)||price(newShippingPrice)<0.0){
            view.showMessage("运费不能小于0");
            return;
        }
        if(TextUtils.isEmpty(orderId)){
            view.showMessage("没有该订单的相关信息");
            return;
        }
        model.requestChangePrice(orderId,newGoodsPrice,newShippingPrice);
    }

    /** The price typed, or -1 when it is no number (a lone "." and the like), so it is refused as below 0. */
    private static double price(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onChangeResult(boolean success) {
        if(success){
            view.onChangeSuccess("修改价格成功");
        }else {
            view.showError("修改价格操作失败");
        }
    }

    @Override
    public void refreshDetail() {
        model.refresh();
    }

    @Override
    public void initModel(Context context) {
        model = new OrderDetailComponent(context);
        // Registering here is what routes the model's replies into onRequestResult.
        model.addListener(this);
    }

    @Override
    public void onRequestResult(String url, String content, ApiResponse stat) {
        // A detail reply renders only when status is 1, and a failed detail request shows nothing.
        // A money reply with status 1 reports success and any other status reports failure. Other
        // URLs are ignored.
        if(url.equals("admin/orders/detail")){
            if(stat.getStatus()==1){
                renderDetail(model.getOrderDetail());
            }
        }else if(url.equals("admin/order/operate/money")){
            if(stat.getStatus()==1){
                onChangeResult(true);
            }else {
                onChangeResult(false);
            }
        }
    }
}
