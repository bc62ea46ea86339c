/*
 * Fills a message from bytes, either a slice or a whole array.
 */
package com.zalraria.protocol.message;

public interface UnpackableMessage extends IsoMessage {
	public void unpack(byte[] data,int offset,int length);

	public void unpackFrom(byte[] data);
}
