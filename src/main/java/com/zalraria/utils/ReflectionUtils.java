package com.zalraria.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes a named field, private ones too, declared by the object's class or any
 * superclass.
 */
public class ReflectionUtils {

	public static Object getFieldValue(Object target, String name) {
		try {
			return findField(target, name).get(target);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void setFieldValue(Object target, String name, Object value) {
		try {
			findField(target, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field findField(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + target.getClass().getName());
	}
}
