/*
 * Tests the settings menu item, which asks for a rating until the user answers, and the three
 * switches of DemoUnifiedPreferenceActivity as FragmentDetail applies them.
 */
package com.torlania.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {

	private static final String SETTINGS = DemoUnifiedPreferenceActivity.class.getName();

	private AlertDialog clickSettings() {
		// Overflow item 6 is the settings item.
		shadowOf(activity).clickMenuItem(6);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void settingsOpenOnlyOnceUnlockedByRating() {
		launch();
		AlertDialog rate = clickSettings();
		assertEquals("Rate us!", shadowOf(rate).getTitle().toString());
		// Nothing starts while the rate dialog is open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Declining still opens settings.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(SETTINGS, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Rating opens the store page; after that, the item opens settings directly.
		clickSettings().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.rate_url), shadowOf(activity).getNextStartedActivity().getDataString());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// No new dialog shows: the latest is still the one from before.
		assertEquals(shown, clickSettings());
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SETTINGS, settings.getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void eachSwitchTakesEffectWhileReading() {
		DemoUnifiedPreferenceActivity settings = Robolectric.buildActivity(DemoUnifiedPreferenceActivity.class).setup().get();
		// Checked through the settings screen, so the values land in its own preferences file
		// before the app launches.
		for (String key : new String[] { "example_checkbox", "zoom", "code_wrap" })
			((CheckBoxPreference) settings.findPreference(key)).setChecked(true);

		launch();
		FragmentDetail detail = open(0, "Even or Odd");
		// code_wrap switches the base to the wrap folder.
		assertEquals("file:///android_asset/www/wrap/html/", page(detail).baseUrl);
		assertTrue(detail.webview.getSettings().getBuiltInZoomControls());
		// example_checkbox hides the action bar while reading.
		assertFalse(activity.getSupportActionBar().isShowing());
	}
}
