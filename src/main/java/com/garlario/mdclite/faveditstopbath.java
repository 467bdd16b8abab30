/*
 * Lets the user edit three stored step times of one favorite through paired minute and second
 * spinners; the database keeps each time as whole seconds. onCreate reads the favorite's id from
 * the intent extras and loads the three times through favDBAdapter. It splits each time into
 * two-digit minute and second strings with the two helpers and selects the matching spinner
 * entries. myClickHandler reads the spinners back, recombines each pair into seconds and writes
 * all three before closing. Cancel closes without writing.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.text.DecimalFormat;

public class faveditstopbath extends Activity {

    favDBAdapter favDB;
    /**
     * Row id of the favorite being edited; it stays 0 until onCreate reads it from the extras, and
     * every database call below uses it.
     */
    int favID = 0;

    /**
     * Times in seconds as loaded; they only seed the spinners, and saving reads the spinners
     * instead.
     */
    int stopBath = 0;
    int fixingA = 0;
    int fixingB = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faveditstopbath);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //load database
        favDB = new favDBAdapter(this);

        //get favorite ID
        Bundle b = getIntent().getExtras();
        // getInt falls back to 0 when the key is absent.
        favID = b.getInt("favID");

        //get times from database
        stopBath = favDB.getStopBathTime(favID);
        fixingA = favDB.getFixingTimeA(favID);
        fixingB = favDB.getFixingTimeB(favID);

        Spinner spStopBathMin = (Spinner)findViewById(R.id.spStopBathMin);
        Spinner spStopBathSec = (Spinner)findViewById(R.id.spStopBathSec);
        Spinner spFixingAMin = (Spinner)findViewById(R.id.spFixingAMin);
        Spinner spFixingASec = (Spinner)findViewById(R.id.spFixingASec);
        Spinner spFixingBMin = (Spinner)findViewById(R.id.spFixingBMin);
        Spinner spFixingBSec = (Spinner)findViewById(R.id.spFixingBSec);

        // All three minute spinners share one adapter and all three second spinners share another,
        // so each list is filled once.
        ArrayAdapter<CharSequence> tempMinAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> tempSecAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        spStopBathMin.setAdapter(tempMinAdapter);
        spFixingAMin.setAdapter(tempMinAdapter);
        spFixingBMin.setAdapter(tempMinAdapter);

        spStopBathSec.setAdapter(tempSecAdapter);
        spFixingASec.setAdapter(tempSecAdapter);
        spFixingBSec.setAdapter(tempSecAdapter);

        final DecimalFormat formatter = new DecimalFormat("#00");

        // Each list gets the 60 strings 00 to 59 in order, so a position equals its numeric value.
        for (int i = 0; i <= 59; i++) {
            tempMinAdapter.add(formatter.format(i));
            tempSecAdapter.add(formatter.format(i));
        }

        String tempStopBathMin = getStringFullMinutesFromTime(stopBath);
        String tempFixingAMin = getStringFullMinutesFromTime(fixingA);
        String tempFixingBMin = getStringFullMinutesFromTime(fixingB);

        String tempStopBathSec = getStringRemSecFromTime(stopBath);
        String tempFixingASec = getStringRemSecFromTime(fixingA);
        String tempFixingBSec = getStringRemSecFromTime(fixingB);

        // getPosition finds the entry equal to the helper's string: 75 seconds gives "01" and
        // "15", selecting positions 1 and 15.
        spStopBathMin.setSelection(tempMinAdapter.getPosition(tempStopBathMin));
        spFixingAMin.setSelection(tempMinAdapter.getPosition(tempFixingAMin));
        spFixingBMin.setSelection(tempMinAdapter.getPosition(tempFixingBMin));

        spStopBathSec.setSelection(tempSecAdapter.getPosition(tempStopBathSec));
        spFixingASec.setSelection(tempSecAdapter.getPosition(tempFixingASec));
        spFixingBSec.setSelection(tempSecAdapter.getPosition(tempFixingBSec));

    }

	   /**
	    * Both buttons arrive here and the view id picks the action; the spinners are fetched again
	    * because onCreate keeps them only locally.
	    */
	   public void myClickHandler(View view)
	   {
           Spinner spStopBathMin = (Spinner)findViewById(R.id.spStopBathMin);
           Spinner spStopBathSec = (Spinner)findViewById(R.id.spStopBathSec);
           Spinner spFixingAMin = (Spinner)findViewById(R.id.spFixingAMin);
           Spinner spFixingASec = (Spinner)findViewById(R.id.spFixingASec);
           Spinner spFixingBMin = (Spinner)findViewById(R.id.spFixingBMin);
           Spinner spFixingBSec = (Spinner)findViewById(R.id.spFixingBSec);

		   switch(view.getId())
		   {
		   case R.id.butFavSave:

               // Each pair is parsed back and combined as minutes times 60 plus seconds: "01" and
               // "15" give 75, and the lists allow at most 59*60+59 = 3599.
               int newStopBath = (Integer.parseInt(spStopBathMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(spStopBathSec.getSelectedItem().toString());
               int newFixingA = (Integer.parseInt(spFixingAMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(spFixingASec.getSelectedItem().toString());
               int newFixingB = (Integer.parseInt(spFixingBMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(spFixingBSec.getSelectedItem().toString());

               //insert changes into database
               favDB.setStopBath(favID, newStopBath);
               favDB.setFixingA(favID, newFixingA);
               favDB.setFixingB(favID, newFixingB);

               // The screen closes only after all three writes have been issued.
               finish();

			   break;

		   case R.id.butFavCancel: finish();
			   break;
		   }

	   }

    /**
     * Whole minutes, padded to two digits: 75 gives "01" and zero gives "00".
     */
    protected String getStringFullMinutesFromTime(int time) {
        String minutes = "00";
        DecimalFormat formatter = new DecimalFormat("#00");
        if (time != 0) {
            int temp = time/60;
            minutes = formatter.format(temp);
        }
        return minutes;
    }


    /**
     * Seconds left over after whole minutes, padded to two digits: 75 gives "15", 125 gives "05",
     * and zero goes straight to "00".
     */
    protected String getStringRemSecFromTime(int time) {
        String seconds = "00";
        DecimalFormat formatter = new DecimalFormat("#00");
        if (time != 0) {
            int temp = time%60;
            seconds = formatter.format(temp);
        }
        if (seconds.equals("0")) {
            seconds = "00";
        }
        return seconds;
    }

}
