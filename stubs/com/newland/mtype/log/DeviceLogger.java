// Stand-in for the Newland ME-series reader SDK's DeviceLogger.
package com.newland.mtype.log;

public class DeviceLogger {
	private final String name;

	DeviceLogger(String name) {
		this.name = name;
	}

	public void info(String message) {
		System.out.println(name + ": " + message);
	}
}
