/*
 * Single-method contract taking an order id and a payment note.
 */
package com.telnotix.hamster.order.surepay;

/**
 * Confirms an order's payment with a note.
 */
public interface SurePayCallback {

    void payOrder(String order_id, String note);
}
