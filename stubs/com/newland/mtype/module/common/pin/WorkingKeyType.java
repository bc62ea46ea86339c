// Stand-in for the Newland ME-series reader SDK's WorkingKeyType.
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
	PININPUT, MAC, DATAENCRYPT
}
