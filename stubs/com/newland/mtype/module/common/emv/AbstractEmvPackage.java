// Stand-in for the Newland ME-series reader SDK's AbstractEmvPackage: EMV data kept as TLV.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

public abstract class AbstractEmvPackage {
	private final TLVPackage externalPackage = new TLVPackage();

	public TLVPackage getExternalPackage() {
		return externalPackage;
	}
}
