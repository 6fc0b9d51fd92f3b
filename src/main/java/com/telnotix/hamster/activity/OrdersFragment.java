/*
 * Shows one list of either orders or return/service requests, chosen by the OrderType and today
 * flag given to newInstance. onCreateView loads credentials and builds one request manager per API
 * group, each reporting back to onResponse. The list adapters are built over the managers' orders
 * and returns fields and refresh after each successful list response. Pull-to-refresh, paging,
 * popup menu actions, results from launched screens and an EventBus cancel message all lead back
 * to re-issuing the same list request, so the list shows the server state after any change.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.component.request.OrderRequest;
import com.telnotix.component.request.OrderReturnRequest;
import com.telnotix.component.request.OrderShippingComponent;
import com.telnotix.component.view.ConfirmDialog3;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.OrderPopupMenu;
import com.telnotix.component.view.ReturnPopupWindow;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.NewOrdersListAdapter;
import com.telnotix.hamster.adapter.ReturnListAdapter;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ReturnOrderSummary;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;
import com.telnotix.hamster.order.today.TodayOrdersActivity;
import com.telnotix.hamster.returns.actionlist.ActionListActivity;
import com.telnotix.hamster.returns.detail.ReturnDetailActivity;
import com.telnotix.hamster.returns.finished.ConfirmComplateActivity;
import com.telnotix.hamster.returns.payback.PayBackActivity;
import com.telnotix.util.SettingsUtil;
import com.telnotix.util.PromoteDateUtil;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 订单分页
 */
public class OrdersFragment extends Fragment implements ApiCallback, XListView.XListViewListener {
    /**
     * Request codes for screens opened for a result; onActivityResult matches on these values, so
     * each must stay distinct from the others.
     */
    private static final int REQUEST_CHANGE_PRICE = 102;
    private static final int REQUEST_CLOSE_ORDER = 104;
    private static final int REQUEST_DISPATCH = 105;
    private static final int REQUEST_SEND_GOODS = 111;
	private static final int REQUEST_SURE_PAY = 113;
	private static final int REQUEST_PAY_BACK = 201;
	private static final int REQUEST_CONFIRM_COMPLETE = 202;
	/**
	 * Opens the same ConfirmComplateActivity as REQUEST_CONFIRM_COMPLETE under a separate code;
	 * both codes get the same handling in onActivityResult.
	 */
	private static final int REQUEST_CONFIRM_COMPLETE_ALT = 203;
	private static final int REQUEST_RETURN_DETAIL = 2001;
	/**
	 * Used with activity.startActivityForResult, so the result goes to the host activity's
	 * onActivityResult; this fragment's switch has no case for it.
	 */
	private static final int REQUEST_ORDER_DETAIL = 1001;

	/**
	 * Cached in onAttach and used as the Context for managers, dialogs and intents, and as the
	 * host that is cast to TodayOrdersActivity.
	 */
	private Activity activity;
	private OrderType orderType;
	/**
	 * When true, loads go through the today-orders calls and list responses also call back into
	 * the host TodayOrdersActivity.
	 */
	private boolean todayOrders;
	private String shopApi;

	private SharedPreferences prefs;
	private String uid;
	private String sid;
	private UserSession session;
	/**
	 * Search keyword passed to every list load; onCreateView resets it to an empty string and
	 * nothing in this class changes it.
	 */
	private String keyword;

	
	/**
	 * Created once per fragment instance and kept across view re-creation; the null checks in
	 * onCreateView stop a second listener registration.
	 */
	private OrderRequest orderListManager;
	private OrderReturnRequest returnListManager;
	private OrderShippingComponent orderDispatchManager;
	private OrderDetailComponent orderDetailManager;

	private View rootView;
	
