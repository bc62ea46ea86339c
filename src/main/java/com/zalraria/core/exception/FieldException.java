package com.zalraria.core.exception;

/**
 * Checked; thrown when a message or header field can't be set, read or padded.
 */
public class FieldException extends Exception {

	public FieldException(String msg) {
		super(msg);
	}

	public FieldException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
