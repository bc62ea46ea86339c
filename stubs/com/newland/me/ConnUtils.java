// Stand-in for the Newland ME-series reader SDK's ConnUtils: the one DeviceManager of the app.
package com.newland.me;

public class ConnUtils {
	private static final DeviceManager manager = new DeviceManager();

	public static DeviceManager getDeviceManager() {
		return manager;
	}
}
