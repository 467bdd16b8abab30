/*
 * Edits the note title and body of one favorite. onCreate takes the favorite id from the extras,
 * defaulting to 0, and loads both fields from favDBAdapter. myClickHandler either saves both
 * fields and closes, or closes without saving.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

public class faveditnotes extends Activity {


    favDBAdapter favDB;
    int favID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faveditnotes);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //load database
        favDB = new favDBAdapter(this);

        //get favorite ID
        favID = getIntent().getExtras().getInt("favID", 0);

        EditText etFavNotesTitle = (EditText)findViewById(R.id.etFavNotesTitle);
        EditText etFavNotesBody = (EditText)findViewById(R.id.etFavNotesBody);

        //connect to favorites DB and set text on views
        etFavNotesTitle.setText(favDB.getNotesTitle(favID));
        etFavNotesBody.setText(favDB.getNotesBody(favID));
    }

	   /**
	    * The text fields are looked up again here because onCreate holds them only in local
	    * variables.
	    */
	   public void myClickHandler(View view)
	   {

        EditText etFavNotesTitle = (EditText)findViewById(R.id.etFavNotesTitle);
        EditText etFavNotesBody = (EditText)findViewById(R.id.etFavNotesBody);

		   switch(view.getId())
		   {
		   // Only the title must be non-empty, and an empty body is saved as it is. When the title
		   // is empty, neither field is written and the screen stays open with a toast.
		   case R.id.butFavEditNotesSave: if (!etFavNotesTitle.getText().toString().equals("")) {
				   //save new notes
					 favDB.setNotesTitle(favID, etFavNotesTitle.getText().toString());
                   // Title and body are written by two separate calls, and both happen before
                   // finish.
                   favDB.setNotesBody(favID, etFavNotesBody.getText().toString());
                   finish();
			   }
			   else {
				   //error - caution user
				   Toast msg = Toast.makeText(this, "All fields must be filled out.", Toast.LENGTH_LONG);
				   msg.show();
			   }
			   break;
		   case R.id.butFavEditNotesCancel: finish();
			   break;
		   }

	   }
}
