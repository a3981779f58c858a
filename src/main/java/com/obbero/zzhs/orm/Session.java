/*
 * Saver, Query and Deleter are made by the prepare methods and do their work later: each one takes
 * the Session.class lock, calls open to get the shared database and its table, then moves values
 * through the fields that columns() returns. The helper, its path and the set of checked tables
 * are static and shared by every session; close resets all three, so the next open starts fresh.
 */
package com.obbero.zzhs.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地数据库会话：每个类一张表（表名为类的简单名），每个非静态的简单字段（String 与数字）一列，列名即字段名，
 * 集合和对象字段不存。id 为主键：id 为 -1 时插入并把新 id 写回对象，其他 id 按该 id 写入（已有则覆盖）。
 * 表在第一次用到时建立，缺少的列随之补上。所有会话共用一个数据库连接，各线程依次使用。
 */
public class Session {

	/**
	 * 数据库文件名，ImportDB 用打包的同名数据库覆盖它
	 */
	public static final String DB_NAME = "zzhs.db";

	private static SQLiteOpenHelper sHelper;

	private static String sPath;

	/**
	 * 本连接上已建好（已补齐列）的表
	 */
	private static final Set<String> sTables = new HashSet<String>();

	private Context mContext;

	public Session(Context context) {
		mContext = context;
	}

	public Saver prepareSave(Object obj) {
		return new Saver(obj);
	}

	public <T> Query<T> prepareLoad(Class<T> clazz) {
		return new Query<T>(clazz);
	}

	/**
	 * 删除整张表的数据
	 */
	public Deleter prepareDelete(Class<?> clazz) {
		return new Deleter(clazz, null);
	}

	/**
	 * 按样例删除：id 不为 -1 时按 id，否则按样例中设了值的字段
	 */
	public Deleter prepareDelete(Object obj) {
		// obj must not be null: its class picks the table and its field values form the match.
		return new Deleter(obj.getClass(), obj);
	}

	/**
	 * 结束本会话，共用的连接留给后面的会话
	 */
	public void destroy() {
		mContext = null;
	}

	/**
	 * 关闭共用的连接（ImportDB 覆盖数据库文件前调用），下一个会话重新打开
	 */
	public static synchronized void close() {
		if (sHelper != null) {
			sHelper.close();
		}
		sHelper = null;
		sPath = null;
		// Cleared as well, since a replaced file may lack tables or columns that were checked
		// before.
		sTables.clear();
	}

