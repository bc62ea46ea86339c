/*
 * Holds two byte array references side by side; the constructor and setters store the given arrays
 * as they are, without copying them.
 */
package com.zalraria.core;

public class ByteArrayPair {
	//第一对象(数组)
	private byte[] first;
	//第二对象（数组）
	private byte[] second;
	
	public ByteArrayPair(byte[] first, byte[] second) {
		this.first = first;
		this.second = second;
	}
	
	public void setFirst(byte[] params) {
		this.first = params;
	}
	
	public byte[] getFirst() {
		return first;
	}
	
	public void setSecond(byte[] params) {
		this.second = params;
	}
	
	public byte[] getSecond() {
		return second;
	}
}
