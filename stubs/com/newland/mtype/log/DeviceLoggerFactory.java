// Stand-in for the Newland ME-series reader SDK's DeviceLoggerFactory.
package com.newland.mtype.log;

public class DeviceLoggerFactory {
	public static DeviceLogger getLogger(Class<?> type) {
		return new DeviceLogger(type.getSimpleName());
	}
}
