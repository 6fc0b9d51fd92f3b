/*
 * Adds the price-change request to the order detail source used by the change-price presenter.
 */
package com.telnotix.hamster.order.changeprice;

import com.telnotix.hamster.order.detail.OrderDetailSource;

public interface ChangePriceModel extends OrderDetailSource{

    void requestChangePrice(String order_id,String goods_amount,String shipping_fee);

}
