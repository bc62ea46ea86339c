/*
 * Builds the POSP request header: the inherited two-byte prefix followed by a two-byte body. Body
 * byte 0 is the transaction type and byte 1 the message type. Both default to zero, so the whole
 * packed header is four bytes.
 */
package com.zalraria.core.b.a.b;

public class PospRequestHeader extends PospHeader {
	private static final int TRANS_TYPE_LEN = 1;
	private static final int MSG_TYPE_LEN = 1;

	private byte transType = 0x00;
	private byte msgType = 0x00;

	/**
	 * Only creates a header and sets its transaction type to the value it already holds. It prints
	 * nothing.
	 */
	public static void main(String[] args) {
		PospRequestHeader po = new PospRequestHeader();
		po.setTransType((byte) 0x00);
	}

	public void setTransType(byte type) {
		this.transType = type;
	}

	public void setMsgType(byte type) {
		this.msgType = type;
	}

	@Override
	protected void decodeBody(byte[] body) {
		// body is what follows the prefix, so these are bytes 2 and 3 of the header.
		transType = body[0];
		msgType = body[1];
	}

	@Override
	public int getBodyLength() {
		return TRANS_TYPE_LEN + MSG_TYPE_LEN;

	}

	@Override
	public byte[] encodeBody() {
		// 打包数据
		byte[] tpduProtocolField = new byte[getBodyLength()];

		byte[] fld = new byte[] { transType };

		System.arraycopy(fld, 0, tpduProtocolField, 0, TRANS_TYPE_LEN);

		fld = new byte[] { msgType };
		// Offset 1 places the message type right after the one-byte transaction type.
		System.arraycopy(fld, 0, tpduProtocolField, 1, MSG_TYPE_LEN);
		return tpduProtocolField;
	}

	public byte getTransType() {
		return transType;
	}

	public byte getMsgType() {
		return msgType;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("交易类型:");
		sb.append(transType);
		sb.append(",");
		sb.append("报文类型:");
		sb.append(msgType);

		return "(POSP请求报文头:[" + sb.toString() + "])";
	}

}
