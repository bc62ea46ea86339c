/*
 * Extracts the issuer response values (transaction counter, issuer authentication data and script
 * template) from a TLV byte array, using the package supplied by AbstractEmvPackage.
 */
package com.zalraria.emv;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;
import com.newland.mtype.tlv.TLVPackage;

public class IssuerDataPackage extends AbstractEmvPackage {

	@EmvTagDefined(tag=0x9f36)
	private byte[] appTransactionCounter;
	@EmvTagDefined(tag=0x91)
	private byte[] issuerAuthData;//发卡授权认证
	@EmvTagDefined(tag=0x72)
	private byte[] issuerScriptTemplate;

	public IssuerDataPackage(byte[] script) {
		// Fetched before the null check; with a null script the constructor returns early and all
		// three fields stay null.
		TLVPackage externalPackage = getExternalPackage();
		if (null == script) {
			return;
		}
		// The three values are read only after the whole script has been unpacked into the
		// external package.
		externalPackage.unpack(script);
		this.appTransactionCounter = externalPackage.getValue(0x9f36);//交易计数器
		this.issuerAuthData = externalPackage.getValue(0x91);//发卡行认证数据
		this.issuerScriptTemplate = externalPackage.getValue(0x72);//发卡行脚本模板
	}

	/**
	 * 交易计数器
	 */
	public void setAppTransactionCounter(byte[] appTransactionCounter) {
		this.appTransactionCounter = appTransactionCounter;
	}

	/**
	 * 交易计数器
	 */
	public byte[] getAppTransactionCounter() {
		return appTransactionCounter;
	}

	/**
	 * 发卡行认证数据
	 */
	public void setIssuerAuthData(byte[] issuerAuthData) {
		this.issuerAuthData = issuerAuthData;
	}
	public byte[] getIssuerAuthData() {
		return issuerAuthData;
	}

	/**
	 * 发卡行脚本模板
	 */
	public void setIssuerScriptTemplate(byte[] templat) {
		this.issuerScriptTemplate = templat;
	}
	public byte[] getIssuerScriptTemplate() {
		return issuerScriptTemplate;
	}
	
	

	
}
