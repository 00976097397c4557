/*
 * Stand-in for Google Analytics v3's EasyTracker, which no registry serves: the app's one tracker,
 * which also records an app view for each activity started. Hits go to the Android log only.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	/**
	 * Always sends the view, unlike the real EasyTracker, which does so only when
	 * ga_autoActivityTracking is true in analytics.xml.
	 */
	public void activityStart(Activity activity) {
		Map<String, String> hit = MapBuilder.createAppView().build();
		hit.put("&cd", activity.getClass().getName());
		send(hit);
	}

	/** No session is kept, so there is nothing to end. */
	public void activityStop(Activity activity) {
	}
}
