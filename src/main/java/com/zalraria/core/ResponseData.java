/*
 * Mutable holder for a response: code, message, date, time, returned data and update details, all
 * kept as strings. Unlike RequestData, packageData here is a String rather than bytes. No setter
 * checks or converts its value.
 */
package com.zalraria.core;

public class ResponseData {
	private String appTag;
	//返回数据
	private String packageData;
	
	private String packageType;
	//响应代码
	private String respCode;
	//响应日期
	private String respDate;
	//响应消息
	private String respMsg;
	//响应时间
	private String respTime;
	//交易编号
	private String transNo;
	//交易类型
	private String transType;
	//更新标志
	private String updateFlag;
	//更新地址
	private String updateURL;
	
	/**
	 * Leaves every field null, packageType included.
	 */
	public ResponseData() {
		
	}
	
	/**
	 * Presets only packageType; every other field stays null until its setter runs.
	 */
	public ResponseData(String packageType) {
		this.packageType = packageType;
	}

	public String getAppTag() {
		return appTag;
	}

	/**
	 * Returns text, whereas RequestData carries raw bytes in its field of the same name.
	 */
	public String getPackageData() {
		return packageData;
	}
	
	public String getPackageType() {
		return packageType;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespDate() {
		return respDate;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getRespTime() {
		return respTime;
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

	public String getUpdateURL() {
		return updateURL;
	}

	public void setAppTag(String params) {
		this.appTag = params;
	}

	public void setPackageData(String params) {
		this.packageData = params;
	}
	
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public void setRespCode(String params) {
		this.respCode = params;
	}

	public void setRespDate(String params) {
		this.respDate = params;
	}

	public void setRespMsg(String params) {
		this.respMsg = params;
	}

	public void setRespTime(String params) {
		this.respTime = params;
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

	public void setUpdateURL(String params) {
		this.updateURL = params;
	}
}
