/*
 * Callback set for dialog outcomes: success, success with an id and data, failure, and cancel.
 */
package com.telnotix.component.dialog.listener;

public interface DialogResultListener {

    public void onSuccess(String code);
    
    public void onSuccessWithData(String id, String data);
    
    public void onFailure(String code);
    
    public void onCancel(String code);
}
