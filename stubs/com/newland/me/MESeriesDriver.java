// Stand-in for the Newland ME-series reader SDK's MESeriesDriver: connects a simulated ME reader (Bluetooth address or audio jack).
package com.newland.me;

import android.content.Context;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

public class MESeriesDriver implements DeviceDriver {
	@Override
	public Device connect(Context context, DeviceConnParams params, DeviceEventListener listener) {
		if (params instanceof BlueToothV100ConnParams) {
			String address = ((BlueToothV100ConnParams) params).getAddress();
			if (address == null || address.isEmpty()) throw new DeviceRTException(1002, "no bluetooth address");
		}
		return new MEDevice(listener);
	}
}
