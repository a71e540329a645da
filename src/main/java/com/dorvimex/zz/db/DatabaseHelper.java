/*
 * Singleton SQLiteOpenHelper for the app's local chat database. getInstance builds it once from
 * the application context. onCreate makes both tables on first open, and the four wrappers pass
 * straight through to the writable database. Every wrapper, query included, opens the database for
 * writing, so whichever call comes first after install creates the tables.
 */
package com.dorvimex.zz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：聊天记录表 ChatMsgListTable 和消息中心表 MsgCenterTable。
 * The managers read cursors by position from the columns they ask for, so the column order here
 * does not matter.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "zz_chat.db";
	private static final int DB_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * synchronized so two threads asking at once cannot build two helpers; the application context
	 * is stored so the static field holds no Activity.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is created; the managers ask for these column names,
		// so the names must stay as they are while their order may change.
		db.execSQL("CREATE TABLE ChatMsgListTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "FROM_USER_BEAN TEXT, FROM_USER_ID INTEGER, TO_USER_BEAN TEXT, TO_USER_ID INTEGER, "
				+ "MSG_TYPE INTEGER, PIC_WIDTH INTEGER, PIC_HEIGHT INTEGER, MSG_TXT TEXT, MSG_PIC TEXT, "
				+ "VOICE_URL TEXT, VIDEO_URL TEXT, MSG_CREATE_TIME INTEGER, MSG_SECOND INTEGER, "
				+ "IS_NEED_RESEND_STATUS INTEGER)");
		db.execSQL("CREATE TABLE MsgCenterTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "MSG_ID INTEGER, TITLE TEXT, CONTENT TEXT, ACTYPE INTEGER, ACVALUE TEXT, MSG_TYPE INTEGER, "
				+ "ENTITY_STR TEXT, TIME INTEGER, IS_READ INTEGER, TO_USER_ID INTEGER, FROM_USER_ID INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		// Returns an open Cursor that the caller must close; getWritableDatabase hands back the
		// same open connection after its first call.
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 when SQLite rejects the row.
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns how many rows changed; a null whereClause updates every row of the table.
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns how many rows were removed; a null whereClause deletes every row.
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}
