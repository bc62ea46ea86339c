/*
 * Checked, message-only exception; callers must catch or declare it.
 */
package com.zalraria.core.exception;

public class CryptoException extends Exception {

	public CryptoException(String msg) {
		super(msg);
	}

}
