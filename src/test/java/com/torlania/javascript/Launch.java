package com.torlania.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/**
 * Starts the app under Robolectric, its host here, and prints what the first screen shows. Not a
 * test: the README's start command runs it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		// The app leaves cursors open; their warnings would bury what is printed here.
		CloseGuard.setEnabled(false);
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The drawer opens by itself after a second; Robolectric never draws, so it slides only
		// as computeScroll runs.
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}

		System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activity.findViewById(R.id.tabs);
		StringBuilder titles = new StringBuilder("Tabs:");
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			titles.append(i == pager.getCurrentItem() ? " [" : " ").append(pager.getAdapter().getPageTitle(i))
					.append(i == pager.getCurrentItem() ? "]" : "");
		System.out.println(titles);
		print("Programs of the shown tab:", ((ListView) activity.flCurrent.getView().findViewById(R.id.lvProgs)).getAdapter());
		print("Drawer:", ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter());
	}

	@SuppressWarnings("unchecked")
	private static void print(String heading, ListAdapter adapter) {
		System.out.println(heading);
		for (int i = 0; i < adapter.getCount(); i++) {
			Map<String, String> row = (Map<String, String>) adapter.getItem(i);
			System.out.println("  " + row.get("progs") + "  (" + row.get("prognum") + ")");
		}
	}
}
