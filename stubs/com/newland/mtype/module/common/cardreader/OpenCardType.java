// Stand-in for the Newland ME-series reader SDK's OpenCardType.
package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
	ICCARD, SWIPER
}
