// Stand-in for xUtils 2's Selector: the entity class, condition and order of a DbUtils query.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = columnName + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The query's SELECT text for the given table name, with at most limit rows when limit > 0. */
	public String toSql(String table, int limit) {
		return "SELECT * FROM " + table + (where == null ? "" : " WHERE " + where.sql)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy) + (limit > 0 ? " LIMIT " + limit : "");
	}

	public String[] getArgs() {
		return where == null ? null : where.args;
	}
}
