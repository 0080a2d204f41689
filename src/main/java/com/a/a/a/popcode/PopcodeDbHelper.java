/*
 * Creates and versions the SQLite database that holds execution times. It has one table with an
 * autoincrement integer key and a non-null text column, execTime, which PopcodeStorage reads and
 * writes.
 */
package com.a.a.a.popcode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PopcodeDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "popcode_info";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "popcode_info";
	public static final String COLUMN_EXECTIME = "execTime";
	public static final String COLUMN_ID = "code";

	private static final String DATABASE_CREATE = 
		"CREATE TABLE " + TABLE_NAME + "(" +
		COLUMN_ID + " integer primary key autoincrement, " +
		COLUMN_EXECTIME + " text not null" + ");";
	
	public PopcodeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it empty, so stored times are lost.
		db.execSQL("drop table if exists " + TABLE_NAME);
		onCreate(db);
	}

}
