// Stand-in for xUtils' DbUtils (not served by any registry): stores plain objects in SQLite, one table a
// class, one column a field (userName in user_name), with an integer key "id". Values go to SQL as bound
// parameters. One database is opened per application and shared. a(type) creates the table when it is missing, b(entity) inserts a row, findAll(selector)
// reads the rows that match (an empty list when none does).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DbUtils {

	private static final Map<Context, DbUtils> OPENED = new WeakHashMap<Context, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context) {
		Context application = context.getApplicationContext();
		DbUtils dbUtils = OPENED.get(application);
		if (dbUtils == null) {
			dbUtils = new DbUtils(application.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
			OPENED.put(application, dbUtils);
		}
		return dbUtils;
	}

	public void a(Class<?> entityType) throws DbException {
		StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columnFields(entityType)) {
			Class<?> type = field.getType();
			// Only String and byte[] fields get TEXT and BLOB columns. Any other field, a double
			// or float included, becomes an INTEGER column, and b stores it through longValue,
			// dropping any fraction. xUtils instead keeps such a field in a REAL column.
			columns.append(", ").append(columnName(field))
					.append(type == String.class ? " TEXT" : type == byte[].class ? " BLOB" : " INTEGER");
		}
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName(entityType) + " (" + columns + ")");
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void b(Object entity) throws DbException {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columnFields(entity.getClass())) {
				Object value = field.get(entity);
				String column = columnName(field);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof String) {
					values.put(column, (String) value);
				} else if (value instanceof byte[]) {
					values.put(column, (byte[]) value);
				} else if (value instanceof Boolean) {
					values.put(column, (Boolean) value ? 1 : 0);
				} else {
					values.put(column, ((Number) value).longValue());
				}
			}
			database.insertOrThrow(tableName(entity.getClass()), null, values);
		} catch (IllegalAccessException | SQLException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> entities = new ArrayList<T>();
		Class<?> entityType = selector.getEntityType();
		try {
			Cursor cursor = database.rawQuery(selector.toSql(tableName(entityType)), selector.getArgs());
			try {
				List<Field> fields = columnFields(entityType);
				int[] indexes = new int[fields.size()];
				for (int i = 0; i < indexes.length; i++) {
					indexes[i] = cursor.getColumnIndexOrThrow(columnName(fields.get(i)));
				}
				while (cursor.moveToNext()) {
					Object entity = entityType.newInstance();
					for (int i = 0; i < indexes.length; i++) {
						Field field = fields.get(i);
						int index = indexes[i];
						Class<?> type = field.getType();
						if (type == String.class) {
							field.set(entity, cursor.getString(index));
						} else if (type == byte[].class) {
							field.set(entity, cursor.getBlob(index));
						} else if (type == boolean.class) {
							field.set(entity, cursor.getInt(index) != 0);
						} else if (type == long.class) {
							field.set(entity, cursor.getLong(index));
						} else {
							// Every field type not handled above is read with getInt, so a double
							// field comes back as a whole number here. xUtils reads each supported
							// type through its own converter.
							field.set(entity, cursor.getInt(index));
						}
					}
					entities.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (ReflectiveOperationException | SQLException e) {
			throw new DbException(e);
		}
		return entities;
	}

	private static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	private static String columnName(Field field) {
		return field.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
	}

	private static List<Field> columnFields(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : entityType.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
