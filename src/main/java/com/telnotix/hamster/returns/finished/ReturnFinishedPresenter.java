/*
 * Joins the base presenter contract with the ship and repair operations, plus callbacks for loaded
 * detail and operation results.
 */
package com.telnotix.hamster.returns.finished;

import com.telnotix.hamster.mvp.BasePresenter;
import com.telnotix.hamster.model.RETURN_DETAIL;

/**
 * 退货维修单寄出商品与完成维修Presenter
 */

public interface ReturnFinishedPresenter extends BasePresenter,ReturnFinishedOperator {

    void showDetail(RETURN_DETAIL detail);

    void onOperateResult(String api, boolean isSuccess);
}
