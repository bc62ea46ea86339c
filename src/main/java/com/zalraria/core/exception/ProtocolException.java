/*
 * Checked exception holding just a message, with no cause constructor.
 */
package com.zalraria.core.exception;

public class ProtocolException extends Exception {

	public ProtocolException(String msg) {
		super(msg);
	}
}
