// Stand-in for the Newland ME-series reader SDK's DeviceInfo: the reader's serial number.
package com.newland.mtype;

public class DeviceInfo {
	private final String csn;

	public DeviceInfo(String csn) {
		this.csn = csn;
	}

	public String getCSN() {
		return csn;
	}
}
