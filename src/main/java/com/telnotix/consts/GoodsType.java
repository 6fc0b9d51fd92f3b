/*
 * An enum of goods order states, each tying the status code string to two Android string resource
 * ids and a status icon. The getGoodsTypeByType method turns a code string back into a constant,
 * falling back to AWAIT_PAY.
 */
package com.telnotix.consts;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public enum GoodsType {
    AWAIT_PAY("await_pay",R.string.wait_pay,R.string.wait_pay, R.drawable.icon_order_status_awaitpay),
    PAYED("payed",R.string.payed,R.string.payed, R.drawable.icon_order_status_paied),
    AWAIT_SHIP("await_ship",R.string.wait_send,R.string.wait_send, R.drawable.icon_order_status_awaitship),
    SHIPPED("shipped",R.string.is_send,R.string.is_send, R.drawable.icon_order_status_shiped),
    RETURN("return",R.string.refund,R.string.refund, R.drawable.icon_order_status_return),
    SERVICE("service",R.string.order_service,R.string.order_service, R.drawable.icon_order_status_service),
    FINISHED("finished",R.string.is_finish,R.string.is_finish, R.drawable.icon_order_status_finished),
    CLOSED("closed",R.string.is_close,R.string.is_close, R.drawable.icon_order_status_closed),
    /**
     * CANCELED reuses CLOSED's label and icon, so on screen the two states look the same and can
     * only be told apart by getType().
     */
    CANCELED("canceled",R.string.is_close,R.string.is_close, R.drawable.icon_order_status_closed);

    private String type;
    private int typeStr;
    private int statusStr;
    private int typeIcon;

    /**
     * In every constant typeStr and statusStr get the same resource id, so the two getters
     * currently return equal values.
     */
    GoodsType(String type, int typeStr, int statusStr, int typeIcon) {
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
     * Scans every constant with no early exit, but the codes are distinct, so at most one matches.
     * A null or unknown code returns AWAIT_PAY; for example "shipped" gives SHIPPED, while
     * "refund" gives AWAIT_PAY.
     */
    public static GoodsType getGoodsTypeByType(String type){
        GoodsType goodsType=AWAIT_PAY;
        for(GoodsType value : values()){
            if(value.getType().equals(type)){
                goodsType=value;
            }
        }
        return goodsType;
    }
}
