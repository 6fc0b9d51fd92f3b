/*
 * Home screen fragment that shows today's and yesterday's income and order counts, the seller
 * name, the user avatar, a message badge and shortcut grids for goods, orders and events. The view
 * is built once per instance. It reads the stored uid, sid and shop API from the "userInfo"
 * preferences and starts the home-data, merchant-info and user-info requests. Replies come back
 * through onResponse, which tells the three apart by their url string. A successful user-info
 * reply also rebuilds the shortcut grids from the application's privilege string. Pull-to-refresh
 * reloads only the home data. The badge is re-read from preferences on resume and whenever an
 * EventBus "MSGNUM" message arrives.
 */
package com.telnotix.hamster.fragment;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.HomeDataRequest;
import com.telnotix.component.request.MerchantInfoLoader;
import com.telnotix.component.request.UserComponent;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.MyGridView;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.CategoryListActivity;
import com.telnotix.hamster.activity.CustomerCenterActivity;
import com.telnotix.hamster.activity.DiscountListActivity;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.activity.MyCaptureActivity;
import com.telnotix.hamster.activity.MyGoodsActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.PromotionListActivity;
import com.telnotix.hamster.activity.ShopChangeActivity;
import com.telnotix.hamster.activity.StatsActivity;
import com.telnotix.hamster.activity.WebViewActivity;
import com.telnotix.hamster.adapter.HomeDownAdapter;
import com.telnotix.hamster.goods.GoodsCategoryActivity;
import com.telnotix.hamster.model.PERMISSION;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.order.today.TodayOrdersActivity;
import com.telnotix.util.event.EventMessage;
import com.telnotix.util.ImageLoadUtils;
import com.telnotix.util.AppLog2;
import com.telnotix.util.PermissionConfig;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.ecmoban.android.shopkeeper.yuandingr.PushActivity;
import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Receives loader replies as an ApiCallback and pull-to-refresh events as an XListViewListener.
 */
