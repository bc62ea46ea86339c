/*
 * Pairs a name with a DeviceType and a mutable select flag. The flag starts false unless the
 * three-argument constructor sets it.
 */
package com.zalraria.model;

import com.zalraria.device.DeviceType;

public class DeviceTypeBean {
	private String name;
	private DeviceType deviceType;
	private boolean select = false;
	
	
	/**
	 * Leaves select at its default of false.
	 */
	public DeviceTypeBean(String name, DeviceType deviceType) {
		this.name = name;
		this.deviceType = deviceType;
	}
	
	

	/**
	 * Use this form when an entry should start out selected.
	 */
	public DeviceTypeBean(String name, DeviceType deviceType, boolean select) {
		this.name = name;
		this.deviceType = deviceType;
		this.select = select;
	}



	public DeviceType getDeviceType() {
		return deviceType;
	}



	public String getName() {
		return name;
	}



	public boolean isSelect() {
		return select;
	}



	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}



	public void setName(String name) {
		this.name = name;
	}



	public void setSelect(boolean select) {
		this.select = select;
	}
	

}
