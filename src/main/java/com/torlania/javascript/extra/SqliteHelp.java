/*
 * Opens the copied programs database read-only by path into a static field shared app-wide;
 * CopyDatabase must create the file first, and each new instance replaces the handle.
 */
package com.torlania.javascript.extra;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database that CopyDatabase copied and keeps it in dataBase, which the lists, the detail
 * and the activity query for the life of the app.
 */
public class SqliteHelp {

	public static SQLiteDatabase dataBase;

	public SqliteHelp(Context context) {
		dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(CopyDatabase.DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
	}
}
