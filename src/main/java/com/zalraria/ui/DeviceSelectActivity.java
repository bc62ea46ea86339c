/*
 * Lets the user pick a terminal type from a grid, stores it in AppConfig and returns RESULT_OK to
 * the caller. setupViews highlights the currently configured type, and the EXTRA_CONNECT_ON_FINISH
 * extra chooses the flow: when set, a grid tap saves and finishes at once; otherwise the OK button
 * is shown and saving waits for its click. If a terminal session is active on entry, a progress
 * dialog stays up until a background thread sees the session report inactive.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalraria.config.AppConfig;
import com.zalraria.device.DeviceType;
import com.zalraria.model.DeviceTypeBean;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.DeviceTypeAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;

import java.util.ArrayList;

/**
 * 设备选择界面类，供用户选择设备类型
 */
public class DeviceSelectActivity extends BaseActivity {
	/**
	 * Intent extra key; when true the first grid tap confirms and the OK button is hidden.
	 */
	public static final String EXTRA_CONNECT_ON_FINISH = "isConnectDeviceOnFinish";

	private boolean connectOnFinish = false;
	@ViewInject(R.id.grid_devices)
	private GridView deviceGrid;
	@ViewInject(R.id.btn_ok)
	private Button okButton;
	@ViewInject(R.id.btn_back)
	ImageButton backButton;

	/**
	 * Seeded from AppConfig in setupViews and updated on each grid tap; OK saves whatever it holds
	 * at that moment.
	 */
	private DeviceType selectedType = DeviceType.NONE;

	/**
	 * 确认及返回按钮监听器
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Saves the choice and reports RESULT_OK, which DeviceListActivity uses to bind the
			// device.
			case R.id.btn_ok:
				AppConfig config = AppConfig.getInstance();
				config.setDeviceType(selectedType);
				AppConfig.saveConfig(DeviceSelectActivity.this);
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btn_back:
				// The on-screen back clears App's initialized flag and dismisses any trade
				// progress dialog, then leaves without a result.
				App.getInstance().setInitialized(false);
				TradeProgressDialog.dismissQuietly();
				finish();
				break;
			default:
				finish();
				break;
			}
		}
	};

	/**
	 * 确认选择
	 */
	private void confirmSelection() {
		// Without the extra, a tap only moves the highlight and waits for OK. Unlike the OK
		// button, this path also sends an empty message to App's handler before saving.
		if (connectOnFinish) {
			AppConfig config = AppConfig.getInstance();
			config.setDeviceType(selectedType);
			App.getInstance().getHandler().sendEmptyMessage(8);
			AppConfig.saveConfig(DeviceSelectActivity.this);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected boolean shouldRegister() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key dismisses the trade progress dialog and finishes, but unlike the
		// on-screen back button it leaves the initialized flag untouched.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			TradeProgressDialog.dismissQuietly();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	ProgressDialog progressDialog;

	@Override
	protected void setupViews() {
		super.setupViews();
		if (!hasLoggedInUser()) {
			finish();
		}

		connectOnFinish = getIntent().getBooleanExtra(EXTRA_CONNECT_ON_FINISH, false);
		final ArrayList<DeviceTypeBean> items = new ArrayList<DeviceTypeBean>();
		final DeviceTypeAdapter adapter = new DeviceTypeAdapter(this, items);
		items.clear();
		selectedType = AppConfig.getInstance().getDeviceType();
		// Flags the bean whose type equals the saved one, so the grid opens with the current
		// choice highlighted; if no bean matches, none is highlighted.
		for (DeviceTypeBean item : AppConfig.getDeviceTypes()) {
			if (selectedType == item.getDeviceType()) {
				item.setSelect(true);
			}
			items.add(item);
		}
		deviceGrid.setAdapter(adapter);
		deviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// All flags are cleared first so only the tapped item stays selected.
				for (DeviceTypeBean item : items) {
					item.setSelect(false);
				}
				items.get(position).setSelect(true);
				adapter.notifyDataSetChanged();
				selectedType = items.get(position).getDeviceType();
				confirmSelection();
			}
		});

		okButton.setOnClickListener(buttonListener);
		backButton.setOnClickListener(buttonListener);
		if (!connectOnFinish) {
			okButton.setVisibility(View.VISIBLE);
		} else {
			okButton.setVisibility(View.GONE);
		}
		
		// 设备仍在连接时断开设备，并等待断开完成
		if (App.getInstance().getTerminalSession() != null && App.getInstance().getTerminalSession().isActive()) {
			App.getInstance().getTerminalSession().setActive(true);
			try {
				// If the dialog cannot be shown the failure is ignored and the wait below still
				// runs.
				progressDialog = ProgressDialog.show(this, "", "正在断开设备，请稍等...");
			} catch (Exception e) {
			}
			new Thread(new Runnable() {
				public void run() {
					try {
						// Waits 3 s, then polls once per second until the session reports
						// inactive, so the dialog lasts at least 3 s; an interrupt ends the wait
						// early.
						Thread.sleep(3000);
						while (App.getInstance().getTerminalSession().isActive()) {
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
					}

					runOnUiThread(new Runnable() {
						public void run() {
							try {
								// The null check covers the case where ProgressDialog.show threw
								// above.
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							} catch (Exception e) {
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_select);
		ViewUtils.inject(this);
		setupViews();
	}

}
