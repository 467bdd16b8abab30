/*
 * Edits the name of one favorite. onCreate reads the favorite id from the intent extras, using 0
 * if it is absent, and fills the text box with the stored name. myClickHandler either saves the
 * text and closes, or closes without saving.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

public class faveditname extends Activity {


    favDBAdapter favDB;
    int favID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faveditname);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //load database
        favDB = new favDBAdapter(this);

        //get favorite ID
        favID = getIntent().getExtras().getInt("favID", 0);

        EditText etFavName = (EditText)findViewById(R.id.etFavName);

        //connect to favorites DB and set text on views
        etFavName.setText(favDB.getFavName(favID));

    }

	   public void myClickHandler(View view)
	   {

        EditText etFavName = (EditText)findViewById(R.id.etFavName);

        switch(view.getId()) {
           // Save is refused while the box is empty: nothing is written and the screen stays open
           // with a toast. Only an exactly empty string is caught, so a name made of spaces is
           // accepted.
           case R.id.butFavEditNameSave: if (!etFavName.getText().toString().equals("")) {
				   //save new name
					 favDB.setFavName(favID, etFavName.getText().toString());
                   finish();
			   }
			   else {
				   //error - caution user
				   Toast msg = Toast.makeText(this, "All fields must be filled out.", Toast.LENGTH_LONG);
				   msg.show();
			   }
			   break;
		   case R.id.butFavEditNameCancel: finish();
			   break;
		   default: break;
		   }

	   }
}
