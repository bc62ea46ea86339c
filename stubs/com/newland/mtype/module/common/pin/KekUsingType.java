// Stand-in for the Newland ME-series reader SDK's KekUsingType.
package com.newland.mtype.module.common.pin;

public enum KekUsingType {
	ENCRYPT_TMK
}
