// Stand-in for the Newland ME-series reader SDK's DeviceEventListener: hears the reader's events, from the reader's thread.
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T extends DeviceEvent> {
	void onEvent(T event, Handler handler);

	/** The handler passed back to onEvent. */
	Handler getUIHandler();
}
