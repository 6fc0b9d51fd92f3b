/*
 * Callbacks a host implements to carry out the return actions chosen in ReturnActionDialog, beyond
 * the generic dialog result callbacks.
 */
package com.telnotix.hamster.returns.dialog;

import com.telnotix.component.dialog.listener.DialogResultListener;

public interface ReturnActionDialogListener extends DialogResultListener {

    /**
     * 同意申请
     */
    void agreeApply(String returnId);

    /**
     * 收货
     */
    void acceptReturn(String returnId);

    /**
     * 发货
     */
    void shipReturn(String returnId);

    /**
     * 退款
     */
    void payBack(String returnId, boolean isReturn);

    void confirmReturn(String returnId);

}
