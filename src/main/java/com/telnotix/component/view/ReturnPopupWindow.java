/*
 * Builds a drop-down popup of return or service actions as a vertical column of text buttons.
 * Every button is always created, but each is hidden with GONE unless the status string and the
 * order type allow it. Statuses are matched with equals and list contains, so a status that
 * matches none of the listed codes shows only the action-log button. The caller attaches clicks
 * through the public fields.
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
import com.telnotix.consts.StatusCodes;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.Arrays;

/**
 * The actions of one return or service in a list, under its more icon: those its status allows
 * (as in the return's action sheet) and its log. The caller sets the buttons' clicks.
 */
public class ReturnPopupWindow extends PopupWindow {

    public TextView agreeButton;
    public TextView receiveButton;
    public TextView payBackButton;
    public TextView confirmCompleteButton;
    public TextView confirmCompleteAltButton;
    public TextView actionListButton;

    private final LinearLayout layout;

    public ReturnPopupWindow(Context context, OrderType orderType, String status) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // SERVICE chooses between the refund actions and the service ship-back and finish actions.
        boolean service = orderType == OrderType.SERVICE;
        // These four statuses offer the receive button and, for anything other than a service, the
        // pay-back button as well.
        boolean toReceive = Arrays.asList(StatusCodes.checked, StatusCodes.waitCustomerShip,
                StatusCodes.customerShipped, StatusCodes.waitSellerAccept).contains(status);
        agreeButton = addButton(context, R.string.sk_returnlist_agree, StatusCodes.waitCheck.equals(status));
        receiveButton = addButton(context, R.string.sk_returnlist_receive, toReceive);
        // Pay-back is never offered for a service. For other types it covers the four receive
        // statuses plus waitCheck, received and waitPayBack, so waitCheck shows both agree and
        // pay-back.
        payBackButton = addButton(context, R.string.sk_returnlist_pay_back, !service && (toReceive
                || Arrays.asList(StatusCodes.waitCheck, StatusCodes.received, StatusCodes.waitPayBack).contains(status)));
        // For a service, received or waitShip shows the ship-back button, while the four statuses
        // in the next list show the finish-service button.
        confirmCompleteButton = addButton(context, R.string.sk_returnlist_ship_back, service
                && Arrays.asList(StatusCodes.received, StatusCodes.waitShip).contains(status));
        confirmCompleteAltButton = addButton(context, R.string.sk_returnlist_finish_service, service
                && Arrays.asList(StatusCodes.shipped, StatusCodes.waitCustomerAccept, StatusCodes.customerAccept,
                StatusCodes.waitConfirm).contains(status));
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
     * returns it, so every public field holds a view even when that view is hidden.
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

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
