// Stand-in for the Newland ME-series reader SDK's PrinterStatus.
package com.newland.mtype.module.common.printer;

public class PrinterStatus {
}
