package com.zalraria.core.message;

public class SizedValue<T> implements Value<T> {
	private final int size;

	public SizedValue(int size) {
		this.size = size;
	}
}
