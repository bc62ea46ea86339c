/*
 * Mutable holder for one request: a byte array of package data, plus string fields for identity,
 * timing and transaction details. Setters store values without checks, and getters return them as
 * they are. Each field is null until its setter runs.
 */
package com.zalraria.core;

public class RequestData {
	private String appTag;
	//应用版本
	private String appVer;
	//请求报文包
	private byte[] packageData;
	//请求报文类型
	private String packageType;
	//平台
	private String platform;
	//交易日期
	private String reqDate;
	//交易时间
	private String reqTime;
	//流水号
	private String serialNo;
	//终端号
	private String terminal;
	//交易编号
	private String transNo;
	//交易类型
	private String transType;
	//更新标志
	private String updateFlag;

	public String getAppTag() {
		return appTag;
	}

	public String getAppVer() {
		return appVer;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes to it alter this request.
	 */
	public byte[] getPackageData() {
		return packageData;
	}

	public String getPackageType() {
		return packageType;
	}

	public String getPlatform() {
		return platform;
	}

	public String getReqDate() {
		return reqDate;
	}

	public String getReqTime() {
		return reqTime;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getTransNo() {
		return transNo;
	}

	public String getTransType() {
		return transType;
	}

	public String getUpdateFlag() {
		return updateFlag;
	}

	public void setAppTag(String appTag) {
		this.appTag = appTag;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	/**
	 * Stores the caller's reference; no null or length check is made, and later changes by the
	 * caller show through getPackageData.
	 */
	public void setPackageData(byte[] packageData) {
		this.packageData = packageData;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Takes the date as a plain string with no format check; setReqTime does the same for the
	 * time.
	 */
	public void setReqDate(String params) {
		this.reqDate = params;
	}

	public void setReqTime(String params) {
		this.reqTime = params;
	}

	public void setSerialNo(String params) {
		this.serialNo = params;
	}

	public void setTerminal(String params) {
		this.terminal = params;
	}

	public void setTransNo(String params) {
		this.transNo = params;
	}

	public void setTransType(String params) {
		this.transType = params;
	}

	public void setUpdateFlag(String params) {
		this.updateFlag = params;
	}
}
