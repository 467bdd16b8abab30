package com.garlario.mdclite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Serves the bundled development chart from a database file copied out of the app assets. The
 * helper's own create and upgrade hooks do nothing, so the schema comes entirely from that file.
 */
public class DBAdapter extends SQLiteOpenHelper {
 
    //The application's database folder, taken from the Context in the constructor.
    private static String DB_PATH = "/data/data/com.garlario.mdclite/databases/";
    /**
     * Asset name of the bundled copy. It is written out under DB_NAME, so the two names can
     * differ.
     */
    private static String ORIG_DB_NAME = "MassiveDevChart.jpg";
    private static String DB_NAME = "MassiveDevChart.sqlite";
 
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
	public DBAdapter(Context context) {
		// Version 1 with empty onCreate and onUpgrade means the helper never builds or migrates
		// tables itself.
		super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}	
 
  /**
   * Creates a empty database on the system and rewrites it with your own database.
   * */
    public void createDataBase() throws IOException{
 
    	// Both branches end by copying the asset, so every call replaces the installed database
    	// with the bundled one.
    	boolean dbExist = checkDataBase();
 
    	if(dbExist){
    		//delete existing db
    		String myPath = DB_PATH + DB_NAME;
			File fileDB = new File(myPath); 
    		boolean deleted = fileDB.exists();
    		if(deleted){
    			fileDB.delete();
    		}
    		deleted = fileDB.exists();
    		
    		// Opening through the helper first creates the databases directory and file, so the
    		// FileOutputStream in copyDataBase has a place to write.
    		this.getReadableDatabase();
    		copyDataBase();
    	}else{
 
    		this.getReadableDatabase();
    		copyDataBase();
    	}
 
    }
 
    /**
     * Check if the database file exists and can be opened.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
 
    	// Any open failure counts as no database, including a file that exists but cannot be
    	// opened.
    	SQLiteDatabase checkDB = null;
 
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
    	}catch(SQLiteException e){
 
    		//database does't exist yet.
 
    	}
 
    	if(checkDB != null){
 
    		checkDB.close();
 
    	}
 
    	return checkDB != null ? true : false;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * @throws IOException 
     * */
    private void copyDataBase() throws IOException{
 
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(ORIG_DB_NAME);
 
    	// Path to the just created empty db
    	String outFileName = DB_PATH + DB_NAME;
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	try {
    		// read returns -1 at end of stream, which ends the loop. Short reads are written with
    		// their actual length.
    		while ((length = myInput.read(buffer))>0){
    			myOutput.write(buffer, 0, length);
    		}
    		myOutput.flush();
    	} finally {
    		//Close the streams, also when a read or write fails
    		myOutput.close();
    		myInput.close();
    	}

    }
 
    public void openDataBase() throws SQLException{
 
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	// Must run before the cursor-returning queries below, which use myDataBase directly. The
    	// per-id getters call this themselves and then close, so after one of them a caller must
    	// reopen before using those queries.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
 
    }
 
    @Override
	public synchronized void close() {
 
    	    // Closes the handle opened by openDataBase as well as any the helper opened itself.
    	    if(myDataBase != null)
    		    myDataBase.close();
 
    	    super.close();
 
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
 
	/**
	 * Grouping by film yields one row per film. Its _id comes from one of that film's rows, and
	 * looking the film up by that id gives back the same name.
	 */
	public Cursor getFilms35mm(){
		// return the list of films
		return myDataBase.rawQuery("SELECT _id, film FROM devchart WHERE x35mm != '' group by film ORDER BY film ASC", null);
	}
	public Cursor getFilms120(){
		// return the list of films
		return myDataBase.rawQuery("SELECT _id, film FROM devchart WHERE x120 != '' group by film ORDER BY film ASC", null);
	}
	public Cursor getFilmsSheet(){
		// return the list of films
		return myDataBase.rawQuery("SELECT _id, film FROM devchart WHERE sheet != '' group by film ORDER BY film ASC", null);
	}
	
	/**
	 * filmType 0, 1 and 2 keep only rows with a time for 35mm, 120 or sheet. Any other value
	 * applies no format filter.
	 */
	public Cursor getFilmDevelopers(String filmName, int filmType) {
		String sqlAdd = "";
		switch(filmType){
		    case 0:
		    	//35mm
		    	sqlAdd = " and x35mm != ''";
		    	break;
		    case 1:
		    	//120
		    	sqlAdd = " and x120 != ''";
		    	break;
		    case 2:
		    	//sheet
		    	sqlAdd = " and sheet != ''";
		    	break;
		    default:
		    	//blank
		    	break;
		}
		// Single quotes are doubled so a name containing an apostrophe stays inside the SQL
		// literal.
		return myDataBase.rawQuery("SELECT _id, developer, dilution FROM devchart WHERE film = '" + filmName.replace("'", "''") + "'" + sqlAdd + " group by developer, dilution ORDER BY developer ASC", null);
	}

	public Cursor getDevISOList(String devName, String filmName, String dilution, int filmType) {
		String sqlAdd = "";
		switch(filmType){
		    case 0:
		    	//35mm
		    	sqlAdd = " and x35mm != ''";
		    	break;
		    case 1:
		    	//120
		    	sqlAdd = " and x120 != ''";
		    	break;
		    case 2:
		    	//sheet
		    	sqlAdd = " and sheet != ''";
		    	break;
		    default:
		    	//blank
		    	break;
		}
		return myDataBase.rawQuery("SELECT _id, asa FROM devchart WHERE developer = '" + devName.replace("'", "''") + "' and film = '" + filmName.replace("'", "''") + "' and dilution = '" + dilution.replace("'", "''") + "'" + sqlAdd + " ORDER BY asa ASC", null);
	}
	
	/**
	 * Opens and closes the database itself. An id with no row returns an empty string; the other
	 * per-id getters behave the same way.
	 */
	public String getFilmName(int filmID){
		String filmName = "";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT film FROM devchart WHERE _id = " + filmID, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			filmName = c.getString(0);
		}
		close();
		c.close();
		return filmName;
	}

