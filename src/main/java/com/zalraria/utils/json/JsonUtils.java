package com.zalraria.utils.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fills beans from JSON: a field takes the value of the key named by its {@link JsonColumn},
 * else of the key equal to its name. Returns null when the JSON does not fit the bean.
 */
public class JsonUtils {

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return fromJson(new JSONObject(json), clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T fromJson(JSONObject json, Class<T> clazz) {
		try {
			T bean = clazz.getDeclaredConstructor().newInstance();
			for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					JsonColumn column = field.getAnnotation(JsonColumn.class);
					String key = column != null ? column.name() : field.getName();
					if (Modifier.isStatic(field.getModifiers()) || json.isNull(key)) {
						continue;
					}
					field.setAccessible(true);
					field.set(bean, convert(json.get(key), field.getGenericType()));
				}
			}
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	private static Object convert(Object value, Type type) throws Exception {
		if (type instanceof ParameterizedType) {
			Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i), itemType));
			}
			return list;
		}
		if (type == String.class) {
			return value.toString();
		} else if (type == int.class || type == Integer.class) {
			return Double.valueOf(value.toString()).intValue();
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(value.toString());
		} else if (type == Date.class) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value.toString().replace("T", " "));
		} else if (value instanceof JSONObject) {
			return fromJson((JSONObject) value, (Class<?>) type);
		}
		return value;
	}

	/**
	 * The value as text, or null when the key is missing or null.
	 */
	public static String getString(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	/**
	 * The value as a number code, or -1 when it is missing or not a number.
	 */
	public static int getCode(JSONObject json, String key) {
		return json.optInt(key, -1);
	}
}
