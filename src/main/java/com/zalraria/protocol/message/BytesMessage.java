/*
 * Exposes a byte array slot; Iso8583Message stores it as field 64.
 */
package com.zalraria.protocol.message;

public interface BytesMessage extends PackableMessage {
	void setRawBytes(byte[] rawBytes);

	byte[] getRawBytes();

}
