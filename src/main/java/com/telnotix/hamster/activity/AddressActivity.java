/*
 * Lets the user pick a province and city on a wheel picker and, on save, posts the selection on
 * the default EventBus and closes. onCreate reads the stored session ids, API address and a cached
 * area list in JSON from the "userInfo" preferences. It parses the list into AreaModel items and
 * builds the picker from them. When that leaves the list empty, it asks MerchantInfoLoader for
 * regions, and onResponse passes the loaded list back to the picker. The current province and city
 * arrive as intent extras and preselect the wheels, while a privilege below 2 hides the save
 * action.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.MerchantInfoLoader;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.wheel.WheelConfig;
import com.telnotix.component.wheel.WheelPicker;
import com.telnotix.hamster.model.AreaModel;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressActivity extends BaseActivity implements ApiCallback {
	private TextView titleView;
	private TextView saveView;
	private TextView addressView;
	private ImageView backView;

	private String shopApi;
	private String uid ;
	private String sid ;

	private UserSession session;
	private MerchantInfoLoader regionRequest;
	private WheelPicker wheelPicker;
	private String city;
	private String province;
	private ArrayList<AreaModel> areas;//所有省份
	private String areaJson;
	private Calendar calendar;
	private SharedPreferences prefs;
	private int privilege;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = LayoutInflater.from(this).inflate(R.layout.act_address, null);
		setContentView(view);
		WheelConfig wheelConfig = new WheelConfig(this);
		wheelPicker = new WheelPicker(view);
		// The picker's config must be set before setRegion is first called in initViews.
		wheelPicker.config = wheelConfig.getConfig();

		// Registration here is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		
		// Missing keys read as "", so with no cached area list the parse below is skipped and the
		// regions are requested from the server.
		prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		sid = prefs.getString("sid", "");
		shopApi = prefs.getString("shopapi", "");
		
		areaJson = prefs.getString("area", "");
		
		// The singleton session receives the stored ids before loadRegions is given it.
		UserSession.getInstance().setUid(uid);
		UserSession.getInstance().setSid(sid);

		session = UserSession.getInstance();
		
		Intent intent = getIntent();
		province = intent.getStringExtra("province");//获取省份
		city = intent.getStringExtra("city");//获取城市
		// Defaults to 1 when the extra is absent, which hides the save action in initViews.
		privilege = intent.getIntExtra("privilege",1);
		areas = new ArrayList<AreaModel>();//获取所有省份
		if (areaJson!=null && areaJson.length()>0) {
			
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(areaJson);
				areas.clear();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						AreaModel item = AreaModel.fromJson(jsonArray.getJSONObject(i));
						// Entries whose id is 0 are dropped from the list.
						if(item.getId() != 0)
						{
							areas.add(item);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(regionRequest == null){
			regionRequest = new MerchantInfoLoader(this);
			regionRequest.addListener(this);
		}
		initViews();
		// Without a stored area list, the regions come from the server and are stored.
		if (areas.isEmpty()) {
			regionRequest.loadRegions(session);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_view_text);
		saveView = (TextView) findViewById(R.id.top_right_tv);
		addressView = (TextView) findViewById(R.id.tv_address);
		backView = (ImageView) findViewById(R.id.top_view_back);
		
		titleView.setText(resources.getText(R.string.area));
		saveView.setText(resources.getText(org.wordpress.android.editor.R.string.save));
		
		// A privilege of 0 or 1 makes the screen view-only; for example, a missing extra gives 1
		// and no save action.
		if(privilege <2)
		{
			saveView.setVisibility(View.GONE);
		}
		addressView.setText(city + " " + province);
		
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Called here with the cached list, which may be empty, and again from onResponse once the
		// server list arrives.
		wheelPicker.setRegion(areas, city, province);
		
		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty selection shows a hint dialog and keeps the screen open. Otherwise the
				// selection is posted with code 88 to subscribers on the default bus, and the
				// screen closes.
				if(!TextUtils.isEmpty(wheelPicker.getSelection()))
				{
					EventBus.getDefault().post(new EventMessage(wheelPicker.getSelection(),88));
					finish();
				}
				else
				{
					MessageDialog dialog = new MessageDialog(AddressActivity.this, resources.getString(R.string.area_tips));
					dialog.setGravity(Gravity.CENTER, 0, 0);
					dialog.setDuration(200);
					dialog.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The empty handler gives this class an onEvent method for the bus registration in onCreate.
	 * EventMessage posts reaching it are ignored.
	 */
	public void onEvent(EventMessage event){

	}
	
	@Override
	public void onResponse(String url, String content, ApiResponse response) {
		// Only a successful "shop/region" response replaces the area list with the loader's list
		// and refreshes the picker. Any other URL or status leaves the cached list in place.
		if(url.equals("shop/region") && response.getStatus() == 1){
			areas = regionRequest.areaList;
			wheelPicker.setRegion(areas, city, province);
		}
	}
}
