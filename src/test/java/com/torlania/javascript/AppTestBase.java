/*
 * Shared setup for the Robolectric tests. launch builds a fresh ActivityMain and stores it, with
 * its controller, in fields the helpers read. The helpers step the main looper, slide the drawer
 * by hand, and read list rows by building each adapter view, so tests check the text a user would
 * see.
 */
package com.torlania.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts ActivityMain as the host does and reads what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	ActivityController<ActivityMain> controller;
	ActivityMain activity;

	ActivityMain launch() {
		// setup runs create, start, postCreate, resume and visible in that order.
		controller = Robolectric.buildActivity(ActivityMain.class).setup();
		activity = controller.get();
		// Runs tasks the activity posted during startup, such as loading the lists.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the clock; the drawer slides only as computeScroll runs, since nothing draws. */
	void advance(long millis) {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Steps in 50 ms slices, so a length that is not a multiple of 50 is rounded up.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
	}

	boolean drawerOpen() {
		return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(drawerList());
	}

	ListView drawerList() {
		return (ListView) activity.findViewById(R.id.left_drawer);
	}

	ListView shownList() {
		// The list inside the fragment held in flCurrent, the one currently shown.
		return (ListView) activity.flCurrent.getView().findViewById(R.id.lvProgs);
	}

	/** Each row's tvHead, or with column 1 its txtNum. */
	static List<String> rows(ListView list, int column) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, list)
					.findViewById(column == 0 ? R.id.tvHead : R.id.txtNum)).getText().toString());
		return texts;
	}

	static void tapRow(ListView list, String name) {
		// The name must be one of the rows; its position serves as both position and id of the
		// click.
		int position = rows(list, 0).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Opens a program from the list of the given tab. */
	FragmentDetail open(int tab, String name) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
		idle();
		tapRow(shownList(), name);
		return activity.fdCurrent;
	}

	static ShadowWebView.LoadDataWithBaseURL page(FragmentDetail detail) {
		// The last page handed to loadDataWithBaseURL, with its base URL and HTML.
		return shadowOf(detail.webview).getLastLoadDataWithBaseURL();
	}

	CharSequence title() {
		return activity.getSupportActionBar().getTitle();
	}
}
