package com.zalraria.model;

/**
 * A withdrawal as submitted, shown on the withdrawal summary.
 */
public class WithdrawInfo {
	public String amount;
	public String batchNo;
	public String accName;
	public String cardNo;
	public String branch;
	public String tip;
	public boolean isSuccess;
}
