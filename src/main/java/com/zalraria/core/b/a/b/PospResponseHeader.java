/*
 * Builds the POSP response header with the same layout as the request header. The inherited
 * two-byte prefix is followed by a transaction-type byte and then a message-type byte, both zero
 * by default. Only the label printed by toString differs from the request.
 */
package com.zalraria.core.b.a.b;

public class PospResponseHeader extends PospHeader {
	private static final int TRANS_TYPE_LEN = 1;
	private static final int MSG_TYPE_LEN = 1;

	private byte transType = 0x00;
	private byte msgType = 0x00;

	public void setTransType(byte type) {
		this.transType = type;
	}

	public void setMsgType(byte type) {
		this.msgType = type;
	}

	@Override
	protected void decodeBody(byte[] body) {
		// Reads the two body bytes, which sit after the two-byte prefix.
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
		// The message type is stored at body offset 1, right after the transaction type.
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

		return "(POSP返回报文头:[" + sb.toString() + "])";
	}

}
