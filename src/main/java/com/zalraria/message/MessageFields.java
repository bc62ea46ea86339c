/*
 * Mutable bag of message values. Key material, the PIN block, and track and card data are byte
 * arrays; code, amount, sequence, key index, status and retries are boxed integers; flag is one
 * primitive int. Accessors store and return references unchanged, and no field is validated or
 * cleared.
 */
package com.zalraria.message;

public class MessageFields {

	/**
	 * Like the other Integer fields, starts null; unboxing a getter's result into an int before
	 * its setter has run throws NullPointerException.
	 */
	private Integer code;
	/**
	 * Protected, unlike the other fields, so subclasses can read or replace data directly without
	 * the accessors.
	 */
	protected byte[] data;
	
	private byte[] key;
	private byte[] iv;
	private byte[] mac;
	
	private byte[] pinBlock;
	
	private byte[] track2;
	private byte[] track3;
	
	private Integer amount;
	private Integer sequence;
	
	private byte[] ksn;
	private Integer keyIndex;
	
	private byte[] cardData;
	
	private byte[] pan;
	private byte[] expiry;
	
	private byte[] extra;
	
	private Integer status;
	
	private Integer retries;
	
	/**
	 * Primitive int, so it defaults to 0 rather than null, and getFlag can never return null.
	 */
	private int flag;
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void setCode(Integer params) {
		this.code = params;
	}
	
	public void setData(byte[] params) {
		this.data = params;
	}
	
	/**
	 * Returns the stored array itself, so writing into it changes this object's data as well.
	 */
	public byte[] getData() {
		return data;
	}
	
	public Integer getCode() {
		return code;
	}
	
	public void setAmount(Integer params) {
		this.amount = params;
	}
	
	public void setKey(byte[] params) {
		this.key = params;
	}
	
	public void setSequence(Integer params) {
		this.sequence = params;
	}
	
	public void setIv(byte[] params) {
		this.iv = params;
	}
	
	public byte[] getKey() {
		return key;
	}
	
	public void setKeyIndex(Integer params) {
		this.keyIndex = params;
	}
	
	public void setMac(byte[] params) {
		this.mac = params;
	}
	
	public byte[] getIv() {
		return iv;
	}
	
	public void setStatus(Integer params) {
		this.status = params;
	}
	
	public void setPinBlock(byte[] params) {
		this.pinBlock = params;
	}
	
	public byte[] getMac() {
		return mac;
	}
	
	public void setRetries(Integer params) {
		this.retries = params;
	}
	
	public void setTrack2(byte[] params) {
		this.track2 = params;
	}
	
	public byte[] getPinBlock() {
		return pinBlock;
	}
	
	public byte[] getTrack2() {
		return track2;
	}
	
	public void setTrack3(byte[] params) {
		this.track3 = params;
	}
	
	public void setKsn(byte[] params) {
		this.ksn = params;
	}
	
	public byte[] getTrack3() {
		return track3;
	}
	
	public Integer getAmount() {
		return amount;
	}
	
	public void setCardData(byte[] params) {
		this.cardData = params;
	}
	
	public Integer getSequence() {
		return sequence;
	}
	
	public void setPan(byte[] params) {
		this.pan = params;
	}
	
	public byte[] getKsn() {
		return ksn;
	}
	
	public void setExpiry(byte[] params) {
		this.expiry = params;
	}
	
	public Integer getKeyIndex() {
		return keyIndex;
	}
	
	public void setExtra(byte[] params) {
		this.extra = params;
	}
	
	public byte[] getCardData() {
		return cardData;
	}
	
	public byte[] getPan() {
		return pan;
	}
	
	public byte[] getExpiry() {
		return expiry;
	}
	
	public byte[] getExtra() {
		return extra;
	}
	
	public Integer getStatus() {
		return status;
	}
	
	public Integer getRetries() {
		return retries;
	}
	
	public int getFlag() {
		return flag;
	}
}
