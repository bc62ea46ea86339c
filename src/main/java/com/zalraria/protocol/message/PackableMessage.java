/*
 * Encodes a message to bytes and decodes a reply into a new message.
 */
package com.zalraria.protocol.message;

public interface PackableMessage extends IsoMessage {

	byte[] pack();

	UnpackableMessage parse(byte[] data, int offset, int length);

}
