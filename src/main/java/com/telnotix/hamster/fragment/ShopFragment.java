/*
 * A merchant's shop profile screen. When its view is created it reads the user id, session id and
 * shop API from the "userInfo" preferences, puts the ids on the UserSession singleton, and asks
 * MerchantInfoLoader to load the shop. The loader answers through onResponse, which fills the
 * views and caches phone, address, province, city, introduction and privilege in fields. Edit
 * screens receive those cached values, and every updateShopInfo call sends them back. Updates
 * start from EventBus messages in onEvent, from the edit dialog and from the logo flow: photo,
 * then crop, then compressLogo. A successful update response triggers a fresh load.
 */
package com.telnotix.hamster.fragment;

import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.MerchantInfoLoader;
import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.component.view.CYTextView;
import com.telnotix.component.view.ImagePickerDialog;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.activity.AddressActivity;
import com.telnotix.hamster.activity.QRCodeActivity;
import com.telnotix.hamster.activity.SettingActivity;
import com.telnotix.hamster.activity.ShopChangeActivity;
import com.telnotix.hamster.activity.ShopEditActivity;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.DefaultImageSetter;
import com.telnotix.util.AppLog2;
import com.telnotix.util.UriUtils;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ShopFragment extends Fragment implements ApiCallback {

	private View rootView;
	/**
	 * Kept past onCreateView because onResponse reads "uname" from it for the account line.
	 */
	private SharedPreferences userPrefs;
	private String userName,userId,sessionId,shopApi;
	/**
	 * Created once per fragment instance, so a recreated view reuses the same loader and its
	 * single listener registration. onDestroy removes that registration.
	 */
	private MerchantInfoLoader shopManager;
	/**
	 * Set by cropImage and read back when the crop result (request 3) arrives, because the cropped
	 * image is written to this Uri rather than returned in the result Intent.
	 */
	private Uri cropUri;
	/**
	 * Held in a field so the camera and album button listeners can dismiss the dialog after
	 * starting their activity.
	 */
	private ImagePickerDialog photoPickDialog;

	private Resources resources;
	private TextView titleText,topRightText,nameText,apiText,phoneText,areaText,examineText;
	private ImageView backImage,clickImage;
	private LinearLayout settingLayout,zxingLayout,categoryLayout,editPhoneLayout,editAddressLayout,editIntroductionLayout,customerCenterLayout,areaLayout,addressLayout,phoneLayout;
	private CircleImage logoImage;
	private CYTextView shopIntroductionText;
	private FrameLayout shopInfoNullLayout;
	private TextView categoryText, addressText;
	private UserSession session;
	/**
	 * Filled from the last successful info load, and in showEditDialog from the edit fields. They
	 * are sent as extras to the edit screens and passed to every updateShopInfo call. Each one can
	 * still be null if nothing has loaded yet.
	 */
	private String phone,address,province,city,introduction,category;

	private EditText phoneEdit,addressEdit;
	private EditText etShopIntroduction;

	private ConfirmDialog editDialog;
	/**
	 * Created only on the logo crop path. Other updates run without it, which is why onResponse
	 * checks it for null before dismissing.
	 */
	LoadingDialog loadingDialog;

	private TelnoTixApplication app;

	private boolean isUploading=false,isEditingPhone=false,isRefreshing=false;

	/**
	 * Starts at 1 until the first successful load copies the loader's value. A value of 0 shows
	 * the empty-shop overlay, and the edit and area screens receive this value as an extra.
	 */
	private int privilege = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Each view creation inflates a fresh layout, so initViews must look up every view again
		// before any response writes to them.
		rootView = inflater.inflate(R.layout.shop, null);

		// Keys that are missing come back as empty strings, and those empty strings are still
		// passed on to the session and the loader.
		userPrefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		resources =getActivity().getResources();
		
		// This registration is undone in onDestroyView.
		EventBus.getDefault().register(this);
		
		userId = userPrefs.getString("uid", "");
		
		sessionId = userPrefs.getString("sid", "");
		
		shopApi =  userPrefs.getString("shopapi", "");
		
		app =(TelnoTixApplication)getActivity().getApplication();
		
		// The ids are written onto the singleton before the reference is kept, so the session
		// passed to every loader call carries the stored uid and sid.
		UserSession.getInstance().setUid(userId);
		UserSession.getInstance().setSid(sessionId);
		session = UserSession.getInstance();
		
		if(shopManager == null ){
			shopManager = new MerchantInfoLoader(getActivity());
			shopManager.addListener(this);
		}

		
		
		// Views are looked up before the load starts because onResponse writes straight into these
		// fields.
		initViews();
		
		shopManager.loadShopInfo(session,shopApi);
		
		return rootView;
	}

	
	
	/**
	 * Looks up every view, shows the review indicators only when the application's shopStatus is
	 * 1, and wires each row to its screen or action.
	 */
	private void initViews() {

		titleText = (TextView)rootView.findViewById(R.id.top_view_text);
		topRightText = (TextView)rootView.findViewById(R.id.top_right_tv);
		backImage = (ImageView)rootView.findViewById(R.id.top_view_back);
		logoImage = (CircleImage)rootView.findViewById(R.id.iv_logo);
		editPhoneLayout = (LinearLayout)rootView.findViewById(R.id.edit_phone);
		editAddressLayout = (LinearLayout)rootView.findViewById(R.id.edit_address);
		editIntroductionLayout = (LinearLayout)rootView.findViewById(R.id.edit_introduction);
		shopIntroductionText = (CYTextView) rootView.findViewById(R.id.tv_shop_introduction);
		nameText = (TextView)rootView.findViewById(R.id.tv_name);
		apiText = (TextView)rootView.findViewById(R.id.tv_api);
		categoryText = (TextView) rootView.findViewById(R.id.tv_shop_category);
		phoneText = (TextView)rootView.findViewById(R.id.tv_phone) ;
		areaText = (TextView) rootView.findViewById(R.id.tv_shop_area);

		addressText = (TextView)rootView.findViewById(R.id.tv_shop_address);
		phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
		addressEdit = (EditText) rootView.findViewById(R.id.et_shop_adress);
		etShopIntroduction = (EditText) rootView.findViewById(R.id.et_shop_introduction);
		zxingLayout = (LinearLayout)rootView.findViewById(R.id.shop_zxing);
		settingLayout = (LinearLayout)rootView.findViewById(R.id.setting);
		categoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_shop_category);
		areaLayout = (LinearLayout) rootView.findViewById(R.id.ll_shop_area);

		addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_address);
		phoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone);
		customerCenterLayout = (LinearLayout) rootView.findViewById(R.id.ll_customer_center);
		examineText = (TextView)rootView.findViewById(R.id.shop_examine);
		shopInfoNullLayout = (FrameLayout) rootView.findViewById(R.id.fl_shopinfo_null);
		clickImage = (ImageView)rootView.findViewById(R.id.shop_click_img);
		// The same shopStatus check gates the logo change in the customer-center listener below.
		if(app.shopStatus == 1){
			clickImage.setVisibility(View.VISIBLE);
			examineText.setVisibility(View.VISIBLE);
		}else {
			clickImage.setVisibility(View.GONE);
			examineText.setVisibility(View.GONE);
		}

		titleText.setText(resources.getText(R.string.shop));
		
		topRightText.setVisibility(View.GONE);
		topRightText.setText(resources.getText(R.string.shop_top_right));
		
		backImage.setVisibility(View.GONE);

		customerCenterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 店铺状态为1时才可更换logo
				if (app.shopStatus == 1) {
					photoPickDialog = new ImagePickerDialog(getActivity());
					photoPickDialog.cameraButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 拍照
							Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the photo to a fixed external-storage file named
							// after the shop's category id. Case 2 of onActivityResult rebuilds
							// this path, so both expressions must stay in step.
							getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "shop_id_" + shopManager.shopInfo.getCategoryId() + ".jpg")));
							// Request code 2 routes the result to the camera branch of
							// onActivityResult.
							startActivityForResult(getCameraImage, 2);
							photoPickDialog.dismiss();
						}
					});
					photoPickDialog.albumButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// 从相册选择
							Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// Request code 1 routes the result to the album branch, which crops
							// the Uri returned in the result data.
							startActivityForResult(picture, 1);
							photoPickDialog.dismiss();
						}
					});
					photoPickDialog.show();

				}
			}
		});

		settingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				// The slide animation is applied right after startActivity. Every navigation in
				// this fragment does the same.
				getActivity().overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		
		zxingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QRCodeActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		
		categoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddressActivity.class);
				
				// Sends the currently cached province and city, plus privilege, to the area
				// screen.
				intent.putExtra("province", province);
				intent.putExtra("privilege", privilege);
				intent.putExtra("city", city);
				startActivity(intent);
				getActivity().overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		
		topRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShopChangeActivity.class);
				// Opens the shop switcher flagged as opened from inside the app. The row itself is
				// hidden in initViews.
				intent.putExtra("fromInner", true);
				startActivity(intent);
				getActivity().overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		
		editPhoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShopEditActivity.class);
				// Type 1 is phone, 2 is address and 3 is introduction. These are the same codes
				// showEditDialog switches on, and content is the cached value from the last load.
				intent.putExtra("type", 1);
				intent.putExtra("content", phone);
				intent.putExtra("privilege", privilege);
				startActivity(intent);
				getActivity().overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		
		editAddressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShopEditActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("content", address);
				intent.putExtra("privilege", privilege);
				startActivity(intent);
				getActivity().overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});

		editIntroductionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShopEditActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("content", introduction);
				intent.putExtra("privilege", privilege);
				startActivity(intent);
				getActivity().overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});

	}
	/**
	 * 弹出对话框是否编辑商户信息
	 * @param type
	 */
	private void showEditDialog(final int type) {

		String title = getActivity().getResources().getString(R.string.tip);
		String content = getActivity().getResources().getString(R.string.shop_dialog);
		// A new dialog is built on each call, and the listeners below refer to whichever dialog is
		// held in the field.
		editDialog = new ConfirmDialog(getActivity(), title, content);
		editDialog.show();
		editDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
		editDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the field named by type is taken from its EditText. The other two keep
				// their cached values, and all three go into the update.
				switch (type) {
					case 1:
						phone = phoneEdit.getText().toString();
						break;
					case 2:
						address = addressEdit.getText().toString();
						break;
					case 3:
						introduction = etShopIntroduction.getText().toString();
						break;
					default:
						break;
				}
				// The type is passed through unchanged, and the numeric and logo arguments are
				// left as zeros and empty strings.
				shopManager.updateShopInfo(session, 0, phone
						, 0, 0, address, introduction, type, shopApi, "", "");
				editDialog.dismiss();
			}
		});
	}

	/**
	 * Responses are told apart by request path. Info loads fill the screen, and update replies
	 * either reload the shop or show a failure message.
	 */
	@Override
	public void onResponse(String url, String content, ApiResponse response) {
		if(url.equals("admin/merchant/info")){
			// Only status 1 updates the screen. Any other status leaves the views as they were.
			if(response.getStatus()==1 ){
				// The privilege is copied from the loader. A value of 0 shows the empty-info
				// overlay and skips filling the fields.
				privilege = shopManager.privilege;
				if (privilege == 0) {
					shopInfoNullLayout.setVisibility(View.VISIBLE);
				} else {
					shopInfoNullLayout.setVisibility(View.GONE);
					// A category id of 0 hides the category row.
					if (shopManager.shopInfo.getCategoryId() == 0) {
						categoryLayout.setVisibility(View.GONE);
					} else {
						categoryLayout.setVisibility(View.VISIBLE);
					}

					nameText.setText(shopManager.shopInfo.getSellerName());
					// The account line shows the stored "uname" preference, not a value from the
					// response.
					apiText.setText(userPrefs.getString("uname", ""));
					DefaultImageSetter.getInstance().displayImage(logoImage, shopManager.shopInfo.getSellerLogo());
					phone = shopManager.shopInfo.getSellerTelephone();
					province = shopManager.shopInfo.getSellerProvince();
					city = shopManager.shopInfo.getSellerCity();
					address = shopManager.shopInfo.getSellerAddress();
					category = shopManager.shopInfo.getSellerCategory();
					introduction = shopManager.shopInfo.getSellerDescription();

					// 根据审核状态显示提示
					if (shopManager.shopInfo.getReviewStatus().equals("1")) {
						examineText.setText(getActivity().getResources().getString(R.string.not_audited));
					} else if (shopManager.shopInfo.getReviewStatus().equals("2")) {
						examineText.setText(getActivity().getResources().getString(R.string.the_audit_failed));
					} else if (shopManager.shopInfo.getReviewStatus().equals("3")) {
						examineText.setText("");
					}
					;
					phoneText.setText(phone);
					addressText.setText(address);
					categoryText.setText(category);
					// The city comes first, so city "A" and province "B" display as "A B".
					areaText.setText(city + " " + province);
					// A null or empty introduction hides the text view and clears it.
					if (!TextUtils.isEmpty(introduction)) {
						shopIntroductionText.setVisibility(View.VISIBLE);
						shopIntroductionText.SetText(introduction);
					} else {
						shopIntroductionText.setVisibility(View.GONE);
						shopIntroductionText.SetText("");
					}
				}
			}
			
		}
		if(url.equals("admin/merchant/update")){
			// 只有上传logo时才显示了加载框
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// On success the shop is loaded again, so the screen shows the stored values instead
			// of local edits.
			if(response.getStatus()==1){
				shopManager.loadShopInfo(session,shopApi);
			}else{
				MessageDialog messageDialog = new MessageDialog(getActivity(), resources.getString(R.string.edit_shop_failed));
				messageDialog.setGravity(Gravity.CENTER, 0, 0);
				messageDialog.setDuration(200);
				messageDialog.show();
			}
			
		}
		
		
	}
	/**
	 * greenrobot EventBus delivers posted EventMessage objects here by method name while the view
	 * is registered. The three checks are independent, so one message can trigger more than one of
	 * them.
	 */
	public void onEvent(EventMessage eventMessage) {
		// An "EDITSHOP" message just reloads the shop information.
		if("EDITSHOP".equals(eventMessage.getMessage())){
			shopManager.loadShopInfo(session,shopApi);
		}
		// For id 52 the text is parsed as an int, and a non-numeric value throws
		// NumberFormatException. The local privilege shadows the field, so the field itself stays
		// unchanged.
		if(52== eventMessage.getMessageId()&&!TextUtils.isEmpty(eventMessage.getMessage())){
			int privilege= Integer.parseInt(eventMessage.getMessage());
			shopManager.updateShopInfo(session, privilege
					, phone, 0, 0, address, introduction, 0, shopApi, "", "");
		}
		if(88== eventMessage.getMessageId()&&!TextUtils.isEmpty(eventMessage.getMessage())){
			String areas = eventMessage.getMessage();
			AppLog2.error("===areas==="+areas);
			// The message must have the form "provinceId===cityId". Without the separator ids[1]
			// throws, and non-numeric parts make parseInt throw.
			String [] ids = areas.split("===");
			int province_id = Integer.parseInt(ids[0]);
			int city_id = Integer.parseInt(ids[1]);
			// For "12===345" this sends province id 12 and city id 345, along with the cached
			// phone, address and introduction.
			shopManager.updateShopInfo(session, 0
					, phone, province_id, city_id, address, introduction, 0, shopApi, "", "");
		}

	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onCreateView, so each view creation registers exactly
		// once.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// A reply that comes after the fragment is gone has no activity to show it in.
		shopManager.removeListener(this);
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes come from this fragment: 1 is the album, 2 is the camera and 3 is the
		// crop. Each of the first two feeds into cropImage, which then issues request 3.
		switch (requestCode) {
			case 1:// 相册返回
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						// A null result Intent (no image chosen) skips cropping.
						cropImage(data.getData());
					}
				}
				break;

			case 2:// 拍照返回
				if (resultCode == Activity.RESULT_OK) {
					// Must give the same file the camera intent wrote to. Both combine the
					// external storage directory with the category-id file name.
					cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/shop_id_" + shopManager.shopInfo.getCategoryId() + ".jpg")));
				}
				break;

			case 3:// 裁剪返回
				AppLog2.info("我被执行1" + resultCode);
				if (resultCode == Activity.RESULT_OK) {
					AppLog2.info("我被执行2");
					if (data != null) {


						AppLog2.info("我被执行3");
						// The dialog cannot be cancelled and is dismissed by the update's response.
						loadingDialog = LoadingDialog.create(getActivity());
						loadingDialog.setCancelable(false);
						loadingDialog.show();

						// 获取到裁剪后的logo图片
						String path = UriUtils.getPath(getActivity(), cropUri);

						// compressLogo issues the update call, and the loading dialog shown above
						// stays up until that update's response reaches onResponse.
						compressLogo(path);

					}
				}
				break;
		}
		// The superclass still receives every result, including codes not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 裁剪图片
	 *
	 * @param uri
	 */
	public void cropImage(Uri uri) {

		// Uses the implicit crop action with a fixed 300 by 300 output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		// The same temporary file is overwritten on every crop, and the field keeps the Uri for
		// the crop result handler.
		cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/sk_shop_logo_temp.jpg");

		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		// Request code 3 routes the cropped image to the upload branch of onActivityResult.
		startActivityForResult(intent, 3);
	}
	private void compressLogo(String path){
		Bitmap bitmap;
		//获取这个图片的宽和高
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; //设置true,不加载到内存
		// With inJustDecodeBounds set, decodeFile reads only the image header, filling outWidth
		// and outHeight, and returns no pixel data.
		bitmap = BitmapFactory.decodeFile(path, options);

		//基点值
		int base = 600;
		// With a 600 pixel base, a 1300x900 image gives 1300/600 = 3 and 900/600 = 2, rounded up,
		// so the larger factor 3 becomes the sample size.
		int x_scale = (int) Math.ceil(options.outWidth * 1.0 / base);
		int y_scale = (int) Math.ceil(options.outHeight * 1.0 /base);
		//缩放
		if (x_scale > 1||y_scale>1) {
			if (x_scale >= y_scale) {
				options.inSampleSize = x_scale;
			} else {
				options.inSampleSize = y_scale;
			}
		}
		options.inJustDecodeBounds = false;
		// A logo update passes type 0, the "seller_logo" key and the cropped file's path, along
		// with the cached phone, address and introduction.
		shopManager.updateShopInfo(session, 0
				, phone, 0, 0, address, introduction, 0, shopApi, "seller_logo", path);
	}
	
}
