/*
 * Connects the activity to ReturnDetailModelImpl. Requests go to the model, and results come back
 * through onRequestResult, told apart by request path. A successful detail load pushes the model's
 * stored detail to the view. A successful agree or receive shows a message and reloads the last
 * loaded returnId.
 */
package com.telnotix.hamster.returns.detail;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.hamster.mvp.BasePresenterImpl;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RETURN_DETAIL;

public class ReturnDetailPresenterImpl extends BasePresenterImpl<ReturnDetailView> implements ReturnDetailPresenter
{
	
	ReturnDetailModel model;
	
	/**
	 * Stored only for non-empty ids, so a reload after agree or receive uses the last valid id.
	 */
	String returnId;
	
	public ReturnDetailPresenterImpl(Context context, ReturnDetailView view)
	{
		super(context, view);
	}
	
	@Override
	public void initModel(Context ctx)
	{
		// The presenter registers itself, so the model's results reach onRequestResult.
		model = new ReturnDetailModelImpl(ctx);
		model.addListener(this);
	}
	
	
	@Override
	public void loadDetail(String id)
	{
		if(TextUtils.isEmpty(id)){
			view.showMessage("没有该订单的相关信息");
		} else {
			this.returnId = id;
			model.loadDetail(id);
		}
	}
	
	@Override
	public void showDetail(RETURN_DETAIL detail)
	{
		view.showDetail(detail);
	}
	
	@Override
	public RETURN_DETAIL getDetail()
	{
		return model.getDetail();
	}
	
	@Override
	public void agreeReturn(String id)
	{
		model.agreeReturn(id);
	}
	
	@Override
	public void receiveReturn(String id)
	{
		model.receiveReturn(id);
	}
	
	
	@Override
	public void onRequestResult(String url, String ifSuccess, ApiResponse obj)
	{
		if (url.equals("admin/order/return/detail"))
		{
			// A failed detail load shows nothing, and getDetail keeps returning whatever the model
			// holds.
			if(obj.getStatus() == 1){
				showDetail(model.getDetail());
			}
		}
		else if(url.equals("admin/order/return/operate/agree")){
			if(obj.getStatus() == 1){
				view.showMessage("申请通过");
				loadDetail(returnId);
			}
			else{
				view.showMessage("审核操作失败");
			}
		}
		else if(url.equals("admin/order/return/operate/receive")){
			if(obj.getStatus() == 1){
				view.showMessage("已确定收到退货商品");
				loadDetail(returnId);
			}
			else{
				view.showMessage("收货操作失败");
			}
		}
	}
	
	
	
	@Override
	public void onDestroy()
	{
		// After this, model results no longer reach this presenter or its view.
		model.clearListeners();
	}

	
}
