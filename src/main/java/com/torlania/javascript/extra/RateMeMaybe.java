/*
 * Decides at each launch whether to ask for a rating, and shows the dialog. Callers set the
 * minimums and texts, then call run once per launch. run reads the counters, picks the
 * first-prompt or later-prompt rule, writes all counters in one commit and only then shows the
 * dialog. Rating or choosing Never sets the stop flag, after which run returns without counting.
 */
package com.torlania.javascript.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once enough launches and days have passed. run() counts each launch; the
 * counts live in the "rate_me_maybe" preferences, where PREF_DONT_SHOW_AGAIN stops the prompt for
 * good (ActivityMain's rate dialog sets it too).
 */
public class RateMeMaybe {

	private static final String PREF_NAME = "rate_me_maybe";
	private static final String PREF_DONT_SHOW_AGAIN = "PREF_DONT_SHOW_AGAIN";
	private static final String PREF_TOTAL_LAUNCH_COUNT = "PREF_TOTAL_LAUNCH_COUNT";
	private static final String PREF_LAUNCHES_SINCE_LAST_PROMPT = "PREF_LAUNCHES_SINCE_LAST_PROMPT";
	private static final String PREF_TIME_OF_FIRST_LAUNCH = "PREF_TIME_OF_FIRST_LAUNCH";
	private static final String PREF_TIME_OF_LAST_PROMPT = "PREF_TIME_OF_LAST_PROMPT";
	/**
	 * One day in milliseconds; multiplying an int day count by it is done in long, so large day
	 * counts do not overflow.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private final SharedPreferences prefs;
	/**
	 * All four stay 0 until setPromptMinimums is called, which makes the very first run due.
	 */
	private int minLaunchesUntilInitialPrompt, minDaysUntilInitialPrompt;
	private int minLaunchesUntilNextPrompt, minDaysUntilNextPrompt;
	private String title = "", message = "", positiveBtn = "Rate it";

	public RateMeMaybe(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
	}

	public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
			int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
		this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
		this.minDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
		this.minLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
		this.minDaysUntilNextPrompt = minDaysUntilNextPrompt;
	}

	/** %totalLaunchCount% in the message becomes the number of launches. */
	public void setDialogMessage(String message) {
		this.message = message;
	}

	public void setDialogTitle(String title) {
		this.title = title;
	}

	public void setPositiveBtn(String positiveBtn) {
		this.positiveBtn = positiveBtn;
	}

	/** Counts this launch and shows the prompt once the minimums are met. */
	public void run() {
		// Returning before counting means launches after a rating or Never are not recorded at
		// all.
		if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false))
			return;
		long now = System.currentTimeMillis();
		int total = prefs.getInt(PREF_TOTAL_LAUNCH_COUNT, 0) + 1;
		int sinceLastPrompt = prefs.getInt(PREF_LAUNCHES_SINCE_LAST_PROMPT, 0) + 1;
		// The first run stores now here, and later runs read that stored time back.
		long firstLaunch = prefs.getLong(PREF_TIME_OF_FIRST_LAUNCH, now);
		// 0 marks that no prompt has shown yet, which selects the initial minimums below.
		long lastPrompt = prefs.getLong(PREF_TIME_OF_LAST_PROMPT, 0);

		boolean due;
		// Example: with initial minimums of 10 launches and 0 days, runs one to nine are not due
		// and the tenth is; with next minimums of 4 launches and 0 days, the fourth run after that
		// prompt is due again, at a total of 14.
		if (lastPrompt == 0)
			due = total >= minLaunchesUntilInitialPrompt && now - firstLaunch >= minDaysUntilInitialPrompt * DAY;
		else
			due = sinceLastPrompt >= minLaunchesUntilNextPrompt && now - lastPrompt >= minDaysUntilNextPrompt * DAY;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_TOTAL_LAUNCH_COUNT, total);
		editor.putLong(PREF_TIME_OF_FIRST_LAUNCH, firstLaunch);
		// A prompt starts the wait for the next minimums, whatever the answer.
		editor.putInt(PREF_LAUNCHES_SINCE_LAST_PROMPT, due ? 0 : sinceLastPrompt);
		if (due)
			editor.putLong(PREF_TIME_OF_LAST_PROMPT, now);
		editor.commit();

		if (due)
			showDialog(total);
	}

	private void showDialog(int total) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		// Every occurrence is replaced by the launch count, this launch included.
		builder.setMessage(message.replace("%totalLaunchCount%", String.valueOf(total)));
		builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dontShowAgain();
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		});
		// No listener: the dialog just closes, and the counters written in run already wait for
		// the next minimums.
		builder.setNeutralButton("Not now", null);
		builder.setNegativeButton("Never", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dontShowAgain();
			}
		});
		builder.show();
	}

	private void dontShowAgain() {
		// commit writes synchronously, so the flag is stored before the store page opens.
		prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
	}
}
