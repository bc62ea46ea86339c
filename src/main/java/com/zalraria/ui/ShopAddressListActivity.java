/*
 * Lists the merchant's shop delivery addresses, with pull-to-refresh and pull-up paging, and hands
 * the tapped address to the buyer-info screen. loadAddressList posts getAddressList with a start
 * offset on a new thread. Back on the UI thread, it parses the root array, then either replaces or
 * extends addressList. Pull-up stays enabled only while start + limit is below totalProperty.
 * Tapping an address stores it in ShopBuyerInfoActivity.selectedAddress and finishes with
 * RESULT_OK. The add button opens ShopAddAddressActivity. Any return from a child activity reloads
 * the list from offset 0.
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
import com.zalraria.model.ShopReceivingAddress;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.ShopAddressAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.pullview.PullableListView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城收货地址列表
 *
 */
public class ShopAddressListActivity extends BaseActivity{

	public static final int REQUEST_ADD_ADDRESS = 1;
	@ViewInject(R.id.layout_no_data)
	RelativeLayout noDataLayout;
	@ViewInject(R.id.layout_load_info)
	RelativeLayout loadingLayout;
	@ViewInject(R.id.progress_loading)
	ImageView loadingImage;	
	@ViewInject(R.id.listview)
	PullableListView listView;
	@ViewInject(R.id.refresh_layout)
	PullToRefreshLayout refreshLayout;
	
