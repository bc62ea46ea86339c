package com.zalraria.core.exception;

/**
 * A field is absent or its value can't be read as the asked type.
 */
public class FieldAccessException extends FieldException {

	public FieldAccessException(String msg) {
		super(msg);
	}

	public FieldAccessException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
