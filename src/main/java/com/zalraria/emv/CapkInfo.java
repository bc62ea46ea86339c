/*
 * Builds a public-key record from a byte array whose first byte is a serial number and whose
 * remainder is a TLV list. The constructor pulls eight tags out of that list into byte-array
 * fields, the accessors hand those arrays out directly, and toString renders them all in hex. When
 * the first byte is 0x30, only the serial number is filled in and every other field stays null.
 */
package com.zalraria.emv;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

public class CapkInfo {
	
	private byte capkSerialNum[];//1字节 capk序列号
	private byte rid[];//ICC_9F06 RID
	private byte capkIndex[];//ICC_9F22 公钥索引
	private byte expiryDate[];//公钥过期日期
	private byte hashAlgorithm[];//数字验证算法标志
	private byte algorithmIndex[];//公钥算法标志
	private byte module[];//公钥模
	private byte exponent[];//公钥指数
	private byte nargchk[];//公钥校验和
	
	/**
	 * An empty array fails on data[0]. Otherwise the bytes after the first are copied into a fresh
	 * array of length data.length-1, which is what gets unpacked as TLV.
	 */
	public CapkInfo(byte[] data) {
		super();
		System.out.println("capsParams总长度"+data.length);
		this.capkSerialNum=new byte[]{data[0]};
		if(data[0]!=0x30){
			byte[] capkTlvs=new byte[data.length-1];
			System.arraycopy(data, 1,capkTlvs, 0,capkTlvs.length);
			TLVPackage capkPackage = ISOUtils.newTlvPackage();
			capkPackage.unpack(capkTlvs);
			// Each lookup reads one tag from the same unpacked package: 9F06, 9F22, DF05, DF06,
			// DF07, DF02, DF04 and DF03. Their order does not matter.
			this.rid=capkPackage.getValue(0x9F06);
			this.capkIndex=capkPackage.getValue(0x9F22);
			this.expiryDate=capkPackage.getValue(0xDF05);
			this.hashAlgorithm=capkPackage.getValue(0xDF06);
			this.algorithmIndex=capkPackage.getValue(0xDF07);
			this.module=capkPackage.getValue(0xDF02);
			this.exponent=capkPackage.getValue(0xDF04);
			this.nargchk=capkPackage.getValue(0xDF03);
		}
		
	}

	public void setCapkSerialNum(byte[] capkSerialNum) {
		this.capkSerialNum = capkSerialNum;
	}

	public byte[] getCapkSerialNum() {
		return capkSerialNum;
	}

	public void setRid(byte[] rid) {
		this.rid = rid;
	}

	public byte[] getRid() {
		return rid;
	}

	public void setCapkIndex(byte[] capkIndex) {
		this.capkIndex = capkIndex;
	}

	public byte[] getCapkIndex() {
		return capkIndex;
	}

	public void setHashAlgorithm(byte[] hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}

	public byte[] getHashAlgorithm() {
		return hashAlgorithm;
	}

	public void setAlgorithmIndex(byte[] algorithmIndex) {
		this.algorithmIndex = algorithmIndex;
	}

	public byte[] getAlgorithmIndex() {
		return algorithmIndex;
	}

	public void setModule(byte[] module) {
		this.module = module;
	}

	public byte[] getModule() {
		return module;
	}

	public void setExponent(byte[] exponent) {
		this.exponent = exponent;
	}

	public byte[] getExponent() {
		return exponent;
	}

	public void setNargchk(byte[] nargchk) {
		this.nargchk = nargchk;
	}

	public byte[] getNargchk() {
		return nargchk;
	}

	public void setExpiryDate(byte[] expiryDate) {
		this.expiryDate = expiryDate;
	}

	public byte[] getExpiryDate() {
		return expiryDate;
	}
	
	@Override
	public String toString() {
		return "capkSerialNum："+ISOUtils.hexString(capkSerialNum)
				+"\nrid："+ISOUtils.hexString(rid)
				+"\ncapkIndex："+ISOUtils.hexString(capkIndex)
				+"\nhashAlgorithm："+ISOUtils.hexString(hashAlgorithm)
				+"\ncapkAlgorithmIndex："+ISOUtils.hexString(algorithmIndex)
				+"\ncapkModule："+ISOUtils.hexString(module)
				+"\ncapkExponent："+ISOUtils.hexString(exponent)
				+"\ncapkNargchk："+ISOUtils.hexString(nargchk)
				+"\ncapkExpiryDate："+ISOUtils.hexString(expiryDate);
	}
}
