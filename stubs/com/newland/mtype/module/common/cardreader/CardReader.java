// Stand-in for the Newland ME-series reader SDK's CardReader: waits for a card and reports it as an OpenCardReaderEvent.
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.event.DeviceEventListener;
import java.util.concurrent.TimeUnit;

public interface CardReader {
	void openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String prompt, CardRule rule, DeviceEventListener listener);

	void closeCardReader();

	void cancelCardRead();
}
