// Stand-in for the Dynamicode P26/P27 SDK's DCCharUtils: hex and text to bytes.
package com.dynamicode.p26.mzf.lib.util;

import com.zalraria.core.util.ByteUtils;

public class DCCharUtils {
	public static byte[] hexString2ByteArray(String hex) {
		return ByteUtils.hexToBytes(hex);
	}

	public static byte[] StringToByteArray(String s) {
		return s.getBytes();
	}
}
