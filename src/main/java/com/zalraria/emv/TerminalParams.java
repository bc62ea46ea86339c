/*
 * Parses a fixed 22-byte block of terminal parameters by reading thirteen fields in turn with
 * readField, which advances a cursor through rawData. The cursor is static and so shared by all
 * instances. The constructor sets it to 0 before reading and, on success, leaves it at 22, which
 * getOffset then reports. Each accessor hands back the stored array itself, and toString renders
 * every parsed field, but not rawData, in hex.
 */
package com.zalraria.emv;

import com.newland.mtype.util.ISOUtils;

public class TerminalParams {

	private byte[] rawData;//原始终端参数
	/**
	 * setOffset moves this cursor, but reads happen only in the constructor, which resets it
	 * first, so a value set beforehand has no effect on parsing.
	 */
	private static int offset=0;//解析rawData游标位置指示器
	//解析rawData得到的参数
	private byte[] keyNum;	//1字节//密钥个数
	private byte[] terminalPerformance;	//3字节//终端性能
	private byte[] terminalCountry;	//2字节//终端国家代码
	private byte[] terminalType;	//1字节//终端类型
	private byte[] offlineMaxTran;	//2字节//终端脱机最低限额
	private byte[] offlineRepeatNum;//1字节//抄单重打印次数
	private byte[] offlineNums;//1字节//输入脱机密码有效次数
	private byte[] tranCurrencyIndex;//1字节//终端参考货币代码的交易货币的位置
	private byte[] tranCurrencyCode;//2字节//交易货币代码
	private byte[] tranCurrencyReferenceCode;//2字节//终端参考货币代码
	private byte[] tranCurrencyReferenceIndex;//1字节//交易货币指数
	private byte[] tranExchange;//4字节//交易货币与终端参考货币的转换系数
	private byte[] aidNum;//1字节//aid的个数
	
	public TerminalParams(byte[] rawData) {
		super();
		System.out.println("总长度"+rawData.length);
		this.rawData=rawData;
		// The reset is needed because the cursor outlives earlier instances; without it a second
		// TerminalParams would start reading at 22.
		this.offset=0;
		// Offsets follow from the lengths in order: keyNum at 0, terminalPerformance 1 to 3,
		// terminalCountry 4 to 5, terminalType 6, offlineMaxTran 7 to 8, single bytes at 9, 10 and
		// 11, two-byte codes at 12 and 14, tranCurrencyReferenceIndex at 16, tranExchange 17 to 20
		// and aidNum at 21.
		this.keyNum=readField(1);
		this.terminalPerformance=readField(3);
		this.terminalCountry=readField(2);
		this.terminalType=readField(1);
		this.offlineMaxTran=readField(2);
		this.offlineRepeatNum=readField(1);
		this.offlineNums=readField(1);
		this.tranCurrencyIndex=readField(1);
		this.tranCurrencyCode=readField(2);
		this.tranCurrencyReferenceCode=readField(2);
		this.tranCurrencyReferenceIndex=readField(1);
		this.tranExchange=readField(4);
		this.aidNum=readField(1);
	}

	public static int getOffset() {
		return offset;
	}

	public static void setOffset(int offset) {
		TerminalParams.offset = offset;
	}
	
	/**
	 * 按指定长度读取字段
	 * @param len 字段长度(byte数)
	 * @return 字段内容
	 */
	private byte[] readField(int len){
		// Copies len bytes from the cursor and then advances it by len. If rawData holds fewer
		// than offset+len bytes, arraycopy throws IndexOutOfBoundsException, so input shorter than
		// 22 bytes fails construction.
		byte field[]=new byte[len];
		System.arraycopy(rawData, offset, field, 0, len);
		offset+=len;
		return field;
	}
	
	/**
	 * Replacing rawData does not re-parse, so the field values keep what the constructor read.
	 */
	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public void setKeyNum(byte[] keyNum) {
		this.keyNum = keyNum;
	}
	public byte[] getRawData() {
		return rawData;
	}
	public byte[] getKeyNum() {
		return keyNum;
	}

