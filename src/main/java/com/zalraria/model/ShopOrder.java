package com.zalraria.model;

/**
 * Shop order from the order list; amounts in cents.
 */
public class ShopOrder {
	private String orderId;
	private String goodsId;
	private String goodsName;
	private String goodsImageUrl;
	private String goodsNumber;
	private String price;
	private String totalPrice;
	private String integral;
	private String alsoNeedAmount;
	private String payType;
	private String payStatus;
	private String sendStatus;
	private String orderStatus;
	private String linkman;
	private String tel;
	private String address;
	private String postCode;
	private String createDate;
	private String payDate;

	public String getOrderId() {
		return orderId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}

	public String getGoodsNumber() {
		return goodsNumber;
	}

	public String getPrice() {
		return price;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getIntegral() {
		return integral;
	}

	public String getAlsoNeedAmount() {
		return alsoNeedAmount;
	}

	public String getPayType() {
		return payType;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getPayDate() {
		return payDate;
	}
}
