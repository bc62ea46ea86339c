package com.zalraria.core.iso;

import com.zalraria.core.d.convert.BooleanConverter;
import com.zalraria.core.d.convert.CharConverter;
import com.zalraria.core.d.convert.DateConverter;
import com.zalraria.core.d.convert.DecimalConverter;
import com.zalraria.core.d.convert.FormatException;
import com.zalraria.core.d.convert.IntegerConverter;
import com.zalraria.core.exception.FieldAccessException;
import com.zalraria.core.exception.FieldException;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.TreeMap;

/**
 * MTI and field values of one ISO 8583 message: text fields as String, binary fields as byte[].
 * Typed values are turned into text when set and parsed back when read.
 */
public class MessageFields {
	private String mti = "";
	private final TreeMap<Integer, Object> values = new TreeMap<Integer, Object>();

	/** An empty MTI is accepted (a reply not yet unpacked). */
	public void setMti(String mti) throws FieldException {
		if (mti == null || !mti.matches("(\\d{4})?")) {
			throw new FieldException("invalid MTI: " + mti);
		}
		this.mti = mti;
	}

	public String getMti() throws FieldException {
		return mti;
	}

	public void setField(int fieldNum, String value) throws FieldException {
		put(fieldNum, value);
	}

	public void setField(int fieldNum, int value) throws FieldException {
		put(fieldNum, IntegerConverter.intToString(value));
	}

	public void setField(int fieldNum, boolean value) throws FieldException {
		put(fieldNum, BooleanConverter.toYesNo(value));
	}

	public void setField(int fieldNum, char value) throws FieldException {
		put(fieldNum, CharConverter.charToString(value));
	}

	public void setField(int fieldNum, Date value) throws FieldException {
		put(fieldNum, DateConverter.formatDate(value));
	}

	public void setField(int fieldNum, BigDecimal value) throws FieldException {
		put(fieldNum, DecimalConverter.toPlain(value));
	}

	public void setField(int fieldNum, BigDecimal value, int scale) throws FieldException {
		put(fieldNum, DecimalConverter.formatScale(value, scale));
	}

	public void setField(int fieldNum, byte[] value) throws FieldException {
		put(fieldNum, value);
	}

	private void put(int fieldNum, Object value) throws FieldException {
		if (fieldNum < 2 || fieldNum > 128) {
			throw new FieldException("invalid field number: " + fieldNum);
		}
		values.put(fieldNum, value);
	}

	public String getString(int fieldNum) throws FieldAccessException {
		Object value = get(fieldNum);
		return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.ISO_8859_1) : (String) value;
	}

	public byte[] getBytes(int fieldNum) throws FieldAccessException {
		Object value = get(fieldNum);
		return value instanceof byte[] ? (byte[]) value : ((String) value).getBytes(StandardCharsets.ISO_8859_1);
	}

	public int getInt(int fieldNum) throws FieldAccessException {
		try {
			return IntegerConverter.parseInt(getString(fieldNum));
		} catch (FormatException e) {
			throw new FieldAccessException("field " + fieldNum + ": " + e.getMessage(), e);
		}
	}

	public Date getDate(int fieldNum) throws FieldAccessException {
		try {
			return DateConverter.parseDate(getString(fieldNum));
		} catch (FormatException e) {
			throw new FieldAccessException("field " + fieldNum + ": " + e.getMessage(), e);
		}
	}

	public boolean getBoolean(int fieldNum) throws FieldAccessException {
		try {
			return BooleanConverter.parseYesNo(getString(fieldNum));
		} catch (FormatException e) {
			throw new FieldAccessException("field " + fieldNum + ": " + e.getMessage(), e);
		}
	}

	public char getChar(int fieldNum) throws FieldAccessException {
		try {
			return CharConverter.parseChar(getString(fieldNum));
		} catch (FormatException e) {
			throw new FieldAccessException("field " + fieldNum + ": " + e.getMessage(), e);
		}
	}

	public BigDecimal getBigDecimal(int fieldNum) throws FieldAccessException {
		try {
			return DecimalConverter.parseDecimal(getString(fieldNum));
		} catch (FormatException e) {
			throw new FieldAccessException("field " + fieldNum + ": " + e.getMessage(), e);
		}
	}

	private Object get(int fieldNum) throws FieldAccessException {
		Object value = values.get(fieldNum);
		if (value == null) {
			throw new FieldAccessException("field " + fieldNum + " is absent");
		}
		return value;
	}

	/** Present field numbers, ascending. */
	public Set<Integer> getFieldNumbers() {
		return Collections.unmodifiableSet(values.keySet());
	}

	/** Values are already in packing form once set: nothing is left to settle. */
	public void prepare() {
	}

	/** Drops all fields and the MTI (before unpacking into this object). */
	public void clear() {
		mti = "";
		values.clear();
	}
}
