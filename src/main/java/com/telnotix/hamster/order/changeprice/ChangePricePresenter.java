/*
 * Contract the change-price screen calls: load and render one order's detail, submit new goods and
 * shipping amounts, and report the result.
 */
package com.telnotix.hamster.order.changeprice;

import com.telnotix.hamster.mvp.BasePresenter;
import com.telnotix.hamster.model.ORDER_DETAIL;

public interface ChangePricePresenter extends BasePresenter{

    void renderDetail(ORDER_DETAIL detail);

    void loadDetail(String orderId);

    void submitChange(String order_id,String newGoodsPrice,String newShippingPrice);

    void onChangeResult(boolean success);

    ORDER_DETAIL getDetail();

    void refreshDetail();
}
