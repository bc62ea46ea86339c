/*
 * Shows a merchant's shop orders in a pull-to-refresh list, fetched from the shop server in pages
 * of 20. setupViews wires the adapter and gesture listener and starts a first-page load.
 * loadOrders runs the request on a worker thread, then parses the page and updates the list on the
 * UI thread. finishRefresh closes the refresh or load-more gesture with a success or failure code.
 * The offset field is shared between these threads: it moves forward before a request and back
 * when a load-more fails. Tapping an order builds a ShopGoods, puts it in
 * ShopMainActivity.selectedGoods and opens ShopOrderInfoActivity for a result; coming back reloads
 * the first page.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.ShopGoods;
import com.zalraria.model.ShopOrder;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.ShopOrderAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.pullview.PullableListView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.StringUtils;
import com.zalraria.utils.json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderListActivity extends BaseActivity{

	/**
	 * These views are filled by ViewUtils.inject in onCreate, so they stay null until after
	 * setContentView, and setupViews must run after both.
	 */
	@ViewInject(R.id.listview) PullableListView listView;
	@ViewInject(R.id.refresh_layout) PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.layout_no_data) RelativeLayout noDataLayout;
	@ViewInject(R.id.layout_load_info)RelativeLayout loadInfoLayout;
	@ViewInject(R.id.progress_loading)ImageView loadingImage;
	
	ShopOrderAdapter adapter;
	/**
	 * The adapter is built on this same list, so it is changed only on the UI thread, each time
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<ShopOrder> orders = new ArrayList<ShopOrder>();
	/**
	 * Start index of the last page requested, written on worker threads; for example 0 after a
	 * refresh, then 20 and 40 after two load-mores.
	 */
	int offset = 0;
	final int pageSize = 20;
	boolean canPullUp = true;
	
	@Override
	protected void setupViews() {
		super.setupViews();
		// Without a logged-in user there is no merchant number for the request, so the screen
		// closes before any wiring.
		if (!hasLoggedInUser()){
			finish();
			return;
		}
		adapter = new ShopOrderAdapter(this, orders);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadOrders("0");
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadOrders("1");
			}
		});
		// The first load uses the refresh path, so offset resets to 0 and the list is cleared.
		loadOrders("0");
		Animation rotate = AnimationUtils.loadAnimation(this,R.anim.rotate_loading);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotate.setInterpolator(interpolator);
		loadingImage.setAnimation(rotate);
	}
	
	// status "0" reloads from the first page, "1" loads the next page
	public void loadOrders(final String status){
		try {
			// The user info is read on the calling thread and captured by the worker.
			final UserInfo userInfo = App.getInstance().getUserInfo();
			loadInfoLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// Any status other than "0" or "1" requests the current offset again without
					// moving it.
					if (status.equals("0")){
						offset = 0;
					}else if (status.equals("1")){
						offset += pageSize;
					}
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("cmd", "getOrderList");
					params.put("merchantId", userInfo.getMerchantNo());
					// For example, the second load-more sends start=40 and limit=20.
					params.put("start", offset+"");
					params.put("limit", pageSize+"");
					// This call blocks, which is why it runs off the UI thread; a null reply takes
					// the failure branch below.
					String json = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, params);
					
					if (json != null){
						try {
							JSONObject object = new JSONObject(json);
							if (object != null && object != null){
								
								JSONObject dataObj = object.getJSONObject("data");
								// The reply repeats start and limit and adds the total count,
								// which decides below whether more pages exist.
								final int start = dataObj.getInt("start");
								final int limit = dataObj.getInt("limit");
								final int totalProperty = dataObj.getInt("totalProperty");

								
								if (object != null){
									final JSONArray jsonArray = dataObj.getJSONArray("root");
									
									if (jsonArray != null){
										// Parsing and list changes are posted to the UI thread
										// because the adapter's data may only change there.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													loadInfoLayout.setVisibility(View.GONE);
													List<ShopOrder> newData = new ArrayList<ShopOrder>();
													for (int i=0;i<jsonArray.length();i++){
														JSONObject jsonObject = jsonArray.getJSONObject(i);
														// Entries that JsonUtils cannot map come back null
														// and are skipped.
														ShopOrder item = JsonUtils.fromJson(jsonObject, ShopOrder.class);
														if (item != null){
															newData.add(item);
														}
													}

													// An empty page shows the no-data view even on a
													// load-more, and the rows already shown are kept.
													if(jsonArray.length() == 0){
														noDataLayout.setVisibility(View.VISIBLE);
													}
													// A refresh drops the old rows before the new page
													// is appended.
													if (status.equals("0")){
														orders.clear();
														adapter.notifyDataSetChanged();
													}
													orders.addAll(newData);
													adapter.notifyDataSetChanged();
													newData.clear();
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// For example, start 20, limit 20 and total 45 give
															// 40 < 45, so pulling up stays enabled; with a total
															// of 40 it is disabled.
															if (start + limit < totalProperty) {
																canPullUp = true;
																listView.setCanPullUp(true);
															} else {
																canPullUp = false;
																listView.setCanPullUp(false);
															}
															finishRefresh(status, 0);
														}
													});
												} catch (Exception e) {
													// Rolling the offset back, for example from 40 to
													// 20, makes the next load-more ask for the same page
													// again.
													if (status.equals("1")){
														offset -= pageSize;
													}
													finishRefresh(status, 1);
												}
											}
										});
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (status.equals("1")){
								offset -= pageSize;
							}
							finishRefresh(status, 1);
						}
					}else{
						if (status.equals("1")){
							offset -= pageSize;
						}
						finishRefresh(status, 1);
						// The gesture is finished first so the spinner stops before the error
						// dialog appears.
						showMessage("错误提示", "获取交易列表失败，请检测网络状态!");
					}
				}
			}).start();
		} catch (Exception e) {
			// This covers failures before the worker thread starts, such as a missing view or
			// user.
			finishRefresh(status, 1);
		}
	}
	
	// type 0 marks success, 1 marks failure
	public void finishRefresh(final String status,final int type){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadInfoLayout.setVisibility(View.GONE);
				// "0" ends a pull-down refresh; every other status ends a load-more.
				if (status.equals("0")){
					refreshLayout.refreshFinish(type);
				}else{
					refreshLayout.loadMoreFinish(type);
				}
			}
		});
	}
	
	public void showMessage(final String title,final String message){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtils.showConfirmDialog(title, message, R.drawable.icon_error, ShopOrderListActivity.this, null);
			}
		});	
	}
	
	@OnClick(R.id.img_back) public void onBackButtonClick(View v){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the detail screen, whatever the result code, reloads from the first
		// page.
		loadInfoLayout.setVisibility(View.GONE);
		loadOrders("0");
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_list);
		ViewUtils.inject(this);
		setupViews();
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0,View view,final int position,long arg3) {
			try {
				// The loading overlay stays up during the handoff; it is hidden here only on an
				// exception, otherwise by onActivityResult.
				loadInfoLayout.setVisibility(View.VISIBLE);
				ShopOrder order = orders.get(position);
				ShopGoods shopGoods = buildGoods(order);
				Intent intent = new Intent(ShopOrderListActivity.this,ShopOrderInfoActivity.class);
				// Pay types 1 and 2 always count as paid; for other types, a payStatus that is
				// null or "0" means unpaid.
				if (shopGoods.getPayType() == 1 || shopGoods.getPayType() == 2){
					intent.putExtra("isPaySuccess", true);
				}else if (order.getPayStatus() == null || order.getPayStatus().equals("0")){
					intent.putExtra("isPaySuccess", false);
				}else{
					intent.putExtra("isPaySuccess", true);
				}
				// Only an orderStatus of "1" turns off repay and cancel; a null status leaves them
				// on.
				if (order.getOrderStatus() == null || !order.getOrderStatus().equals("1")){
					intent.putExtra("canRepayAndCancel", true);
				}else{
					intent.putExtra("canRepayAndCancel", false);
				}
				// The detail screen is given the goods through this static field, so it must be
				// set before the activity starts.
				ShopMainActivity.selectedGoods = shopGoods;
				ShopOrderListActivity.this.startActivityForResult(intent,1);
			} catch (Exception e) {
				loadInfoLayout.setVisibility(View.GONE);
			}
		}
		
		// When catalog goods share the order's goodsId, the last match is used and changed in
		// place; otherwise a new ShopGoods is filled.
		private ShopGoods buildGoods(ShopOrder order){
			ShopGoods shopGoods = new ShopGoods();
			if (ShopMainActivity.goodsList != null){
				for (ShopGoods goods: ShopMainActivity.goodsList){
					if (goods.getId().equals(order.getGoodsId())){
						shopGoods = goods;
					}
				}
			}
			
			shopGoods.setName(order.getGoodsName());
			shopGoods.setOrderInfo(order);
			shopGoods.setOrderId(order.getOrderId());
			// The price in cents is converted to a yuan string and then formatted.
			shopGoods.setTotalPrice(StringUtils.formatFloatString(StringUtils.centsToYuanString(order.getTotalPrice()),null));
			shopGoods.setPayType(SafeParser.parseIntOr(order.getPayType(), 0));
			shopGoods.setUserName(order.getLinkman());
			shopGoods.setTel(order.getTel());
			shopGoods.setAddress(order.getAddress());
			shopGoods.setPostcode(order.getPostCode());
			shopGoods.setIntegral(StringUtils.centsToYuanString(order.getIntegral()));
			shopGoods.setAlsoNeedAmount(StringUtils.centsToYuanString(order.getAlsoNeedAmount()));
			shopGoods.setPayDate(null); // an unpaid order has none; the catalog goods may hold another order's
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The 'T' date-time separator is replaced with a space to fit the pattern. If the
				// creation date fails to parse, the pay date is skipped too and stays null.
				shopGoods.setCreateDate(dateFormat.parse(order.getCreateDate().replace("T", " ")));
				shopGoods.setPayDate(dateFormat.parse(order.getPayDate().replace("T", " ")));
			} catch (Exception e) {
			}
			return shopGoods;
		}
	};
}
