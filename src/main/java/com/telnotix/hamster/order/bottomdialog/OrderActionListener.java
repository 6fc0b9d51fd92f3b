/*
 * Declares the order actions that OrderActionDialog forwards to its host, on top of
 * DialogResultListener's result callbacks; each takes the order id, plus the address or fee where
 * one is needed.
 */
package com.telnotix.hamster.order.bottomdialog;

import com.telnotix.component.dialog.listener.DialogResultListener;
import com.telnotix.hamster.model.ADDRESS;

/**
 * 功能：订单底部操作弹窗处理接口
 */

public interface OrderActionListener extends DialogResultListener{

    void changeAddress(String orderId,ADDRESS address);

    void pay(String orderId);

    void changeFee(String orderId,String fee);

    void cancelOrder(String orderId);

    void ship(String orderId);

    void dispatch(String orderId);

    void cancelDispatch(String orderId);

    void express(String orderId);

}
