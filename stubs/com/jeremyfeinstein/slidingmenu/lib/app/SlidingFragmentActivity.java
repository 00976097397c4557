/*
 * Stand-in for SlidingMenu's SlidingFragmentActivity, which no registry serves: an
 * ActionBarSherlock fragment activity whose behind view is kept in a SlidingMenu. Nothing slides.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;

	/** Inflates the layout as the menu's behind view. */
	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}
}
