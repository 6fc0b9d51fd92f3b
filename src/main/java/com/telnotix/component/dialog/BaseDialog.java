/*
 * Wraps an Android Dialog whose content is inflated from a layout, letting subclasses wire up
 * views before the dialog exists, and exposes show and dismiss through DialogControl.
 */
package com.telnotix.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telnotix.component.dialog.listener.DialogControl;

/**
 * 对话框的抽象类
 * 
 */
public abstract class BaseDialog implements DialogControl {
	public Context context;
	protected Dialog dialog;
	protected View contentView;

	/**
	 * The layout is inflated with no parent, and the dialog is built with the given theme around
	 * that inflated view.
	 */
	public BaseDialog(Context context, int layout, int theme) {
		this.context = context;
		this.contentView = LayoutInflater.from(this.context).inflate(layout,
				null);
		
		// initView runs inside this constructor, before any subclass constructor body, so subclass
		// fields assigned after super(...) are still unset while it runs.
		initView(contentView);
		
		dialog = new Dialog(context, theme);
		dialog.setContentView(contentView);
	}

	public abstract void initView(View contentView);

	@Override
	public void show() {
		dialog.show();
	}

	@Override
	public void dismiss() {
		// Dismissing a dialog that is not showing is a no-op here, so callers may call dismiss
		// more than once.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
