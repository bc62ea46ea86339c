package com.zalraria.core.iso;

import com.zalraria.core.exception.FieldException;
import com.zalraria.logging.LoggerConfigurer;

/**
 * Turns MessageFields into bytes and back.
 */
public interface Packager extends LoggerConfigurer {

	MessageFields createFields();

	byte[] pack(MessageFields fields) throws FieldException;

	void unpack(MessageFields fields, byte[] data, int offset, int length) throws FieldException;
}