	/**
	 * 打开（或沿用）该上下文的数据库，并确保 clazz 的表存在且列齐全。调用者持有 Session.class 锁。
	 */
	private SQLiteDatabase open(Class<?> clazz) {
		String path = mContext.getDatabasePath(DB_NAME).getPath();
		if (sHelper == null || !path.equals(sPath)) {
			close();
			// The create and upgrade hooks are empty: tables are built per class in open, not by
			// the helper.
			sHelper = new SQLiteOpenHelper(mContext.getApplicationContext(), DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			sPath = path;
		}
		SQLiteDatabase db = sHelper.getWritableDatabase();
		String table = clazz.getSimpleName();
		// Schema work runs once per table per connection, until close clears the set.
		if (!sTables.contains(table)) {
			List<Field> fields = columns(clazz);
			// id is always the INTEGER PRIMARY KEY, whatever its field type; the other stored
			// fields follow with their mapped types, e.g. History adds memberId INTEGER and name
			// TEXT.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY");
			for (Field f : fields) {
				if (!f.getName().equals("id")) {
					sql.append(", ").append(f.getName()).append(' ').append(type(f));
				}
			}
			db.execSQL(sql.append(')').toString());
			Set<String> present = new HashSet<String>();
			// IF NOT EXISTS leaves an older table as it was, so its actual columns are read back
			// here.
			Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				while (c.moveToNext()) {
					present.add(c.getString(c.getColumnIndex("name")));
				}
			} finally {
				c.close();
			}
			// Missing columns are added and hold NULL in existing rows; columns with no matching
			// field stay in place.
			for (Field f : fields) {
				if (!present.contains(f.getName())) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + type(f));
				}
			}
			sTables.add(table);
		}
		return db;
	}

	/**
	 * 存入表中的字段：非静态、非 transient、类型为 String 或数字
	 */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isTransient(m) || type(f) == null) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	/**
	 * Gives the column type for a field, or null when the field is not stored, e.g. long gives
	 * INTEGER and boolean gives null.
	 */
	private static String type(Field f) {
		Class<?> t = f.getType();
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	/**
	 * Null when the class has no stored id field; saves then always insert, and deletes by example
	 * match the other fields only.
	 */
	private static Field idField(List<Field> fields) {
		for (Field f : fields) {
			if (f.getName().equals("id")) {
				return f;
			}
		}
		return null;
	}

	public class Saver {
		private final Object obj;

		Saver(Object obj) {
			this.obj = obj;
		}

		/**
		 * CONFLICT_REPLACE makes a save with an existing id replace the whole row, so null fields
		 * clear the stored values.
		 */
		public void save() {
			synchronized (Session.class) {
				SQLiteDatabase db = open(obj.getClass());
				List<Field> fields = columns(obj.getClass());
				Field id = idField(fields);
				ContentValues values = new ContentValues();
				try {
					for (Field f : fields) {
						Object value = f.get(obj);
						// An id of -1 is left out so SQLite assigns the next rowid; the id field
						// must be numeric for this cast.
						if (f == id && ((Number) value).intValue() == -1) {
							continue;
						}
						if (value == null) {
							values.putNull(f.getName());
						} else if (value instanceof String) {
							values.put(f.getName(), (String) value);
						} else if (value instanceof Double || value instanceof Float) {
							values.put(f.getName(), ((Number) value).doubleValue());
						} else {
							values.put(f.getName(), ((Number) value).longValue());
						}
					}
					long rowId = db.insertWithOnConflict(obj.getClass().getSimpleName(), "id", values,
							SQLiteDatabase.CONFLICT_REPLACE);
					// Writes the row id back, e.g. a new History with id -1 saved as rowid 5 ends
					// up with id 5; on failure rowId is -1 and the object keeps its id.
					if (id != null && rowId != -1) {
						id.setInt(obj, (int) rowId);
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public class Query<T> {
		private final Class<T> clazz;

		private String selection;

		private String[] selectionArgs;

		Query(Class<T> clazz) {
			this.clazz = clazz;
		}

		/**
		 * selection is a WHERE clause without the keyword, with each ? filled from selectionArgs
		 * in order; null for both loads every row.
		 */
		public Query<T> setSelection(String selection, String[] selectionArgs) {
			this.selection = selection;
			this.selectionArgs = selectionArgs;
			return this;
		}

		/**
		 * 所有符合条件的行，没有时为空列表
		 */
		public ArrayList<T> load() {
			return load(null);
		}

		/**
		 * 第一行，没有时为 null
		 */
		public T loadFirst() {
			ArrayList<T> list = load("1");
			return list.isEmpty() ? null : list.get(0);
		}

		private ArrayList<T> load(String limit) {
			ArrayList<T> list = new ArrayList<T>();
			synchronized (Session.class) {
				SQLiteDatabase db = open(clazz);
				List<Field> fields = columns(clazz);
				Cursor c = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, null, limit);
				try {
					// Needs a no-argument constructor, and a private one is allowed; without one
					// the load throws a RuntimeException.
					Constructor<T> constructor = clazz.getDeclaredConstructor();
					constructor.setAccessible(true);
					while (c.moveToNext()) {
						T obj = constructor.newInstance();
						for (Field f : fields) {
							int i = c.getColumnIndex(f.getName());
							// A missing column or a NULL value leaves the field at its initial
							// value, such as a null String.
							if (i < 0 || c.isNull(i)) {
								continue;
							}
							Class<?> t = f.getType();
							if (t == String.class) {
								f.set(obj, c.getString(i));
							} else if (t == int.class || t == Integer.class) {
								f.set(obj, c.getInt(i));
							} else if (t == long.class || t == Long.class) {
								f.set(obj, c.getLong(i));
							} else if (t == double.class || t == Double.class) {
								f.set(obj, c.getDouble(i));
							} else {
								f.set(obj, c.getFloat(i));
							}
						}
						list.add(obj);
					}
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				} finally {
					c.close();
				}
			}
			return list;
		}
	}

	public class Deleter {
		private final Class<?> clazz;

		private final Object example;

		Deleter(Class<?> clazz, Object example) {
			this.clazz = clazz;
			this.example = example;
		}

		/**
		 * @return 是否删除了至少一行
		 */
		public boolean delete() {
			synchronized (Session.class) {
				SQLiteDatabase db = open(clazz);
				if (example == null) {
					// Passing "1" makes delete return the number of rows removed.
					return db.delete(clazz.getSimpleName(), "1", null) > 0;
				}
				List<Field> fields = columns(clazz);
				Field id = idField(fields);
				StringBuilder where = new StringBuilder();
				List<String> args = new ArrayList<String>();
				try {
					// A stored id wins: only that row matches, and the other fields are ignored.
					if (id != null && id.getInt(example) != -1) {
						where.append("id = ?");
						args.add(String.valueOf(id.getInt(example)));
					} else {
						for (Field f : fields) {
							Object value = f.get(example);
							// Otherwise every non-null, non-zero field is ANDed in, so a field
							// equal to 0 cannot be matched; e.g. a History with memberId 7 and
							// name "tea" gives memberId = ? AND name = ? with args "7" and "tea".
							if (f == id || value == null
									|| (value instanceof Number && ((Number) value).doubleValue() == 0)) {
								continue;
							}
							if (where.length() > 0) {
								where.append(" AND ");
							}
							where.append(f.getName()).append(" = ?");
							args.add(String.valueOf(value));
						}
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				// An example with nothing set would match every row, so it deletes nothing and
				// returns false.
				if (args.isEmpty()) {
					return false;
				}
				return db.delete(clazz.getSimpleName(), where.toString(), args.toArray(new String[args.size()])) > 0;
			}
		}
	}
}
