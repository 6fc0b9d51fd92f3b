/*
 * Shows a bottom-anchored sheet of actions for one order and forwards each tapped action to the
 * hosting Context when that Context implements OrderActionListener. The constructor places the
 * window at the bottom-left, then fills two containers: a status-dependent set of buttons in the
 * fl_notnull layout, and four buttons common to every status. Each button carries a fixed view id.
 * onClick maps that id to one listener method and passes fields of the order detail; the matching
 * override forwards the call and dismisses the dialog. initView must have set the layout fields
 * before the constructor reaches addActionButtons.
 */
package com.telnotix.hamster.order.bottomdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telnotix.component.dialog.BaseDialog;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.util.ScreenUtil;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 功能：订单底部操作弹窗
 * 注意： 弹窗控制器或者操作时Activity需实现OrderActionListener接口
 */

public class OrderActionDialog extends BaseDialog implements View.OnClickListener, OrderActionListener{

    /**
     * Null when the Context is not an OrderActionListener; then every action method below does
     * nothing and the dialog stays open.
     */
    OrderActionListener listener;
    //布局文件中的元素
    ORDER_DETAIL orderDetail;
    /**
     * The constructor passes this as the container for status-specific buttons, while
     * specificActionsLayout only has its visibility switched.
     */
    LinearLayout notNullLayout;
    LinearLayout commonActionsLayout;
    LinearLayout specificActionsLayout;
    Button cancelButton;

    public OrderActionDialog(Context context,ORDER_DETAIL detail) {
        super(context, R.layout.dialog_order_bottom,R.style.ActionSheetDialogStyle);
        orderDetail = detail;
        if(context instanceof OrderActionListener){
            listener = (OrderActionListener)context;
        }
        // Pins the dialog to the bottom-left corner with zero offsets so it rises from the screen
        // bottom; initView separately gives the content a minimum width equal to the screen width.
        Window dialogWindow = this.dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // Runs once per dialog; addActionButtons only appends, so a second call would add another
        // copy of every button.
        addActionButtons(notNullLayout,commonActionsLayout,orderDetail.getOrder_status_code());
    }

    /**
     * With cancelable off, the back key and outside taps no longer close the dialog; the cancel
     * button or a forwarded action still dismisses it.
     */
    public void disableCancel(){
        this.dialog.setCancelable(false);
    }
    public void enableCancel(){
        this.dialog.setCancelable(true);
    }

    @Override
    public void initView(View view) {
        view.setMinimumWidth(ScreenUtil.getScreenWidth(context));
        notNullLayout = (LinearLayout)view.findViewById(R.id.fl_notnull);
        commonActionsLayout = (LinearLayout)view.findViewById(R.id.common_actions);
        specificActionsLayout = (LinearLayout)view.findViewById(R.id.specific_actions);
        cancelButton = (Button)view.findViewById(R.id.dialog_cancel);
        // Only the cancel button is wired here; action buttons get this listener when
        // addActionItem creates them.
        cancelButton.setOnClickListener(this);
    }

    /**
     * Chooses buttons by the order status code and appends them, then always appends the four
     * common actions. Example: "await_ship" with isGrap() true yields ship, cancel dispatch,
     * change address and close; with false, dispatch replaces cancel dispatch. "closed" and any
     * unknown code hide specificActionsLayout and add nothing to parent. A null status throws
     * NullPointerException from the string switch.
     */
    public void addActionButtons(ViewGroup parent,ViewGroup commonActionLayout, String status){
        switch (status) {
            case "await_pay":
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(parent,R.drawable.icon_dialog_topay,context.getString(R.string.sk_orderlist_more_sure_pay),R.id.dialog_order_pay,this);
                addActionItem(parent,R.drawable.icon_dialog_changefee,context.getString(R.string.sk_orderlist_more_change_price),R.id.dialog_change_fee,this);
                addActionItem(parent,R.drawable.icon_dialog_changeaddress,context.getString(R.string.sk_order_action_change_address),R.id.dialog_change_address,this);
                addActionItem(parent,R.drawable.icon_dialog_closeorder,context.getString(R.string.sk_orderlist_more_close),R.id.dialog_order_cancel,this);
                break;
            case "payed":
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(parent,R.drawable.icon_dialog_closeorder,context.getString(R.string.sk_orderlist_more_close),R.id.dialog_order_cancel,this);
                break;
            case "await_ship":
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(parent,R.drawable.icon_dialog_toship,context.getString(R.string.sk_orderlist_more_send),R.id.dialog_order_ship,this);
                if(orderDetail.isGrap()){
                    addActionItem(parent,R.drawable.icon_dialog_dispatch_cancel,context.getString(R.string.sk_orderlist_more_cancel_dispatch),R.id.dialog_order_dispatch_cancel,this);
                }else {
                    addActionItem(parent,R.drawable.icon_dialog_dispatch,context.getString(R.string.sk_orderlist_more_dispatch),R.id.dialog_order_dispatch,this);
                }
                addActionItem(parent,R.drawable.icon_dialog_changeaddress,context.getString(R.string.sk_order_action_change_address),R.id.dialog_change_address,this);
                addActionItem(parent,R.drawable.icon_dialog_closeorder,context.getString(R.string.sk_orderlist_more_close),R.id.dialog_order_cancel,this);
                break;
            case "shipped":
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(parent,R.drawable.icon_dialog_express,context.getString(R.string.sk_orderlist_more_express),R.id.dialog_express,this);
                break;
            case "finished":
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(parent,R.drawable.icon_dialog_express,context.getString(R.string.sk_orderlist_more_express),R.id.dialog_express,this);
                break;
            case "closed":
            default:
                specificActionsLayout.setVisibility(View.GONE);
                break;
        }

        // Added for every status, so even a closed order offers action list, contact buyer,
        // consignee info and refresh.
        addActionItem(commonActionLayout,R.drawable.icon_dialog_actionlist,context.getString(R.string.sk_orderlist_more_action_list),R.id.dialog_remark,this);
        addActionItem(commonActionLayout,R.drawable.icon_dialog_connectbuyer,context.getString(R.string.sk_order_action_connect_buyer),R.id.dialog_connect_buyer,this);
        addActionItem(commonActionLayout,R.drawable.icon_dialog_consigneedetail,context.getString(R.string.sk_order_action_buyer_info),R.id.dialog_consignee_detail,this);
        addActionItem(commonActionLayout,R.drawable.icon_dialog_refreshorder,context.getString(R.string.sk_order_action_refresh),R.id.dialog_refresh,this);
    }

