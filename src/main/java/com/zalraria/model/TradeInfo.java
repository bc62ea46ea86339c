/*
 * Serializable record of one trade: amount, local flow number, card number, channel type, time,
 * merchant name and status text. All fields are public strings.
 */
package com.zalraria.model;

import java.io.Serializable;

public class TradeInfo implements Serializable {
	private static final long serialVersionUID = 2661603082054582093L;

	public TradeInfo() {}
	
	public String		amount;				// 交易金额
	public String		appFlowNo;				// 本地流水号
	public String		cardNo;				// 卡号
	public String		chType;

	public String		dateTime;
	public String		merchantName;		// 商家
	public String		statusText;		// 交易状态

}
