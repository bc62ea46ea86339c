// Stand-in for the Newland ME-series reader SDK's OpenCardReaderEvent.
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {
	private final ModuleType[] openedCardReaders;

	/** openedCardReaders: where a card was presented; null when none came in time. */
	public OpenCardReaderEvent(ModuleType[] openedCardReaders) {
		super(true, false, null);
		this.openedCardReaders = openedCardReaders;
	}

	public ModuleType[] getOpenedCardReaders() {
		return openedCardReaders;
	}
}
