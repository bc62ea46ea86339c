// Stand-in for the Dynamicode P26/P27 SDK's BlueStateListener: connection reports (state 1 connected, 0 connect failed, 2 disconnected).
package com.dynamicode.p26.mzf.lib.inter;

import com.dynamicode.p26.mzf.lib.bluetooth4.DcBleDevice;

public interface BlueStateListener {
	void scanDeviceState(int state, DcBleDevice device);

	void conDeviceState(int state, DcBleDevice device);

	void deviceNoConnect();
}
