/*
 * Presenter contract for the refund screen: base presenter, refund operations, and detail and
 * result callbacks.
 */
package com.telnotix.hamster.returns.payback;

import com.telnotix.hamster.mvp.BasePresenter;
import com.telnotix.hamster.model.RETURN_DETAIL;

public interface PayBackContract extends BasePresenter,PayBackOperator{

    void showDetail(RETURN_DETAIL detail);

    void showRefundResult(boolean isSuccess);

}
