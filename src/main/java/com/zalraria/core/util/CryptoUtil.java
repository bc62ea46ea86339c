package com.zalraria.core.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES (8-byte key) and triple DES (16- or 24-byte key), ECB; an empty key leaves the data unchanged. */
public class CryptoUtil {

	public static byte[] encrypt(byte[] data, byte[] key) {
		return crypt(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return crypt(Cipher.DECRYPT_MODE, data, key);
	}

	public static String encryptToHex(String data, String key) {
		return ByteUtils.bytesToHex(encrypt(data.getBytes(StandardCharsets.ISO_8859_1),
				key.getBytes(StandardCharsets.ISO_8859_1)));
	}

	private static byte[] crypt(int mode, byte[] data, byte[] key) {
		if (key.length == 0) {
			return data.clone();
		}
		// data is zero-filled to whole 8-byte blocks
		byte[] in = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
		try {
			Cipher cipher;
			if (key.length == 8) {
				cipher = Cipher.getInstance("DES/ECB/NoPadding");
				cipher.init(mode, new SecretKeySpec(key, "DES"));
			} else {
				byte[] k = key.length == 16 ? ByteUtils.concat(key, Arrays.copyOf(key, 8)) : key;
				cipher = Cipher.getInstance("DESede/ECB/NoPadding");
				cipher.init(mode, new SecretKeySpec(k, "DESede"));
			}
			return cipher.doFinal(in);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("DES failed: " + e.getMessage(), e);
		}
	}
}
