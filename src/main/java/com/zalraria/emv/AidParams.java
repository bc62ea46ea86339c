/*
 * Parses one AID parameter record into byte-array fields, which the getters and setters then
 * expose. The first byte is kept as numIndicators. If that byte equals 0x30, parsing stops and
 * every other field stays null. Otherwise the bytes after it are unpacked as a TLV package, and
 * each field is looked up by its EMV tag. toString prints all fields in hex, one per line.
 */
package com.zalraria.emv;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

/**
 * AID参数
 */
public class AidParams {
	/**
	 * Always a one-byte copy of data[0]. It decides whether the rest of the record is parsed at
	 * all.
	 */
	private byte[] numIndicators;
	private byte[] applicationIdentifier;
	private byte[] versionNum;
	private byte[] aidMatch;
	private byte[] tacDefault;
	private byte[] tacReject;
	private byte[] tacOnline;
	private byte[] floorLimit;
	private byte[] rdmSelectIndicator;
	private byte[] offsetRdmSelect;
	private byte[] offsetRdmMax;
	private byte[] rdmSelectTarget;
	private byte[] ddol;
	private byte[] pinSupport;

	public AidParams(byte[] data) {
		System.out.println("capsParams总长度" + data.length);
		// data must be non-null and at least one byte long, otherwise data.length or data[0]
		// throws.
		this.numIndicators = new byte[] { data[0] };
		// A leading 0x30 marks a record with no TLV body, so the constructor returns with only
		// numIndicators set.
		if (data[0] == (byte) 0x30) {
			return;
		}
		// Drops the leading byte: a 40-byte record yields a 39-byte TLV buffer, copied starting at
		// index 1.
		byte[] tlv = new byte[data.length - 1];
		System.arraycopy(data, 1, tlv, 0, tlv.length);

		// A fresh package per record, so tags from one record never leak into another.
		TLVPackage tlvPackage = ISOUtils.newTlvPackage();
		tlvPackage.unpack(tlv);

		this.applicationIdentifier = tlvPackage.getValue(0x9f06);// AID;
		// Trailing 0xff padding bytes are removed, so the AID holds only its significant bytes.
		this.applicationIdentifier = ISOUtils.unpadRight(this.applicationIdentifier, (byte) 0xff);
		this.versionNum = tlvPackage.getValue(0x9f08);// AID版本号
		this.aidMatch = tlvPackage.getValue(0xdf01);// AID选择标识
		this.tacDefault = tlvPackage.getValue(0xdf11);// 终端行为代码：缺省
		this.tacReject = tlvPackage.getValue(0xdf13);// 终端行为代码：拒绝
		this.tacOnline = tlvPackage.getValue(0xdf12);// 终端行为代码：联机
		this.floorLimit = tlvPackage.getValue(0x9f1b);// 最低限额
		// Not read from the TLV data; every record that gets past the 0x30 check receives the
		// fixed value 1 here.
		this.rdmSelectIndicator = new byte[] { 1 };// 随机交易选择
		this.offsetRdmSelect = tlvPackage.getValue(0xdf15);// 偏移量：随机交易选择
		this.offsetRdmMax = tlvPackage.getValue(0xdf16);// 偏移量：最大目标随机百分比
		this.rdmSelectTarget = tlvPackage.getValue(0xdf17);// 阀值 ：随机选择交易的阀值
		this.ddol = tlvPackage.getValue(0xdf14);// 缺省 DDOL
		this.pinSupport = tlvPackage.getValue(0xdf18);// 终端 PIN 检测能力
	}

	public byte[] getNumIndicators() {
		return numIndicators;
	}

	public void setNumIndicators(byte[] numIndicators) {
		this.numIndicators = numIndicators;
	}

	public byte[] getApplicationIdentifier() {
		return applicationIdentifier;
	}

	public void setApplicationIdentifier(byte[] applicationIdentifier) {
		this.applicationIdentifier = applicationIdentifier;
	}

	public byte[] getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(byte[] versionNum) {
		this.versionNum = versionNum;
	}

	public byte[] getAidMatch() {
		return aidMatch;
	}

	public void setAidMatch(byte[] aidMatch) {
		this.aidMatch = aidMatch;
	}

	public byte[] getTacDefault() {
		return tacDefault;
	}

	public void setTacDefault(byte[] tacDefault) {
		this.tacDefault = tacDefault;
	}

	public byte[] getTacReject() {
		return tacReject;
	}

	public void setTacReject(byte[] tacReject) {
		this.tacReject = tacReject;
	}

	public byte[] getTacOnline() {
		return tacOnline;
	}

	public void setTacOnline(byte[] tacOnline) {
		this.tacOnline = tacOnline;
	}

	public byte[] getFloorLimit() {
		return floorLimit;
	}

	public void setFloorLimit(byte[] floorLimit) {
		this.floorLimit = floorLimit;
	}

	public byte[] getRdmSelectIndicator() {
		return rdmSelectIndicator;
	}

	public void setRdmSelectIndicator(byte[] rdmSelectIndicator) {
		this.rdmSelectIndicator = rdmSelectIndicator;
	}

	public byte[] getOffsetRdmSelect() {
		return offsetRdmSelect;
	}

	public void setOffsetRdmSelect(byte[] offsetRdmSelect) {
		this.offsetRdmSelect = offsetRdmSelect;
	}

	public byte[] getOffsetRdmMax() {
		return offsetRdmMax;
	}

	public void setOffsetRdmMax(byte[] offsetRdmMax) {
		this.offsetRdmMax = offsetRdmMax;
	}

	public byte[] getRdmSelectTarget() {
		return rdmSelectTarget;
	}

	public void setRdmSelectTarget(byte[] rdmSelectTarget) {
		this.rdmSelectTarget = rdmSelectTarget;
	}

	public byte[] getDdol() {
		return ddol;
	}

	public void setDdol(byte[] ddol) {
		this.ddol = ddol;
	}

	public byte[] getPinSupport() {
		return pinSupport;
	}

	public void setPinSupport(byte[] pinSupport) {
		this.pinSupport = pinSupport;
	}

	@Override
	public String toString() {
		// Each field is rendered as hex text on its own line, in the order the constructor fills
		// them.
		return "numIndicators：" + ISOUtils.hexString(this.numIndicators)//
				+ "\napplicationIdentifier：" + ISOUtils.hexString(this.applicationIdentifier)//
				+ "\nversionNum：" + ISOUtils.hexString(this.versionNum)//
				+ "\naidMatch：" + ISOUtils.hexString(this.aidMatch)//
				+ "\ntacDefault：" + ISOUtils.hexString(this.tacDefault)//
				+ "\ntacReject：" + ISOUtils.hexString(this.tacReject)//
				+ "\ntacOnline：" + ISOUtils.hexString(this.tacOnline)//
				+ "\nfloorLimit：" + ISOUtils.hexString(this.floorLimit)//
				+ "\nrdmSelectIndicator：" + ISOUtils.hexString(this.rdmSelectIndicator)//
				+ "\noffsetRdmSlect：" + ISOUtils.hexString(this.offsetRdmSelect)//
				+ "\noffsetRdmMax：" + ISOUtils.hexString(this.offsetRdmMax)//
				+ "\nrdmSelectTarget：" + ISOUtils.hexString(this.rdmSelectTarget)//
				+ "\nddol：" + ISOUtils.hexString(this.ddol)//
				+ "\npinSupport：" + ISOUtils.hexString(this.pinSupport);
	}
}
