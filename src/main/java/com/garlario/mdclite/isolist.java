package com.garlario.mdclite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lists the ISO entries for one film and developer. Tapping a row opens the timer for that entry.
 * The bottom tabs are highlighted according to the "fromFav" preference.
 */
public class isolist extends Activity {

    DBAdapter db;
    String TAG = "DTC";

    ListView lvISOs;

    int filmType = 0;
    int filmID = 0;

    public static final String PREFS_NAME = "MDCTimer";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.isolist);

        //connect to DB
        db = new DBAdapter(this);
        try {
            // The database is created before any query. An IOException is only printed, and setup
            // continues.
            db.createDataBase();
        } catch (IOException io) {
            io.printStackTrace();
        }

        //get film ID and type from intent
        Bundle b = getIntent().getExtras();
        // The intent must carry extras with "filmID" and "filmType".
        filmID = b.getInt("filmID");
        filmType = b.getInt("filmType");

        TextView tvFilmName = (TextView)findViewById(R.id.tvIsoListFilmName);
        TextView tvDevName = (TextView)findViewById(R.id.tvIsoListDevName);

        //set name of film and dev
       if (filmType == 0) {
            tvFilmName.setText(db.getFilmName(filmID) + " (35mm)");
       }
        else if (filmType == 1) {
           tvFilmName.setText(db.getFilmName(filmID) + " (120)");
       }
        else {
           tvFilmName.setText(db.getFilmName(filmID) + " (Sheet)");
       }
        tvDevName.setText(db.getDeveloperNameDilu(filmID));

        //fill up the ListView with ISOs
        refreshISOList(db.getDeveloperName(filmID));

        //get the relative layout
        RelativeLayout rlDevBody = (RelativeLayout)findViewById(R.id.rlDevBody);

        //add the listview to relative layout
        rlDevBody.addView(lvISOs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));


        //change the bottom tabs depending on what called so user feel as if in that section
        //grab the image views
        ImageView ivMyTimes = (ImageView)findViewById(R.id.ivMyTimes);
        ImageView ivMDC = (ImageView)findViewById(R.id.ivMDC);
        ImageView ivAbout = (ImageView)findViewById(R.id.ivAbout);
        //grab the realtive layouts that hold the image views
        RelativeLayout rlMyTimesIcon = (RelativeLayout)findViewById(R.id.rlDevMyTimesIcon);
        RelativeLayout rlMDCIcon = (RelativeLayout)findViewById(R.id.rlDevMDCIcon);
        RelativeLayout rlAboutIcon = (RelativeLayout)findViewById(R.id.rlDevAboutIcon);

        // "fromFav" is read from the default shared preferences, while myClickHandler writes
        // "backTo" to the PREFS_NAME file. These are separate stores.
        boolean fromFav = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fromFav", false);

        if (fromFav) {
                //change the background to show it was selected
                rlMyTimesIcon.setBackgroundColor(Color.parseColor("#55000000"));
                rlMDCIcon.setBackgroundColor(Color.parseColor("#00000000"));
                rlAboutIcon.setBackgroundColor(Color.parseColor("#00000000"));

                //change the icon to show it was selected
                ivMyTimes.setImageResource(R.drawable.star_on);
                ivMDC.setImageResource(R.drawable.film_off);
                ivAbout.setImageResource(R.drawable.about_off);
            }
            else {
                    //change the background to show it was selected
                    rlMyTimesIcon.setBackgroundColor(Color.parseColor("#00000000"));
                    rlMDCIcon.setBackgroundColor(Color.parseColor("#55000000"));
                    rlAboutIcon.setBackgroundColor(Color.parseColor("#00000000"));

                    //change the icon to show it was selected
                    ivMyTimes.setImageResource(R.drawable.star_off);
                    ivMDC.setImageResource(R.drawable.film_on);
                    ivAbout.setImageResource(R.drawable.about_off);
                }

    }

    @Override
    public void onResume() {
        super.onResume();

        //if a new favorite has just been added, finish up
        boolean favJustAdded = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("favJustAdded",false);
        if(favJustAdded) {
            finish();
        }

    }


    //ISO list OnItemClickListener
    private AdapterView.OnItemClickListener isosOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            //get the ID from view tag of row selected
            int isoID = Integer.parseInt(v.getTag().toString());

            //sent the id using bundle
            Bundle b = new Bundle();
            b.putInt("filmType", filmType);
            // The timer receives the ISO entry's ID under the key "filmID".
            b.putInt("filmID", isoID);

            Intent intent = new Intent(getApplicationContext(),timer.class);
            intent.putExtras(b);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    };

    public void myClickHandler(View view) {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        //handle the tab icons and back button
        switch(view.getId()) {
            case R.id.rlDevMyTimesIcon:
                // use backTo to set the tab on fav screen
                editor.putInt("backTo", 1);
                editor.commit();
                finish();
                break;
            case R.id.rlDevMDCIcon: editor.putInt("backTo", 2);
                editor.commit();
                finish();
                break;
            case R.id.rlDevAboutIcon: editor.putInt("backTo", 3);
                editor.commit();
                finish();
                break;
            // The back button closes without setting backTo.
            case R.id.ivISOBack: finish();
                break;
        }

    }

    /**
     * The caller passes the developer name from getDeveloperName. Results are sorted and shown as
     * "ISO <name>" rows.
     */
    protected void refreshISOList(String devName) {
        String name = db.getFilmName(filmID);
        String dilution = db.getDeveloperDilution(filmID);
        Cursor c;
        db.openDataBase();
        c = db.getDevISOList(devName,name,dilution, filmType);
        //create the arraylist for storing all info in hashmap
        ArrayList<HashMap<String,String>> _items = new ArrayList<HashMap<String, String>>();
        // Column 0 holds the ID and column 1 the ISO name. An empty cursor leaves the list empty.
        c.moveToFirst();
        if (c.isAfterLast())
        {
            //do nothing
        }
        else {
            while (!c.isAfterLast())
            {
                //populate hashmap with name and ID
                HashMap<String,String> _map = new HashMap<String, String>();
                _map.put("name", c.getString(1));
                _map.put("ID", c.getString(0));
                _items.add(_map);

                c.moveToNext();
            }
        }
        c.close();
        db.close();
        // Sorting the name/ID pairs before splitting them keeps each name at the same index as its
        // ID.
        Collections.sort(_items, new InternalNumberComparator());

        //pull out from hashmap into arraylist for use on the list
        ArrayList<String> arISOs = new ArrayList<String>();
        ArrayList<String> arISOIDs = new ArrayList<String>();

        for (HashMap<String,String> _map : _items)
        {
            arISOs.add(_map.get("name"));
            arISOIDs.add(_map.get("ID"));
        }

        //change arraylists to arrays used by the list adapter
        String[] arrTempISOs = arISOs.toArray( new String[arISOs.size()]);
        String[] arrTempISOIDs = arISOIDs.toArray( new String[arISOIDs.size()]);

        // Each call builds a new ListView. Only onCreate adds it to the layout.
        lvISOs = new ListView(getApplicationContext());
        lvISOs.setFastScrollEnabled(true);
        lvISOs.setAdapter(new myISOListAdapter(arrTempISOs,arrTempISOIDs));
        lvISOs.setOnItemClickListener(isosOnItemClickListener);
    }

    //list adapter showing ISO rows tagged with their IDs
    class myISOListAdapter extends ArrayAdapter{

        String[] arrTextValues;
        String[] arrIDValues;

        myISOListAdapter(String[] _arrTextValues, String[] _arrIDValues) {
            // arrIDValues must run parallel to arrTextValues, one ID per row.
            super(getApplicationContext(), R.layout.row, _arrTextValues);
            arrTextValues = _arrTextValues;
            arrIDValues = _arrIDValues;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and tags it with the ID at the same position, and the
            // click listener reads that tag. A value of "400" shows as "ISO 400".
            View isoRow = getLayoutInflater().inflate(R.layout.row,parent, false);
            TextView tvISONameItem = (TextView)isoRow.findViewById(R.id.label);
            tvISONameItem.setText("ISO " + arrTextValues[position]);
            isoRow.setTag(arrIDValues[position]);
            return isoRow;
        }
    }





}
