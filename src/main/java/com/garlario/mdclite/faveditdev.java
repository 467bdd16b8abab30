/*
 * Activity that edits one saved favorite developer: onCreate reads the favorite's id from the
 * Intent, loads its name and dilution string through favDBAdapter, puts the name in a text field
 * and splits the dilution into up to four spinner selections. When Save is tapped, myClickHandler
 * writes the name back, rebuilds the dilution from the spinners and closes. Cancel closes without
 * writing anything. The handler depends on favDB and favID, which onCreate sets.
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

public class faveditdev extends Activity{
	
	//Favorites Database goes here
  	favDBAdapter favDB;
  	/**
  	 * Set from the Intent extra "favID"; the save path writes to this same record.
  	 */
  	int favID = 0;
  	String favDevName;
  	/**
  	 * Dilution as stored, with parts joined by "+", or the word "stock" for an undiluted
  	 * developer.
  	 */
  	String devDilutionString = "";
  	
	/**
	 * Defaults 1, 0, 0, 0 mean stock; they are kept when the stored string's first part is not a
	 * number.
	 */
	double dilu1 = 1;
	double dilu2 = 0;
	double dilu3 = 0;
	double dilu4 = 0;

	
	@Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faveditdeveloper);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//initialize item database
		favDB = new favDBAdapter(this);
        
		
        //get favorite ID from Intent
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 if the key is absent.
		favID = extras.getInt("favID");
		
		//get developer data from DB
		favDevName = favDB.getDevName(favID);
		devDilutionString = favDB.getDevDilu(favID);

		//Update editviews
		EditText etFavDeveloperName = (EditText)findViewById(R.id.etFavDeveloperName);
		etFavDeveloperName.setText(favDevName);
		
        //***** GET AND FILL DILUTION SPINNERS*******
        //get Spinner from screen elements
		Spinner spDilu1 = (Spinner)findViewById(R.id.spDilu1);
		Spinner spDilu2 = (Spinner)findViewById(R.id.spDilu2);
		Spinner spDilu3 = (Spinner)findViewById(R.id.spDilu3);
		Spinner spDilu4 = (Spinner)findViewById(R.id.spDilu4);

		//create Array adapter
		ArrayAdapter<CharSequence> tempDiluAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		// spDilu1 gets its own adapter holding only "1", so the first part can only show 1; the
		// other three spinners share one adapter.
		ArrayAdapter<CharSequence> tempDiluAdapterDilu1 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);

		// set adapters to spinners
		spDilu1.setAdapter(tempDiluAdapterDilu1);
		tempDiluAdapterDilu1.add("1");

		spDilu2.setAdapter(tempDiluAdapter);
		spDilu3.setAdapter(tempDiluAdapter);
		spDilu4.setAdapter(tempDiluAdapter);
		
		//fill adapter
		for(int i=0; i<=200; i++){
			// This adds 201 entries, "0" through "200", so each value's position equals the value;
			// for example "12" is at position 12.
			tempDiluAdapter.add(Integer.toString(i));
		}
		

		//scan String for System Dilutions (+) and substitute with comma
		devDilutionString = devDilutionString.replace('+', ',');

		//read all Dilutions from String in dbString
    	String[] splitDilu = devDilutionString.split(",");
    	
    	boolean isNumeric = false;
        try
        {
           // Only the first part is tested; "stock" fails here and leaves the defaults in place.
           Double d = Double.parseDouble(splitDilu[0]);
           isNumeric = true;

        }
        catch(NumberFormatException nfe)
        {
        }
        
        if(isNumeric == false){
			dilu1 = 1;
			dilu2 = 0;
			dilu3 = 0;
			dilu4 = 0;
        }else{
        	//read dilutions into variables
			for(int count=0; count < splitDilu.length; count++){
				if(count==0){
					dilu1 = Double.parseDouble(splitDilu[count]);
				}else if(count==1){
					dilu2 = Double.parseDouble(splitDilu[count]);
				}else if(count==2){
					dilu3 = Double.parseDouble(splitDilu[count]);
				}else if(count==3){
					dilu4 = Double.parseDouble(splitDilu[count]);
				}
			}
        }

		//set spinners
		spDilu1.setSelection(tempDiluAdapterDilu1.getPosition(Integer.toString((int)dilu1)));
		spDilu2.setSelection(tempDiluAdapter.getPosition(Integer.toString((int)dilu2)));
		
		// The third and fourth spinners take parsed values only when the string had that many
		// parts; otherwise they show "0".
		if(splitDilu.length > 2){
			int temp3 = (int)dilu3;
			spDilu3.setSelection(tempDiluAdapter.getPosition(Integer.toString(temp3)));
		}else{
			spDilu3.setSelection(tempDiluAdapter.getPosition("0"));
		}
		if(splitDilu.length > 3){
			int temp4 = (int)dilu4;
			spDilu4.setSelection(tempDiluAdapter.getPosition(Integer.toString(temp4)));
		}else{
			spDilu4.setSelection(tempDiluAdapter.getPosition("0"));
		}
	}
	
	/** CLICK HANDLER **/
	public void myClickHandler(View v) {
		EditText etFavDeveloperName = (EditText)findViewById(R.id.etFavDeveloperName);

        //get Spinner from screen elements
		Spinner spDilu1 = (Spinner)findViewById(R.id.spDilu1);
		Spinner spDilu2 = (Spinner)findViewById(R.id.spDilu2);
		Spinner spDilu3 = (Spinner)findViewById(R.id.spDilu3);
		Spinner spDilu4 = (Spinner)findViewById(R.id.spDilu4);

		
        // The handler dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
        case R.id.butFavEditSave:
        	
           	//check if developer name is set
        	if(!etFavDeveloperName.getText().toString().equals("")){  
        		//update database item
				favDB.setDevName(favID, etFavDeveloperName.getText().toString());
				
        		String tempDiluString = "";
        		String tempDilu1 = spDilu1.getSelectedItem().toString();
        		String tempDilu2 = spDilu2.getSelectedItem().toString();
        		String tempDilu3 = spDilu3.getSelectedItem().toString();
        		String tempDilu4 = spDilu4.getSelectedItem().toString();
        		
        		// 1, 0, 0, 0 is saved as "stock", which onCreate cannot parse and so maps back to
        		// the same defaults.
        		if(tempDilu1.equals("1") && tempDilu2.equals("0") && tempDilu3.equals("0") && tempDilu4.equals("0")){
        			tempDiluString = "stock";
        		}else{
        			// valFound puts "+" only between nonzero values; for example 1, 0, 9, 0 gives
        			// "1+9".
        			boolean valFound = false;
        			
        			//scan for dilution values
        			if(tempDilu1.equals("0") == false){
        				tempDiluString = tempDiluString + tempDilu1;
        				valFound = true;
        			}
        			if(tempDilu2.equals("0") == false){
        				if(valFound == true){
        					tempDiluString = tempDiluString + "+";
        				}
        				tempDiluString = tempDiluString + tempDilu2;
        				valFound = true;
        			}
        			if(tempDilu3.equals("0") == false){
        				if(valFound == true){
        					tempDiluString = tempDiluString + "+";
        				}
        				tempDiluString = tempDiluString + tempDilu3;
        				valFound = true;
        			}
        			// The last part does not update valFound because nothing follows it.
        			if(tempDilu4.equals("0") == false){
        				if(valFound == true){
        					tempDiluString = tempDiluString + "+";
        				}
        				tempDiluString = tempDiluString + tempDilu4;
        			}
        		}
        		// The name is written first, then the dilution, and then the activity closes.
        		favDB.setDevDilu(favID, tempDiluString);
        		finish();
        	}else{
        		//no developer name entered: show error message
	  			Toast msg = Toast.makeText(this, "You must enter a developer name!",
	  	    		    Toast.LENGTH_LONG);
	  			msg.show();
        	}
        	break;
        case R.id.butFavEditCancel:
        	finish();
            break;
        }
	}

}
