package com.telnotix.consts;

/**
 * Interface fields are implicitly public static final. String comparison is case-sensitive, so the
 * mixed upper- and lower-case values must be kept exactly.
 */
public interface StatusCodes {

    String waitCheck = "wait_check";//等待审核状态
    String checked = "checked";//审核通过


    String waitCustomerShip = "WAIT_CUSTOMER_SHIP";//等待买家发货
    String customerShipped = "CUSTOMER_SHIPPED";//买家已发货

    String waitSellerAccept = "wait_seller_accept";//等待卖家收货
    String received = "received";//已收到货物


    String waitShip = "wait_ship";//等待卖家发货
    String shipped = "shipped";//卖家已发货


    String waitCustomerAccept = "WAIT_CUSTOMER_ACCEPT";//等待买家收货
    String customerAccept = "SUSTOMER_ACCEPT";//买家已收货


    String waitConfirm = "wait_confirm";//等待卖家确认
    String confirmed = "confirmed";//卖家已确认


    String waitPayBack = "wait_pay_back";//等待退款
    String refunding = "REFUNDING";//退款中
    String refunded = "refunded";//已退款


    String finished = "finished";//服务完成
    String processing = "processing";//服务中



}
