/*
 * Declares a card-payment style message as private fields tagged with field numbers.
 * AbstractIsoMessage copies these to and from its field container by reflection, and each field's
 * Java type chooses the encoding. That reflection reads the fields of the runtime class's direct
 * superclass, so these fields are picked up through the nested Iso8583Request and Iso8583Response
 * subclasses. Several fields start with default values that are packed unless replaced. Raw bytes
 * from BytesMessage are held in field 64, and createResponse supplies a fresh Iso8583Response for
 * parse.
 */
package com.zalraria.protocol.message;

import com.zalraria.core.iso.Packager;

/**
 * Getters and setters are plain accessors; the annotations, not these methods, decide what is
 * packed.
 */
public class Iso8583Message extends AbstractIsoMessage implements BytesMessage {

	@ISOField(fieldNum = 2)
	private String pan;

	@ISOField(fieldNum = 3)
	private String processingCode;

	@ISOField(fieldNum = 4)
	private String amount;

	@ISOField(fieldNum = 11)
	private String traceNumber;

	@ISOField(fieldNum = 12)
	private String localTime;

	@ISOField(fieldNum = 13)
	private String localDate;

	@ISOField(fieldNum = 14)
	private String expiryDate;

	@ISOField(fieldNum = 15)
	private String settlementDate;

	/**
	 * Initialised values like this one are packed as they are unless a setter replaces them.
	 * Setting null leaves the container field unchanged rather than cleared, since setField skips
	 * nulls.
	 */
	@ISOField(fieldNum = 22)
	private String posEntryMode = "021";

	@ISOField(fieldNum = 23)
	private String cardSequenceNumber;

	/**
	 * Integer fields go through the int getter and setter of the container.
	 */
	@ISOField(fieldNum = 25)
	private Integer posConditionCode = 0;

	/**
	 * Starts at 12 and is packed with that value unless setPinLength replaces it.
	 */
	@ISOField(fieldNum = 26)
	private Integer pinLength = 12;

	@ISOField(fieldNum = 32)
	private String acquirerId;

	@ISOField(fieldNum = 33)
	private String forwardingId;

	@ISOField(fieldNum = 35)
	private String track2;

	@ISOField(fieldNum = 36)
	private String track3;

	@ISOField(fieldNum = 37)
	private String retrievalRef;

	@ISOField(fieldNum = 38)
	private String authCode;

	@ISOField(fieldNum = 39)
	private String responseCode;

	@ISOField(fieldNum = 41)
	private String terminalId;

	@ISOField(fieldNum = 42)
	private String merchantId;

	@ISOField(fieldNum = 48)
	private String additionalData;

	/**
	 * Like posEntryMode, this default is packed unless a setter replaces it.
	 */
	@ISOField(fieldNum = 49)
	private String currencyCode = "156";

	/**
	 * byte[] fields are read and written as raw bytes rather than strings.
	 */
	@ISOField(fieldNum = 52)
	private byte[] pinBlock;

	@ISOField(fieldNum = 53)
	private String securityControl  = "2600000000000000";

	@ISOField(fieldNum = 54)
	private String additionalAmounts;

	@ISOField(fieldNum = 55)
	private byte[] icCardData;

	@ISOField(fieldNum = 60)
	private String reservedPrivate60;

	@ISOField(fieldNum = 61)
	private String reservedPrivate61;

	@ISOField(fieldNum = 62)
	private byte[] reservedPrivate62;

	@ISOField(fieldNum = 63)
	private String reservedPrivate63;

	/**
	 * Also serves as the raw-bytes slot of BytesMessage.
	 */
	@ISOField(fieldNum = 64)
	private byte[] macData;

	/**
	 * Has no annotation, so it never reaches the wire in either direction.
	 */
	private String remark;

	public Iso8583Message() {
		super();
	}

	/**
	 * The argument is passed on as the MTI.
	 */
	public Iso8583Message(String mit) {
		super(mit);
	}

	public Iso8583Message(String mti, Packager packager) {
		super(mti, packager);
	}

	/**
	 * The filter lists the field numbers pack may write; unpack reads all annotated fields
	 * regardless.
	 */
	public Iso8583Message(String mti, int[] fieldFilter) {
		super(mti, fieldFilter);
	}

