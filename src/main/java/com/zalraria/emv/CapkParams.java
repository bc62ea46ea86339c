/*
 * Cuts one CA public key record into fixed fields by reading bytes sequentially from data at a
 * cursor. The cursor is a static field reset to zero at the start of each construction, so once a
 * constructor returns, getOffset reports how many bytes that record used. setOffset and getOffset
 * act on this one value, which all instances share. Only the modulus length varies; it comes from
 * the single byte read just before the modulus.
 */
package com.zalraria.emv;

import com.newland.mtype.util.ISOUtils;

/**
 * CA公钥参数
 */
public class CapkParams {

	private byte[] capkSerialNum;// 参数序号
	private byte[] rid;
	private byte[] capkIndex;// CA公钥索引
	private byte[] hashAlgorithm;// 哈希算法标识
	private byte[] capkAlgorithmIndex;// CA公钥算法标识
	private byte[] capkModule;// CA公钥模
	private byte[] capkExponent;// CA公钥指数
	private byte[] capkNargchk;// CA公钥校验和
	private byte[] capkExpiryDate;// CA公钥过期时间
	private byte[] data;
	/**
	 * Shared by all instances. Each readBytes call advances it by the number of bytes it copied.
	 */
	private static int offset = 0;

	public CapkParams(byte[] data) {
		this.data = data;
		System.out.println("capsParams总长度" + data.length);
		// Resetting here means parsing always starts at the first byte of data, whatever an
		// earlier record or setOffset left behind.
		offset = 0;
		this.capkSerialNum = readBytes(1);
		this.rid = readBytes(5);
		this.capkIndex = readBytes(1);
		this.hashAlgorithm = readBytes(1);
		this.capkAlgorithmIndex = readBytes(1);
		byte[] module = readBytes(1);
		// The modulus length comes from the preceding byte. For a length of 128, the record spans
		// 1+5+1+1+1+1+128+3+20+3 = 164 bytes, and offset ends at 164.
		this.capkModule = readBytes(ISOUtils.bytesToInt(module, 0, module.length, true));
		this.capkExponent = readBytes(3);
		this.capkNargchk = readBytes(20);
		this.capkExpiryDate = readBytes(3);
		System.out.println("截取index:" + offset);
	}

	public static void setOffset(int offset) {
		CapkParams.offset = offset;
	}

	private byte[] readBytes(int len) {
		byte[] bs = new byte[len];
		// Throws an IndexOutOfBoundsException if fewer than len bytes remain after offset, so a
		// truncated record fails during construction.
		System.arraycopy(data, offset, bs, 0, len);
		offset += len;
		return bs;
	}

	public static int getOffset() {
		return CapkParams.offset;
	}

	public byte[] getCapkSerialNum() {
		return capkSerialNum;
	}

	public void setCapkSerialNum(byte[] capkSerialNum) {
		this.capkSerialNum = capkSerialNum;
	}

	public byte[] getRid() {
		return rid;
	}

	public void setRid(byte[] rid) {
		this.rid = rid;
	}

	public byte[] getCapkIndex() {
		return capkIndex;
	}

	public void setCapkIndex(byte[] capkIndex) {
		this.capkIndex = capkIndex;
	}

	public byte[] getHashAlgorithm() {
		return hashAlgorithm;
	}

	public void setHashAlgorithm(byte[] hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}

	public byte[] getCapkAlgorithmIndex() {
		return capkAlgorithmIndex;
	}

	public void setCapkAlgorithmIndex(byte[] capkAlgorithmIndex) {
		this.capkAlgorithmIndex = capkAlgorithmIndex;
	}

	public byte[] getCapkModule() {
		return capkModule;
	}

	public void setCapkModule(byte[] capkModule) {
		this.capkModule = capkModule;
	}

	public byte[] getCapkExponent() {
		return capkExponent;
	}

	public void setCapkExponent(byte[] capkExponent) {
		this.capkExponent = capkExponent;
	}

	public byte[] getCapkNargchk() {
		return capkNargchk;
	}

	public void setCapkNargchk(byte[] capkNargchk) {
		this.capkNargchk = capkNargchk;
	}

	public byte[] getCapkExpiryDate() {
		return capkExpiryDate;
	}

	public void setCapkExpiryDate(byte[] capkExpiryDate) {
		this.capkExpiryDate = capkExpiryDate;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "capkSerialNum：" + ISOUtils.hexString(this.capkSerialNum)//
				+ "\nrid：" + ISOUtils.hexString(this.rid)//
				+ "\ncapkIndex：" + ISOUtils.hexString(this.capkIndex)//
				+ "\nhashAlgorithm：" + ISOUtils.hexString(this.hashAlgorithm)//
				+ "\ncapkAlgorithmIndex：" + ISOUtils.hexString(this.capkAlgorithmIndex)//
				+ "\ncapkModule：" + ISOUtils.hexString(this.capkModule)//
				+ "\ncapkExponent：" + ISOUtils.hexString(this.capkExponent)//
				+ "\ncapkNargchk：" + ISOUtils.hexString(this.capkNargchk)//
				+ "\ncapkExpiryDate：" + ISOUtils.hexString(this.capkExpiryDate);
	}
}
