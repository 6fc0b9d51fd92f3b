/*
 * Callbacks the presenter uses to show a loaded return order and to report the outcome of a ship
 * or repair action.
 */
package com.telnotix.hamster.returns.finished;

import com.telnotix.hamster.mvp.BaseView;
import com.telnotix.hamster.model.RETURN_DETAIL;

/**
 * 退货维修单寄出商品与完成维修界面
 */

public interface ReturnFinishedView extends BaseView {
    /**
     * 显示退货单数据
     * @param detail
     */
    void showDetail(RETURN_DETAIL detail);



    void onSuccess(String content);

    void onError(String content);

}
