// Stand-in for the Newland ME-series reader SDK's ConnectionCloseEvent: the connection to the reader closed.
package com.newland.mtype;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class ConnectionCloseEvent extends AbstractProcessDeviceEvent {
	public ConnectionCloseEvent(Throwable exception) {
		super(exception == null, false, exception);
	}
}
