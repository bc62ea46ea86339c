// Stand-in for the Newland ME-series reader SDK's SwipResultType.
package com.newland.mtype.module.common.swiper;

public enum SwipResultType {
	SUCCESS, FAIL
}
