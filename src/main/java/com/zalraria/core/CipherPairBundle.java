/*
 * Bundles byte arrays into ByteArrayPair objects, each pairing a value with the key passed beside
 * it, such as pin with pinKey. One constructor fills three pairs and the other fills four. The
 * getters return the pair objects themselves, so changes made through their setters show up here.
 */
package com.zalraria.core;

/**
 * Fields are package-private, so code in com.zalraria.core can read or replace them directly.
 */
public class CipherPairBundle {
	ByteArrayPair firstPair;
	ByteArrayPair secondPair;
	ByteArrayPair thirdPair;
	ByteArrayPair fourthPair;

	/**
	 * Leaves fourthPair null, so getFourthPair returns null for bundles built this way.
	 */
	public CipherPairBundle(byte[] pin, byte[] pinKey, byte[] track2,
		    byte[] track2Key, byte[] mac, byte[] macKey) {
		this.firstPair = new ByteArrayPair(pin, pinKey);
		this.secondPair = new ByteArrayPair(track2, track2Key);
		this.thirdPair = new ByteArrayPair(mac, macKey);
	}

	public CipherPairBundle(byte[] pin, byte[] pinKey, byte[] track2,
			byte[] track2Key, byte[] track3, byte[] track3Key, byte[] data,
			byte[] dataKey) {
		this.firstPair = new ByteArrayPair(pin, pinKey);
		this.secondPair = new ByteArrayPair(track2, track2Key);
		this.thirdPair = new ByteArrayPair(track3, track3Key);
		this.fourthPair = new ByteArrayPair(data, dataKey);
	}

	public ByteArrayPair getFirstPair() {
		return firstPair;
	}

	public ByteArrayPair getSecondPair() {
		return secondPair;
	}

	public ByteArrayPair getThirdPair() {
		return thirdPair;
	}

	public ByteArrayPair getFourthPair() {
		return fourthPair;
	}
}
