/*
 * Tests FragmentDetail as reached from the lists. It checks the page loaded into the WebView, the
 * title, the share intent, and previous and next stepping through the category in name order. It
 * also covers switching programs from the drawer, going back to the tabs, and the page's text
 * selection, JavaScript bridge and error toast. Each test opens a program with AppTestBase.open
 * and reads the loaded HTML through page.
 */
package com.torlania.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

public class FragmentDetailTest extends AppTestBase {

	@Test
	public void tappingARowOpensTheProgram() throws Exception {
		launch();
		FragmentDetail detail = open(1, "Even or Odd");
		assertNotNull(detail);
		// Pages load with the asset html folder as their base, so relative links in the program's
		// HTML resolve there.
		assertEquals("file:///android_asset/www/html/", page(detail).baseUrl);
		assertTrue(page(detail).data.contains("<h3>Even or Odd</h3>"));
		assertEquals("Even or Odd", title());
		// The detail replaces the pager on screen.
		assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
		// While reading, the drawer lists the programs of the open category instead of the
		// categories.
		assertEquals(Arrays.asList("Add Two Numbers", "Even or Odd", "Swap Variables"), rows(drawerList(), 0));
		// The share text ends with the program's code.
		assertTrue(shareIntent().getStringExtra(Intent.EXTRA_TEXT).endsWith("document.write(n + \" is odd\");\n}"));
	}

	/** The intent that the share action provider hands to the chosen app. */
	private Intent shareIntent() throws Exception {
		// The share action provider keeps its intent in ActivityChooserModel, reached here by
		// reflection; get returns the model for the named history file and getIntent its current
		// intent.
		Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
		Method get = model.getMethod("get", Context.class, String.class);
		Method getIntent = model.getMethod("getIntent");
		get.setAccessible(true);
		getIntent.setAccessible(true);
		return (Intent) getIntent.invoke(get.invoke(null, activity, "share_history.xml"));
	}

	@Test
	public void previousAndNextStepByNameWithinTheCategory() throws Exception {
		launch();
		FragmentDetail detail = open(1, "Even or Odd");
		int openResources = ShadowCloseGuard.getErrors().size();
		// Next moves to the following program by name within Basics; on the last one it stays put.
		detail.btnNext.performClick();
		assertEquals("Swap Variables", title());
		assertTrue(page(detail).data.contains("<h3>Swap Variables</h3>"));
		assertTrue(shareIntent().getStringExtra(Intent.EXTRA_TEXT).contains("var t = x;"));
		detail.btnNext.performClick();
		assertEquals("Swap Variables", title());
		assertTrue(page(detail).data.contains("<h3>Swap Variables</h3>"));
		detail.btnPrev.performClick();
		// Two steps back from Swap Variables reach Add Two Numbers, the first, where previous
		// stays put.
		detail.btnPrev.performClick();
		assertEquals("Add Two Numbers", title());
		detail.btnPrev.performClick();
		assertEquals("Add Two Numbers", title());
		assertTrue(page(detail).data.contains("<h3>Add Two Numbers</h3>"));
		// Switching programs must not leave resources unclosed.
		assertEquals(openResources, ShadowCloseGuard.getErrors().size());

		// Opened from the All tab, next crosses categories: Add Two Numbers is followed by Count
		// Vowels.
		activity.onBackPressed();
		detail = open(0, "Add Two Numbers");
		detail.btnNext.performClick();
		assertEquals("Count Vowels", title());
	}

	@Test
	public void aProgramPickedInTheDrawerLoads() {
		launch();
		FragmentDetail detail = open(2, "Count Vowels");
		int openResources = ShadowCloseGuard.getErrors().size();
		// A drawer pick reloads the same detail fragment.
		tapRow(drawerList(), "Reverse a String");
		assertEquals("Reverse a String", title());
		assertTrue(page(detail).data.contains("<h3>Reverse a String</h3>"));
		assertEquals(openResources, ShadowCloseGuard.getErrors().size());
		// Previous steps back from the program picked, within Strings.
		detail.btnPrev.performClick();
		assertEquals("Count Vowels", title());
	}

	@Test
	public void backReturnsToTheTabs() {
		launch();
		open(1, "Swap Variables");
		activity.onBackPressed();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
		assertEquals("JavaScript Programs", title());
		assertEquals(Arrays.asList("All", "Basics", "Strings"), rows(drawerList(), 0));
		assertTrue(activity.menu.findItem(R.id.menu_search).isVisible());
		// The share item is hidden again once the list shows.
		assertFalse(activity.menu.findItem(R.id.menu_item_share_action_provider_action_bar).isVisible());
		// Back removes the detail fragment rather than keeping it.
		assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("fragment_detail"));
	}

	@Test
	public void thePageSelectsTextAndTalksBack() throws Exception {
		launch();
		final FragmentDetail detail = open(0, "Count Vowels");
		// A real WebView hands a long press on to its listener; Robolectric's has no engine to do so.
		shadowOf(detail.webview).getOnLongClickListener().onLongClick(detail.webview);
		assertEquals("Select Text", ShadowToast.getTextOfLatestToast());

		// A page reaches only marked methods, and calls them on the WebView's own thread.
		final Object bridge = shadowOf(detail.webview).getJavascriptInterface("HTMLOUT");
		final Method processHTML = bridge.getClass().getMethod("processHTML", String.class);
		assertNotNull(processHTML.getAnnotation(JavascriptInterface.class));
		// The call runs on its own thread, as a page's would; idle then runs the work it left for
		// the main thread, such as the toast.
		Thread page = new Thread() {
			public void run() {
				try {
					processHTML.invoke(bridge, "<b>done</b>");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		page.start();
		page.join();
		idle();
		assertEquals("<b>done</b>", ShadowToast.getTextOfLatestToast());

		// An error reaches the user as a toast with its description prefixed.
		shadowOf(detail.webview).getWebViewClient().onReceivedError(detail.webview, -2, "net::ERR_FAILED", "file:///x");
		assertEquals("Oh no! net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
	}
}
