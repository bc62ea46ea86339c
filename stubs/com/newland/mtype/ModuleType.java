// Stand-in for the Newland ME-series reader SDK's ModuleType: the reader's modules.
package com.newland.mtype;

public enum ModuleType {
	COMMON_PININPUT, COMMON_KEYBOARD, COMMON_LCD, COMMON_PRINTER, COMMON_CARDREADER, COMMON_SWIPER, COMMON_ICCARD, COMMON_EMV, COMMON_QPBOC
}
