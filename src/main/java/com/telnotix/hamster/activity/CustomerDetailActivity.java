/*
 * Read-only customer profile screen. Its data comes from the UserDetail held by the shared
 * AppContext instance, so whoever starts this activity must set that field first. initViews binds
 * each view and fills it once; nothing refreshes the values later.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.component.request.AppContext;
import com.telnotix.hamster.model.UserDetail;
import com.telnotix.util.AvatarLoader;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CustomerDetailActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;
	private ImageView userImage, sexIcon;
	private TextView nameText, levelText, balanceText, ordersText,
			redPacketText, integralText, mobileText, emailText;
	private UserDetail userDetail;

	private AvatarLoader avatarLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer_detail);

		initViews();

	}

	private void initViews() {
		// This snapshot is read once at creation; later changes to AppContext.userDetail are not
		// shown.
		userDetail = AppContext.getInstance().userDetail;
		avatarLoader = AvatarLoader.getInstance(this);

		titleText = (TextView) findViewById(R.id.top_view_text);
		titleText.setText(resources.getString(R.string.user_detail));
		backButton = (ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The cast requires the layout's user_img view to be a CircleImage.
		userImage = (CircleImage) findViewById(R.id.user_img);
		sexIcon = (ImageView) findViewById(R.id.user_sex);
		nameText = (TextView) findViewById(R.id.user_name);
		levelText = (TextView) findViewById(R.id.user_level);
		balanceText = (TextView) findViewById(R.id.user_balance);
		ordersText = (TextView) findViewById(R.id.orders_num);
		redPacketText = (TextView) findViewById(R.id.red_pager_num);
		integralText = (TextView) findViewById(R.id.integral_num);
		mobileText = (TextView) findViewById(R.id.mobile_num);
		emailText = (TextView) findViewById(R.id.user_email);

		// 设置数据
		avatarLoader.displayAvatar(userImage, userDetail.getAvatar());
		nameText.setText(userDetail.getUserName());
		levelText.setText(userDetail.getLevel());
		balanceText.setText(userDetail.getBalance());
		// Appending "" passes the counts as text. If a count is an int, setText would otherwise
		// take it as a resource id.
		ordersText.setText(userDetail.getOrderCount() + "");
		redPacketText.setText(userDetail.getRedPacketCount() + "");
		integralText.setText(userDetail.getIntegral());
		// An empty or null mobile shows the is_null string instead.
		if (TextUtils.isEmpty(userDetail.getMobile())) {
			mobileText.setText(resources.getString(R.string.is_null));
		} else {
			mobileText.setText(userDetail.getMobile());
		}
		emailText.setText(userDetail.getEmail());
		// "1" shows sex1 and "2" shows sex0. Any other value, including null, hides the icon,
		// because the literal is the receiver of equals.
		if ("1".equals(userDetail.getSex())) {
			sexIcon.setBackgroundResource(R.drawable.sex1);
		} else if ("2".equals(userDetail.getSex())) {
			sexIcon.setBackgroundResource(R.drawable.sex0);
		} else {
			sexIcon.setVisibility(View.GONE);
		}

	}
}
