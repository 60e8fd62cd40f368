/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: just what this app calls.
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.SqlInfo;

public class FinalDb {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	// one instance per database file
	private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, final DbUpdateListener listener) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb fdb = DBS.get(path);
		if (fdb == null || !fdb.db.isOpen()) {
			SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// tables are made when a class is first used
				}

				// With no listener an upgrade here leaves every table as it was, unlike afinal,
				// whose helper drops all of the database's tables when no DbUpdateListener was
				// given.
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					if (listener != null) {
						listener.onUpgrade(db, oldVersion, newVersion);
					}
				}
			};
			fdb = new FinalDb(helper.getWritableDatabase(), isDebug);
			DBS.put(path, fdb);
		}
		return fdb;
	}

	public void save(Object entity) {
		Field idField = idField(entity.getClass());
		List<String> names = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		boolean withId = ((Number) get(idField, entity)).longValue() != 0;
		values(entity, names, args, withId);
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(table(entity.getClass()))
				.append(" (\"").append(String.join("\",\"", names)).append("\") VALUES (?");
		for (int i = 1; i < names.size(); i++) {
			sql.append(",?");
		}
		sql.append(")");
		SQLiteStatement st = db.compileStatement(log(sql.toString()));
		try {
			for (int i = 0; i < args.size(); i++) {
				DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
			}
			// The row id that SQLite assigns is written back into the entity's id field here,
			// unlike afinal, where save() leaves the entity untouched and only saveBindId() sets
			// its id.
			setNumber(idField, entity, st.executeInsert());
		} finally {
			st.close();
		}
	}

	public void saveList(List<?> entities) {
		for (Object entity : entities) {
			save(entity);
		}
	}

	public void update(Object entity) {
		Field idField = idField(entity.getClass());
		List<String> names = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		values(entity, names, args, false);
		args.add(get(idField, entity));
		String sql = "UPDATE " + table(entity.getClass()) + " SET \"" + String.join("\"=?,\"", names)
				+ "\"=? WHERE \"" + idField.getName() + "\"=?";
		db.execSQL(log(sql), args.toArray());
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.execSQL(log("DELETE FROM " + table(clazz) + clause(" WHERE ", strWhere)));
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return findAllBySql(clazz, "SELECT * FROM " + table(clazz) + clause(" WHERE ", strWhere)
				+ clause(" ORDER BY ", orderBy));
	}

	public <T> List<T> findAllBySql(Class<T> clazz, String strSQL) {
		table(clazz);
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(clazz);
		Cursor c = db.rawQuery(log(strSQL), null);
		try {
			while (c.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field f : fields) {
					int i = c.getColumnIndex(column(f));
					if (i >= 0) {
						read(c, i, f, entity);
					}
				}
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void exeSqlInfo(SqlInfo sqlInfo) {
		db.execSQL(log(sqlInfo.getSql()));
	}

	// Makes the class's table once, with those its @ManyToOne fields point to; returns its name.
	private synchronized String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		String name = t != null ? t.name() : clazz.getSimpleName();
		if (tables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			for (Field f : columns(clazz)) {
				sql.append('"').append(column(f)).append("\" ").append(type(f)).append(',');
				if (f.isAnnotationPresent(ManyToOne.class)) {
					table(f.getType());
				}
			}
			sql.setCharAt(sql.length() - 1, ')');
			db.execSQL(log(sql.toString()));
		}
		return name;
	}

	// The mapped fields: the @Id, the plain values and the @ManyToOne links.
	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)
					|| f.isAnnotationPresent(OneToMany.class)) {
				continue;
			}
			if (f.isAnnotationPresent(Id.class) || f.isAnnotationPresent(ManyToOne.class) || type(f) != null) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		// Only an @Id annotation marks the key here, unlike afinal, which falls back to a field
		// named _id or id when no field carries @Id.
		throw new IllegalArgumentException(clazz.getName() + " has no @Id");
	}

	private static String column(Field f) {
		ManyToOne m = f.getAnnotation(ManyToOne.class);
		return m != null ? m.column() : f.getName();
	}

	// SQL type of a column, or null for a field that is not stored (the models hold text, int and long).
	private static String type(Field f) {
		if (f.isAnnotationPresent(Id.class)) {
			return "INTEGER PRIMARY KEY AUTOINCREMENT";
		}
		Class<?> t = f.getType();
		if (t == String.class) {
			return "TEXT";
		}
		if (f.isAnnotationPresent(ManyToOne.class) || t == int.class || t == long.class || t == Integer.class || t == Long.class) {
			return "INTEGER";
		}
		// Boolean, double, float, short, char and Date fields get no column here and are neither
		// saved nor read, unlike afinal, which stores those types as well.
		return null;
	}

	// Collects the column names and values of an entity; @ManyToOne gives the related @Id.
	private static void values(Object entity, List<String> names, List<Object> args, boolean withId) {
		for (Field f : columns(entity.getClass())) {
			if (f.isAnnotationPresent(Id.class) && !withId) {
				continue;
			}
			Object v = get(f, entity);
			if (v != null && f.isAnnotationPresent(ManyToOne.class)) {
				v = get(idField(f.getType()), v);
			}
			names.add(column(f));
			args.add(v);
		}
	}

	private static void read(Cursor c, int i, Field f, Object entity) {
		Class<?> t = f.getType();
		if (c.isNull(i)) {
			if (!t.isPrimitive()) {
				set(f, entity, null);
			}
		} else if (f.isAnnotationPresent(ManyToOne.class)) {
			Object related = newInstance(t);
			setNumber(idField(t), related, c.getLong(i));
			set(f, entity, related);
		} else if (t == String.class) {
			set(f, entity, c.getString(i));
		} else {
			setNumber(f, entity, c.getLong(i));
		}
	}

	// Sets an int or long field from a long.
	private static void setNumber(Field f, Object entity, long n) {
		Class<?> t = f.getType();
		if (t == int.class || t == Integer.class) {
			set(f, entity, (int) n);
		} else {
			set(f, entity, n);
		}
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object entity, Object value) {
		try {
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String clause(String keyword, String text) {
		return text == null || text.trim().length() == 0 ? "" : keyword + text;
	}

	private String log(String sql) {
		if (debug) {
			Log.d("FinalDb", sql);
		}
		return sql;
	}
}
