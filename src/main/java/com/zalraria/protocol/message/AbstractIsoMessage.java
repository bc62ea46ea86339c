/*
 * Maps annotated Java fields of a message object to and from a MessageFields container, and a
 * Packager turns that container into bytes and back. In pack, each @ISOField field declared on the
 * runtime class's direct superclass is read by reflection. It is kept if it passes fieldFilter and
 * is marked REQUEST or BOTH, and it is written into fields before prepare and packager.pack run.
 * Unpack runs the other way: the packager fills fields, then each annotated field is read back by
 * its Java type and assigned. Parse leaves this object untouched and unpacks into a fresh object
 * from createResponse.
 */
package com.zalraria.protocol.message;

import com.zalraria.core.iso.MessageFields;
import com.zalraria.core.iso.Packager;
import com.zalraria.core.exception.FieldAccessException;
import com.zalraria.core.exception.FieldException;
import com.zalraria.protocol.packager.DefaultPackager;
import com.zalraria.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class AbstractIsoMessage implements IsoMessage,
		PackableMessage, UnpackableMessage, Cloneable {

	/**
	 * Created by the packager in every constructor; setPackager swaps the packager but keeps this
	 * container.
	 */
	protected MessageFields fields;
	/**
	 * Null means every annotated field is packed; otherwise only the listed field numbers are
	 * packed. Unpack ignores it.
	 */
	protected int[] fieldFilter;
	Packager packager;

	public AbstractIsoMessage() {
		this.packager = new DefaultPackager();
		this.fields = packager.createFields();

	}

	/**
	 * The packager must exist before createFields is called. A rejected MTI is rethrown unchecked,
	 * so no object is built without one.
	 */
	protected AbstractIsoMessage(String mti) {
		this.packager = new DefaultPackager();
		this.fields = packager.createFields();
		try {
			this.fields.setMti(mti);
		} catch (FieldException e) {
			throw new RuntimeException("failed to packup mti!", e);
		}
	}

	protected AbstractIsoMessage(String mti, Packager packager) {
		this.packager = packager;
		this.fields = packager.createFields();
		try {
			this.fields.setMti(mti);
		} catch (FieldException e) {
			throw new RuntimeException("failed to packup mti!", e);
		}
	}

	protected AbstractIsoMessage(String mti, int[] fieldFilter) {
		this.fieldFilter = fieldFilter;
		this.packager = new DefaultPackager();
		this.fields = packager.createFields();
		try {
			this.fields.setMti(mti);
		} catch (FieldException e) {
			throw new RuntimeException("failed to packup mti!", e);
		}
	}

	protected AbstractIsoMessage(String mti, int[] fieldFilter, Packager packager) {
		this.fieldFilter = fieldFilter;
		this.packager = packager;
		this.fields = packager.createFields();
		try {
			this.fields.setMti(mti);
		} catch (FieldException e) {
			throw new RuntimeException("failed to packup mti!", e);
		}
	}

	/**
	 * Linear scan that stops at the first match; an empty array gives false and a null array
	 * throws NullPointerException. Example: ({2, 4, 11}, 4) gives true.
	 */
	public static boolean containsField(int[] fields, int field) {
		boolean result = false;

		for (int i : fields) {
			if (i == field) {
				result = true;
				break;
			}
		}

		return result;
	}

	protected abstract UnpackableMessage createResponse();

	/**
	 * Picks the MessageFields getter from the requested type. Integer, Boolean and Character are
	 * boxed from primitive getters, and any array type reads bytes. A FieldAccessException yields
	 * null, while an unsupported type throws.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getField(int fieldNum, Class<T> clazz) {
		Object value = null;
		try {
			if (clazz.equals(BigDecimal.class)) {
				value = fields.getBigDecimal(fieldNum);
			} else if (clazz.equals(String.class)) {
				value = fields.getString(fieldNum);
			} else if (clazz.equals(Integer.class)) {
				value = new Integer(fields.getInt(fieldNum));
			} else if (clazz.equals(Date.class)) {
				value = fields.getDate(fieldNum);
			} else if (clazz.equals(Boolean.class)) {
				value = new Boolean(fields.getBoolean(fieldNum));
			} else if (clazz.equals(Character.class)) {
				value = new Character(fields.getChar(fieldNum));
			} else if(clazz.isArray()){
				value = fields.getBytes(fieldNum);
			} else {
				throw new RuntimeException("not supported type!"
						+ clazz.getName());
			}
		} catch (FieldAccessException e) {
			// 抑制错误
		}
		return (T) value;
	}

	public MessageFields getFields() {
		return this.fields;
	}

	public Packager getPackager() {
		return this.packager;
	}

	@Override
	public String getMti() {
		String mti = null;
		try {
			mti = fields.getMti();
		} catch (FieldException e) {
		}

		return mti;
	}

	/**
	 * Null values are skipped, leaving the container field as it was. Padding is used only for
	 * BigDecimal and only when above zero; any FieldException is rethrown unchecked.
	 */
	protected void setField(int fieldNum, Object value, int padding) {
		try {
			if (value != null) {
				if (value instanceof BigDecimal) {
					if (padding > 0) {
						this.fields.setField(fieldNum, (BigDecimal) value, padding);
					} else {
						this.fields.setField(fieldNum, (BigDecimal) value);
					}
				} else if (value instanceof String) {
					this.fields.setField(fieldNum, (String) value);
				} else if (value instanceof Integer) {
					this.fields.setField(fieldNum, ((Integer) value).intValue());
				} else if (value instanceof Date) {
					this.fields.setField(fieldNum, (Date) value);
				} else if (value instanceof Boolean) {
					this.fields.setField(fieldNum, ((Boolean) value).booleanValue());
				} else if (value instanceof Character) {
					this.fields.setField(fieldNum, ((Character) value).charValue());
				} else if(value.getClass().isArray()){
					this.fields.setField(fieldNum, (byte[])value);
				}else {
					throw new RuntimeException("not supported type!"
							+ value.getClass().getName());
				}
			}
		} catch (FieldException e) {
			throw new RuntimeException("set value failed!", e);
		}
	}

	public void setPackager(Packager packager) {
		this.packager = packager;
	}

	/**
	 * Silently does nothing when fields is null or the MTI is rejected.
	 */
	public void setMti(String mti) {
		if (this.fields != null) {
			try {
				this.fields.setMti(mti);
			} catch (FieldException e) {
			}
		}
	}

	@Override
	public void configure(Logger conf) {
		this.packager.configure(conf);
	}

	/**
	 * Direction and fieldFilter are not applied here. All exceptions, including unsupported-type
	 * errors from getField, are printed and rethrown wrapped.
	 */
	@Override
	public void unpack(byte[] data, int offset, int length) {
		try {
			// unpack
			packager.unpack(this.fields, data, offset, length);
			// 反射数据到类实例
			for (Field f : this.getClass().getSuperclass()
					.getDeclaredFields()) {
				ISOField isoField = f.getAnnotation(ISOField.class);
				if (isoField != null) {
					// The Java type picks the getter; for example, a byte[] field reads bytes and
					// an Integer field reads an int.
					Object value = getField(isoField.fieldNum(), f.getType());
					ReflectionUtils.setFieldValue(this, f.getName(), value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("failed to unpack !", e);
		}

	}

	@Override
	public void unpackFrom(byte[] data) {
		this.unpack(data, 0, data.length);
	}

	/**
	 * Each call builds a new response object, and this message is not changed.
	 */
	@Override
	public UnpackableMessage parse(byte[] data, int offset, int length) {
		UnpackableMessage response = this.createResponse();
		response.unpack(data, offset, length);
		return response;
	}

	@Override
	public Set<Integer> getFieldNumbers() {
		return fields.getFieldNumbers();
	}

	/**
	 * Copies the selected annotated values into the container, then prepares and encodes it. Any
	 * failure is printed and rethrown wrapped.
	 */
	@Override
	public byte[] pack() {
		try {
			// 从类实例反射数据到报文域
			for (Field f : this.getClass().getSuperclass()
					.getDeclaredFields()) {
				ISOField isoField = f.getAnnotation(ISOField.class);
				if (isoField != null) {
					int fieldNum = isoField.fieldNum();
					// Fields marked RESPONSE are never packed, so a number listed in a non-null
					// filter is still skipped when its field is marked RESPONSE.
					if ((fieldFilter == null || containsField(fieldFilter,
							fieldNum))
							&& (isoField.fieldType() == MessageDirection.BOTH || isoField
									.fieldType() == MessageDirection.REQUEST)) {
						setField(
								fieldNum,
								ReflectionUtils.getFieldValue(this, f.getName()),
								isoField.padding());
					}
				}
			}
			this.fields.prepare();
			return packager.pack(this.fields);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new RuntimeException("failed to packup !", e);
		}
	}

	/**
	 * Object.clone is shallow, so the copy shares the same fields container, fieldFilter array and
	 * packager.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
