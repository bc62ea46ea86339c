/*
 * Message-level counterpart to Field2: decodes byte blocks into a Message2, encodes a Message2 to
 * bytes and renders one tagged field as text, while also acting as a LoggerConfigurer.
 */
package com.zalraria.core.d.field;

import com.zalraria.core.exception.FieldException;
import com.zalraria.core.message.Message2;
import com.zalraria.logging.LoggerConfigurer;

public interface FieldFormatter extends LoggerConfigurer {

	int decode(Message2 msg, byte[] block) throws FieldException;

	int decode(Message2 msg, byte[] block, int end, int elements) throws FieldException;

	String format(Message2 msg, int tag);

	byte[] encode(Message2 msg) throws FieldException;

}
