// Stand-in for the Newland ME-series reader SDK's AbstractProcessDeviceEvent: the end of a reader operation.
package com.newland.mtype.event;

public abstract class AbstractProcessDeviceEvent implements DeviceEvent {
	private final boolean success;
	private final boolean userCanceled;
	private final Throwable exception;

	protected AbstractProcessDeviceEvent(boolean success, boolean userCanceled, Throwable exception) {
		this.success = success;
		this.userCanceled = userCanceled;
		this.exception = exception;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isUserCanceled() {
		return userCanceled;
	}

	public Throwable getException() {
		return exception;
	}
}
