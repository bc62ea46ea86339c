// Stand-in for the acquirer's payment host (port 8089, /epay-app-v1): unpacks each posted ISO 8583 request with the
// app's own packager and answers sign-in, main key and IC parameter downloads, sale, balance, void and reversal from
// the request and the Store. Sales are declined with the code the data file's "declines" gives their amount, or 51
// past the card's balance ("cardBalance" less its sales).
package com.zalraria.stub.server;

import com.newland.mtype.tlv.TLVPackage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.core.util.CryptoUtil;
import com.zalraria.protocol.message.Iso8583Message.Iso8583Request;
import com.zalraria.protocol.message.Iso8583Message.Iso8583Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentHost implements HttpHandler {
	private static final int[] FIELDS = {2, 3, 4, 11, 12, 13, 37, 38, 39, 41, 42, 54, 55, 60, 62};
	private static final SecureRandom random = new SecureRandom();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		JSONObject reply = new JSONObject();
		synchronized (Store.class) {
			try {
				Map<String, String> form = StubServers.form(ex, new HashMap<>());
				String code = "30";
				reply.put("appTag", form.get("appTag")).put("transType", form.get("transType")).put("transNo", form.get("transNo"))
						.put("respDate", new SimpleDateFormat("yyyyMMdd").format(new Date())).put("respTime", new SimpleDateFormat("HHmmss").format(new Date()));
				try {
					Iso8583Response in = new Iso8583Response();
					in.unpackFrom(Base64.getMimeDecoder().decode(form.get("packageData")));
					// the platform data names the terminal the package comes from
					if (!in.getTerminalId().equals(form.get("terminal"))) {
						throw new IllegalArgumentException("terminal " + form.get("terminal"));
					}
					Iso8583Request out = answer(in, form);
					reply.put("packageType", "0").put("packageData", Base64.getEncoder().encodeToString(out.pack()));
					code = out.getResponseCode();
				} catch (Exception e) {
					reply.put("packageType", "9");
				}
				reply.put("respCode", code).put("respMsg", Store.data().getJSONObject("codes").optString(code, "交易失败"));
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		StubServers.send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Iso8583Request answer(Iso8583Response in, Map<String, String> form) throws Exception {
		Iso8583Request out = new Iso8583Request(String.format("%04d", Integer.parseInt(in.getMti()) + 10), FIELDS);
		String f60 = in.getReservedPrivate60() == null ? "" : in.getReservedPrivate60();
		out.setProcessingCode(in.getProcessingCode());
		out.setAmount(in.getAmount());
		out.setTraceNumber(in.getTraceNumber());
		out.setTerminalId(in.getTerminalId());
		out.setMerchantId(in.getMerchantId());
		out.setReservedPrivate60(in.getReservedPrivate60());
		out.setLocalTime(new SimpleDateFormat("HHmmss").format(new Date()));
		out.setLocalDate(new SimpleDateFormat("MMdd").format(new Date()));
		// terminals bound through the backend carry their merchant; others are kept by terminal id alone
		JSONObject term = Store.find(Store.terminals, "chTerminalId", in.getTerminalId());
		if (term == null) {
			term = new JSONObject().put("chTerminalId", in.getTerminalId()).put("merchantId", in.getMerchantId()).put("traceNo", "000000");
			Store.terminals.add(term);
		}
		if (f60.length() >= 8) {
			term.put("batchNo", f60.substring(2, 8));
		}
		if (in.getTraceNumber() != null) {
			term.put("traceNo", in.getTraceNumber());
		}
		String code;
		if (in.getMti().startsWith("08")) {
			code = manage(in, out, term, f60.length() >= 11 ? f60.substring(8, 11) : "");
		} else if (in.getMti().equals("0400")) {
			code = reverse(in, form.get("transNo"));
		} else {
			code = financial(in, out, term, form);
		}
		out.setResponseCode(code);
		return out;
	}

	/** Network management by field 60.3; keys are 2-key 3DES with check values over eight zero bytes. */
	private static String manage(Iso8583Response in, Iso8583Request out, JSONObject term, String type) throws Exception {
		switch (type) {
			case "003": // sign-in: PIN key 16, check 4, MAC key 8, 8 unused, check 4, under the terminal's main key
				byte[] tmk = ByteUtils.hexToBytes(term.optString("tmk", System.getProperty("sim.tmk", "0123456789ABCDEFFEDCBA9876543210")));
				byte[] pik = bytes(16), mak = bytes(8);
				out.setReservedPrivate62(join(CryptoUtil.encrypt(pik, tmk), Arrays.copyOf(CryptoUtil.encrypt(new byte[8], pik), 4),
						CryptoUtil.encrypt(mak, tmk), new byte[8], Arrays.copyOf(CryptoUtil.encrypt(new byte[8], mak), 4)));
				return "00";
			case "102": // main key under the 16 key-loading bytes the terminal sent, then its check value
				byte[] key = bytes(16);
				term.put("tmk", ByteUtils.bytesToHex(key));
				out.setReservedPrivate62(join(new byte[] {'1'}, CryptoUtil.encrypt(key, Arrays.copyOf(in.getReservedPrivate62(), 16)), CryptoUtil.encrypt(new byte[8], key)));
				return "00";
			case "382": // AID list from the index asked, one a reply, '2' while more follow, '1' for the last
			case "372": // CA public key list: RID, index and expiry of one key a reply
				JSONArray all = Store.data().getJSONArray(type.equals("382") ? "aids" : "capks");
				int i = Integer.parseInt(new String(in.getReservedPrivate62(), StandardCharsets.US_ASCII).substring(1));
				TLVPackage list = new TLVPackage();
				if (i < all.length()) {
					list.append(0x9F06, all.getJSONObject(i).getString("9F06"));
					if (type.equals("372")) {
						list.append(0x9F22, all.getJSONObject(i).getString("9F22"));
						list.append(0xDF05, all.getJSONObject(i).getString("DF05").getBytes(StandardCharsets.US_ASCII));
					}
				}
				out.setReservedPrivate62(join(new byte[] {(byte) (i + 1 < all.length() ? '2' : '1')}, list.pack()));
				return "00";
			case "380": // one AID's parameters
			case "370": // one CA public key, with its SHA-1 checksum over RID, index, modulus and exponent
				TLVPackage asked = new TLVPackage();
				asked.unpack(in.getReservedPrivate62());
				all = Store.data().getJSONArray(type.equals("380") ? "aids" : "capks");
				for (i = 0; i < all.length(); i++) {
					JSONObject e = all.getJSONObject(i);
					if (e.getString("9F06").equals(ByteUtils.bytesToHex(asked.getValue(0x9F06)))
							&& (type.equals("380") || e.getString("9F22").equals(ByteUtils.bytesToHex(asked.getValue(0x9F22))))) {
						TLVPackage record = new TLVPackage();
						for (Iterator<String> tags = e.keys(); tags.hasNext(); ) {
							String tag = tags.next();
							record.append(Integer.parseInt(tag, 16), tag.equals("DF05") ? e.getString(tag).getBytes(StandardCharsets.US_ASCII) : ByteUtils.hexToBytes(e.getString(tag)));
						}
						if (type.equals("370")) {
							record.append(0xDF03, MessageDigest.getInstance("SHA-1").digest(ByteUtils.hexToBytes(e.getString("9F06") + e.getString("9F22") + e.getString("DF02") + e.getString("DF04"))));
						}
						out.setReservedPrivate62(join(new byte[] {'1'}, record.pack()));
						return "00";
					}
				}
				return "25";
			case "381":
			case "371":
				return "00";
		}
		return "12";
	}

	private static String financial(Iso8583Response in, Iso8583Request out, JSONObject term, Map<String, String> form) throws Exception {
		String pan = in.getPan() != null ? in.getPan() : in.getTrack2() == null ? null : in.getTrack2().split("=")[0];
		long amount = in.getAmount() == null ? 0 : Long.parseLong(in.getAmount());
		JSONObject data = Store.data();
		out.setPan(pan);
		switch (String.valueOf(in.getProcessingCode())) {
			case "310000":
				out.setAdditionalAmounts("1002156C" + String.format("%012d", balance(pan)));
				return "00";
			case "000000":
				String code = data.getJSONObject("declines").optString("" + amount, amount > balance(pan) ? "51" : "00");
				if (!code.equals("00")) {
					return code;
				}
				String id = form.get("transNo"), merchantId = term.optString("merchantId");
				JSONObject m = Store.find(Store.users, "merchantId", merchantId);
				out.setRetrievalRef(rrn());
				out.setAuthCode(String.format("%06d", random.nextInt(1000000)));
				if (in.getIcCardData() != null) {
					out.setIcCardData(ByteUtils.hexToBytes("8A023030"));
				}
				Store.trans.add(Store.row().put("id", id).put("appFlowNo", id).put("chType", "0").put("status", "1").put("merchantId", merchantId)
						.put("merchantName", m == null ? "" : m.optString("merchantName")).put("terminalId", in.getTerminalId()).put("cardNo", pan)
						.put("txAmt", "" + amount).put("refNo", out.getRetrievalRef()).put("authCode", out.getAuthCode()).put("batchNo", term.optString("batchNo"))
						.put("traceNo", in.getTraceNumber()).put("transDate", Store.now()).put("sn", form.get("serialNo")));
				Store.book(merchantId, "pos", amount, "POS收款", id);
				Store.book(merchantId, "bonus", amount / data.getLong("centsPerBonus"), "交易奖励e币", id);
				Store.book(merchantId, "integral", amount / data.getLong("centsPerIntegral"), "交易奖励红包", id);
				return "00";
			case "200000":
				JSONObject sale = null;
				for (JSONObject tx : Store.all(Store.trans, "refNo", in.getRetrievalRef())) {
					sale = "0".equals(tx.optString("chType")) && tx.optString("terminalId").equals(in.getTerminalId()) ? tx : sale;
				}
				if (sale == null || !"1".equals(sale.optString("status"))) {
					return "25";
				}
				if (sale.optLong("txAmt") != amount) {
					return "64";
				}
				sale.put("status", "2");
				out.setRetrievalRef(rrn());
				Store.reverse(sale.optString("id"), sale.optString("id") + "-void", "撤销");
				return "00";
		}
		return "12";
	}

	/** Undoes the sale or void whose flow number the reversal carries. */
	private static String reverse(Iso8583Response in, String transNo) throws Exception {
		JSONObject tx = Store.find(Store.trans, "id", transNo);
		if (tx == null || !"0".equals(tx.optString("chType"))) {
			return "25";
		}
		if ("200000".equals(in.getProcessingCode())) {
			if (!"2".equals(tx.optString("status"))) {
				return "25";
			}
			tx.put("status", "1");
			Store.ledger.removeAll(Store.all(Store.ledger, "ref", transNo + "-void"));
		} else {
			Store.trans.remove(tx);
			Store.ledger.removeAll(Store.all(Store.ledger, "ref", transNo));
		}
		return "00";
	}

	/** The card's opening balance less its sales not voided. */
	private static long balance(String pan) throws Exception {
		long balance = Store.data().getLong("cardBalance");
		for (JSONObject tx : Store.all(Store.trans, "cardNo", pan)) {
			balance -= "0".equals(tx.optString("chType")) && "1".equals(tx.optString("status")) ? tx.optLong("txAmt") : 0;
		}
		return balance;
	}

	private static String rrn() {
		return new SimpleDateFormat("HHmmss").format(new Date()) + String.format("%06d", Store.next() % 1000000);
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	private static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
