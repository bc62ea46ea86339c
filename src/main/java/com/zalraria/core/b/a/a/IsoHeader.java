/*
 * Holds a six-byte ISO header: an application-type byte, a protocol-type byte and four reserved
 * bytes. The constructor fills in default values for every field, so pack works without setters.
 * decodeHeader and encodeHeader use the same fixed offsets 0, 1 and 2-5.
 */
package com.zalraria.core.b.a.a;

import com.zalraria.core.b.a.HeaderBase;
import com.zalraria.core.util.ByteUtils;

public class IsoHeader extends HeaderBase {
	private static final int CLASS_LEN = 1;
	private static final int PROTO_LEN = 1;
	private static final int RESERVED_LEN = 4;

	protected byte appType;
	protected byte protocolType;
	/**
	 * Created once in the constructor. Decoding overwrites this array in place rather than
	 * replacing it.
	 */
	protected byte[] reserved;

	public IsoHeader() {
		reserved = new byte[RESERVED_LEN];
		appType = 0x60;
		protocolType = 0x31;
		reserved[0] = 0;
		reserved[1] = 0x31;
		reserved[2] = 0x01;
		reserved[3] = 0x01;
	}

	public byte getAppType() {
		return appType;
	}

	public void setAppType(byte appType) {
		this.appType = appType;
	}

	public byte getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(byte protocolType) {
		this.protocolType = protocolType;
	}

	@Override
	public int getLength() {
		return CLASS_LEN + PROTO_LEN + RESERVED_LEN;
	}

	@Override
	protected void decodeHeader(byte[] fdbyte) {
		appType = fdbyte[0];
		protocolType = fdbyte[1];
		// Copies bytes 2 to 5 of the slice into the existing four-byte array.
		System.arraycopy(fdbyte, 2, reserved, 0, RESERVED_LEN);
	}

	@Override
	protected byte[] encodeHeader() {
		byte[] dt = new byte[getLength()];

		System.arraycopy(new byte[] { appType }, 0, dt,
				0, CLASS_LEN);
		System.arraycopy(new byte[] { protocolType }, 0, dt,
				CLASS_LEN, PROTO_LEN);
		System.arraycopy(reserved, 0, dt, CLASS_LEN
				+ PROTO_LEN, RESERVED_LEN);

		return dt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("应用类别:");
		// Appends as a signed decimal, so the default 0x60 prints as 96 and 0x31 as 49.
		sb.append(appType);
		sb.append(",");
		sb.append("协议规范:");
		sb.append(protocolType);
		sb.append(",");
		sb.append("保留字段:");
		sb.append(ByteUtils.Hex.encode(reserved));
		return "(ISO报文头:[" + sb.toString() + "])";
	}
}
