// Stand-in for the Newland ME-series reader SDK's MacAlgorithm: MAC_ECB is the UnionPay ECB MAC.
package com.newland.mtype.module.common.pin;

public enum MacAlgorithm {
	MAC_ECB
}
