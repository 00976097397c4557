/*
 * Makes the database bundled in assets available as a read-only SQLite database. On first use it
 * streams the asset into the app's database path; later starts find the file present and only open
 * it.
 */
package com.torlania.javascript.extra;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the programs database shipped in assets to the app's database path, once, and opens the
 * copy as dataBase.
 */
public class CopyDatabase {

	/** The file name in assets and under the database path. */
	static final String DB_NAME = "programs.db";

	public SQLiteDatabase dataBase;

	public CopyDatabase(Context context) {
		File file = context.getDatabasePath(DB_NAME);
		// Only a missing file triggers the copy; an existing one is opened as it is, whatever its
		// content.
		if (!file.exists()) {
			try {
				copy(context, file);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot copy " + DB_NAME, e);
			}
		}
		dataBase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	private static void copy(Context context, File file) throws IOException {
		// The databases directory may not exist yet on a fresh install, and FileOutputStream does
		// not create parent folders.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
