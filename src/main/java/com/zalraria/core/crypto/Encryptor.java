package com.zalraria.core.crypto;

/**
 * Encrypts text to hex with the DES password cipher.
 */
public class Encryptor {
	private static final Encryptor INSTANCE = new Encryptor();
	private final PasswordStrategy cipher = new DesPasswordCipher();

	public static Encryptor getInstance() {
		return INSTANCE;
	}

	public String encrypt(String plain) {
		return cipher.encrypt(plain);
	}
}
