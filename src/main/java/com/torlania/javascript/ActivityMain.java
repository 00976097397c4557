/*
 * Main screen for browsing a catalogue of programs kept in a bundled SQLite table called
 * prog_details. A tabbed ViewPager holds one FragmentList per entry of TITLES, and a side drawer
 * first lists the categories. Tapping a program calls callDetail, which shows a FragmentDetail,
 * refills the drawer with that category's programs and sets optionListFlag to 2, so later drawer
 * taps load programs into fdCurrent. Back resets optionListFlag to 1 and restores the tabs. The
 * fields flCurrent, fdCurrent, optionListFlag and the static title strings are shared by these
 * callbacks, and onCreateOptionsMenu must run before the drawer callbacks, which use menu. Free
 * builds also show a banner and an interstitial ad, driven by a launch counter kept in
 * SharedPreferences.
 */
package com.torlania.javascript;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.astuetz.PagerSlidingTabStrip;
import com.torlania.javascript.extra.ChangeLog;
import com.torlania.javascript.extra.CopyDatabase;
import com.torlania.javascript.extra.RateMeMaybe;
import com.torlania.javascript.extra.SqliteHelp;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import dev.dworks.libs.actionbartoggle.ActionBarToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the FragmentList click target (callDetail), as the listener for tab and page changes,
 * and as the host of the sliding menu, the drawer, the search view and the ads.
 */
public class ActivityMain extends SlidingFragmentActivity  implements FragmentList.OnItemClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener
{

