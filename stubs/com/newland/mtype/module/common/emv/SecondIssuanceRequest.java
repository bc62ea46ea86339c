// Stand-in for the Newland ME-series reader SDK's SecondIssuanceRequest: the host's answer handed to the chip.
package com.newland.mtype.module.common.emv;

public class SecondIssuanceRequest {
	private String authorisationResponseCode;
	private byte[] issuerAuthenticationData;
	private byte[] issuerScriptTemplate2;

	public void setAuthorisationResponseCode(String authorisationResponseCode) {
		this.authorisationResponseCode = authorisationResponseCode;
	}

	public String getAuthorisationResponseCode() {
		return authorisationResponseCode;
	}

	public void setIssuerAuthenticationData(byte[] issuerAuthenticationData) {
		this.issuerAuthenticationData = issuerAuthenticationData;
	}

	public byte[] getIssuerAuthenticationData() {
		return issuerAuthenticationData;
	}

	public void setIssuerScriptTemplate2(byte[] issuerScriptTemplate2) {
		this.issuerScriptTemplate2 = issuerScriptTemplate2;
	}

	public byte[] getIssuerScriptTemplate2() {
		return issuerScriptTemplate2;
	}
}
