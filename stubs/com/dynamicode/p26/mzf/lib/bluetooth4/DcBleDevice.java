// Stand-in for the Dynamicode P26/P27 SDK's DcBleDevice: the Bluetooth reader a state report is about.
package com.dynamicode.p26.mzf.lib.bluetooth4;

public class DcBleDevice {
	private final String address;

	public DcBleDevice(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
