// Stand-in for the Newland ME-series reader SDK's Printer.
package com.newland.mtype.module.common.printer;

public interface Printer {
	void init();

	PrinterStatus getStatus();
}
