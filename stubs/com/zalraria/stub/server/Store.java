// Stand-in for the databases behind the web backend and the payment host: in-memory rows shared by both
// stand-ins (users with their merchants, terminals, transactions, wallet ledger, cards, addresses, orders)
// and the data file stubs/com/zalraria/stub/server/data.json (read from the working directory).
package com.zalraria.stub.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	static final String DATA = "stubs/com/zalraria/stub/server/data.json";
	static final List<JSONObject> users = new ArrayList<>(), terminals = new ArrayList<>(), trans = new ArrayList<>(),
			ledger = new ArrayList<>(), cards = new ArrayList<>(), addresses = new ArrayList<>(), orders = new ArrayList<>(),
			payments = new ArrayList<>(), crashes = new ArrayList<>();
	static final Map<String, String> captchas = new HashMap<>();
	/** Uploaded photos and signatures, by owner id and field name. */
	static final Map<String, byte[]> files = new HashMap<>();
	private static JSONObject data;
	private static long seq;

	/** The last code getCaptcha issued for this phone number and not yet used. */
	public static String captcha(String tel) {
		synchronized (Store.class) {
			return captchas.get(tel);
		}
	}

	/** Publishes a new release of the app, as getApkInfo reports it (updateType "1" = forced). */
	public static void release(String apkVersion, int apkVersionCode, String updateType) throws Exception {
		synchronized (Store.class) {
			data().getJSONObject("apk").put("apkVersion", apkVersion).put("apkVersionCode", apkVersionCode).put("updateType", updateType);
		}
	}

	/** The crash reports received so far. */
	public static List<JSONObject> crashes() {
		synchronized (Store.class) {
			return new ArrayList<>(crashes);
		}
	}

	static JSONObject data() throws Exception {
		if (data == null) {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
		}
		return data;
	}

	static long next() {
		return ++seq;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject row : rows) {
			if (value != null && value.equals(row.optString(key, null))) {
				return row;
			}
		}
		return null;
	}

	/** Rows whose key has the value, newest first. */
	static List<JSONObject> all(List<JSONObject> rows, String key, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (value != null && value.equals(rows.get(i).optString(key, null))) {
				found.add(rows.get(i));
			}
		}
		return found;
	}

	/** A new row with its time. */
	static JSONObject row() throws JSONException {
		return new JSONObject().put("createDate", now()).put("time", System.currentTimeMillis());
	}

	/** Books a signed amount to a merchant's account kind (pos, online in cents; bonus; integral in cents). */
	public static void book(String merchantId, String kind, long amount, String remarks, String ref) throws JSONException {
		if (amount != 0) {
			ledger.add(row().put("merchantId", merchantId).put("kind", kind).put(key(kind), Math.abs(amount))
					.put("detailType", amount > 0 ? "0" : "1").put("remarks", remarks).put("ref", ref));
		}
	}

	static long balance(String merchantId, String kind) {
		long sum = 0;
		for (JSONObject row : all(ledger, "merchantId", merchantId)) {
			if (kind.equals(row.optString("kind"))) {
				sum += row.optString("detailType").equals("0") ? row.optLong(key(kind)) : -row.optLong(key(kind));
			}
		}
		return sum;
	}

	/** The ledger names the amount as the wallet lists read it. */
	static String key(String kind) {
		return kind.equals("bonus") || kind.equals("integral") ? kind : "amount";
	}

	/** Books the opposite of every entry made under ref, under newRef. */
	static void reverse(String ref, String newRef, String remarks) throws JSONException {
		for (JSONObject row : all(ledger, "ref", ref)) {
			String kind = row.optString("kind");
			book(row.optString("merchantId"), kind, row.optString("detailType").equals("0") ? -row.optLong(key(kind)) : row.optLong(key(kind)), remarks, newRef);
		}
	}
}
