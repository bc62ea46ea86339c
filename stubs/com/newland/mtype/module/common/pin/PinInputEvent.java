// Stand-in for the Newland ME-series reader SDK's PinInputEvent: a PIN entered.
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class PinInputEvent extends AbstractProcessDeviceEvent {
	private final int inputLen;
	private final byte[] encrypPin;
	private final byte[] ksn;

	public PinInputEvent(int inputLen, byte[] encrypPin, byte[] ksn) {
		super(true, false, null);
		this.inputLen = inputLen;
		this.encrypPin = encrypPin;
		this.ksn = ksn;
	}

	public int getInputLen() {
		return inputLen;
	}

	public byte[] getEncrypPin() {
		return encrypPin;
	}

	public byte[] getKSN() {
		return ksn;
	}
}
