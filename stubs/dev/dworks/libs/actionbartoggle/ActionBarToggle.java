/*
 * Stand-in for ActionBarToggle, which no registry serves: the drawer toggle for an
 * ActionBarSherlock action bar. The support library's ActionBarDrawerToggle does the work; this
 * adds the openView/closeView hooks and takes ActionBarSherlock's menu items.
 */
package dev.dworks.libs.actionbartoggle;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;

public class ActionBarToggle extends ActionBarDrawerToggle {

	private final DrawerLayout drawerLayout;

	public ActionBarToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.drawerLayout = drawerLayout;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		openView();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		closeView();
	}

	/** Called once the drawer has opened, for subclasses. */
	public void openView() {
	}

	/** Called once the drawer has closed, for subclasses. */
	public void closeView() {
	}

	/** The home item opens the drawer when it is closed and closes it when it is open. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home || !isDrawerIndicatorEnabled())
			return false;
		if (drawerLayout.isDrawerVisible(GravityCompat.START))
			drawerLayout.closeDrawer(GravityCompat.START);
		else
			drawerLayout.openDrawer(GravityCompat.START);
		return true;
	}
}
