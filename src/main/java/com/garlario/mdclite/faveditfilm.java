/*
 * Edits the film name, ISO and film type of one favourite record whose id comes from the launching
 * intent, loading the current values from favDBAdapter in onCreate and writing them back on save.
 * myClickHandler refuses to save while the name or ISO field is empty, and otherwise closes the
 * screen after both save and cancel.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class faveditfilm extends Activity {
	
	int favID = 0;
	favDBAdapter favDB;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//No titlebar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faveditfilm);
		
	    // fullscreen
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                               WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		favDB = new favDBAdapter(this);
	    	    
		Bundle b = this.getIntent().getExtras();
    	
		// getInt falls back to 0 when the "favID" extra is missing.
		favID = b.getInt("favID",0);
    	
		final EditText etFavFilmName = (EditText) findViewById(R.id.etFavFilmName);
		final EditText etFavFilmISO = (EditText) findViewById(R.id.etFavFilmIso);
		final Spinner spFavFilmType = (Spinner) findViewById(R.id.spFavFilmType);
		
		etFavFilmName.setText(favDB.getFilmName(favID));
		// The ISO is shown as text and saved back as the entered string, without parsing.
		etFavFilmISO.setText(String.valueOf(favDB.getFilmISO(favID)));

		ArrayAdapter<CharSequence> tempAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);

		spFavFilmType.setAdapter(tempAdapter);

		tempAdapter.add("35mm");		
		tempAdapter.add("120");
		tempAdapter.add("Sheet");
	    
        // The stored type number is the position of its label.
        int curFilmTypePos = favDB.getFilmType(favID);
        spFavFilmType.setSelection(curFilmTypePos);
	    	
	}      


	public void myClickHandler(View view) {
		
		final EditText etFavFilmName = (EditText) findViewById(R.id.etFavFilmName);
		final EditText etFavFilmISO = (EditText) findViewById(R.id.etFavFilmIso);
		final Spinner spFavFilmType = (Spinner) findViewById(R.id.spFavFilmType);
		

	    switch (view.getId()) {

	    case R.id.butFavEditFilmSave:

	    	// An empty name or ISO shows a toast and keeps the screen open for the user to
	    	// complete it.
	    	if (etFavFilmName.getText().toString().equals("") || 
	    			etFavFilmISO.getText().toString().equals("")) {
	    		Toast msg = Toast.makeText(this, "All fields must be filled out.", Toast.LENGTH_LONG);
	    		msg.show();
	    	}
	    	else {
	    		favDB.setFilmName(favID, etFavFilmName.getText().toString());
	    		favDB.setFilmISO(favID, etFavFilmISO.getText().toString());
	    		// Saves the spinner position, the same index onCreate passes to setSelection.
	    		favDB.setFilmType(favID, spFavFilmType.getSelectedItemPosition());

	    		finish();
	    	}
	    	break;
	    case R.id.butFavEditFilmCancel:

	    	// Closes without writing to favDB.
	    	finish();

	    	break;
	  	}
	}

	
}
