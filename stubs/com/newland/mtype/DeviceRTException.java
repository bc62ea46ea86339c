// Stand-in for the Newland ME-series reader SDK's DeviceRTException: a reader failure with its code.
package com.newland.mtype;

public class DeviceRTException extends RuntimeException {
	private final int code;

	public DeviceRTException(int code, String message) {
		this(code, message, null);
	}

	public DeviceRTException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
