/*
 * Builds a drop-down popup as a vertical column of text buttons, one for each order action. Every
 * button is always created, but a button is hidden with GONE unless the order type allows it, so
 * hidden buttons take no room. The public fields let the caller attach clicks after construction,
 * and show places the menu under an anchor view.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnotix.consts.OrderType;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * The actions of one order in a list, under its more icon: those its status allows (as in the
 * detail's action sheet) and its log. The caller sets the buttons' clicks.
 */
public class OrderPopupMenu extends PopupWindow {

    public TextView sendGoodsButton;
    public TextView changePriceButton;
    public TextView surePayButton;
    public TextView actionListButton;
    public TextView closeOrderButton;
    public TextView expressInfoButton;
    public TextView dispatchButton;
    public TextView cancelDispatchButton;

    private final LinearLayout layout;

    public OrderPopupMenu(Context context, OrderType orderType) {
        // An isGrab of 0 means an order awaiting shipping gets the dispatch button rather than
        // cancel-dispatch.
        this(context, orderType, 0);
    }

    public OrderPopupMenu(Context context, OrderType orderType, int isGrab) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        boolean awaitPay = orderType == OrderType.AWAIT_PAY;
        boolean awaitShip = orderType == OrderType.AWAIT_SHIP;
        // SHIPPED and FINISHED orders both show the express info button.
        boolean shipped = orderType == OrderType.SHIPPED || orderType == OrderType.FINISHED;
        surePayButton = addButton(context, R.string.sk_orderlist_more_sure_pay, awaitPay);
        changePriceButton = addButton(context, R.string.sk_orderlist_more_change_price, awaitPay);
        sendGoodsButton = addButton(context, R.string.sk_orderlist_more_send, awaitShip);
        // Dispatch and cancel-dispatch exclude each other for an order awaiting shipping: isGrab 1
        // shows only cancel-dispatch, and any other value, such as 0 or 2, shows only dispatch.
        dispatchButton = addButton(context, R.string.sk_orderlist_more_dispatch, awaitShip && isGrab != 1);
        cancelDispatchButton = addButton(context, R.string.sk_orderlist_more_cancel_dispatch, awaitShip && isGrab == 1);
        expressInfoButton = addButton(context, R.string.sk_orderlist_more_express, shipped);
        // Closing is offered only while an order awaits payment, awaits shipping or is PAYED.
        closeOrderButton = addButton(context, R.string.sk_orderlist_more_close,
                awaitPay || awaitShip || orderType == OrderType.PAYED);
        actionListButton = addButton(context, R.string.sk_orderlist_more_action_list, true);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background before it reacts to outside touches, so this drawable is
        // what lets the outside-touch setting below close the menu.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Creates one styled TextView, sets it to GONE when it is not shown, appends it to layout and
     * returns it. Because hidden buttons still exist, the public fields are never null, and the
     * buttons appear in the order of the calls above.
     */
    private TextView addButton(Context context, int text, boolean shown) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(context.getResources().getColor(R.color.text_dark));
        button.setPadding(40, 24, 40, 24);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        layout.addView(button);
        return button;
    }

    /**
     * Drops the menu below the anchor, aligned with its bottom-left corner.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
