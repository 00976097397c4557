/*
 * Launches the app, waits for the drawer to open, and prints the action bar title, the tabs with
 * the current one in brackets, and the rows of the shown list and of the drawer with their
 * numbers. It asserts nothing.
 */
package com.torlania.javascript;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

/**
 * Starts the app under Robolectric, its host here, and prints what the first screen shows. Not a
 * test: the README's start command runs it with -Dtest=Launch.
 */
public class Launch extends AppTestBase {

	@Test
	public void start() {
		launch();
		// The drawer opens by itself after a second.
		advance(2000);

		System.out.println("Action bar: " + title());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		StringBuilder titles = new StringBuilder("Tabs:");
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			titles.append(i == pager.getCurrentItem() ? " [" : " ").append(pager.getAdapter().getPageTitle(i))
					.append(i == pager.getCurrentItem() ? "]" : "");
		System.out.println(titles);
		print("Programs of the shown tab:", shownList());
		print("Drawer:", drawerList());
	}

	private static void print(String heading, ListView list) {
		System.out.println(heading);
		// Column 0 gives each row's name and column 1 its number, read at the same positions.
		List<String> names = rows(list, 0), numbers = rows(list, 1);
		for (int i = 0; i < names.size(); i++)
			System.out.println("  " + names.get(i) + "  (" + numbers.get(i) + ")");
	}
}
