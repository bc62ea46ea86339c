// Stand-in for xUtils 2's DbUtils: stores @Table entity classes in Android's SQLite, one column per stored field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase db;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(entityType) + " (");
		for (Field f : fields(entityType)) {
			Class<?> t = f.getType();
			sql.append(column(f)).append(f.isAnnotationPresent(Id.class) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
					: t == float.class || t == double.class || t == Float.class || t == Double.class ? " REAL"
					: t == String.class ? " TEXT" : " INTEGER").append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		try {
			log(sql.toString());
			db.execSQL(sql.toString());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		// In this stub, save writes the new row id back into the @Id field; in xUtils 2, save
		// leaves the id alone, and saveBindingId is the call that sets it.
		write(entity, false);
	}

	public void saveOrUpdate(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		// In this stub, this is a REPLACE INTO, so a nonzero id with no row is inserted under that
		// id; xUtils 2 issues an UPDATE when an auto-increment id is set.
		write(entity, true);
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			if (tableExists(entityType)) {
				String where = column(idField(entityType)) + "=?";
				log("DELETE FROM " + table(entityType) + " WHERE " + where + " [" + idValue + "]");
				db.delete(table(entityType), where, new String[] { String.valueOf(idValue) });
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = find(selector, 1);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return find(selector, 0);
	}

	/** Rows of the selector's query as entities, or null when the entity's table does not exist yet. */
	@SuppressWarnings("unchecked")
	private <T> List<T> find(Selector selector, int limit) throws DbException {
		Class<?> type = selector.getEntityType();
		try {
			if (!tableExists(type)) {
				return null;
			}
			String sql = selector.toSql(table(type), limit);
			log(sql);
			List<T> result = new ArrayList<T>();
			Cursor c = db.rawQuery(sql, selector.getArgs());
			try {
				while (c.moveToNext()) {
					Object entity = type.getDeclaredConstructor().newInstance();
					for (Field f : fields(type)) {
						int i = c.getColumnIndex(column(f));
						if (i >= 0 && !c.isNull(i)) {
							f.set(entity, read(c, i, f.getType()));
						}
					}
					result.add((T) entity);
				}
			} finally {
				c.close();
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity (replacing the row with its id when replace is set and the id is not 0) and sets its new id. */
	private void write(Object entity, boolean replace) throws DbException {
		Class<?> type = entity.getClass();
		if (allowTransaction) {
			db.beginTransaction();
		}
		try {
			ContentValues values = new ContentValues();
			Field idField = idField(type);
			for (Field f : fields(type)) {
				Object v = f.get(entity);
				if (f.equals(idField) && (!replace || ((Number) v).longValue() == 0)) {
					continue;
				}
				values.putObject(column(f), v instanceof Date ? ((Date) v).getTime() : v);
			}
			log((replace ? "REPLACE INTO " : "INSERT INTO ") + table(type) + " " + values);
			long rowId = replace ? db.replaceOrThrow(table(type), null, values) : db.insertOrThrow(table(type), null, values);
			idField.set(entity, idField.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
			if (allowTransaction) {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (allowTransaction) {
				db.endTransaction();
			}
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == Date.class) {
			return new Date(c.getLong(i));
		}
		return c.getString(i);
	}

	private boolean tableExists(Class<?> entityType) {
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[] { table(entityType) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d("DbUtils", sql);
		}
	}

	private static String table(Class<?> entityType) {
		return entityType.getAnnotation(Table.class).name();
	}

	private static String column(Field f) {
		Column column = f.getAnnotation(Column.class);
		return column != null ? column.column() : f.getName();
	}

	private static Field idField(Class<?> entityType) {
		for (Field f : fields(entityType)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		// A class without @Id throws in this stub; xUtils 2 falls back to a field named id or _id.
		throw new IllegalArgumentException(entityType + " has no @Id field");
	}

	/** The stored fields: all but static, synthetic and @Transient ones. */
	private static List<Field> fields(Class<?> entityType) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : entityType.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !f.isAnnotationPresent(Transient.class)) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
