/*
 * Shows the logged-in merchant's transactions as a paged list that can be filtered and refreshed.
 * Pull-down refresh and filter changes call loadTransDetail("0"), which restarts at offset 0 and
 * replaces the list; pull-up calls loadTransDetail("1"), which asks for the next page and appends
 * it. The request runs on a worker thread. Results go to the UI thread, where they are merged into
 * transDetails, which the adapter shares, and then totals and paging state are updated. Tapping a
 * row stores that transaction in the App singleton and opens TransInfoActivity; the loading
 * overlay shown then is hidden in onActivityResult.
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.TransDetail;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.TransDetailAdapter2;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.popup.TransFilterPopup;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.pullview.PullableListView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.json.JsonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易明细列表
 */
public class TransDetailActivity extends BaseActivity{
	@ViewInject(R.id.listview)
	PullableListView listView;
	@ViewInject(R.id.refresh_layout)
	PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.layout_no_data)
	RelativeLayout noDataLayout;
	@ViewInject(R.id.layout_load_info)
	RelativeLayout loadInfoLayout;
	
	@ViewInject(R.id.progress_loading)
	ImageView loadingProgress;
	
	@ViewInject(R.id.text_trans_number_count)
	TextView transNumberCountText;
	@ViewInject(R.id.text_trans_amount_count)
	TextView transAmountCountText;
	
	TransDetailAdapter2 adapter;
	private TransFilterPopup filterDialog;
	
	/**
	 * The adapter holds this same list, so every change must be followed by notifyDataSetChanged;
	 * it is changed only inside runOnUiThread.
	 */
	private ArrayList<TransDetail> transDetails=new ArrayList<TransDetail>();
	
	/**
	 * Offset of the last page that loaded successfully; it changes only after a successful load,
	 * so a failed load-more asks again from the same base.
	 */
	int start=0;
	final int pageLimit=20;
	/**
	 * Recomputed after each successful load from the server's start, limit and totalProperty, and
	 * kept in step with whether pull-up is enabled.
	 */
	boolean hasMore=true;
	
	/**
	 * Applying a filter closes the popup, stores both codes for later requests and reloads from
	 * the first page.
	 */
	TransFilterPopup.FilterListener filterListener = new TransFilterPopup.FilterListener() {	
		@Override
		public void onFilterChanged(String transType, String timeType) {
			filterDialog.dismiss();
			
			TransDetailActivity.this.transType=transType;
			TransDetailActivity.this.timeType=timeType;
			
			loadTransDetail("0");
		}
	};
	
	/**
	 * Called from onCreate after setupViews; the title-right click handler needs the popup to
	 * exist.
	 */
	private void initFilterDialog(){
		filterDialog = new TransFilterPopup(this);
		filterDialog.setFilterListener(filterListener);
	}
	
	/**
	 * Filter codes sent with each request; they are omitted from the request when null or empty.
	 */
	String transType="0";
	String timeType="3";
	
	/**
	 * The chosen transaction is passed through the App singleton rather than the Intent;
	 * TransInfoActivity reads it back from there. Any exception, such as a stale position, is
	 * swallowed, which can leave the overlay visible.
	 */
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				loadInfoLayout.setVisibility(View.VISIBLE);
				
				App.getInstance().setTransDetail(transDetails.get(position));
				Intent i=new Intent(TransDetailActivity.this,TransInfoActivity.class);
				startActivityForResult(i,1);
			}catch(Exception e){				
			}
		}
	};
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_detail);
		ViewUtils.inject(this);
		setupViews();
		
		initFilterDialog();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// With no logged-in user the activity closes before any list, listener or request is set
		// up.
		if(!hasLoggedInUser()){
			finish();
			return;
		}
		
		adapter=new TransDetailAdapter2(this,transDetails);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadTransDetail("0");
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadTransDetail("1");
			}
		});
		
		loadTransDetail("0");
		
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	    loadingProgress.setAnimation(operatingAnim);
	}
	
	@OnClick(R.id.text_right)
	public void onTitleRightButtonClick(View v){
		// The popup is shown first and then given the current codes, so it opens with the active
		// filter selected.
		filterDialog.show(findViewById(R.id.listview));
        filterDialog.setFilter(transType, this.timeType);
	}
	
	/**
	 * The type "0" loads the first page and replaces the list, "1" requests current start plus 20
	 * and appends, and any other value re-requests the current start. Example: start=40 and type
	 * "1" requests 60, and start becomes 60 only on success.
	 */
	public void loadTransDetail(final String type){
		try{
			final UserInfo user = App.getInstance().getUserInfo();
			// The offset is captured on the calling thread so the worker computes from a fixed
			// value.
			final int current = start;
			
			loadInfoLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			
			new Thread(new Runnable() {
				@Override
				public void run() {			
					int offset = current;
					if(type.equals("0")){
						offset =0;
					}else if(type.equals("1")){
						offset+=20;
					}
					final int requested = offset;
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("cmd", "getTransDetail");
					params.put("merchantNo", user.getMerchantNo());		
		
					if(transType!=null&&!transType.isEmpty())
						params.put("transType", transType);
					if(timeType!=null&&!timeType.isEmpty())
						params.put("timeType", timeType);		
					params.put("tel", user.getTel());
					params.put("start", requested + "");
					params.put("limit", 20 + "");
					
					// Blocks the worker thread until the post finishes; a null result is treated
					// as a network failure below.
					String res=AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
					
					if(res!=null){
						try{
							final JSONObject object=new JSONObject(res);
							if(object!=null){
								JSONObject data=object.getJSONObject("data");
								// The server echoes start and limit and gives totalProperty, the
								// total row count; these decide whether pull-up stays enabled.
								final int startIndex = data.getInt("start");
								final int limit = data.getInt("limit");
								final int totalProperty  = data.getInt("totalProperty");
								if(object!=null){
									final JSONArray jsonArray=data.getJSONArray("root");
									if(jsonArray!=null){
										runOnUiThread(new Runnable() {											
											@Override
											public void run() {
												try{
													loadInfoLayout.setVisibility(View.GONE);
													
													List<TransDetail> list=new ArrayList<TransDetail>();
													for(int i=0;i<jsonArray.length();i++){
														// Entries that JsonUtils cannot convert (null) are
														// skipped, so the page may hold fewer items than the
														// array.
														TransDetail transD = JsonUtils.fromJson(jsonArray.getJSONObject(i), TransDetail.class);
														if(transD!=null)
															list.add(transD);
													}
													// An empty page shows the no-data view for both
													// refresh and load-more; the view was hidden when
													// the request began.
													if(jsonArray.length()==0){
														noDataLayout.setVisibility(View.VISIBLE);
													}

													// On refresh the old rows are cleared before the new
													// page is added, so the list holds only page one.
													if(type.equals("0")){
														transDetails.clear();
														adapter.notifyDataSetChanged();
													}
													
													transDetails.addAll(list);
													adapter.notifyDataSetChanged();
													list.clear();
													
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// Totals cover every row now held, not just this
															// page. TxAmt is in hundredths: "1250" becomes
															// 12.50. A row whose amount fails to parse still
															// counts but adds nothing.
															int count = 0;
															BigDecimal amount = BigDecimal.ZERO;
															for (TransDetail transDetail : transDetails) {
																count++;
																try {
																	amount = amount.add(new BigDecimal(transDetail.getTxAmt().trim()).movePointLeft(2));
																} catch (Exception e) {																	
																}																
															}
															TransDetailActivity.this.transNumberCountText.setText("交易笔数:" + count + "笔");
															DecimalFormat df = new DecimalFormat("0.00");
															TransDetailActivity.this.transAmountCountText.setText(String.format("交易金额:%s元", df.format(amount)));
															
															
															// Example: start 40, limit 20, totalProperty 75
															// gives 60 < 75, so pull-up stays on; with
															// totalProperty 60 it turns off.
															if (startIndex + limit < totalProperty) {
																//有数据
																hasMore = true;
																listView.setCanPullUp(true);
															}else {
																//没有数据了
																hasMore = false;
																listView.setCanPullUp(false);
															}
															
															// The requested offset is committed only here, after
															// the rows and totals are updated.
															start = requested;
															onLoadFinished(type, 0);
														}
													});
												}catch(Exception e){
													// A failure while building or merging the page is
													// reported to the refresh layout as result 1.
													onLoadFinished(type, 1);
												}
											}
										});
									}
								}
							}
						}catch(Exception e){
							e.printStackTrace();
							onLoadFinished(type,1);
						}
					}else{
						// A null response shows an error dialog and ends the pull gesture as
						// failed.
						showMessage("错误提示", "获取交易列表失败，请检测网络状态!");
						onLoadFinished(type,1);
					}
				}
			}).start();
		}catch(Exception e){
			onLoadFinished(type,1);
		}
	}
	
	/**
	 * Always runs on the UI thread because workers call it. The result is passed straight to the
	 * refresh layout: 0 on success, 1 on failure. Type "0" ends a refresh, and any other type ends
	 * a load-more.
	 */
	public void onLoadFinished(final String type,final int result){
		runOnUiThread(new Runnable() {				
			@Override
			public void run() {
				loadInfoLayout.setVisibility(View.GONE);
				if(type.equals("0")){
					refreshLayout.refreshFinish(result);
				}else{
					refreshLayout.loadMoreFinish(result);
				}
			}
		});
	}
	
	/**
	 * Posts the dialog to the UI thread so worker threads can call this.
	 */
	public void showMessage(final String title,final String msg){
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				DialogUtils.showConfirmDialog(title, msg, R.drawable.icon_error,TransDetailActivity.this, null);
			}
		});
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hides the overlay shown when a row was tapped, whatever the detail screen returned.
		loadInfoLayout.setVisibility(View.GONE);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@OnClick(R.id.btn_title_back)
	public void onBackButtonClick(View v){
		finish();
	}
}
