/*
 * An enum of order list states, like GoodsType but with ALL first and AWAIT_CONFIRM added. Each
 * constant ties a status code string to two Android string resource ids and an icon. The
 * getOrderTypeByType method maps a code back to its constant.
 */
package com.telnotix.consts;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public enum OrderType {
    ALL("",R.string.all_orders,R.string.all_orders, R.drawable.default_image),
    AWAIT_CONFIRM("await_confirm",R.string.wait_confirm,R.string.wait_confirm, R.drawable.icon_order_status_awaitpay),
    AWAIT_PAY("await_pay",R.string.wait_pay,R.string.wait_pay, R.drawable.icon_order_status_awaitpay),
    PAYED("payed",R.string.payed,R.string.payed, R.drawable.icon_order_status_paied),
    AWAIT_SHIP("await_ship",R.string.wait_send,R.string.wait_send, R.drawable.icon_order_status_awaitship),
    SHIPPED("shipped",R.string.is_send,R.string.is_send, R.drawable.icon_order_status_shiped),
    RETURN("return",R.string.refund,R.string.refund, R.drawable.icon_order_status_return),
    SERVICE("service",R.string.order_service,R.string.order_service, R.drawable.icon_order_status_service),
    FINISHED("finished",R.string.is_finish,R.string.is_finish, R.drawable.icon_order_status_finished),
    CLOSED("closed",R.string.is_close,R.string.is_close, R.drawable.icon_order_status_closed),
    /**
     * CANCELED shares CLOSED's label and icon, so only getType() tells them apart.
     */
    CANCELED("canceled",R.string.is_close,R.string.is_close, R.drawable.icon_order_status_closed);

    private String type;
    private int typeStr;
    private int statusStr;
    private int typeIcon;

    /**
     * typeStr and statusStr receive the same resource id in every constant above.
     */
    OrderType(String type, int typeStr, int statusStr, int typeIcon) {
        this.type=type;
        this.typeStr=typeStr;
        this.statusStr=statusStr;
        this.typeIcon=typeIcon;
    }

    public String getType() {
        return type;
    }

    public int getTypeStr() {
        return typeStr;
    }

    public int getStatusStr() {
        return statusStr;
    }

    public int getTypeIcon() {
        return typeIcon;
    }

    /**
     * Checks every constant in declaration order and keeps the one whose code equals the argument.
     * A null or unmatched code leaves the default AWAIT_PAY rather than ALL; for example
     * "await_confirm" gives AWAIT_CONFIRM, and "xyz" gives AWAIT_PAY.
     */
    public static OrderType getOrderTypeByType(String type){
        OrderType orderType=AWAIT_PAY;
        for(OrderType value : values()){
            if(value.getType().equals(type)){
                orderType=value;
            }
        }
        return orderType;
    }
}
