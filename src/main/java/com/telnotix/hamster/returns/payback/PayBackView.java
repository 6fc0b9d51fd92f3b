/*
 * Screen side of the refund flow: it shows the return detail and reports whether a refund
 * succeeded or failed.
 */
package com.telnotix.hamster.returns.payback;

import com.telnotix.hamster.mvp.BaseView;
import com.telnotix.hamster.model.RETURN_DETAIL;

public interface PayBackView extends BaseView{

    void showDetail(RETURN_DETAIL detail);

    void showSuccess(String msg);
    void showError(String msg);

}
