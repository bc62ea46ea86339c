// Stand-in for the Newland ME-series reader SDK's CAPublicKey: a certification authority's public key.
package com.newland.mtype.module.common.emv;

public class CAPublicKey {
	private final int index;
	private final int hashType;
	private final int algType;
	private final byte[] module;
	private final byte[] exponent;
	private final byte[] checksum;
	private final String expiry;

	public CAPublicKey(int index, int hashType, int algType, byte[] module, byte[] exponent, byte[] checksum, String expiry) {
		this.index = index;
		this.hashType = hashType;
		this.algType = algType;
		this.module = module;
		this.exponent = exponent;
		this.checksum = checksum;
		this.expiry = expiry;
	}

	public int getIndex() {
		return index;
	}
}
