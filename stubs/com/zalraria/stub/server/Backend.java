// Stand-in for the web backend (port 8080: /posp/webapp, shop, t0, weixin, quickpay, onlinepay): answers each cmd
// the app posts as {success, message, data} (paged lists as data {start, limit, totalProperty, root}) from the
// request, the Store and its data file; getVoucher and getImage answer a PNG, getApk the release's package,
// getGoodsDetail an HTML page, and the weixinPay codeUrl (cmd scanPay) stands for the payer's scan that completes the order.
package com.zalraria.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves each request under a lock on Store.class: handle parses the form and its uploads into the
 * fields p and files, notes the Host header, and passes answer a key made of the path's last
 * segment, a dot and the cmd parameter, which the switch matches. The helpers read those
 * per-request fields, so they give the right answer only inside that locked call. Answers go back
 * by their type: null becomes a 404, a byte array is sent as a PNG, a String as HTML and anything
 * else as JSON. An exception raised while parsing or answering becomes a failure message. The
 * cents helper turns yuan text into whole cents, and the yuan helper formats cents back.
 */
public class Backend implements HttpHandler {
	private static final SecureRandom random = new SecureRandom();
	private static final long[] SPANS = {3600000L, 86400000L, 7 * 86400000L, 30 * 86400000L};
	private static final String[] CH_TYPES = {"POS SALE", "ONLINE PAY", "WECHAT PAY", "QUICK PAY"};
	private Map<String, String> p;
	private Map<String, byte[]> files;
	private String host;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Object out;
		synchronized (Store.class) {
			try {
				files = new HashMap<>();
				p = StubServers.form(ex, files);
				host = "http://" + ex.getRequestHeaders().getFirst("Host");
				String path = ex.getRequestURI().getPath();
				out = answer(path.substring(path.lastIndexOf('/') + 1) + "." + p.get("cmd"));
			} catch (Exception e) {
				out = new JSONObject(Map.of("success", false, "message", "服务器异常：" + e));
			}
		}
		if (out == null) {
			StubServers.send(ex, 404, "text/plain", new byte[0]);
		} else if (out instanceof byte[]) {
			StubServers.send(ex, 200, "image/png", (byte[]) out);
		} else {
			StubServers.send(ex, 200, (out instanceof String ? "text/html" : "application/json") + ";charset=utf-8",
					out.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String cmd) throws Exception {
		JSONObject data = Store.data(), u = user(p.get("tel")), m = Store.find(Store.users, "merchantId", first("merchantId", "merchantNo"));
		switch (cmd) {
			case "webapp.crash":
				Store.crashes.add(new JSONObject(p));
				return ok(null);
			case "webapp.getCaptcha":
				if ("1".equals(p.get("type")) != (u == null)) {
					return fail(u == null ? "该手机号未注册" : "该手机号已注册");
				}
				return captcha(p.get("tel"));
			case "webapp.regUser":
				if (u != null) {
					return fail("该手机号已注册");
				}
				if (!checkCaptcha(p.get("tel"), p.get("captcha")) || !p.get("password").equals(p.get("confirmPwd"))) {
					return fail("验证码错误或两次密码不一致");
				}
				Store.users.add(new JSONObject().put("tel", p.get("tel")).put("password", p.get("password")));
				return ok(null);
			case "webapp.login":
				if (u == null || !u.optString("password").equals(p.get("password"))) {
					return fail("手机号或密码错误");
				}
				u.put("clientId", p.get("clientId"));
				return ok(userInfo(u));
			case "webapp.getUserStatus":
				return u == null ? fail("用户不存在") : ok(userInfo(u));
			case "webapp.updatePwd":
				if (u == null || !u.optString("password").equals(p.get("oldPwd")) || !checkCaptcha(p.get("tel"), p.get("captcha"))) {
					return fail("原密码或验证码错误");
				}
				u.put("password", p.get("newPwd"));
				return ok(null);
			case "webapp.initPwd":
				if (u == null || !checkCaptcha(p.get("tel"), p.get("captcha")) || !p.get("password").equals(p.get("confirmPwd"))) {
					return fail("验证码错误或两次密码不一致");
				}
				u.put("password", p.get("password"));
				return ok(null);
			case "webapp.initPayPwd":
				if (u == null || !u.optString("password").equals(p.get("password")) || !checkCaptcha(p.get("tel"), p.get("captcha"))) {
					return fail("登录密码或验证码错误");
				}
				u.put("payPassword", p.get("payPassword"));
				return ok(null);
			case "webapp.checkOrganId":
				return organ(p.get("organId")) == null ? fail("机构号不存在") : ok(null);
			case "webapp.getBankList":
				List<JSONObject> branches = new ArrayList<>();
				for (JSONObject b : list(data, "branches")) {
					if (match("bankCode", b.optString("bankCode")) && match("bankAreaCode", b.optString("cityCode"))
							&& b.optString("name").contains(p.containsKey("branchName") ? p.get("branchName") : "")) {
						branches.add(new JSONObject().put("name", b.optString("name")).put("code", b.optString("code")));
					}
				}
				return ok(new JSONObject().put("root", new JSONArray(branches)));
			case "webapp.regMerchant":
				if (u == null || organ(p.get("organId")) == null) {
					return fail("用户或机构号不存在");
				}
				for (String photo : new String[] {"identityPicA", "identityPicB", "bankPicA", "handheldIdPic"}) {
					if (!photo(photo)) {
						return fail("缺少照片：" + photo);
					}
				}
				copy(u, "userName", "merchantName", "organId", "identityNo", "bankName", "bankCode", "branchCode", "branchName", "accName",
						"accNo", "addr", "cityCode", "bankCityCode", "creditCardNo", "creditCardReservedTel");
				if (!u.has("merchantId")) {
					u.put("merchantId", String.format("%015d", 100000000000000L + Store.next()))
							.put("chMerchantId", String.format("898%012d", Store.next())).put("t0Status", "1").put("isOpenQuickPay", "0");
				}
				keep(u.optString("merchantId"), files);
				String refusal = data.getJSONObject("refusals").optString(p.get("identityNo"), null);
				u.put("merchantStatus", refusal == null ? "4" : "2").put("refuseReason", refusal == null ? "" : refusal);
				return ok(null);
			case "webapp.getMerchantInfo":
				if (m == null) {
					return fail("商户不存在");
				}
				return ok(new JSONObject().put("merchantName", m.optString("merchantName")).put("organId", m.optString("organId"))
						.put("accName", m.optString("accName")).put("identityNo", m.optString("identityNo")).put("bankName", m.optInt("bankCode"))
						.put("accNo", m.optString("accNo")).put("address", m.optString("addr")).put("city", m.optInt("cityCode"))
						.put("tel", m.optString("tel")).put("bankCity", m.optInt("bankCityCode")).put("branchCode", m.optString("branchCode"))
						.put("branchName", m.optString("branchName")).put("creditCardNo", m.optString("creditCardNo"))
						.put("creditCardReservedTel", m.optString("creditCardReservedTel")));
			case "webapp.changeAccountInfo":
				if (m == null || !photo("picA")) {
					return fail("商户不存在或缺少照片");
				}
				copy(m, "bankName", "bankCode", "branchCode", "branchName", "accName", "accNo", "bankCityCode");
				keep(m.optString("merchantId"), files);
				return ok(null);
			case "webapp.getWalletBonusDetailList":
				return ok(page(entries(m, "bonus")));
			case "webapp.getIntegralDetailList":
				return ok(page(entries(m, "integral")));
			case "webapp.getWalletOlDetailList":
				return ok(page(entries(m, "online")));
			case "webapp.getWallet":
				if (m == null) {
					return fail("商户不存在");
				}
				String id = m.optString("merchantId");
				return ok(new JSONObject().put("balance", "" + Store.balance(id, "pos")).put("onlineBalance", "" + Store.balance(id, "online"))
						.put("interest", "0").put("integral", "" + Store.balance(id, "integral")).put("bonus", "" + Store.balance(id, "bonus")));
			case "webapp.getMerchantDevice":
				JSONArray sns = new JSONArray();
				for (JSONObject t : Store.all(Store.terminals, "merchantId", p.get("merchantNo"))) {
					sns.put(t.optString("sn"));
				}
				return ok(sns);
			case "webapp.bindingPos":
				JSONObject t = Store.find(Store.terminals, "sn", p.get("sn"));
				if (m == null || !"4".equals(m.optString("merchantStatus")) || t != null && !t.optString("merchantId").equals(p.get("merchantNo"))) {
					return fail("商户未审核通过或设备已被其他商户绑定");
				}
				if (t == null) {
					t = new JSONObject().put("sn", p.get("sn")).put("merchantId", p.get("merchantNo")).put("chMerchantId", m.optString("chMerchantId"))
							.put("terminalId", String.format("%08d", Store.next())).put("chTerminalId", String.format("%08d", 10000000 + Store.next()))
							.put("batchNo", "000001").put("traceNo", "000000");
					Store.terminals.add(t);
				}
				return ok(new JSONObject().put("chMerchantId", t.optString("chMerchantId")).put("chTerminalId", t.optString("chTerminalId"))
						.put("merchantId", t.optString("merchantId")).put("terminalId", t.optString("terminalId")));
			case "webapp.getTerminalInfo":
				t = Store.find(Store.terminals, "sn", p.get("sn"));
				if (t == null) {
					return fail("设备未绑定");
				}
				return ok(new JSONObject().put("terminalId", t.optString("terminalId")).put("merchantId", t.optString("merchantId"))
						.put("chTerminalId", t.optString("chTerminalId")).put("chMerchantId", t.optString("chMerchantId")).put("serialNo", t.optString("sn"))
						.put("batchNo", t.optString("batchNo")).put("traceNo", String.format("%06d", Long.parseLong(t.optString("traceNo")) % 999999 + 1)));
			case "webapp.getTransDetail":
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject tx : Store.all(Store.trans, "merchantId", p.get("merchantNo"))) {
					if ((!p.containsKey("transType") || "0".equals(p.get("transType")) || tx.optInt("chType") + 1 == num("transType", 0)) && recent(tx)) {
						rows.add(tx);
					}
				}
				return ok(page(rows));
			case "webapp.getRevoke":
				rows = new ArrayList<>();
				for (JSONObject tx : Store.all(Store.trans, "merchantId", p.get("merchantNo"))) {
					String day = tx.optString("transDate").substring(0, 10).replace("-", "");
					if (tx.optString("sn").equals(p.get("sn")) && "0".equals(tx.optString("chType")) && "1".equals(tx.optString("status"))
							&& day.compareTo(p.containsKey("beginDate") ? p.get("beginDate") : "") >= 0 && day.compareTo(p.containsKey("endDate") ? p.get("endDate") : "9") <= 0
							&& match("amount", tx.optString("txAmt")) && tx.optString("cardNo").contains(p.containsKey("cardNo") ? p.get("cardNo") : "") && match("refNo", tx.optString("refNo"))) {
						rows.add(tx);
					}
				}
				return ok(page(rows));
			case "webapp.signature":
				if (Store.find(Store.trans, "id", p.get("appFlowNo")) == null || files.get("pic") == null) {
					return fail("交易不存在或缺少签名");
				}
				Store.files.put(p.get("appFlowNo") + "/sign", files.get("pic"));
				return ok(null);
			case "webapp.getVoucher":
				JSONObject tx = Store.find(Store.trans, "id", p.get("transId"));
				if (tx == null) {
					return null;
				}
				String card = tx.optString("cardNo");
				return png(Arrays.asList(CH_TYPES[tx.optInt("chType")] + ("0".equals(tx.optString("chType")) && "2".equals(tx.optString("status")) ? " (VOID)" : ""),
						"MERCHANT: " + tx.optString("merchantName"), "MERCHANT NO: " + tx.optString("merchantId"), "TERMINAL NO: " + tx.optString("terminalId"),
						"CARD NO: " + (card.length() > 10 ? card.substring(0, 6) + "******" + card.substring(card.length() - 4) : card),
						"BATCH NO: " + tx.optString("batchNo") + "  TRACE NO: " + tx.optString("traceNo"), "REF NO: " + tx.optString("refNo"),
						"DATE/TIME: " + tx.optString("transDate"), "AMOUNT: RMB " + yuan(tx.optLong("txAmt")), "FLOW NO: " + tx.optString("id")),
						Store.files.get(tx.optString("id") + "/sign"));
			case "webapp.getShareContent":
				JSONObject share = data.getJSONObject("share");
				return ok(new JSONObject().put("title", share.optString("title")).put("content", share.optString("content"))
						.put("imageUrl", image(share.optString("image"))));
			case "webapp.shareSuccess":
				if (m == null) {
					return fail("商户不存在");
				}
				String today = "share" + Store.now().substring(0, 10);
				if (Store.find(Store.all(Store.ledger, "merchantId", m.optString("merchantId")), "ref", today) != null) {
					return fail("今日已领取分享奖励");
				}
				Store.book(m.optString("merchantId"), "integral", data.optLong("shareIntegral"), "分享奖励", today);
				return ok(null);
			case "webapp.getApkInfo":
				JSONObject apk = data.getJSONObject("apk");
				return ok(new JSONObject().put("apkVersion", apk.optString("apkVersion")).put("apkVersionCode", apk.optInt("apkVersionCode"))
						.put("updateType", apk.optString("updateType")).put("apkUrl", host + "/posp/webapp?cmd=getApk"));
			case "webapp.getApk":
				return ("APK V" + data.getJSONObject("apk").optString("apkVersion")).getBytes(StandardCharsets.UTF_8);
			case "shop.getImage":
				return png(Arrays.asList(p.get("name")), null);
			case "shop.getBannerList":
				JSONArray urls = new JSONArray();
				JSONArray names = "1".equals(p.get("bannerType")) ? goods(p.get("goodsId")).getJSONArray("banners") : data.getJSONArray("banners");
				for (int i = 0; i < names.length(); i++) {
					urls.put(image(names.getString(i)));
				}
				return ok(urls);
			case "shop.getGoodsList":
				rows = new ArrayList<>();
				for (JSONObject g : list(data, "goods")) {
					rows.add(new JSONObject(g, new String[] {"id", "name", "actualPrice", "marketPrice", "bonus", "freightBonus"})
							.put("imageUrl", image(g.getJSONArray("banners").getString(0))));
				}
				return ok(page(rows));
			case "shop.getGoodsDetail":
				JSONObject g = goods(p.get("goodsId"));
				return g == null ? null : "<html><head><meta charset=\"utf-8\"></head><body><h3>" + g.optString("name") + "</h3><p>"
						+ g.optString("detail") + "</p><img width=\"100%\" src=\"" + image(g.getJSONArray("banners").getString(0)) + "\"></body></html>";
			case "shop.getAddressList":
				return ok(page(Store.all(Store.addresses, "merchantId", p.get("merchantId"))));
			case "shop.addAddress":
				boolean first = Store.find(Store.addresses, "merchantId", p.get("merchantId")) == null;
				Store.addresses.add(copy(new JSONObject().put("id", "" + Store.next()).put("isDefault", first ? "1" : "0"), "merchantId", "linkman", "tel", "postCode", "address"));
				return ok(null);
			case "shop.editAddress":
				JSONObject a = Store.find(Store.addresses, "id", p.get("id"));
				if (a == null) {
					return fail("地址不存在");
				}
				copy(a, "linkman", "tel", "postCode", "address");
				return ok(null);
			case "shop.deleteAddress":
				return Store.addresses.remove(Store.find(Store.addresses, "id", p.get("id"))) ? ok(null) : fail("地址不存在");
			case "shop.setAddressDefault":
				for (JSONObject row : Store.all(Store.addresses, "merchantId", p.get("merchantId"))) {
					row.put("isDefault", row.optString("id").equals(p.get("id")) ? "1" : "0");
				}
				return ok(null);
			case "shop.getDefaultAddress":
				for (JSONObject row : Store.all(Store.addresses, "merchantId", p.get("merchantId"))) {
					if ("1".equals(row.optString("isDefault"))) {
						return ok(row);
					}
				}
				return fail("没有默认收货地址");
			case "shop.applyOrder":
				g = goods(p.get("goodsId"));
				a = Store.find(Store.addresses, "id", p.get("addressId"));
				if (m == null || g == null || a == null) {
					return fail("商户、商品或地址不存在");
				}
				id = m.optString("merchantId");
				long bonus = g.optLong("bonus") + ("2".equals(p.get("payType")) ? g.optLong("freightBonus") : 0), integral = cents(p.get("integral"));
				if (bonus > Store.balance(id, "bonus") || integral > Store.balance(id, "integral")) {
					return fail("e币或红包不足");
				}
				String orderId = String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new java.util.Date(), Store.next());
				Store.book(id, "bonus", -bonus, "兑换" + g.optString("name"), orderId);
				Store.book(id, "integral", -integral, "兑换" + g.optString("name"), orderId);
				Store.orders.add(copy(new JSONObject(a, new String[] {"linkman", "tel", "address", "postCode"}), "merchantId", "goodsId", "goodsNumber", "payType")
						.put("orderId", orderId).put("integral", "" + integral).put("alsoNeedAmount", "" + cents(p.get("alsoNeedAmount")))
						.put("goodsName", g.optString("name")).put("goodsImageUrl", image(g.getJSONArray("banners").getString(0)))
						.put("price", "" + cents(p.get("price"))).put("totalPrice", "" + cents(p.get("totalPrice"))).put("createDate", Store.now())
						.put("payStatus", "0".equals(p.get("payType")) ? "0" : "2").put("sendStatus", "0").put("orderStatus", "0"));
				return ok(new JSONObject().put("orderId", orderId));
			case "shop.getOrderList":
				return ok(page(Store.all(Store.orders, "merchantId", p.get("merchantId"))));
			case "shop.cancelOrder":
				JSONObject order = Store.find(Store.orders, "orderId", p.get("orderId"));
				if (order == null || !"0".equals(order.optString("orderStatus")) || !"0".equals(order.optString("sendStatus"))) {
					return fail("订单不存在或不能取消");
				}
				Store.reverse(p.get("orderId"), p.get("orderId") + "-cancel", "订单取消退还");
				order.put("orderStatus", "1");
				return ok(null);
			case "t0.getMerchantT0Status":
				return m == null ? fail("商户不存在") : ok(new JSONObject().put("status", m.optString("t0Status")).put("message", m.optString("t0RefuseReason")));
			case "t0.applyT0":
				if (m == null || !photo("handheldIdPic")) {
					return fail("商户不存在或缺少照片");
				}
				keep(m.optString("merchantId"), files);
				m.put("t0Status", "4");
				return ok(null);
			case "t0.queryMerchantAmount":
				return m == null ? fail("商户不存在") : result(true, yuan(Store.balance(m.optString("merchantId"), "pos")), null);
			case "t0.withdraw":
				String kind = "0".equals(p.get("type")) ? "online" : "pos";
				long amount = cents(p.get("amount"));
				if (m == null || amount <= 0 || amount > Store.balance(m.optString("merchantId"), kind)) {
					return fail("可提现余额不足");
				}
				String batchNo = String.format("%tY%<tm%<td%06d", new java.util.Date(), Store.next());
				Store.book(m.optString("merchantId"), kind, -amount, "提现，批次号" + batchNo, batchNo);
				return result(true, batchNo, null);
			case "weixin.weixinPay":
				if (m == null || cents(p.get("amount")) <= 0) {
					return fail("商户不存在或金额有误");
				}
				orderId = "WX" + Store.next() + System.currentTimeMillis();
				Store.trans.add(trans(m, orderId, "2", cents(p.get("amount")), ""));
				return ok(new JSONObject().put("orderId", orderId).put("codeUrl", host + "/posp/weixin?cmd=scanPay&orderId=" + orderId));
			case "weixin.scanPay":
				tx = Store.find(Store.trans, "id", p.get("orderId"));
				if (tx == null || !"1".equals(tx.optString("status"))) {
					return "<html><body>订单不存在或已支付</body></html>";
				}
				tx.put("status", "3");
				Store.book(tx.optString("merchantId"), "online", tx.optLong("txAmt"), "微信收款", tx.optString("id"));
				return "<html><body>支付成功</body></html>";
			case "quickpay.applyQuickPay":
				if (m == null) {
					return fail("商户不存在");
				}
				m.put("isOpenQuickPay", "1");
				return result(true, "闪付开通成功", null);
			case "quickpay.verifyCreditCard":
				return cardValid() ? ok(null) : fail("信用卡信息验证失败");
			case "quickpay.addCreditCard":
				if (m == null || !cardValid()) {
					return fail("信用卡信息验证失败");
				}
				String acctNo = p.get("acctNo");
				if (card(m, acctNo) != null) {
					return fail("该信用卡已添加");
				}
				String bank = "其他银行";
				for (JSONObject b : list(data, "banks")) {
					for (int i = 0; i < b.getJSONArray("bins").length(); i++) {
						bank = acctNo.startsWith(b.getJSONArray("bins").getString(i)) ? b.optString("name") : bank;
					}
				}
				Store.cards.add(copy(new JSONObject().put("id", "" + Store.next()).put("bankName", bank).put("cardType", "信用卡"), "merchantId", "acctNo", "acctName", "identityId", "tel"));
				return ok(null);
			case "quickpay.getCreditCardList":
				return ok(page(Store.all(Store.cards, "merchantId", p.get("merchantId"))));
			case "quickpay.delCreditCard":
				JSONObject c = Store.find(Store.all(Store.cards, "merchantId", p.get("merchantId")), "id", p.get("id"));
				return Store.cards.remove(c) ? ok(null) : fail("信用卡不存在");
			case "quickpay.authPay":
				amount = Long.parseLong(p.get("amount"));
				if (m == null || !"1".equals(m.optString("isOpenQuickPay")) || card(m, p.get("acctNo")) == null) {
					return fail("未开通快捷支付或信用卡未认证");
				}
				if (declined(amount) != null) {
					return fail(declined(amount));
				}
				String flowNo = "QP" + Store.next() + System.currentTimeMillis();
				Store.trans.add(trans(m, flowNo, "3", amount, p.get("acctNo")).put("status", "3"));
				Store.book(m.optString("merchantId"), "online", amount, "快捷支付收款", flowNo);
				return result(true, "支付成功", flowNo);
			case "onlinepay.applyPay":
				if (m == null || Long.parseLong(p.get("amount")) <= 0) {
					return fail("商户不存在或金额有误");
				}
				Store.payments.add(copy(new JSONObject(), "orderId", "merchantId", "orderType", "shopOrderId", "acctNo", "payerMobNo"));
				Store.trans.add(trans(m, p.get("orderId"), "1", Long.parseLong(p.get("amount")), p.get("acctNo")));
				return captcha(p.get("payerMobNo"));
			case "onlinepay.getCaptcha":
				JSONObject pay = Store.find(Store.payments, "orderId", p.get("orderId"));
				return pay == null || !pay.optString("payerMobNo").equals(p.get("payerMobNo")) ? fail("订单不存在") : captcha(p.get("payerMobNo"));
			case "onlinepay.authPay":
				pay = Store.find(Store.payments, "orderId", p.get("orderId"));
				tx = Store.find(Store.trans, "id", p.get("orderId"));
				if (pay == null || !"1".equals(tx.optString("status")) || !checkCaptcha(p.get("payerMobNo"), p.get("verifyCode"))) {
					return fail("订单不存在或验证码错误");
				}
				String refused = declined(tx.optLong("txAmt"));
				tx.put("status", refused == null ? "2" : "3");
				if (refused != null) {
					return fail(refused);
				}
				order = Store.find(Store.orders, "orderId", pay.optString("shopOrderId"));
				if ("1".equals(pay.optString("orderType")) && order != null) {
					order.put("payStatus", "2").put("payDate", Store.now());
				} else {
					Store.book(tx.optString("merchantId"), "online", tx.optLong("txAmt"), "在线收款", tx.optString("id"));
				}
				return ok(null);
			default:
				return fail("不支持的请求：" + cmd);
		}
	}

	private JSONObject user(String tel) {
		return Store.find(Store.users, "tel", tel);
	}

	private String first(String... keys) {
		for (String key : keys) {
			if (p.get(key) != null) {
				return p.get(key);
			}
		}
		return null;
	}

	/** Whether the request carries a non-empty file of that name. */
	private boolean photo(String name) {
		return files.get(name) != null && files.get(name).length > 0;
	}

	private static JSONObject organ(String organId) throws Exception {
		return Store.find(list(Store.data(), "organs"), "organId", organId);
	}

	private static JSONObject goods(String goodsId) throws Exception {
		return Store.find(list(Store.data(), "goods"), "id", goodsId);
	}

	private static List<JSONObject> list(JSONObject data, String name) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < data.getJSONArray(name).length(); i++) {
			rows.add(data.getJSONArray(name).getJSONObject(i));
		}
		return rows;
	}

	/** The user as login and getUserStatus report it, with the merchant registered by the user. */
	private static JSONObject userInfo(JSONObject u) throws Exception {
		JSONObject organ = organ(u.optString("organId"));
		organ = organ == null ? new JSONObject() : organ;
		JSONObject info = new JSONObject().put("status", u.has("merchantId") ? "1" : "0").put("isSetPayPwd", u.has("payPassword") ? "1" : "0")
				.put("isOpenQuickPay", u.optString("isOpenQuickPay", "0")).put("merchantT0Status", u.optString("t0Status", "0"))
				.put("regOrganId", u.optString("organId")).put("parentOrganId", organ.optString("parentOrganId"))
				.put("commissionType", organ.optString("commissionType")).put("commission", organ.optString("commission"))
				.put("olPayType", organ.optString("olPayType"));
		for (String key : new String[] {"merchantName", "merchantId", "merchantStatus", "tel", "accNo", "accName", "branchName", "refuseReason",
				"identityNo", "t0RefuseReason"}) {
			info.put(key, u.optString(key));
		}
		return info;
	}

	private JSONObject captcha(String key) throws JSONException {
		Store.captchas.put(key, String.format("%04d", random.nextInt(10000)));
		return result(true, "验证码已发送", null);
	}

	private static boolean checkCaptcha(String key, String code) {
		return code != null && code.equals(Store.captchas.get(key)) && Store.captchas.remove(key) != null;
	}

	/** A parameter left out, empty or -1 matches any value. */
	private boolean match(String key, String value) {
		String v = p.get(key);
		return v == null || v.isEmpty() || v.equals("-1") || v.equals(value);
	}

	private int num(String key, int fallback) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (Exception e) {
			return fallback;
		}
	}

	private static long cents(String yuan) {
		try {
			return Math.round(Double.parseDouble(yuan) * 100);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	/** The copy of the named parameters into row. */
	private JSONObject copy(JSONObject row, String... keys) throws JSONException {
		for (String key : keys) {
			row.put(key, p.get(key));
		}
		return row;
	}

	private static void keep(String owner, Map<String, byte[]> uploaded) {
		for (Map.Entry<String, byte[]> file : uploaded.entrySet()) {
			Store.files.put(owner + "/" + file.getKey(), file.getValue());
		}
	}

	private boolean recent(JSONObject row) {
		int span = num("timeType", -1);
		return span < 0 || span >= SPANS.length || row.optLong("time") >= System.currentTimeMillis() - SPANS[span];
	}

	/** Ledger entries of a kind, filtered by detailType (1 income, 2 expense) and timeType. */
	private List<JSONObject> entries(JSONObject m, String kind) {
		List<JSONObject> rows = new ArrayList<>();
		int type = num("detailType", 0);
		for (JSONObject row : Store.all(Store.ledger, "merchantId", m == null ? null : m.optString("merchantId"))) {
			if (kind.equals(row.optString("kind")) && (type == 0 || type == row.optInt("detailType") + 1) && recent(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private JSONObject page(List<JSONObject> rows) throws JSONException {
		int start = num("start", 0), limit = num("limit", 20), end = Math.min(start + limit, rows.size());
		return new JSONObject().put("start", start).put("limit", limit).put("totalProperty", rows.size())
				.put("root", new JSONArray(rows.subList(Math.min(start, end), end)));
	}

	private boolean cardValid() {
		return p.get("acctNo") != null && p.get("acctNo").matches("\\d{13,19}") && p.get("acctName") != null && !p.get("acctName").isEmpty()
				&& p.get("identityId") != null && p.get("identityId").matches("\\d{17}[\\dXx]");
	}

	private static JSONObject card(JSONObject m, String acctNo) {
		return Store.find(Store.all(Store.cards, "merchantId", m.optString("merchantId")), "acctNo", acctNo);
	}

	/** The refusal text when the data file marks the amount refused. */
	private static String declined(long amount) throws Exception {
		String code = Store.data().getJSONObject("declines").optString("" + amount, null);
		return code == null ? null : "交易失败：" + Store.data().getJSONObject("codes").optString(code, code);
	}

	private static JSONObject trans(JSONObject m, String id, String chType, long amount, String cardNo) throws JSONException {
		return Store.row().put("id", id).put("appFlowNo", id).put("chType", chType).put("status", "1").put("merchantId", m.optString("merchantId"))
				.put("merchantName", m.optString("merchantName")).put("cardNo", cardNo).put("txAmt", "" + amount).put("transDate", Store.now());
	}

	private String image(String name) {
		return host + "/posp/shop?cmd=getImage&name=" + name;
	}

	/** The lines (and a picture below them) drawn as a PNG; without a font for Chinese, those characters show as boxes. */
	private static byte[] png(List<String> lines, byte[] picture) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage sign = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
		int height = 20 + lines.size() * 24 + (sign == null ? 0 : 130);
		BufferedImage image = new BufferedImage(400, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 400, height);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
		for (int i = 0; i < lines.size(); i++) {
			g.drawString(lines.get(i), 12, 30 + i * 24);
		}
		if (sign != null) {
			g.drawImage(sign, 12, height - 125, 376, 120, null);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static JSONObject ok(Object data) throws JSONException {
		return result(true, "成功", data);
	}

	private static JSONObject fail(String message) throws JSONException {
		return result(false, message, null);
	}

	private static JSONObject result(boolean success, String message, Object data) throws JSONException {
		return new JSONObject().put("success", success).put("message", message).put("data", data);
	}
}
