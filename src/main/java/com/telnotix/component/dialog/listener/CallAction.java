/*
 * Callback for placing a phone call to a given number.
 */
package com.telnotix.component.dialog.listener;

public interface CallAction {
	public void call(String phone);
}
