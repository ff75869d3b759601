/*
 * Stand-in for the afinal FinalDb ORM: a small SQLite object store. Each entity class gets a table
 * named by its simple name, with one column per non-static, non-transient field; an int or long
 * field named _id or id is the INTEGER PRIMARY KEY AUTOINCREMENT key. One instance is kept per
 * database file.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

/**
 * Keeps one FinalDb per database path, creates an entity's table on first use through checkTable,
 * and builds each statement from the field list that fields reflects, with sqlType, values and
 * read mapping those fields to and from columns.
 */
public class FinalDb {

	private static final String TAG = "FinalDb";
	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private boolean debug;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context, String dbName, boolean isDebug) {
		DaoConfig config = new DaoConfig();
		config.setContext(context);
		config.setDbName(dbName);
		config.setDebug(isDebug);
		return create(config);
	}

	/** Reuses the open instance for the same database file, or opens it. */
	public static synchronized FinalDb create(DaoConfig config) {
		String path = config.context.getDatabasePath(config.dbName).getAbsolutePath();
		FinalDb finalDb = INSTANCES.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(config.context.openOrCreateDatabase(config.dbName,
					Context.MODE_PRIVATE, null));
			INSTANCES.put(path, finalDb);
		}
		finalDb.debug = config.debug;
		return finalDb;
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		checkTable(clazz);
		// Tables are named by the simple class name here, unlike afinal, which without a @Table
		// annotation names the table after the full class name with dots turned into underscores;
		// two entity classes with the same simple name end up in one table in this stub.
		String sql = "SELECT * FROM " + clazz.getSimpleName()
				+ (where == null ? "" : " WHERE " + where)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy);
		log(sql);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<Field> fields = fields(clazz);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int column = cursor.getColumnIndex(field.getName());
					if (column >= 0 && !cursor.isNull(column)) {
						field.set(entity, read(cursor, column, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void save(Object entity) {
		checkTable(entity.getClass());
		log("INSERT INTO " + entity.getClass().getSimpleName());
		db.insert(entity.getClass().getSimpleName(), null, values(entity));
	}

	/** Writes every non-key column of the rows matching where. */
	public void update(Object entity, String where) {
		checkTable(entity.getClass());
		log("UPDATE " + entity.getClass().getSimpleName() + " WHERE " + where);
		db.update(entity.getClass().getSimpleName(), values(entity), where, null);
	}

	public void deleteById(Class<?> clazz, Object id) {
		checkTable(clazz);
		Field key = key(clazz);
		log("DELETE FROM " + clazz.getSimpleName() + " WHERE " + key.getName() + " = " + id);
		db.delete(clazz.getSimpleName(), key.getName() + " = ?",
				new String[] { String.valueOf(id) });
	}

	public void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		log("DELETE FROM " + clazz.getSimpleName());
		db.delete(clazz.getSimpleName(), null, null);
	}

	private void checkTable(Class<?> clazz) {
		if (tables.contains(clazz)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(clazz.getSimpleName()).append(" (");
		List<Field> fields = fields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ')
					.append(isKey(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
		}
		sql.append(')');
		log(sql.toString());
		db.execSQL(sql.toString());
		tables.add(clazz);
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				if (isKey(field)) {
					continue;
				}
				Object value = field.get(entity);
				String name = field.getName();
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value ? 1 : 0);
				} else if (value instanceof Number) {
					if (value instanceof Float || value instanceof Double) {
						values.put(name, ((Number) value).doubleValue());
					} else {
						values.put(name, ((Number) value).longValue());
					}
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int column, Class<?> type) {
		if (type == int.class) {
			return cursor.getInt(column);
		} else if (type == long.class) {
			return cursor.getLong(column);
		} else if (type == short.class) {
			return cursor.getShort(column);
		} else if (type == byte.class) {
			return (byte) cursor.getInt(column);
		} else if (type == boolean.class) {
			return cursor.getInt(column) != 0;
		} else if (type == float.class) {
			return cursor.getFloat(column);
		} else if (type == double.class) {
			return cursor.getDouble(column);
		}
		return cursor.getString(column);
	}

	private static String sqlType(Class<?> type) {
		if (type == float.class || type == double.class) {
			return "REAL";
		} else if (type == String.class) {
			return "TEXT";
		}
		return "INTEGER";
	}

	/** The stored fields: declared, non-static, non-transient, of a primitive or String type. */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			int mod = field.getModifiers();
			Class<?> type = field.getType();
			// Boxed fields such as Integer and date fields such as java.util.Date are left out
			// here, whereas afinal stores both kinds.
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
					|| !(type.isPrimitive() || type == String.class) || type == char.class) {
				continue;
			}
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static boolean isKey(Field field) {
		return (field.getName().equals("_id") || field.getName().equals("id"))
				&& (field.getType() == int.class || field.getType() == long.class);
	}

	private static Field key(Class<?> clazz) {
		for (Field field : fields(clazz)) {
			if (isKey(field)) {
				return field;
			}
		}
		throw new IllegalArgumentException(clazz.getName() + " has no _id or id field");
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	public static class DaoConfig {

		private Context context;
		private String dbName;
		private boolean debug;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDebug(boolean debug) {
			this.debug = debug;
		}
	}
}
