/*
 * Edits the developer temperature and two development times, A and B, of one favourite record
 * whose id arrives in the launching intent's extras, reading and writing them through
 * favDBAdapter. onCreate loads the stored Celsius temperature and the times in seconds, shows the
 * temperature on the scale chosen in the default shared preferences, and splits the values across
 * degree, hundredths, minute and second spinners. While the cbTempTime box is checked, the time
 * spinners are locked and any temperature change rescales the times exponentially from a baseline
 * captured when the box was turned on. myClickHandler saves everything back in Celsius and
 * seconds, cancels, or toggles that mode.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

public class faveditdevtimes extends Activity {

	/**
	 * Record id from the intent extra "favID"; every favDB read and write in this activity is
	 * keyed by it.
	 */
	int favID = 0;
	favDBAdapter favDB;	
	/**
	 * Stored developer temperature, kept in Celsius in the database and converted only for
	 * display.
	 */
	double tempInC = 0.0;	
	/**
	 * Development times as loaded from the database, in seconds (minutes * 60 + seconds, the same
	 * form they are saved in).
	 */
	int devTimeA = 0;
	int devTimeB = 0;
	ArrayAdapter<CharSequence> tempDegAdapter;	
	ArrayAdapter<CharSequence> tempSubDegAdapter;
	ArrayAdapter<CharSequence> tempMinAdapter;
	ArrayAdapter<CharSequence> tempSecAdapter;
	/**
	 * Temperature scale preference; "c" selects the Celsius degree list and time factor, and any
	 * other value takes the Fahrenheit branch for both.
	 */
	String tempScale = "";
	int devTimeATemp;
	int devTimeBTemp;
	double displayTemp;
	
	/**
	 * Baseline times in seconds, captured when temperature-to-time conversion is switched on;
	 * every recalculation scales from these rather than from the times currently shown, so
	 * repeated temperature changes do not compound truncation.
	 */
	int preDevTimeA;
	int preDevTimeB;
	/**
	 * Baseline temperature as the degree and two-digit hundredths strings shown in the spinners
	 * when the baseline was captured.
	 */
	String preTempDeg;
	String preTempSubDeg;
	
	/**
	 * When set, the next selection event from the matching temperature spinner is swallowed and
	 * the flag cleared, so programmatic setSelection calls do not trigger a recalculation.
	 */
	boolean suppressspFavTempDeg;
	boolean suppressspFavTempSubDeg;
	
	String devDegTemp;
	String devSubDegTemp;
	
	/**
	 * Stored conversion flag: 0 leaves the checkbox off at startup, any other value turns it on.
	 */
	int tempTimeConvSetting;	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    tempTimeConvSetting = 0;
	    
	    //No titlebar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // requestWindowFeature has to be called before setContentView, or the framework rejects
	    // the feature request.
	    setContentView(R.layout.faveditdev);
	    // fullscreen
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                               WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    final CheckBox cbTempTime = (CheckBox) findViewById(R.id.cbTempTime);
	    
	    favDB = new favDBAdapter(this);
	    	    
		Bundle b = this.getIntent().getExtras();

		// The launching intent is expected to carry a "favID" int; getInt gives 0 if that key is
		// absent.
		favID = b.getInt("favID");
		
		tempInC = favDB.getDevTempInC(favID);
		devTimeA = favDB.getDevTimeA(favID);
		devTimeB = favDB.getDevTimeB(favID);
		
		devTimeATemp = devTimeA;
		devTimeBTemp = devTimeB;
		tempTimeConvSetting = favDB.getTempTimeConv(favID);			
		
		SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Falls back to Celsius when the preference has never been set.
		tempScale = defPrefs.getString("setTemperatureScale", "c");

		final Spinner spFavTempDeg = (Spinner) findViewById(R.id.spFavTempDeg);
		final Spinner spFavTempSubDeg = (Spinner) findViewById(R.id.spFavTempSubDeg);
		TextView tvEditDevTempScale = (TextView) findViewById(R.id.tvEditDevTempScale);

		tempDegAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		tempSubDegAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);

		spFavTempDeg.setAdapter(tempDegAdapter);
		spFavTempSubDeg.setAdapter(tempSubDegAdapter);	
		
		// The degree lists cover roughly the same band on both scales: 18 to 38 °C and 64 to 101
		// °F.
		if (tempScale.equals("c")) {
			// Add the numbers 18 to 38 for temperatures in Celsius
			for (int i = 18; i <= 38; i++) {
				tempDegAdapter.add(Integer.toString(i));
			} 
			tvEditDevTempScale.setText("°C");
		} else {
			// Add numbers for temperatures in Fahrenheit
			for (int i = 64; i <= 101; i++) {
				tempDegAdapter.add(Integer.toString(i));
			}
			tvEditDevTempScale.setText("°F");
		}
		
		// Hundredths of a degree as two-digit text, 00 to 99, so "." plus an entry parses as the
		// fraction.
		tempSubDegAdapter.add("00");
		tempSubDegAdapter.add("01");
		tempSubDegAdapter.add("02");
		tempSubDegAdapter.add("03");
		tempSubDegAdapter.add("04");
		tempSubDegAdapter.add("05");
		tempSubDegAdapter.add("06");
		tempSubDegAdapter.add("07");
		tempSubDegAdapter.add("08");
		tempSubDegAdapter.add("09");
		for (int i = 10; i <= 99; i=i+1) {
	    	tempSubDegAdapter.add(Integer.toString(i));
	     }
            
        // Convert the temperature
        if (tempScale.equals("f")) {
        	// Rounded to two decimals, e.g. 20.5 °C gives 9 * 20.5 / 5 + 32 = 68.9 °F; the comma
        	// replace lets parseDouble read the text in locales whose DecimalFormat writes a
        	// decimal comma.
        	displayTemp = 9 * tempInC / 5 + 32;     		//Display as Fahrenheit
       		DecimalFormat twoDForm = new DecimalFormat("#.##");
      		displayTemp = Double.parseDouble(twoDForm.format(displayTemp).replace(',', '.'));
        } 
        else {
        	displayTemp = tempInC;
        }
         
    	int i;

		devDegTemp = "0";
		devSubDegTemp = "00";    	 
		
		// Splits the shown temperature into whole degrees and fraction text: Double.toString(68.9)
		// is "68.9", giving "68" and "9".
		String splitTemp = Double.toString(displayTemp);
		splitTemp = splitTemp.replace('.', ',');
		String[] arrSplitTemp = splitTemp.split(",");
		
		// Check if some split words
		if(arrSplitTemp.length < 2){
		  devDegTemp = arrSplitTemp[0].toString();
		  devSubDegTemp = "00";
		  preTempDeg = arrSplitTemp[0].toString();
		  preTempSubDeg = "00";
		}
		else{
		  devDegTemp = arrSplitTemp[0].toString();
		  devSubDegTemp = arrSplitTemp[1].toString();
		  // Spinner entries are two-digit hundredths
		  if (devSubDegTemp.length() == 1) {
		    // Pads a single tenths digit on the right, so "9" becomes "90", meaning .90 rather
		    // than .09.
		    devSubDegTemp = devSubDegTemp + "0";
		  }
		  preTempDeg = arrSplitTemp[0].toString();
		  preTempSubDeg = devSubDegTemp;
		}
		
		// Both flags are set before the selections below so that the first selection event each
		// temperature spinner reports after its listener is attached is ignored instead of
		// recalculating the times.
		suppressspFavTempDeg = true;
	    suppressspFavTempSubDeg = true;    
	    // getPosition matches by string, so the degree and hundredths texts must have exactly the
	    // form of the adapter entries.
	    spFavTempDeg.setSelection(tempDegAdapter.getPosition(devDegTemp));
	    spFavTempSubDeg.setSelection(tempSubDegAdapter.getPosition(devSubDegTemp));
	    	    
	    final Spinner spFavDevAMin = (Spinner) findViewById(R.id.spFavDevAMin);
	    final Spinner spFavDevASec = (Spinner) findViewById(R.id.spFavDevASec);
	    final Spinner spFavDevBMin = (Spinner) findViewById(R.id.spFavDevBMin);
	    final Spinner spFavDevBSec = (Spinner) findViewById(R.id.spFavDevBSec);
	    
	    tempMinAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
	    tempSecAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
	    
	    // Both minute spinners share one adapter and both second spinners share another; each
	    // holds 00 to 59.
	    spFavDevAMin.setAdapter(tempMinAdapter);
	    spFavDevBMin.setAdapter(tempMinAdapter);
		spFavDevASec.setAdapter(tempSecAdapter);
		spFavDevBSec.setAdapter(tempSecAdapter);
		
		String tempDevAMin;
		String tempDevASec;
		String tempDevBMin;
		String tempDevBSec;
		
		// The "#00" pattern pads to two digits, so 7 becomes "07", matching the strings the two
		// time helpers produce so that getPosition finds them.
		DecimalFormat formatter = new DecimalFormat("#00");
		
		for (i = 0; i <= 59; i++) {
			tempMinAdapter.add(formatter.format(i));
			tempSecAdapter.add(formatter.format(i));
		}
			
		// Splits each stored time in seconds into minute and second strings: 433 s gives "07" and
		// "13".
		tempDevAMin = getStringFullMinutesFromTime(devTimeA);
	    tempDevASec = getStringRemSecFromTime(devTimeA);
	    tempDevBMin = getStringFullMinutesFromTime(devTimeB);
	    tempDevBSec = getStringRemSecFromTime(devTimeB);

		// Recalculates the times only when the user changes the whole degrees while conversion is
		// on; the hundredths listener below repeats the same logic.
		spFavTempDeg.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
				if (suppressspFavTempDeg) {
					suppressspFavTempDeg = false;
				}
				else if (cbTempTime.isChecked()) {
				
					// Calculate the new dev times
					int NewDevTimeA;
					int NewDevTimeB;
					// Both temperatures are rebuilt as degrees plus "." and the hundredths text:
					// "20" and "05" give 20 + 0.05 = 20.05.
					Double oldTemp = Double.parseDouble(preTempDeg) + Double.parseDouble("." + preTempSubDeg);
					Double newTemp = Double.parseDouble(spFavTempDeg.getSelectedItem().toString()) + Double.parseDouble("." + spFavTempSubDeg.getSelectedItem().toString());
				
					if (tempScale.equals("c"))  {
						// Time shrinks exponentially as temperature rises, 0.081 per °C or 0.045
						// per °F (0.081 * 5 / 9). Example: a 600 s baseline moved from 20.00 °C to
						// 21.00 °C gives 600 * exp(-0.081) ≈ 553.3, truncated by the int cast to
						// 553 s, shown as 09 and 13.
						NewDevTimeA = (int) (preDevTimeA * Math.exp(-0.081 * (newTemp - oldTemp)));
						NewDevTimeB = (int) (preDevTimeB * Math.exp(-0.081 * (newTemp - oldTemp)));
					}
					else {
						NewDevTimeA = (int) (preDevTimeA * Math.exp(-0.045 * (newTemp - oldTemp)));
						NewDevTimeB = (int) (preDevTimeB * Math.exp(-0.045 * (newTemp - oldTemp)));
					}
				
					String tempDevAMin = getStringFullMinutesFromTime(NewDevTimeA);
					String tempDevASec = getStringRemSecFromTime(NewDevTimeA);
					String tempDevBMin = getStringFullMinutesFromTime(NewDevTimeB);
					String tempDevBSec = getStringRemSecFromTime(NewDevTimeB);
	
					// Updates the locked time spinners; myClickHandler reads these selections back
					// when saving.
					spFavDevAMin.setSelection(tempMinAdapter.getPosition(tempDevAMin));
					spFavDevASec.setSelection(tempSecAdapter.getPosition(tempDevASec));
					spFavDevBMin.setSelection(tempMinAdapter.getPosition(tempDevBMin));
					spFavDevBSec.setSelection(tempSecAdapter.getPosition(tempDevBSec));
				}
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// Same recalculation as the degree listener, triggered by the hundredths spinner; it also
		// reads the degree spinner so the new temperature combines both.
		spFavTempSubDeg.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
				if (suppressspFavTempSubDeg) {
					suppressspFavTempSubDeg = false;
				}
				else if (cbTempTime.isChecked()) {
				
					// Calculate the new dev times
					int NewDevTimeA;
					int NewDevTimeB;
					Double oldTemp = Double.parseDouble(preTempDeg) + Double.parseDouble("." + preTempSubDeg);
					Double newTemp = Double.parseDouble(spFavTempDeg.getSelectedItem().toString()) + Double.parseDouble("." + spFavTempSubDeg.getSelectedItem().toString());
					
					if (tempScale.equals("c")) {
						NewDevTimeA = (int) (preDevTimeA * Math.exp(-0.081 * (newTemp - oldTemp)));
						NewDevTimeB = (int) (preDevTimeB * Math.exp(-0.081 * (newTemp - oldTemp)));
					}
					else {
						NewDevTimeA = (int) (preDevTimeA * Math.exp(-0.045 * (newTemp - oldTemp)));
						NewDevTimeB = (int) (preDevTimeB * Math.exp(-0.045 * (newTemp - oldTemp)));
					}
					
					String tempDevAMin = getStringFullMinutesFromTime(NewDevTimeA);
					String tempDevASec = getStringRemSecFromTime(NewDevTimeA);
					String tempDevBMin = getStringFullMinutesFromTime(NewDevTimeB);
					String tempDevBSec = getStringRemSecFromTime(NewDevTimeB);
	
					spFavDevAMin.setSelection(tempMinAdapter.getPosition(tempDevAMin));
					spFavDevASec.setSelection(tempSecAdapter.getPosition(tempDevASec));
					spFavDevBMin.setSelection(tempMinAdapter.getPosition(tempDevBMin));
					spFavDevBSec.setSelection(tempSecAdapter.getPosition(tempDevBSec));
				}
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
		});

	    // The initial time selections come after the temperature listeners are attached; the time
	    // spinners have no listeners, so these selections start no recalculation.
	    spFavDevAMin.setSelection(tempMinAdapter.getPosition(tempDevAMin));
	    spFavDevASec.setSelection(tempSecAdapter.getPosition(tempDevASec));
	    spFavDevBMin.setSelection(tempMinAdapter.getPosition(tempDevBMin));
	    spFavDevBSec.setSelection(tempSecAdapter.getPosition(tempDevBSec));   
	    
    	// Posting defers this block to the UI thread's message queue, so it runs after onCreate
    	// returns and reads the selections made above. setChecked does not call myClickHandler, so
    	// when the stored flag is on, the locking and baseline capture of the cbTempTime click
    	// case are repeated here.
    	spFavTempDeg.post(new Runnable() { 
    	        public void run() { 
    	        				
    	        	if (tempTimeConvSetting == 0) {
    	        		cbTempTime.setChecked(false);
        				spFavDevAMin.setEnabled(true);
        				spFavDevASec.setEnabled(true);
        				spFavDevBMin.setEnabled(true);
        				spFavDevBSec.setEnabled(true);        				
        				
    	        	}
    	        	else {
    	        		cbTempTime.setChecked(true);
    	        		// Baseline seconds read back from the spinners: "09" and "13" give 9 * 60
    	        		// + 13 = 553.
    	        		preDevTimeA = (Integer.parseInt(spFavDevAMin.
   	        					getSelectedItem().toString()) * 60) + 
   	        					Integer.parseInt(spFavDevASec.
   	       	        					getSelectedItem().toString());
   	        			preDevTimeB = (Integer.parseInt(spFavDevBMin.
   	               					getSelectedItem().toString()) * 60) + 
   	               					Integer.parseInt(spFavDevBSec.
   	              	        					getSelectedItem().toString());		
   	        			
	    				preTempDeg = spFavTempDeg.getSelectedItem().toString();
	    				preTempSubDeg = spFavTempSubDeg.getSelectedItem().toString();
	    				
	    				spFavDevAMin.setEnabled(false);
	    				spFavDevASec.setEnabled(false);
	    				spFavDevBMin.setEnabled(false);
	    				spFavDevBSec.setEnabled(false);
    	        		
    	        	}
    	        	        	
    	        	}
    	        });
	}
	
	/**
	 * Shared click handler for the save and cancel buttons and the cbTempTime checkbox, dispatched
	 * on the view id; the views are looked up again because they are not kept in fields.
	 */
	public void myClickHandler(View view) {
		
		// Get the dropdowns
		final Spinner spFavTempDeg = (Spinner) findViewById(R.id.spFavTempDeg);
		final Spinner spFavTempSubDeg = (Spinner) findViewById(R.id.spFavTempSubDeg);
		final Spinner spFavDevAMin = (Spinner) findViewById(R.id.spFavDevAMin);
		final Spinner spFavDevASec = (Spinner) findViewById(R.id.spFavDevASec);
		final Spinner spFavDevBMin = (Spinner) findViewById(R.id.spFavDevBMin);
		final Spinner spFavDevBSec = (Spinner) findViewById(R.id.spFavDevBSec);
		final CheckBox cbTempTime = (CheckBox) findViewById(R.id.cbTempTime);

	    switch (view.getId()) {

	    case R.id.butFavSave:

	    	// Joins both spinner texts into one number, so "68" and "90" parse as 68.90.
	    	Double newTemp = Double.parseDouble(spFavTempDeg.
	    			getSelectedItem().toString() + "." + spFavTempSubDeg.getSelectedItem().toString());
	    	
	    	if (tempScale.equals("f")) {
	    		// Convert the incoming value to C
	    		newTemp = (newTemp - 32) * 5 / 9;
	    		DecimalFormat twoDForm = new DecimalFormat("#.##");
	      		newTemp = Double.parseDouble(twoDForm.format(newTemp).replace(',', '.'));
	    	}
	    	
	    	// Save the info to the database
			favDB.setDevTempInC(favID, newTemp);
			
			// Times are saved in whole seconds, minutes * 60 + seconds, the same form onCreate
			// loads.
			int newDevTimeA = (Integer.parseInt(spFavDevAMin.
					getSelectedItem().toString()) * 60) + 
					Integer.parseInt(spFavDevASec.
	        					getSelectedItem().toString());
			int newDevTimeB = (Integer.parseInt(spFavDevBMin.
	       					getSelectedItem().toString()) * 60) + 
	       					Integer.parseInt(spFavDevBSec.
      	        					getSelectedItem().toString());
			
			Log.w("DevTimeA",Integer.toString(newDevTimeA));
			Log.w("DevTimeB",Integer.toString(newDevTimeB));

			favDB.setDevTimeA(favID, newDevTimeA);
			favDB.setDevTimeB(favID, newDevTimeB);
			
			// Stores the mode as 1 or 0, the value onCreate reads back into tempTimeConvSetting.
			if (cbTempTime.isChecked()) {
				favDB.setTempTimeConv(favID, 1);
			}
			else {
				favDB.setTempTimeConv(favID, 0);
			}
			
			finish();
	    	
	    	break;
	    case R.id.butFavCancel:

	    	// Closes without any favDB write, so spinner edits are discarded.
	    	finish();

	    	break;
	    	
	    case R.id.cbTempTime:

	    	// Switching on locks the time spinners and captures the current times and temperature
	    	// as the baseline for later recalculations.
	    	if (cbTempTime.isChecked()) {
	    		spFavDevAMin.setEnabled(false);
				spFavDevASec.setEnabled(false);
				spFavDevBMin.setEnabled(false);
				spFavDevBSec.setEnabled(false);
				preDevTimeA = (Integer.parseInt(spFavDevAMin.
	        					getSelectedItem().toString()) * 60) + 
	        					Integer.parseInt(spFavDevASec.
	        					getSelectedItem().toString());
				preDevTimeB = (Integer.parseInt(spFavDevBMin.
	       					getSelectedItem().toString()) * 60) + 
	       					Integer.parseInt(spFavDevBSec.
	           					getSelectedItem().toString());		
				
				preTempDeg = spFavTempDeg.getSelectedItem().toString();
				preTempSubDeg = spFavTempSubDeg.getSelectedItem().toString();
	    	}
	    	else {
	    		String tempDevAMin;
				String tempDevASec;
				String tempDevBMin;
				String tempDevBSec;
	    		
				// Switching off restores the baseline times and temperature shown when conversion
				// was turned on, discarding any times recalculated since.
				tempDevAMin = getStringFullMinutesFromTime(preDevTimeA);
			    tempDevASec = getStringRemSecFromTime(preDevTimeA);
			    tempDevBMin = getStringFullMinutesFromTime(preDevTimeB);
			    tempDevBSec = getStringRemSecFromTime(preDevTimeB);

			    spFavDevAMin.setSelection(tempMinAdapter.getPosition(tempDevAMin));
			    spFavDevASec.setSelection(tempSecAdapter.getPosition(tempDevASec));
			    spFavDevBMin.setSelection(tempMinAdapter.getPosition(tempDevBMin));
			    spFavDevBSec.setSelection(tempSecAdapter.getPosition(tempDevBSec));  
				
			    // A spinner already at its baseline raises no selection event, so it is not flagged.
			    suppressspFavTempDeg = spFavTempDeg.getSelectedItemPosition() != tempDegAdapter.getPosition(preTempDeg);
			    suppressspFavTempSubDeg = spFavTempSubDeg.getSelectedItemPosition() != tempSubDegAdapter.getPosition(preTempSubDeg);
				spFavTempDeg.setSelection(
						tempDegAdapter.getPosition(preTempDeg));
				spFavTempSubDeg.setSelection(
						tempSubDegAdapter.getPosition(preTempSubDeg));
				
				// Re-enabled last so the user can again edit the times directly.
				spFavDevAMin.setEnabled(true);
				spFavDevASec.setEnabled(true);
				spFavDevBMin.setEnabled(true);
				spFavDevBSec.setEnabled(true);
				
	    	}

	    	break;
	  	}
	}
	
	
	//Format the whole minutes of a time in seconds as two digits.
    protected String getStringFullMinutesFromTime(int time){

		// Whole minutes as two digits, so 433 gives "07" and zero gives "00".
		String minutes="00";
		DecimalFormat formatter = new DecimalFormat("#00");
		
		if(time != 0){
			// Integer division drops the leftover seconds: 433 / 60 = 7.
			int temp = time/60;
			minutes = formatter.format(temp);
		}
	    return minutes;
	
    }
	
    /**
     * Formats the seconds left after whole minutes as two digits: 433 % 60 = 13 gives "13", and
     * 420 gives "00".
     */
    protected String getStringRemSecFromTime(int time){
		String seconds="00";
		DecimalFormat formatter = new DecimalFormat("#00");
		
		if(time != 0){
			int temp = time%60;
			seconds = formatter.format(temp);
		}
		
		if(seconds.equals("0")){
		  seconds="00";
		}
		
		return seconds;
		
	}
	
}
