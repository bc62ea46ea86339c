/*
 * Holds a merchant user's account state: binding and merchant status with refusal reasons, T0
 * status, quick-pay and pay-password flags, commission, organisation ids and settlement account
 * details. Most accessors return fields as stored, but three derive values. getBindStatus turns
 * the binding string into a boolean, isSupportT0 tests the T0 status, and setSettleCardNo strips a
 * leading A from the card number.
 */
package com.zalraria.model;

import java.util.Date;

public class UserInfo {
	// 查询商家绑定状态, 1:绑定,其他: 未绑定
	private String		bindingStatus;
	private String		commission;
	private String		commissionType;
	private String		identityNo;
	/**
	 * The boolean fields begin with "is", yet their setters are setOpenQuickPay and setSetPayPwd.
	 * Bean-style property names therefore differ from these field names.
	 */
	private boolean		isOpenQuickPay;
	private boolean 	isSetPayPwd;
	private String		merchantName;
	private String		merchantNo;
	private String		merchantRefuseInfo;// 商家状态拒绝原因
	private String		merchantStatus;// 商家状态
	private String		merchantT0Status;// T0状态
	private String		olPayType;// 在线支付类型
	/**
	 * Stays null until set. Nothing in this class ties it to isOpenQuickPay.
	 */
	private Date		openQuickPayDate;
	private String		parentOrganId;
	private String		regOrganId;
	private String		settleAccName; // 账户名称
	private String		settleBranch; // 所属支行
	/**
	 * Stored without its leading A; see setSettleCardNo.
	 */
	private String		settleCardNo;
	private String		t0RefuseReason;// T0状态拒绝原因
	private String		tel;// 手机号码
	
	

	/**
	 * Returns true only for the exact string "1". Null, "0" or " 1" all give false, while
	 * getBindingStatus still returns the raw string.
	 */
	public boolean getBindStatus() {
		return "1".equals(bindingStatus);
	}

	public String getBindingStatus() {
		return bindingStatus;
	}

	public String getCommission() {
		return commission;
	}
	
	public String getCommissionType() {
		return commissionType;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public String getMerchantRefuseInfo() {
		return merchantRefuseInfo;
	}

	public String getMerchantStatus() {
		return merchantStatus;
	}

	/**
	 * 商家T0状态
	 * 
	 * @return 4:支持T0功能
	 */
	public String getMerchantT0Status() {
		return merchantT0Status;
	}

	public String getOlPayType() {
		return olPayType;
	}

	public Date getOpenQuickPayDate() {
		return openQuickPayDate;
	}

	public String getParentOrganId() {
		return parentOrganId;
	}

	public String getRegOrganId() {
		return regOrganId;
	}

	public String getSettleAccName() {
		return settleAccName;
	}

	public String getSettleBranch() {
		return settleBranch;
	}

	public String getSettleCardNo() {
		return settleCardNo;
	}

	public String getT0RefuseReason() {
		return t0RefuseReason;
	}

	public String getTel() {
		return tel;
	}
	public boolean isOpenQuickPay() {
		return isOpenQuickPay;
	}

	public boolean isSetPayPwd() {
		return isSetPayPwd;
	}

	public boolean isSupportT0() {
		// Compares the raw T0 status with "4". Null gives false instead of throwing, and any other
		// value, including " 4", also gives false.
		return merchantT0Status != null ? merchantT0Status.equals("4") : false;
	}

	public void setBindingStatus(String bindingStatus) {
		this.bindingStatus = bindingStatus;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}
	
	public void setCommissionType(String commissionType) {
		this.commissionType = commissionType;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public void setMerchantRefuseInfo(String merchantRefuseInfo) {
		this.merchantRefuseInfo = merchantRefuseInfo;
	}

	public void setMerchantStatus(String merchantStatus) {
		this.merchantStatus = merchantStatus;
	}

	public void setMerchantT0Status(String merchantT0Status) {
		this.merchantT0Status = merchantT0Status;
	}

	public void setOlPayType(String olPayType) {
		this.olPayType = olPayType;
	}
	
	public void setOpenQuickPay(boolean isOpenQuickPay) {
		this.isOpenQuickPay = isOpenQuickPay;
	}
	public void setOpenQuickPayDate(Date openQuickPayDate) {
		this.openQuickPayDate = openQuickPayDate;
	}

	public void setParentOrganId(String parentOrganId) {
		this.parentOrganId = parentOrganId;
	}

	public void setRegOrganId(String regOrganId) {
		this.regOrganId = regOrganId;
	}

	public void setSetPayPwd(boolean isSetPayPwd) {
		this.isSetPayPwd = isSetPayPwd;
	}

	public void setSettleAccName(String settleAccName) {
		this.settleAccName = settleAccName;
	}

	public void setSettleBranch(String settleBranch) {
		this.settleBranch = settleBranch;
	}

	// 去掉卡号前的 "A" 前缀
	public void setSettleCardNo(String cardNo) {
		// Only one leading A is removed, so "A123" becomes "123" and "AA12" becomes "A12". Null or
		// an unprefixed value is stored as given. Because the prefix is dropped on write,
		// getSettleCardNo never returns the prefixed form.
		settleCardNo = cardNo != null && cardNo.startsWith("A") ? cardNo.substring(1): cardNo;
	}

	public void setT0RefuseReason(String t0RefuseReason) {
		this.t0RefuseReason = t0RefuseReason;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
