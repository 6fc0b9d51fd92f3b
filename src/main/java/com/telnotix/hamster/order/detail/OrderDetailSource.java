/*
 * Callers register an ApiCallback, call fetchDetail, and read getOrderDetail once the reply
 * arrives; refresh repeats the last load.
 */
package com.telnotix.hamster.order.detail;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.hamster.model.ORDER_DETAIL;

/**
 * Loads an order's detail and keeps it; the replies go to the listeners.
 */
public interface OrderDetailSource {

    void fetchDetail(String orderId);

    ORDER_DETAIL getOrderDetail();

    /** Loads the detail kept again. */
    void refresh();

    void addListener(ApiCallback listener);
}