    /**
     * The id set here is what onClick switches on; an id with no matching case there makes the
     * item's tap do nothing.
     */
    public void addActionItem(ViewGroup parent,int icon,String title,int id,View.OnClickListener l){
        OrderDialogItemLayout itemLayout = new OrderDialogItemLayout(context);
        itemLayout.setId(id);
        itemLayout.bindData(icon,title);
        itemLayout.setOnClickListener(l);
        parent.addView(itemLayout);
    }

    /**
     * Each action override from here on forwards to the host listener and then dismisses; onClick
     * calls these, and since they are public a host can also trigger them directly.
     */
    @Override
    public void pay(String orderId) {
        if(listener!=null){
            listener.pay(orderId);
            dismiss();
        }
    }

    @Override
    public void changeFee(String orderId,String fee) {
        if(listener!=null){
            listener.changeFee(orderId,fee);
            dismiss();
        }
    }

    @Override
    public void changeAddress(String orderId, ADDRESS address){
        if(listener!=null){
            listener.changeAddress(orderId,address);
            dismiss();
        }
    }

    @Override
    public void cancelOrder(String orderId) {
        if(listener!=null){
            listener.cancelOrder(orderId);
            dismiss();
        }
    }

    /**
     * onClick reuses the result callbacks inherited from DialogResultListener as action channels:
     * onSuccess carries the buyer's mobile, onSuccessWithData the user and order ids, onCancel the
     * refresh action and onFailure the action-list action.
     */
    @Override
    public void onSuccess(String result) {
        if(listener!=null){
            listener.onSuccess(result);
            dismiss();
        }
    }

    @Override
    public void onSuccessWithData(String result, String data) {
        if(listener!=null){
            listener.onSuccessWithData(result,data);
            dismiss();
        }
    }

    @Override
    public void onFailure(String result) {
        if(listener!=null){
            listener.onFailure(result);
            dismiss();
        }
    }

    @Override
    public void onCancel(String result) {
        if(listener!=null){
            listener.onCancel(result);
            dismiss();
        }
    }

    @Override
    public void ship(String orderId) {
        if(listener!=null){
            listener.ship(orderId);
            dismiss();
        }
    }

    @Override
    public void dispatch(String orderId) {
        if(listener!=null){
            listener.dispatch(orderId);
            dismiss();
        }
    }

    @Override
    public void cancelDispatch(String orderId) {
        if(listener!=null){
            listener.cancelDispatch(orderId);
            dismiss();
        }
    }

    @Override
    public void express(String orderId) {
        if(listener!=null){
            listener.express(orderId);
            dismiss();
        }
    }

    /**
     * Maps a tapped item's id to an action. Cancel only dismisses; change fee passes the total fee
     * turned into text by string concatenation; most others pass just the order id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_change_address:
                changeAddress(orderDetail.getOrder_id(),orderDetail.getConsignee_detail());
                break;
            case R.id.dialog_change_fee:
                changeFee(orderDetail.getOrder_id(),orderDetail.getTotal_fee()+"");
                break;
            case R.id.dialog_order_pay:
                pay(orderDetail.getOrder_id());
                break;
            case R.id.dialog_order_cancel:
                cancelOrder(orderDetail.getOrder_id());
                break;
            case R.id.dialog_order_dispatch:
                dispatch(orderDetail.getOrder_id());
                break;
            case R.id.dialog_order_dispatch_cancel:
                cancelDispatch(orderDetail.getOrder_id());
                break;
            case R.id.dialog_order_ship:
                ship(orderDetail.getOrder_id());
                break;
            case R.id.dialog_connect_buyer:
                // Needs getConsignee_detail() to be non-null, or this tap throws
                // NullPointerException.
                onSuccess(orderDetail.getConsignee_detail().getMobile());
                break;
            case R.id.dialog_consignee_detail:
                onSuccessWithData(orderDetail.getUser_id(),orderDetail.getOrder_id());
                break;
            case R.id.dialog_refresh:
                onCancel(orderDetail.getOrder_id());
                break;
            case R.id.dialog_remark:
                onFailure(orderDetail.getOrder_id());
                break;
            case R.id.dialog_express:
                express(orderDetail.getOrder_id());
                break;
        }
    }
}
