/*
 * Keeps one SQLite helper per process and stores rows that tie an appkey (column strings[0]) to a
 * message id (strings[1]), content (strings[2]) and a version code (strings[3]). putRecord goes
 * through upsertRecord, which updates the row selected by clause strings[4] for that appkey or
 * inserts a new one; takeRecord scans rows, takes the first whose appkey ends the given key,
 * deletes by that appkey and returns the joined fields. Each public access holds the class lock,
 * so reads and writes never interleave. Any schema version change, up or down, runs strings[9] and
 * strings[11] and then onCreate again.
 */
package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.android.util.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String[] strings;
	public static final String[] keyColumns;
	private static DatabaseHelper instance;
	public static final String[] queryColumns;

	static {
		// Same XOR scheme as in other classes, with this class's five keys. Slots 0 to 12 of
		// decodedStrings are filled first; then target switches to keyNames (slot 1 reuses
		// decodedStrings[1]) and finally to columnNames, whose slots 1 to 3 reuse
		// decodedStrings[1], [0] and [3], the message id, appkey and version code columns.
		String[] decodedStrings = new String[13];
		String[] keyNames = null;
		String[] columnNames = null;
		String[] target = decodedStrings;
		String encoded = "";
		int state = -1;
		int index = 0;
		decoding:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			// 逐字符按位置异或解码
			while (position < length) {
				int current = chars[position];
				int keyIndex = position % 5;
				int key;
				if (keyIndex == 0) {
					key = 56;
				} else if (keyIndex == 1) {
					key = 99;
				} else if (keyIndex == 2) {
					key = 3;
				} else if (keyIndex == 3) {
					key = 85;
				} else {
					key = 44;
				}
				chars[position] = ((char) (current ^ key));
				position += 1;
			}
			target[index] = String.valueOf(chars).intern();
			switch (state) {
				case 0:
					index = 2;
					state = 1;
					encoded = "";
					break;
				case 1:
					index = 3;
					state = 2;
					encoded = "";
					break;
				case 2:
					index = 4;
					state = 3;
					encoded = "";
					break;
				case 3:
					index = 5;
					state = 4;
					encoded = "";
					break;
				case 4:
					index = 6;
					state = 5;
					encoded = "";
					break;
				case 5:
					index = 7;
					state = 6;
					encoded = "";
					break;
				case 6:
					index = 8;
					state = 7;
					encoded = "";
					break;
				case 7:
					index = 9;
					state = 8;
					encoded = "";
					break;
				case 8:
					index = 10;
					state = 9;
					encoded = "";
					break;
				case 9:
					index = 11;
					state = 10;
					encoded = "";
					break;
				case 10:
					index = 12;
					state = 11;
					encoded = "";
					break;
				case 11:
					keyNames = new String[6];
					target = keyNames;
					index = 0;
					state = 12;
					encoded = "";
					break;
				case 12:
					target[1] = decodedStrings[1];
					index = 2;
					state = 13;
					encoded = "";
					break;
				case 13:
					index = 3;
					state = 14;
					encoded = "";
					break;
				case 14:
					index = 4;
					state = 15;
					encoded = "";
					break;
				case 15:
					index = 5;
					state = 16;
					encoded = "";
					break;
				case 16:
					columnNames = new String[4];
					target = columnNames;
					index = 0;
					state = 17;
					encoded = "";
					break;
				case 17:
					target[1] = decodedStrings[1];
					target[2] = decodedStrings[0];
					target[3] = decodedStrings[3];
					break decoding;
				default:
					index = 1;
					state = 0;
					encoded = "";
			}
		}
		strings = decodedStrings;
		keyColumns = keyNames;
		queryColumns = columnNames;
	}

	private DatabaseHelper(Context context) {
		// Database name strings[8], schema version 3; SQLiteOpenHelper calls onUpgrade or
		// onDowngrade when a stored database has a lower or higher version.
		super(context, strings[8], null, 3);
	}

	/**
	 * Lazy singleton without its own lock; every caller here already holds the
	 * DatabaseHelper.class monitor. The first context passed is kept for the life of the process.
	 */
	private static DatabaseHelper getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseHelper(context);
		return instance;
	}

	/**
	 * 取出 key 与 recordKey 结尾匹配的记录，删除该 key 的记录后返回拼接结果；没有匹配时按空 key 删除并返回空串
	 * */
	public static String takeRecord(Context context, String recordKey) {
		// Cursor order decides ties: for the key "abc123", a row with appkey "123" is taken if it
		// comes first, and later matches are ignored. The returned string is message id, then
		// version code, then content. Any exception is swallowed and the result built so far is
		// returned.
		synchronized (DatabaseHelper.class) {
			String result = "";
			Cursor cursor = null;
			try {
				SQLiteDatabase dbInstance = getInstance(context).getWritableDatabase();
				cursor = dbInstance.query(strings[5], queryColumns, null, null,
						null, null, null);
				String matchedKey = "";
				String matchedPart = "";
				String matchedExtra = "";
				if ((cursor != null) && (cursor.getCount() >= 0)) {
					while (cursor.moveToNext()) {
						String rowKey = cursor.getString(cursor
								.getColumnIndex(strings[0]));
						String rowValue = cursor.getString(cursor
								.getColumnIndex(strings[1]));
						String rowPart = cursor.getString(cursor
								.getColumnIndex(strings[3]));
						String rowExtra = cursor.getString(cursor
								.getColumnIndex(strings[2]));
						if (recordKey.endsWith(rowKey)) {
							matchedKey = rowKey;
							result = rowValue;
							matchedPart = rowPart;
							matchedExtra = rowExtra;
							break;
						}
					}
				}
				dbInstance.delete(strings[5], strings[4],
						new String[] { matchedKey });
				result = new StringBuilder(String.valueOf(result)).append(
						"").append(matchedPart).append("").append(matchedExtra)
						.toString();
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * The row is keyed by appkey, so a second message for the same appkey replaces the first
	 * rather than adding a row.
	 */
	public static void putRecord(Context context, DownloadInfo downloadInfo, String appkey, String vCode) {
		synchronized (DatabaseHelper.class) {
			upsertRecord(context, downloadInfo.messageId, downloadInfo.content, appkey, vCode);
		}
	}

	private static void upsertRecord(Context context, String recordKey, String value,
			String appkey, String vCode) {
		synchronized (DatabaseHelper.class) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getWritableDatabase();
				// Whether a row for this appkey exists decides between update and insert; the
				// update leaves column strings[0] as it was and rewrites the other three. Errors
				// are swallowed, so a failed write goes unnoticed by callers.
				cursor = db.query(strings[5], queryColumns,
						strings[4], new String[] { appkey }, null, null, null);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					ContentValues values = new ContentValues();
					values.put(strings[1], recordKey);
					values.put(strings[3], vCode);
					values.put(strings[2], value);
					db.update(strings[5], values,
							strings[4], new String[] { appkey });
				} else {
					ContentValues values = new ContentValues();
					values.put(strings[1], recordKey);
					values.put(strings[0], appkey);
					values.put(strings[3], vCode);
					values.put(strings[2], value);
					db.insert(strings[5], null, values);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		Logger.debug();
		db.execSQL(strings[7]);
		db.execSQL(strings[6]);
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new StringBuilder(strings[10]).append(oldVersion).append(strings[12])
				.append(newVersion);
		Logger.debug();
		db.execSQL(strings[9]);
		db.execSQL(strings[11]);
		onCreate(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new StringBuilder(strings[10]).append(oldVersion).append(strings[12])
				.append(newVersion);
		Logger.debug();
		db.execSQL(strings[9]);
		db.execSQL(strings[11]);
		onCreate(db);
	}
}
