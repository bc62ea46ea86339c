// Stand-in for the Newland ME-series reader SDK's CardRule.
package com.newland.mtype.module.common.cardreader;

public enum CardRule {
	UN_ALLOW_LOWER
}
