package com.zalraria.device;

/**
 * 蓝牙相关配置信息
 */
public class BluetoothPrefs {
	/**
	 * 蓝牙地址的key
	 */
	public final static String BLUETOOTH_ADDRESS_KEY = "blueToothAddress";
}
