/*
 * Lets the user edit three stored step times of one favorite through paired minute and second
 * spinners; the database keeps each time as whole seconds. onCreate reads the favorite's id from
 * the intent extras and loads the three times through favDBAdapter. It splits each time into
 * two-digit minute and second strings with the two helpers and selects the matching spinner
 * entries. myClickHandler later reads the spinners back, turns each pair into seconds again and
 * writes all three before closing. Cancel closes without writing, so nothing is stored until save
 * is pressed.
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

public class favedithypoclear extends Activity {

    favDBAdapter favDB;
    /**
     * Row id of the favorite being edited; it stays 0 until onCreate reads it from the extras, and
     * every database read and write below uses it.
     */
    int favID = 0;

    /**
     * Times in seconds as loaded from the database; they only seed the spinners, and the save path
     * reads the spinners instead.
     */
    int hypoClear = 0;
    int rinsing = 0;
    int photoFlo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.favedithypoclear);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //load database
        favDB = new favDBAdapter(this);

        //get favorite ID
        Bundle b = getIntent().getExtras();
        // getInt falls back to 0 when the key is absent.
        favID = b.getInt("favID");

        //get times from database
        hypoClear = favDB.getHypoClearTime(favID);
        rinsing = favDB.getRinsingTime(favID);
        photoFlo = favDB.getPhotoFloTime(favID);

        Spinner spHypoClearMin = (Spinner)findViewById(R.id.spHypoClearMin);
        Spinner spHypoClearSec = (Spinner)findViewById(R.id.spHypoClearSec);
        Spinner spRinsingMin = (Spinner)findViewById(R.id.spRinsingMin);
        Spinner spRinsingSec = (Spinner)findViewById(R.id.spRinsingSec);
        Spinner spPhotoFloMin = (Spinner)findViewById(R.id.spPhotoFloMin);
        Spinner spPhotoFloSec = (Spinner)findViewById(R.id.spPhotoFloSec);

        // One adapter backs all three minute spinners and one backs all three second spinners, so
        // each list is filled once and shared.
        ArrayAdapter<CharSequence> tempMinAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> tempSecAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        spHypoClearMin.setAdapter(tempMinAdapter);
        spRinsingMin.setAdapter(tempMinAdapter);
        spPhotoFloMin.setAdapter(tempMinAdapter);

        spHypoClearSec.setAdapter(tempSecAdapter);
        spRinsingSec.setAdapter(tempSecAdapter);
        spPhotoFloSec.setAdapter(tempSecAdapter);

        final DecimalFormat formatter = new DecimalFormat("#00");

        // Each list gets the 60 two-digit strings 00 to 59 in order, so an entry's position equals
        // its numeric value.
        for (int i = 0; i <= 59; i++) {
            tempMinAdapter.add(formatter.format(i));
            tempSecAdapter.add(formatter.format(i));
        }

        String tempHypoClearMin = getStringFullMinutesFromTime(hypoClear);
        String tempRinsingMin = getStringFullMinutesFromTime(rinsing);
        String tempPhotoFloMin = getStringFullMinutesFromTime(photoFlo);

        String tempHypoClearSec = getStringRemSecFromTime(hypoClear);
        String tempRinsingSec = getStringRemSecFromTime(rinsing);
        String tempPhotoFloSec = getStringRemSecFromTime(photoFlo);

        // getPosition finds the entry equal to the helper's string: 150 seconds gives "02" and
        // "30", selecting positions 2 and 30.
        spHypoClearMin.setSelection(tempMinAdapter.getPosition(tempHypoClearMin));
        spRinsingMin.setSelection(tempMinAdapter.getPosition(tempRinsingMin));
        spPhotoFloMin.setSelection(tempMinAdapter.getPosition(tempPhotoFloMin));

        spHypoClearSec.setSelection(tempSecAdapter.getPosition(tempHypoClearSec));
        spRinsingSec.setSelection(tempSecAdapter.getPosition(tempRinsingSec));
        spPhotoFloSec.setSelection(tempSecAdapter.getPosition(tempPhotoFloSec));

    }


	   /**
	    * Both buttons come here and the view id picks the action; the spinners are looked up again
	    * because onCreate keeps them only in local variables.
	    */
	   public void myClickHandler(View view)
	   {
           Spinner spHypoClearMin = (Spinner)findViewById(R.id.spHypoClearMin);
           Spinner spHypoClearSec = (Spinner)findViewById(R.id.spHypoClearSec);
           Spinner spRinsingMin = (Spinner)findViewById(R.id.spRinsingMin);
           Spinner spRinsingSec = (Spinner)findViewById(R.id.spRinsingSec);
           Spinner spPhotoFloMin = (Spinner)findViewById(R.id.spPhotoFloMin);
           Spinner spPhotoFloSec = (Spinner)findViewById(R.id.spPhotoFloSec);

		   switch(view.getId())
		   {
		   case R.id.butFavSave:

               // Selected text is parsed back to numbers and recombined as minutes times 60 plus
               // seconds: "02" and "30" give 150, and the largest value the lists allow is
               // 59*60+59 = 3599.
               int newHypoClear = (Integer.parseInt(spHypoClearMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(spHypoClearSec.getSelectedItem().toString());
               int newRinsing = (Integer.parseInt(spRinsingMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(spRinsingSec.getSelectedItem().toString());
               int newPhotoFlo = (Integer.parseInt(spPhotoFloMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(spPhotoFloSec.getSelectedItem().toString());

               //insert changes into database
               favDB.setHypoClear(favID, newHypoClear);
               favDB.setRinsing(favID, newRinsing);
               favDB.setPhotoFlo(favID, newPhotoFlo);

               // The screen closes only after all three writes have been issued.
               finish();

			   break;

		   case R.id.butFavCancel: finish();
			   break;
		   }

	   }

    /**
     * Whole minutes of a time in seconds, padded to two digits: 150 gives "02" and zero gives
     * "00".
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
     * Seconds left over after whole minutes, padded to two digits: 150 gives "30", 65 gives "05",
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