	ShopAddressAdapter adapter;
	private ArrayList<ShopReceivingAddress> addressList = new ArrayList<ShopReceivingAddress>();
	/**
	 * canLoadMore records whether another page exists. loadingMore is a one-shot flag that the
	 * next loadAddressList call reads and then clears.
	 */
	boolean canLoadMore = false;
	boolean loadingMore = false;
	/**
	 * Static field shared with ShopAddAddressActivity, which reads it in edit mode.
	 */
	public static ShopReceivingAddress selectedAddress = null;
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//点击收货地址事件
			ShopBuyerInfoActivity.selectedAddress = addressList.get(position);
			// The tapped address has already been handed over through the static field on
			// ShopBuyerInfoActivity before this result is set.
			setResult(RESULT_OK);
			finish();
		}
	};
	
	@Override
	protected void setupViews() {
		super.setupViews();
		// Returns right after finish() so that no list request starts without a logged-in user.
		if(!hasLoggedInUser()) {
			finish();
			return;
		}
		
		adapter = new ShopAddressAdapter(this, addressList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// Refresh and load-more both call loadAddressList(): a refresh reloads the whole list, a
		// load-more asks for the page after the addresses shown and appends it.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadingMore = false;
				loadAddressList();
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadingMore = true;
				loadAddressList();
			}
		});
		
		// The first load starts at offset 0 because loadingMore is still false at this point.
		loadAddressList();
		//开始动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
        loadingImage.setAnimation(hyperspaceJumpAnimation);
	}
	
	/**显示错误对话框**/
	public void showErrorDialog(final String title,final String errorMsg){
		// Can be called from the worker thread; the layout change and the dialog are both posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingLayout.setVisibility(View.GONE);
				DialogUtils.showConfirmDialog(title, errorMsg, R.drawable.icon_error, ShopAddressListActivity.this, null);
			}
		});
	}
	
	public void loadAddressList(){
		try{
		final UserInfo userInfo = App.getInstance().getUserInfo();
		// A load-more continues after the rows already shown; for example, with 20 addresses
		// loaded, it asks with start=20. The flag is cleared immediately so the next call defaults
		// to a full reload.
		final int offset = loadingMore ? addressList.size() : 0;
		loadingMore = false;
		//开始加载数据
		loadingLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("cmd", "getAddressList");
				params.put("merchantId", userInfo.getMerchantNo());// 商户号
				params.put("start", "" + offset);
				String retMsg = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, params);
				// A null reply shows an error dialog. A reply that is not valid JSON, or that
				// lacks the paging fields, goes to the catch below, which hides the loading layout
				// without showing a dialog.
				if (retMsg != null) {
					try {
						final JSONObject json = new JSONObject(retMsg);
						if (json != null) {
							final JSONObject jsonData = json.getJSONObject("data");
							// start, limit and totalProperty come from the server's paging data
							// and decide whether pull-up stays enabled.
							final int start = jsonData.getInt("start");
							final int limit = jsonData.getInt("limit");
							final int totalProperty = jsonData.getInt("totalProperty");
							if(json != null){
								final JSONArray jsonArray = jsonData.getJSONArray("root");
								if (jsonArray != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												//隐藏加载提示
												loadingLayout.setVisibility(View.GONE);
												// Parsing happens on the UI thread; entries that
												// JsonUtils returns as null are skipped.
												final List<ShopReceivingAddress> addresses = new ArrayList<ShopReceivingAddress>();
												ShopReceivingAddress temp;
												for (int i = 0; i < jsonArray.length(); i++) {
													temp = JsonUtils.fromJson(jsonArray.getJSONObject(i), ShopReceivingAddress.class);
													if (temp != null)
														addresses.add(temp);
												}
												//显示暂无数据提示
												if(jsonArray.length()==0){
													noDataLayout.setVisibility(View.VISIBLE);
												}
												//更新列表内容
												if (offset == 0) {
													// Offset 0 means a refresh, so the old rows are
													// dropped before the new page is appended.
													addressList.clear();
													adapter.notifyDataSetChanged();
												}
												addressList.addAll(addresses);
												adapter.notifyDataSetChanged();
												addresses.clear();
												// This is already on the UI thread; the nested post
												// queues the paging check and finishRefresh after
												// the list update. Example: with start 0, limit 10
												// and total 25, 10 < 25 keeps pull-up on; with start
												// 20, 30 < 25 is false, so pull-up is turned off.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														//判断是否可以翻页
														if(start+limit < totalProperty){
															canLoadMore = true;
															listView.setCanPullUp(true);
														}else{
															canLoadMore = false;
															listView.setCanPullUp(false);
														}
														
														//结束加载动画（成功）
														refreshLayout.finishRefresh(0);
													}
												});
											} catch (Exception e) {
												// An error during the UI update ends the refresh as
												// failed (code 1) without a dialog; the loading
												// layout was already hidden above.
												refreshLayout.finishRefresh(1);
											}
										}
									});
								}
								
							}
						}
					}catch (Exception e) {
						// JSON errors land here, including a missing data, start, limit,
						// totalProperty or root key, since getJSONObject, getInt and getJSONArray
						// throw on a missing key.
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingLayout.setVisibility(View.GONE);
							}
						});
						//结束加载动画（失败）
						refreshLayout.finishRefresh(1);
					}
				} else {
					//结束加载动画（失败）
					refreshLayout.finishRefresh(1);
					// Only a null reply shows this dialog, which also hides the loading layout.
					showErrorDialog("错误提示", "获取交易列表失败，请检测网络状态!");
				}
			}
		}).start();	
		}catch (Exception e) {
			//结束加载动画（失败）
			refreshLayout.finishRefresh(1);
		}
	 }

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches reload from offset 0, so any return from a child activity, including a
		// cancelled add, refreshes the list. The else branch hides the loading layout first, but
		// loadAddressList shows it again.
		if (requestCode == REQUEST_ADD_ADDRESS && resultCode == RESULT_OK) {
			loadAddressList();//重新加载列表
		}else{
			loadingLayout.setVisibility(View.GONE);
			loadAddressList();//重新加载列表
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@OnClick(R.id.btn_add)
	public void onAddButtonClick(View v) {
		Intent intent = new Intent(this,ShopAddAddressActivity.class);
		// Passing false keeps the form in add mode, so it sends addAddress.
		intent.putExtra(ShopAddAddressActivity.EXTRA_IS_EDIT, false);
		startActivityForResult(intent, REQUEST_ADD_ADDRESS);
	}
	
	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_address_list);
		// Views must be injected before setupViews uses listView, refreshLayout and loadingImage.
		ViewUtils.inject(this);
		setupViews();
	}
}
