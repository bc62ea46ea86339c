/*
 * Lists the supported reader models, each with its connection kind, stored int code and keyboard
 * and screen flags. AppConfig saves getIntValue and restores the type through parse, so the codes
 * must stay unique and match the cases in parse.
 */
package com.zalraria.device;

public enum DeviceType {
	NONE(ConnectType.NONE, -1, false, false),
	ME11(ConnectType.AUDIO, 0, false, false),
	ME30(ConnectType.BLUETOOTH, 1, true, true),
	P27(ConnectType.BLUETOOTH, 2, false, false),
	M60A1(ConnectType.AUDIO, 3, false, false),
	M60B(ConnectType.BLUETOOTH, 4, true, true);

	private ConnectType connectType;
	private int value;
	private boolean havKeyboard;
	private boolean havScreen;

	DeviceType(ConnectType connectType, int value, boolean havKeyboard, boolean havScreen) {
		this.connectType = connectType;
		this.value = value;
		this.havKeyboard = havKeyboard;
		this.havScreen = havScreen;
	}

	public ConnectType getConnectType() {
		return connectType;
	}

	public int getIntValue() {
		return value;
	}

	public boolean isHavKeyboard() {
		return havKeyboard;
	}

	public boolean isHavScreen() {
		return havScreen;
	}

	/**
	 * Any code outside 0–4, including -1, yields NONE; for example, 9 gives NONE.
	 */
	public static DeviceType parse(int value) {
		DeviceType deviceType;
		switch (value) {
		case 0:
			deviceType = ME11;
			break;
		case 1:
			deviceType = ME30;
			break;
		case 2:
			deviceType = P27;
			break;
		case 3:
			deviceType = M60A1;
			break;
		case 4:
			deviceType = M60B;
			break;
		default :
			deviceType = NONE;
		}

		return deviceType;
	}

}
