/*
 * Shows a non-cancelable dialog that lists nearby Bluetooth devices found during a 30-second
 * discovery run, and reports the user's choice through DiscoveryCallback. showDeviceChooser
 * switches Bluetooth on and builds the dialog. A background thread then waits 2 s, posts the
 * dialog's show to the main looper, waits for the adapter to reach STATE_ON, calls startDiscovery
 * and polls a shared selection array until the dialog closes. startDiscovery registers an
 * ACTION_FOUND receiver that adds each unseen address to both the list adapter and the static
 * discoveredDevices list. The static sessionToken ties background work to the latest call; a newer
 * call or Cancel replaces it, so older threads return early.
 */
package com.zalraria.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalraria.config.AppConfig;
import com.zalraria.listener.EmvProcess;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.FullWidthDialog;
import com.zalraria.emv.model.DisplayItem;
import com.zalraria.emv.model.DisplayItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class BluetoothHelper {

	private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private static BroadcastReceiver discoveryReceiver;
	/**
	 * Addresses seen in the current discovery run. It is cleared at each startDiscovery, and every
	 * access locks on the list itself.
	 */
	private static List<DisplayItem> discoveredDevices  = new ArrayList<DisplayItem>();
	/**
	 * Id of the latest chooser session. Each background thread keeps its own copy and compares it
	 * with this field to learn whether its session has been replaced.
	 */
	private static String sessionToken = "";

	/**
	 * onSearchStarted runs on the caller's thread. onSearchFinished comes from the timeout thread
	 * and onDeviceSelected from the polling thread, not from the UI thread.
	 */
	public interface DiscoveryCallback{
		public void onSearchStarted();
		public void onCanceled();
		public void onDeviceSelected(String address);
		public void onError(String message);
		public void onSearchFinished();
	}
	
	public static void showDeviceChooser(final BaseActivity activity, final DiscoveryCallback callback) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 每次调用生成新标识，后台线程据此判断本次会话是否已失效
		final String token = StringUtils.generateUuid();
		sessionToken = token;
		final DisplayItemAdapter deviceAdapter = new DisplayItemAdapter(activity,R.layout.item_device_name);
		deviceAdapter.clear();

		// Drops the previous session's receiver. Exceptions are ignored because the timeout thread
		// may already have unregistered it.
		if(discoveryReceiver!=null){
			try{
				activity.unregisterReceiver(discoveryReceiver);
			}catch(Exception ex){}
		}
		try {
			// enable() only starts the switch-on, which is why the thread later polls for
			// STATE_ON. A false return ends as onCanceled, while an exception (for example,
			// missing permission) ends as onError.
			if(!bluetoothAdapter.isEnabled() && !bluetoothAdapter.enable()) {
				callback.onCanceled();
				return;
			}
		}catch(Exception ex) {
			callback.onError("打开蓝牙失败，请检查应用是否有蓝牙权限!");
			return;
		}

		// [0]为选中的设备，[1]非空表示对话框已关闭
		final DisplayItem[] selection = new DisplayItem[2];
		final FullWidthDialog.NormalDialogBuilder builder = new FullWidthDialog.NormalDialogBuilder(activity);
		builder.setNegativeButton(
				"取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Marks the dialog closed with no device, so the polling thread exits
						// without onDeviceSelected. The new token also makes the timeout thread
						// skip onSearchFinished.
						selection[0] = null;
						selection[1] = new DisplayItem();
						dialog.dismiss();
						bluetoothAdapter.cancelDiscovery();
						sessionToken = StringUtils.generateUuid();
						callback.onCanceled();
					}
				});
		ListView listView = new ListView(activity);
		builder.setContentView(listView);
		builder.setTitle("请连接附近的POS设备");
		// Whatever DialogSizer returns is clamped to at most 900 px; for example, 1200 becomes 900
		// and 700 stays 700.
		int dialogMaxHeight = DialogSizer.calculateHeight(activity, metrics.heightPixels);
		if (dialogMaxHeight >= 900) {
			dialogMaxHeight = 900;
		}
		builder.setContentHeight(dialogMaxHeight);

		final FullWidthDialog dialog = builder.create();
		// Only Cancel or an item tap can close the dialog. Those are the only paths that set
		// selection[1], which the polling thread waits for.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				DisplayItem item = deviceAdapter.getItem(position);
				// The value holds the device address, so rows with a null or empty value are not
				// selectable.
				if (item.getValue() != null && !item.getValue().equals("")) {
					selection[0] = item;
					selection[1] = new DisplayItem();
					dialog.dismiss();
				}
			}
		});

		final EmvProcess listener = new EmvProcess() {

			@Override
			public void addItem(DisplayItem item) {
				deviceAdapter.add(item);
				deviceAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDiscoveryFinished() {
				callback.onSearchFinished();
			}

		};
		callback.onSearchStarted();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {

				}
				// If the session was replaced during the 2 s delay, nothing is shown and discovery
				// is not started.
				if (!App.getInstance().isInitialized() || !token.equals(sessionToken)) {
					return;
				}
				SoundPlayer.playSelectDeviceSound();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						// The token is checked again on the main thread because the session may
						// change between post and run. A stale session only marks itself closed.
						if (App.getInstance().isInitialized() && token.equals(sessionToken)) {
							dialog.show();
						} else {
							selection[1] = new DisplayItem();
						}
					}
				};
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(r);

				// Spins in 10 ms steps until the switch-on started by enable() completes.
				while (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {

					}
				}
				if (!token.equals(sessionToken)) {
					return;
				}
				startDiscovery(activity, listener, 30000);
				// Wakes every 200 ms until an item tap or Cancel sets the closed marker.
				while (selection[1] == null) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
				}
				if (selection[0] != null) {
					// The callback gets the address (value), but the config stores the display
					// text, which equals the address only for unnamed devices.
					callback.onDeviceSelected(selection[0].getValue());
					AppConfig.getInstance().setBluetoothAddress(selection[0].getText());
				}
			}
		}
	).start();
	}


	private static void startDiscovery(final android.content.Context context, final EmvProcess listener, final int timeout) {
		if (discoveredDevices != null) {
			synchronized (discoveredDevices) {
				discoveredDevices.clear();
			}
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context,
								  Intent intent) {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// The same device can be broadcast more than once during a run, so only the
					// first report is listed.
					if (!containsAddress(device.getAddress())) {
						DisplayItem item = new DisplayItem(
								device.getName() == null ? device.getAddress()
										: device.getName(), device.getAddress());
						String lastAddress = AppConfig.getInstance()
								.getLastConnectDevice();
						// Highlights the device last connected, so the user can spot it.
						if (lastAddress != null
								&& lastAddress.equals(device.getAddress())) {
							item.setHighlighted(true);
						}
						listener.addItem(item);
						synchronized (discoveredDevices) {
							discoveredDevices.add(item);
						}
					}
				}
			}
		};
		bluetoothAdapter.cancelDiscovery();
		context.registerReceiver(receiver, filter);
		discoveryReceiver = receiver;
		bluetoothAdapter.startDiscovery();
		// Captured here so the timeout thread acts only for the session that started this
		// discovery.
		final String token = sessionToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(timeout);
					// A stale session skips cancel and onSearchFinished but still unregisters its
					// receiver. Any exception, including a failed unregister, is swallowed.
					if (token.equals(sessionToken)) {
						bluetoothAdapter.cancelDiscovery();
						listener.onDiscoveryFinished();
					}
					context.unregisterReceiver(receiver);
				} catch (Exception e) {
					return;
				}
			}
		}).start();
	}

	private static boolean containsAddress(String address) {
		synchronized (discoveredDevices) {
			for (DisplayItem item : discoveredDevices) {
				if (address.equals(item.getValue())) {
					return true;
				}
		    }
		}
		return false;
	}
}
