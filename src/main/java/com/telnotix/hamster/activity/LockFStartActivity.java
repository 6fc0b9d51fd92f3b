/*
 * Shows the entry screen for setting up a gesture lock. Its button opens SetLockActivity and
 * closes this screen with a slide-in from the right; the back icon just closes it.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class LockFStartActivity extends BaseActivity {
	// 初始化控件
	private TextView titleText;
	private ImageView backButton;
	private Button setLockButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_set_lock);
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_view_text);
		// 设置手势密码按钮
		setLockButton = (Button) findViewById(R.id.btn_set_lock);

		// 设置标题
		titleText.setText(resources.getText(R.string.set_gestruelock));

		backButton = (ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置手势密码
		setLockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LockFStartActivity.this,
						SetLockActivity.class);
				startActivity(intent);
				// Finishing here keeps this screen off the back stack, so Back from the lock setup
				// does not return to it. The transition call must follow startActivity and finish
				// to apply.
				finish();
				// 自定义跳转动画
				overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
						cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
	}
}
