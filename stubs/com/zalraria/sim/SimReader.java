// Stand-in for the card, keypad and key store inside the simulated card readers (the Newland, MoreFun and
// Dynamicode SDK stand-ins). The card, PIN and serial number come from system properties, defaults below:
// sim.card.type (stripe, chip or none), sim.card.pan, sim.card.expiry (YYMM), sim.card.track2 (with '='),
// sim.card.seq, sim.pin, sim.serial, sim.tmk (the reader's main key until one is loaded), sim.kek.
package com.zalraria.sim;

import com.zalraria.core.util.ByteUtils;
import com.zalraria.core.util.CryptoUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SimReader {
	private static final AtomicInteger atc = new AtomicInteger();

	public static String cardType() { return prop("sim.card.type", "stripe"); }
	public static boolean chip() { return "chip".equals(cardType()); }
	public static String pan() { return prop("sim.card.pan", "6200000000000000005"); }
	public static String expiry() { return prop("sim.card.expiry", "3012"); }
	/** Service code 201 (use the chip) on a chip card, 101 on a stripe-only card. */
	public static String track2() { return prop("sim.card.track2", pan() + "=" + expiry() + (chip() ? "201" : "101") + "0000000000"); }
	public static String seq() { return prop("sim.card.seq", "001"); }
	/** The PIN typed on a keypad reader. */
	public static String pin() { return prop("sim.pin", "123456"); }
	public static String serial() { return prop("sim.serial", "SIM0000001"); }
	/** Key-encrypting key the Newland reader holds for main keys (the driver's "1111111111111111"). */
	public static String kek() { return prop("sim.kek", "31313131313131313131313131313131"); }

	private static String prop(String key, String def) { return System.getProperty(key, def); }

	/** PAN and track 2 as the chip holds them: BCD, 'D' separator, 'F' filler. */
	public static String panF() { return evenF(pan()); }
	public static String track2D() { return evenF(track2().replace('=', 'D')); }
	public static String expiryDate() { return expiry() + "31"; }
	private static String evenF(String s) { return s.length() % 2 == 0 ? s : s + "F"; }

	/** Tags 5A, 5F34, 57, 5F24 of the chip. */
	public static String cardTlv() {
		return tlv("5A", panF()) + tlv("5F34", seq().substring(seq().length() - 2)) + tlv("57", track2D()) + tlv("5F24", expiryDate());
	}

	/** The chip's data for field 55 after its first GENERATE AC (ARQC); type is tag 9C ("00" sale, "20" void, "31" balance). */
	public static String iccData(long cents, String type) {
		byte[] un = new byte[4];
		new SecureRandom().nextBytes(un);
		String amount = ByteUtils.leftPad(String.valueOf(cents), 12, '0');
		String date = new SimpleDateFormat("yyMMdd").format(new Date());
		String counter = String.format("%04X", atc.incrementAndGet() & 0xFFFF);
		String tvr = "0000000000", aip = "7C00";
		// the card's key comes from its PAN; the cryptogram covers amount, country, TVR, currency, date, type, UN, AIP, ATC
		byte[] input = ByteUtils.hexToBytes(amount + "000000000000" + "0156" + tvr + "0156" + date + type + ByteUtils.bytesToHex(un) + aip + counter);
		byte[] ac = CryptoUtil.encrypt(fold(input), ByteUtils.hexToBytes(ByteUtils.rightPad(pan(), 32)));
		String ifd = ByteUtils.leftPad(serial(), 8, '0');
		ifd = ByteUtils.bytesToHex(ifd.substring(ifd.length() - 8).getBytes());
		return tlv("9F26", ByteUtils.bytesToHex(ac)) + tlv("9F27", "80") + tlv("9F10", "07010103A00000") + tlv("9F37", ByteUtils.bytesToHex(un))
				+ tlv("9F36", counter) + tlv("95", tvr) + tlv("9A", date) + tlv("9C", type) + tlv("9F02", amount) + tlv("5F2A", "0156")
				+ tlv("82", aip) + tlv("9F1A", "0156") + tlv("9F03", "000000000000") + tlv("9F33", "E0E1C8") + tlv("9F34", "420300")
				+ tlv("9F35", "22") + tlv("9F1E", ifd) + tlv("84", "A000000333010101") + tlv("9F09", "0030") + tlv("9F41", "0000" + counter);
	}

	private static String tlv(String tag, String hex) { return tag + String.format("%02X", hex.length() / 2) + hex; }

	private static byte[] fold(byte[] data) {
		byte[] x = new byte[8];
		for (int i = 0; i < data.length; i++) x[i % 8] ^= data[i];
		return x;
	}

	/** ISO 9564 format 0 PIN field: 0, length, PIN, F filler. */
	public static byte[] pinField(String pin) { return ByteUtils.hexToBytes(ByteUtils.rightPad(String.format("%02X", pin.length()) + pin, 16)); }
	/** ISO 9564 format 0 PAN field: 0000 and the 12 rightmost digits without the check digit. */
	public static byte[] panField(String pan) {
		String p = pan.substring(0, pan.length() - 1);
		return ByteUtils.hexToBytes(ByteUtils.leftPad(p.substring(Math.max(0, p.length() - 12)), 16, '0'));
	}

	/** Check value: the key's encryption of eight zero bytes. */
	public static byte[] kcv(byte[] key) { return CryptoUtil.encrypt(new byte[8], key); }

	/** Key store of a reader model: per reader (serial number) the main key at 0 and the work keys by index (2 PIN, 3 MAC, 4 data), in clear. */
	public static class Keys {
		private final Map<String, byte[][]> readers = new HashMap<>();

		private byte[][] keys() {
			return readers.computeIfAbsent(serial(), s -> new byte[][] {ByteUtils.hexToBytes(prop("sim.tmk", "0123456789ABCDEFFEDCBA9876543210")), null, null, null, null});
		}

		/** Loads a clear main key; returns its check value. */
		public synchronized byte[] loadMain(byte[] key) {
			keys()[0] = key.clone();
			return kcv(key);
		}

		/** Loads a work key enciphered under the main key; returns its check value. */
		public synchronized byte[] loadWork(int index, byte[] enciphered) {
			byte[][] k = keys();
			k[index] = CryptoUtil.decrypt(enciphered, k[0]);
			return kcv(k[index]);
		}

		/** Sign-in layout: PIN key 16, its check value 4, MAC key 8, 8 not used, MAC key check value 4. */
		public boolean loadWorkKeys(byte[] d) {
			boolean pinOk = Arrays.equals(Arrays.copyOf(loadWork(2, ByteUtils.subBytes(d, 0, 16)), 4), ByteUtils.subBytes(d, 16, 4));
			return Arrays.equals(Arrays.copyOf(loadWork(3, ByteUtils.subBytes(d, 20, 8)), 4), ByteUtils.subBytes(d, 36, 4)) && pinOk;
		}

		public synchronized byte[] key(int index) {
			if (index < 2 || keys()[index] == null) throw new IllegalStateException("work key " + index + " not loaded");
			return keys()[index];
		}

		public byte[] encrypt(int index, byte[] data) {
			return CryptoUtil.encrypt(data, key(index));
		}

		/** ISO 9564 format 0 PIN block under the PIN key. */
		public byte[] pinBlock(String pin, String pan) {
			return encrypt(2, ByteUtils.xor(pinField(pin), panField(pan)));
		}

		/** UnionPay ECB MAC under the MAC key: 8 ASCII hex digits. */
		public byte[] mac(byte[] data) {
			String h = ByteUtils.bytesToHex(fold(data));
			byte[] e = CryptoUtil.encrypt(h.substring(0, 8).getBytes(), key(3));
			e = CryptoUtil.encrypt(ByteUtils.xor(e, h.substring(8).getBytes()), key(3));
			return ByteUtils.bytesToHex(e).substring(0, 8).getBytes();
		}
	}
}
