/*
 * Shows the logged-in merchant's bound terminals as a pull-to-refresh list and opens device-type
 * selection. onCreate inflates the layout and injects the annotated views through ViewUtils before
 * setupViews, so the list view and refresh layout exist when the adapter is attached. loadDevices
 * posts a request on a background thread, parses the "data" array of serial numbers and swaps the
 * shared devices list on the UI thread, ending each pull with refreshFinish. When the selection
 * screen returns RESULT_OK, onActivityResult calls DeviceSync.bindDevice.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.DeviceBean;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.DeviceAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.pullview.PullableListView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DeviceSync;
import com.zalraria.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已绑定终端列表类 本类的作用：显示已绑定的终端，提供添加设备的入口
 */
public class DeviceListActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	PullableListView deviceListView;
	/**
	 * Backing list shared with the adapter; loadDevices changes it only inside a UI-thread
	 * runnable, each change followed by notifyDataSetChanged.
	 */
	private ArrayList<DeviceBean> devices = new ArrayList<DeviceBean>();
	DeviceAdapter adapter;
	@ViewInject(R.id.refresh_layout)
	PullToRefreshLayout refreshLayout;
	boolean loading = false;

	@Override
	protected void setupViews() {
		super.setupViews();

		// Returning before the adapter is built matters because loadDevices reads the user's
		// merchant number.
		if (!hasLoggedInUser()) {
			finish();
			return;
		}
		adapter = new DeviceAdapter(this, devices);
		deviceListView.setAdapter(adapter);
		// Pull-up is disabled, so only a pull-down reaches onRefresh; both callbacks reload the
		// full list because the request has no paging.
		deviceListView.setCanPullUp(false); 
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadDevices();

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadDevices();
			}
		});
		
		// Initial load when the screen opens, without a pull gesture.
		loadDevices();
	}
	public void showErrorDialog(final String title,final String message){
		// Posted to the UI thread because loadDevices calls this from its worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				DialogUtils.showConfirmDialog(title, message, R.drawable.icon_error,DeviceListActivity.this,null);
			}
		});
	}

	@OnClick(R.id.btn_add)
	public void onAddButtonClick(View view) {
		openDeviceSelect();
	}

	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View view) {
		finish();
	}

	/**
	 * 开启设备选择页面并断开当前设备
	 */
	public void openDeviceSelect() {
		// The result comes back through onActivityResult under REQUEST_SELECT_DEVICE.
		launchActivityForResult(DeviceSelectActivity.class, REQUEST_SELECT_DEVICE);
		if (App.getInstance().getTerminalSession() != null && App.getInstance().getTerminalSession().isActive()) {
			App.getInstance().getTerminalSession().setActive(true);
		}
	}
	
	/**
	 * 加载设备
	 */
	public void loadDevices() {
		try {
			// The user is read on the calling thread and captured as final for the worker.
			final UserInfo userInfo = App.getInstance().getUserInfo();
			new Thread(new Runnable() {
				public void run() {
					Map<String, String> requestParams = new HashMap<String, String>();
					requestParams.put("cmd", "getMerchantDevice");
					requestParams.put("merchantNo", userInfo.getMerchantNo());
					// Blocking network call, hence the worker thread; a null response counts as a
					// failed load.
					String response = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, requestParams);
					if (response != null) {
						try {
							JSONObject json = new JSONObject(response);
							if(json != null){
								// getJSONArray throws if "data" is missing or not an array, which
								// lands in the catch below and ends the pull as failed.
								final JSONArray jsonArray = json.getJSONArray("data");
								if(jsonArray !=null){
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												List<DeviceBean> list = new ArrayList<DeviceBean>();
												// Each entry is read as a plain serial-number
												// string; for example ["A1","B2"] yields two
												// DeviceBeans with only serialNo set.
												for(int i=0;i< jsonArray.length();i++){
													String serialNo = jsonArray.getString(i);
													if(serialNo!=null){
														DeviceBean bean = new DeviceBean();
														bean.setSerialNo(serialNo);
														list.add(bean);
													}
												}
												// The list is replaced rather than merged, so a
												// device no longer returned by the server disappears
												// on refresh.
												devices.clear();
												adapter.notifyDataSetChanged();
												devices.addAll(list);
												adapter.notifyDataSetChanged();
												list.clear();
												// 0 ends the pull as a success; the catch branches
												// pass 1 for failure.
												refreshLayout.refreshFinish(0);
											} catch (Exception e) {
												refreshLayout.refreshFinish(1);
											}
										}
									});
								}
							}
						} catch (Exception e) {
							refreshLayout.refreshFinish(1);
							e.printStackTrace();
						}
					} else {
						refreshLayout.refreshFinish(1);
						showErrorDialog("错误提示", "获取交易列表失败，请检测网络状态!");
					}
				}
			}).start();
		} catch (Exception e) {
			refreshLayout.refreshFinish(1);
		}
	}

	/**
	 * 从设备选择页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed selection with RESULT_OK binds; leaving the selection screen by back
		// returns no result and binds nothing.
		if (requestCode == REQUEST_SELECT_DEVICE) {
			if (resultCode == RESULT_OK) {
				DeviceSync.bindDevice(this, null);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static final int REQUEST_SELECT_DEVICE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		ViewUtils.inject(this);
		setupViews();
	}

}