	public Iso8583Message(String mti, int[] fieldFilter, Packager packager) {
		super(mti, fieldFilter, packager);
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAcquirerId(String acquirerId) {
		this.acquirerId = acquirerId;
	}

	public void setForwardingId(String forwardingId) {
		this.forwardingId = forwardingId;
	}

	public byte[] getIcCardData() {
		return icCardData;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}

	public String getSecurityControl() {
		return securityControl;
	}

	public String getAdditionalAmounts() {
		return additionalAmounts;
	}

	public String getReservedPrivate60() {
		return reservedPrivate60;
	}

	public String getReservedPrivate61() {
		return reservedPrivate61;
	}

	public byte[] getReservedPrivate62() {
		return reservedPrivate62;
	}

	public String getReservedPrivate63() {
		return reservedPrivate63;
	}

	public String getRemark() {
		return remark;
	}


	public String getAcquirerId() {
		return acquirerId;
	}

	public String getForwardingId() {
		return forwardingId;
	}

	public void setPosConditionCode(Integer posConditionCode) {
		this.posConditionCode = posConditionCode;
	}

	/**
	 * Stores the given array itself, not a copy, so later changes by the caller show up in field
	 * 64 on the next pack.
	 */
	@Override
	public void setRawBytes(byte[] rawBytes) {
		macData = rawBytes;
	}

	public void setPinLength(Integer pinLength) {
		this.pinLength = pinLength;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPinBlock(byte[] pinBlock) {
		this.pinBlock = pinBlock;
	}

	public void setProcessingCode(String processingCode) {
		this.processingCode = processingCode;
	}

	public void setIcCardData(byte[] icCardData) {
		this.icCardData = icCardData;
	}

	/**
	 * The response always uses an empty MTI and the default packager, even when this message was
	 * built with another packager.
	 */
	@Override
	protected UnpackableMessage createResponse() {
		return new Iso8583Response();
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setReservedPrivate62(byte[] reservedPrivate62) {
		this.reservedPrivate62 = reservedPrivate62;
	}

	public void setTraceNumber(String traceNumber) {
		this.traceNumber = traceNumber;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getPan() {
		return pan;
	}

	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}

	public String getProcessingCode() {
		return processingCode;
	}

	public void setLocalDate(String localDate) {
		this.localDate = localDate;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	@Override
	public byte[] getRawBytes() {
		return macData;
	}

	public String getAmount() {
		return amount;
	}

	public void setPosEntryMode(String posEntryMode) {
		this.posEntryMode = posEntryMode;
	}

	public String getTraceNumber() {
		return traceNumber;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setTrack3(String track3) {
		this.track3 = track3;
	}

	public String getLocalTime() {
		return localTime;
	}

	public void setSettlementDate(String settlementDate) {
		this.settlementDate = settlementDate;
	}

	public String getLocalDate() {
		return localDate;
	}

	public void setRetrievalRef(String retrievalRef) {
		this.retrievalRef = retrievalRef;
	}

	public String getPosEntryMode() {
		return posEntryMode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public Integer getPosConditionCode() {
		return posConditionCode;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTrack2() {
		return track2;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getTrack3() {
		return track3;
	}

	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	public String getSettlementDate() {
		return settlementDate;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Integer getPinLength() {
		return pinLength;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getRetrievalRef() {
		return retrievalRef;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.cardSequenceNumber = cardSequenceNumber;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setSecurityControl(String securityControl) {
		this.securityControl = securityControl;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setAdditionalAmounts(String additionalAmounts) {
		this.additionalAmounts = additionalAmounts;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setReservedPrivate60(String reservedPrivate60) {
		this.reservedPrivate60 = reservedPrivate60;
	}

	public String getAdditionalData() {
		return additionalData;
	}

	public void setReservedPrivate61(String reservedPrivate61) {
		this.reservedPrivate61 = reservedPrivate61;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setReservedPrivate63(String reservedPrivate63) {
		this.reservedPrivate63 = reservedPrivate63;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public byte[] getPinBlock() {
		return pinBlock;
	}


	/**
	 * Its superclass is Iso8583Message, so unpack fills the fields declared there; the empty MTI
	 * is set at construction.
	 */
	public static class Iso8583Response extends Iso8583Message implements
			UnpackableMessage {

		public Iso8583Response() {
			super("");
		}

		public Iso8583Response(String mti) {
			super(mti);
		}
	}

	/**
	 * Packing through this class reflects over Iso8583Message's fields. No constructor here takes
	 * a packager, so the default one is always used.
	 */
	public static class Iso8583Request extends Iso8583Message implements
			PackableMessage {
		public Iso8583Request() {
			super();
		}
		public Iso8583Request(String mti) {
			super(mti);
		}

		/**
		 * Passes the filter on, so only those field numbers are written by pack.
		 */
		public Iso8583Request(String mti, int[] fieldFilter) {
			super(mti, fieldFilter);
		}
	}

}
