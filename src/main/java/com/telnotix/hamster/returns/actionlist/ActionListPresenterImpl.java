/*
 * Loads a return's detail through ReturnDetailModel and forwards its log list to the view.
 * initModel creates the model and registers this presenter as its listener. loadReturnDetail
 * starts the request, and onRequestResult receives the answer and passes the logs through
 * showLogs. onDestroy clears the model's listeners.
 */
package com.telnotix.hamster.returns.actionlist;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.hamster.mvp.BasePresenterImpl;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RETURN_LOG;
import com.telnotix.hamster.returns.detail.ReturnDetailModel;
import com.telnotix.hamster.returns.detail.ReturnDetailModelImpl;

import java.util.ArrayList;

public class ActionListPresenterImpl extends BasePresenterImpl<ActionListView> implements ActionListPresenter{

    private ReturnDetailModel detailModel;

    public ActionListPresenterImpl(Context context, ActionListView view) {
        super(context, view);
    }

    @Override
    public void loadReturnDetail(String returnId) {
        // A null or empty id skips the request and shows a message on the view instead.
        if (TextUtils.isEmpty(returnId)){
            view.showMessage("没有该订单的相关信息");
        }else {
            detailModel.loadDetail(returnId);
        }
    }

    @Override
    public void showLogs(ArrayList<RETURN_LOG> logs) {
        view.showLogs(logs);
    }

    @Override
    public void onDestroy() {
        detailModel.clearListeners();
    }

    @Override
    public void initModel(Context context) {
        detailModel = new ReturnDetailModelImpl(context);
        detailModel.addListener(this);
    }

    @Override
    public void onRequestResult(String url, String content, ApiResponse apiResponse) {
        // Only a successful answer, status 1, for the return detail url updates the list; other
        // urls and statuses are ignored.
        if (url.equals("admin/order/return/detail")){
            if (apiResponse.getStatus() ==1){
                showLogs(detailModel.getDetail().getReturn_log());
            }
        }
    }

}