public class HomeFragment extends Fragment implements ApiCallback,
		XListView.XListViewListener {

	/**
	 * Cached across onCreateView calls, so layout inflation, view lookup and the first requests
	 * happen only while it is null; later calls reuse it after detaching it from its old parent.
	 */
	private View rootView;

	// 下拉刷新视图
	private XListView listView;
	// 头部
	private LinearLayout headerView;
	// 中部
	private LinearLayout downView;

	private RelativeLayout messageLayout;

	private RelativeLayout statsLayout;

	private RelativeLayout serviceLayout;

	private ArrayList<View> viewList;

	private MyGridView goodsGrid;

	private MyGridView ordersGrid;

	private MyGridView eventsGrid;

	private HomeDownAdapter goodsAdapter;

	private HomeDownAdapter ordersAdapter;

	private HomeDownAdapter eventsAdapter;

	private TextView todayIncomeText;

	private TextView todayOrderText;

	private TextView yesterdayIncomeText;

	private TextView yesterdayOrderText;

	private TextView userNameText;

	private TextView messageCountText;

	private LinearLayout goodsPart;

	private LinearLayout ordersPart;

	private LinearLayout eventsPart;

	/*
	 * 拿到首页加载的数据实例
	 */
	private HomeDataRequest dataLoader;

	/*
	 * 拿到首页商户信息数据实例
	 */
	private MerchantInfoLoader merchantLoader;

	/*
	 * 拿到首页用户信息请求
	 */
	private UserComponent userLoader;
	// 切换店铺
	private ImageView changeShopIcon;
	// 扫描
	private ImageView topScanIcon;
	// 用户头像
	private ImageView userAvatar;

	/**
	 * Set in onCreateView before any request is started, because onResponse and the service click
	 * read strings from it.
	 */
	Resources resources;

	// 用户信息
	private SharedPreferences prefs;
	/**
	 * These three values come from preferences only when the view is first built; later changes in
	 * storage are not picked up by this instance.
	 */
	private String userId;
	private String sessionId;
	private String shopApi;

	/**
	 * The shared session singleton; its uid and sid are set just before the loaders are created so
	 * their requests see the stored credentials.
	 */
	private UserSession userSession;
	// 用户名称
	private String userName;

	private TelnoTixMainActivity mainActivity;

	private TelnoTixApplication app;
	// 新消息
	private int messageCount;

	boolean initialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is TelnoTixMainActivity; any other host throws ClassCastException
		// here.
		mainActivity = (TelnoTixMainActivity) getActivity();
		// The application object is kept because initGridViews reads its userPrivilege string.
		app = (TelnoTixApplication) mainActivity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every view creation and is balanced by the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.home, null);
			// Must run before the listView calls below, since it looks up listView and the header
			// and middle views.
			initViews();
			resources = mainActivity.getResources();
			// 拿到用户的私有数据加载首页展示数据
			prefs = mainActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			userId = prefs.getString("uid", "");
			sessionId = prefs.getString("sid", "");
			shopApi = prefs.getString("shopapi", "");
			userName = prefs.getString("uname", "");
			UserSession.getInstance().setUid(userId);
			UserSession.getInstance().setSid(sessionId);
			userSession = UserSession.getInstance();
			// 商户基本信息加载
			// 只有首次加载时候会发送网络请求
			if (merchantLoader == null) {
				merchantLoader = new MerchantInfoLoader(mainActivity);

			}

			// The merchant request is sent only when the loader holds no shop data yet.
			if (merchantLoader.dataList == null || merchantLoader.dataList.size() == 0) {
				merchantLoader.loadShopInfo(userSession, shopApi);
			}

			// 首页数据加载
			// 只有首次加载时候会发送网络请求
			if (dataLoader == null) {
				dataLoader = new HomeDataRequest(mainActivity);
				// The first load passes true; pull-to-refresh in onRefresh passes false.
				dataLoader.loadHomeData(userSession, shopApi, true);

			}
			// 图像加载
			if (userLoader == null) {
				userLoader = new UserComponent(mainActivity);
				// A successful reply sets the avatar and rebuilds the permission grids.
				userLoader.requestUserInfo(sessionId);

			}

			// 去除上次的加载数据
			listView.setAdapter(null);
			// 添加头部数据
			listView.addHeaderView(headerView);
			// 中部添加数据
			listView.addHeaderView(downView);
			// Load-more is off, which is why onLoadMore is empty. The 0 passed to
			// setXListViewListener is the id handed back to onRefresh.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this, 0);
			listView.setRefreshTime();

		}
		// 每次进入这个界面移除main视图
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, so the cached root is detached before it is returned
		// again; otherwise adding it to the new container would throw IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Listeners are added every time onCreateView runs, not only on the first build.
		merchantLoader.addListener(this);
		dataLoader.addListener(this);
		userLoader.addListener(this);
		return rootView;
	}

	// 初始化数据
	private void initViews() {
		// Reused and emptied if initViews runs again on this instance.
		if (viewList == null) {
			viewList = new ArrayList<>();
		} else {
			viewList.clear();
		}
		// 下拉刷新
		listView = (XListView) rootView.findViewById(R.id.home_listview);
		// 头部数据
		headerView = (LinearLayout) LayoutInflater.from(mainActivity).inflate(
				R.layout.sk_home_new_headtop, null);
		// The header is sized from the shorter screen side, at 60% of it in height; for a
		// 1080x1920 display that is 1080 wide and 648 tall.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(getScreenSide(),
				(int) (getScreenSide() * 0.6));
		headerView.setLayoutParams(layoutParams);

		todayIncomeText = (TextView) headerView
				.findViewById(R.id.tv_today_income);
		todayOrderText = (TextView) headerView.findViewById(R.id.tv_today_order);
		yesterdayIncomeText = (TextView) headerView
				.findViewById(R.id.tv_yesterday_income);
		yesterdayOrderText = (TextView) headerView
				.findViewById(R.id.tv_yesterday_order);
		userNameText = (TextView) headerView.findViewById(R.id.tv_uname);
		changeShopIcon = (ImageView) headerView
				.findViewById(R.id.iv_change_shop);

		// Hidden here, so the change-shop click handler below only fires if the icon is made
		// visible.
		changeShopIcon.setVisibility(View.GONE);

		topScanIcon = (ImageView) headerView.findViewById(R.id.iv_top_zxing);
		userAvatar = (ImageView) headerView.findViewById(R.id.iv_user_img);
		// 点击
		userAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 111 is matched in onActivityResult, which reloads the user info
				// when the customer center returns data.
				Intent cc = new Intent(mainActivity,
						CustomerCenterActivity.class);
				/*
				 * 进入用户中心
				 */
				startActivityForResult(cc, 111);
				// The slide animations come from the zxingportrait library's resources, not this
				// app's.
				mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
						cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		// 扫描
		topScanIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent zxing = new Intent(mainActivity, MyCaptureActivity.class);
				zxing.putExtra("startType", 1);
				startActivity(zxing);
				mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
						cn.fennorix.zxingportrait.R.anim.push_right_out);

			}
		});

		// 点击
		changeShopIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ct = new Intent(mainActivity, ShopChangeActivity.class);
				/*
				 * 开启选择界面 fromInner
				 */
				ct.putExtra("fromInner", true);
				startActivity(ct);
				mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
						cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});

		// The middle section holds the three permission parts, their grids and the message badge.
		// It is added to the list as a second header.
		downView = (LinearLayout) LayoutInflater.from(mainActivity).inflate(
				R.layout.home_down, null);
		goodsPart = (LinearLayout) downView
				.findViewById(R.id.ll_home_down_goods_part);
		ordersPart = (LinearLayout) downView
				.findViewById(R.id.ll_home_down_orders_part);
		eventsPart = (LinearLayout) downView
				.findViewById(R.id.ll_home_down_events_part);
		goodsGrid = (MyGridView) downView.findViewById(R.id.mgv_home_down_goods);
		ordersGrid = (MyGridView) downView
				.findViewById(R.id.mgv_home_down_orders);
		eventsGrid = (MyGridView) downView
				.findViewById(R.id.mgv_home_down_events);
		messageCountText = (TextView) downView
				.findViewById(R.id.tv_message_num);
		// Called last because it needs the part, grid and badge views found above.
		initGridViews();
	}

	/**
	 * Shows each of the goods, orders and events sections only if the privilege string yields at
	 * least one permission for it, and gives each visible section a new adapter. Runs at first
	 * build and after every successful user-info reply. The message, stats and service click
	 * listeners are set again on each run.
	 */
	private void initGridViews() {
		/*
		 * 得到相关权限 (none until the user info replies; built again when it does)
		 */
		ArrayList<PERMISSION> allPers = PermissionConfig.getPermissions(app
				.userPrivilege == null ? "" : app.userPrivilege);
		// Each section's list is the privileges filtered by one group key; an empty or null result
		// hides that section.
		ArrayList<PERMISSION> goodsPs = PermissionConfig.filterPermissions(
				"goods", allPers);
		ArrayList<PERMISSION> ordersPs = PermissionConfig.filterPermissions(
				"orders", allPers);
		ArrayList<PERMISSION> eventsPs = PermissionConfig.filterPermissions(
				"events", allPers);

		if (goodsPs != null && goodsPs.size() > 0) {
			goodsPart.setVisibility(View.VISIBLE);
			goodsAdapter = new HomeDownAdapter(mainActivity, goodsPs);
			goodsGrid.setAdapter(goodsAdapter);
			goodsAdapter.setOnItemClickListener(new HomeDownAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					// The tapped cell's permission supplies an action code that openGoodsPage
					// turns into a screen; the other two grids do the same through their own
					// dispatchers.
					openGoodsPage(goodsAdapter.getPermission(position).getAction());
				}
			});
		} else {
			goodsPart.setVisibility(View.GONE);
		}

		if (ordersPs != null && ordersPs.size() > 0) {
			ordersPart.setVisibility(View.VISIBLE);
			ordersAdapter = new HomeDownAdapter(mainActivity, ordersPs);
			ordersGrid.setAdapter(ordersAdapter);
			ordersAdapter.setOnItemClickListener(new HomeDownAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					openOrdersPage(ordersAdapter.getPermission(position).getAction());
				}
			});
		} else {
			ordersPart.setVisibility(View.GONE);
		}

		if (eventsPs != null && eventsPs.size() > 0) {
			eventsPart.setVisibility(View.VISIBLE);
			eventsAdapter = new HomeDownAdapter(mainActivity, eventsPs);
			eventsGrid.setAdapter(eventsAdapter);
			eventsAdapter.setOnItemClickListener(new HomeDownAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					openEventsPage(eventsAdapter.getPermission(position).getAction());
				}
			});
		} else {
			eventsPart.setVisibility(View.GONE);
		}
		/*
		 * 跳往 消息推送
		 */
		messageLayout = (RelativeLayout) downView.findViewById(R.id.rl_mymessage);
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(mainActivity, PushActivity.class);
				startActivity(myIntent);
				mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
						cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		// 统计
		statsLayout = (RelativeLayout) downView.findViewById(R.id.rl_stats);
		statsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(mainActivity, StatsActivity.class);
				startActivity(myIntent);
				mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
						cn.fennorix.zxingportrait.R.anim.push_right_out);
			}
		});
		/*
		 * 跳往客服
		 */
		serviceLayout = (RelativeLayout) downView.findViewById(R.id.rl_myservice);
		serviceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
				myIntent.putExtra("webtitle", resources.getString(R.string.service));
				// The chat page address is built at click time and includes the uid held by the
				// shared session at that moment.
				myIntent.putExtra(
						"webUrl",
						"http://shop.example/mobile/index.php?&m=chat&c=adminp&a=mobile&connect_code=app&user_id="
								+ userSession.uid + "&is_admin=1#/chat");
				startActivity(myIntent);
				mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
						cn.fennorix.zxingportrait.R.anim.push_right_out);

			}
		});
	}

	/**
	 * Action codes that match no case do nothing. The list, off-sale and recycle actions open the
	 * same activity, told apart by GOODS_TYPE 1, 2 and 3.
	 */
	private void openGoodsPage(int action) {
		switch (action) {
		case PermissionConfig.ACTION_GOODS_ADD:
			startActivity(new Intent(mainActivity,
					GoodsCategoryActivity.class));
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_GOODS_LIST:
			Intent goodsOnSale = new Intent(mainActivity, MyGoodsActivity.class);
			goodsOnSale.putExtra("GOODS_TYPE", 1);
			startActivity(goodsOnSale);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_GOODS_OFF_SALE:
			Intent goodsOffSale = new Intent(mainActivity, MyGoodsActivity.class);
			goodsOffSale.putExtra("GOODS_TYPE", 2);
			startActivity(goodsOffSale);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_GOODS_RECYCLE:
			Intent goodsTrash = new Intent(mainActivity,
					MyGoodsActivity.class);
			goodsTrash.putExtra("GOODS_TYPE", 3);
			startActivity(goodsTrash);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_GOODS_CATEGORY:
			// 跳到商品发布分类界面
			startActivity(new Intent(mainActivity,
					CategoryListActivity.class));
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Four actions open MyOrdersActivity with a different order_type extra; today's orders use a
	 * separate activity with no extra. Unmatched codes are ignored.
	 */
	private void openOrdersPage(int action) {
		switch (action) {
		case PermissionConfig.ACTION_ORDER_WAIT:
			Intent ordersAwaitPay = new Intent(mainActivity,
					MyOrdersActivity.class);
			ordersAwaitPay.putExtra("order_type", OrderType.AWAIT_PAY);
			startActivity(ordersAwaitPay);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_ORDER_SEND:
			Intent ordersAwaitShip = new Intent(mainActivity,
					MyOrdersActivity.class);
			ordersAwaitShip.putExtra("order_type", OrderType.AWAIT_SHIP);
			startActivity(ordersAwaitShip);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_ORDER_RETURN:
			Intent ordersReturn = new Intent(mainActivity, MyOrdersActivity.class);
			ordersReturn.putExtra("order_type", OrderType.RETURN);
			startActivity(ordersReturn);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_ORDER_HISTORY:
			Intent ordersFinished = new Intent(mainActivity,
					MyOrdersActivity.class);
			ordersFinished.putExtra("order_type", OrderType.FINISHED);
			startActivity(ordersFinished);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_ORDER_TODAY:
			Intent ordersToday = new Intent(mainActivity,
					TodayOrdersActivity.class);
			startActivity(ordersToday);
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Only the discount and promotion actions open a screen; any other code does nothing.
	 */
	private void openEventsPage(int action) {
		switch (action) {
		case PermissionConfig.ACTION_EVENT_DISCOUNT:
			startActivity(new Intent(mainActivity,
					DiscountListActivity.class));
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		case PermissionConfig.ACTION_EVENT_PROMOTION:
			startActivity(new Intent(mainActivity,
					PromotionListActivity.class));
			mainActivity.overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in,
					cn.fennorix.zxingportrait.R.anim.push_right_out);
			break;
		}
	}

	/**
	 * 获取屏幕短边长度
	 */
	public int getScreenSide() {
		int sWidth = mainActivity.getWindowManager().getDefaultDisplay()
				.getWidth();
		int sHeight = mainActivity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// Returns the smaller dimension whatever the orientation; 1080 by 1920 and 1920 by 1080
		// both give 1080.
		return sWidth > sHeight ? sHeight : sWidth;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the avatar and permission grids are refreshed whenever the
		// screen comes back. userLoader exists here because onCreateView has already run.
		userLoader.requestUserInfo(sessionId);
		refreshMessageCount();
		MobclickAgent.onPageStart("Home");
	}

	@Override
	public void onRefresh(int id) {
		// Reloads only the home data; merchant and user info are not requested again. The reply
		// arrives in onResponse, which stops the refresh indicator.
		dataLoader.loadHomeData(userSession, shopApi, false);
	}

	@Override
	public void onLoadMore(int id) {

	}

	// 请求结束后调用的方法
	@Override
	public void onResponse(String url, String content, ApiResponse response) {
		MessageDialog dialog;
		String nologin = resources.getString(R.string.session_invalid);
		// 首页数据
		if (url.equals("admin/home/data")) {
			// Called before the status check, so the refresh indicator also stops when the request
			// fails.
			listView.stopRefresh();
			if (response.getStatus() == 1) {
				// Values are written only when exactly six stats arrive. Entries 0 and 1 fill
				// today's income and orders, and 3 and 4 fill yesterday's; entries 2 and 5 are not
				// shown.
				if (dataLoader.orderStats.size() == 6) {
					todayIncomeText.setText(dataLoader.orderStats.get(0)
							.getValue());
					todayOrderText.setText(dataLoader.orderStats.get(1)
							.getValue());
					yesterdayIncomeText.setText(dataLoader.orderStats.get(3)
							.getValue());
					yesterdayOrderText.setText(dataLoader.orderStats.get(4)
							.getValue());
				}
			} else {
				// A failed home-data reply shows the fixed session-invalid text, whereas the other
				// two branches show the server's message.
				dialog = new MessageDialog(mainActivity, nologin);
				dialog.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0, 0);
				dialog.show();
			}
			// 获取商户的信息 对应的名称
		} else if (url.equals("admin/merchant/info")) {
			if (response.getStatus() == 1) {
				userNameText.setText(merchantLoader.shopInfo.getSellerName());
			} else {
				dialog = new MessageDialog(mainActivity, response.getMessage());
				dialog.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0, 0);
				dialog.show();
			}
			// 加载图像
		} else if (url.equals("admin/user/userinfo")) {
			if (response.getStatus() == 1) {
				ImageLoadUtils.getInstance().displayImage(userAvatar,
						userLoader.userInfo.getAvatar());
				// Rebuilds the sections so they reflect app.userPrivilege as it stands after this
				// reply.
				initGridViews();
			} else {
				dialog = new MessageDialog(mainActivity, response.getMessage());
				dialog.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0, 0);
				dialog.show();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Undoes the register in onCreateView, so a later onCreateView can register this instance
		// again.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/** EventBus 事件回调 */
	public void onEvent(EventMessage event) {
		 if ("MSGNUM".equals(event.getMessage())) {
			refreshMessageCount();
		 }
	}

	private void refreshMessageCount() {
		// Reads the count from the shared preferences and defaults to 0 when none is stored.
		messageCount = prefs.getInt("msgnum", 0);
		AppLog2.error("===homenum==="+messageCount);
		// For example, 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge.
		if (messageCount > 0) {
			messageCountText.setVisibility(View.VISIBLE);
			if (messageCount > 99) {
				messageCountText.setText("99+");
			} else {
				messageCountText.setText(messageCount + "");
			}
		} else {
			messageCountText.setVisibility(View.GONE);
		}
	}

	/*
	 * 设置当前所返回的结果 requestCode resultCode
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 111 from the avatar tap is handled, and the user info is reloaded only if
		// the returning activity passed back an Intent.
		switch (requestCode) {
		case 111:
			if (data != null) {
				userLoader.requestUserInfo(sessionId);
			}
			break;
		}
	}
}