	public String getDeveloperNameDilu(int filmId){
		String devNameDilu = "";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT developer, dilution FROM devchart WHERE _id = " + filmId, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			devNameDilu = c.getString(0) + " (" + c.getString(1) + ")";
		}
		close();
		c.close();
		return devNameDilu;
	}

	public String getDeveloperDilution(int filmId){
		String devDilu = "";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT dilution FROM devchart WHERE _id = " + filmId, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			devDilu = c.getString(0);
		}
		close();
		c.close();
		return devDilu;
	}

	public String getISOValue(int filmId){
		String isoValue = "";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT asa FROM devchart WHERE _id = " + filmId, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			isoValue = c.getString(0);
		}
		close();
		c.close();
		return isoValue;
	}

	public String getDeveloperName(int filmID){
		String devName = "";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT developer FROM devchart WHERE _id = " + filmID, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			devName = c.getString(0);
		}
		close();
		c.close();
		return devName;
	}

	public int getDeveloperTemp(int filmId){
		int devTemp = 0;
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT temp FROM devchart WHERE _id = " + filmId, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			devTemp = c.getInt(0);
		}
		close();
		c.close();
		return devTemp;
	}

	/**
	 * Returns the first development time in whole seconds. filmType indexes the selected columns:
	 * 0 x35mm, 1 x120, 2 sheet. With no row the text stays "0", giving 0.
	 */
	public int getDeveloperTimeA(int isoID, int filmType){
		String devTimeA = "0";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT x35mm, x120, sheet FROM devchart WHERE _id = " + isoID, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			devTimeA = c.getString(filmType);
		}
		// Keeps the part before "+", then the upper end of a range. "7+3" gives "7" and "6-7"
		// gives "7"; "5.5" gives 330 after flooring f*60.
		if (devTimeA.contains("+")) {
			devTimeA = devTimeA.split("\\+")[0];
		}
		if (devTimeA.contains("-")) {
			devTimeA = devTimeA.split("-")[1];
		}
		close();
		c.close();
		// Empty or non-numeric text ends here as 0.
		try {
			float f = Float.valueOf(devTimeA).floatValue();
			return (int)Math.floor(f * 60);
		}
		catch (Exception ex) {
			// just return a 0 in this case
			return 0;
		}
	}

	/**
	 * Returns the time after "+" in whole seconds, or 0 when there is no "+". "7+3" gives 180, and
	 * "7+2-3" also gives 180 via the upper end "3".
	 */
	public int getDeveloperTimeB(int isoID, int filmType){
		String devTimeB = "0";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT x35mm, x120, sheet FROM devchart WHERE _id = " + isoID, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			devTimeB = c.getString(filmType);
		}
		if (devTimeB.contains("+")) {
			devTimeB = devTimeB.split("\\+")[1];
		}
		else {
			close();
			c.close();
			return 0;
		}
		if (devTimeB.contains("-")) {
			devTimeB = devTimeB.split("-")[1];
		}
		close();
		c.close();
		try {
			float f = Float.valueOf(devTimeB).floatValue();
			return (int)Math.floor(f * 60);
		}
		catch (Exception ex) {
			// just return a 0 in this case
			return 0;
		}
	}
	
	public String getDevNotes(int isoID){
		String devNotes = "";
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT notes FROM devchart WHERE _id = " + isoID, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			devNotes = c.getString(0);
		}
		close();
		c.close();
		return devNotes;
	}	
	
	/**
	 * Gathers all note ids and closes that cursor before querying notes, so only one cursor is
	 * open at a time. Each found note is followed by a "----" separator; no linked notes gives an
	 * empty string.
	 */
	public String getDevNotesLong(int isoID){
		String devNotes = "";
	    Cursor c = null;
		ArrayList<Integer> noteIds = new ArrayList();
		openDataBase();
		c = myDataBase.rawQuery("SELECT noteId FROM filmnotes WHERE devchartId = " + isoID, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			while (!c.isAfterLast()) {
				noteIds.add(c.getInt(0));
				c.moveToNext();
			}
		}
		c.close();
		for (Integer noteId : noteIds) {
			c = myDataBase.rawQuery("SELECT note FROM notes WHERE _id = " + noteId, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				devNotes = devNotes + c.getString(0) + "\n\n----\n\n";
			}
			c.close();
		}
		close();
		return devNotes;
	}
}
