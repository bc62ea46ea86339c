// Stand-in for the Newland ME-series reader SDK's DispType.
package com.newland.mtype.module.common.lcd;

public enum DispType {
	NORMAL
}
