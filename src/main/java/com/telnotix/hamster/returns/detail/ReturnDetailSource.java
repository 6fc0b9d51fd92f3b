package com.telnotix.hamster.returns.detail;

import com.telnotix.hamster.callback.HttpResponseCallback;
import com.telnotix.hamster.model.RETURN_DETAIL;

/**
 * 退货单详情数据
 */

public interface ReturnDetailSource extends HttpResponseCallback {
    /**
     * 获取退货单数据
     */
    RETURN_DETAIL getDetail();

    /**
     * 获取退货单详情数据
     * @param returnId
     */
    void loadDetail(String returnId);

}
