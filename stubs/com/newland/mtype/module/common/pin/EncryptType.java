// Stand-in for the Newland ME-series reader SDK's EncryptType.
package com.newland.mtype.module.common.pin;

public enum EncryptType {
	ECB
}
