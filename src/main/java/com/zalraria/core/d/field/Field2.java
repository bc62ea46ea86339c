/*
 * Contract for one tagged, labelled field: decode reads a payload at an offset into a Value, and
 * encode turns a Value into bytes.
 */
package com.zalraria.core.d.field;

import com.zalraria.core.exception.FieldException;
import com.zalraria.core.message.Value;

public interface Field2 {

    int decode(Value<?> content, byte[] payload, int i) throws FieldException;

    byte[] encode(Value<?> value) throws FieldException;

    Value<?> createValue(int length);

    String getLabel();

    int getTag();
}
