package com.zalraria.model;

public class AuthCreditCard {
	private String id;
	private String acctNo;
	private String bankName;
	private String cardType;

	public String getId() {
		return id;
	}

	public String getAcctNo() {
		return acctNo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardType() {
		return cardType;
	}
}
