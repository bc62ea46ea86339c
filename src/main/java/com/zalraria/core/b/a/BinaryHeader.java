/*
 * Lays out a header as a two-byte prefix followed by a body that each subclass defines. It fits
 * that split into HeaderBase's decode and encode hooks. On parse, the prefix is stored in
 * headerBytes and the remaining bytes go to decodeBody. On pack, the stored prefix is placed ahead
 * of encodeBody().
 */
package com.zalraria.core.b.a;

import com.zalraria.core.util.ByteUtils;

public abstract class BinaryHeader extends HeaderBase {
	protected static final int PREFIX_LEN = 2;
	protected byte[] headerBytes = new byte[PREFIX_LEN];

	/**
	 * 返回HeaderBody长度
	 * 
	 * @return
	 */
	protected abstract int getBodyLength();

	/**
	 * 解析报文体
	 * 
	 * @param body
	 */
	protected abstract void decodeBody(byte[] body);

	protected abstract byte[] encodeBody();

	/**
	 * 返回报文头前缀十六进制串
	 * 
	 * @return
	 */
	public String toHexString() {
		return ByteUtils.Hex.encode(headerBytes);
	}

	/**
	 * The total is body plus prefix, for example 2 + 2 = 4 for the POSP headers. HeaderBase.parse
	 * uses this total to size the slice it hands to decodeHeader.
	 */
	@Override
	public int getLength() {
		return getBodyLength() + PREFIX_LEN;
	}

	public void setHeaderBytes(byte[] bs) {
		headerBytes = bs;
	}

	@Override
	protected void decodeHeader(byte[] fdbyte) {
		headerBytes = ByteUtils.subBytes(fdbyte, 0, PREFIX_LEN);
		decodeBody(ByteUtils.subBytes(fdbyte, PREFIX_LEN, fdbyte.length));
	}

	@Override
	protected byte[] encodeHeader() {
		return ByteUtils.concat(headerBytes, encodeBody());

	}

	public byte[] getHeaderBytes() {
		return headerBytes;
	}

}
