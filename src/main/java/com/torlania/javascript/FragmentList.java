package com.torlania.javascript;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.torlania.javascript.extra.SqliteHelp;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class FragmentList.
 * This fragmnet shows the list of the programs available.
 */
public class FragmentList extends SherlockFragment implements AdapterView.OnItemClickListener{
	
	/** The lv progs. */
	ListView lvProgs;
	
	/** The ft. */
	FragmentTransaction ft;
	
	/** The al progs. */
	ArrayList<String> alProgs;
	
	/**  The al prog ids. */
	ArrayList<Integer> alProgIds;
	
	/** The aa progs. */
	ArrayAdapter<String> aaProgs;
	
	/** The adapter. */
	SimpleAdapter adapter;
	
	/**  The filter. */
	String filter="";
	
	/** Instantiates a new fragment list. */
	public FragmentList()
	{
		
	}
	
	/** Constructor.
	 *
	 * @param filter the filter to display programs
	 */
	public FragmentList(String filter){
		// An empty filter lists every program; otherwise it is the category to show. It is kept in
		// the arguments too, which the system hands back to a fragment it recreates.
		this.filter =filter;
		Bundle arguments = new Bundle();
		arguments.putString("filter", filter);
		setArguments(arguments);
				
	}

	/*  Create list of programs. 
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	         Bundle savedInstanceState) {
	       
		
		if (getArguments() != null)
			filter = getArguments().getString("filter");
		View rootView=inflater.inflate(R.layout.fragment_list, container, false);
		lvProgs = (ListView) rootView.findViewById(R.id.lvProgs);
		
		alProgs = new ArrayList<String>();
		alProgIds = new ArrayList<Integer>();
		
	
		String query;
		String[] args = null;
		
		//If filter is not empty set the query to display filtered list
		if(!filter.equals(""))
		{
			// Both queries sort by name ascending, the same order FragmentDetail's previous and
			// next buttons step through.
			query ="SELECT * FROM prog_details where category = ? order by name asc";
			args = new String[] { filter };
		}else
		{
			query = "SELECT * FROM prog_details order by name asc";
		}
		
	try{
			
			// args stays null for the unfiltered query, which has no placeholders.
			Cursor c = SqliteHelp.dataBase.rawQuery(query, args);
			
			if (c != null) {
				// Initialize list
				if (c.moveToFirst()) {
					// Intialize array if data is not empty
					
					do{
						
						// Column 1 is the name and column 0 the id; both lists are filled together
						// so index i pairs a name with its id.
						String name = c.getString(1);
						alProgs.add(name);
						
						int id = c.getInt(0);
						alProgIds.add(id);
						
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
		       
	
		List<HashMap<String, String>> listinfo = new ArrayList<HashMap<String, String>>();
		listinfo.clear();
		
		//Add data to list if data available
			for (int i = 0; i < alProgs.size(); i++) {
				HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("progs", alProgs.get(i));
					// The id is bound into each row's txtNum as text, since SimpleAdapter binds
					// strings to text views.
					hm.put("prognum",""+ String.valueOf(alProgIds.get(i)));
					listinfo.add(hm);
			
			}
			String[] from = { "progs"  , "prognum" };
			
		adapter = new SimpleAdapter(getActivity(), listinfo,
				R.layout.li_row_arrow, from,
				new int[] { R.id.tvHead,R.id.txtNum });
		lvProgs.setAdapter(adapter);
		
		
		
		lvProgs.setOnItemClickListener(this);
		
		return rootView;
	 }

	
	/** The on item click listener. */
	private OnItemClickListener onItemClickListener;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host activity must implement OnItemClickListener; attaching to any other activity
		// throws at once.
		if(activity instanceof OnItemClickListener){//check that the container activity  
		      //implemented the callback interface

			onItemClickListener = (OnItemClickListener) activity;  // set the listener
		}else{
			throw new ClassCastException(activity.toString() + " must implemenet FragmentList.OnItemSelectedListener");
		}
	}
	
	


	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Only the clicked row view is forwarded; pos and id are dropped, so the row view carries
		// the choice.
		onItemClickListener.callDetail(view);
	}
	
	
	
	
	// on Item Click call callDetail method of activity to handle item click event
	public interface OnItemClickListener
	{
		/**
		 * Call detail.
		 *
		 * @param v the v
		 */
		public void callDetail(View v); 
	}


	@Override
	public void onStart() {
		super.onStart();
		
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Fragment List");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	
}
