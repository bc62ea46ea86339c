// Stand-in for xUtils 2's WhereBuilder: one "column op ?" condition with its value bound as a parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

public class WhereBuilder {
	final String sql;
	final String[] args;

	private WhereBuilder(String sql, String[] args) {
		this.sql = sql;
		this.args = args;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		if (value == null) {
			return new WhereBuilder(columnName + ("=".equals(op) ? " IS NULL" : " IS NOT NULL"), new String[0]);
		}
		return new WhereBuilder(columnName + " " + op + " ?", new String[] { toArg(value) });
	}

	static String toArg(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		return value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString();
	}
}
