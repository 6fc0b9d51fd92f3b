/*
 * Lets the user pick a shipping method for one order and returns the choice to the caller.
 * onCreate reads order_id and shipping_id from the intent, registers itself as listener on an
 * OrderShippingComponent, builds the list and requests the order's shipping methods. onResponse
 * handles two request urls. The list reply fills shippingList, switches between the empty and list
 * layouts and marks the method matching the incoming shipping_id. A tap sends setShipping, and a
 * successful reply to it marks the tapped entry, returns its id and name with RESULT_OK and closes
 * the screen.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderShippingComponent;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.adapter.ShippingListAdapter;
import com.telnotix.hamster.model.SHIPPING;
import com.telnotix.hamster.model.ApiResponse;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class ShippingListActivity extends BaseActivity implements ApiCallback{
	@BindView(R.id.shipping_list_topview)
	TelnoTixTopView shippingListTopview;
	@BindView(R.id.lv_shipping_list)
	ListView lvShippingList;
	@BindView(R.id.ll_notnull)
	LinearLayout llNotnull;
	@BindView(R.id.fl_null)
	FrameLayout flNull;
	private ShippingListAdapter adapter;
	private String shippingId;
	private String orderId;
	private OrderShippingComponent shippingRequest;
	/**
	 * Starts as an empty SHIPPING and is replaced by the tapped item just before setShipping is
	 * sent.
	 */
	private SHIPPING selectedShipping = new SHIPPING();
	/**
	 * Handed to the adapter in setupViews and only cleared and refilled, never reassigned, so the
	 * adapter keeps showing this same list.
	 */
	public ArrayList<SHIPPING> shippingList = new ArrayList<SHIPPING>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shipping_list);
		// Must run before setupViews, which uses the bound view fields.
		ButterKnife.bind(this);
		//获取shipping_id值从而确定选择的
		orderId = getIntent().getStringExtra("order_id");
		shippingId = getIntent().getStringExtra("shipping_id");
		shippingRequest =  new OrderShippingComponent(this);
		// The listener is registered before any request, so every reply reaches onResponse.
		shippingRequest.addListener(this);
		setupViews();
		// Sent after setupViews so the adapter exists when the reply arrives.
		shippingRequest.fetchShippingList(orderId);
	}

	private void setupViews(){
		shippingListTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shippingListTopview.setTitleText(R.string.sk_orderdeal_choose_shippment2);
		adapter = new ShippingListAdapter(this, shippingList);
		lvShippingList.setAdapter(adapter);
		/**
		 * 选择item的回调
		 */
		adapter.setOnItemClickListener(new ShippingListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				//准备提交选择了快递方式
				selectedShipping = adapter.getShipping(position);
				shippingRequest.setShipping(orderId, selectedShipping.getShipping_id());
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResponse(String url, String content, ApiResponse response) {
		if(url == "admin/order/shipping/list"){
			if(response.getStatus() == 1){
				// Copies the component's results into the list the adapter already holds.
				shippingList.clear();
				shippingList.addAll(shippingRequest.shippingList);
				if(shippingList.size()>0){
					flNull.setVisibility(View.GONE);
					llNotnull.setVisibility(View.VISIBLE);
					/**
					 * 根据intent中的shipping_id将配送方式状态set到selected = true 或 false
					 */
					for (int i = 0; i < shippingList.size(); i++) {
						// With shipping_id "3" and item ids "1" and "3", only the second item is
						// selected.
						if (shippingId.equals(shippingList.get(i).getShipping_id())) {
							shippingList.get(i).setSelected(true);
						} else {
							shippingList.get(i).setSelected(false);
						}
					}
				}else {
					flNull.setVisibility(View.VISIBLE);
					llNotnull.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();

			}
		}else if(url == "admin/order/operate/shipping"){
			if(response.getStatus() == 1){
				//将选择的条目变成true
				for (int i = 0; i < adapter.items.size(); i++) {
					// Only the item whose id equals the tapped one ends up selected; all others
					// are cleared.
					if (selectedShipping.getShipping_id().equals((shippingList.get(i).getShipping_id()))) {
						shippingList.get(i).setSelected(true);
					} else {
						shippingList.get(i).setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("shipping_id", selectedShipping.getShipping_id());
				intent.putExtra("shipping_name", selectedShipping.getShipping_name());
				// The caller receives the confirmed shipping_id and shipping_name.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else{
				// On failure the screen stays open and shows the server's message, so the user can
				// pick again.
				new MessageDialog(this,response.getMessage()).show();
			}
		}
	}
}
