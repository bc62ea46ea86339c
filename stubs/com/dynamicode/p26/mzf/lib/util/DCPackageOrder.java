// Stand-in for the Dynamicode P26/P27 SDK's DCPackageOrder: the PIN half of an ISO 9564 format 0 block, which the reader XORs with the card's PAN.
package com.dynamicode.p26.mzf.lib.util;

import com.zalraria.core.util.ByteUtils;

public class DCPackageOrder {
	public static String getPinBlockNoPan(String pin) {
		return ByteUtils.rightPad(String.format("%02X", pin.length()) + pin, 16);
	}
}
