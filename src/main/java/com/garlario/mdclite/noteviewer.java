/*
 * Shows a note read-only. The title and body arrive as string extras on the starting intent, are
 * stored in two fields and placed in the two text views. The back image closes the screen, and
 * nothing is read from or written to the database here.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class noteviewer extends Activity {

    String noteTitle;
    String noteBody;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notesviewer);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //get note info from intent
        Bundle b = getIntent().getExtras();
        noteTitle = b.getString("noteTitle");
        noteBody = b.getString("noteBody");

       TextView tvNoteTitle = (TextView)findViewById(R.id.tvNoteTitle);
       TextView tvNoteBody = (TextView)findViewById(R.id.tvNoteBody);

        //insert text into views
       tvNoteTitle.setText(noteTitle);
       tvNoteBody.setText(noteBody);

    }

    public void myClickHandler(View view) {

        // Only the back image is handled, and clicks from any other view do nothing.
        switch(view.getId()) {
            case R.id.ivNotesBack: finish();
                break;

        }

    }

}
