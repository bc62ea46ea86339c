/*
 * Lists transactions that can be revoked, fetched page by page from the web app endpoint with cmd
 * getRevoke, and starts a revoke once one is chosen. Pull-to-refresh and pull-up both go through
 * loadRevokes into queryRevokes. queryRevokes moves pageStart on a worker thread, posts the
 * request and moves the parsed rows into transList on the UI thread. onLoadDone hides the loading
 * overlay and tells the refresh layout whether the load worked. Tapping a row stores it in App and
 * opens TransInfoActivity; when that returns RESULT_OK for request 10010, this screen closes and a
 * RevokeTrans transaction starts.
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
import com.zalraria.model.TransDetail;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.pospay.RevokeTrans;
import com.zalraria.ui.adapter.TransDetailAdapter;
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

public class RevokeActivity extends BaseActivity {
	@ViewInject(R.id.refresh_layout) 
	PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.listview)
	PullableListView listView;
	@ViewInject(R.id.layout_no_data) 
	RelativeLayout layoutNoData;
	@ViewInject(R.id.layout_load_info) 
	RelativeLayout layoutLoading;
	@ViewInject(R.id.progress_loading) 
	ImageView progressLoading;

	TransDetailAdapter adapter;
	
	/**
	 * Backing list shared with the adapter; it is changed only on the UI thread, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private ArrayList<TransDetail> transList = new ArrayList<TransDetail>();	

	/**
	 * Offset of the current page. A refresh resets it to 0 and each load-more adds pageSize, so
	 * the second page asks for start 20, limit 20.
	 */
	int pageStart = 0;
	final int pageSize = 20;
	/**
	 * Set after each successful load from the server's start, limit and totalProperty; the list's
	 * pull-up is switched on or off to match.
	 */
	boolean canLoadMore = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revoke);
		ViewUtils.inject(this);
		setupViews();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		// Without a logged-in user the screen closes before any adapter, listener or request is
		// set up.
		if (!hasLoggedInUser()) {
			finish();
			return;
		}

		adapter = new TransDetailAdapter(RevokeActivity.this, transList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener); 
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) { 
				loadRevokes(TYPE_REFRESH);
			}
			@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadRevokes(TYPE_LOAD);
			}
		});
		
		// The first page is requested as a refresh as soon as the screen opens.
		loadRevokes(TYPE_REFRESH);		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		progressLoading.setAnimation(animation);			
	}

	public void loadRevokes(final String type) {
		// No filters are passed here, so only the device, merchant, phone and paging parameters
		// are sent.
		queryRevokes(type, null, null, null, null, null);			
	}
	
	/**
	 * result is 0 on success and 1 on failure; it goes to whichever refresh-layout finish call
	 * matches the load type.
	 */
	public void onLoadDone(final String type, final int result) {
		runOnUiThread(new Runnable() { @Override public void run() {
			layoutLoading.setVisibility(View.GONE);
			if (type.equals(TYPE_REFRESH)) {
				refreshLayout.refreshFinish(result);
			} else {
				refreshLayout.loadMoreFinish(result);
			}
		}});
	}	
	
	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View btn) {
		finish();
	}

	public void showError(final String title, final String message) {
		runOnUiThread(new Runnable() { @Override public void run() {
			DialogUtils.showConfirmDialog(title, message, R.drawable.icon_error, RevokeActivity.this, null);
		}});
	}
	
	public void queryRevokes(final String type, 
			final String beginDate, final String endDate, 
			final String amount, final String cardNo, final String refNo) {
		try {
			final UserInfo userInfo = App.getInstance().getUserInfo();
			// These view changes run on the calling thread before the worker starts, so this
			// method is called from the UI thread.
			this.layoutLoading.setVisibility(View.VISIBLE);
			this.layoutNoData.setVisibility(View.GONE);
			// 开始刷新交易列表 
			(new Thread(new Runnable() { @Override public void run() {
				// pageStart is changed on the worker thread before the request is sent. A load-more
				// rolls it back when the request fails.
				if (type.equals(TYPE_REFRESH)) {
					pageStart = 0;
				} else if (type.equals(TYPE_LOAD)) {
					pageStart += pageSize;
				}
				Map<String, String> reqParams = new HashMap<String, String>();
				reqParams.put("cmd", "getRevoke");
				reqParams.put("sn", App.getInstance().getDeviceParams().getSN());
				reqParams.put("merchantNo", userInfo.getMerchantNo());
				reqParams.put("tel", userInfo.getTel());
				
				// Dates are sent with their dashes removed.
				if (beginDate != null && !beginDate.isEmpty()) { reqParams.put("beginDate", beginDate.replace("-", "")); }
				if (endDate != null && !endDate.isEmpty()) { reqParams.put("endDate", endDate.replace("-", "")); }
				// The amount is typed in currency units and sent as a whole number of hundredths,
				// so 12.5 becomes 1250; text that does not parse is sent as 0.
				if (amount != null && !amount.isEmpty()) {
					double dAmount = 0;
					try { dAmount = Double.parseDouble(amount); } catch (Exception ex) {}
					reqParams.put("amount", "" + (long)(dAmount * 100f));
				}
				if (cardNo != null && !cardNo.isEmpty()) { reqParams.put("cardNo", cardNo); }
				if (refNo != null && !refNo.isEmpty()) { reqParams.put("refNo", refNo); }
				reqParams.put("tel", userInfo.getTel());
				reqParams.put("start", "" + pageStart);
				reqParams.put("limit", "" + pageSize);				
				String jsonRslt = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, reqParams);
				if (jsonRslt != null) {							
					try {
						final JSONObject resultJson = new JSONObject(jsonRslt);
						if (resultJson != null) {
							// Paging values come inside data as start, limit and totalProperty,
							// with the rows in root.
							final JSONObject data = resultJson.getJSONObject("data");
							final int startIndex = data.getInt("start");
							final int limit = data.getInt("limit");
							final int totalProperty = data.getInt("totalProperty");
							if (resultJson != null) {
								final JSONArray jsonArray = data.getJSONArray("root");
								if (jsonArray != null) {
									runOnUiThread(new Runnable() { @Override public void run() {
										try {
											layoutLoading.setVisibility(View.GONE);
											List<TransDetail> tmp = new ArrayList<TransDetail>();
											// Rows that JsonUtils cannot map to TransDetail are
											// skipped.
											for (int i = 0; i < jsonArray.length(); i++) {												
												TransDetail trans = JsonUtils.fromJson(jsonArray.getJSONObject(i), TransDetail.class);											
												if (trans != null) {											
													tmp.add(trans);
												}			
											}											
											// The empty-state view is shown whenever the server
											// returns no rows, including on a load-more.
											if (jsonArray.length() == 0) {
												layoutNoData.setVisibility(View.VISIBLE);
											}
											// A refresh replaces the list; a load-more appends to
											// it.
											if (type.equals(TYPE_REFRESH)) {
												transList.clear();
												adapter.notifyDataSetChanged();
											}								
											transList.addAll(tmp);
											adapter.notifyDataSetChanged();											
											tmp.clear();

											runOnUiThread(new Runnable() { @Override public void run() {
												// More pages remain while start plus limit is below
												// the total: start 20, limit 20 and total 55 keep
												// pull-up on, while a total of 40 turns it off.
												if (startIndex + limit < totalProperty) {
													canLoadMore = true;
													listView.setCanPullUp(true);
												} else {
													canLoadMore = false;
													listView.setCanPullUp(false);
												}
												onLoadDone(type, 0);
											}});
										} catch (Exception ex) {
											if (type.equals(TYPE_LOAD)) { pageStart -= pageSize; }
											onLoadDone(type, 1);
										}
									}});
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						if (type.equals(TYPE_LOAD)) { pageStart -= pageSize; }
						onLoadDone(type, 1);
					}
		        } else { 
					// A null reply shows an error dialog and also ends the load with failure.
					showError("错误提示", "获取交易列表失败，请检测网络状态!");
					if (type.equals(TYPE_LOAD)) { pageStart -= pageSize; }
					onLoadDone(type, 1);
		        }				
				
			}})).start();
			
		} catch (Exception ex) {
			// Catches only failures before the worker thread starts; errors inside the thread are
			// handled there.
			onLoadDone(type, 1);
		}			

	}
		

	/**
	 * Load-type values compared with equals throughout the paging code, so the two must stay
	 * distinct.
	 */
	final static String TYPE_LOAD = "1";
	final static String TYPE_REFRESH = "0";
	
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// The loading overlay stays visible until onActivityResult hides it.
				layoutLoading.setVisibility(View.VISIBLE);
				// The chosen row reaches TransInfoActivity through App; the intent itself carries
				// only revokeKey.
				App.getInstance().setTransDetail(transList.get(position));
				Intent intent = new Intent(RevokeActivity.this, TransInfoActivity.class);
				intent.putExtra("revokeKey", true);
				// Request code 10010 is matched in onActivityResult.
				startActivityForResult(intent, 10010);
			} catch (Exception ex) { }

		}    	
    };

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		layoutLoading.setVisibility(View.GONE);
		// Every result hides the overlay first; results other than this pair go to the default
		// handling.
		if (requestCode == 10010 && resultCode == RESULT_OK){
			finish();
			// This screen is finished first, then the App's transaction process starts
			// RevokeTrans.
			App.getInstance().createTransactionProcess().startTransaction(RevokeTrans.class);
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}	
}
