// Stand-in for the Newland ME-series reader SDK's EmvTransInfo: the data of one EMV transaction.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

public class EmvTransInfo {
	private final TLVPackage data = new TLVPackage();

	/** tlv: the card's and the terminal's EMV data objects. */
	public EmvTransInfo(byte[] tlv) {
		data.unpack(tlv);
	}

	private String hex(int tag) {
		byte[] v = data.getValue(tag);
		return v == null ? null : ISOUtils.hexString(v);
	}

	public byte[] getTerminal_capabilities() { return data.getValue(0x9f33); }
	public byte[] getTerminalVerificationResults() { return data.getValue(0x95); }
	public String getTerminalCountryCode() { return hex(0x9f1a); }
	public String getTransactionDate() { return hex(0x9a); }
	public byte[] getUnpredictableNumber() { return data.getValue(0x9f37); }
	public byte[] getApplicationInterchangeProfile() { return data.getValue(0x82); }
	public byte[] getAppTransactionCounter() { return data.getValue(0x9f36); }
	public byte[] getAppCryptogram() { return data.getValue(0x9f26); }
	public byte[] getIssuerApplicationData() { return data.getValue(0x9f10); }
	public Integer getTransactionType() { return hex(0x9c) == null ? null : Integer.valueOf(hex(0x9c)); }
	public String getAmountAuthorisedNumeric() { return hex(0x9f02); }
	public String getTransactionCurrencyCode() { return hex(0x5f2a); }
	public String getAmountOtherNumeric() { return hex(0x9f03); }
	public byte[] getCvmRslt() { return data.getValue(0x9f34); }
	public byte getCryptogramInformationData() { return data.getValue(0x9f27)[0]; }
	public byte[] getAid_card() { return data.getValue(0x4f); }
	public String getTerminalType() { return hex(0x9f35); }
	public byte[] getDedicatedFileName() { return data.getValue(0x84); }
	public byte[] getTransactionSequenceCounter() { return data.getValue(0x9f41); }
	public byte[] getAppVersionNumberTerminal() { return data.getValue(0x9f09); }
	public byte[] getEcIssuerAuthorizationCode() { return data.getValue(0x9f74); }
	public String getCardNo() { return ISOUtils.unPadRight(hex(0x5a), 'F'); }
	public String getCardSequenceNumber() { return ISOUtils.padleft(hex(0x5f34), 3, '0'); }
	public String getCardExpirationDate() { return hex(0x5f24); }
	public byte[] getTrack_2_eqv_data() { return data.getValue(0x57); }
}
