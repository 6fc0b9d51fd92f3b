/*
 * Searches the shop's goods by keyword within one list chosen by the GOODS_TYPE extra: 3 means the
 * trash, and other values mean a sale list. Each result row has actions the user can run. A search
 * can start from onCreate, the keyboard's search key, pull-to-refresh, load-more or a preview that
 * returns; each one goes out through the request object for that list. Replies come back through
 * onResponse, which branches on the request URL. Row actions send a request and drop the row from
 * the local list at once, but the adapter is only rebound and redrawn when the success reply
 * arrives.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsDetailRequest;
import com.telnotix.component.request.GoodsOperationPresenter;
import com.telnotix.component.request.GoodsRequest;
import com.telnotix.component.request.GoodsSaleRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.GoodsActionPopup;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.GoodsAdapter;
import com.telnotix.hamster.goods.GoodsPreviewActivity;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Paginated;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsSearchActivity extends BaseActivity implements OnClickListener, ApiCallback, XListView.XListViewListener {
	/* 搜索框 */
	private EditText searchInput;
	/**
	 * Last search term. Whitespace is stripped when it comes from the search key, but the intent's
	 * value is used as given. Refresh and load-more reuse it.
	 */
	private String keyword;
	/**
	 * 0 when the extra is absent; 1 and 2 are the on-sale and off-sale lists per the switch
	 * comments below. 3 is the trash, and it is the only value that switches to the trash
	 * requests.
	 */
	private int goodsType;

	// 返回按钮
	private LinearLayout searchBackButton;
	private TextView cancelButton;
	private FrameLayout goodsNullView;
	private FrameLayout orderNullView;
	private FrameLayout promotionNullView;
	private View bgWhiteView;

	// 商品列表
	private XListView searchListView;
	private GoodsAdapter goodsAdapter;
	/**
	 * Created only when goodsType is not 3, so it stays null for the trash search.
	 */
	private GoodsRequest goodsListModel;
	private GoodsOperationPresenter recycleGoodsModel;
	private GoodsSaleRequest goodsSaleModel;
	private GoodsDetailRequest goodsDetailModel;

	private ConfirmDialog confirmDialog;
	/**
	 * Paging state from the last successful list reply; it decides whether pull-to-load-more is
	 * offered.
	 */
	private Paginated pageInfo;
	private String statusFilter;
	/**
	 * Holds the delayed keyboard task; it is cancelled in onDestroy.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_new);
		keyword = getIntent().getStringExtra("keyword");
		goodsType = getIntent().getIntExtra("GOODS_TYPE", 0);
		// The trash search lists with recycleGoodsModel, and the other lists move goods to the trash
		// with it.
		recycleGoodsModel = new GoodsOperationPresenter(this);
		recycleGoodsModel.addListener(this);
		if (goodsType != 3) {
			goodsListModel = new GoodsRequest(this);
			goodsListModel.addListener(this);
		}
		if (goodsDetailModel == null) {
			goodsDetailModel = new GoodsDetailRequest(this);
			goodsDetailModel.addListener(this);
		}
		if (goodsSaleModel == null) {
			goodsSaleModel = new GoodsSaleRequest(this);
			goodsSaleModel.addListener(this);
		}

		// Must come after the requests are built, because initViews binds the adapter to their
		// lists.
		initViews();
		// With no keyword from the intent, the screen opens empty and waits for the search key.
		if (!TextUtils.isEmpty(keyword)) {
			if (goodsType == 3) {
				recycleGoodsModel.loadTrashGoods(keyword, false);
			} else {
				goodsListModel.loadGoods(session, getOnSaleParam(goodsType), "true", "sort_order", keyword, 0, uid, true, false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews() {
		searchInput = (EditText) findViewById(R.id.et_search_input);
		searchListView = (XListView) findViewById(R.id.search_listview);
		bgWhiteView = findViewById(R.id.bg_w_color);
		goodsNullView = (FrameLayout) findViewById(R.id.fl_goods_null);
		promotionNullView = (FrameLayout) findViewById(R.id.fl_promotion_null);
		orderNullView = (FrameLayout) findViewById(R.id.fl_order_null);
		// The adapter starts bound to the list of the goods type; the response handlers re-bind it
		// after each change.
		goodsAdapter = new GoodsAdapter(GoodsSearchActivity.this, goodsType == 3 ? recycleGoodsModel.goods : goodsListModel.goodsList, 1, true);
		searchListView.setAdapter(goodsAdapter);
		goodsAdapter.setOnItemChildClickListener(new GoodsAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(View v, int position) {
				switch (v.getId()) {
				case R.id.goods_item_left:
					// Same preview launch as the popup's preview item. Request code 101 lets
					// onActivityResult reload the results when the preview returns RESULT_OK.
					Intent it = new Intent(GoodsSearchActivity.this, GoodsPreviewActivity.class);
					if (goodsType == 3) {
						it.putExtra("goods_id", recycleGoodsModel.goods.get(position).getId());
					} else {
						it.putExtra("goods_id", goodsListModel.goodsList.get(position).getId());
					}
					it.putExtra("GOODS_TYPE", goodsType);
					startActivityForResult(it, 101);
					break;
				case R.id.iv_goodslist_more:
					showGoodsMenu(v, goodsType, position);
					break;
				default:
					break;
				}
			}
		});
		searchBackButton = (LinearLayout) findViewById(R.id.ll_search_back);
		searchBackButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.tv_search_cancel);
		cancelButton.setOnClickListener(this);
		if (!TextUtils.isEmpty(keyword)) {
			searchInput.setText(keyword);
		}
		searchInput.setOnClickListener(this);
		// Load-more stays off until a list reply reports more pages.
		searchListView.setPullLoadEnable(false);
		searchListView.setPullRefreshEnable(true);
		searchListView.setXListViewListener(this, 0);
		searchListView.setRefreshTime();
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		InputMethodManager inputMgr = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(searchInput, 0);

		// Repeats the keyboard request after 300 ms, on the timer's background thread, in case the
		// immediate call above does not take effect.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchInput, 0);
			}
		}, 300);
		searchInput.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				hideKeyboard();
				// The keyboard is hidden for every editor
				// action, but only search sends a request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keywords = searchInput.getText().toString();
					// \s* matches every run of whitespace, so all spaces are removed, not only the
					// outer ones: " red  cup " becomes "redcup".
					Pattern p = Pattern.compile("\\s*");
					Matcher m = p.matcher(keywords);
					keyword = m.replaceAll("");
					if (goodsType == 3) {
						recycleGoodsModel.loadTrashGoods(keyword, true);
					} else {
						goodsListModel.loadGoods(session, getOnSaleParam(goodsType), "true", "sort_order", keyword, 0, uid, true, false);
					}
				}

				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});

	}
	/**
	 * Maps the list type to the on-sale filter: 1 gives "true", 2 gives "false" and 3 gives the
	 * empty string. Any other value, such as the default 0, falls back to "true".
	 */
	private String getOnSaleParam(int goodsType) {
		String onSale = "true";
		switch (goodsType) {
		case 1: // 上架中
			onSale = "true";
			break;
		case 2: // 已下架
			onSale = "false";
			break;
		case 3: // 回收站
			onSale = "";
			break;
		default:
			break;
		}
		return onSale;
	}
	/**
	 * Gives the state a toggle should move to, which is the opposite of the current list. On-sale
	 * goods (1) go "offline", off-sale goods (2) go "online", and other types get an empty string.
	 */
	private String getSaleStatusParam(int goodsType) {
		String goodsStatus = "";
		switch (goodsType) {
		case 1: // 上架中
			goodsStatus = "offline";
			break;
		case 2: // 已下架
			goodsStatus = "online";
			break;
		default:
			break;
		}
		return goodsStatus;
	}

	/**
	 * Wires the popup's action items for the row at position, and each handler reads the list for
	 * goodsType. Each confirm handler sends its request and then removes the row from the model's
	 * list before any reply, so later positions shift down by one.
	 */
	private void showGoodsMenu(View v, final int goodsType, final int position) {
		final GoodsActionPopup goodsActionPopup = new GoodsActionPopup(GoodsSearchActivity.this, goodsType);
		goodsActionPopup.show(v);
		goodsActionPopup.previewItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(GoodsSearchActivity.this, GoodsPreviewActivity.class);
				if (goodsType == 3) {
					it.putExtra("goods_id", recycleGoodsModel.goods.get(position).getId());
				} else {
					it.putExtra("goods_id", goodsListModel.goodsList.get(position).getId());
				}
				it.putExtra("GOODS_TYPE", goodsType);
				startActivityForResult(it, 101);
				goodsActionPopup.dismiss();
			}
		});
		goodsActionPopup.editPriceItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fetches the full goods record first; onResponse opens the price editor once the
				// admin/goods/detail reply succeeds.
				goodsDetailModel.getGoodsDetail(goodsListModel.goodsList.get(position).getId());
				goodsActionPopup.dismiss();
			}
		});
		goodsActionPopup.onSaleItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String title = resources.getString(R.string.tip);
				final String message = resources.getString(R.string.tips_content_on_sale);
				// Kept in a field so the inner button listeners can dismiss the same dialog.
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, title, message);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The id is read before the remove on the next line; reversing the two
						// would send the id of the following row.
						goodsSaleModel.toggleSale(session, goodsListModel.goodsList.get(position).getId(), getSaleStatusParam(goodsType), uid);
						goodsListModel.goodsList.remove(position);
						confirmDialog.dismiss();
					}
				});
				goodsActionPopup.dismiss();
			}
		});

		goodsActionPopup.offSaleItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String title = resources.getString(R.string.tip);
				final String message = resources.getString(R.string.tips_content_off_sale);
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, title, message);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						goodsSaleModel.toggleSale(session, goodsListModel.goodsList.get(position).getId(), getSaleStatusParam(goodsType), uid);
						goodsListModel.goodsList.remove(position);
						confirmDialog.dismiss();
					}
				});
				goodsActionPopup.dismiss();
			}
		});
		goodsActionPopup.restoreItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String title = resources.getString(R.string.tip);
				final String message = resources.getString(R.string.tips_content_reset);
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, title, message);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Both restore and remove work on the trash list, recycleGoodsModel.goods,
						// not the sale list.
						recycleGoodsModel.restoreGoods(recycleGoodsModel.goods.get(position).getId());
						recycleGoodsModel.goods.remove(position);
						confirmDialog.dismiss();
					}
				});
				goodsActionPopup.dismiss();
			}
		});
		goodsActionPopup.deleteItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String title = resources.getString(R.string.tip);
				final String message = resources.getString(R.string.tips_content_del);
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, title, message);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Moving to the trash goes through recycleGoodsModel, even though the row
						// comes from the sale list.
						recycleGoodsModel.moveToTrash(session, goodsListModel.goodsList.get(position).getId(), uid);
						goodsListModel.goodsList.remove(position);
						confirmDialog.dismiss();
					}
				});
				goodsActionPopup.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a preview that returns RESULT_OK triggers a reload, and only when a keyword has
		// been searched.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			if (!TextUtils.isEmpty(keyword)) {
				if (goodsType == 3) {
					recycleGoodsModel.loadTrashGoods(keyword, false);
				} else {
					goodsListModel.loadGoods(session, getOnSaleParam(goodsType), "true", "sort_order", keyword, 0, uid, true, false);
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so animation_4 plays as the enter animation of the screen
		// coming back, with no exit animation for this one.
		overridePendingTransition(R.anim.animation_4, 0);
	}

	// 各项点击事件响应
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancel:
			// The cancel text and the back layout both finish with RESULT_OK, the same as the Back
			// key.
			setResult(RESULT_OK);
			hideKeyboard();
			finish();
			break;
		case R.id.ll_search_back:
			setResult(RESULT_OK);
			hideKeyboard();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * @Description:隐藏键盘
	 * @return void 返回类型
	 */
	public void hideKeyboard() {
		searchInput.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token ties the hide request to the window that holds the search field.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		// Stops the pending keyboard task so it cannot run after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes, with RESULT_OK, like the two buttons; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			hideKeyboard();
			finish();
		}
		// Returning true consumes Back, so the default handling does not finish the activity a
		// second time.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(int i) {
		// 请求发送协议
		if (goodsType == 3) {
			// Reloads the first page with the current keyword. Unlike the other sale-list loads,
			// it passes false as the eighth argument.
			recycleGoodsModel.loadTrashGoods(keyword, false);
		} else {
			goodsListModel.loadGoods(session, getOnSaleParam(goodsType), "true", "sort_order", keyword, 0, uid, false, false);
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(int i) {
		if (goodsType == 3) {
			// Asks for the next page with the same keyword and filters as the first load.
			recycleGoodsModel.loadMoreTrashGoods(keyword);
		} else {
			goodsListModel.loadMoreGoods(session, getOnSaleParam(goodsType), "true", "sort_order", keyword, 0, uid, false);
		}
	}

	@Override
	public void onResponse(String url, String content, ApiResponse response) {
		// Both list replies share this branch, so sale and trash searches update the screen the
		// same way.
		if (url.equals("admin/goods/list") || url.equals("admin/goods/trash/list")) {
			bgWhiteView.setVisibility(View.VISIBLE);
			// The back layout is hidden once any list reply arrives; cancel and the Back key still
			// close the screen.
			searchBackButton.setVisibility(View.GONE);
			// Refresh and load-more are stopped before the status check, so a failed reply also
			// ends the spinner.
			searchListView.stopRefresh();
			searchListView.stopLoadMore();
			searchListView.setRefreshTime();
			if (response.getStatus() == 1) {
				// Checks the adapter's own list: the one bound in initViews, or the one rebound by
				// a later action reply.
				if (goodsAdapter.goods.size() > 0) {
					searchListView.setVisibility(View.VISIBLE);
					goodsNullView.setVisibility(View.GONE);
					pageInfo = goodsType == 3 ? recycleGoodsModel.paginated : goodsListModel.pagination;
					// getMore() of 0 means there is no further page, so load-more is switched off;
					// any other value turns it on.
					if (pageInfo.getMore() == 0) {
						searchListView.setPullLoadEnable(false);
					} else {
						searchListView.setPullLoadEnable(true);
					}
				} else {
					searchListView.setVisibility(View.GONE);
					goodsNullView.setVisibility(View.VISIBLE);
				}
				goodsAdapter.notifyDataSetChanged();
			}
		} else if (url.equals("admin/goods/trash")) {// 移入回收站
			if (response.getStatus() == 1) {
				new MessageDialog(GoodsSearchActivity.this, resources.getString(R.string.delete_success)).show();
				// Rebinds the adapter to the sale list, where the row was already removed on
				// confirm, then shows or hides the empty view.
				goodsAdapter.goods = goodsListModel.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();
			} else {
				new MessageDialog(this, response.getMessage()).show();
			}
		} else if (url.equals("admin/goods/restore")) {// 恢复已删除
			if (response.getStatus() == 1) {
				new MessageDialog(GoodsSearchActivity.this, resources.getString(R.string.sk_goodslist_more_reset_success)).show();
				goodsAdapter.goods = recycleGoodsModel.goods;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();
			} else {
				new MessageDialog(this, response.getMessage()).show();
			}
		} else if (url.equals("admin/goods/detail")) {// 修改价格
			if (response.getStatus() == 1) {
				Intent it = new Intent(GoodsSearchActivity.this, PriceEditActivity.class);
				it.putExtra("goods", goodsDetailModel.goodsDetail);
				startActivity(it);
			} else {
				new MessageDialog(GoodsSearchActivity.this, response.getMessage()).show();
			}
		} else if (url.equals("admin/goods/toggle/sale")) {// 上架/下架
			if (response.getStatus() == 1) {
				String successMsg = "";
				// The message follows the list type: a toggle in list 1 took goods off sale, and
				// one in list 2 put them on sale. Other types show an empty message.
				switch (goodsType) {
				case 1: // 上架中
					successMsg = resources.getString(R.string.off_sale_success);
					break;
				case 2: // 已下架
					successMsg = resources.getString(R.string.to_on_sale_success);
					break;
				default:
					break;
				}
				new MessageDialog(GoodsSearchActivity.this, successMsg).show();
				goodsAdapter.goods = goodsListModel.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();
			} else {
				new MessageDialog(GoodsSearchActivity.this, response.getMessage()).show();
			}
		}
	}

	// 更新空视图的显示状态
	private void updateEmptyState() {
		if (goodsType == 3) {
			if (recycleGoodsModel.goods.size() == 0) {
				goodsNullView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
			} else {
				goodsNullView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (goodsListModel.goodsList.size() == 0) {
				goodsNullView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
			} else {
				goodsNullView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			}
		}
	}
}
