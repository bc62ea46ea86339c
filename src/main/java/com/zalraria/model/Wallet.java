package com.zalraria.model;

/**
 * Wallet balances in cents.
 */
public class Wallet {
	private String bonus;
	private String integral;

	public String getBonus() {
		return bonus;
	}

	public String getIntegral() {
		return integral;
	}
}
