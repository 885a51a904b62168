package com.iflytek.android.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps @Entity classes to SQLite tables: one column per @Column field, named as the field.
 * Where strings are SQL after "where"; ":field" names a column (the ':' is dropped) and may be
 * followed by "order by ..."; the args bind to its '?' in order.
 */
public class DbHelper {

	private final SQLiteDatabase db;

	/** Opens (or creates) the app's private database file dbName. */
	public DbHelper(Context context, String dbName) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public void checkOrCreateTable(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
		List<Field> fields = columns(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Column c = f.getAnnotation(Column.class);
			sql.append(i == 0 ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
			if (c.pk()) {
				sql.append(" PRIMARY KEY");
				if (c.auto()) {
					sql.append(" AUTOINCREMENT");
				}
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	/** Inserts the object; a null auto key is left to SQLite. Returns the new row id. */
	public long save(Object entity) {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Field f : columns(entity.getClass())) {
			Column c = f.getAnnotation(Column.class);
			Object value = get(f, entity);
			if (c.auto() && value == null) {
				continue;
			}
			names.append(values.isEmpty() ? "" : ",").append(f.getName());
			marks.append(values.isEmpty() ? "?" : ",?");
			values.add(value);
		}
		SQLiteStatement st = db.compileStatement("insert into " + table(entity.getClass())
				+ " (" + names + ") values (" + marks + ")");
		try {
			bind(st, values);
			return st.executeInsert();
		} finally {
			st.close();
		}
	}

	/** Writes every column of the row whose primary key equals the object's. */
	public void update(Object entity) {
		StringBuilder sets = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		Field pk = null;
		for (Field f : columns(entity.getClass())) {
			if (f.getAnnotation(Column.class).pk()) {
				pk = f;
				continue;
			}
			sets.append(values.isEmpty() ? "" : ",").append(f.getName()).append(" = ?");
			values.add(get(f, entity));
		}
		values.add(get(pk, entity));
		SQLiteStatement st = db.compileStatement("update " + table(entity.getClass()) + " set " + sets
				+ " where " + pk.getName() + " = ?");
		try {
			bind(st, values);
			st.executeUpdateDelete();
		} finally {
			st.close();
		}
	}

	/** The id last given to a row of this (autoincrement) table, 0 if none. */
	public long getLastInsertId(String table) {
		Cursor cursor = db.rawQuery("select seq from sqlite_sequence where name = ?", new String[] { table });
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** All rows matching where (null = all rows); never null. */
	public <T> List<T> queryList(Class<T> clazz, String where, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = query(clazz, where, args);
		try {
			while (cursor.moveToNext()) {
				list.add(read(clazz, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The first row matching where, or null. */
	public <T> T queryFrist(Class<T> clazz, String where, String... args) {
		Cursor cursor = query(clazz, where, args);
		try {
			return cursor.moveToFirst() ? read(clazz, cursor) : null;
		} finally {
			cursor.close();
		}
	}

	private Cursor query(Class<?> clazz, String where, String[] args) {
		String sql = "select * from " + table(clazz);
		if (where != null) {
			sql += " where " + where.replaceAll(":(?=[A-Za-z_])", "");
		}
		return db.rawQuery(sql, args);
	}

	private static <T> T read(Class<T> clazz, Cursor cursor) {
		try {
			T entity = clazz.getDeclaredConstructor().newInstance();
			for (Field f : columns(clazz)) {
				int i = cursor.getColumnIndex(f.getName());
				if (i < 0 || cursor.isNull(i) && f.getType().isPrimitive()) {
					continue;
				}
				Class<?> t = f.getType();
				Object value;
				if (cursor.isNull(i)) {
					value = null;
				} else if (t == String.class) {
					value = cursor.getString(i);
				} else if (t == long.class || t == Long.class) {
					value = cursor.getLong(i);
				} else if (t == int.class || t == Integer.class) {
					value = cursor.getInt(i);
				} else if (t == boolean.class || t == Boolean.class) {
					value = cursor.getInt(i) != 0;
				} else if (t == double.class || t == Double.class) {
					value = cursor.getDouble(i);
				} else {
					throw new IllegalArgumentException("unsupported column type " + t + " of " + f);
				}
				f.set(entity, value);
			}
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void bind(SQLiteStatement st, List<Object> values) {
		for (int i = 0; i < values.size(); i++) {
			DatabaseUtils.bindObjectToProgram(st, i + 1, values.get(i));
		}
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		return t == double.class || t == Double.class ? "REAL" : "INTEGER";
	}

	private static String table(Class<?> clazz) {
		return clazz.getAnnotation(Entity.class).table();
	}

	/** The @Column fields of the class and its superclasses, made accessible. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}
}
