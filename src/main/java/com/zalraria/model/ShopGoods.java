package com.zalraria.model;

import java.util.Date;

/**
 * Shop goods from the goods list; the order fields are filled in when it is bought or its order is opened. Prices in yuan.
 */
public class ShopGoods {
	private String id;
	private String name;
	private String imageUrl;
	private float actualPrice;
	private float marketPrice;
	private String bonus;
	private String freightBonus;
	private int goodsNum;
	private String totalPrice;
	private String orderId;
	private int payType;
	private String userName;
	private String tel;
	private String address;
	private String postcode;
	private String integral;
	private String alsoNeedAmount;
	private Date createDate;
	private Date payDate;
	private ShopOrder orderInfo;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public float getActualPrice() {
		return actualPrice;
	}

	public float getMarketPrice() {
		return marketPrice;
	}

	public String getBonus() {
		return bonus;
	}

	public String getFreightBonus() {
		return freightBonus;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getAlsoNeedAmount() {
		return alsoNeedAmount;
	}

	public void setAlsoNeedAmount(String alsoNeedAmount) {
		this.alsoNeedAmount = alsoNeedAmount;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getPayDate() {
		return payDate;
	}

	public void setPayDate(Date payDate) {
		this.payDate = payDate;
	}

	public ShopOrder getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(ShopOrder orderInfo) {
		this.orderInfo = orderInfo;
	}
}