	Resources res;
	/**
	 * Read from the app_flag string resource; the code compares it with "free" and "pro" to choose
	 * ad behaviour and overflow menu entries. It is static, so it can be read without an instance.
	 */
	public static String app_flag;
	/**
	 * Starts from the current_color resource and is overwritten by each changeColor call.
	 */
	private int currentColor;				 
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;
	private ViewPager pager;
	/**
	 * Used three ways: as tab titles, as drawer category rows and as list filters. Index 0 is
	 * special-cased to the empty filter, which shows every program.
	 */
	public String[] TITLES;
	FragmentList fragmentList;
	FragmentTransaction ft;
	private ActionBarToggle mActionBarToggle;
	ListView lvProgs;
	Menu menu;
	private DrawerLayout mDrawerLayout;
	public static FragmentDetail fDetail;
	/**
	 * Filled by the scan in onCreate with columns 3 and 4 of the last row that the cursor returns;
	 * they stay null if the table is empty or the query throws.
	 */
	public static String html_prog,share_prog;
	/**
	 * Restored as the action bar title when the drawer closes while it lists programs.
	 */
	static String strProgName="";
	static String app_name="";
	static String app_name2="";
	CheckBox chkWrapCode;
	MenuItem mshare,shareAP;
	String searchViewText;
	private AdView adView;
	private static String AdMob_Ad_Unit="";
	SimpleAdapter adapterCategory;
	ListView lvCategory,lvCurrent;
	/**
	 * optionListFlag 1 means the drawer lists categories and a tap switches tabs; 2 means it lists
	 * programs and a tap loads one into fdCurrent.
	 */
	int intCat=-1,intSubCat=-1,optionListFlag=1;
	ArrayAdapter<String> aaProgs;
	/**
	 * The detail fragment that callDetail last created or found; onResume checks whether it is
	 * visible before going fullscreen.
	 */
	FragmentDetail newFragment;
	/** The detail shown, set by callDetail; drawer picks load into it. */
	FragmentDetail fdCurrent;
	AdRequest adRequest;
	AdViewListener adViewListener;
	String strSubCategory="";
	LinearLayout llFooter;
	SearchView searchView;
	ShareActionProvider actionProvider;
	ActionBar actionBar;
	/**
	 * The list whose adapter the search box filters and whose filter callDetail reads. It is set
	 * to page 0 when that page is instantiated, then updated on every page selection.
	 */
	FragmentList flCurrent;
	MenuItem miSearch;
	private static final boolean GA_IS_DRY_RUN = false;
	 /**
	  * Records the last position passed to getRegisteredFragment.
	  */
	 public static int pos=0;
	private InterstitialAd interstitial;
	private static String GA_PROPERTY_ID="";
	 /**
	  * Runs on the main thread; drawableCallback uses it to schedule action bar drawable frames.
	  * onCreate declares its own local handler with the same name, which hides this field there.
	  */
	 private final Handler handler=new Handler();
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		// The second layout becomes the sliding menu behind the content; touch mode NONE stops a
		// swipe on the content from opening it.
		setContentView(R.layout.drawer_activity_main);
		setBehindContentView(R.layout.options);
		res = getResources();
		app_flag=res.getString(R.string.app_flag);
		AdMob_Ad_Unit=getString(R.string.admod_ad_unit_id);
		GA_PROPERTY_ID=getString(R.string.ga_trackingId);
		app_name=getString(R.string.app_name);
		app_name2=getString(R.string.app_name2);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,GravityCompat.START); 
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        
        TITLES=res.getStringArray(R.array.titles);
        currentColor=res.getInteger(R.integer.current_color);
        // Drawer toggle whose open and close hooks switch the title and the search and share items
        // to match optionListFlag. These hooks use menu, so they assume onCreateOptionsMenu has
        // already run.
        mActionBarToggle = new ActionBarToggle(
            this,  mDrawerLayout, R.drawable.ic_drawer_light, R.string.drawer_open, R.string.drawer_close) 
            {
           @SuppressLint("NewApi")
            public void closeView() {
                super.closeView();
                
            }

            @SuppressLint("NewApi")
            public void openView() {
                super.openView();
                
            }
            @Override
            public void onDrawerClosed(View drawerView) 
            {
            	// In category mode, search comes back only above API 7, because
            	// onCreateOptionsMenu hides it otherwise. Share is shown only when a fragment sits
            	// in detail_fragment.
            	if(optionListFlag==1)
            	{
            		if(Build.VERSION.SDK_INT>7)
            			menu.findItem(R.id.menu_search).setVisible(true);
            		getSupportActionBar().setTitle(app_name);
            		if(getSupportFragmentManager().findFragmentById(R.id.detail_fragment)!=null)
            			menu.findItem(R.id.menu_item_share_action_provider_action_bar).setVisible(true);	
            	}
            	else
            	{
            		menu.findItem(R.id.menu_item_share_action_provider_action_bar).setVisible(true);
            		getSupportActionBar().setTitle(strProgName);
            	}
            	super.onDrawerClosed(drawerView);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
            	// While the drawer is open, the title names what it lists: "Categories", or the
            	// subcategory that callDetail stored, with "All" for the unfiltered tab.
            	if(optionListFlag==1)
            		getSupportActionBar().setTitle("Categories");
            	else
            		getSupportActionBar().setTitle(strSubCategory);
            	menu.findItem(R.id.menu_search).setVisible(false);
            	menu.findItem(R.id.menu_item_share_action_provider_action_bar).setVisible(false);
            	super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(mActionBarToggle);

        getSupportActionBar().show();

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// Both the tab strip and the pager report to this activity, so onPageSelected keeps
		// flCurrent in step however the page changes.
		tabs.setOnPageChangeListener(this);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(adapter);	
		// Converts 4 dp to pixels for the gap between pages; at a density of 2.0 this gives 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		pager.setCurrentItem(0, true);
	    changeColor(currentColor);
	    // Copies the bundled database and opens it through SqliteHelp, whose static dataBase
	    // callDetail queries later. The loop below walks every row of prog_details, so share_prog
	    // and html_prog end up holding the last row's values. Any exception is printed and
	    // ignored.
	    CopyDatabase copyDb=new CopyDatabase(getApplicationContext());
	    new SqliteHelp(getApplicationContext());
	    try
		{
			final Cursor c = copyDb.dataBase.rawQuery("SELECT * FROM prog_details",new String[] {});
			if (c != null) 
			{
				if (c.moveToFirst())
				{
					do 
					{
						share_prog=c.getString(3);
						html_prog=c.getString(4);	    				
					}while (c.moveToNext());
				}
				
				Integer rowCount = c.getCount();
				System.out.println(rowCount);
				Log.d("count",rowCount+"");
				c.close();
				// Closes only the copier's connection; callDetail uses SqliteHelp.dataBase
				// instead.
				copyDb.dataBase.close();				
			}
		}catch(Exception e){
			System.out.println(e);
			}
	    chkWrapCode = (CheckBox)findViewById(R.id.chkCodeWrap);
			
	    // Launch counter: the first launch sets addFlag and stores addCount as 1, and each later
	    // launch adds one. onDestroy sets addCount back to 1.
	    sharePrefs=getSharedPreferences(sharedName, MODE_PRIVATE);
		editor = sharePrefs.edit();
		if(!sharePrefs.getBoolean("addFlag", false))
		{
			editor.putBoolean("addFlag", true);
			editor.putInt("addCount", 1);
			editor.commit();			
		}
		else
		{
			int count=sharePrefs.getInt("addCount", 0);
			editor.putInt("addCount", count+1);
			editor.commit();
		}
	    actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
						
		//ads
				// Create an ad.
			    	    adView = new AdView(this);
			    	    llFooter = (LinearLayout) findViewById(R.id.llFooter);
			    	    llFooter.addView(adView);
			    	    llFooter.setVisibility(View.GONE);
			    	   
			    	    if(app_flag.equals("free"))
			    	    {
			    	    	adView.setAdUnitId(AdMob_Ad_Unit);
			    	    	adView.setAdSize(AdSize.SMART_BANNER);
			    	    	 	   
			    	    	adViewListener=new AdViewListener();
			    	    	adView.setAdListener(adViewListener);
			    			adRequest=
			    	    	new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();      
			    	    	
			    	    	if(Build.VERSION.SDK_INT>=10)
			    	    		adView.loadAd(adRequest);
			    	    }
		
		//fragment
		ft= getSupportFragmentManager().beginTransaction();
		fragmentList = new FragmentList("");
		ft.add(R.id.llFragmentContainer, fragmentList, "fragment_list");
        
	    //Category Grid
		Resources resources = getResources();
       // The drawer starts as a single-choice category list. Each row pairs TITLES[i] with
       // prognum[i], so the prognum array needs at least as many entries as TITLES; otherwise the
       // loop throws ArrayIndexOutOfBoundsException.
       lvCategory=(ListView)findViewById(R.id.left_drawer);    
       lvCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int[] prognum=resources.getIntArray(R.array.prognum);
        HashMap<String, String> hm;
        List<HashMap<String, String>> listinfo=new ArrayList<HashMap<String,String>>();
        listinfo.clear();
        for (int i = 0; i < TITLES.length; i++)
        {
             hm = new HashMap<String, String>();
             hm.put("progs", TITLES[i]);
             hm.put("prognum", prognum[i] + "");
             listinfo.add(hm);
        }
        String[] from = { "progs","prognum" };
        // Maps progs to tvHead and prognum to txtNum. callDetail reuses the same row layout and
        // ids for program rows, which is why selectItem can always read tvHead.
        adapterCategory = new SimpleAdapter(getApplicationContext(), listinfo,R.layout.li_row_no_arrow, from, new int[] {R.id.tvHead,R.id.txtNum });
		lvCategory.setAdapter(adapterCategory); 
		lvCategory.setOnItemClickListener(new DrawerItemClickListener());
		
		
		  final ChangeLog cl = new ChangeLog(this);
		  // The change log dialog is shown only when ChangeLog reports a first run.
		  if (cl.firstRun())
		       cl.getLogDialog().show();

		  //Rate Dialog
		  RateMeMaybe rmm = new RateMeMaybe(this);
		  rmm.setPromptMinimums(10, 0, 4, 0);
		  rmm.setDialogMessage("You really seem to like this app, since you have already used it %totalLaunchCount% times!"+" "+"\n\nIt would be great if you took a moment to rate it\t :-)");
		  rmm.setDialogTitle("Rate this app");
		  rmm.setPositiveBtn("Rate it!"+" \u2665");
		  rmm.run();
		  
		  
		  // Opens the category drawer one second after creation.
		  final Handler handler = new Handler();
		    final Runnable r = new Runnable() {
		        public void run() {
		        	 mDrawerLayout.openDrawer(lvCategory);
		        }
		    };

		    handler.postDelayed(r,1000);
		    
		    // The interstitial is always created, but it gets the ad unit id only in free builds.
		    interstitial = new InterstitialAd(this);
		    if(app_flag.equals("free"))
	    	interstitial.setAdUnitId(AdMob_Ad_Unit);

		    initializeGa();
	}
    
    private Drawable oldBackground = null;
    /**
     * Sets the tab indicator and the action bar background, which is the colour layered under the
     * actionbar_bottom drawable. On API 11 and above the first call sets it directly, and later
     * calls cross-fade from the previous layer over 200 ms. Below API 17 the drawable is not given
     * to the action bar here; drawableCallback installs it whenever it invalidates, for example on
     * each frame of the transition.
     */
    private void changeColor(int newColor)
    {
    	 tabs.setIndicatorColor(newColor);
    	if(Build.VERSION.SDK_INT>=11)
    	{
    		Drawable colorDrawable = new ColorDrawable(newColor);
    		Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
    		LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

    		if (oldBackground == null)
    		{
    			if (Build.VERSION.SDK_INT < 17)
    				 ld.setCallback(drawableCallback);
    			else
    				getSupportActionBar().setBackgroundDrawable(ld);

    		}
    		else
    		{
    			TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
    			if (Build.VERSION.SDK_INT < 17)
    				td.setCallback(drawableCallback);
    			else
    				getSupportActionBar().setBackgroundDrawable(td);
    			td.startTransition(200);
    		}

    		// Stores the plain layer rather than the transition, so the next change fades from
    		// this colour.
    		oldBackground = ld;

    		// toggling the title forces the action bar to redraw with the new background
    		getSupportActionBar().setDisplayShowTitleEnabled(false);
    		getSupportActionBar().setDisplayShowTitleEnabled(true);
    	}
    	else
    	{
    		Drawable colorDrawable = new ColorDrawable(newColor);
    		Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
    		LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
    		getSupportActionBar().setBackgroundDrawable(ld);
    	}
    	currentColor=newColor;
    }
    
    /**
     * Connects drawables to the action bar: each invalidation re-applies the drawable as the
     * background. Frame callbacks are posted to or removed from the main handler at the uptime the
     * drawable asks for.
     */
    private Drawable.Callback drawableCallback=new Drawable.Callback() 
    {
    @Override
    public void invalidateDrawable(Drawable who)
    {
        getSupportActionBar().setBackgroundDrawable(who);
    }
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) 
    {
        handler.postAtTime(what, when);
    }
    @Override
    public void unscheduleDrawable(Drawable who, Runnable what)
    {
        handler.removeCallbacks(what);
    }
};
    
    /**
     * Creates one FragmentList per title; page 0 uses the empty filter (all programs) and every
     * other page filters by its title. registeredFragments tracks live pages so that
     * onPageSelected can find the visible list. getItem also overwrites the activity's
     * fragmentList field.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter
	{
	
		  SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

		  public MyPagerAdapter(FragmentManager fm)
			{
				super(fm);			  
			}
		 
		  @Override
			public CharSequence getPageTitle(int position)
			{
				return TITLES[position];
			}
			@Override
			public int getCount()
			{
				return TITLES.length;
			}		
			@Override 
			public Fragment getItem(int position) 
			{
				String filter=TITLES[position].toString();
				if(position==0)
					filter="";
				fragmentList=new FragmentList(filter);
				return fragmentList;
			}
			@Override
			    public Object instantiateItem(ViewGroup container, int position) 
			    {
			    	// super may hand back a fragment that FragmentManager restored instead of
			    	// calling getItem, so registering here covers both cases.
			    	Fragment fragment = (Fragment) super.instantiateItem(container, position);
			        registeredFragments.put(position, fragment);
			        // Page 0 becomes flCurrent as soon as it exists, so search works before any
			        // page change.
			        if(position==0)
			        	flCurrent = (FragmentList) fragment;
			    	return fragment;
			    }

			    @Override
			    public void destroyItem(ViewGroup container, int position, Object object) 
			    {
			        // Dropping destroyed pages means a lookup for them returns null instead of a
			        // detached fragment.
			        registeredFragments.remove(position);
			        super.destroyItem(container, position, object);
			    }

			    
			    public Fragment getRegisteredFragment(int position) 
			    {
			    	// Returns null when the page at that position has no live fragment, because
			    	// SparseArray.get returns null for a missing key.
			    	pos=position;
			        return registeredFragments.get(position);
			    }
			   
		}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		// Kept so the drawer callbacks and onBackPressed can toggle the search and share items
		// later.
		this.menu=menu;	
		shareAP=menu.findItem(R.id.menu_item_share_action_provider_action_bar);
		
	 actionProvider = (ShareActionProvider) shareAP.getActionProvider();
		actionProvider.setShareHistoryFileName("share_history.xml");
		SearchManager searchManager =
				(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView =
				(SearchView) menu.findItem(R.id.menu_search).getActionView();
		miSearch=menu.findItem(R.id.menu_search);
		if (searchView != null) 
		{
			searchView.setSearchableInfo(
					searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(false);
		}
	 	// Every text change and every submit filters flCurrent's adapter with the typed text;
	 	// submitting also hides the keyboard. flCurrent must be non-null when this runs.
	 	SearchView.OnQueryTextListener queryTextListener =
			new SearchView.OnQueryTextListener() 
			{
			public boolean onQueryTextChange(String newText)
			{
				if(newText.equals(""))
				{
					flCurrent.adapter.getFilter().filter(newText);	
				}
				else
				{
					flCurrent.adapter.getFilter().filter(newText);
				}				
				searchViewText=newText;
				return true;
			}

			
			public boolean onQueryTextSubmit(String query)
			{
				flCurrent.adapter.getFilter().filter(query);
				InputMethodManager imm = (InputMethodManager) ActivityMain.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				return true;
				}
			};
			// At API 7 and below the search item is hidden and collapsed, and no listener is
			// attached.
			if(Build.VERSION.SDK_INT>7)
				searchView.setOnQueryTextListener(queryTextListener);
			else
			{
				miSearch.setVisible(false);
				miSearch.collapseActionView();
			}	
					
			// getItem(1) and getItem(2) count positions over the inflated items plus the "Share"
			// just added. Both are hidden, and mshare keeps the one at index 2, which
			// onBackPressed hides again.
			menu.add("Share").setIcon(R.drawable.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			mshare=menu.getItem(1);
			mshare.setVisible(false);
			
			mshare=menu.getItem(2);
			mshare.setVisible(false);
			
			// Overflow item ids 1 to 7 are handled in onOptionsItemSelected. Pro builds use 5 for
			// Settings and 6 for What's New; free builds use 5 for Go Pro, 6 for Settings and 7
			// for What's New, so ids 5 and 6 mean different actions depending on app_flag.
			SubMenu subMenu1 = menu.addSubMenu("Menu");
	        subMenu1.add(0, 1, 0,"Feedback/Request");
	        subMenu1.add(0, 2, 0,"Rate Us");
	        subMenu1.add(0,3,0,"Share with friends");
	        subMenu1.add(0,4,0,"More Apps");
	        if(app_flag.equals("pro"))
	        {
	        	subMenu1.add(0,5,0,"Settings");
	        	subMenu1.add(0,6,0,"What's New ?");
	        }
	        else
	        {
	        	subMenu1.add(0,5,0,"Go Pro");
	        	subMenu1.add(0,6,0,"Settings");
	        	subMenu1.add(0,7,0,"What's New ?");
	        }

	        MenuItem subMenu1Item = subMenu1.getItem();
	        subMenu1Item.setIcon(R.drawable.ic_action_overflow);
	        subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	 
			return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	boolean flag=true;
		 // The drawer toggle gets the first chance, so a home tap opens or closes the drawer and
		 // the switch is skipped.
		 if (!mActionBarToggle.onOptionsItemSelected(item))
		 {
			 switch (item.getItemId())
			 {
			 case 1:
				 send_mail();			
				 break;
			 
			 case 2: 	     
				    Intent viewIntent2 =
			               new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_url)));	               
					startActivity(viewIntent2);
					break;
				 
			 case 3:
				 	Intent sendIntent;
				try {
					sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(
							Intent.EXTRA_SUBJECT,
							app_name+" With Output");
					String sAux;
					// Pro builds describe the collection with app_name2, and other builds repeat
					// app_name.
					if (app_flag.equals("pro"))
					{
						sAux = "\nHey, check out '"
								+ app_name
								+ " With Output'(Android app) which is a collection of useful "
								+ app_name2 + "!!\n\n";
					} else
					{
						sAux = "\nHey, check out '"
								+ app_name
								+ " With Output'(Android app) which is a collection of useful "
								+ app_name + "!!\n\n";
					}

					sAux = sAux + getString(R.string.share_url) + " \n\n";
					sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);

					startActivity(Intent.createChooser(sendIntent,
							"Share using..."));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
					
			 case 4: 	     
				 	Intent viewIntent3 =
			               new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dev_url)));	               
					startActivity(viewIntent3);
					break;	
					
			 // Pro opens the settings screen; free opens the pro_url page.
			 case 5:
				 
				 if(app_flag.equals("pro"))
				 {
					 Intent i = new Intent(getApplicationContext(), DemoUnifiedPreferenceActivity.class);
			    	 startActivity(i);
				 }
				 else
				 {
					 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pro_url))));
				 }
				 break;
				 
			 // In free builds, settings open only after the UNLOCK_ZOOM flag is set, which happens
			 // when the positive button of showAlertDialog is pressed. Until then the rate prompt
			 // appears instead.
			 case 6:
				 if(app_flag.equals("pro"))
				 {
					 ChangeLog cl = new ChangeLog(this);
					 cl.getFullLogDialog().show();
				}
				 else
				 {
					
					 SharedPreferences mPrefs=getSharedPreferences(PREF.NAME, Context.MODE_PRIVATE);
					 final Boolean b=mPrefs.getBoolean(PREF.UNLOCK_ZOOM, false);
					
					 if(app_flag.equals("pro")||b)
					 {
						 Intent i = new Intent(getApplicationContext(), DemoUnifiedPreferenceActivity.class);
				    	 startActivity(i);
					 }
					 else
					 { 
						 showAlertDialog(ActivityMain.this,"Rate us!","Support the free development by Rating us 5 Stars and help us make this app more Awesome...just like you"+"\t :-)",true);
					 }
				 }			
				 
				 break;
				 
			 case 7:
				 ChangeLog cl = new ChangeLog(this);
				 cl.getFullLogDialog().show();
				 break;
				 
			 // Returns true without doing anything else.
			 case android.R.id.home:
					
					break;
			
				default: 
					flag=super.onOptionsItemSelected(item);
					break;
			    	
			 }
		 }

			return flag;
	}

	/**
	 * Left empty so that calls to Activity.setTitle change nothing; titles are set through the
	 * support action bar instead.
	 */
	@Override
	  public void setTitle(CharSequence title) 
	{
		
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	 {
	  super.onPostCreate(savedInstanceState);
	  // Synchronises the drawer indicator with the drawer state after the state is restored.
	  mActionBarToggle.syncState();
	 }
	 private class DrawerItemClickListener implements ListView.OnItemClickListener
	{
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		        selectItem(view,position);
		        
		    }
		}
	 /**
	  * In category mode the row index is used as the tab index, which works because both lists
	  * come from TITLES. In program mode the row's tvHead text is loaded into fdCurrent and
	  * becomes the title, so fdCurrent must already be set by callDetail. Both modes then mark the
	  * row and close the drawer.
	  */
	 private void selectItem(View view,int position) 
	 {
		 Log.d("selectItem","method");
		  switch(optionListFlag)
		  {	
		  	case 1: pager.setCurrentItem(position,true);
		  	intCat=position;	  	     
		  	getSupportActionBar().setTitle(app_name);
		  	break;
		  	case 2:
		  	TextView tv=(TextView)(view.findViewById(R.id.tvHead));		  	
			fdCurrent.loadProg(tv.getText().toString());
			
		     TextView tvHead=(TextView)(view.findViewById(R.id.tvHead));
		     fdCurrent.prog_name=(tvHead.getText().toString());
			 getSupportActionBar().setTitle(tv.getText().toString());
			 strProgName=tv.getText().toString();
			 
			 intSubCat=position;
			 break;
		  }
		  lvCategory.setItemChecked(position, true);
		    mDrawerLayout.closeDrawer(lvCategory);
	 }
	 
	 public void displayInterstitial() {
		  // Shows the interstitial only when it has finished loading and the build is free.
		  if (interstitial.isLoaded() && app_flag.equals("free")) {
		    interstitial.show();
		  }
		}
	
    public void send_mail()
	{
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");
		String strEmail = "feedback@mail.example";
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { strEmail });
		// Setting the subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Feedback/Request via " + app_name);
		// Setting the message text
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Send feedback using..."));
		
	}
	
	/**
	 * Returns the screen diagonal in inches, computed from pixels per inch on each axis. For
	 * example, a 1080×1920 display at 440 dpi gives 2.45 and 4.36 inches, so sqrt(6.03 + 19.04) ≈
	 * 5.0. Any Throwable makes it return 0.
	 */
	public double tabletSize() 
	{
	    double size = 0;
	    try 
	    {
	        // Compute screen size
	        DisplayMetrics dm = getResources().getDisplayMetrics();
	        float screenWidth  = dm.widthPixels / dm.xdpi;
	        float screenHeight = dm.heightPixels / dm.ydpi;
	        size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
	    } catch(Throwable t) {	    }
	    return size;
	}
	/**
	 * The banner is rebuilt on every configuration change, because SMART_BANNER size depends on
	 * the screen width. It reloads on API 10 and above unless the build is pro, using the
	 * adRequest made in onCreate. The footer stays hidden until the new ad loads.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
        llFooter.setVisibility(View.GONE);
        adView.destroy();
        adView = new AdView(this);
        adView.setAdUnitId(AdMob_Ad_Unit);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adViewListener=new AdViewListener();
        adView.setAdListener(adViewListener);
        llFooter.removeAllViews();
        llFooter.addView(adView);
        if(Build.VERSION.SDK_INT>=10&& !app_flag.equals("pro"))
        	adView.loadAd(adRequest);
        
       // In both orientations, screens with a diagonal of 7 inches or more restart the activity; a
       // 5.0 inch phone stays, while a 10.1 inch tablet reloads.
       if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
           double s=tabletSize();
           Log.d("size","s "+s);
           if(s>=7)
        	   reload();
        }
       else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
       {
       	 double s=tabletSize();
        Log.d("size","s "+s);
        if(s>=7)
        	reload();
       }
       
       mActionBarToggle.onConfigurationChanged(newConfig);
       
    }
	/**
	 * Restarts the activity with its own intent, with animations turned off for both the finish
	 * and the start.
	 */
	public void reload() 
	{
	    Intent intent = getIntent();
	    overridePendingTransition(0, 0);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    finish();
	    overridePendingTransition(0, 0);
	    startActivity(intent);
	}
  
	  /**
	   * After the default back handling, the category state is restored. That means the category
	   * adapter, optionListFlag 1, the app title, search above API 7, share hidden, and the tabs,
	   * pager and drawer visible. If the list is showing again, fullscreen is cleared and the
	   * action bar returns.
	   */
	  @Override
	    public void onBackPressed() 
	  {
		  super.onBackPressed();
		 lvCategory.setAdapter(adapterCategory); 
			optionListFlag=1;
			actionBar.setTitle(app_name);
			if(Build.VERSION.SDK_INT>7)
			{
				searchView.setVisibility(View.VISIBLE);
				miSearch.setVisible(true);
			}	
			mshare.setVisible(false);
			shareAP.setVisible(false);
			pager.setVisibility(View.VISIBLE);
			tabs.setVisibility(View.VISIBLE);
			lvCategory.setVisibility(View.VISIBLE);
			if(flCurrent.isVisible())
			{
				// Before API 16, fullscreen is removed with the window flag; later versions clear
				// it by setting the decor view's system UI flags to 0.
				if(Build.VERSION.SDK_INT<16)
		        {
		            WindowManager.LayoutParams attrs = getWindow().getAttributes();
		            attrs.flags&=~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		            getWindow().setAttributes(attrs);
		        }	        
		        else
		        {
		            View decorView = getWindow().getDecorView();
		            int uiOptions = 0;
		            decorView.setSystemUiVisibility(uiOptions);
		            
		        }
				actionBar.show();
			}		    
		   
	  }   
	   
	  @Override
	  public void onPause() 
	  {
	      adView.pause();
	      super.onPause();
	  }
	 	

	  @Override
	  public void onResume() 
	  {
	      super.onResume();
	      adView.resume();
	      // If the banner is not on screen, a new ad is requested, but only in free builds on API
	      // 10 and above.
	      if(!adView.isShown()&&Build.VERSION.SDK_INT>=10&&app_flag.equals("free"))
	      	adView.loadAd(adRequest);
	      // addCount is only ever written as 1 or more in this class, and getInt defaults to 0, so
	      // n >= 0 holds and free builds on API 10+ request an interstitial on every resume.
	      int n=sharePrefs.getInt("addCount", 0);
	      if(n>=0&&Build.VERSION.SDK_INT >= 10&&app_flag.equals("free"))
	      	interstitial.loadAd(adRequest);
	      // The fullscreen choice is the example_checkbox preference in the
	      // unified_preference_demo file. It applies only while the detail fragment is visible,
	      // and these locals hide the fields of the same name.
	      String sharedName="unified_preference_demo";
	      SharedPreferences sharePrefs=getSharedPreferences(sharedName, MODE_PRIVATE);
	   	 Boolean b=sharePrefs.getBoolean("example_checkbox", false);
	      if(b&&newFragment!=null&&newFragment.isVisible())
	      {
	      	if(Build.VERSION.SDK_INT<16)
	          {
	              getWindow().setFlags(
	              		 WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
	              ActionBar actionBar = getSupportActionBar();
	              actionBar.hide();

	          }	        
	          else
	          {
	              View decorView = getWindow().getDecorView();
	              int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
	              decorView.setSystemUiVisibility(uiOptions);
	              ActionBar actionBar = getSupportActionBar();
	              actionBar.hide();
	              
	          }
	      }	    
	  }
	    
	  @Override
	  public void onDestroy() 
	  {
	      // Sets addCount back to 1 and then tries the interstitial, which displayInterstitial
	      // shows only if it has loaded in a free build.
	      adView.destroy();
	      if(sharePrefs.getInt("addCount", 0)>=0)
	      {
	      	editor.putInt("addCount", 1);
	      	editor.commit();
	      	displayInterstitial();
	      }
	      super.onDestroy();
	  }
	  
	  /**
	   * The positive button stores DONT_SHOW_AGAIN and UNLOCK_ZOOM as true before opening the
	   * store page, which lets menu id 6 open settings next time. The negative button opens
	   * settings directly.
	   */
	  public void showAlertDialog(Context context, String title, String message, Boolean status) 
		{
	        AlertDialog.Builder adb = new AlertDialog.Builder(context);
	        adb.setTitle(title);
	        adb.setMessage(message);
	        adb.setIcon(android.R.drawable.ic_dialog_info);
	           
	        adb.setPositiveButton("Rate 5 Stars!", new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	 SharedPreferences mPreferences = getSharedPreferences(PREF.NAME, Context.MODE_PRIVATE);
	                 SharedPreferences.Editor ed = mPreferences.edit();
					 ed.putBoolean(PREF.DONT_SHOW_AGAIN,true);
					 ed.putBoolean(PREF.UNLOCK_ZOOM,true);
					 ed.commit();
					 
	            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_url))));
	            }
	        });
	        
	        
	        adb.setNegativeButton("Go to settings", new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	 Intent i = new Intent(getApplicationContext(), DemoUnifiedPreferenceActivity.class);
	        	     startActivity(i);
	            }
	        });
	        
	        adb.show();
	       
	    }
  /**
   * Names the preference file and keys that showAlertDialog writes and the free build's menu id 6
   * reads.
   */
  static class PREF 
  {

      public static final String NAME = "rate_me_maybe";				// pref file name
      private static final String DONT_SHOW_AGAIN = "PREF_DONT_SHOW_AGAIN"; // d't show again
      private static final String UNLOCK_ZOOM = "PREF_UNLOCK_ZOOM";
  }
  
  
  /**
   * These point to the sharedName file, which holds the addFlag and addCount launch counter.
   */
  private SharedPreferences sharePrefs;
  private SharedPreferences.Editor editor;
  private static String sharedName="JavaProgramsAp";		 
  public class AdViewListener extends AdListener
  {
  	/**
  	 * The footer is revealed only after an ad has actually loaded, and only in free builds.
  	 */
  	public void onAdLoaded() 
  	{
  		super.onAdLoaded();
  		if(app_flag.equals("free"))
  		llFooter.setVisibility(View.VISIBLE);
  	}
  }
  
    
    /**
     * Reads the tapped row's txtNum, which must parse as an int or a NumberFormatException is
     * thrown, and its tvHead into the static FragmentDetail fields. The category comes from
     * flCurrent.filter, where the empty string means every program. If detail_fragment is empty, a
     * new FragmentDetail replaces the list, the tabs are hidden and the search filter is cleared;
     * otherwise the existing one is reused.
     */
    @Override
    public void callDetail(View v)
    {
 
 	String category="";  
    TextView tv=(TextView)(v.findViewById(R.id.txtNum));
    FragmentDetail.prog_num=Integer.parseInt(tv.getText().toString());
    TextView tvHead=(TextView)(v.findViewById(R.id.tvHead));
    FragmentDetail.prog_name=tvHead.getText().toString();
 	ft= getSupportFragmentManager().beginTransaction();
 	category=flCurrent.filter;
 	
 	 if (getSupportFragmentManager().findFragmentById(R.id.detail_fragment) == null) 
       {
           newFragment = new FragmentDetail();
           newFragment.category=category;
           ft.replace(R.id.llFragmentContainer, newFragment, "fragment_detail");
           pager.setVisibility(View.GONE);
           tabs.setVisibility(View.GONE);
           flCurrent.adapter.getFilter().filter("");
          
       }
       else
       {
       	 newFragment=(FragmentDetail) getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
       	 newFragment.category=category;
       }
 	 
 	 fdCurrent=newFragment;
 	 
 	if(category.equals(""))
        strSubCategory="All";
     else
    	 strSubCategory=category;
 	
 	optionListFlag=2;
 	// The query narrows by category, or returns every row when the category is empty, sorted by
 	// name. Column 1 fills tvHead and column 0 fills txtNum. The drawer adapter is replaced only
 	// when at least one row comes back; a query failure is printed and the drawer keeps its old
 	// rows.
 	String qry="Select * from prog_details where category = ? order by name asc";
 	String[] qryArgs=new String[] {category};
 	if(category.equals(""))
 	{
 		qry="Select * from prog_details order by name asc";
 		qryArgs=new String[] {};
 	}
 	try
		{
			final Cursor c = SqliteHelp.dataBase.rawQuery(qry,qryArgs);
			if (c != null) 
			{
				HashMap<String, String> hm;
				List<HashMap<String, String>> listinfo=new ArrayList<HashMap<String,String>>();
				listinfo.clear();
				if (c.moveToFirst())
				{
					do 
					{
						hm = new HashMap<String, String>();
						hm.put("name", c.getString(1));
						hm.put("id", c.getString(0));
						listinfo.add(hm);	    				
					}while (c.moveToNext());
					
					String[] from = { "name","id" };
			        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), listinfo,R.layout.li_row_no_arrow, from, new int[] {R.id.tvHead,R.id.txtNum });
					lvCategory.setAdapter(adapter); 
					
					
				}				
				c.close();
			}
		}catch(Exception e){
			System.out.println(e);
			}
 	
 	
 	 // A back stack entry is added only when the stack is empty, so one back press always returns
 	 // to the list however many programs were opened. When an existing detail fragment is reused,
 	 // optionListFlag goes back to 1 and that fragment reloads itself.
 	 if (getSupportFragmentManager().findFragmentById(R.id.detail_fragment) == null) 
       {
       	int count = getSupportFragmentManager().getBackStackEntryCount();
  		if(count==0)
  		ft.addToBackStack(null);
           ft.commit();
           miSearch.setVisible(false);
		    miSearch.collapseActionView();
       }
       else
       {
       	optionListFlag=1;
       	newFragment.initLoad();
       	newFragment.initMenu();
       }
     getSupportActionBar().setTitle(tvHead.getText().toString());
     strProgName=tvHead.getText().toString();
     String sharedName="unified_preference_demo";
     SharedPreferences sharePrefs=getSharedPreferences(sharedName, MODE_PRIVATE);
  	 Boolean b=sharePrefs.getBoolean("example_checkbox", false);
     
     // Fullscreen is applied here only while the fragment is not yet visible, which is the case
     // for a freshly committed transaction; onResume handles the visible case.
     if(b&&newFragment!=null&&!newFragment.isVisible())
     {
     	
     	 if(Build.VERSION.SDK_INT<16)
         {
             getWindow().setFlags(
             		 WindowManager.LayoutParams.FLAG_FULLSCREEN,
                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
             ActionBar actionBar = getSupportActionBar();
             actionBar.hide();

         }	        
         else
         {
             View decorView = getWindow().getDecorView();
             int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
             decorView.setSystemUiVisibility(uiOptions);
             ActionBar actionBar = getSupportActionBar();
             actionBar.hide();
             
         }
     }
     
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
	{
		// Chooses the action by the id of the list that was clicked. A lvCategory tap switches
		// tabs; a lvSubCategory tap loads the program into fdCurrent without closing any drawer or
		// updating strProgName.
		switch(parent.getId())
		{
			case R.id.lvCategory:pager.setCurrentItem(position,true);
								intCat=position;
								break;			
			case R.id.lvSubCategory:
									 TextView tv=(TextView)(view.findViewById(R.id.tvHead));
									 fdCurrent.loadProg(tv.getText().toString());
									
								     TextView tvHead=(TextView)(view.findViewById(R.id.tvHead));
								     fdCurrent.prog_name=(tvHead.getText().toString());
									 getSupportActionBar().setTitle(tv.getText().toString());
									 intSubCat=position;
								break;
			
		}	
	
	}
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) 
	{
	}
	@Override
	public void onPageSelected(int sel) 
	{
		Log.d("onPageSelected","sel"+sel);
		// Points search and callDetail at the visible tab; this is null if that page has no live
		// fragment.
		flCurrent=(FragmentList)adapter.getRegisteredFragment(sel);
	
	}
	
	@Override
	protected void onStart() 
	{
	  super.onStart();
	  // EasyTracker records this activity's start and stop for screen tracking.
	  EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onStop() 
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	
	/**
	 * Creates the tracker for the ga_trackingId property. With dry run off, hits are sent, and the
	 * log level is set to INFO. The static getters return null until onCreate has called this.
	 */
	private void initializeGa() 
	{
	   
	    mGa = GoogleAnalytics.getInstance(this);
	    mTracker = mGa.getTracker(GA_PROPERTY_ID);
	    mGa.setDryRun(GA_IS_DRY_RUN);
	    mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
	}
	
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	
	 public static Tracker getGaTracker() 
	 {
	    return mTracker;
	 }
	 
	 public static GoogleAnalytics getGaInstance() 
	 {
	    return mGa;
	 }
}
