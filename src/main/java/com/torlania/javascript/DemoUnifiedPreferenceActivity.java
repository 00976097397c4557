/*
 * Shows the settings screen built from R.xml.preferences and keeps its switches in the preferences
 * file named unified_preference_demo, not the activity's default one.
 */
package com.torlania.javascript;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * The settings screen: three switches kept in the "unified_preference_demo" preferences, which
 * ActivityMain and FragmentDetail read (example_checkbox: full screen while reading, zoom: zoom in
 * the program's page, code_wrap: wrap long code lines).
 */
public class DemoUnifiedPreferenceActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, because the inflated preferences read
		// and write whichever file the manager names when they are attached.
		getPreferenceManager().setSharedPreferencesName("unified_preference_demo");
		addPreferencesFromResource(R.xml.preferences);
	}
}
