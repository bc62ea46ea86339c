/*
 * Connects a card reader, makes sure terminal parameters are present, then hands control to a
 * BaseTrans that is built by reflection. startTransaction creates the transaction with this
 * object's main-looper Handler and installs that Handler in App. Reader, PIN and result messages
 * then land in handleMessage, which either forwards them to the transaction or ends it through
 * fail. Connection runs through connectDevice and connect; the driver's onComplete leads to
 * deviceReady, which loads or creates DeviceParams and posts runTrans back to the main thread.
 */
package com.zalraria.pospay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalraria.config.AppConfig;
import com.zalraria.device.ConnectType;
import com.zalraria.device.DeviceDriverFactory;
import com.zalraria.device.DeviceType;
import com.zalraria.device.PacketData;
import com.zalraria.device2.PosDevice;
import com.zalraria.listener.ProcessListener;
import com.zalraria.model.DeviceParams;
import com.zalraria.ui.App;
import com.zalraria.ui.DeviceSelectActivity;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.ui.dialog.TradeProgressDialog.ProgressStep;
import com.zalraria.utils.BluetoothHelper;
import com.zalraria.utils.DeviceSync;
import com.zalraria.utils.SoundPlayer;
import com.zalraria.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one transaction: connects the reader chosen in AppConfig, loads the terminal parameters,
 * then drives the BaseTrans with the reader and PIN messages that reach its Handler (App.getHandler).
 */
public class TransactionProcess {
	/**
	 * Generated once per instance, so every transaction started through the same
	 * TransactionProcess reports the same id.
	 */
	private final String transactionId = StringUtils.generateUuid();
	private BaseTrans trans;
	private TransCallback callback;
	private DeviceSync.ParamsCallback paramsCallback;
	private boolean loadParams;
	private boolean openCardReader;
	private PosDevice device;

	/**
	 * Bound to the main looper, so every dialog update and every call into trans from here runs on
	 * the UI thread, whichever thread sent the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Codes 25, 39 and 29 are forwarded to the current trans. Codes 26 to 28 and 30 to 32
			// end the transaction through fail. Codes 40, 49 and 50 only show a final dialog,
			// without calling the callback or clearing App's initialized flag. Other codes are
			// ignored.
			switch (msg.what) {
			case 8: // reader type changed: connect the new one
				// The old driver is disconnected before connectDevice overwrites the device field,
				// which would otherwise drop the only reference to a still-connected driver.
				if (device != null && device.isConnected()) {
					device.disconnect(true);
				}
				connectDevice();
				break;
			case 14:
				show(ProgressStep.CARD_READER, "正在读卡，请稍后...");
				break;
			case 25:
				trans.onSwiperResult((PacketData) msg.obj);
				break;
			case 39:
				trans.icCardHandler();
				break;
			case 29:
				trans.onPinInputResult((byte[]) msg.obj);
				break;
			case 26:
				fail("读卡超时");
				break;
			case 27:
				fail("读卡已取消");
				break;
			case 28:
				fail("读卡失败");
				break;
			case 30:
				fail("密码输入错误");
				break;
			case 31:
				fail("密码输入已取消");
				break;
			case 32:
				fail("密码不能为空");
				break;
			case 40:
				TradeProgressDialog.showWithFlags(getActivity(), ProgressStep.TRADE_SUCCESS,
						"余额：" + StringUtils.centsToYuanString(msg.getData().getString("balance")) + "元", true, true);
				break;
			case 49:
				SoundPlayer.playFailedSoundIfEnabled();
				TradeProgressDialog.showWithFlags(getActivity(), ProgressStep.TRADE_FAILED, msg.getData().getString("trans_msg"), true, true);
				break;
			case 50:
				TradeProgressDialog.showWithFlags(getActivity(), ProgressStep.TRADE_SUCCESS, msg.getData().getString("trans_msg"), true, true);
				break;
			}
		}
	};

	public String getTransactionId() {
		return transactionId;
	}

	public void setParamsCallback(DeviceSync.ParamsCallback paramsCallback) {
		this.paramsCallback = paramsCallback;
	}

	/**
	 * Interactive default: loads parameters and opens the card reader, with no bundle and no
	 * callback.
	 */
	public void startTransaction(Class<? extends BaseTrans> transClass) {
		startTransaction(transClass, null, true, true, null);
	}

