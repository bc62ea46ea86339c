/*
 * Holds one transaction record whose fields are bound by JsonColumn to JSON keys with the same
 * names. Display helpers derive values from the raw fields without changing them. getFormatTxAmt
 * converts the amount from cents to yuan and appends 元. getMaskCardNo shortens long card numbers
 * before masking and grouping them. getTransDate replaces the T separator with a space.
 */
package com.zalraria.model;

import com.zalraria.utils.StringUtils;
import com.zalraria.utils.json.JsonColumn;

import java.io.Serializable;

public class TransDetail implements Serializable {
	private static final long serialVersionUID = 7246018473210759874L;

	@JsonColumn(name="chType")
	private String		chType;

	@JsonColumn(name="appFlowNo")
	private String		appFlowNo;
	
	@JsonColumn(name="traceNo")
	private String		traceNo;
	
	@JsonColumn(name="id")
	private String		id;
	
	@JsonColumn(name="refNo")
	private String		refNo;
	
	@JsonColumn(name="transDate")
	private String		transDate;
	
	@JsonColumn(name="status")
	private String		status;
	
	@JsonColumn(name="merchantId")
	private String		merchantId;
	
	@JsonColumn(name="cardNo")
	private String		cardNo;
	
	@JsonColumn(name="merchantName")
	private String		merchantName;
	
	/**
	 * Amount in cents, kept as text. getFormatTxAmt derives the yuan form from it.
	 */
	@JsonColumn(name="txAmt")
	private String		txAmt;
	
	@JsonColumn(name="terminalId")
	private String		terminalId;
	
	@JsonColumn(name="batchNo")
	private String		batchNo;

	public String getAppFlowNo() {
		return appFlowNo;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getChType() {
		return chType;
	}
	
	/**
	 * Null or non-numeric txAmt is handled entirely by StringUtils.centsToYuanString. This method
	 * only appends the 元 suffix.
	 */
	public String getFormatTxAmt() {
		return StringUtils.centsToYuanString(txAmt) + "元";
	}

	public String getId() {
		return id;
	}

	public String getMaskCardNo() {
		
		// cardNo must be non-null here, because length() is called on it directly.
		String card = cardNo;
		// Values longer than 20 characters keep their first 12 and last 4 characters. A
		// 22-character value therefore becomes 16 characters before masking, while a value of 20
		// or fewer passes unchanged.
		if(card.length() > 20){
			card = card.substring(0, 12) + card.substring(card.length() - 4);
		}
		
		// Masking and grouping are left to StringUtils.maskAndGroupCard, which receives the
		// possibly shortened number.
		return StringUtils.maskAndGroupCard(card);
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getRefNo() {
		return refNo;
	}

	public String getStatus() {
		return status;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getTransDate() {
		// Every T is replaced, not just the first. For example, "yyyy-MM-ddTHH:mm:ss" becomes
		// "yyyy-MM-dd HH:mm:ss". A null date stays null.
		return transDate != null ? transDate.replace("T", " ") : null;
	}

	public String getTxAmt() {
		return txAmt;
	}

	public void setAppFlowNo(String appFlowNo) {
		this.appFlowNo = appFlowNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setChType(String chType) {
		this.chType = chType;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public void setTxAmt(String txAmt) {
		this.txAmt = txAmt;
	}
	
}
