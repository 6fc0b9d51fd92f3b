/*
 * Single-method contract taking an order id and a reason.
 */
package com.telnotix.hamster.order.close;

/**
 * Closes an order with the reason given.
 */
public interface CloseOrderCallback {

    void cancelOrder(String order_id, String reason);
}
