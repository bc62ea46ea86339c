package com.zalraria.core;

public enum PinBlockFormat {
	ISO("0"),
	BYTES("1");

	private String value;

	PinBlockFormat(String params) {
		this.value = params;
	}

	/**
	 * Package-private, so only code in com.zalraria.core can read the "0" and "1" codes.
	 */
	String getString() {
		return value;
	}
}
