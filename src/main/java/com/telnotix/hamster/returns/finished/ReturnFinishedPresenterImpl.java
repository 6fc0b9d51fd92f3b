/*
 * Mediates between the confirm screen and the return-detail model. Requests from the view are
 * checked, remark first and then return id, and passed to the model. The model reports back
 * through onRequestResult with the API path and a status. The path decides whether the model's
 * cached detail is shown or a success or failure message goes to the view. The model field is set
 * only in initModel, so the methods that use it depend on that having run.
 */
package com.telnotix.hamster.returns.finished;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.hamster.mvp.BasePresenterImpl;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.returns.detail.ReturnDetailModelImpl;

/**
 * Calls here go to a ReturnDetailModelImpl. Its responses come back through onRequestResult and are
 * turned into view calls.
 */
public class ReturnFinishedPresenterImpl extends BasePresenterImpl<ReturnFinishedView> implements ReturnFinishedPresenter {
    /**
     * Typed as the operator interface though built as ReturnDetailModelImpl, so one object covers
     * detail loading, shipping and repair.
     */
    private ReturnFinishedOperator model;

    public ReturnFinishedPresenterImpl(Context context, ReturnFinishedView view) {
        super(context, view);
    }

    @Override
    public void showDetail(RETURN_DETAIL detail) {
        view.showDetail(detail);
    }

    @Override
    public void onOperateResult(String api, boolean isSuccess) {
        if (isSuccess) {
            // An api other than the two operation paths produces no message.
            if (api.equals("admin/order/return/operate/delivery"))
                view.onSuccess("商品已寄出");
            else if (api.equals("admin/order/return/operate/finished"))
                view.onSuccess("完成维修");
        } else {
            if (api.equals("admin/order/return/operate/delivery"))
                view.onError("寄出商品操作失败");
            else if (api.equals("admin/order/return/operate/finished"))
                view.onError("完成维修操作失败");
        }
    }

    @Override
    public void onDestroy() {
        model.clearListeners();
    }

    @Override
    public void initModel(Context context) {
        model = new ReturnDetailModelImpl(context);
        // Registers this presenter so the model's responses arrive in onRequestResult.
        model.addListener(this);
    }

    @Override
    public void addListener(ApiCallback callback) {

    }

    @Override
    public void removeListener(ApiCallback callback) {

    }

    @Override
    public void onRequestResult(String api, String result, ApiResponse status) {
        if (api.equals("admin/order/return/detail")) {
            // Status 1 means success; a failed detail request shows nothing.
            if (status.getStatus() == 1) {
                // The model keeps the parsed detail, so it is read back here instead of parsing
                // the result string.
                showDetail(model.getDetail());
            }
        }else if (api.equals("admin/order/return/operate/delivery")) {
            if (status.getStatus() == 1) {
                onOperateResult(api,true);
            }else {
                onOperateResult(api,false);
            }
        }else if (api.equals("admin/order/return/operate/finished")) {
            if (status.getStatus() == 1) {
                onOperateResult(api,true);
            }else {
                onOperateResult(api,false);
            }
        }
    }

    @Override
    public void clearListeners() {

    }

    @Override
    public void finishRepair(String returnId, String actionNote) {
        // The remark is checked before the id, so with both empty only the remark message appears.
        // Example: ("", "") shows "备注不能是空白的" and sends no request.
        if (TextUtils.isEmpty(actionNote)) {
            view.showMessage("备注不能是空白的");
        } else if (TextUtils.isEmpty(returnId)) {
            view.showMessage("没有该订单的相关信息");
        } else {
            // This message appears as the request is sent, before any result is known.
            view.showMessage("完成维修");
            model.finishRepair(returnId, actionNote);
        }
    }

    @Override
    public void shipGoods(String returnId, String actionNote) {
        if (TextUtils.isEmpty(actionNote)) {
            view.showMessage("备注不能是空白的");
        } else if (TextUtils.isEmpty(returnId)) {
            view.showMessage("没有该订单的相关信息");
        } else {
            view.showMessage("寄出商品");
            model.shipGoods(returnId, actionNote);
        }
    }

    @Override
    public RETURN_DETAIL getDetail() {
        return model.getDetail();
    }

    @Override
    public void loadDetail(String returnId) {
        // For an empty id no request is sent, so showDetail is never called and the screen keeps
        // its default labels.
        if (TextUtils.isEmpty(returnId)) {
            view.showMessage("没有该订单的相关信息");
        } else {
            model.loadDetail(returnId);
        }
    }
}
