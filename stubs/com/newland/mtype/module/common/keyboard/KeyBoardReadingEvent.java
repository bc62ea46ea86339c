// Stand-in for the Newland ME-series reader SDK's KeyBoardReadingEvent.
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class KeyBoardReadingEvent extends AbstractProcessDeviceEvent {
	private final Object rslt;

	public KeyBoardReadingEvent(Object rslt) {
		super(true, false, null);
		this.rslt = rslt;
	}

	public Object getRslt() {
		return rslt;
	}
}
