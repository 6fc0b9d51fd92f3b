/*
 * Calls the presenter and the screen use to fill in a return detail and to open the action menu.
 */
package com.telnotix.hamster.returns.detail;

import com.telnotix.hamster.mvp.BaseView;
import com.telnotix.hamster.model.RETURN_DETAIL;

public interface ReturnDetailView extends BaseView
{
	void showOperateMenu();
	
	void showDetail(RETURN_DETAIL detail);
}
