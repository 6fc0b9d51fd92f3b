/*
 * Shows a phone number in a themed dialog with two buttons: one closes it, the other places a call
 * to the number and then closes it.
 */
package com.telnotix.component.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.dialog.listener.CallAction;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class PhoneDialog extends BaseDialog implements CallAction {
	private TextView messageView;
	private String phone;

	public PhoneDialog(Context context, String phone) {
		super(context, R.layout.dialog_telphone, R.style.dialog);
		this.phone = phone;
		// messageView is already set at this point because the base constructor called initView
		// before this body runs.
		messageView.setText(phone);
	}

	@Override
	public void initView(View contentView) {
		messageView = (TextView) contentView.findViewById(R.id.dialog_message);

		contentView.findViewById(R.id.unneadpay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		contentView.findViewById(R.id.neadpay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// phone is read when the button is clicked, after the constructor has stored it,
				// so the listener sees the real number.
				call(phone);
				dismiss();
			}
		});

	}

	@Override
	public void call(String phone) {
		// A null or empty argument does nothing; otherwise a tel: URI is built from the stored
		// phone field and started as a call activity from the dialog's context.
		if (!TextUtils.isEmpty(phone)) {
			Intent dialintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.phone));
			context.startActivity(dialintent);
		}
	}

}
