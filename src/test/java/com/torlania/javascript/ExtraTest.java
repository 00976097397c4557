/*
 * Tests the change log and rate prompt shown at launch by reading the latest alert dialog after
 * each launch. Preferences persist across launches within a test, so repeated launch calls act as
 * restarts, and a test can edit them between launches to simulate an update.
 */
package com.torlania.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The change log and the rate prompt that ActivityMain shows at launch. */
public class ExtraTest extends AppTestBase {

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void changeLogShowsNewEntriesOnceAndAllFromTheMenu() {
		launch();
		// The first launch of this version shows the short log.
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(log.isShowing());
		assertTrue(message(log).contains("Previous and next buttons while reading"));
		launch();
		// The second launch finds the version already seen and shows no new dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// Overflow item 7 opens the full log, with every version.
		shadowOf(activity).clickMenuItem(7);
		String full = message(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(full.contains("Version 1.1") && full.contains("Version 1.0"));
		assertTrue(full.contains("Share a program's code"));
	}

	@Test
	public void changeLogAfterAnUpdateShowsOnlyTheNewerVersions() {
		launch();
		// Pretends the version seen before was 1.0, as after an update.
		activity.getSharedPreferences("change_log", Context.MODE_PRIVATE).edit().putString("last_version", "1.0").commit();
		launch();
		String log = message(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(log.contains("Version 1.1"));
		assertFalse(log.contains("Version 1.0"));
		assertFalse(log.contains("Share a program's code"));
	}

	/** Launches until the rate prompt shows, at most the given number of times, and returns it. */
	private AlertDialog launchUntilPrompt(int launches) {
		for (int i = 0; i < launches; i++) {
			launch();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog may be the change log, so only a showing dialog titled "Rate this
			// app" counts.
			if (latest.isShowing() && "Rate this app".equals(shadowOf(latest).getTitle().toString()))
				return latest;
		}
		return null;
	}

	@Test
	public void ratePromptShowsOnTheTenthLaunchAndNotAfterNever() {
		assertNull(launchUntilPrompt(9));
		AlertDialog prompt = launchUntilPrompt(1);
		assertTrue(message(prompt).contains("already used it 10 times"));
		// Not now leaves the prompt active; it returns four launches later, at 14 launches.
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		assertNull(launchUntilPrompt(3));
		prompt = launchUntilPrompt(1);
		assertTrue(message(prompt).contains("already used it 14 times"));
		// After Never, no launch shows the prompt.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(launchUntilPrompt(5));
	}

	@Test
	public void ratingOpensTheStorePageAndEndsThePrompt() {
		AlertDialog prompt = launchUntilPrompt(10);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.torlania.javascript", store.getDataString());
		assertNull(launchUntilPrompt(5));
	}
}
