// Stand-in for the Newland ME-series reader SDK's PinManageType.
package com.newland.mtype.module.common.pin;

public enum PinManageType {
	MKSK
}
