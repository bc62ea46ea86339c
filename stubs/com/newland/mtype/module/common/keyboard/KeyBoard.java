// Stand-in for the Newland ME-series reader SDK's KeyBoard.
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.lcd.DispType;
import java.util.concurrent.TimeUnit;

public interface KeyBoard {
	void readString(DispType type, String title, String prompt, int minLen, int maxLen, int timeout, TimeUnit unit, DeviceEventListener listener);

	void readAmt(DispType type, String title, String prompt, int minLen, int maxLen, int timeout, TimeUnit unit, DeviceEventListener listener);

	void readNumber(DispType type, String title, String prompt, int minLen, int maxLen, int timeout, TimeUnit unit, DeviceEventListener listener);

	void cancelLastReading();
}
