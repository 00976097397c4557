/*
 * Builds the change-log dialogs from a raw text resource and tracks which app version the user
 * last saw. The constructor reads the stored version and the installed versionName once. firstRun
 * compares the two, and either dialog getter records the running version before parsing the file,
 * so a ChangeLog created later reports firstRun false. getLog walks the file from the top and, for
 * the short log, stops at the header of the version last seen.
 */
package com.torlania.javascript.extra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.torlania.javascript.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The change log in res/raw/changelog.txt: a line "$ version" starts a version's entries, newest
 * first, and each "- " line is one entry. The version last seen is kept in preferences, so
 * firstRun() is true once for each new versionName.
 */
public class ChangeLog {

	private static final String PREFS = "change_log";
	private static final String KEY_LAST_VERSION = "last_version";

	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * Read once in the constructor, so getDialog's write does not change what this instance's
	 * firstRun or short log see.
	 */
	private final String lastVersion;
	private String thisVersion;

	public ChangeLog(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		lastVersion = prefs.getString(KEY_LAST_VERSION, "");
		try {
			thisVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			thisVersion = "";
		}
	}

	/** True on the first start of a version not seen before: a new install or an update. */
	public boolean firstRun() {
		return !lastVersion.equals(thisVersion);
	}

	/** The changes since the version last seen. */
	public AlertDialog getLogDialog() {
		return getDialog(false);
	}

	/** Every version's changes. */
	public AlertDialog getFullLogDialog() {
		return getDialog(true);
	}

	private AlertDialog getDialog(boolean full) {
		// Both callers show the dialog at once, so the running version counts as seen from here.
		prefs.edit().putString(KEY_LAST_VERSION, thisVersion).commit();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(full ? "Change Log" : "What's New");
		builder.setMessage(getLog(full));
		builder.setPositiveButton("OK", null);
		return builder.create();
	}

	private String getLog(boolean full) {
		StringBuilder log = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.changelog), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.startsWith("$")) {
						// Example: a file with "$ 1.1" and its entries, then "$ 1.0", with
						// lastVersion "1.0", yields only the 1.1 block in the short log; if
						// lastVersion matches no header, the whole file is shown.
						String version = line.substring(1).trim();
						if (!full && version.equals(lastVersion))
							break;
						// Earlier entries already end in a newline, so the extra one leaves a
						// blank line between versions and none before the first.
						log.append(log.length() == 0 ? "" : "\n").append("Version ").append(version).append('\n');
					} else if (line.startsWith("-")) {
						// Lines that start with neither "$" nor "-", blank ones included, are
						// skipped.
						log.append("\u2022 ").append(line.substring(1).trim()).append('\n');
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// A read failure keeps whatever was appended so far, so the dialog may show part of
			// the log.
			e.printStackTrace();
		}
		return log.toString();
	}
}
