/*
 * Stand-in for SlidingMenu's SlidingMenu view, which no registry serves: it holds the behind view
 * and keeps the touch mode set for the content above. It does not slide.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Touch mode in which no swipe opens the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private int touchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		removeAllViews();
		addView(view);
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}
}
