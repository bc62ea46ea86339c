/*
 * Holds a five-byte TPDU header: one id byte, then a two-byte destination and a two-byte source.
 * The addresses are kept as hex strings. decodeHeader turns the raw bytes into those strings with
 * ByteUtils.bytesToHex, and encodeHeader turns them back with hexToBytes into a fresh five-byte
 * array. copy builds the header for the opposite direction by swapping source and destination.
 */
package com.zalraria.core.b.a;

import com.zalraria.core.util.ByteUtils;

import org.apache.log4j.Logger;

/**
 * TPDU报文头: ID(1字节) + 目的地址(2字节) + 源地址(2字节)
 */
public class TpduHeader extends HeaderBase {
	protected static final int ID_LEN = 1;
	protected static final int DEST_LEN = 2;
	protected static final int SRC_LEN = 2;
	private static final long serialVersionUID = 1L;

	private byte id;
	private String destAddress;
	private String srcAddress;
	/**
	 * A separate class logger used only by encodeHeader. configure replaces the base-class logger,
	 * not this one.
	 */
	private Logger logger = Logger.getLogger(TpduHeader.class);

	/**
	 * Demo: the id comes from characters 0-1 of "0a010bcdef", the destination from 2-5 ("010b")
	 * and the source from 6-9 ("cdef"). The copy swaps the addresses, so its destination is "cdef"
	 * and its source "010b". The copy's packed bytes are then parsed back into it and packed
	 * again.
	 */
	public static final void main(String[] args) {
		TpduHeader tpdu = new TpduHeader();
		String tpduStr = "0a010bcdef";
		String id = tpduStr.substring(0, 2);
		String dest = tpduStr.substring(2, 6);
		String src = tpduStr.substring(6, 10);

		tpdu.setId(ByteUtils.hexToBytes(id)[0]);
		tpdu.setDestAddress(dest);
		tpdu.setSrcAddress(src);

		System.out.println(tpdu);
		System.out.println(ByteUtils.Hex.encode(tpdu.pack()));

		TpduHeader copy = tpdu.copy();
		copy.parse(copy.pack(), 0);
		System.out.println(ByteUtils.Hex.encode(copy.pack()));
	}

	public TpduHeader() {
	}

	@Override
	public int getLength() {
		return ID_LEN + DEST_LEN + SRC_LEN;
	}

	/**
	 * 解析目标地址
	 * 
	 * @param dt
	 * @return
	 */
	private String parseDestAddress(byte[] dt) {
		// parse always hands in getLength() = 5 bytes, so the null branch applies only to direct
		// calls with shorter arrays.
		return (dt.length >= 5) ? ByteUtils
				.bytesToHex(dt, ID_LEN, DEST_LEN) : null;
	}

	/**
	 * 解析源地址
	 * 
	 * @param dt
	 * @return
	 */
	private String parseSrcAddress(byte[] dt) {
		return (dt.length >= 5) ? ByteUtils
				.bytesToHex(dt, ID_LEN + DEST_LEN, SRC_LEN) : null;
	}

	public byte getId() {
		return id;
	}

	public void setId(byte id) {
		this.id = id;

	}

	public String getDestAddress() {
		return destAddress;
	}

	@Override
	protected void decodeHeader(byte[] fdbyte) {
		id = fdbyte[0];
		destAddress = parseDestAddress(fdbyte);
		srcAddress = parseSrcAddress(fdbyte);
	}

	public String getSrcAddress() {
		return srcAddress;
	}

	public void setDestAddress(String dest) {
		this.destAddress = dest;
	}

	/**
	 * 一个TPDU,作为请求时目标地址与原始TPDU地址相反
	 * 
	 * @return
	 */
	public TpduHeader copy() {
		// Only id and the swapped addresses are carried over. The copy gets a fresh logger.
		TpduHeader tpdu = new TpduHeader();
		tpdu.setId(id);
		tpdu.setSrcAddress(destAddress);
		tpdu.setDestAddress(srcAddress);
		return tpdu;
	}

	public void setSrcAddress(String src) {
		this.srcAddress = src;
	}

	@Override
	public byte[] encodeHeader() {
		// 打包数据
		int headerLen = ID_LEN + DEST_LEN + SRC_LEN;
		byte[] tpduProtocolField = new byte[headerLen];
		tpduProtocolField[0] = id;
		byte destAddr[] = ByteUtils.hexToBytes(destAddress);
		logger.debug("打包目标地址:" + ByteUtils.Hex.encode(destAddr));
		// Exactly DEST_LEN bytes are copied, so the converted destination must be at least two
		// bytes or arraycopy throws IndexOutOfBoundsException. Extra bytes are ignored.
		System.arraycopy(destAddr, 0, tpduProtocolField, 1, DEST_LEN);
		byte srcAddr[] = ByteUtils.hexToBytes(srcAddress);
		logger.debug("打包源地址:" + ByteUtils.Hex.encode(srcAddr));
		// Offset 3 = ID_LEN + DEST_LEN. The source needs at least SRC_LEN bytes, just as the
		// destination does.
		System.arraycopy(srcAddr, 0, tpduProtocolField, 3, SRC_LEN);
		logger.debug("TPDU报文头:[" + ByteUtils.Hex.encode(tpduProtocolField) + "]");
		return tpduProtocolField;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ID:");
		sb.append(ByteUtils.Hex.encode(new byte[] { id }));
		sb.append(",");

		sb.append("目的地址:");
		sb.append(destAddress);
		sb.append(",");

		sb.append("源地址:");
		sb.append(srcAddress);

		return "(TPDU报文头:[" + sb.toString() + "])";
	}
}
