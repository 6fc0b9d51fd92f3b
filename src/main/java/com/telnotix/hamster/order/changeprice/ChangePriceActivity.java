/*
 * Screen for changing an order's goods amount and shipping fee. onCreate lays out and binds the
 * views, then builds a ChangePricePresenterImpl and asks it to load the order named by the
 * order_id extra; the presenter answers through showDetail, onChangeSuccess and showError. Both
 * price fields recompute the displayed new total on every edit, and the confirm button sends the
 * raw texts to the presenter for checking.
 */
package com.telnotix.hamster.order.changeprice;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 订单改价页
 *
 */
public class ChangePriceActivity extends BaseActivity implements View.OnClickListener, ChangePriceView {

	@BindView(R.id.changeprice_topview)
	TelnoTixTopView changepriceTopview;
	@BindView(R.id.total_price)
	TextView totalPrice;
	@BindView(R.id.new_goods_price)
	EditText newGoodsPrice;
	@BindView(R.id.new_shipping_price)
	EditText newShippingPrice;
	@BindView(R.id.new_total_price)
	TextView newTotalPrice;
	@BindView(R.id.sure_change)
	Button sureChange;


	/**
	 * Set from the "order_id" intent extra in loadIntentExtras; onCreate passes it to loadDetail
	 * and the confirm button passes it to submitChange, and both refuse an empty value.
	 */
	String orderId;

	ChangePricePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(this);

		presenter = new ChangePricePresenterImpl(this,this);
		presenter.loadDetail(orderId);
	}

	@Override
	public void loadIntentExtras(){
		orderId = getIntent().getStringExtra("order_id");
	}

	@Override
	public void initView(Context context) {
		//加载layout
		setContentView(R.layout.changeprice_act_changeprice);
		// Binding must come before the watchers below, which use the bound EditTexts.
		ButterKnife.bind(this);
		//顶部栏
		initTopView();

		newGoodsPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTotalPrice();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		newShippingPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTotalPrice();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Text that does not parse, including an empty field, counts as 0, so the total is always
	 * shown. Example: goods "12.5" and shipping "" show "12.50"; "10" and "3.456" show "13.46".
	 */
	public void updateTotalPrice(){
		float goodsPriceF = 0f;
		float shippingPriceF = 0f;
		try {
			goodsPriceF = Float.parseFloat(newGoodsPrice.getText().toString());
		}catch (Exception e){

		}
		try {
			shippingPriceF = Float.parseFloat(newShippingPrice.getText().toString());
		}catch (Exception e){

		}
		newTotalPrice.setText(String.format("%.2f",goodsPriceF+shippingPriceF));
	}


	/**
	 * 初始化头部按钮
	 */
	@Override
	public void initTopView(){
		super.initTopView();
		changepriceTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changepriceTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
		changepriceTopview.setTitleText(R.string.sk_orderlist_more_change_price);
	}

	@Override
	public void showDetail(ORDER_DETAIL detail) {
		totalPrice.setText(detail.getFormatted_total_fee());
		// Setting these texts already fires the watchers; updateTotalPrice runs once more after
		// both fields are filled.
		newGoodsPrice.setText(detail.getGoods_amount());
		newShippingPrice.setText(detail.getShipping_fee());
		updateTotalPrice();
	}

	@Override
	public void onChangeSuccess(String msg) {
		showMessage(msg);
		// RESULT_OK tells the starting activity that the price changed before this screen closes.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void showError(String error) {
		showMessage(error);
	}

	@OnClick({R.id.new_goods_price,R.id.new_shipping_price,R.id.sure_change})
	@Override
	public void onClick(View v) {
		// The two price fields are bound to this method too but match no case, so tapping them
		// does nothing here.
		switch (v.getId()) {
			case R.id.sure_change:
				presenter.submitChange(orderId,newGoodsPrice.getText().toString(),newShippingPrice.getText().toString());
				break;
		}
	}

}
