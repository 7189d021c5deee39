/*
 * Keeps local notifications in a SQLite table with one row per notification id. Each row holds the
 * notification's pending count, cancel flag, type, content and times. Callers open the store
 * before any query or change and close it after. Each query returns a Cursor that readRecord
 * copies into a NotificationRecord, and cleanUp deletes the rows whose pending count has reached
 * 0.
 */
package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store of local notifications: one row each, keyed by the notification id.
 */
public final class NotificationDatabase {
	private static final String TABLE = "local_notification";
	private static final String ID = "_id";
	private static final String PENDING = "pending_count";
	private static final String CANCEL = "cancel_flag";
	private static final String TYPE = "type";
	private static final String CONTENT = "content";
	private static final String BROADCAST_TIME = "broadcast_time";
	private static final String CREATE_TIME = "create_time";

	private final SQLiteOpenHelper helper;
	/**
	 * Stays null until open is called, so a query or change made before open throws a
	 * NullPointerException.
	 */
	private SQLiteDatabase db;

	public NotificationDatabase(Context context) {
		// The database file is at version 1 and onUpgrade does nothing, so raising the version
		// leaves the old table as it is.
		helper = new SQLiteOpenHelper(context, "jpush_local_notification.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// _id is INTEGER PRIMARY KEY, so it is the row id itself, and a second row with
				// the same notification id cannot be inserted.
				db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY, " + PENDING + " INTEGER, "
						+ CANCEL + " INTEGER, " + TYPE + " INTEGER, " + CONTENT + " TEXT, " + BROADCAST_TIME + " INTEGER, "
						+ CREATE_TIME + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open(boolean writable) {
		db = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
	}

	public void close() {
		helper.close();
	}

	private static ContentValues values(long id, int pendingCount, int cancelFlag, int type, String content,
			long broadcastTime, long createTime) {
		ContentValues values = new ContentValues();
		values.put(ID, id);
		values.put(PENDING, pendingCount);
		values.put(CANCEL, cancelFlag);
		values.put(TYPE, type);
		values.put(CONTENT, content);
		values.put(BROADCAST_TIME, broadcastTime);
		values.put(CREATE_TIME, createTime);
		return values;
	}

	public long insert(long id, int pendingCount, int cancelFlag, int type, String content, long broadcastTime,
			long createTime) {
		// Returns the new row id, which equals the notification id, or -1 when the insert fails,
		// as it does for an id already stored.
		return db.insert(TABLE, null, values(id, pendingCount, cancelFlag, type, content, broadcastTime, createTime));
	}

	public int update(long id, int pendingCount, int cancelFlag, int type, String content, long broadcastTime,
			long createTime) {
		// Rewrites every column of the row with this id and returns how many rows changed: 1, or 0
		// when no row has the id.
		return db.update(TABLE, values(id, pendingCount, cancelFlag, type, content, broadcastTime, createTime),
				ID + " = ?", new String[] {String.valueOf(id)});
	}

	public Cursor queryById(long id, int type) {
		return db.query(TABLE, null, ID + " = ? AND " + TYPE + " = ?",
				new String[] {String.valueOf(id), String.valueOf(type)}, null, null, null);
	}

	/** Notifications with this pending count whose broadcast time has come. */
	public Cursor queryDue(int pendingCount, long now) {
		return db.query(TABLE, null, PENDING + " = ? AND " + BROADCAST_TIME + " <= ?",
				new String[] {String.valueOf(pendingCount), String.valueOf(now)}, null, null, null);
	}

	/** Pending notifications due after now and within the window. */
	public Cursor queryUpcoming(long now, long window) {
		// The range is half open: with now 1000 and window 300000, broadcast times 1001 to 301000
		// match, while a time of exactly 1000 falls under queryDue's <= now.
		return db.query(TABLE, null, PENDING + " > 0 AND " + BROADCAST_TIME + " > ? AND " + BROADCAST_TIME + " <= ?",
				new String[] {String.valueOf(now), String.valueOf(now + window)}, null, null, null);
	}

	/** Reads the cursor's row (its first when it has not moved yet); with none, the record's id matches no notification. */
	public void readRecord(Cursor cursor, NotificationRecord record) {
		// A fresh cursor moves to its first row. A cursor that has already moved is read where it
		// stands unless it is past the last row. An empty cursor fails moveToFirst and takes the
		// else branch.
		if (cursor.isBeforeFirst() ? cursor.moveToFirst() : !cursor.isAfterLast()) {
			record.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
			record.pendingCount = cursor.getInt(cursor.getColumnIndexOrThrow(PENDING));
			record.cancelFlag = cursor.getInt(cursor.getColumnIndexOrThrow(CANCEL));
			record.content = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT));
			record.broadcastTime = cursor.getLong(cursor.getColumnIndexOrThrow(BROADCAST_TIME));
			record.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(CREATE_TIME));
		} else {
			// An id of -1 marks that no row was read, and the other fields are reset so that
			// nothing from an earlier row stays in a reused record.
			record.id = -1;
			record.pendingCount = 0;
			record.cancelFlag = 0;
			record.content = null;
			record.broadcastTime = 0;
			record.createTime = 0;
		}
	}

	/** Drops the notifications that are delivered or cancelled; true when it dropped any. */
	public boolean cleanUp() {
		// delete returns the number of rows removed, so a table with no finished rows gives false.
		return db.delete(TABLE, PENDING + " = 0", null) > 0;
	}
}
