/*
 * Stores an execution time in the popcode database through PopcodeDbHelper and reads it back. The
 * constructor opens the writable database at once, which creates the table on first use.
 */
package com.a.a.a.popcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PopcodeStorage {
	private Context context;
	private PopcodeDbHelper dbHelper;
	private SQLiteDatabase database;
	
	public PopcodeStorage(Context context) {
		this.context = context;
		dbHelper = new PopcodeDbHelper(this.context);
		database = dbHelper.getWritableDatabase();
	}
	
	public static PopcodeStorage create(Context context) {
		return new PopcodeStorage(context);
	}
	
	public long getExecTime() {
		// The distinct query has no ordering; only its first row is read, and 0 is returned when
		// the table is empty.
		Cursor cursor = database.query(true,
									PopcodeDbHelper.TABLE_NAME,
									new String[] { PopcodeDbHelper.COLUMN_EXECTIME },
									null,
									null,
									null,
									null,
									null,
									null);
		long execTime = 0;
		if (cursor.moveToFirst()) {
			String execTimeString = cursor.getString(0);
			// saveExecTime writes the long into a text column, so parseLong reads it back from its
			// decimal text.
			execTime = Long.parseLong(execTimeString);
		}
		
		cursor.close();
		return execTime;
	}
	
	public void saveExecTime(long execTime) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(PopcodeDbHelper.COLUMN_EXECTIME, execTime);
		
		// Adds a new row on every call instead of replacing the existing one.
		database.insert(PopcodeDbHelper.TABLE_NAME, null, contentValues);
	}
}
