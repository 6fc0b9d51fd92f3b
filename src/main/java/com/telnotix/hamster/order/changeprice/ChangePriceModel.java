package com.telnotix.hamster.order.changeprice;

import com.telnotix.hamster.order.detail.OrderDetailView;

public interface ChangePriceModel extends OrderDetailView{

    void requestChangePrice(String order_id,String goods_amount,String shipping_fee);

}
