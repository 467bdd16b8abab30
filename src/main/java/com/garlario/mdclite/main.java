/*
 * Runs the app's main screen with three tabs: saved favorites, a film list read from the chart
 * database and filtered by film type, and an about page. The tab icons switch between them. Each
 * show method clears the header and body containers, inflates a header with an ad, highlights the
 * active icon and fills the body, mostly with a ListView that a refresh method has just rebuilt.
 * List rows carry database ids as view tags, and the click listeners parse these back to start the
 * timer or devlist activities. Preference keys ("backTo", "fromFav", "favJustAdded", "RunCount")
 * tell onResume and showMDC which tab and highlight to show. onCreate also accepts a JSON file of
 * favorites from the launch intent and offers to merge it or replace the old favorites, with
 * undoImport rolling back a partly stored import.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class main extends Activity {
	/**
	 * Both adapters are created in onCreate; refreshFilmList opens and closes db around its query,
	 * and refreshFavsList does the same with favDB.
	 */
	DBAdapter db;					// MDC Datenbank
	favDBAdapter favDB;				// My Times Datenbank
	Context myContext;				// Kontext für Dialoge
	/**
	 * Holds the parsed import file between onCreate and the dialog buttons that later read its
	 * "entries" array; stays null when no file came with the intent.
	 */
	JSONObject json;

	String TAG = "DTC";				// Varia
	/**
	 * Set by showMDC and the film type icons; filmsOnItemClickListener copies it into the extras
	 * next to the chosen film id.
	 */
	int filmType = 0;				// 0 = Klein-, 1 = Rollfilme, 2 = Plattenfilme
	/**
	 * Set from the delete icon's tag when the confirm dialog opens, used by dialogClickListener on
	 * the positive button, then reset to 0.
	 */
	int favToDelete = 0;			// Das muss gelöscht werden
	
	/**
	 * Private preferences file for "backTo" and "RunCount", kept apart from the default shared
	 * preferences that hold the user settings.
	 */
	public static final String PREFS_NAME = "MDCTimer";	// Speicherort für Preferenzen
	
	/**
	 * Replaced by a new ListView on every refreshFavsList call.
	 */
	ListView lvFavs;		// Alle Favoriten
	/**
	 * Replaced by a new ListView on every refreshFilmList call.
	 */
	ListView lvFilms;		// Alle Filme
	
    /** Version für Light */
    @Override
    public void onCreate(Bundle savedInstanceState) {		// Hauptfenster Make-up erstellen
        // Both adapters must exist before showMyTimes at the end of this method, because it
        // queries favDB to build the list.
        super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView, or it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        db = new DBAdapter(this);
	    favDB = new favDBAdapter(this);

        try {
			// A failure here is only printed; the activity carries on and later queries run
			// against whatever database is present.
			db.createDataBase();// Verbindung zu Datenbanken herstellen
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		myContext = this;

		// Standardeinstellungen schreiben, falls noch keine gesetzt sind.
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// "unset" is a sentinel: the whole block runs only while setTemperatureScale has never
		// been stored. Numeric settings are stored as strings and the flags as booleans, so
		// readers must use the matching getter for each key.
		if (defPrefs.getString("setTemperatureScale", "unset").equals("unset")) {
			SharedPreferences.Editor editor = defPrefs.edit();
			editor.putString("setTemperatureScale", "c");
			editor.putString("setVolumeScale", "m");
			editor.putBoolean("setCountdownTimer", false);
			editor.putBoolean("setBrightnessWarning", true);
			
			editor.putString("setDefVolume", "500");
			editor.putString("setDefStopBath", "60");
			editor.putString("setDefFixingA", "300");
			editor.putString("setDefFixingB", "0");			
			
			editor.putString("setDefHypoClear", "120");
			
			editor.putString("setDefRinsing", "600");
			editor.putString("setDefPhotoFlo", "30");
			editor.putString("setAgitationBefore", "60");
			editor.putString("setAgitationAfter", "10");
			editor.putString("setAgitationRepeatEvery", "60");
			
			editor.putBoolean("setAnimateTimer", true);
			editor.putBoolean("setAutoRun", false);
			editor.putString("setAutoRunInterval", "10");
			editor.commit();
		}

        // Adds the auto-run flag when the settings file exists without it; after the block above
        // has run, the key is present and only the log line runs.
        if (!defPrefs.contains("setAutoRun")) {		// Suche nach setAutoRun
			SharedPreferences.Editor editor = defPrefs.edit();
			editor.putBoolean("setAutoRun", false);
			editor.commit();

			Log.w("Added Pref", "autorun bool");
        } else {
			Log.w("bool run", "added");
		}
        
        // Same back-fill for the auto-run interval, stored as a string like the other numeric
        // settings.
        if (!defPrefs.contains("setAutoRunInterval")) {
			SharedPreferences.Editor editor = defPrefs.edit();
			editor.putString("setAutoRunInterval", "10");
			editor.commit();

			Log.w("Added Pref", "autorun interval");
        } else {
			Log.w("bool Time", "added");
		}
        
        // Clearing "backTo" on every create sends the onResume that follows into its default
        // branch, so a fresh start shows My Times.
        SharedPreferences settingsLast = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editorLast = settingsLast.edit();
		editorLast.remove("backTo");
		editorLast.commit();
		
        showMyTimes();		// Alle Favoriten aufrufen
        
        //Favoritentabelle importieren?
		Intent intent = getIntent();
    	// When the activity is opened with a data URI, that file is read and treated as a
    	// favorites export.
    	Log.d("MDC", intent + "");
		if (intent != null) {
			Uri _uri = intent.getData();
			Log.d("MDC", _uri + "");
			if (_uri != null) {
				// And to read the file into a string:
				String scheme = _uri.getScheme();
				InputStream is;
				try {
					ContentResolver cr = getContentResolver();
					if ("content".equals(scheme))
					    is = cr.openInputStream(_uri);
					else 
					    is = new FileInputStream(_uri.getPath());
					if(is != null){
					    StringBuffer sb = new StringBuffer();
					    String str;
					    BufferedReader r = new BufferedReader(new InputStreamReader(is));
					    // Reads the whole file into memory line by line, putting back the newline
					    // that readLine strips.
					    while (is != null && (str = r.readLine()) != null) {
					      sb.append(str + "\n");
					    }
					    is.close();
					    // Text that is not a JSON object throws here, and the outer catch only
					    // logs it, so no dialog appears.
					    json = new JSONObject(sb.toString()); 
				        // The "source" field is formatted into the prompt; if it is missing, get
				        // throws before the dialog is built. The buttons merge, replace after a
				        // second confirmation, or cancel.
				        new AlertDialog.Builder(this)
				        .setMessage(String.format(getString(R.string.Import_Prompt),json.get("source")))
				        .setPositiveButton(getString(R.string.Add_to_times), new DialogInterface.OnClickListener() {
				            public void onClick(final DialogInterface dialog,final int which) {
				            	// Merge import. Each entry is added under the next free
				            	// favorite ID, and existing favorites stay in place. A key
				            	// missing from any entry throws, and the catch below removes
				            	// the entries this file added and says so.
				            	final int firstNewID = favDB.getNextFavID();
				            	// Every getString and getInt on a key that is absent throws a
				            	// JSONException, which reaches the catch below.
				            	try{
				            		// Each element is turned into text and parsed again as an
				            		// object, so an element may be an object or a string holding
				            		// an object's JSON.
				            		JSONArray array = json.getJSONArray("entries");
				            		
				            		JSONObject currentEntry;
				            		for(int i = 0; i < array.length(); i++) {
				            			currentEntry = new JSONObject(array.getString(i));
				            			int theID = favDB.getNextFavID();
				            			// Maps "35mm" to 0, "120" to 1 and "Sheet" to 2, ignoring
				            			// case; any other text keeps 0.
				            			int theFilmType = 0;
				            			String temp = currentEntry.getString("filmType");
				            			if(temp.equalsIgnoreCase("35mm")) {
				            				theFilmType = 0;
				            			} else if(temp.equalsIgnoreCase("120")){
				            				theFilmType = 1;
				            			} else if(temp.equalsIgnoreCase("Sheet")){
				            				theFilmType = 2;
				            			}
				            			int timesAdjusted;
				            			// A missing flag counts as 0. When the flag is nonzero,
				            			// e.g. 1, the temperature and both times come from the
				            			// keys ending in "Adjusted" instead of the plain ones.
				            			if(currentEntry.has("developmentTimesAdjusted")){
				            				timesAdjusted = currentEntry.getInt("developmentTimesAdjusted");
				            			} else {
				            				timesAdjusted = 0;
				            			}
				            			// Only hypoClearTime (default 120) and the adjusted flag
				            			// are optional; every other key must be present for the
				            			// entry to be stored.
				            			favDB.addFav(theID,currentEntry.getString("name"), 
				            					currentEntry.getString("filmName"), currentEntry.getString("filmISO"), theFilmType, 		
				    		                    currentEntry.getString("developerName"), currentEntry.getString("developerDilution"), currentEntry.getInt("developerVolume"),  
				    		                    timesAdjusted == 0 ? currentEntry.getInt("developmentTemperature") : currentEntry.getInt("developmentTemperatureAdjusted"),  
		
				    		                    timesAdjusted == 0 ? currentEntry.getInt("developmentTimeA") : currentEntry.getInt("developmentTimeAAdjusted"),
				    		                    timesAdjusted == 0 ? currentEntry.getInt("developmentTimeB") : currentEntry.getInt("developmentTimeBAdjusted"),
				    		                    
				    		                    currentEntry.getInt("stopBathTime"),
				    		                    currentEntry.getInt("fixingTimeA"),  
				    		                    currentEntry.getInt("fixingTimeB"),  
				    		                    currentEntry.has("hypoClearTime") ? currentEntry.getInt("hypoClearTime") : 120,  		                    		
				    		                    currentEntry.getInt("rinsingTime"),	
				    		                    currentEntry.getInt("photofloTime"),	
				    		                    
				    		                    currentEntry.getInt("inversionsInitial"), 
				    		                    currentEntry.getInt("inversionsNext"), 
				    		                    currentEntry.getInt("inversionsRepeat"),
				        						currentEntry.getString("notes"), currentEntry.getString("notesLong"),
				        						timesAdjusted
				        					); 
							            	// Runs inside the loop, so the list is rebuilt after
							            	// each stored entry. setIntent replaces the launch
							            	// intent, so a later getIntent no longer carries the
							            	// file URI.
							            	refreshFavsList();
							            	showMyTimes();
							                setIntent(new Intent());
				            			}
					    	        } catch (Exception e) {
					    	        	e.printStackTrace();
					    	        	// firstNewID was taken before the loop, so the rollback
					    	        	// reaches back to the first entry this file stored.
					    	        	undoImport(firstNewID);
					    	        }
				        		}
				            }).setNeutralButton(getString(R.string.Replace_times), new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
					                // The replace path asks for a second confirmation before
					                // anything is stored.
					                new AlertDialog.Builder(main.this)
					                 .setTitle(getString(R.string.replace_times_title))
					                 .setMessage(getString(R.string.replace_times_warning))
					                 .setPositiveButton(getString(R.string.replace), new DialogInterface.OnClickListener() {
					                     public void onClick(DialogInterface dialog, int whichButton) {
					    			    		// The old favorites are deleted only after every entry
					    			    		// is stored. If an entry fails to parse, the entries
					    			    		// added so far are removed and the old ones stay.
					    			    		final int firstNewID = favDB.getNextFavID();
					                	    	try{
								            		// Parses and stores each entry exactly as the merge
								            		// branch above does, under fresh ids.
								            		JSONArray array = json.getJSONArray("entries");
								            		
								            		JSONObject currentEntry;
								            		for(int i = 0; i < array.length(); i++) {
								            			currentEntry = new JSONObject(array.getString(i));
								            			int theID = favDB.getNextFavID();
								            			int theFilmType = 0;
								            			String temp = currentEntry.getString("filmType");
								            			if(temp.equalsIgnoreCase("35mm")) {
								            				theFilmType = 0;
								            			} else if(temp.equalsIgnoreCase("120")){
								            				theFilmType = 1;
								            			} else if(temp.equalsIgnoreCase("Sheet")){
								            				theFilmType = 2;
								            			}
								            			int timesAdjusted;
								            			if(currentEntry.has("developmentTimesAdjusted")){
								            				timesAdjusted = currentEntry.getInt("developmentTimesAdjusted");
								            			} else {
								            				timesAdjusted = 0;
								            			}
								            			favDB.addFav(theID,currentEntry.getString("name"), 
								            					currentEntry.getString("filmName"), currentEntry.getString("filmISO"), theFilmType, 		
								    		                    currentEntry.getString("developerName"), currentEntry.getString("developerDilution"), currentEntry.getInt("developerVolume"),  
								    		                    timesAdjusted == 0 ? currentEntry.getInt("developmentTemperature") : currentEntry.getInt("developmentTemperatureAdjusted"),  
						
								    		                    timesAdjusted == 0 ? currentEntry.getInt("developmentTimeA") : currentEntry.getInt("developmentTimeAAdjusted"),
								    		                    timesAdjusted == 0 ? currentEntry.getInt("developmentTimeB") : currentEntry.getInt("developmentTimeBAdjusted"),
								    		                    
								    		                    currentEntry.getInt("stopBathTime"),
								    		                    currentEntry.getInt("fixingTimeA"),  
								    		                    currentEntry.getInt("fixingTimeB"),  
								    		                    currentEntry.has("hypoClearTime") ? currentEntry.getInt("hypoClearTime") : 120,  		                    		
								    		                    currentEntry.getInt("rinsingTime"),	
								    		                    currentEntry.getInt("photofloTime"),	
								    		                    
								    		                    currentEntry.getInt("inversionsInitial"), 
								    		                    currentEntry.getInt("inversionsNext"), 
								    		                    currentEntry.getInt("inversionsRepeat"),
								        						currentEntry.getString("notes"), currentEntry.getString("notesLong"),
								        						timesAdjusted
								        					); 
											            	refreshFavsList();
											            	showMyTimes();
											                setIntent(new Intent());
								            			}
							    	        	// Runs only when every entry was stored, because any
							    	        	// throw jumps to the catch first. It deletes ids 1
							    	        	// to firstNewID-1; e.g. firstNewID 4 deletes 1, 2
							    	        	// and 3.
							    	        	for (int id = 1; id < firstNewID; id++) favDB.deleteFav(id);
							    	        	showMyTimes();
							    	        } catch (Exception e) {
							    	        	e.printStackTrace();
							    	        	// A failure before the delete loop keeps the old
							    	        	// favorites; only the entries added by this file are
							    	        	// removed.
							    	        	undoImport(firstNewID);
							    	        }
					                     }
					                 })
					                 .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					                     public void onClick(DialogInterface dialog, int whichButton) {
					                     }
					                 }).create().show();
					            }
					        }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
					            }
					        }).create().show();
					}
				} catch (Exception e1) {
					// I/O and JSON errors from reading the file are only logged; the user sees the
					// normal My Times screen.
					e1.printStackTrace();
				}
			}
    	}
	}
    
	
	@Override
	public void onResume() {
		// Chooses which tab to show when the activity comes back to the front; it also runs right
		// after onCreate.
		super.onResume();
		
		// Wenn aus Favoriteneinstellungen zurückgekehrt wird, müssen die Favoriten angezeigt werden.
        SharedPreferences defSettingsMy = PreferenceManager.getDefaultSharedPreferences(this);
		// A one-shot flag: it is removed as soon as it is seen, so only the first resume after it
		// was set takes this branch.
		boolean favJAdded = defSettingsMy.getBoolean("favJustAdded", false);
		if (favJAdded) {
			SharedPreferences.Editor editor = defSettingsMy.edit();
			editor.remove("favJustAdded");
			editor.commit();

			showMyTimes();
		} else {
	        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// 1 shows My Times, 2 shows the film list with 35mm selected, and any other nonzero
			// value shows About. The key is removed afterwards so it applies to one resume only.
			int backTo = settings.getInt("backTo", 0);
			if (backTo != 0) {
				if (backTo == 1) {
					showMyTimes();
				} else if (backTo == 2) {
					showMDC(0);
				} else {
					showAbout();
				}
				
				SharedPreferences.Editor editor = settings.edit();
				editor.remove("backTo");
				editor.commit();
			} else { 
				showMyTimes();
				Log.w("I'm", "back!");
				// Same private file as settings above.
				SharedPreferences settingsR = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editorR = settingsR.edit();
				editorR.remove("backTo");
				editorR.commit();
			
				// RunCount cycles 0, 1, 2, 0 and so on: a stored 0 shows the dialog and stores 1,
				// 1 stores 2, and 2 becomes 3, which wraps to 0. The dialog therefore shows on the
				// first pass and then on every third pass through this branch.
				int runCount = settingsR.getInt("RunCount", 0);
				if (runCount == 0) {
					showPurchaseDialog();
				}
			
				runCount += 1;
				
				if (runCount > 2) {
					runCount = 0;
				}
				Log.w("Resume Count:", runCount + "");
				editorR.putInt("RunCount", runCount);
				editorR.commit();
			}
		}
	}
	
	public void myClickHandler(View view) {
		// Dispatches clicks by view id. The three tab icons remove "fromFav" so that showMDC
		// highlights the film tab rather than My Times.
		SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(this);
    	switch(view.getId()){       
	        case R.id.rlMyTimesIcon: {
	    		SharedPreferences.Editor editor = settings1.edit();
	    		editor.remove("fromFav");
	    		editor.commit();
	        	showMyTimes();
	        	break;
	        }
	        case R.id.rlMDCIcon: {
	    		SharedPreferences.Editor editor = settings1.edit();
	    		editor.remove("fromFav");
	    		editor.commit();
	        	showMDC(0);
	        	break;
	        }
	        case R.id.rlAboutIcon: {
	    		SharedPreferences.Editor editor = settings1.edit();
	    		editor.remove("fromFav");
	    		editor.commit();
	        	showAbout();
	        	break;
	        }
	        case R.id.ivSettings: {
				// Opens the settings activity; nothing on this screen changes until a later show
				// call rebuilds the lists.
				Intent intent = new Intent(getApplicationContext(), settings.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				startActivity(intent);
	        }    
            break;
	        // MDC Filmtypen klicken
	        case R.id.ivFilm35: {
	           	filmType = 0;
	        	showMDC(filmType);
	        }    
	            break;
	        case R.id.ivFilm120: {
	           	filmType = 1;
	        	showMDC(filmType);
	        }    
	            break;
	        case R.id.ivFilmSheet: {
	           	filmType = 2;
	        	showMDC(filmType);
	        }    
	            break;
	        // Favoritenstuff
	        case R.id.ivAddTime: {	// Icon 'Meine Zeiten' auswählen
	        	// Adding a time reuses the film list, but with "fromFav" set, so showMDC keeps the
	        	// My Times icon highlighted while the user picks a film.
	        	SharedPreferences.Editor editor = settings1.edit();
	    		editor.putBoolean("fromFav", true);
	    		editor.commit();
	    		showMDC(0);
	        }
	            break;
	        // Sharing is replaced by the purchase dialog here.
	        case R.id.ivShareFav: {  
	        	// weil in der Light Version nicht zur Verfügung steht.
	        	showFavPurchaseDialog();
	        }
	            break;
        }
	}

	/**
	 * Alle Favoriten und eventuelle Menüs anzeigen
	 */
	public void showMyTimes() {
		// Highlights the My Times icon, puts the My Times header with its ad in place of the old
		// header, and fills the body with the favorites list or an empty-state layout.
		ImageView ivMyTimes = (ImageView)findViewById(R.id.ivMyTimes);
		ImageView ivMDC = (ImageView)findViewById(R.id.ivMDC);
		ImageView ivAbout = (ImageView)findViewById(R.id.ivAbout);

		RelativeLayout rlMyTimesIcon = (RelativeLayout)findViewById(R.id.rlMyTimesIcon);
		RelativeLayout rlMDCIcon = (RelativeLayout)findViewById(R.id.rlMDCIcon);
		RelativeLayout rlAboutIcon = (RelativeLayout)findViewById(R.id.rlAboutIcon);
		
		rlMyTimesIcon.setBackgroundColor(Color.parseColor("#55000000"));
		rlMDCIcon.setBackgroundColor(Color.parseColor("#00000000"));
		rlAboutIcon.setBackgroundColor(Color.parseColor("#00000000"));
		
		ivMyTimes.setImageResource(R.drawable.star_on);
		ivMDC.setImageResource(R.drawable.film_off);
		ivAbout.setImageResource(R.drawable.about_off);
		
		RelativeLayout rlHeader = (RelativeLayout)findViewById(R.id.rlHeader);
		// Both containers are cleared first so the previous tab's views do not stack under the new
		// ones.
		rlHeader.removeAllViews();
		
		RelativeLayout rlBody = (RelativeLayout)findViewById(R.id.rlBody);
		rlBody.removeAllViews();
		
		LayoutInflater inflater = getLayoutInflater();
		View tmpView = inflater.inflate(R.layout.mainheadermytimes, null);
		rlHeader.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		  // Look up the AdView as a resource and load a request.
		    AdView adView = (AdView)tmpView.findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
	    
		// refreshFavsList builds a new ListView from the current table, so deletions and imports
		// show up here.
		if (favDB.favsExist()) {
			refreshFavsList();
			rlBody.addView(lvFavs,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		} else {
			tmpView = inflater.inflate(R.layout.mainbodymytimesempty, null);
			rlBody.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
 	}
	
	/**
	 * Alle Filme und Film-Film-Typenmenü anzeigen
	 */
	public void showMDC(int filmType) {
		// Stores the type so filmsOnItemClickListener passes the same type the list was built for.
		this.filmType = filmType;
		ImageView ivMyTimes = (ImageView)findViewById(R.id.ivMyTimes);
		ImageView ivMDC = (ImageView)findViewById(R.id.ivMDC);
		ImageView ivAbout = (ImageView)findViewById(R.id.ivAbout);
		
		RelativeLayout rlMyTimesIcon = (RelativeLayout)findViewById(R.id.rlMyTimesIcon);
		RelativeLayout rlMDCIcon = (RelativeLayout)findViewById(R.id.rlMDCIcon);
		RelativeLayout rlAboutIcon = (RelativeLayout)findViewById(R.id.rlAboutIcon);
		
		SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean fromFav = defPrefs.getBoolean("fromFav", false);
	    
		// With "fromFav" set, the film list is shown while the My Times icon stays highlighted.
		if (fromFav) {
			rlMyTimesIcon.setBackgroundColor(Color.parseColor("#55000000"));
			rlMDCIcon.setBackgroundColor(Color.parseColor("#00000000"));
			rlAboutIcon.setBackgroundColor(Color.parseColor("#00000000"));
			
			ivMyTimes.setImageResource(R.drawable.star_on);
			ivMDC.setImageResource(R.drawable.film_off);
			ivAbout.setImageResource(R.drawable.about_off);
		} else {
			rlMyTimesIcon.setBackgroundColor(Color.parseColor("#00000000"));
			rlMDCIcon.setBackgroundColor(Color.parseColor("#55000000"));
			rlAboutIcon.setBackgroundColor(Color.parseColor("#00000000"));
			
			ivMyTimes.setImageResource(R.drawable.star_off);
			ivMDC.setImageResource(R.drawable.film_on);
			ivAbout.setImageResource(R.drawable.about_off);		
		    }
	    
		RelativeLayout rlHeader = (RelativeLayout)findViewById(R.id.rlHeader);
		rlHeader.removeAllViews();
		
		RelativeLayout rlBody = (RelativeLayout)findViewById(R.id.rlBody);
		rlBody.removeAllViews();
	    
		LayoutInflater inflater = getLayoutInflater();
		View tmpView = inflater.inflate(R.layout.mainheadermdc, null);
		rlHeader.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView)tmpView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	    
		// Must run before addView, because it assigns the new lvFilms that is added next.
		refreshFilmList(filmType);
		rlBody.addView(lvFilms,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    
		View ivFilm35 = tmpView.findViewById(R.id.ivFilm35);
		View ivFilm120 = tmpView.findViewById(R.id.ivFilm120);
		View ivFilmSheet = tmpView.findViewById(R.id.ivFilmSheet);
	    
	    // 0 focuses the left segment and 1 the middle one; any other value focuses the right one,
	    // matching refreshFilmList, which treats any value other than 0 or 1 as sheet film.
	    if (filmType == 0) {
	    	ivFilm35.setBackgroundResource(R.drawable.left_focused);
	    	ivFilm120.setBackgroundResource(R.drawable.middle);
	    	ivFilmSheet.setBackgroundResource(R.drawable.right);
	    } else if (filmType == 1) {
	    	ivFilm35.setBackgroundResource(R.drawable.left);
	    	ivFilm120.setBackgroundResource(R.drawable.middle_focused);
	    	ivFilmSheet.setBackgroundResource(R.drawable.right);
	    } else {
	    	ivFilm35.setBackgroundResource(R.drawable.left);
	    	ivFilm120.setBackgroundResource(R.drawable.middle);
	    	ivFilmSheet.setBackgroundResource(R.drawable.right_focused);    	
	    }
	}
	
	/**
	 * Über bildschirm mit HTML-datei
	 */
	public void showAbout() {	
		// Highlights the About icon and shows an HTML asset, named by a string resource, in a new
		// WebView with the app's version name filled in.
		ImageView ivMyTimes = (ImageView)findViewById(R.id.ivMyTimes);
		ImageView ivMDC = (ImageView)findViewById(R.id.ivMDC);
		ImageView ivAbout = (ImageView)findViewById(R.id.ivAbout);
		
		RelativeLayout rlMyTimesIcon = (RelativeLayout)findViewById(R.id.rlMyTimesIcon);
		RelativeLayout rlMDCIcon = (RelativeLayout)findViewById(R.id.rlMDCIcon);
		RelativeLayout rlAboutIcon = (RelativeLayout)findViewById(R.id.rlAboutIcon);
		
		rlMyTimesIcon.setBackgroundColor(Color.parseColor("#00000000"));
		rlMDCIcon.setBackgroundColor(Color.parseColor("#00000000"));
		rlAboutIcon.setBackgroundColor(Color.parseColor("#55000000"));
		
		ivMyTimes.setImageResource(R.drawable.star_off);
		ivMDC.setImageResource(R.drawable.film_off);
		ivAbout.setImageResource(R.drawable.about_on);
		
		RelativeLayout rlHeader = (RelativeLayout)findViewById(R.id.rlHeader);
		rlHeader.removeAllViews();
		
		LayoutInflater inflater = getLayoutInflater();
		View tmpView = inflater.inflate(R.layout.mainheaderabout, null);
		rlHeader.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView)tmpView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		RelativeLayout rlBody = (RelativeLayout)findViewById(R.id.rlBody);
		rlBody.removeAllViews();
		
	    WebView wvAbout = new WebView(this);
        
	    try {
	        InputStream is = getAssets().open(getString(R.string.about_page));
	        // The asset is read in a single read into a buffer sized by available().
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        
	        // Decodes with the platform default charset.
	        String str = new String(buffer);
	        
	        // String.format puts the version name into the page's format specifier, so any literal
	        // percent sign in the HTML must be written as %%. The asset base URL lets relative
	        // links in the page load from assets. On any exception the WebView stays empty but is
	        // still added.
	        wvAbout.loadDataWithBaseURL("file:///android_asset/", String.format(str, getPackageManager().getPackageInfo(getPackageName(), 0).versionName), "text/html", "utf-8", "");
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    rlBody.addView(wvAbout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Removes the favorites that an import added from firstNewID on, shows My Times again
	 * and says that nothing was imported.
	 */
	void undoImport(int firstNewID) {
		// Counts down from the id below the next free one; e.g. with firstNewID 5 and getNextFavID
		// returning 7, ids 6 and 5 are deleted.
		for (int id = favDB.getNextFavID() - 1; id >= firstNewID; id--) favDB.deleteFav(id);
		showMyTimes();
		Toast.makeText(this, R.string.import_failed, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * ListView um Favoriten anzuzeigen können
	 * 
	 */
	protected void refreshFavsList(){		
		// Eleven parallel lists, one per column, where index i of each list belongs to the same
		// favorite.
		ArrayList<String> arFavIDs = new ArrayList<String>();
		ArrayList<String> arFavNames = new ArrayList<String>();
		ArrayList<String> arFavFilmNames = new ArrayList<String>();
		ArrayList<String> arFavFilmTypes = new ArrayList<String>();
		ArrayList<String> arFavFilmISOs = new ArrayList<String>();
		ArrayList<String> arFavDevNames = new ArrayList<String>();
		ArrayList<String> arFavDilus = new ArrayList<String>();
		ArrayList<String> arFavDiluVolumes = new ArrayList<String>();
		ArrayList<String> arFavDevTimeAs = new ArrayList<String>();
		ArrayList<String> arFavDevTimeBs = new ArrayList<String>();
		ArrayList<String> arFavDevTemps = new ArrayList<String>();
		String[] arrTempFavIDs;
		String[] arrTempFavNames;
		String[] arrTempFavFilmNames;
		String[] arrTempFavFilmISOs;
		String[] arrTempFavFilmTypes;
		String[] arrTempFavDevNames;
		String[] arrTempFavDilus;
		String[] arrTempFavDiluVolumes;
		String[] arrTempFavDevTimeAs;
		String[] arrTempFavDevTimeBs;
		String[] arrTempFavDevTemps;
		
		// Favoriten aus Tabelle holen
		favDB.open();
		Cursor c = favDB.getAllFavs();
		// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
		// every array stays empty.
		c.moveToFirst();		
		if (c.isAfterLast() == false) {
			do  {
				arFavIDs.add(c.getString(0));
				arFavNames.add(c.getString(1));
				arFavFilmNames.add(c.getString(2));
				arFavFilmISOs.add(c.getString(3));
				arFavFilmTypes.add(c.getString(4));
				arFavDevNames.add(c.getString(5));
				arFavDilus.add(c.getString(6));
				arFavDiluVolumes.add(c.getString(7));
				arFavDevTemps.add(c.getString(8));
				arFavDevTimeAs.add(c.getString(9));				
				arFavDevTimeBs.add(c.getString(10));				
				
			c.moveToNext();
			} while (c.isAfterLast() == false);
		}	
		c.close();
		// The rows are copied into lists before the database is closed, so the adapter does not
		// depend on the cursor.
		favDB.close();
				
				arrTempFavIDs = arFavIDs.toArray(new String[arFavIDs.size()]);
				arrTempFavNames = arFavNames.toArray(new String[arFavNames.size()]);
				arrTempFavFilmNames = arFavFilmNames.toArray(new String[arFavFilmNames.size()]);
				arrTempFavFilmISOs = arFavFilmISOs.toArray(new String[arFavFilmISOs.size()]);
				arrTempFavFilmTypes = arFavFilmTypes.toArray(new String[arFavFilmTypes.size()]);
				arrTempFavDevNames = arFavDevNames.toArray(new String[arFavDevNames.size()]);
				arrTempFavDilus = arFavDilus.toArray(new String[arFavDilus.size()]);
				arrTempFavDiluVolumes = arFavDiluVolumes.toArray(new String[arFavDiluVolumes.size()]);
				arrTempFavDevTemps = arFavDevTemps.toArray(new String[arFavDevTemps.size()]);
				arrTempFavDevTimeAs = arFavDevTimeAs.toArray(new String[arFavDevTimeAs.size()]);				
				arrTempFavDevTimeBs = arFavDevTimeBs.toArray(new String[arFavDevTimeBs.size()]);				
				lvFavs = new ListView(getApplicationContext());
				lvFavs.setFastScrollEnabled(true);
				
				// The ISO array comes before the film type array, matching the order of the
				// constructor's parameters.
				ListAdapter thisAdapter = new myFavsListAdapter(arrTempFavIDs,arrTempFavNames,arrTempFavFilmNames, arrTempFavFilmISOs, arrTempFavFilmTypes, arrTempFavDevNames, arrTempFavDilus, arrTempFavDiluVolumes, arrTempFavDevTemps, arrTempFavDevTimeAs, arrTempFavDevTimeBs);
				
				lvFavs.setAdapter(thisAdapter);
				lvFavs.setOnItemClickListener(favsOnItemClickListener);
	}
	
	// Updaten der ListView mit Filmnamen, wenn Rollfilm/Klein/Plattenfilm Menü angeklickt wurde.
	protected void refreshFilmList(int theType){
		// Queries the films for a type (0 = 35mm, 1 = 120, anything else = sheet) and builds a new
		// lvFilms whose rows show the names and carry the ids as tags.
		ArrayList<HashMap<String, String>> arFilmsIds = new ArrayList<HashMap<String, String>>();
		Cursor c;
		String[] arrTempFilms;
		String[] arrTempFilmIDs;
		
		db.openDataBase();
		if (theType == 0) {
			c = db.getFilms35mm();
		} else if (theType == 1) {
			c = db.getFilms120();
		} else {
			c = db.getFilmsSheet();
		}
		
		c.moveToFirst();		
		if (c.isAfterLast() == false) {
			do  {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("ID",c.getString(0));
				item.put("name",c.getString(1));								
			    arFilmsIds.add(item);
				c.moveToNext();
			} while (c.isAfterLast() == false);
		}	
		c.close();
		db.close();
		 
		 // Names and ids are sorted while they are still paired in maps, so the two arrays filled
		 // next stay aligned by index.
		 Collections.sort(arFilmsIds, new InternalNumberComparator());  // Liste sortieren
		 arrTempFilms = new String[arFilmsIds.size()];
		 arrTempFilmIDs = new String[arFilmsIds.size()];
		 for(int i=0; i< arFilmsIds.size(); i++){
			 HashMap<String, String> item = arFilmsIds.get(i);
			 arrTempFilms[i] = item.get("name");
			 arrTempFilmIDs[i] = item.get("ID");
		 }
		lvFilms = new ListView(getApplicationContext());
		lvFilms.setFastScrollEnabled(true);
		ListAdapter thisAdapter = new myFilmListAdapter(arrTempFilms, arrTempFilmIDs);
		
		lvFilms.setAdapter(thisAdapter);
		lvFilms.setOnItemClickListener(filmsOnItemClickListener);
	}
	
	// Verschiedene OnClickListeners
	private AdapterView.OnItemClickListener favsOnItemClickListener = new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView parent, View v, int position, long id) {
			// The row tag is the favorite id string set in myFavsListAdapter.getView; it reaches
			// the timer as "favID", with "isFav" true.
			int favID = Integer.parseInt(v.getTag().toString());

			Bundle b = new Bundle();
			b.putInt("favID", favID);	        
			b.putBoolean("isFav", true);

			Intent intent = new Intent(getApplicationContext(), timer.class);
			intent.putExtras(b);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
			startActivity(intent);
	    }
	};
	
	/**
	 * Shared by both buttons of the delete dialog and told apart by which: the positive button
	 * deletes favToDelete and rebuilds My Times, the negative button does nothing.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog,int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				favDB.deleteFav(favToDelete);
				favToDelete = 0;
				showMyTimes();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};	
	
	private AdapterView.OnItemClickListener filmsOnItemClickListener = new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView parent, View v, int position, long id) {
			// The tag is the film id string set in myFilmListAdapter.getView.
			int filmID = Integer.parseInt(v.getTag().toString());

			Bundle b = new Bundle();
			b.putInt("filmType", filmType);
			b.putInt("filmID", filmID);	        

			Intent intent = new Intent(getApplicationContext(), devlist.class);
			intent.putExtras(b);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
			startActivity(intent);   
	    }
	};
	
	// Zeileninhalt für Favoritenliste festlegen
	class myFavsListAdapter extends ArrayAdapter{
		/**
		 * Parallel arrays indexed by list position. The superclass gets only the names, so the row
		 * count is the length of the name array.
		 */
		String[] arrTempFavIDs;
		String[] arrTempFavNames;
		String[] arrTempFavFilmNames;
		String[] arrTempFavFilmTypes;
		String[] arrTempFavFilmISOs;
		String[] arrTempFavDevNames;
		String[] arrTempFavDilus;
		String[] arrTempFavDiluVolumes;
		String[] arrTempFavDevTimeAs;
		String[] arrTempFavDevTimeBs;
		String[] arrTempFavDevTemps;
						
		myFavsListAdapter(String[] _arrTempFavIDs, String[] _arrTempFavNames, String[] _arrTempFavFilmNames, String[] _arrTempFavFilmISOs, String[] _arrTempFavFilmTypes, 
				String[] _arrTempFavDevNames, String[] _arrTempFavDilus, String[] _arrTempFavDiluVolumes, String[] _arrTempFavDevTemps, String[] _arrTempFavDevTimeAs, String[] _arrTempFavDevTimeBs){
			super(getApplicationContext(), R.layout.favrow, _arrTempFavNames);
			
			arrTempFavIDs = _arrTempFavIDs;
			arrTempFavNames = _arrTempFavNames;
			arrTempFavFilmNames = _arrTempFavFilmNames;
			arrTempFavFilmISOs = _arrTempFavFilmISOs;
			arrTempFavFilmTypes = _arrTempFavFilmTypes;
			arrTempFavDevNames = _arrTempFavDevNames;
			arrTempFavDilus = _arrTempFavDilus;
			arrTempFavDiluVolumes = _arrTempFavDiluVolumes;
			arrTempFavDevTemps = _arrTempFavDevTemps;
			arrTempFavDevTimeAs = _arrTempFavDevTimeAs;
			arrTempFavDevTimeBs = _arrTempFavDevTimeBs;
		}
		
		/**
		 * Inflates a new row on every call and reads the temperature and volume scale from the
		 * default preferences, defaulting to "c" and "m".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			
			Resources r;
			r = getResources();
			
			View favrow;
			favrow = inflater.inflate(R.layout.favrow, parent, false);
			SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String tempScale = defPrefs.getString("setTemperatureScale", "c");
			String volScale = defPrefs.getString("setVolumeScale", "m");
			
			TextView tvFav1 = (TextView) favrow.findViewById(R.id.tvFav1);
			TextView tvFav2 = (TextView) favrow.findViewById(R.id.tvFav2);
			TextView tvFav3 = (TextView) favrow.findViewById(R.id.tvFav3);
			TextView tvFav4 = (TextView) favrow.findViewById(R.id.tvFav4);
			
			ImageView ivDeleteFav = (ImageView)favrow.findViewById(R.id.ivFavItemDelete);
			
			// The favorite id is stored on the delete icon as well, so the delete click knows
			// which row it came from.
			ivDeleteFav.setTag(arrTempFavIDs[position]);
			ivDeleteFav.setOnClickListener(onClickDeleteFav(ivDeleteFav, this));
			
			tvFav1.setText(arrTempFavNames[position]);
			
			String filmTypeString;
			// "0" shows 35mm and "1" shows 120; any other stored type is shown as sheet film.
			if (arrTempFavFilmTypes[position].equals("0")) {
				filmTypeString = "(35mm)";
			} else if (arrTempFavFilmTypes[position].equals("1")) {
				filmTypeString = "(120)";
			} else {
				filmTypeString = "(Sheet)";
			}
			tvFav2.setText(arrTempFavFilmNames[position] + " " + filmTypeString + " "+ r.getString(R.string.text_at) + " ISO " + arrTempFavFilmISOs[position]);
			
			DecimalFormat oneDigit = new DecimalFormat("#,##0.0");
			
			String volString;
			if (volScale.equals("o")) {
				// Converts millilitres to ounces with one decimal; e.g. 500 × 0.0338 = 16.9, shown
				// as "16.9 oz".
				double volInOz = Double.parseDouble(arrTempFavDiluVolumes[position]) * 0.0338;
				volString = oneDigit.format(volInOz) + " oz"; 
			} else {
				volString = arrTempFavDiluVolumes[position] + " ml";				
			}
			tvFav3.setText(arrTempFavDevNames[position]+" ("+ arrTempFavDilus[position] +") "+ volString);
			
			String devTimeString;
			DecimalFormat formatter = new DecimalFormat("#00");
			// Times are seconds shown as m:ss. A nonzero time B gives two phases, e.g. A 330 and B
			// 60 give "5:30 + 1:00"; with B "0", A 90 gives "1:30".
			if (!arrTempFavDevTimeBs[position].equals("0")) {
				int devTimeA = Integer.parseInt(arrTempFavDevTimeAs[position]);
				int devTimeB = Integer.parseInt(arrTempFavDevTimeBs[position]);
				devTimeString = (devTimeA / 60) + ":" + formatter.format(devTimeA % 60)
						+ " + " + (devTimeB / 60) + ":" + formatter.format(devTimeB % 60);
			} else {
				int devTime = Integer.parseInt(arrTempFavDevTimeAs[position]);
				devTimeString = (devTime / 60) + ":" + formatter.format(devTime % 60);
			}

			String devTempString;
			// Converts the stored Celsius value for display, e.g. 20 × 9/5 + 32 = 68.0°F; in
			// Celsius the stored text is shown unchanged.
			if(tempScale.equals("f")){
				double devTemp = Double.parseDouble(arrTempFavDevTemps[position]);
				devTemp = (devTemp*(9.0/5.0)+32.0); 
				devTempString = oneDigit.format(devTemp) + "\u00B0F";
			} else {
				devTempString = arrTempFavDevTemps[position] + "\u00B0C";
			}

			tvFav4.setText(devTimeString + " " + r.getString(R.string.settings_minutes) + " " + r.getString(R.string.text_at) + " " + devTempString);
			
			// favsOnItemClickListener parses this tag back into the favorite id.
			favrow.setTag(arrTempFavIDs[position]);			
			return(favrow);
		}
		
		// Favoriten löschen?
		View.OnClickListener onClickDeleteFav(final ImageView imageView, final myFavsListAdapter ad) {
	        // Reads the id from the icon's tag only when clicked, stores it in favToDelete and
	        // shows a confirmation dialog built on myContext; dialogClickListener does the actual
	        // deletion.
	        return new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {            	
	        		favToDelete = Integer.parseInt(imageView.getTag().toString());
	        		AlertDialog.Builder builder = new AlertDialog.Builder(myContext);

					 builder.setTitle("Confirm");
					 builder.setMessage("Are you sure you want to delete this favorite time?").setPositiveButton
					 ("Yes!", dialogClickListener).setNegativeButton("Nevermind", dialogClickListener)
					 .show();
	            }
	        };
	    }
	}

	// Update List View Film

	class myFilmListAdapter extends ArrayAdapter{
		/**
		 * Film names and their ids as parallel arrays, sorted together in refreshFilmList.
		 */
		String[] arrTextValues;
		String[] arrIDValues;
						
		myFilmListAdapter(String[] _arrTextValues, String[] _arrIDValues){
			super(getApplicationContext(), R.layout.row, _arrTextValues);
			
			arrTextValues = _arrTextValues;
			arrIDValues = _arrIDValues;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row;
			row = inflater.inflate(R.layout.row, parent, false);

			TextView label = (TextView) row.findViewById(R.id.label);
			label.setText(arrTextValues[position]);
			
			// filmsOnItemClickListener parses this tag back into the film id.
			row.setTag(arrIDValues[position]);
			
			return(row);
		}
	}
		
	// Diverse kleine Pop-Ups
	private void showFavPurchaseDialog() { 
		// The positive button opens the market URI with ACTION_VIEW; the negative button only
		// logs.
		Resources res; 
		res = getResources(); 
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setTitle("Massive Dev Chart Lite"); 
		builder.setMessage("Sharing is not enabled in this free version of the app. To use sharing, please purchase the full version.") 
		 .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() { 
		 public void onClick(DialogInterface arg0, int arg1) { 
		 Log.w("", "Bring to store!"); 
		 String marketLink = "market://details?id=com.garlario.mdc";
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setData(Uri.parse(marketLink));
		 startActivity(intent); 
		 } 
		 }) 
		 .setNegativeButton("Continue", new DialogInterface.OnClickListener() { 
		 public void onClick(DialogInterface arg0, int arg1) { 
		 Log.w("Dia Button Clicked:", "No Thanks"); 
		 } 
		 }).show(); 
	}
	
	/**
	 * Called from onResume when RunCount is 0; its buttons behave like those in
	 * showFavPurchaseDialog.
	 */
	private void showPurchaseDialog() { 
		Resources res; 
		res = getResources(); 
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setTitle("Massive Dev Chart Lite"); 
		builder.setMessage("The development times in this free version of the app are not updated. To get all the latest times, please purchase the full version.") 
		 .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() { 
		 public void onClick(DialogInterface arg0, int arg1) { 
		 Log.w("", "Bring to store!"); 
		 String marketLink = "market://details?id=com.garlario.mdc";
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setData(Uri.parse(marketLink));
		 startActivity(intent); 
		 } 
		 }) 
		 .setNegativeButton("Continue", new DialogInterface.OnClickListener() { 
		 public void onClick(DialogInterface arg0, int arg1) { 
		 Log.w("Dia Button Clicked:", "No Thanks"); 
		 } 
		 }).show(); 
		}

}
