package com.zalraria.pospay;

import com.zalraria.device.PacketData;

/**
 * Steps TransactionProcess drives a transaction through: device connected, card read, PIN entered.
 */
public interface TransStepListener {
	void deviceConnected();

	String getTransName();

	String getShowMessage();

	boolean isOpenCardRead();

	void icCardHandler();

	void pinInputHandler();

	void onSwiperResult(PacketData data);

	void onPinInputResult(byte[] data);

	void setTransHandlerListener(TransCallback listener);
}
