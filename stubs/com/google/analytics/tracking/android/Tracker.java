/*
 * Stand-in for Google Analytics v3's Tracker, which no registry serves. It sends nothing anywhere:
 * each hit, with the fields set before it merged in, is written to the Android log under "GAV3".
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	static final String TAG = "GAV3";

	private final Map<String, String> fields = new TreeMap<String, String>();

	/** Keeps a field, such as the screen name "&cd", for the hits sent after it. */
	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new TreeMap<String, String>(fields);
		all.putAll(hit);
		Log.i(TAG, "hit " + all);
	}
}
