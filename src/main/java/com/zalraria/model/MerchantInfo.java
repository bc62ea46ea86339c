/*
 * Serializable holder of a merchant's registration data. It carries photos of the bank card and
 * identity documents, both as byte arrays and as file paths, along with the settlement account,
 * bank and branch details, the registered address with its codes, and contact numbers. All fields
 * are public and are read and written directly.
 */
package com.zalraria.model;

import java.io.Serializable;

public class MerchantInfo implements Serializable {
	
	/**
	 * A fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -7525520420346969151L;

	public MerchantInfo(){
	}
	public byte[] bankCardPic;
	public String bankCardPicPath;
	public byte[] handheldIdPic;// 手持照片
	public String handheldIdPicPath;
	public byte[] identityPicA;// 身份证正面照
	public String identityPicAPath;
	public byte[] identityPicB;// 身份证反面照
	public String identityPicBPath;

	public String IdNo;
	public String accName;// 结算账户户名
	public String accNo;// 结算账户
	/**
	 * bankCode, bankCityCode and cityCode start at -1 rather than 0 until they are assigned.
	 */
	public int bankCode = -1;// 开户银行号
	public String bankBranch;// 开户支行名称
	public String bankBranchCode;// 开户支行号
	public int bankCityCode = -1;// 开户行所在市代码
	public String bankName;// 开户行
	public String bankProvince;// 开户地区省
	public String bankCity;// 开户地区市
	public int cityCode = -1; // 注册地址所在市代码
	public String address;// 注册地址
	public String bankProvinceCode;// 开户银行所在省代码
	public String city;// 注册地址地区市
	public String merchantName;// 商家名称
	public String organId;
	public String province;// 注册地址地区省
	public String provinceCode;// 注册地址所在省代码
	public String tel;// 商家电话
	public String userName;
	public String creditCardNo; // 信用卡卡号
	public String creditCardReservedTel; // 信用卡预留手机号码
}
