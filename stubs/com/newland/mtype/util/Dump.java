// Stand-in for the Newland ME-series reader SDK's Dump: bytes as hex for the log.
package com.newland.mtype.util;

public class Dump {
	public static String getHexDump(byte[] data) {
		return data == null ? "null" : ISOUtils.hexString(data);
	}
}
