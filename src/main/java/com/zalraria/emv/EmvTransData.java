/*
 * Collects transaction values from an EmvTransInfo into tagged fields and packs a subset of them
 * into one TLV byte array, which is printed in hex before it is returned. The constructor fills
 * most fields by direct assignment from the info getters. packTlv then appends them, converting
 * the two amounts from decimal strings to BCD and wrapping the cryptogram information byte in a
 * one-byte array. Fields the constructor never assigns stay null, and not every field is appended.
 */
package com.zalraria.emv;

import com.newland.mtype.module.common.emv.EmvTagDefined;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;

public class EmvTransData {
	
	@EmvTagDefined(tag=0x9f33)
	private byte[] terminalCapabilities;
	@EmvTagDefined(tag=0x95)
	private byte[] terminalVerificationResults;
	@EmvTagDefined(tag=0x9f1a)
	private String terminalCountryCode;
	@EmvTagDefined(tag=0x9a)
	private String transactionDate;
	@EmvTagDefined(tag=0x9f37)
	private byte[] unpredictableNumber;
	@EmvTagDefined(tag=0x82)
	private byte[] applicationInterchangeProfile;
	@EmvTagDefined(tag=0x9f36)
	private byte[] appTransactionCounter;
	@EmvTagDefined(tag=0x9f26)
	private byte[] appCryptogram;
	@EmvTagDefined(tag=0x9f10)
	private byte[] issuerApplicationData;
	@EmvTagDefined(tag=0x9c)
	private Integer transactionType;
	@EmvTagDefined(tag=0x9f02)
	private String amountAuthorised;
	@EmvTagDefined(tag=0x5f2a)
	private String transactionCurrencyCode;
	@EmvTagDefined(tag=0x9f03)
	private String amountOther;
	@EmvTagDefined(tag=0x9f34)
	private byte[] cvmResult;
	@EmvTagDefined(tag=0x9f27)
	private byte cryptogramInfoData;
	@EmvTagDefined(tag=0x4f)
	private byte[] aidCard;
	@EmvTagDefined(tag=0x9f35)
	private String terminalType;
	@EmvTagDefined(tag=0x84)
	private byte[] dedicatedFileName;
	@EmvTagDefined(tag=0x9f41)
	private byte[] transactionSequenceCounter;
	@EmvTagDefined(tag=0x9f09)
	private byte[] appVersionNumber;

	@EmvTagDefined(tag=0x91)
	private byte[] issuerAuthData;//发卡授权认证
	@EmvTagDefined(tag=0x71)
	private byte[] issuerScriptTemplate1;
	@EmvTagDefined(tag=0xdf31)
	private byte[] scriptResults;
	@EmvTagDefined(tag=0x9f1e)
	private String interfaceSerial;

	@EmvTagDefined(tag=0x9f74)
	private byte[] ecIssuerAuthCode;

	/**
	 * info must be non-null. Each getter's result is stored here without any conversion.
	 */
	public EmvTransData(EmvTransInfo info) {
		this.terminalCapabilities = info.getTerminal_capabilities();
		this.terminalVerificationResults = info.getTerminalVerificationResults();
		this.terminalCountryCode = info.getTerminalCountryCode();
		this.transactionDate = info.getTransactionDate();
		this.unpredictableNumber = info.getUnpredictableNumber();
		this.applicationInterchangeProfile = info.getApplicationInterchangeProfile();
		this.appTransactionCounter = info.getAppTransactionCounter();
		System.out.println("交易计数器appTransactionCounter:" + Dump.getHexDump(this.appTransactionCounter));
		this.appCryptogram = info.getAppCryptogram();
		this.issuerApplicationData = info.getIssuerApplicationData();
		this.transactionType = info.getTransactionType();
		this.amountAuthorised = info.getAmountAuthorisedNumeric();
		this.transactionCurrencyCode = info.getTransactionCurrencyCode();
		this.amountOther = info.getAmountOtherNumeric();
		this.cvmResult = info.getCvmRslt();
		this.cryptogramInfoData = info.getCryptogramInformationData();
		this.aidCard = info.getAid_card();
		this.terminalType = info.getTerminalType();
		this.dedicatedFileName = info.getDedicatedFileName();
		this.transactionSequenceCounter = info.getTransactionSequenceCounter();
		this.appVersionNumber = info.getAppVersionNumberTerminal();
		this.ecIssuerAuthCode = info.getEcIssuerAuthorizationCode();//电子现金
	}

	public byte[] packTlv() {
		// A new TLV package is built on every call, so calling packTlv again packs the current
		// field values afresh.
		TLVPackage tlvPackage = ISOUtils.newTlvPackage();

		// 拼接字段
		tlvPackage.append(0x9f33, this.terminalCapabilities);
		tlvPackage.append(0x95, this.terminalVerificationResults);
		tlvPackage.append(0x9f1a, this.terminalCountryCode);
		tlvPackage.append(0x9a, this.transactionDate);
		tlvPackage.append(0x9f37, this.unpredictableNumber);
		tlvPackage.append(0x82, this.applicationInterchangeProfile);
		tlvPackage.append(0x9f36, this.appTransactionCounter);
		tlvPackage.append(0x9f26, this.appCryptogram);
		tlvPackage.append(0x9f10, this.issuerApplicationData);
		// transactionType is an Integer and is appended as its decimal text.
		tlvPackage.append(0x9c, String.valueOf(this.transactionType));
		// amountAuthorised must be a decimal integer string within int range (up to 2147483647).
		// Otherwise Integer.parseInt throws NumberFormatException, and a null value throws it too.
		// The parsed value is then encoded as BCD, with 12 as the length argument.
		tlvPackage.append(0x9f02, ISOUtils.intToBCD(Integer.parseInt(amountAuthorised), 12, true));
		tlvPackage.append(0x5f2a, this.transactionCurrencyCode);
		// The other amount is optional: when it is null, tag 0x9f03 is left out rather than
		// parsed.
		if (this.amountOther != null)
			tlvPackage.append(0x9f03, ISOUtils.intToBCD(Integer.parseInt(amountOther), 12, true));
		tlvPackage.append(0x9f34, this.cvmResult);
		tlvPackage.append(0x9f27, new byte[]{this.cryptogramInfoData});
		tlvPackage.append(0x84, this.dedicatedFileName);
		tlvPackage.append(0x9f35, this.terminalType);
		tlvPackage.append(0x9f41, this.transactionSequenceCounter);
		tlvPackage.append(0x9f09, this.appVersionNumber);

		// The returned array holds only the tags appended above.
		byte[] ret = tlvPackage.pack();

		System.out.println("55域打包:" + Dump.getHexDump(ret));
		return ret;
	}
}
