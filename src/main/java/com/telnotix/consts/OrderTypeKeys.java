/*
 * Plain string constants that repeat the status codes of GoodsType, for code that compares raw
 * status strings instead of going through the enums.
 */
package com.telnotix.consts;

public class OrderTypeKeys {

    public final static String awaitPay="await_pay";
    public final static String payed="payed";
    public final static String awaitShip="await_ship";
    public final static String shipped="shipped";
    /**
     * Named returnType because return is a reserved Java keyword and cannot be a field name.
     */
    public final static String returnType="return";
    public final static String service="service";
    public final static String finished="finished";
    public final static String closed="closed";
    public final static String canceled="canceled";

}
