/*
 * Minimal show and dismiss contract implemented by the dialog classes.
 */
package com.telnotix.component.dialog.listener;

public interface DialogControl {
	public void show();

	public void dismiss();
}
