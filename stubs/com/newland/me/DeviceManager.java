// Stand-in for the Newland ME-series reader SDK's DeviceManager: connects the reader through the driver named in init.
package com.newland.me;

import android.content.Context;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

public class DeviceManager {
	public enum DeviceConnState { DISCONNECTED, CONNECTING, CONNECTED }

	private Context context;
	private DeviceDriver driver;
	private DeviceConnParams params;
	private DeviceEventListener listener;
	private volatile Device device;
	private volatile DeviceConnState state = DeviceConnState.DISCONNECTED;

	/** listener hears the ConnectionCloseEvent. */
	public void init(Context context, String driverName, DeviceConnParams params, DeviceEventListener listener) {
		try {
			driver = (DeviceDriver) Class.forName(driverName).newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(1000, driverName + " not found!", e);
		}
		this.context = context;
		this.params = params;
		this.listener = listener;
	}

	public DeviceConnState getDeviceConnState() {
		return state;
	}

	/**
	 * The state stays CONNECTING only while driver.connect runs; a failure puts it back to
	 * DISCONNECTED and rethrows.
	 */
	public void connect() throws Exception {
		state = DeviceConnState.CONNECTING;
		try {
			device = driver.connect(context, params, listener);
			state = DeviceConnState.CONNECTED;
		} catch (Exception e) {
			state = DeviceConnState.DISCONNECTED;
			throw e;
		}
	}

	public Device getDevice() {
		return device;
	}

	public void disconnect() {
		Device d = device;
		device = null;
		state = DeviceConnState.DISCONNECTED;
		if (d != null) d.destroy();
	}
}
