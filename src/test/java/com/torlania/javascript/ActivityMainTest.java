/*
 * Drives ActivityMain under Robolectric and checks what the user sees. It covers the tab pager and
 * drawer filled from the programs database, the drawer opening on its own, and search filtering
 * the visible list. It also checks that menu items start mail, store and share intents, and covers
 * the ad footer and interstitial, analytics hits read back from the log under the GAV3 tag, and
 * the launch counter. Each test calls launch from AppTestBase first, then reads rows through the
 * shared helpers, running the main looper wherever the app posts work.
 */
package com.torlania.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class ActivityMainTest extends AppTestBase {

	/**
	 * The five programs in the order the All tab and the unfiltered search list show them.
	 */
	private static final List<String> ALL = Arrays.asList("Add Two Numbers", "Count Vowels", "Even or Odd",
			"Reverse a String", "Swap Variables");

	@Test
	public void launchListsProgramsAndOpensTheCategoryDrawer() {
		launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Basics", pager.getAdapter().getPageTitle(1));
		assertEquals(ALL, rows(shownList(), 0));
		// The second column of each row, in the same order as the names above.
		assertEquals(Arrays.asList("2", "5", "1", "3", "4"), rows(shownList(), 1));
		assertEquals(Arrays.asList("All", "Basics", "Strings"), rows(drawerList(), 0));
		// Program counts per category; All counts every program.
		assertEquals(Arrays.asList("5", "3", "2"), rows(drawerList(), 1));

		// The drawer stays shut through 800 ms and is open by about 1.8 s, so it opens on a delay
		// after launch.
		advance(800);
		assertFalse(drawerOpen());
		advance(1000);
		assertTrue(drawerOpen());
		assertEquals("Categories", title());
	}

	@Test
	public void tabsAndDrawerRowsShowACategory() {
		launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// CloseGuard errors count resources dropped without being closed; the count must not grow
		// while the tab loads its list.
		int openResources = ShadowCloseGuard.getErrors().size();
		pager.setCurrentItem(2, false);
		idle();
		assertEquals(Arrays.asList("Count Vowels", "Reverse a String"), rows(shownList(), 0));
		assertEquals(openResources, ShadowCloseGuard.getErrors().size());

		tapRow(drawerList(), "Basics");
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList("Add Two Numbers", "Even or Odd", "Swap Variables"), rows(shownList(), 0));

		// The system recreates the tabs' fragments without the pager adapter.
		controller.recreate();
		activity = controller.get();
		idle();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		// The adapter must have re-registered the fragments the system restored, and those must
		// still show their category.
		FragmentList basics = (FragmentList) ((ActivityMain.MyPagerAdapter) pager.getAdapter()).getRegisteredFragment(1);
		assertEquals(Arrays.asList("Add Two Numbers", "Even or Odd", "Swap Variables"),
				rows((ListView) basics.getView().findViewById(R.id.lvProgs), 0));
	}

	@Test
	public void searchFiltersTheShownList() throws InterruptedException {
		launch();
		SearchView search = (SearchView) activity.menu.findItem(R.id.menu_search).getActionView();
		search.setQuery("sw", false);
		// "sw" matches only "Swap Variables"; the later "reverse" matches "Reverse a String", so
		// the filter ignores case.
		assertEquals(Arrays.asList("Swap Variables"), filtered(shownList(), 1));
		search.setQuery("", false);
		// An empty query brings back all five rows.
		assertEquals(ALL, filtered(shownList(), 5));
		search.setQuery("reverse", true);
		assertEquals(Arrays.asList("Reverse a String"), filtered(shownList(), 1));
	}

	/** The filter runs on its own thread and reports on the main one. */
	private static List<String> filtered(ListView list, int count) throws InterruptedException {
		// Polls for up to 200 rounds of 10 ms, about two seconds, running the main looper each
		// time so the filter's result is delivered.
		for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(10);
			idle();
		}
		return rows(list, 0);
	}

	@Test
	public void homeButtonTogglesTheDrawer() {
		launch();
		// Lets the drawer finish opening on its own first, so the first home click closes it.
		advance(1500);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		advance(1000);
		assertFalse(drawerOpen());
		assertEquals("JavaScript Programs", title());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		advance(1000);
		assertTrue(drawerOpen());
		assertEquals("Categories", title());
		// Search is hidden while the drawer is open.
		assertFalse(activity.menu.findItem(R.id.menu_search).isVisible());
	}

	@Test
	public void overflowMenuStartsMailStoreAndShare() {
		launch();
		// Overflow items are found by id: 1 mail, 2 rate, 3 share, 4 developer page, 5 pro
		// version.
		shadowOf(activity).clickMenuItem(1);
		// The mail intent arrives wrapped in a chooser, so the inner intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback/Request via JavaScript Programs", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		int[] items = { 2, 4, 5 };
		int[] urls = { R.string.rate_url, R.string.dev_url, R.string.pro_url };
		for (int i = 0; i < items.length; i++) {
			shadowOf(activity).clickMenuItem(items[i]);
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(activity.getString(urls[i]), view.getDataString());
		}

		shadowOf(activity).clickMenuItem(3);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.share_url)));
	}

	@Test
	public void adsShowAfterLoadingAndTheInterstitialOnDestroy() {
		// Created but not yet started, so the footer can be checked before any ad has loaded.
		ActivityController<ActivityMain> created = Robolectric.buildActivity(ActivityMain.class).create();
		View footer = created.get().findViewById(R.id.llFooter);
		assertEquals(View.GONE, footer.getVisibility());
		controller = created.start().postCreate(null).resume().visible();
		activity = controller.get();
		idle();
		assertEquals(View.VISIBLE, footer.getVisibility());

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A rotation hides the footer until the ad loads again on the next looper pass.
		activity.onConfigurationChanged(landscape);
		assertEquals(View.GONE, footer.getVisibility());
		idle();
		assertEquals(View.VISIBLE, footer.getVisibility());

		controller.pause().stop().destroy();
		// The interstitial is reported through the log when the activity is destroyed.
		assertTrue(logged("Ads", "interstitial shown"));
	}

	@Test
	public void screenViewsAndTheShareEventReachAnalytics() {
		launch();
		// The activity's app view carries its class name as the screen name; the list fragment
		// reports its own screen, and the detail screen is reported only once a program opens.
		assertTrue(logged("GAV3", "&cd=com.torlania.javascript.ActivityMain"));
		assertTrue(logged("GAV3", "&cd=Fragment List"));
		assertFalse(logged("GAV3", "&cd=Fragment Detail"));
		open(0, "Count Vowels");
		assertTrue(logged("GAV3", "&cd=Fragment Detail"));

		// The plain "Share" item, the first without an id, sends its event with the code.
		activity.menu.performIdentifierAction(0, 0);
		assertTrue(logged("GAV3", "&el=Share Code"));
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("aeiouAEIOU"));
	}

	@Test
	public void launchCounterCountsLaunches() {
		launch();
		// Each launch adds one to addCount in the JavaProgramsAp preferences.
		assertEquals(1, activity.getSharedPreferences("JavaProgramsAp", Context.MODE_PRIVATE).getInt("addCount", 0));
		launch();
		assertEquals(2, activity.getSharedPreferences("JavaProgramsAp", Context.MODE_PRIVATE).getInt("addCount", 0));
	}

	/**
	 * True if any message logged under the tag contains the text.
	 */
	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}
}
