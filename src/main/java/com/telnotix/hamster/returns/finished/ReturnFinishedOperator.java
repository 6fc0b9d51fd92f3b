package com.telnotix.hamster.returns.finished;

import com.telnotix.hamster.returns.detail.ReturnDetailSource;

/**
 * 退货维修单寄出商品与完成维修操作
 */

public interface ReturnFinishedOperator extends ReturnDetailSource {


    /**
     * 完成维修
     * @param returnId
     * @param actionNote
     */
    void finishRepair(String returnId, String actionNote);

    /**
     * 寄出商品
     * @param returnId
     * @param actionNote
     */
    void shipGoods(String returnId, String actionNote);

}