	public void setTerminalPerformance(byte[] terminalPerformance) {
		this.terminalPerformance = terminalPerformance;
	}

	public byte[] getTerminalPerformance() {
		return terminalPerformance;
	}

	public void setTerminalCountry(byte[] terminalCountry) {
		this.terminalCountry = terminalCountry;
	}

	public byte[] getTerminalCountry() {
		return terminalCountry;
	}

	public void setTerminalType(byte[] terminalType) {
		this.terminalType = terminalType;
	}

	public byte[] getTerminalType() {
		return terminalType;
	}

	public void setOfflineMaxTran(byte[] offlineMaxTran) {
		this.offlineMaxTran = offlineMaxTran;
	}

	public byte[] getOfflineMaxTran() {
		return offlineMaxTran;
	}

	public void setOfflineRepeatNum(byte[] offlineRepeatNum) {
		this.offlineRepeatNum = offlineRepeatNum;
	}

	public byte[] getOfflineRepeatNum() {
		return offlineRepeatNum;
	}

	public void setOfflineNums(byte[] offlineNums) {
		this.offlineNums = offlineNums;
	}

	public byte[] getOfflineNums() {
		return offlineNums;
	}

	public void setTranCurrencyIndex(byte[] tranCurrencyIndex) {
		this.tranCurrencyIndex = tranCurrencyIndex;
	}

	public byte[] getTranCurrencyIndex() {
		return tranCurrencyIndex;
	}

	public void setTranCurrencyCode(byte[] tranCurrencyCode) {
		this.tranCurrencyCode = tranCurrencyCode;
	}

	public byte[] getTranCurrencyCode() {
		return tranCurrencyCode;
	}

	public void setTranCurrencyReferenceCode(byte[] tranCurrencyReferenceCode) {
		this.tranCurrencyReferenceCode = tranCurrencyReferenceCode;
	}

	public byte[] getTranCurrencyReferenceCode() {
		return tranCurrencyReferenceCode;
	}

	public void setTranCurrencyReferenceIndex(byte[] tranCurrencyReferenceIndex) {
		this.tranCurrencyReferenceIndex = tranCurrencyReferenceIndex;
	}

	public byte[] getTranCurrencyReferenceIndex() {
		return tranCurrencyReferenceIndex;
	}

	public void setTranExchange(byte[] tranExchange) {
		this.tranExchange = tranExchange;
	}

	public byte[] getTranExchange() {
		return tranExchange;
	}

	public void setAidNum(byte[] aidNum) {
		this.aidNum = aidNum;
	}

	public byte[] getAidNum() {
		return aidNum;
	}
	
	@Override
	public String toString() {
		
		return "keyNum："+ISOUtils.hexString(keyNum)
				+"\nterminalPerformance："+ISOUtils.hexString(terminalPerformance)
				+"\nterminalCountry："+ISOUtils.hexString(terminalCountry)
				+"\nterminalType："+ISOUtils.hexString(terminalType)
				+"\nofflineMaxTran："+ISOUtils.hexString(offlineMaxTran)
				+"\nofflineRepeatNum："+ISOUtils.hexString(offlineRepeatNum)
				+"\nofflineNums："+ISOUtils.hexString(offlineNums)
				+"\ntranCurrencyIndex："+ISOUtils.hexString(tranCurrencyIndex)
				+"\ntranCurrencyCode："+ISOUtils.hexString(tranCurrencyCode)
				+"\ntranCurrencyReferenceCode："+ISOUtils.hexString(tranCurrencyReferenceCode)
				+"\ntranCurrencyReferenceIndex："+ISOUtils.hexString(tranCurrencyReferenceIndex)
				+"\ntranExchange："+ISOUtils.hexString(tranExchange)
				+"\naidNum："+ISOUtils.hexString(aidNum);
	}
	
}
