/*
 * Maps a selected DeviceType to the PosDevice driver that handles it, passing the activity and
 * listener straight to that driver's constructor.
 */
package com.zalraria.device;

import android.app.Activity;

import com.zalraria.device2.BluetoothCardReader;
import com.zalraria.device2.Me3xDriver;
import com.zalraria.device2.MeSeriesDriver;
import com.zalraria.device2.MposDevice;
import com.zalraria.device2.MposDevice2;
import com.zalraria.device2.PosDevice;
import com.zalraria.listener.ProcessListener;

public class DeviceDriverFactory {
	public static PosDevice createDriver(DeviceType deviceType, Activity context, ProcessListener listener) {
        PosDevice deviceDriver = null;
        if (deviceType == DeviceType.ME11) {
        	deviceDriver = new Me3xDriver(context, listener);
        } else if (deviceType == DeviceType.ME30) {
        	deviceDriver = new MeSeriesDriver(context, listener);
        } else if (deviceType == DeviceType.P27) {
        	deviceDriver = new BluetoothCardReader(context, listener);
        } else if (deviceType == DeviceType.M60A1) {
            deviceDriver = new MposDevice(context, listener);
        } else if (deviceType == DeviceType.M60B) {
            deviceDriver = new MposDevice2(context, listener);
        }
        // NONE, or any type without a branch above, falls through to null, so callers must check
        // for null before using the driver.
        return deviceDriver;
    }
}