	private XListView listView;
	private FrameLayout emptyView;
	private FrameLayout contentView;
	private NewOrdersListAdapter ordersAdapter;
	private ReturnListAdapter returnAdapter;
	private Resources resources;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.resources = getResources();
	}
	
	/**
	 * 实例化不同订单类型的fragment
	 */
	public static OrdersFragment newInstance(OrderType orderType, boolean todayOrders) {
		// Argument keys here must match the keys read back in onCreate.
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_type", orderType);
		bundle.putBoolean("today_order", todayOrders);
	
		OrdersFragment fragment = new OrdersFragment();
		fragment.setArguments(bundle);
		return fragment;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments must come from newInstance; without them orderType stays null and is
		// dereferenced in onCreateView.
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.orderType = (OrderType) bundle.getSerializable("order_type");
			this.todayOrders = bundle.getBoolean("today_order");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied; the
		// container attaches the returned view.
		rootView = inflater.inflate(R.layout.frag_myorders, null);
		// Registration here is paired with unregister in onDestroyView, so every new view
		// registers once for onEvent.
		EventBus.getDefault().register(this);
		
		// Missing keys fall back to empty strings, and those are passed on to the session and
		// requests unchanged.
		prefs = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		sid = prefs.getString("sid", "");
		shopApi = prefs.getString("shopapi", "");
		
		// Stores the credentials on the shared singleton before any request is built, then keeps a
		// reference for the load calls.
		UserSession.getInstance().setUid(uid);
		UserSession.getInstance().setSid(sid);
		session = UserSession.getInstance();

        keyword = "";

		// The managers must exist before initViews, because initAdapters reads their orders and
		// returns fields.
		if (orderListManager == null) {
			orderListManager = new OrderRequest(activity);
			orderListManager.addListener(this);
		}

		if (returnListManager == null) {
			returnListManager = new OrderReturnRequest(activity);
			returnListManager.addListener(this);
		}

		if (orderDispatchManager == null) {
			orderDispatchManager = new OrderShippingComponent(activity);
			orderDispatchManager.addListener(this);
		}
		
		if (orderDetailManager == null) {
			orderDetailManager = new OrderDetailComponent(activity);
			orderDetailManager.addListener(this);
		}
		
        initViews();

        // RETURN and SERVICE use the return-list API; every other type uses the order list,
        // picking today orders when the today flag is set.
        if (orderType == OrderType.RETURN || orderType == OrderType.SERVICE) {
            returnListManager.loadReturns(orderType.getType(), keyword, true);
        } else {
            if (todayOrders) {
                this.orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
            } else {
                orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
            }
        }
		
		return rootView;
	}

	/**
	 * Only the PAYED tab sends the stored sound_time setting; other types send an empty string.
	 * onResponse writes that setting after each successful today PAYED load, so the next load
	 * sends the time of the last one.
	 */
	private String getSoundTime() {
		return orderType.equals(OrderType.PAYED)? SettingsUtil.getString(activity, "setting","sound_time") : "";
	}

	private void initViews () {
		// emptyView and contentView are toggled by updateEmptyView after each successful list
		// response.
		emptyView = (FrameLayout) rootView.findViewById(R.id.fl_null);
		contentView = (FrameLayout) rootView.findViewById(R.id.fl_notnull);
		listView = (XListView) rootView.findViewById(R.id.listview);

		initAdapters();
		
		// Paging starts off and is turned on in onResponse only when the server reports more
		// pages.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		// Registers this fragment for onRefresh and onLoadMore with id 0; both callbacks ignore
		// the id.
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();
	}
	
	private void initAdapters() {
		// Both adapters are built for every tab, but only the one matching orderType is attached,
		// and the other is never refreshed.
		ordersAdapter = new NewOrdersListAdapter(activity, orderListManager.orders, orderType);
		returnAdapter = new ReturnListAdapter(activity, returnListManager.returns);
		
		if (orderType == OrderType.RETURN || orderType == OrderType.SERVICE) {
			listView.setAdapter(returnAdapter);
		} else {
			listView.setAdapter(ordersAdapter);
		}
		
		ordersAdapter.setOnItemClickListener(new NewOrdersListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The "more" icon opens the action menu for that order; a tap anywhere else opens
				// the order detail screen.
				switch (view.getId()) {
					case R.id.iv_orderlist_more: // more
						showOrderMenu(view, ordersAdapter.getOrder(position));
						break;
					default: // items
						Intent intent = new Intent(activity, com.telnotix.hamster.order.detail.OrderDetailActivity.class);
						intent.putExtra("order_id", ordersAdapter.getOrder(position).getId());
						intent.putExtra("order_type", orderType);
						// Started through the host activity, so REQUEST_ORDER_DETAIL results
						// arrive at the activity and not at this fragment.
						activity.startActivityForResult(intent,REQUEST_ORDER_DETAIL);
						activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
						break;
				}
			}
		});
		
		returnAdapter.setOnItemClickListener(new ReturnListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Same split as the order list: the "more" icon opens the return menu, any other
				// view opens return detail.
				switch (view.getId()) {
					case R.id.iv_orderlist_more: // more
						showReturnMenu(view, returnAdapter.getReturnOrder(position));
						break;
					default: // items
						Intent intent = new Intent(activity, ReturnDetailActivity.class);
						intent.putExtra("return_id", returnAdapter.getReturnOrder(position).getReturnId());
						intent.putExtra("return_status", returnAdapter.getReturnOrder(position).getReturnStatus());
						intent.putExtra("order_type", orderType);
						// Started through the fragment, so RESULT_OK comes back to
						// onActivityResult and reloads the returns list.
						startActivityForResult(intent,REQUEST_RETURN_DETAIL);
						activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
						break;
				}
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		if (orderType == OrderType.RETURN || orderType == OrderType.SERVICE) {
			returnListManager.loadReturns(orderType.getType(), keyword, false);
		} else {
			if (todayOrders) {
				this.orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
			} else {
				orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
			}
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (orderType == OrderType.RETURN || orderType == OrderType.SERVICE) {
			returnListManager.loadMoreReturns(orderType.getType(), keyword);
		} else {
			if (todayOrders) {
				orderListManager.loadMoreTodayOrders(session, orderType.getType(), getSoundTime(), shopApi);
			} else {
				orderListManager.loadMoreOrders(session, orderType.getType(), keyword, shopApi);
			}
		}
	}
	
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * refresh all orders
     */
	public void reloadOrders() {
		if (orderListManager != null) {
            if (todayOrders) {
                orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
            } else {
                orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
            }
		}
	}

	/**
	 * Chooses the list by tab type; an empty list shows emptyView, a non-empty one hides it and
	 * shows contentView. The empty branch changes only emptyView.
	 */
	private void updateEmptyView() {
		if (orderType == OrderType.RETURN || orderType == OrderType.SERVICE) {
			if (returnListManager.returns.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
			}
		} else {
			if (orderListManager.orders.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The popup is built from the fragment's type and this row's return status. Each button closes
	 * the popup after acting.
	 */
	private void showReturnMenu(View view, final ReturnOrderSummary summary) {
		final ReturnPopupWindow popup = new ReturnPopupWindow(activity, orderType, summary.getReturnStatus());
		popup.show(view);
		
		popup.agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Agree and receive call the API directly; the result arrives in onResponse, which
				// reloads the returns and shows a message.
				returnListManager.agreeReturn(summary.getReturnId());
				popup.dismiss();
			}
		});
		
		popup.receiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnListManager.receiveReturn(summary.getReturnId());
				popup.dismiss();
			}
		});
		
		popup.actionListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, ActionListActivity.class);
				intent.putExtra("return_id", summary.getReturnId());
				// Started without a result code, so returning from the action list causes no
				// reload.
				startActivity(intent);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.payBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, PayBackActivity.class);
				intent.putExtra("return_id", summary.getReturnId());
				startActivityForResult(intent, REQUEST_PAY_BACK);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.confirmCompleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, ConfirmComplateActivity.class);
				intent.putExtra("return_id", summary.getReturnId());
				startActivityForResult(intent, REQUEST_CONFIRM_COMPLETE);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.confirmCompleteAltButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, ConfirmComplateActivity.class);
				intent.putExtra("return_id", summary.getReturnId());
				startActivityForResult(intent, REQUEST_CONFIRM_COMPLETE_ALT);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
	}
	
	/**
	 * The popup uses the type derived from this order's own status code and its grab flag, not the
	 * fragment's orderType, so menu choices follow each order's state.
	 */
	private void showOrderMenu(View view, final ORDERS order) {
		final OrderPopupMenu popup = new OrderPopupMenu(activity, OrderType.getOrderTypeByType(order.getOrder_status_code()), order.getIs_grab());
		popup.show(view);

		popup.sendGoodsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, SendGoodsActivity.class);
				intent.putExtra("order_id", order.getId());
				// Send goods and sure pay start through the host activity, so their results skip
				// this fragment's onActivityResult.
				activity.startActivityForResult(intent, REQUEST_SEND_GOODS);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.changePriceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, ChangePriceActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivityForResult(intent, REQUEST_CHANGE_PRICE);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.surePayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, SurePayActivity.class);
				intent.putExtra("order_id", order.getId());
				activity.startActivityForResult(intent, REQUEST_SURE_PAY);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.actionListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, com.telnotix.hamster.order.actionlist.ActionListActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivity(intent);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.closeOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, CloseOrderActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivityForResult(intent, REQUEST_CLOSE_ORDER);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.expressInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, ExpressInfoActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivity(intent);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		popup.dispatchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, DispatchOrdersActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivityForResult(intent, REQUEST_DISPATCH);
				activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
				popup.dismiss();
			}
		});
		
		// Asks for confirmation first; the popup is dismissed as soon as the dialog is shown, so
		// the dialog works on its own.
		popup.cancelDispatchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final ConfirmDialog3 dialog = new ConfirmDialog3(activity, "", resources.getString(R.string.sk_orderlist_more_cancel_dispatch_tips));
				dialog.titleView.setVisibility(View.GONE);
				dialog.cancelLabel.setText(R.string.dialog_cancel);
				dialog.confirmLabel.setText(R.string.dialog_ensure);

				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				
				dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The response arrives in onResponse under the cancelgrab case, which
						// reloads the list and reports the outcome.
						orderDispatchManager.cancelGrab(order.getId());
						dialog.dismiss();
					}
				});

				dialog.show();
				popup.dismiss();
			}
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case REQUEST_CHANGE_PRICE:
				if (resultCode == Activity.RESULT_OK) {
			        if (todayOrders) {
			            orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
			        } else {
			            orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
			        }
				}
				break;
			case REQUEST_CLOSE_ORDER:
				if (resultCode == Activity.RESULT_OK) {
                    if (todayOrders) {
                        orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
                    } else {
                        orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
                    }
				}
				break;
			case REQUEST_DISPATCH:
				if (resultCode == Activity.RESULT_OK) {
                    if (todayOrders) {
                        orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
                    } else {
                        orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
                    }
				}
				break;
			case REQUEST_PAY_BACK:
				if (resultCode == Activity.RESULT_OK) {
					returnListManager.loadReturns(orderType.getType(), keyword, true);
				}
				break;
			case REQUEST_CONFIRM_COMPLETE:
				if (resultCode == Activity.RESULT_OK) {
					returnListManager.loadReturns(orderType.getType(), keyword, true);
				}
				break;
			case REQUEST_CONFIRM_COMPLETE_ALT:
				if (resultCode == Activity.RESULT_OK) {
					returnListManager.loadReturns(orderType.getType(), keyword, true);
				}
				break;
			case REQUEST_RETURN_DETAIL:
				if (resultCode == Activity.RESULT_OK) {
					returnListManager.loadReturns(orderType.getType(), keyword, true);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view goes away, so an event posted after this no longer reaches
		// this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	/**
	 * Called by EventBus for each EventMessage; only the "ORDERCANCEL" message reloads, and it
	 * reloads the order list even on return tabs.
	 */
	public void onEvent(EventMessage event) {
		if ("ORDERCANCEL".equals(event.getMessage())) {
            if (todayOrders) {
                orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
            } else {
                orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
            }
		}
	}

	@Override
	public void onResponse(String url, String content, ApiResponse response) {
		// Dispatches on the request path, so one callback serves all four managers; paths not
		// listed here are ignored.
		switch (url) {
			case "admin/orders/list":
			case "admin/orders/today":
			    // Runs before the status check, so the host is told to reload on failed loads too.
			    // With todayOrders set, the host must be a TodayOrdersActivity or the cast throws.
			    if (todayOrders) {
			        ((TodayOrdersActivity) activity).reloadOrders();
			    }
			    
				// Both spinners stop whatever the status, so a failed load does not leave the list
				// stuck refreshing.
				listView.stopRefresh();
				listView.stopLoadMore();
				if (response.getStatus() == 1) {
		            if (todayOrders && orderType.equals(OrderType.PAYED)) {
		                // Records the time of this successful load; getSoundTime sends it with the
		                // next today PAYED request.
		                SettingsUtil.putString(activity, "setting", "sound_time", PromoteDateUtil.getCurrentTime());
		                // The host's ringForNewOrder is called only when the manager reports
		                // hasNewOrder as 1.
		                if (orderListManager.hasNewOrder == 1) {
		                	((TodayOrdersActivity)activity).ringForNewOrder();
		                }
		            }
		            
					listView.setRefreshTime();
					
					// A more value of 0 means the last page is loaded, so pull-up loading is
					// turned off; any other value turns it back on.
					if (orderListManager.paginated.getMore() == 0) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
		
					ordersAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
				break;
			// On success the list is reloaded before the message is shown; on failure the server's
			// message is shown and the list is unchanged.
			case "admin/order/operate/cancelgrab": // 取消抢单
				if (response.getStatus() == 1) {
					if (todayOrders) {
		                orderListManager.loadTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
		            } else {
		                orderListManager.loadOrders(session, orderType.getType(), keyword, shopApi, true);
		            }
					
					new MessageDialog(activity, resources.getString(R.string.sk_orderlist_more_cancel_dispatch_succeed)).show();
				} else {
					new MessageDialog(activity, response.getMessage()).show();
				}
				break;
			// Mirrors the order-list handling, but uses the return manager's pagination and the
			// return adapter.
			case "admin/order/return/list":
				listView.stopRefresh();
				listView.stopLoadMore();
				if (response.getStatus() == 1) {
					listView.setRefreshTime();
					if (returnListManager.pagination.getMore() == 0) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					
					returnAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
				break;
			// Agree and receive share one pattern: reload the returns list and show a success
			// string, or show the server message on failure.
			case "admin/order/return/operate/agree":
				if (response.getStatus() == 1) {
					returnListManager.loadReturns(orderType.getType(), keyword, true);
					
					new MessageDialog(activity, resources.getString(R.string.sk_returnlist_agree_succeed)).show();
				} else {
					new MessageDialog(activity, response.getMessage()).show();
				}
				break;
			case "admin/order/return/operate/receive":
				if (response.getStatus() == 1) {
					returnListManager.loadReturns(orderType.getType(), keyword, true);
					
					new MessageDialog(activity, resources.getString(R.string.sk_returnlist_received_succeed)).show();
				} else {
					new MessageDialog(activity, response.getMessage()).show();
				}
				break;
				
			case "admin/orders/detail":

				// Both error strings are looked up on every detail response, though each is shown
				// only for its own status code.
				String tips13 = this.resources.getString(R.string.error_13);
				String tips101 = this.resources.getString(R.string.error_101);
				if (response.getStatus() == 1) {
					
					// Only an order with sub-orders opens the sub-order screen; with none, a
					// successful response does nothing.
					if (this.orderDetailManager.getOrderDetail().getSuborderses().size() > 0) {
						// 进入二级订单界面
						Intent intent = new Intent(activity, SubOrderActivity.class);
						// If serialising fails, the trace is printed and the screen still starts,
						// without the "data" extra.
						try {
							intent.putExtra("data", this.orderDetailManager.getOrderDetail().toJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						intent.putExtra("type", this.orderType.getType());
						intent.putExtra("id", this.orderDetailManager.getOrderDetail().getOrder_id());
						activity.startActivity(intent);
						activity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
					}
				} else if(response.getStatus() == 13){
					MessageDialog messageDialog = new MessageDialog(activity, tips13);
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
				}else if(response.getStatus() == 101){
					MessageDialog messageDialog = new MessageDialog(activity, tips101);
					messageDialog.setGravity(Gravity.CENTER, 0, 0);
					messageDialog.show();
				}
				break;
		}
	}
}
