package com.zalraria.core.util;

/**
 * Block cipher under one key: DES for 8-byte keys, triple DES for 16/24-byte keys, ECB.
 */
public class ByteCodec {
	private final byte[] key;

	public ByteCodec(byte[] key) {
		this.key = key;
	}

	public byte[] encrypt(byte[] block) {
		return CryptoUtil.encrypt(block, key);
	}

	public byte[] decrypt(byte[] block) {
		return CryptoUtil.decrypt(block, key);
	}
}
