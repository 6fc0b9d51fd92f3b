/*
 * The screen loads the staff member's profile once in onCreate and fills it in when the userinfo
 * reply arrives; after that, userController.user is the source the rows read when they launch an
 * edit screen. The avatar change is a chain of request codes: camera (2) or album (1) leads to
 * cropImage, and the crop (3) leads to uploadAvatar, whose update reply reloads the profile. The
 * lock row's label and target come from the "LockInfo" preferences, which are re-read in every
 * onResume. Sign-out clears the stored lock state and posts an "exit" EventMessage.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.UserRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog2;
import com.telnotix.util.ImageLoadUtils;
import com.telnotix.util.UriUtils;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Staff profile screen. Each row opens its edit screen; the avatar can be picked, cropped and
 * uploaded; sign-out is handled here. All API results come back through onResponse, keyed by
 * url.
 */
public class CustomerCenterActivity extends BaseActivity implements
		OnClickListener, ApiCallback {

	private TextView titleText, emailText, phoneText,lockStateText;
	private LinearLayout llCenterName;
	private Button exitButton;
	private ImageView backButton, userImage;
	private TextView nameText, mailText, lastLoginText;
	private LinearLayout emailLayout, phoneLayout, setLockLayout;
	private LinearLayout avatarLayout;
	private LinearLayout changePasswordLayout;
	private ConfirmDialog exitDialog;
	/**
	 * Created once in onCreate with this activity as its listener; its user field is filled by the
	 * userinfo request and read by both onResponse and the edit rows in onClick.
	 */
	private UserRequest userController;
	/**
	 * lockEditor writes to "LockInfo"; it is fetched again in onResume and used on sign-out to
	 * store lockState false.
	 */
	private SharedPreferences.Editor userEditor,lockEditor;
	SharedPreferences userPrefs,lockPrefs;
	LoadingDialog loadingDialog;
	/**
	 * ifLogin is true only when a non-empty "uname" is saved. ifFirst and lockState mirror the
	 * "LockInfo" booleans read in onResume.
	 */
	private Boolean ifLogin = false,ifFirst = true,lockState = true;
	/**
	 * Divider that is shown and hidden together with the phone row, depending on getShowMobile.
	 */
	private View phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer_center);
		
		// Paired with unregister in onDestroy. The empty onEvent below gives the class the
		// subscriber method that EventBus 2 needs for register to succeed.
		EventBus.getDefault().register(this);
		lockPrefs = getSharedPreferences("LockInfo", Context.MODE_PRIVATE);
		userPrefs = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userEditor = userPrefs.edit();
		String uname = userPrefs.getString("uname", "");
		lockEditor = lockPrefs.edit();
		if (TextUtils.isEmpty(uname)) {
			ifLogin = false;
		} else {
			ifLogin = true;
		}
		// addListener routes every reply from this controller to onResponse, where the branch is
		// picked by url.
		if (userController == null) {
			userController = new UserRequest(this);
			userController.addListener(this);
		}

		// The views must be bound before loadUserInfo, because its reply writes into them.
		initViews();
		userController.loadUserInfo(sid);
	}

	/**
	 * init views
	 */
	private void initViews() {
		// Every row, plus the back and exit buttons, uses this activity as its click listener, so
		// onClick dispatches by view id.
		titleText = (TextView) findViewById(R.id.top_view_text);
		nameText = (TextView) findViewById(R.id.tv_center_name);
		mailText = (TextView) findViewById(R.id.tv_center_mail);
		lastLoginText = (TextView) findViewById(R.id.tv_center_last_login);
		titleText.setText(resources.getText(R.string.custom_center));

		backButton = (ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(this);

		exitButton = (Button) findViewById(R.id.exit_login);

		exitButton.setOnClickListener(this);

		phoneText = (TextView) findViewById(R.id.customercenter_phone);
		emailText = (TextView) findViewById(R.id.customercenter_email);
		changePasswordLayout = (LinearLayout) findViewById(R.id.change_password);
		setLockLayout  = (LinearLayout) findViewById(R.id.set_lock);
		lockStateText = (TextView) findViewById(R.id.tv_state);
		phoneLayout  = (LinearLayout) findViewById(R.id.ll_phone);
		emailLayout  = (LinearLayout) findViewById(R.id.ll_email);
		llCenterName = (LinearLayout) findViewById(R.id.ll_center_name);
		avatarLayout = (LinearLayout) findViewById(R.id.customercenter_layout_img);
		phoneView = findViewById(R.id.ll_phone_view);
		userImage = (ImageView) findViewById(R.id.iv_user_img);

		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		setLockLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		llCenterName.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);

	}

	/**
	 * controller every button
	 * */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.customercenter_layout_img:
			// A new picker is built on each tap. The camera path continues under request 2 and the
			// album path under request 1, both in onActivityResult.
			imageSourceDialog = new  ImagePickerDialog(this);
			imageSourceDialog.cameraButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The capture result carries no data, so case 2 rebuilds this same file path
					// from imageName.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), imageName
									+ ".jpg")));
					startActivityForResult(intent, 2);
					imageSourceDialog.dismiss();
				}
			});
			imageSourceDialog.albumButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 1);
					imageSourceDialog.dismiss();
					
				}
			});

			imageSourceDialog.show();

			break;

		case R.id.ll_center_name:// 修改用户名
			intent = new Intent(this, ChangeUsernameActivity.class);
			intent.putExtra("user_name", userController.user.getUserName());
			// Request 1001 returns the new name in the "user_name" extra, which onActivityResult
			// shows.
			startActivityForResult(intent, 1001);
			break;
		case R.id.ll_phone:// 修改手机
			
			// This text is the placeholder written in onResponse when the mobile is empty, so both
			// strings must stay identical. Either branch uses request 110, which reloads the
			// profile.
			if (phoneText.getText().toString().equals("未绑定")) {// 绑定手机
				intent = new Intent(this, BindingPhoneActivity.class);
				intent.putExtra("type", "staff_modify_mobile");
				startActivityForResult(intent, 110);
			} else {// 修改绑定手机
				intent = new Intent(this, ShowPhoneActivity.class);
				intent.putExtra("type", "staff_modify_mobile");
				intent.putExtra("phone", userController.user.getMobile());
				startActivityForResult(intent, 110);
			}
			break;
		case R.id.ll_email:// 修改邮箱
			
			if (emailText.getText().toString().equals("未绑定")) {// 进入绑定邮箱流程
				intent = new Intent(this, BindingPhoneActivity.class);
				intent.putExtra("type", "staff_modify_mail");
				startActivityForResult(intent, 110);
			} else {// 进入修改绑定过程
				intent = new Intent(this, ShowPhoneActivity.class);
				intent.putExtra("type", "staff_modify_mail");
				// The email is passed under the "phone" key, the same extra name the phone branch
				// gives ShowPhoneActivity.
				intent.putExtra("phone", userController.user.getEmail());
				startActivityForResult(intent, 110);
			}
			break;
		case R.id.change_password:
			intent = new Intent(this, ChangePasswordActivity.class);
			// Started without a request code, so the profile is not reloaded afterwards.
			startActivity(intent);
			break;
			case R.id.set_lock:
				//进入设置手势密码的界面
				if (ifLogin) {
					// ifFirst is refreshed from "ifFirst" in onResume. When it is true, the
					// first-time screen opens instead of the normal lock screen.
					if (ifFirst) {
					  startActivity(new Intent(this,  LockFStartActivity.class));
					}else {
						 startActivity(new Intent(this,  LockStartActivity.class));
					}
				
				}else {
					// Without a saved user name, the lock screens are not opened; a centred
					// message is shown instead.
					String text = resources.getString(R.string.please_logoradd);
					MessageDialog messageDialog = new MessageDialog(this, text);
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
				}
				break;
		case R.id.exit_login:// 退出当前用户
			Resources res = getBaseContext().getResources();
			String exit = res.getString(R.string.main_exit);
			String exitContent = res.getString(R.string.main_exit_content);
			// A new dialog is made on each tap. Both buttons close it first, and only confirm
			// sends the sign-out request.
			exitDialog = new ConfirmDialog(this, exit, exitContent);
			exitDialog.show();

			exitDialog.cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});

			exitDialog.confirmButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					// The reply comes back to onResponse under the signout url.
					userController.signOut(sid);
				}
			});

			break;
		case R.id.top_view_back:
			// Reports RESULT_OK with an empty Intent so the caller's result handler runs.
			setResult(RESULT_OK, new Intent());
			finish();
			break;
			
			
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Empty, but it is the subscriber method the registration in onCreate requires.
	 */
	public void onEvent(EventMessage em) {

	}

	@Override
	public void onResponse(String url, String content, ApiResponse data) {
		// Branches are picked by exact url strings. Any other url is ignored.
		if (url.equals("admin/user/userinfo")) {

			// Only status 1 touches the views; any other status leaves the earlier values in
			// place.
			if (data.getStatus() == 1) {
				nameText.setText(userController.user.getUserName());
				mailText.setText(userController.user.getEmail());
				lastLoginText.setText(userController.user.getLastLogin());
				ImageLoadUtils.getInstance().displayImage(userImage, userController.user.getAvatar());
				// An empty mobile shows the placeholder text that onClick compares against to
				// choose between binding and showing.
				if (TextUtils.isEmpty(userController.user.getMobile())) {
					phoneText.setText("未绑定");
				}else {
					phoneText.setText(userController.user.getMobile());
				}
				
				if (TextUtils.isEmpty(userController.user.getEmail())) {
					emailText.setText("未绑定");
				}else {
					emailText.setText(userController.user.getEmail());
				}
				// A showMobile of 1 shows the row and its divider; any other value hides both.
				if (userController.user.getShowMobile() == 1) {
					phoneLayout.setVisibility(View.VISIBLE);
					phoneView.setVisibility(View.VISIBLE);
				} else {
					phoneLayout.setVisibility(View.GONE);
					phoneView.setVisibility(View.GONE);
				}

			}
		} else if (url.equals("admin/user/signout")) {

			if (data.getStatus() == 1) {

				// On success, the shop screen is started, lockState is stored as false so the lock
				// label reads off next time, "exit" is posted to subscribers, and this screen
				// finishes.
				startActivity(new Intent(this, ShopChangeActivity.class));
				lockEditor.putBoolean("lockState", false);
				lockEditor.commit();
				EventBus.getDefault().post(new EventMessage("exit"));
				finish();
			} else {

				// On failure, the user stays signed in and a centred message explains it.
				String signOutFailed = resources
						.getString(R.string.center_signout_toast);
				MessageDialog messageDialog = new MessageDialog(this,
						signOutFailed);
				messageDialog.setGravity(Gravity.CENTER, 0, 0);
				messageDialog.show();
			}
		} else if (url.equals("admin/user/update")) {
			// The dialog was created in request 3 just before the upload; any reply closes it. On
			// success the profile is reloaded so the new avatar appears.
			loadingDialog.dismiss();
			if (data.getStatus() == 1) {
				userController.loadUserInfo(sid);
			}

		}

	}

	@Override
	protected void onResume() {
		// Runs after every return from a child screen, so changes made by the lock screens show
		// here. If ifFirst is true (also the default when the key is absent), the default label is
		// used whatever lockState holds. Otherwise lockState picks on or off.
		super.onResume();
		lockPrefs = getSharedPreferences("LockInfo", Context.MODE_PRIVATE);
		lockEditor = lockPrefs.edit();
		ifFirst = lockPrefs.getBoolean("ifFirst",  true);
		lockState = lockPrefs.getBoolean("lockState",true);
		if (ifFirst) {
			lockStateText.setText(resources.getString(R.string.state_default));
		}else {
			if (lockState) {
				lockStateText.setText(resources.getString(R.string.state_on));
			}else {
				lockStateText.setText(resources.getString(R.string.state_off));
			}
			
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// Album: the picked Uri goes to cropping. A cancel or null data ends the chain.
		case 1:
			if (resultCode == RESULT_OK && data != null) {

				Uri uri = data.getData();
				cropImage(uri);
			}
			break;

		case 2:
			// Camera: the file path is rebuilt from imageName, matching the EXTRA_OUTPUT given in
			// onClick.
			if (resultCode == RESULT_OK) {
				Uri uri = Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory()
								+ "/"
								+ imageName
								+ ".jpg"));
				cropImage(uri);
			}
			break;
		case 3:
			AppLog2.info("我被执行1");
			// Crop: the result data must be non-null, yet the image is read from cropUri as set in
			// cropImage. The loading dialog cannot be cancelled, so it stays until the update
			// reply dismisses it.
			if (resultCode == RESULT_OK) {
				AppLog2.info("我被执行2");
				if (data != null) {
					AppLog2.info("我被执行3");
					loadingDialog = LoadingDialog.create(CustomerCenterActivity.this);
					loadingDialog.setCancelable(false);
					loadingDialog.show();
					// Turns the file Uri from cropImage into a filesystem path for decoding and
					// upload.
					String photoPath = UriUtils.getPath(
							CustomerCenterActivity.this, cropUri);
					uploadAvatar(photoPath);
				}

			}

			break;
		case 110:
			// Runs for every result code, including a cancel.
			userController.loadUserInfo(sid);
			phoneText.setText(userController.user.getMobile());
			emailText.setText(userController.user.getEmail());
			break;
		case 1001:
			// Only an OK result with data changes the shown name.
			if(resultCode==RESULT_OK && data != null){
				nameText.setText(data.getStringExtra("user_name"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 调用系统裁剪
	public void cropImage(Uri uri) {
		// Asks the crop activity by action string for a 3:3 square scaled to 300x300, written as
		// JPEG to a fixed file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 系统意图识别
		intent.setDataAndType(uri, "image/*");
		// 设置剪裁标志
		intent.putExtra("crop", "true");
		// 设置xy轴的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		// 输出图片的大小 xy
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// 裁剪之后的图片存放的文件夹位置
		cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/sk_avater_temp.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent,3);// 设置裁剪标志
	}

	// 裁剪之后回调结果
	private void uploadAvatar(String imagePath) {

		// The first decode reads only the size. The sample size is the larger of ceil(width/600)
		// and ceil(height/600), applied only when one exceeds 1. For example, 1300x700 gives 3 and
		// 2, so inSampleSize is 3. A 300x300 crop gives 1 and 1 and keeps the default. A failed
		// decode leaves the sizes at -1, which gives 0.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true; // 只解码边缘
		BitmapFactory.decodeFile(imagePath, opts);
		int widthScale = (int) Math.ceil(opts.outWidth / 600.0);
		int heightScale = (int) Math.ceil(opts.outHeight / 600.0);
		if (widthScale > 1 || heightScale > 1) {
			if (widthScale >= heightScale)
				opts.inSampleSize = widthScale;
			else
				opts.inSampleSize = heightScale;
		}
		opts.inJustDecodeBounds = false;
		avatarBitmap = BitmapFactory.decodeFile(imagePath, opts);
		// The request sends the file path under "avatar_img". Its reply arrives under the update
		// url, which closes loadingDialog.
		userController.updateUser("", "", "", "avatar_img", imagePath);

	}
	
	private ImagePickerDialog imageSourceDialog;
	/**
	 * Set in cropImage and read when request 3 returns.
	 */
	private Uri cropUri;//裁剪后图片路径
	private Bitmap avatarBitmap;
	/**
	 * Base name of the camera file, used both when launching the camera and when rebuilding the
	 * path on return.
	 */
	private String imageName = "sk_avatar";//拍照图片名
}
