/*
 * Stand-in for Google Analytics v3's MapBuilder, which no registry serves: builds a hit's fields.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * Private and takes the hit type in this stub, unlike Google Analytics v3, whose constructor
	 * is public and takes no argument.
	 */
	private MapBuilder(String hitType) {
		map.put("&t", hitType);
	}

	public static MapBuilder createAppView() {
		return new MapBuilder("appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder("event");
		builder.map.put("&ec", category);
		builder.map.put("&ea", action);
		if (label != null)
			builder.map.put("&el", label);
		if (value != null)
			builder.map.put("&ev", value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
