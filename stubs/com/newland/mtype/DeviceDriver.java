// Stand-in for the Newland ME-series reader SDK's DeviceDriver: connects a reader; the listener hears when the connection closes.
package com.newland.mtype;

import android.content.Context;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

public interface DeviceDriver {
	Device connect(Context context, DeviceConnParams params, DeviceEventListener listener) throws Exception;
}
