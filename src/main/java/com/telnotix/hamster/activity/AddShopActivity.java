/*
 * Collects a user name, password and API address, checks that none is empty and that the API
 * address is not already stored, then saves them as a new shop record through ShopDbHelper and
 * closes. onCreate opens the database through the helper before initViews wires the listeners,
 * onClick reuses that handle, and onDestroy closes the helper. A global-layout listener on the
 * root watches the visible window frame to detect the soft keyboard. While the keyboard is up it
 * scrolls the login button into view and hides the logo and top bars. A checkbox switches the
 * password field between masked and plain text.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnotix.component.view.MessageDialog;
import com.telnotix.consts.ShopDbHelper;
import com.telnotix.hamster.model.ShopInfo;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class AddShopActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rootLayout;// 根布局
	private RelativeLayout topLayout;// 顶部布局
	private RelativeLayout logoLayout;
	
	private Button loginButton;// 登录按钮
	private ImageView shopImage; // 退出

	private EditText nameInput;// 用户名编辑框
	private EditText passwordInput;// 密码编辑框
	private EditText apiInput; // 服务器地址编辑框
	private ImageView settingImage; // 配置
	private CheckBox showPwdCheck;	//显示密码
	
	private String userName;
	private String password;
	private String apiUrl;

	private SQLiteDatabase database = null;//获取数据表操作
	private ShopDbHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addshop);
		
		// The helper and database are set up before initViews, so the handle exists before any
		// click can reach onClick.
		dbHelper = new ShopDbHelper(this);//获取ShopDbHelper数据表
		// 获取数据库
		database = dbHelper.getReadableDatabase();

		initViews();
	}

	private void initViews() {
		logoLayout = (RelativeLayout) findViewById(R.id.rl_logo);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		loginButton = (Button) findViewById(R.id.login_login);
		nameInput = (EditText) findViewById(R.id.login_name);
		passwordInput = (EditText) findViewById(R.id.login_password);
		apiInput = (EditText) findViewById(R.id.login_api);
		settingImage = (ImageView) findViewById(R.id.iv_setting);
		shopImage = (ImageView) findViewById(R.id.iv_shop);
		
		loginButton.setOnClickListener(this);
		settingImage.setOnClickListener(this);
		shopImage.setOnClickListener(this);
		// getDimension returns the value already converted to pixels for the current screen
		// density; it becomes the offset in the scroll calculation.
		float keyboardGap = resources.getDimension(R.dimen.dim30);//软键盘弹出时按钮下方保留的距离

		showPwdCheck = (CheckBox) findViewById(R.id.login_show_pwd);
		// Checked shows the typed characters through HideReturnsTransformationMethod; unchecked
		// masks them again with PasswordTransformationMethod.
		showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				if(isChecked)
				{
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());	
				}
				else
				{
					passwordInput.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});

		// The listener is never removed, so it runs on every layout pass of the root for the life
		// of the activity.
		setupKeyboardScroll(rootLayout, loginButton, keyboardGap);
	}

	//监听软键盘事件
	private void setupKeyboardScroll(final View root, final View focusView, final float offset) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// r receives the part of the window left visible. When the keyboard covers the
				// lower part, r.bottom falls below the root view's height, and the gap
				// approximates the keyboard height.
				Rect r = new Rect();
				root.getWindowVisibleDisplayFrame(r);
				int screenHeight = root.getRootView().getHeight();
				int heightDifference = screenHeight - r.bottom;
				// A gap of 100 pixels or less, such as a bar along the bottom edge, is treated as
				// the keyboard being hidden.
				if (heightDifference > 100) {
					//当软键盘弹出的时候
					int[] loc = new int[2];
					focusView.getLocationInWindow(loc);
					// Worked case: button top at 1100, height 96, offset 30 gives 1226. With the
					// visible bottom at 1200, the root scrolls by 26. The location already takes in
					// the root's own scroll, so that is added back and a later pass stays put.
					int viewTop = loc[1] + focusView.getHeight() + (int) offset;
					int scrollTo = viewTop + root.getScrollY() - r.bottom;
					root.scrollTo(0, scrollTo);

					// INVISIBLE keeps the logo and top bar in the layout, so their space does not
					// collapse and shift the views being scrolled.
					logoLayout.setAnimation(AnimationUtils.loadAnimation(AddShopActivity.this,R.anim.alpha_out));
					logoLayout.setVisibility(View.INVISIBLE);
					topLayout.setVisibility(View.INVISIBLE);
				} else {
					//当软键盘收起的时候
					root.scrollTo(0, 0);
					logoLayout.setVisibility(View.VISIBLE);
					
					logoLayout.setAnimation(AnimationUtils.loadAnimation(AddShopActivity.this,R.anim.alpha_in));
					topLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// All five messages are looked up on every click, whichever view was pressed.
		String error_name_null = resources.getString(R.string.username_cannot_be_empty);
		String error_password_null = resources.getString(R.string.password_cannot_be_empty);
		String error_api_null = resources.getString(R.string.api_cannot_be_empty);
		String error_api_same = resources.getString(R.string.api_cannot_be_same);
		String error_add_success = resources.getString(R.string.add_success);

		switch (v.getId()) {

		case R.id.iv_shop:

			finish();
			break;

		case R.id.iv_setting:

			Intent intent = new Intent(AddShopActivity.this, SettingActivity.class);
			startActivity(intent);
			break;

		case R.id.login_login:

			// 获取参数
			userName = nameInput.getText().toString();
			password = passwordInput.getText().toString();
			apiUrl = apiInput.getText().toString();
			// 验证参数
			if("".equals(userName)){

				MessageDialog dialog = new MessageDialog(this, error_name_null);
				dialog.setGravity(Gravity.CENTER, 0, 0);
				dialog.show();
			} else if ("".equals(password)){
				MessageDialog dialog = new MessageDialog(this, error_password_null);
				dialog.setGravity(Gravity.CENTER, 0, 0);
				dialog.show();
			} else if ("".equals(apiUrl)) {
				MessageDialog dialog = new MessageDialog(this, error_api_null);
				dialog.setGravity(Gravity.CENTER, 0, 0);
				dialog.show();
			} else {
				//添加至数据库
				if (dbHelper.containsApi(database,apiUrl))
				{
					MessageDialog dialog = new MessageDialog(this, error_api_same);
					dialog.setGravity(Gravity.CENTER, 0, 0);
					dialog.show();
				}else {
					
					// Every new shop is created with the last two constructor arguments set to 0.
					ShopInfo shopinfo = new ShopInfo(userName,password,apiUrl,0,0);
					dbHelper.addShop(database,shopinfo);
					
					MessageDialog dialog = new MessageDialog(this, error_add_success);
					dialog.setGravity(Gravity.CENTER, 0, 0);
					dialog.show();
					
					finish();
				}
			}
			
			// Runs after every press of the login button, whether validation failed or the shop
			// was saved.
			hideKeyboard();
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the helper before the superclass teardown; the database field must not be used
		// after this point.
		dbHelper.close();
		super.onDestroy();
	}

	/**
	 * Clearing focus from the name field drops the cursor. The field's window token identifies the
	 * window whose keyboard should be hidden.
	 */
	public void hideKeyboard(){
		nameInput.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
	}

}
