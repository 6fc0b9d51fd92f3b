/*
 * Bottom sheet of actions for one return or service order. The constructor reads the return status
 * and keeps the context as the ReturnActionDialogListener when the context implements that
 * interface. It pins the window to the bottom left and fills the layouts: status-dependent actions
 * go into notNullLayout and four fixed actions into commonActionsLayout. onClick routes each click
 * by view id to a forwarding method, which passes the call to the listener and dismisses the
 * dialog. With no listener nothing is forwarded and the dialog stays open.
 */
package com.telnotix.hamster.returns.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telnotix.component.dialog.BaseDialog;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.order.bottomdialog.OrderDialogItemLayout;
import com.telnotix.util.ScreenUtil;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class ReturnActionDialog extends BaseDialog implements View.OnClickListener,ReturnActionDialogListener {


    /**
     * addActionButtons reads these layouts in the constructor right after the super call, so
     * initView must already have filled them by then.
     */
    LinearLayout notNullLayout;
    Button cancelButton;
    LinearLayout commonActionsLayout;
    private LinearLayout specificActionsLayout;

    /**
     * Holds the context cast to the callback interface, or stays null when the context does not
     * implement it; every forwarding method checks it.
     */
    ReturnActionDialogListener listener;
    private OrderType orderType;
    RETURN_DETAIL returnDetail;

    /**
     * Raw status string of the return; it chooses the specific actions and is also tested in the
     * pay-back branch of onClick.
     */
    private String returnStatus;

    public ReturnActionDialog(Context context, RETURN_DETAIL returnDetail, OrderType orderType) {
        super(context, R.layout.dialog_order_bottom, R.style.ActionSheetDialogStyle);
        this.returnDetail = returnDetail;
        this.orderType = orderType;
        // returnDetail is dereferenced at once, so it must not be null.
        this.returnStatus = returnDetail.getReturn_status();
        initListener(context);

        Window window = dialog.getWindow();
        // BOTTOM with LEFT and offsets of 0 place the sheet flush against the bottom-left corner
        // of the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);
        addActionButtons(notNullLayout, commonActionsLayout, returnStatus);
    }

    private void initListener(Context context){
        if (context instanceof ReturnActionDialogListener) {
            this.listener = (ReturnActionDialogListener) context;
        }
    }

    public void disableCancel() {
        dialog.setCancelable(false);
    }

    public void enableCancel() {
        dialog.setCancelable(true);
    }

    @Override
    public void initView(View view) {
        // Setting the minimum width to the screen width makes the sheet span the whole screen.
        view.setMinimumWidth(ScreenUtil.getScreenWidth(context));

        notNullLayout = (LinearLayout) view.findViewById(R.id.fl_notnull);
        commonActionsLayout = view.findViewById(R.id.common_actions);
        specificActionsLayout = view.findViewById(R.id.specific_actions);
        cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Maps statusCode to a stage number for the order type, then adds that stage's buttons to
     * realLayout and shows or hides specificActionsLayout. The four common buttons are then
     * appended to commonActionsLayout for every type and status. A status string that is not
     * listed leaves status at -1. That adds no specific buttons and leaves the visibility of
     * specificActionsLayout as it was.
     */
    public void addActionButtons(ViewGroup realLayout, ViewGroup commonActionsLayout, String statusCode) {

        int status = -1;
        // With no order type only the common actions below are offered.
        if (orderType != null) switch (orderType) {
        case RETURN:
            // Matching is exact and case sensitive, and each order type has its own numbering:
            // here "received" is 5, while under SERVICE "received" is also 5 but "wait_ship" is 6.
            switch (statusCode){
                case "wait_check":
                    status = 0;
                    break;
                case "checked":
                    status = 1;
                    break;
                case "WAIT_CUSTOMER_SHIP":
                    status = 2;
                    break;
                case "CUSTOMER_SHIPPED":
                    status = 3;
                    break;
                case "wait_seller_accept":
                    status = 4;
                    break;
                case "received":
                    status = 5;
                    break;
                case "wait_pay_back":
                    status = 6;
                    break;
                case "REFUNDING":
                    status = 7;
                    break;
                case "refunded":
                    status = 8;
                    break;
                case "finished":
                    status = 9;
                    break;
            }
            // Return stages: 0 offers agree plus pay back, 1 to 4 offer receive plus pay back, 5
            // and 6 offer pay back only, and 7 to 9 hide the specific section. For example,
            // "checked" maps to 1 and shows receive and pay back.
            switch (status) {
            case 0:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(realLayout, R.drawable.icon_dialog_agree_apply, context.getString(R.string.sk_returnlist_agree), R.id.dialog_agree_apply, this);
                addActionItem(realLayout, R.drawable.icon_dialog_return_pay_back, context.getString(R.string.sk_returnlist_pay_back), R.id.dialog_return_pay_back, this);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(realLayout, R.drawable.icon_dialog_return_accept, context.getString(R.string.sk_returnlist_receive), R.id.dialog_return_accept, this);
                addActionItem(realLayout, R.drawable.icon_dialog_return_pay_back, context.getString(R.string.sk_returnlist_pay_back), R.id.dialog_return_pay_back, this);
                break;
            case 5:
            case 6:
                specificActionsLayout.setVisibility(View.VISIBLE);
                // 退款
                addActionItem(realLayout, R.drawable.icon_dialog_return_pay_back, context.getString(R.string.sk_returnlist_pay_back), R.id.dialog_return_pay_back, this);
                break;
            case 7:
            case 8:
            case 9:
                specificActionsLayout.setVisibility(View.GONE);
                break;
            case -1:
                break;
            }
            break;
        case SERVICE:
            switch (statusCode){
                case "wait_check":
                    status = 0;
                    break;
                case "checked":
                    status = 1;
                    break;
                case "WAIT_CUSTOMER_SHIP":
                    status = 2;
                    break;
                case "CUSTOMER_SHIPPED":
                    status = 3;
                    break;
                case "wait_seller_accept":
                    status = 4;
                    break;
                case "received":
                    status = 5;
                    break;
                case "wait_ship":
                    status = 6;
                    break;
                case "shipped":
                    status = 7;
                    break;
                case "WAIT_CUSTOMER_ACCEPT":
                    status = 8;
                    break;
                case "SUSTOMER_ACCEPT":
                    status = 9;
                    break;
                case "wait_confirm":
                    status = 10;
                    break;
                case "confirmed":
                    status = 11;
                    break;
                case "finished":
                    status = 12;
                    break;
            }
            // Service stages: 0 offers agree, 1 to 4 offer receive, 5 and 6 offer ship back, 7 to
            // 10 offer finish service, and 11 and 12 hide the specific section. For example,
            // "shipped" maps to 7 and shows only the finish-service button.
            switch (status) {
            case 0:
                specificActionsLayout.setVisibility(View.VISIBLE);
                // 同意申请
                addActionItem(realLayout, R.drawable.icon_dialog_agree_apply, context.getString(R.string.sk_returnlist_agree), R.id.dialog_agree_apply, this);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                specificActionsLayout.setVisibility(View.VISIBLE);
                // 收货
                addActionItem(realLayout, R.drawable.icon_dialog_return_accept, context.getString(R.string.sk_returnlist_receive), R.id.dialog_return_accept, this);
                break;
            case 5:
            case 6:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(realLayout, R.drawable.icon_dialog_return_to_ship, context.getString(R.string.sk_returnlist_ship_back), R.id.dialog_return_to_ship, this);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(realLayout, R.drawable.icon_dialog_return_service, context.getString(R.string.sk_returnlist_finish_service), R.id.dialog_return_service, this);
                break;
            case 11:
            case 12:
                specificActionsLayout.setVisibility(View.GONE);
                break;
            case -1:
                break;
            }
            break;
        }

        // These ids route in onClick to the generic callbacks. The action list entry goes to
        // onFailure, call buyer to onSuccess, buyer info to onSuccessWithData and refresh to
        // onCancel.
        addActionItem(commonActionsLayout, R.drawable.icon_dialog_actionlist, context.getString(R.string.sk_orderlist_more_action_list), R.id.dialog_remark, this);

        addActionItem(commonActionsLayout, R.drawable.icon_dialog_connectbuyer, context.getString(R.string.sk_order_action_connect_buyer), R.id.dialog_connect_buyer, this);

        addActionItem(commonActionsLayout, R.drawable.icon_dialog_consigneedetail, context.getString(R.string.sk_order_action_buyer_info), R.id.dialog_consignee_detail, this);

        addActionItem(commonActionsLayout, R.drawable.icon_dialog_refreshorder, context.getString(R.string.sk_order_action_refresh), R.id.dialog_refresh, this);
    }

    /**
     * Creates one clickable row with the given id, icon and title and appends it to actionsLayout.
     * The id is what onClick switches on, so it must match one of the cases there for a click to
     * do anything.
     */
    public void addActionItem(ViewGroup actionsLayout, int drawableResLeft, String title, int id,
                                 View.OnClickListener l) {
        OrderDialogItemLayout item = new OrderDialogItemLayout(context);
        item.setId(id);
        item.bindData(drawableResLeft, title);
        item.setOnClickListener(l);
        actionsLayout.addView(item);
    }

    @Override
    public void onSuccess(String result) {
        // Forwards and dismisses only when a listener exists; each of the four generic callbacks
        // below follows the same rule.
        if (listener != null) {
            listener.onSuccess(result);
            this.dismiss();
        }
    }

    @Override
    public void onSuccessWithData(String userId, String result) {
        if (listener != null) {
            listener.onSuccessWithData(userId, result);
            this.dismiss();
        }
    }

    @Override
    public void onFailure(String result) {
        if (listener != null) {
            listener.onFailure(result);
            this.dismiss();
        }
    }

    @Override
    public void onCancel(String result) {
        if (listener != null) {
            listener.onCancel(result);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        // Status actions pass the return id to the matching listener method. The common actions
        // reuse the generic DialogResultListener callbacks, so the listener tells them apart by
        // which callback fires and what it carries.
        switch (v.getId()) {
        case R.id.dialog_return_to_ship:
            shipReturn(returnDetail.getReturn_id());
            break;
        case R.id.dialog_return_service:
            confirmReturn(returnDetail.getReturn_id());
            break;
        case R.id.dialog_agree_apply:
            agreeApply(returnDetail.getReturn_id());
            break;
        case R.id.dialog_return_accept:
            acceptReturn(returnDetail.getReturn_id());
            break;
        case R.id.dialog_return_pay_back:
            if (returnStatus.equals("")
            || returnStatus.equals("") || returnStatus.equals("")) {
                payBack(returnDetail.getReturn_id(), false);
            } else {
                payBack(returnDetail.getReturn_id(), true);
            }
            break;


        case R.id.dialog_connect_buyer:
            // The buyer's mobile number is delivered through onSuccess, so returnDetail must carry
            // consignee details here.
            onSuccess(returnDetail.getConsigneeDetail().getMobile());
            break;
        case R.id.dialog_consignee_detail:
            // Passes the user id and the id of the linked order through onSuccessWithData.
            onSuccessWithData(returnDetail.getUser_id(), returnDetail.getOrder().getOrderId());
            break;
        case R.id.dialog_refresh:
            // Refresh is reported through onCancel with the return id, and the action list request
            // through onFailure with the same id.
            onCancel(returnDetail.getReturn_id());
            break;
        case R.id.dialog_remark:
            onFailure(returnDetail.getReturn_id());
            break;
        case R.id.dialog_cancel:
            // Cancel only dismisses; nothing is sent to the listener.
            dismiss();
            break;
        }
    }

    /**
     * Each of these five methods forwards one action to the listener and then dismisses. If the
     * context did not implement the listener, the click does nothing and the dialog remains open.
     */
    @Override
    public void confirmReturn(String returnId) {
        if (listener != null) {
            listener.confirmReturn(returnId);
            dismiss();
        }
    }

    @Override
    public void agreeApply(String returnId) {
        if (listener != null) {
            listener.agreeApply(returnId);
            dismiss();
        }
    }

    @Override
    public void acceptReturn(String returnId) {
        if (listener != null) {
            listener.acceptReturn(returnId);
            dismiss();
        }
    }

    @Override
    public void shipReturn(String returnId) {
        if (listener != null) {
            listener.shipReturn(returnId);
            dismiss();
        }
    }

    @Override
    public void payBack(String returnId, boolean isReturn) {
        if (listener != null) {
            listener.payBack(returnId, isReturn);
            dismiss();
        }
    }
}
