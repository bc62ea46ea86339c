/*
 * Defines the ways a card reader links to the phone, each with an int code that parse maps back.
 */
package com.zalraria.device;

public enum ConnectType {
	NONE(-1),
	BLUETOOTH(0),
	AUDIO(1);

	private int value;

	ConnectType(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	/**
	 * Any unknown code maps to BLUETOOTH, not NONE; for example, 7 gives BLUETOOTH.
	 */
	public static ConnectType parse(int value) {
		ConnectType connectType;
		switch (value) {
		case 1:
			connectType = AUDIO;
			break;
		case -1:
			connectType = NONE;
			break;
		default :
			connectType = BLUETOOTH;
		}

		return connectType;
	}
}
