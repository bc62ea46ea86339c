package com.zalraria.model;

/**
 * Terminal parameters of the connected reader: serial number, the platform's and the channel's
 * merchant and terminal numbers, operator, batch and trace numbers, and the load flags.
 */
public class DeviceParams {
	private String SN;
	private String merchantNo;
	private String terminalNo;
	private String chMerchantNo;
	private String chTerminalNo;
	private String operatorNo;
	private String batchNo;
	private String traceNo;
	private boolean mainKeyLoaded;
	private boolean signIn;
	private boolean icParamLoaded;

	public String getSN() {
		return SN;
	}

	public void setSN(String SN) {
		this.SN = SN;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getChMerchantNo() {
		return chMerchantNo;
	}

	public void setChMerchantNo(String chMerchantNo) {
		this.chMerchantNo = chMerchantNo;
	}

	public String getChTerminalNo() {
		return chTerminalNo;
	}

	public void setChTerminalNo(String chTerminalNo) {
		this.chTerminalNo = chTerminalNo;
	}

	public String getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setMainKeyLoaded(boolean mainKeyLoaded) {
		this.mainKeyLoaded = mainKeyLoaded;
	}

	public void setSignIn(boolean signIn) {
		this.signIn = signIn;
	}

	public void setIcParamLoaded(boolean icParamLoaded) {
		this.icParamLoaded = icParamLoaded;
	}
}
