/*
 * Shows one stored program as an HTML page in a WebView, lets the user step to the neighbouring
 * program by name with two buttons, and shares that program's code from the action bar.
 * onCreateView wires the views, then calls initWebview, initLoad and initMenu in that order;
 * onResume applies the zoom preference and reloads the page. Every query reads the same
 * prog_details columns: 0 id, 1 name, 2 code for sharing, 3 page HTML. The static prog_name,
 * prog_num and category pick the current row; each query stores into html and code_share, then
 * loadWeb and initMenu read them.
 */
package com.torlania.javascript;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.torlania.javascript.extra.ShowToast;
import com.torlania.javascript.extra.SqliteHelp;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.InvocationTargetException;

/**
 * The Class FragmentDetail.
 */
public class FragmentDetail extends SherlockFragment implements
		View.OnClickListener {

	/** The prog_name stores selected Program name. */
	public static String prog_name = "";
	/** The prog_num stores selected Program id. */
	public static int prog_num = -1;
	/**
	 * Previous and next buttons step through programs in name order, within the current category
	 * if one is set.
	 */
	ImageButton btnPrev, btnNext;
	WebView webview;
	/**
	 * Page markup from column 3 of the current row; loadWeb renders it against an asset base URL.
	 */
	String html = "";
	/** The code_share. */
	String code_share = "";
	/**
	 * Only onClick uses this field; initLoad and loadProg open their own local cursors.
	 */
	Cursor c;
	/**
	 * Cached in onCreateView before initWebview and onResume configure it.
	 */
	WebSettings settings;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 View rootView =
		 inflater.inflate(R.layout.fragment_detail, container, false);
		 webview = (WebView) rootView.findViewById(R.id.webView1);
		 btnPrev = (ImageButton) rootView.findViewById(R.id.btnPrev);
		 btnNext = (ImageButton) rootView.findViewById(R.id.btnNext);
		
		// Registers this instance in ActivityMain's static field so the activity can reach the
		// shown detail fragment.
		ActivityMain.fDetail = this;
		 activityMain = (ActivityMain) (getActivity());
		 btnPrev.setOnClickListener(this);
		 btnNext.setOnClickListener(this);
		 
		 // Alpha 45 out of 255 leaves the button backgrounds mostly transparent over the page.
		 btnPrev.getBackground().setAlpha(45);
		 btnNext.getBackground().setAlpha(45);

		settings = webview.getSettings();

		// The WebView is set up before initLoad, because initLoad ends by loading the page into
		// it.
		initWebview();
		
		initLoad();
		
		// Runs after initLoad so the share intent carries the code_share of the row just read.
		initMenu();

		return rootView;
	}

	/** The activity main. */
	ActivityMain activityMain;
	/** The category. */
	static String category = "";

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		String sharedName="unified_preference_demo";
		// The zoom preference is false when it has never been set.
		Boolean b=getActivity().getSharedPreferences(sharedName, Context.MODE_PRIVATE).getBoolean("zoom", false);
		
		// On API 10 and below there is no setDisplayZoomControls, so the zoom buttons controller
		// is fetched by reflection and its container hidden instead.
		if (Build.VERSION.SDK_INT <= 10) {

			settings.setBuiltInZoomControls(b);
			
			ZoomButtonsController zoom_controll = null;
			
 			try {
				zoom_controll = (ZoomButtonsController) webview.getClass()
						.getMethod("getZoomButtonsController").invoke(webview, null);
				
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			
			zoom_controll.getContainer().setVisibility(View.GONE);
			
		} else if (Build.VERSION.SDK_INT >= 11) {

			settings.setBuiltInZoomControls(b);
			settings.setDisplayZoomControls(false);

		}
		
		// Reloading here picks up a code_wrap preference changed while the fragment was paused.
		loadWeb();
		
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void init() {
	}

	/**
	 * Creates the share intent.
	 * 
	 * @return the intent
	 */
	private Intent createShareIntent() {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");

		// The text is the app name line, a blank line and the share_url string, followed by two
		// newlines and the program code.
		String extra = "Shared using "+ActivityMain.app_name+" With Output(Android app)\n\n"+getString(R.string.share_url);
		
		shareIntent.putExtra(Intent.EXTRA_TEXT, extra + "\n\n" + code_share);

		return shareIntent;

	}
	
	/**
	 * Inits the menu.Set the share button in action bar 
	 */
	public void initMenu() {
		try {

			// Menu items are addressed by position, so this depends on the activity's menu order:
			// item 1 is shown and item 2 hidden. Any exception, such as a menu not yet created, is
			// printed and the menu is left as it is.
			activityMain.menu.getItem(1).setVisible(true);
			
			activityMain.actionProvider.setShareIntent(createShareIntent());
			MenuItem mshare = activityMain.menu.getItem(2);
			mshare.setVisible(false);
			mshare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					String extra = "Shared using "+"Java Programs"+" With Output(Android app)\n\n"+"https://play.google.com/store/apps/details?id=com.torlania.java&hl=en";
					sendIntent.putExtra(Intent.EXTRA_TEXT, extra + "\n\n" + code_share);
					sendIntent.setType("text/plain");
					startActivity(Intent.createChooser(sendIntent,
							"Select an app to share"));// Share Intent
					
					EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
					easyTracker.send(MapBuilder.createEvent("ui_action", "button_press", "Share Code", null).build());
					// Returning false leaves the click unconsumed, so default menu handling still
					// runs.
					return false;
				}
			});
		 }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Inits the webview.
	 */
	public void initWebview()
	{
		// Page scripts can reach MyJavaScriptInterface as window.HTMLOUT and call processHTML.
		webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

		settings.setJavaScriptEnabled(true);
		settings.setDefaultFontSize(15);

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Handle the error
				Toast.makeText(activityMain, "Oh no! " + description,
						Toast.LENGTH_SHORT).show();
			}

		});

		// Long click to select text
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {

				// Long press sends a shift key-down so the WebView enters text selection.
				// Returning false lets the default long-click handling run as well.
				emulateShiftHeld(webview);

				return false;
			}
		});
		
	}
	/**
	 * Inits the load.
	 */
	public void initLoad()
	{
// With prog_num still -1 no row matches, so html and code_share keep their previous values.
String query = "Select * from prog_details where id = " + prog_num;

		
		try{
			 Cursor c = SqliteHelp.dataBase.rawQuery(query, null);
			
			if (c != null) {
				if (c.moveToFirst()) {
					
					// If several rows matched, the last one's values win.
					do{
						
						html = c.getString(3);
						code_share = c.getString(2);
						
						
					}while(c.moveToNext());
				}
				Integer count = c.getCount();
				System.out.println(count);
				Log.d("count", "" + count);
				c.close();
			}
			
		}catch(Exception e){

			System.out.println(e);
		}
			// Runs even when the query throws, so the page then shows whatever html already held.
			loadWeb();
	}

	/**
	 * Load the program.
	 *
	 * @param progName the prog name
	 */
	public void loadProg(String progName)
	{

		// Looks the program up by name and updates prog_num from column 0; prog_name is not
		// changed here.
		String query = "Select * from prog_details where name = ?";
		
		try{
			 Cursor c = SqliteHelp.dataBase.rawQuery(query, new String[] { progName });
			
			if (c != null) {
				if (c.moveToFirst()) {
					
					do{
						
						html = c.getString(3);
						code_share = c.getString(2);
						
						prog_num = c.getInt(0);
						
					}while(c.moveToNext());
				}
				c.close();
			}
			
		}catch(Exception e){

			System.out.println(e);
		}

		loadWeb();
		// Rebuilds the share intent so it carries the newly loaded code.
		initMenu();
		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnPrev:

			// Selects the largest name below the current one. For example, with names Arrays,
			// Loops and Strings and the current one Loops, it picks Arrays. At the first name the
			// subquery gives NULL, nothing matches, and the page stays as it is.
			String query = "Select * from prog_details where name = (SELECT MAX(name) FROM prog_details where category = ? and name < ? order by name asc limit 1)";
			String[] args = new String[] { category, prog_name };
			
			//  in all programs tab
			if(category.equals(""))
			{
				query = "Select * from prog_details where name = (SELECT MAX(name) FROM prog_details where name < ? order by name asc limit 1)";
				args = new String[] { prog_name };
			}
			
			try{
				c = SqliteHelp.dataBase.rawQuery(query, args);
				
				if (c != null) {
					if (c.moveToFirst()) {
						
						do{
							
							html = c.getString(3);
							code_share = c.getString(2);
							
							prog_num = c.getInt(0);
							prog_name = c.getString(1);
							// The action bar title and ActivityMain.strProgName follow the new
							// name so the activity stays in step with this fragment.
							activityMain.getSupportActionBar().setTitle(c.getString(1));
							ActivityMain.strProgName = prog_name;
							
							// Called once per matching row, so rows sharing a name are each loaded
							// in turn and the last one stays shown.
							loadWeb();
							
						}while(c.moveToNext());
					}
					c.close();
				}
	
			}catch(Exception e){
	
				System.out.println(e);
			}

			break;

		case R.id.btnNext:

			// Mirror of the previous case: the smallest name above the current one, with the same
			// no-match behaviour at the last name.
			String query2 = "Select * from prog_details where name = (SELECT MIN(name) FROM prog_details where category = ? and name > ? order by name asc limit 1)";
			String[] args2 = new String[] { category, prog_name };
			
			//  in all programs tab
			if(category.equals(""))
			{
				query2 = "Select * from prog_details where name = (SELECT MIN(name) FROM prog_details where name > ? order by name asc limit 1)";
				args2 = new String[] { prog_name };
			}
			
			try{
				c = SqliteHelp.dataBase.rawQuery(query2, args2);
				
				if (c != null) {
					if (c.moveToFirst()) {
						
						do{
							
							html = c.getString(3);
							code_share = c.getString(2);
							
							prog_num = c.getInt(0);
							prog_name = c.getString(1);
							activityMain.getSupportActionBar().setTitle(c.getString(1));
							ActivityMain.strProgName = prog_name;
							
							loadWeb();
							
						}while(c.moveToNext());
					}
					c.close();
				}
	
			}catch(Exception e){
	
				System.out.println(e);
			}
			
			break;


		}
		// Runs after either button, even when no neighbour was found, so the share intent always
		// matches the current code_share.
		initMenu();
	}



	/**
	 * Emulate shift held.
	 *
	 * @param view the view
	 */
	private void emulateShiftHeld(WebView view) {
		try {
			// Arguments are down time 0, event time 0, key down, left shift, repeat 0, no meta
			// state; only a down event is sent.
			KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			shiftPressEvent.dispatch(view);

			// API 10 gets a different, shorter hint than later versions.
			if (Build.VERSION.SDK_INT == 10) {
				Toast.makeText(getActivity(), "Select Text then tap the text",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "Select Text",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Log.e("dd", "Exception in emulateShiftHeld()", e);
		}
	}

	/**
	 * Load the current program into the webview.
	 */
	public void loadWeb(){
		
		String sharedName="unified_preference_demo";
		// The code_wrap preference and the API level pick one of four asset folders as base URL.
		// Relative links in the HTML resolve against that folder, so the same markup can load
		// different files, for example the wrapping variants.
		Boolean b=getActivity().getSharedPreferences(sharedName, Context.MODE_PRIVATE).getBoolean("code_wrap", false);
		
		if (!b) {
			if (Build.VERSION.SDK_INT <= 10)
				webview.loadDataWithBaseURL("file:///android_asset/www/Froyo/html/", html, "text/html", "UTF-8", "");
				else
					webview.loadDataWithBaseURL("file:///android_asset/www/html/",html, "text/html", "UTF-8", "");
		}
		else
		{
			if (Build.VERSION.SDK_INT <= 10)
				webview.loadDataWithBaseURL("file:///android_asset/www/Froyo/fwrap/html/", html,"text/html", "UTF-8", "");
			else
				webview.loadDataWithBaseURL("file:///android_asset/www/wrap/html/", html,"text/html", "UTF-8", "");
				
		}
	}
	
	/**
	 * Wrap.
	 */
	public void wrap()
	{
	}
	
	/**
	 * Un wrap.
	 */
	public void UnWrap()
	{
	}
	

	/**
	 * The Class MyJavaScriptInterface.
	 */
	class MyJavaScriptInterface {
		
		/**
		 * Process html.
		 *
		 * @param html the html
		 */
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void processHTML(final String html) {
			// The page calls in on the WebView's bridge thread, and a toast needs the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				// The WebView calls this interface off the UI thread, so the toast is posted to
				// the activity's UI thread.
				public void run() {
					// process the html as needed by the app
					ShowToast.show(getActivity(), html);
				}
			});
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// The "&cd" field sets the screen name that the following app-view hit reports.
		easyTracker.set("&cd", "Fragment Detail");
		easyTracker.send(MapBuilder.createAppView().build());
	}

}
