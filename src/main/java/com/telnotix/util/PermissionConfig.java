/*
 * Turns a permission string into a fixed list of twelve PERMISSION entries, each pairing a
 * privilege key with a group type, icon, label and action code, and marks each one enabled or not.
 * filterPermissions then keeps the enabled entries of one group for display. Action codes group by
 * thousands, 1xxx goods, 2xxx orders and 3xxx events, matching the type each entry carries.
 */
package com.telnotix.util;

import android.text.TextUtils;

import com.telnotix.hamster.model.PERMISSION;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class PermissionConfig {
    public static final String PRIV_GOODS_MANAGE = "goods_manage";
    public static final String PRIV_REMOVE_BACK = "remove_back";
    public static final String PRIV_ORDER_VIEW = "order_view";
    public static final String PRIV_DELIVERY_VIEW = "delivery_view";
    public static final String PRIV_BACK_VIEW = "back_view";
    public static final String PRIV_FAVOURABLE_MANAGE = "favourable_manage";
    public static final String PRIV_PROMOTION_MANAGE = "promotion_manage";
    public static final String PRIV_FEEDBACK = "feedback_priv";
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_ORDERS = "orders";
    public static final String TYPE_EVENTS = "events";

    /**
     * Goods codes pair with TYPE_GOODS entries in getPermissions.
     */
    public static final int ACTION_GOODS_ADD = 1001;//添加商品
    public static final int ACTION_GOODS_LIST = 1002;//商品列表
    public static final int ACTION_GOODS_OFF_SALE = 1003;//下架商品
    public static final int ACTION_GOODS_RECYCLE = 1004;//商品回收站
    public static final int ACTION_GOODS_CATEGORY = 1005;//商品分类

    /**
     * Order codes pair with TYPE_ORDERS entries.
     */
    public static final int ACTION_ORDER_WAIT = 2001;//待处理订单
    public static final int ACTION_ORDER_SEND = 2002;//待发货订单
    public static final int ACTION_ORDER_RETURN = 2003;//待退货订单
    public static final int ACTION_ORDER_HISTORY = 2004;//历史订单
    public static final int ACTION_ORDER_TODAY = 2005;//今日订单

    /**
     * Event codes pair with TYPE_EVENTS entries.
     */
    public static final int ACTION_EVENT_DISCOUNT = 3001;//限时折扣
    public static final int ACTION_EVENT_PROMOTION = 3002;//优惠活动

    public static ArrayList<PERMISSION> getPermissions(String actionList) {
        ArrayList<PERMISSION> permissions = new ArrayList<>();
        // The five arrays are parallel, with index i of each describing one entry, so they must
        // keep the same length and order. One key can gate several entries: goods_manage covers
        // indices 0 to 2 and order_view covers 5, 8 and 9. The empty key at index 4, goods
        // category, leaves that entry enabled whatever the string holds.
        String keys[] = {PRIV_GOODS_MANAGE, PRIV_GOODS_MANAGE, PRIV_GOODS_MANAGE, PRIV_REMOVE_BACK, "", PRIV_ORDER_VIEW, PRIV_DELIVERY_VIEW, PRIV_BACK_VIEW, PRIV_ORDER_VIEW, PRIV_ORDER_VIEW, PRIV_FAVOURABLE_MANAGE, PRIV_PROMOTION_MANAGE};
        String types[] = {TYPE_GOODS, TYPE_GOODS, TYPE_GOODS, TYPE_GOODS, TYPE_GOODS, TYPE_ORDERS, TYPE_ORDERS, TYPE_ORDERS, TYPE_ORDERS, TYPE_ORDERS, TYPE_EVENTS, TYPE_EVENTS};
        int iconIds[] = {R.drawable.sk_icon_home_down_add_goods, R.drawable.sk_icon_home_down_goods_list, R.drawable.sk_icon_home_down_off_sale, R.drawable.sk_icon_home_down_recycle, R.drawable.sk_icon_home_down_goods_category,
                R.drawable.sk_icon_home_down_wait_order, R.drawable.sk_icon_home_down_send_order,
                R.drawable.sk_icon_home_down_return_order, R.drawable.sk_icon_home_down_history_order, R.drawable.sk_icon_home_down_today_order,
                R.drawable.sk_icon_home_down_discount,R.drawable.sk_icon_home_down_promotion};
        int textIds[] = {R.string.my_add_goods, R.string.my_goods_list, R.string.my_off_sale, R.string.my_recycle, R.string.my_goods_category,
                R.string.my_wait_orders, R.string.my_send_orders, R.string.my_return_orders, R.string.my_history_orders, R.string.my_today_orders, R.string.magic_discount,R.string.magic_promotion};
        int actionIds[] = {ACTION_GOODS_ADD, ACTION_GOODS_LIST, ACTION_GOODS_OFF_SALE, ACTION_GOODS_RECYCLE, ACTION_GOODS_CATEGORY,
                ACTION_ORDER_WAIT, ACTION_ORDER_SEND, ACTION_ORDER_RETURN, ACTION_ORDER_HISTORY, ACTION_ORDER_TODAY, ACTION_EVENT_DISCOUNT, ACTION_EVENT_PROMOTION};
        // Entries are added in array order, so the returned list always has twelve items in this
        // fixed order.
        for (int i = 0; i < keys.length; i++) {
            PERMISSION permission = new PERMISSION();
            permission.setKey(keys[i]);
            permission.setTYPE(types[i]);
            permission.setIcon(iconIds[i]);
            permission.setText(textIds[i]);
            permission.setAction(actionIds[i]);
            // Matching is by substring, not by token: "order_view,goods_manage" enables indices 0
            // to 2, 4, 5, 8 and 9, leaving remove_back, delivery_view, back_view and both event
            // entries off. The exact string "all" enables every entry, and actionList must not be
            // null.
            if (actionList.contains(keys[i]) || "all".equals(actionList) || TextUtils.isEmpty(keys[i])) {
                permission.setToggle(true);
            } else {
                permission.setToggle(false);
            }
            permissions.add(permission);
        }
        return permissions;
    }

    public static boolean hasFeedbackPermission(String actionList) {
        // The same substring test as getPermissions, for a key that has no menu entry.
        return actionList.contains(PRIV_FEEDBACK);
    }

    public static ArrayList<PERMISSION> filterPermissions(String type, ArrayList<PERMISSION> permissions) {
        ArrayList<PERMISSION> permissions_filter = new ArrayList<>();
        // A null or empty input gives a new empty list, never null.
        if (permissions == null || permissions.size() == 0)
            return permissions_filter;
        for (int i = 0; i < permissions.size(); i++) {
            // Keeps only the enabled entries whose type equals the one requested, in input order.
            if (permissions.get(i).getTYPE().equals(type) && permissions.get(i).isToggle())
                permissions_filter.add(permissions.get(i));
        }
        return permissions_filter;
    }
}
