/*
 * Shows, for one film and format, the developer and dilution pairs in the chart database, each row
 * also listing its ISO values. The launching intent supplies filmID, a devchart _id used to look
 * up the film name, and filmType; tapping a row starts isolist with the same filmType and that
 * row's _id. Navigation runs through shared preferences: myClickHandler stores backTo and
 * finishes, while onResume finishes when backTo is 1, 2 or 3 or favJustAdded is set, so a stack of
 * screens can unwind.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class devlist extends Activity  {
	public static final String PREFS_NAME = "MDCTimer";
	String TAG = "DTC";
	DBAdapter db;
	/**
	 * Format index as DBAdapter reads it: 0 is 35mm, 1 is 120, 2 is sheet.
	 */
	int filmType = 0;
	int filmID = 0;
	/**
	 * Created anew by refreshDevList, which must run before onCreate adds it to the layout.
	 */
	ListView lvDevs;
	
	//////////////////////////////////////////////////////
	// events of this activity
	
	private AdapterView.OnItemClickListener devsOnItemClickListener =
	new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String devID = (String) v.getTag();
		Bundle b = new Bundle();
		b.putInt("filmType", filmType);
		b.putInt("filmID", Integer.valueOf(devID));
		Intent intent = new Intent(getApplicationContext(),isolist.class);
		intent.putExtras(b);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	    }
	};
	
	//////////////////////////////////////////////////////	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devlist);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		db = new DBAdapter(this);
		// createDataBase deletes any existing database file and copies the bundled asset again; an
		// IOException is only printed and onCreate carries on.
		try {
			db.createDataBase();
		}
		catch (IOException io) {
			io.printStackTrace();
		}	
		
		// getExtras is null when the intent carries no extras, so callers must pass filmID and
		// filmType.
		Bundle b = getIntent().getExtras();
		filmID = b.getInt("filmID");
		filmType = b.getInt("filmType");
		
        TextView tvFilmName = (TextView)findViewById(R.id.tvFilmName);
        // Any filmType other than 0 or 1 is labelled Sheet; getFilmName opens and closes the
        // database itself.
        if(filmType == 0){
        	tvFilmName.setText(db.getFilmName(filmID) + " (35mm)");
        }else if(filmType ==1){  
        	tvFilmName.setText(db.getFilmName(filmID) + " (120)");
        }else{  
        	tvFilmName.setText(db.getFilmName(filmID) + " (Sheet)");
        }
        
		// setup devlist 
		refreshDevList(db.getFilmName(filmID));
		
		RelativeLayout rlDevBody = (RelativeLayout)findViewById(R.id.rlDevBody);
		rlDevBody.addView(lvDevs,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
		
		ImageView ivMyTimes = (ImageView)findViewById(R.id.ivMyTimes);
		ImageView ivMDC = (ImageView)findViewById(R.id.ivMDC);
		ImageView ivAbout = (ImageView)findViewById(R.id.ivAbout);
		RelativeLayout rlMyTimesIcon = (RelativeLayout)findViewById(R.id.rlDevMyTimesIcon);
		RelativeLayout rlMDCIcon = (RelativeLayout)findViewById(R.id.rlDevMDCIcon);
		RelativeLayout rlAboutIcon = (RelativeLayout)findViewById(R.id.rlDevAboutIcon);
		
		SharedPreferences defPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
		boolean fromFav = defPrefs.getBoolean("fromFav", false);
		// fromFav picks which bottom icon looks selected: its tile gets a translucent dark
		// background and its _on image, the other two stay transparent with _off images.
		if(fromFav){
			rlMyTimesIcon.setBackgroundColor(Color.parseColor("#55000000"));
			rlMDCIcon.setBackgroundColor(Color.parseColor("#00000000"));
			rlAboutIcon.setBackgroundColor(Color.parseColor("#00000000"));
			ivMyTimes.setImageResource(R.drawable.star_on);
			ivMDC.setImageResource(R.drawable.film_off);
			ivAbout.setImageResource(R.drawable.about_off);
		}else{
			rlMyTimesIcon.setBackgroundColor(Color.parseColor("#00000000"));
			rlMDCIcon.setBackgroundColor(Color.parseColor("#55000000"));
			rlAboutIcon.setBackgroundColor(Color.parseColor("#00000000"));
			ivMyTimes.setImageResource(R.drawable.star_off);
			ivMDC.setImageResource(R.drawable.film_on);
			ivAbout.setImageResource(R.drawable.about_off);
		}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean favJustAdded = preferences.getBoolean("favJustAdded", false);
		if(favJustAdded){
			finish();
		}
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Any value outside 1 to 3, including the default 5, keeps this screen open;
		// myClickHandler writes only 1, 2 or 3, so leaving a screen through those icons closes
		// this one as well when it resumes.
		int backTo = settings.getInt("backTo", 5);
		if(backTo == 1 || backTo == 2 || backTo == 3) finish();
		
	}
	
    public void myClickHandler(View view) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        // The back arrow and the chart icon both store 2, the my-times icon 1 and the about icon
        // 3; other ids do nothing.
        switch (view.getId()) {
        case R.id.ivDevBack:
        	editor.putInt("backTo", 2);
        	// commit writes synchronously, so backTo is stored before finish lets the previous
        	// activity resume and read it.
        	editor.commit();
        	finish();
        	break;
       	case R.id.rlDevMyTimesIcon:
        	editor.putInt("backTo", 1);
        	editor.commit();
        	finish();
    		break;
       	case R.id.rlDevMDCIcon:
        	editor.putInt("backTo", 2);
        	editor.commit();        	
        	finish();
    		break;
       	case R.id.rlDevAboutIcon:	
        	editor.putInt("backTo", 3);
        	editor.commit();
        	finish();
    		break;		
        }
    }
    
	protected void refreshDevList(String filmName){
			// getFilmDevelopers queries the database handle without opening it, so it is opened
			// here and closed once the cursor is read.
			db.openDataBase();
			Cursor c = db.getFilmDevelopers(filmName, filmType);
            ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
            HashMap<String, String> map;
    		c.moveToFirst();
    		if (!c.isAfterLast()) {
    			while(!c.isAfterLast()){
    				map = new HashMap<String, String>();
    				// Column 0 is _id, 1 developer, 2 dilution, so the label reads "developer
    				// (dilution)".
    				map.put("name", c.getString(1) + " " + "(" + c.getString(2) + ")");
    				map.put("ID", c.getString(0));
    				items.add(map);
    				c.moveToNext();
    			}
    		}
    		c.close();
            db.close();
            // The number-aware sort puts "X (1+9)" before "X (1+19)"; both arrays are filled from
            // the sorted list, so each label keeps its _id at the same index.
            Collections.sort(items, new InternalNumberComparator());
    		ArrayList<String> arDevs = new ArrayList<String>();
    		ArrayList<String> arDevIDs = new ArrayList<String>();
    		for (HashMap<String,String> map1 : items) {
    			arDevs.add(map1.get("name"));
    			arDevIDs.add(map1.get("ID"));
    		}
    		String[] arrTempDevs = arDevs.toArray(new String[arDevs.size()]);
    		String[] arrTempDevIDs = arDevIDs.toArray(new String[arDevIDs.size()]);
    		lvDevs = new ListView(getApplicationContext());
    		lvDevs.setFastScrollEnabled(true);
    		lvDevs.setAdapter(new myDevListAdapter(arrTempDevs,arrTempDevIDs));
    		lvDevs.setOnItemClickListener(devsOnItemClickListener);
	}
	
	/**
	 * Keeps labels and devchart _ids in parallel arrays; the base ArrayAdapter gets the labels,
	 * which set the row count.
	 */
	class myDevListAdapter extends ArrayAdapter{
		String [] arrTextValues;
		String [] arrIDValues;
		myDevListAdapter(String[] _arrTextValues, String[] _arrIDValues){
			super(getApplicationContext(), R.layout.devrow, _arrTextValues);
			arrTextValues = _arrTextValues;
			arrIDValues = _arrIDValues;
		}
		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			LayoutInflater inflater = getLayoutInflater();
			View devRow = inflater.inflate(R.layout.devrow, parent, false);
			TextView tvDevNameItem = (TextView)devRow.findViewById(R.id.tvDevNameItem);
			TextView tvDevISOItem = (TextView)devRow.findViewById(R.id.tvDevISOItem);
			tvDevNameItem.setText(arrTextValues[position]);
			// These three lookups each open and close the database, so it is reopened below before
			// getDevISOList, which uses the handle directly.
			String filmName = db.getFilmName(Integer.valueOf(arrIDValues[position]));
			String dilution = db.getDeveloperDilution(Integer.valueOf(arrIDValues[position]));
			String devName = db.getDeveloperName(Integer.valueOf(arrIDValues[position]));
			
			// list the ISO values for this developer and dilution
			db.openDataBase();
			Cursor c = db.getDevISOList(devName, filmName, dilution, filmType);
            ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
            HashMap<String, String> map;
    		c.moveToFirst();
    		if (!c.isAfterLast()) {
    			while(!c.isAfterLast()){
    				map = new HashMap<String, String>();
    				map.put("name", c.getString(1));
    				items.add(map);
    				c.moveToNext();
    			}
    			Collections.sort(items, new InternalNumberComparator());
    			for (HashMap<String,String> map1 : items) {
    				String curISOText = tvDevISOItem.getText().toString();
    				// Identity with the first sorted map marks the first value, which gets a
    				// leading space; later values get ", ", all appended to whatever text the
    				// layout gave the view.
    				if(items.get(0) == map1){
    					tvDevISOItem.setText(curISOText + " " + map1.get("name"));
    				}else{
    					tvDevISOItem.setText(curISOText + ", " + map1.get("name"));
    				}
    			}
    			// Starting from empty text, " 100, 200, 400, 800, 1600" is 25 characters and
    			// becomes " 100, 200, 400, 800,...".
    			if(tvDevISOItem.getText().length()>20){
    				tvDevISOItem.setText(tvDevISOItem.getText().subSequence(0, 20) + "...");
    			}
    		}
    		c.close();
            db.close();
            
            // onItemClick reads this tag back as the _id of the tapped row.
            devRow.setTag(arrIDValues[position]);
			return devRow;
		}
	}
}