	/**
	 * The card reader is never opened for transactions started this way, so runTrans skips
	 * readCard for them.
	 */
	public void execute(Class<? extends BaseTrans> transClass, Bundle bundle, boolean loadParams, TransCallback callback) {
		startTransaction(transClass, bundle, loadParams, false, callback);
	}

	/**
	 * loadParams: fetch the terminal parameters from the server unless App already holds complete
	 * ones (otherwise only the reader's serial number is recorded, as binding needs). openCardReader:
	 * open the card reader once connected, for transactions that read a card.
	 */
	public void startTransaction(Class<? extends BaseTrans> transClass, Bundle bundle, boolean loadParams,
			boolean openCardReader, TransCallback callback) {
		// The BaseTrans subclass needs a public (Bundle, Handler) constructor. Any reflection
		// failure, including an exception thrown inside that constructor, is rethrown unchecked as
		// IllegalArgumentException.
		try {
			trans = transClass.getConstructor(Bundle.class, Handler.class).newInstance(bundle, handler);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		// The callback goes to the transaction and is also kept here, because fail reports
		// onFailure itself.
		trans.setTransHandlerListener(callback);
		this.callback = callback;
		this.loadParams = loadParams;
		this.openCardReader = openCardReader;
		App app = App.getInstance();
		// Marks a transaction as running. fail clears the flag, and the driver's onError reports
		// only while it is set.
		app.setInitialized(true);
		app.setHandler(handler);
		if (app.getPaymentSession() == null) {
			app.setPaymentSession(new PosTransactionClient());
		}
		// A reader already connected for an earlier transaction is reused without reconnecting.
		// deviceReady is started on a new thread so that it runs off the UI thread on this path
		// too.
		device = app.getTerminalSession();
		if (device != null && device.isConnected()) {
			new Thread(this::deviceReady).start();
		} else {
			connectDevice();
		}
	}

	private void connectDevice() {
		BaseActivity activity = getActivity();
		DeviceType type = AppConfig.getInstance().getDeviceType();
		// NONE means no reader has been chosen. The selection screen opens and this call returns
		// without a driver; connecting resumes only when message 8 arrives.
		if (type == DeviceType.NONE) {
			// The choice comes back as message 8.
			Intent intent = new Intent(activity, DeviceSelectActivity.class);
			intent.putExtra(DeviceSelectActivity.EXTRA_CONNECT_ON_FINISH, true);
			activity.startActivity(intent);
			return;
		}
		// onComplete continues into deviceReady. onError fails the transaction only while it is
		// still marked initialized, so an error after fail has run shows no second dialog.
		device = DeviceDriverFactory.createDriver(type, activity, new ProcessListener() {
			@Override
			public void onComplete() {
				deviceReady();
			}

			@Override
			public void onError(Throwable e) {
				if (App.getInstance().isInitialized()) {
					fail("设备连接失败");
				}
			}

			@Override
			public void onFinish(boolean success, Throwable e) {
			}
		});
		// The driver is stored in App before connecting, so HeadsetPlugReceiver and later
		// transactions can find it.
		App.getInstance().setTerminalSession(device);
		// Bluetooth readers need an address that the user picks. Other connect types connect at
		// once, and their parameter map stays empty.
		if (type.getConnectType() == ConnectType.BLUETOOTH) {
			BluetoothHelper.showDeviceChooser(activity, new BluetoothHelper.DiscoveryCallback() {
				@Override
				public void onSearchStarted() {
					show(ProgressStep.SEARCH_DEVICE, null);
				}

				@Override
				public void onCanceled() {
					fail("已取消连接设备");
				}

				@Override
				public void onDeviceSelected(String address) {
					connect(ProgressStep.CONNECT_DEVICE, address);
				}

				@Override
				public void onError(String message) {
					fail(message);
				}

				@Override
				public void onSearchFinished() {
				}
			});
		} else {
			connect(ProgressStep.WAIT_CONNECT_DEVICE, null);
		}
	}

	private void connect(ProgressStep step, final String address) {
		show(step, null);
		new Thread(() -> {
			Map<String, String> param = new HashMap<String, String>();
			if (address != null) {
				param.put("blueToothAddress", address);
			}
			device.connect(param);
		}).start();
	}

	/** Runs off the UI thread: the parameters, then the transaction itself. */
	private void deviceReady() {
		App app = App.getInstance();
		// Cached parameters belong to one serial number, so switching readers drops them and the
		// checks below reload or recreate them. Objects.equals also copes with a null serial on
		// either side.
		if (app.getDeviceParams() != null && !java.util.Objects.equals(device.getSerialNumber(), app.getDeviceParams().getSN())) {
			app.setDeviceParams(null); // another reader: its own parameters
		}
		// The fetch happens only when loadParams is set and checkAvailableDeviceParams reports
		// that the cached parameters are not usable.
		if (loadParams && !trans.checkAvailableDeviceParams()) {
			show(ProgressStep.NETWORK, "正在获取终端参数...");
			DeviceSync.fetchTerminalInfo(device.getSerialNumber(), params -> {
				// paramsCallback hears every fetch result, including null, before the transaction
				// decides whether to fail.
				if (paramsCallback != null) {
					paramsCallback.onParamsLoaded(params);
				}
				if (params == null) {
					fail("获取终端参数失败");
					return;
				}
				app.setDeviceParams(params);
				// Posted so the transaction starts on the main thread, whatever thread the fetch
				// callback runs on.
				handler.post(this::runTrans);
			});
			return;
		}
		// Without a fetch, only the serial number is recorded, so later code still gets a
		// DeviceParams whose SN matches this reader.
		if (app.getDeviceParams() == null) {
			DeviceParams params = new DeviceParams();
			params.setSN(device.getSerialNumber());
			app.setDeviceParams(params);
		}
		handler.post(this::runTrans);
	}

	private void runTrans() {
		trans.deviceConnected();
		// Both this process's flag and the transaction must ask for a card read. readCard is given
		// this handler to post its results to.
		if (openCardReader && trans.isOpenCardRead()) {
			TradeProgressDialog.showWithTip(getActivity(), ProgressStep.CARD_READER, trans.getShowMessage());
			device.readCard(handler, trans.getTransName(), trans.getShowMessage());
		}
	}

	/**
	 * Posted because show is also called from deviceReady, which runs off the UI thread.
	 */
	private void show(final ProgressStep step, final String tip) {
		handler.post(() -> TradeProgressDialog.showWithTip(getActivity(), step, tip));
	}

	/** Ends the transaction: failure dialog and callback. */
	private void fail(final String msg) {
		// Clearing the flag, the sound, the dialog and the callback run in that order on the main
		// thread, even when fail is called from a worker thread.
		handler.post(() -> {
			App.getInstance().setInitialized(false);
			SoundPlayer.playFailedSoundIfEnabled();
			TradeProgressDialog.showWithFlags(getActivity(), ProgressStep.TRADE_FAILED, msg, true, true);
			if (callback != null) {
				callback.onFailure();
			}
		});
	}

	private static BaseActivity getActivity() {
		return App.getInstance().getCurrentActivity();
	}

	/** Disconnects an audio-jack reader when it is unplugged. */
	public static class HeadsetPlugReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Disconnects only when the state extra is 0 (an absent extra also reads as 0), the
			// configured connect type is AUDIO and a session exists and is connected.
			PosDevice session = App.getInstance().getTerminalSession();
			if (intent.getIntExtra("state", 0) == 0 && session != null
					&& AppConfig.getInstance().getConnectType() == ConnectType.AUDIO && session.isConnected()) {
				session.disconnect(true);
			}
		}
	}
}
