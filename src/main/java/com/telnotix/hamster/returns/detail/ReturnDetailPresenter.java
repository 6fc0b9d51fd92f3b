/*
 * Calls the activity makes on its presenter: load a detail by id, read the loaded detail, push it
 * to the view, and agree to or receive a return.
 */
package com.telnotix.hamster.returns.detail;

import com.telnotix.hamster.mvp.BasePresenter;
import com.telnotix.hamster.model.RETURN_DETAIL;

public interface ReturnDetailPresenter extends BasePresenter
{
	RETURN_DETAIL getDetail();
	
	void agreeReturn(String id);
	
	void receiveReturn(String id);
	
	void showDetail(RETURN_DETAIL detail);

	void loadDetail(String id);
}
