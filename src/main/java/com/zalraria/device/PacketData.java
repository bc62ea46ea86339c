/*
 * Mutable holder for one card packet: identifiers, input type, payload, MAC and raw send and
 * receive bytes. The card-read setters at the end have no fields of their own and write into these
 * same fields. A value set under one name is therefore read back under another, and setters that
 * share a field overwrite each other. Arrays are stored as the references passed in, with no
 * validation.
 */
package com.zalraria.device;

import com.zalraria.constants.AppConstants.CardInputType;

public class PacketData {
	private String serialNo;
	private String merchantNo;
	private String terminalNo;
	private String transCode;
	private CardInputType packetType;
	private String seqNo;
	private byte[] payload;
	private byte[] mac;
	private byte[] receiveData;
	private byte[] sendData;

	public String getSerialNo() {
		return serialNo;
	}

	public void setPacketType(CardInputType packetType) {
		this.packetType = packetType;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public void setSendData(byte[] sendData) {
		this.sendData = sendData;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public void setReceiveData(byte[] receiveData) {
		this.receiveData = receiveData;
	}

	public byte[] getSendData() {
		return sendData;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public void setMac(byte[] mac) {
		this.mac = mac;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public byte[] getReceiveData() {
		return receiveData;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public CardInputType getPacketType() {
		return packetType;
	}

	public String getTransCode() {
		return transCode;
	}

	public byte[] getMac() {
		return mac;
	}

	/**
	 * Field mapping for the card-read setters: card number goes to serialNo, track 2 to seqNo,
	 * expiry to merchantNo, sequence number to transCode, ICC data to mac, amount to terminalNo,
	 * first track to sendData and third track to receiveData. For example, setCardNo("6222")
	 * followed by getSerialNo() returns "6222".
	 */
	public void setCardNo(String cardNo) {
		this.serialNo = cardNo;
	}

	public void setTrack2(String track2) {
		this.seqNo = track2;
	}

	public void setExpiryDate(String expiryDate) {
		this.merchantNo = expiryDate;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.transCode = cardSequenceNumber;
	}

	public void setIccData(byte[] iccData) {
		this.mac = iccData;
	}

	public void setAmount(String amount) {
		this.terminalNo = amount;
	}

	public void setFirstTrack(byte[] firstTrack) {
		this.sendData = firstTrack;
	}

	public void setThirdTrack(byte[] thirdTrack) {
		this.receiveData = thirdTrack;
	}
}
