/*
 * Edits the three agitation timings of one favourite (start, after and repeat), each stored as
 * whole seconds. onCreate loads the values and splits each one into minutes and seconds with the
 * same helpers the summary screen uses. It then preselects them in six spinners that each list 00
 * to 59. On save, the spinner strings are parsed back into seconds and written through
 * favDBAdapter, then the activity finishes so the summary screen can reload them in its onResume.
 * The save is refused with a toast when any of the three reads 00:00.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;

public class faveditagitation extends Activity {

	favDBAdapter favDB;
	int favID = 0;

	/**
	 * Loaded once in onCreate only to preselect the spinners; saving reads the spinners, not these
	 * fields.
	 */
	int agiStart = 0;
	int agiAfter = 0;
	int agiRepeat = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.faveditagitation);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    favDB = new favDBAdapter(this);
	    
		// getExtras must not return null; a missing favID becomes 0.
		Bundle b = getIntent().getExtras();
		favID = b.getInt("favID");
		
		//display current values
		
		agiStart=favDB.getAgitationStart(favID); //value in sec
		agiAfter=favDB.getAgitationAfter(favID); //value in sec
		agiRepeat=favDB.getAgitationRepeat(favID); //value in sec
		
		//define spinners
		Spinner spAgiStartMin = (Spinner) findViewById(R.id.spAgiStartMin);
		Spinner spAgiStartSec = (Spinner) findViewById(R.id.spAgiStartSec);

		Spinner spAgiAfterMin = (Spinner) findViewById(R.id.spAgiAfterMin);
		Spinner spAgiAfterSec = (Spinner) findViewById(R.id.spAgiAfterSec);

		Spinner spAgiRepeatMin = (Spinner) findViewById(R.id.spAgiRepeatMin);
		Spinner spAgiRepeatSec = (Spinner) findViewById(R.id.spAgiRepeatSec);


		// One minute adapter and one second adapter are each shared by three spinners, so all
		// minute spinners list the same items.
		ArrayAdapter<CharSequence> tempMinAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> tempSecAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		
		spAgiStartMin.setAdapter(tempMinAdapter);
		spAgiAfterMin.setAdapter(tempMinAdapter);
		spAgiRepeatMin.setAdapter(tempMinAdapter);
		spAgiStartSec.setAdapter(tempSecAdapter);
		spAgiAfterSec.setAdapter(tempSecAdapter);
		spAgiRepeatSec.setAdapter(tempSecAdapter);
	
		//define format for time numbers
		DecimalFormat formatter = new DecimalFormat ("#00");
		String tempAgiStartMin, tempAgiAfterMin, tempAgiRepeatMin,
				tempAgiStartSec, tempAgiAfterSec, tempAgiRepeatSec;

		//fill adapters with values from 00 to 59
		for (int i = 0; i <= 59; i++){
			// Items run from "00" to "59", the same form the helpers return, so getPosition can
			// find a stored value by its string.
			tempMinAdapter.add(formatter.format(i));
			tempSecAdapter.add(formatter.format(i));
		}

		// A stored value of 125 s splits into "02" and "05", which select the items at positions 2
		// and 5.
		tempAgiStartMin = getStringFullMinutesFromTime(agiStart);
		tempAgiAfterMin = getStringFullMinutesFromTime(agiAfter);
		tempAgiRepeatMin = getStringFullMinutesFromTime(agiRepeat);

		tempAgiStartSec = getStringRemSecFromTime(agiStart);
		tempAgiAfterSec = getStringRemSecFromTime(agiAfter);
		tempAgiRepeatSec = getStringRemSecFromTime(agiRepeat);

		//set to current selection
		spAgiStartMin.setSelection(tempMinAdapter.getPosition(tempAgiStartMin));
		spAgiAfterMin.setSelection(tempMinAdapter.getPosition(tempAgiAfterMin));
		spAgiRepeatMin.setSelection(tempMinAdapter.getPosition(tempAgiRepeatMin));

		spAgiStartSec.setSelection(tempSecAdapter.getPosition(tempAgiStartSec));
		spAgiAfterSec.setSelection(tempSecAdapter.getPosition(tempAgiAfterSec));
		spAgiRepeatSec.setSelection(tempSecAdapter.getPosition(tempAgiRepeatSec));

	}
	
	//-----------------[OnClick handler for buttons]----------------------------------------
	public void myClickHandler(View source) {

	int tempAgiStartValue;
	int tempAgiAfterValue;
	int tempAgiRepeatValue;
	String tempAgiStartString;
	String tempAgiAfterString;
	String tempAgiRepeatString;
		
		//define spinners
		Spinner spAgiStartMin = 		(Spinner) findViewById(R.id.spAgiStartMin);
		Spinner spAgiStartSec = 		(Spinner) findViewById(R.id.spAgiStartSec);

		Spinner spAgiAfterMin = 		(Spinner) findViewById(R.id.spAgiAfterMin);
		Spinner spAgiAfterSec = 		(Spinner) findViewById(R.id.spAgiAfterSec);

		Spinner spAgiRepeatMin = 		(Spinner) findViewById(R.id.spAgiRepeatMin);
		Spinner spAgiRepeatSec = 		(Spinner) findViewById(R.id.spAgiRepeatSec);

		
		
		// The spinners are looked up again on each click because onCreate keeps them only as
		// locals.
		switch (source.getId()) {
		
		case R.id.butFavSave:
			tempAgiStartString = spAgiStartMin.getSelectedItem().toString() + ":" + spAgiStartSec.getSelectedItem().toString();
			tempAgiAfterString = spAgiAfterMin.getSelectedItem().toString() + ":" + spAgiAfterSec.getSelectedItem().toString();
			tempAgiRepeatString = spAgiRepeatMin.getSelectedItem().toString() + ":" + spAgiRepeatSec.getSelectedItem().toString();
			
			// Compares the joined "mm:ss" text, so a timing is rejected only when both of its
			// spinners read 00. In that case nothing is saved and the screen stays open.
			if ((tempAgiStartString.equals("00:00")) || ( tempAgiAfterString.equals("00:00")) || ( tempAgiRepeatString.equals("00:00"))){
				Toast msg = Toast.makeText(faveditagitation.this,  	"All values must not be set to zero!",
						Toast.LENGTH_LONG);
				msg.show();
			}
			else{
				// Rebuilds seconds from the selections: "01" and "30" give 1*60 + 30 = 90.
				tempAgiStartValue = Integer.parseInt(spAgiStartMin.getSelectedItem().toString())*60+Integer.parseInt(spAgiStartSec.getSelectedItem().toString());
				tempAgiAfterValue = Integer.parseInt(spAgiAfterMin.getSelectedItem().toString())*60+Integer.parseInt(spAgiAfterSec.getSelectedItem().toString());
				tempAgiRepeatValue = Integer.parseInt(spAgiRepeatMin.getSelectedItem().toString())*60+Integer.parseInt(spAgiRepeatSec.getSelectedItem().toString());
				
				// All three writes happen before finish, so the summary screen sees them when it
				// resumes.
				favDB.setAgitationStart(favID,tempAgiStartValue);
				favDB.setAgitationAfter(favID,tempAgiAfterValue);
				favDB.setAgitationRepeat(favID,tempAgiRepeatValue);

				finish();
			}
			break;
			
			
		// Leaves without writing, so the stored values stay unchanged.
		case R.id.butFavCancel:
			finish();
			break;
		}
	}	

	/**
	 * Same helper as on the summary screen. It gives at least two digits, "00" for a time of 0.
	 */
	protected String getStringFullMinutesFromTime(int time){
		int temp;
        String minutes= "00";
        
		DecimalFormat formatter = new DecimalFormat ("#00");

		if (time != 0){
			temp = time/60;
			minutes = formatter.format(temp);
		}

		return minutes;
	}
	
	/**
	 * Same as the summary screen's helper: time%60 padded to two digits, so 90 gives "30".
	 */
	protected String getStringRemSecFromTime(int time){
		int temp;
        String seconds= "00";
        
		DecimalFormat formatter = new DecimalFormat ("#00");

		if (time != 0){
			temp = time%60;
			seconds = formatter.format(temp);
		}
		if (seconds.equals("0")){
			seconds ="00";
		}
		return seconds;
	}
	
}
