/*
 * Maps saved bank card details to the app_card_info table through the xUtils DbUtils instance held
 * by the App singleton. Static helpers create the table, find a card by number, list the cards of
 * the last logged-in user and save a card. Each helper catches the database exception, prints its
 * stack trace and returns null or nothing instead of rethrowing. Fields marked @Transient stay on
 * the object for the current use and are not written to the table.
 */
package com.zalraria.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalraria.config.AppConfig;
import com.zalraria.ui.App;

import java.util.List;

@Table(name = "app_card_info")
public class CardInfo {
	public static void createTableIfNotExist() {
		try {
			// A DbException is only printed, so callers cannot tell whether the table now exists.
			App.getInstance().getDbUtils().createTableIfNotExist(CardInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first row whose cardNo equals the argument, or null when nothing matches or the
	 * query throws. Catching Exception here also swallows runtime errors, unlike the other
	 * helpers.
	 */
	public static CardInfo findByCardNo(String cardNo) {
		CardInfo result = null;
		try {
			Selector selector = Selector.from(CardInfo.class).where(
					WhereBuilder.b("cardNo", "=", cardNo));
			result = App.getInstance().getDbUtils().findFirst(selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Filters on the loginUser column with the name AppConfig reports as the last login, so cards
	 * saved under other user names are not returned. The result is null if the query throws.
	 */
	public static List<CardInfo> getCardInfoList() {
		List<CardInfo> cardInfoList = null;
		try {
			String lastUserName = AppConfig.getInstance().getLastLoginUser(); // 获得当前最后一次登录的用户名

			Selector selector = Selector.from(CardInfo.class).where(
					WhereBuilder.b("loginUser", "=", lastUserName));
			cardInfoList = App.getInstance().getDbUtils().findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cardInfoList;
	}

	/**
	 * Persists the card through DbUtils.save. Failures are only printed, and the method is void,
	 * so the caller gets no signal that the row was not stored.
	 */
	public static void save(CardInfo cardInfo) {
		try {
			App.getInstance().getDbUtils().save(cardInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Id
	private int		id;
	
	/**
	 * Transient: the amount of the current payment travels with the card object but is never
	 * stored.
	 */
	@Transient
	private String	amount;			// 交易金额

	@Column(column = "cardNo")
	private String	cardNo;			// 银行卡号

	@Column(column = "expireYear")
	private String	expireYear;		// 有效期年

	@Column(column = "expireMonth")
	private String	expireMonth;	// 有效期月

	@Column(column = "cvn2")
	private String	cvn2;			// 卡背面后三位

	@Column(column = "accName")
	private String	accName;		// 持卡人姓名

	@Column(column = "tel")
	private String	tel;			// 手机号

	/**
	 * The identity number is written to the column named orderId. Queries on that column match
	 * this field, not the transient orderId field below.
	 */
	@Column(column = "orderId")
	private String	identityNo;		// 身份证号码

	/**
	 * Must hold the owning user name for getCardInfoList to return this card.
	 */
	@Column(column = "loginUser")
	private String	loginUser;		// 登录用户名
	
	/**
	 * Transient like amount, so the client flow number is lost once the card is reloaded from the
	 * table.
	 */
	@Transient
	private String	orderId;		// 客户端流水号
	
	private String	orderType;
	private String	shopOrderId;

	public String getAccName() {
		return accName;
	}

	public String getAmount() {
		return amount;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCvn2() {
		return cvn2;
	}

	public String getExpireMonth() {
		return expireMonth;
	}

	public String getExpireYear() {
		return expireYear;
	}

	public int getId() {
		return id;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getShopOrderId() {
		return shopOrderId;
	}

	public String getTel() {
		return tel;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCvn2(String cvn2) {
		this.cvn2 = cvn2;
	}

	public void setExpireMonth(String expireMonth) {
		this.expireMonth = expireMonth;
	}

	public void setExpireYear(String expireYear) {
		this.expireYear = expireYear;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setShopOrderId(String shopOrderId) {
		this.shopOrderId = shopOrderId;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
