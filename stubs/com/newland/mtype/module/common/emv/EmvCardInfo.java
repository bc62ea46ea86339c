// Stand-in for the Newland ME-series reader SDK's EmvCardInfo.
package com.newland.mtype.module.common.emv;

public class EmvCardInfo {
}
