package com.garlario.mdclite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.text.DecimalFormat;

/**
 * Edits the hypo clear, rinsing and photo flo times of one favorite. Each time is stored as a
 * total number of seconds and shown as a minutes spinner plus a seconds spinner.
 */
public class favedithypoclear extends Activity {

    favDBAdapter favDB;
    int favID = 0;

    int hypoClear = 0;
    int rinsing = 0;
    int photoFlo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.favedithypoclear);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //load database
        favDB = new favDBAdapter(this);

        //get favorite ID
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras. If the "favID" key is missing, getInt gives 0.
        favID = b.getInt("favID");

        //get times from database
        hypoClear = favDB.getHypoClearTime(favID);
        rinsing = favDB.getRinsingTime(favID);
        photoFlo = favDB.getPhotoFloTime(favID);

        Spinner sphypoClearMin = (Spinner)findViewById(R.id.spHypoClearMin);
        Spinner sphypoClearSec = (Spinner)findViewById(R.id.spHypoClearSec);
        Spinner sprinsingMin = (Spinner)findViewById(R.id.spRinsingMin);
        Spinner sprinsingSec = (Spinner)findViewById(R.id.spRinsingSec);
        Spinner spphotoFloMin = (Spinner)findViewById(R.id.spPhotoFloMin);
        Spinner spphotoFloSec = (Spinner)findViewById(R.id.spPhotoFloSec);

        // The three minute spinners share one adapter, and the three second spinners share the
        // other, so both adapters must hold the same entries.
        ArrayAdapter<CharSequence> tempMinAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> tempSecAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        sphypoClearMin.setAdapter(tempMinAdapter);
        sprinsingMin.setAdapter(tempMinAdapter);
        spphotoFloMin.setAdapter(tempMinAdapter);

        sphypoClearSec.setAdapter(tempSecAdapter);
        sprinsingSec.setAdapter(tempSecAdapter);
        spphotoFloSec.setAdapter(tempSecAdapter);

        // "#00" pads to at least two digits: 5 gives "05" and 59 gives "59".
        final DecimalFormat formatter = new DecimalFormat("#00");

        // Both lists hold "00" to "59". The largest time the spinners can express is 59*60+59 =
        // 3599 seconds.
        for (int i = 0; i <= 59; i++) {
            tempMinAdapter.add(formatter.format(i));
            tempSecAdapter.add(formatter.format(i));
        }

        String temphypoClearMin = getStringFullMinutesFromTime(hypoClear);
        String temprinsingMin = getStringFullMinutesFromTime(rinsing);
        String tempphotoFloMin = getStringFullMinutesFromTime(photoFlo);

        String temphypoClearSec = getStringRemSecFromTime(hypoClear);
        String temprinsingSec = getStringRemSecFromTime(rinsing);
        String tempphotoFloSec = getStringRemSecFromTime(photoFlo);

        // getPosition matches the exact string, so the selected index equals the number shown. For
        // example, "02" selects index 2.
        sphypoClearMin.setSelection(tempMinAdapter.getPosition(temphypoClearMin));
        sprinsingMin.setSelection(tempMinAdapter.getPosition(temprinsingMin));
        spphotoFloMin.setSelection(tempMinAdapter.getPosition(tempphotoFloMin));

        sphypoClearSec.setSelection(tempSecAdapter.getPosition(temphypoClearSec));
        sprinsingSec.setSelection(tempSecAdapter.getPosition(temprinsingSec));
        spphotoFloSec.setSelection(tempSecAdapter.getPosition(tempphotoFloSec));

    }


	   public void myClickHandler(View view)
	   {
           Spinner sphypoClearMin = (Spinner)findViewById(R.id.spHypoClearMin);
           Spinner sphypoClearSec = (Spinner)findViewById(R.id.spHypoClearSec);
           Spinner sprinsingMin = (Spinner)findViewById(R.id.spRinsingMin);
           Spinner sprinsingSec = (Spinner)findViewById(R.id.spRinsingSec);
           Spinner spphotoFloMin = (Spinner)findViewById(R.id.spPhotoFloMin);
           Spinner spphotoFloSec = (Spinner)findViewById(R.id.spPhotoFloSec);

		   // Save and cancel share this handler, and the clicked view's id picks the action.
		   switch(view.getId())
		   {
		   case R.id.butFavSave:

               // Converts back to total seconds: "02" minutes and "30" seconds give 2*60+30 = 150.
               // parseInt accepts the leading zero.
               int newhypoClear = (Integer.parseInt(sphypoClearMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(sphypoClearSec.getSelectedItem().toString());
               int newrinsing = (Integer.parseInt(sprinsingMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(sprinsingSec.getSelectedItem().toString());
               int newphotoFlo = (Integer.parseInt(spphotoFloMin.getSelectedItem().toString()) * 60) +
                        Integer.parseInt(spphotoFloSec.getSelectedItem().toString());

               //insert changes into database
               favDB.setHypoClear(favID, newhypoClear);
               favDB.setRinsing(favID, newrinsing);
               favDB.setPhotoFlow(favID, newphotoFlo);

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
     * Seconds left over after whole minutes, padded to two digits: 150 gives "30" and 120 gives
     * "00". A zero time returns "00".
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
