package com.telnotix.hamster.order.bottomdialog;

import com.telnotix.component.dialog.listener.DialogResultListener;
import com.telnotix.hamster.model.ADDRESS;

/**
 * 功能：订单底部操作弹窗处理接口
 */

public interface OrderActionListener extends DialogResultListener{

    void changeAddress(String result,ADDRESS address);

    void pay(String result);

    void changeFee(String result,String fee);

    void cancelOrder(String result);

    void ship(String result);

    void dispatch(String result);

    void cancelDispatch(String result);

    void express(String result);

}
