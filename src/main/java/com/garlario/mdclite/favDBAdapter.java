/*
 * Stores saved film-development favourites in one SQLite table, tblFavTimes, in the mdcFavs.db
 * file, one row per favourite keyed by an _id that callers supply. DatabaseHelper builds that
 * table for a new file and, when the version number rises, rebuilds it so it gains the
 * tempTimeConv column while keeping the old rows. Nearly every public method calls open(), runs
 * one SQL statement (mostly built by string concatenation), then calls close(); getAllFavs alone
 * relies on a database that is already open. Text saved to notesTitle and notesBody has its
 * apostrophes swapped for &APOS, which the notes getters swap back, while other text fields double
 * their apostrophes for SQL quoting.
 */
package com.garlario.mdclite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONObject;

public class favDBAdapter {
	
	/**
	 * Passed to SQLiteOpenHelper; when it is higher than the version recorded in an existing
	 * database file, the helper runs onUpgrade on the next open, so raising it is how a schema
	 * change reaches installed copies.
	 */
	private static int DATABASE_VERSION = 106;
	private static final String DATABASE_NAME = "mdcFavs.db";
	private static final String DATABASE_TABLE1 = "tblFavTimes";
	/**
	 * Set by open(); every query method reads it, so each must run after open() on this adapter.
	 */
	private SQLiteDatabase favDB;
	private final Context context;
	/**
	 * One helper per adapter; open() and close() both go through it, so they share one database
	 * handle.
	 */
	private DatabaseHelper DBHelper;
	
	public favDBAdapter(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
		
	/**
	 * Owns the schema: onCreate builds the current layout for a new file, and onUpgrade brings an
	 * older file to that same layout.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, favDBAdapter.DATABASE_VERSION);
		}
			
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			Log.w("RUNNING:","ON CREATE!");
			// No column is a primary key or unique, so _id values come only from callers such as
			// getNextFavID, and two rows can share one _id. tempTimeConv defaults to 0 for any
			// insert that leaves it out.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE1 + " (_id int, favName text, filmName text, filmISO string, filmType int, devName text, devDilution text, devVolume int, devTempInC double, devTimeA int, devTimeB double, stopBathTime int, fixingTimeA int, fixingTimeB int, hypoClearTime int, rinsingTime int, photoFloTime int, agitationStart int, agitationAfter int, agitationRepeat int, notesTitle text null, notesBody text null, tempTimeConv int NOT NULL DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{ 
			Log.w("RUNNING:","ON UPGRADE!");
			
			boolean foundColumn = false; //tempTimeConv column detection flag only
			
			Cursor ti = db.rawQuery("PRAGMA table_info(tblFavTimes)", null);

			//Try to see if the tempTimeConv column has been added and thus to not repeat the whole upgrade process needlessly
			if (ti.moveToFirst())
			{
				do
				{
					// Each column has the name in column 1. 
					String s = ti.getString(1);
					if (s.equals("tempTimeConv"))
					{
						foundColumn = true; 
					} 
				} while (ti.moveToNext());		
			}
			ti.close();
			
			// Rebuild path: copy the rows into tblFavTimesTEMP, drop and recreate tblFavTimes with
			// the full schema, then copy them back. The order matters, since dropping the table
			// before copying would lose every row.
			if(!foundColumn){

				//1. Create a temporary table
				db.execSQL("CREATE TABLE " + DATABASE_TABLE1 + "TEMP" + " (_id int, favName text, filmName text, filmISO string, filmType int, devName text, devDilution text, devVolume int, devTempInC double, devTimeA int, devTimeB double, stopBathTime int, fixingTimeA int, fixingTimeB int, hypoClearTime int, rinsingTime int, photoFloTime int, agitationStart int, agitationAfter int, agitationRepeat int, notesTitle text null, notesBody text null, tempTimeConv int NOT NULL DEFAULT 0)");

				//2. Store everything into the temporary table
				Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_TABLE1 + " ORDER BY _id ASC", null); 
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// runs zero times and an empty table is simply recreated.
				c.moveToFirst();
				if(!c.isAfterLast()){
					while(!c.isAfterLast()){
						// rowArgs carries the first 22 values of each old row across in column
						// order; tempTimeConv is set to 0, marking the row as not converted.
						db.execSQL("INSERT INTO " + DATABASE_TABLE1 + "TEMP" + " ('_id', 'favName', 'filmName', 'filmISO', 'filmType', 'devName', 'devDilution', 'devVolume', 'devTempInC', 'devTimeA', 'devTimeB', 'stopBathTime', 'fixingTimeA', 'fixingTimeB', 'hypoClearTime', 'rinsingTime', 'photoFloTime', 'agitationStart', 'agitationAfter' , 'agitationRepeat', 'notesTitle', 'notesBody', 'tempTimeConv') VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)", rowArgs(c));
						c.moveToNext();
					}		
				}
				
				c.close();
				
				//3. Drop original table
				db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE1);
				
				//4. Create new table again from new schema
				db.execSQL("CREATE TABLE " + DATABASE_TABLE1 + " (_id int, favName text, filmName text, filmISO string, filmType int, devName text, devDilution text, devVolume int, devTempInC double, devTimeA int, devTimeB double, stopBathTime int, fixingTimeA int, fixingTimeB int, hypoClearTime int, rinsingTime int, photoFloTime int, agitationStart int, agitationAfter int, agitationRepeat int, notesTitle text null, notesBody text null, tempTimeConv int NOT NULL DEFAULT 0)");
				
				//5. Move data from temporary table to new table
				c = db.rawQuery("SELECT * FROM " + DATABASE_TABLE1 + "TEMP" + " ORDER BY _id ASC", null);
				// Reading the TEMP table back in _id order refills the new table in ascending _id
				// order; tempTimeConv, 0 for every row after step 2, is written as 0 again.
				c.moveToFirst();
				if(!c.isAfterLast()){
					while(!c.isAfterLast()){
						db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " ('_id', 'favName', 'filmName', 'filmISO', 'filmType', 'devName', 'devDilution', 'devVolume', 'devTempInC', 'devTimeA', 'devTimeB', 'stopBathTime', 'fixingTimeA', 'fixingTimeB', 'hypoClearTime', 'rinsingTime', 'photoFloTime', 'agitationStart', 'agitationAfter' , 'agitationRepeat', 'notesTitle', 'notesBody', 'tempTimeConv') VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)", rowArgs(c));
						c.moveToNext();
					}
				}
				c.close();
				
				//6. Drop the temporary table
				db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE1 + "TEMP");
			}
		}

		/**
		 * Binds cursor columns 0 to 21 to the 22 placeholders by position, so the SELECT * column
		 * order must match the INSERT column list. A NULL text column is copied as "", which the
		 * getters read as empty. tempTimeConv is not read here; both INSERTs write the literal 0
		 * for it.
		 */
		private static Object[] rowArgs(Cursor c)
		{
			Object[] args = new Object[22];
			for (int i = 0; i < 22; i++) {
				// getString returns numeric columns as text too; on insert, SQLite turns them back
				// into numbers through the int and double column affinity.
				String v = c.getString(i);
				// Indexes 1, 2, 5, 6, 20 and 21 are favName, filmName, devName, devDilution,
				// notesTitle and notesBody in the CREATE order; every other index, filmISO at 3
				// included, passes its value through as read.
				boolean textColumn = i == 1 || i == 2 || i == 5 || i == 6 || i == 20 || i == 21;
				args[i] = textColumn && v == null ? "" : v;
			}
			return args;
		}
	}   
    
// Public methods:
	
	public favDBAdapter open() throws SQLException
	{
		// getWritableDatabase runs onCreate for a new file or onUpgrade for an older version
		// before returning, and its failures surface from open(). Returning this allows new
		// favDBAdapter(ctx).open() chaining.
		favDB = DBHelper.getWritableDatabase();
		return this;
	}
	
	public void close()
	{
		// Closes the helper and, with it, the database that open() handed out.
		DBHelper.close();
	}
	
	public boolean favsExist()
	{
		this.open();
		// Only whether a first row exists matters: the result is true when at least one favourite
		// is stored, whatever its values.
		Cursor c = favDB.rawQuery("SELECT favName FROM tblFavTimes", null);
		boolean response;
		if(!c.moveToFirst()){ response = false;}
		else {response = true;}
		this.close();
		c.close();
		return response;
	}

	//Apostrophes in notesTitle and notesBody are stored as '&APOS' and turned back into apostrophes by the getters
	public void addFav(int favID, String favName, String filmName, String filmISO, int filmType, String devName, String devDilution, int devVolume, int devTempInC, int devTimeA, int devTimeB, int stopBathTime, int fixingTimeA, int fixingTimeB, int hypoClearTime, int rinsingTime, int photoFloTime, int agitationStart, int agitationAfter, int agitationRepeat, String notesTitle, String notesBody, int tempTimeConv){
		
		// Notes are encoded with &APOS rather than doubled quotes, so both fields go into the
		// statement with no further escaping. Example: it's is stored as it&APOSs and
		// getNotesTitle returns it's.
		String notesTitleInsert = notesTitle.replace("'", "&APOS");
		String notesBodyInsert = notesBody.replace("'", "&APOS");
		
		this.open();
		// Other text goes in with each apostrophe doubled, the SQL way to keep it inside '...'.
		// filmName, filmISO and devDilution pass through String.valueOf, so a null there is
		// written as the text null, while a null favName or devName throws before the statement
		// runs. devTempInC arrives as an int although the column is double.
		favDB.execSQL("INSERT INTO " + DATABASE_TABLE1 + " ('_id', 'favName', 'filmName', 'filmISO', 'filmType', 'devName', 'devDilution', 'devVolume', 'devTempInC', 'devTimeA', 'devTimeB', 'stopBathTime', 'fixingTimeA', 'fixingTimeB', 'hypoClearTime', 'rinsingTime', 'photoFloTime', 'agitationStart', 'agitationAfter' , 'agitationRepeat', 'notesTitle', 'notesBody', 'tempTimeConv') VALUES(" + favID + ", '" + favName.replace("'", "''") + "', '" + String.valueOf(filmName).replace("'", "''") + "','" + String.valueOf(filmISO).replace("'", "''") + "'," + filmType + ", '" + devName.replace("'", "''") + "', '" + String.valueOf(devDilution).replace("'", "''") + "', " + devVolume + "," + devTempInC + "," + devTimeA + "," + devTimeB + "," + stopBathTime + "," + fixingTimeA + "," + fixingTimeB + "," + hypoClearTime + "," + rinsingTime + "," + photoFloTime + "," + agitationStart + "," + agitationAfter + "," + agitationRepeat + ",'" + notesTitleInsert + "', '" + notesBodyInsert + "', " + tempTimeConv + ")");
		this.close();
	}

	
	public void deleteFav(int favID){
		this.open();
		// Removes every row with this _id, which can be more than one since _id is not unique; an
		// id with no row removes nothing and raises no error.
		favDB.execSQL("DELETE FROM " + DATABASE_TABLE1 + " WHERE _id = " + favID);
		this.close();
	}
	
	public void deleteAllFav(){
		this.open();
		// Empties the table but keeps it, so later inserts need no onCreate.
		favDB.execSQL("DELETE FROM " + DATABASE_TABLE1);
		this.close();
	}
	
	public Cursor getAllFavs(){
		// Does not call open(), so favDB must come from an earlier open() on this adapter. Rows
		// come back in ascending _id order, and the caller owns the cursor and must close it.
		Cursor c = favDB.rawQuery("SELECT * FROM " + DATABASE_TABLE1 + " ORDER BY _id ASC", null);
		return c; //return the cursor
	}
	
	
// Set-methods:
	
	//DevVolume as int:
	public void setDevVolume(int favID, int input)
	{
		this.open();
		// Like each setter below, one UPDATE touches every row whose _id matches; a favID with no
		// row changes nothing and raises no error.
		favDB.execSQL("UPDATE tblFavTimes SET devVolume = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	//FavName as String (text)
	public void setFavName(int favID, String input)
	{
		this.open();
		// Doubling apostrophes keeps the value inside its quotes: O'Neil is sent as 'O''Neil' and
		// stored as O'Neil.
		favDB.execSQL("UPDATE tblFavTimes SET favName = '" + input.replace("'", "''") + "' WHERE _id = " + favID);
		this.close();
	}
	
	//FilmName as String (text)
	public void setFilmName(int favID, String input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET filmName = '" + input.replace("'", "''") + "' WHERE _id = " + favID);
		this.close();
	}
	
	//FilmISO as String (text)
	public void setFilmISO(int favID, String input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET filmISO = '" + input.replace("'", "''") + "' WHERE _id = " + favID);
		this.close();
	}
	

	//FilmType as 2 (sheet), 0 ('35mm') or 1 ('120') 
	public void setFilmType(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET filmType = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	//DevName as String (text), apostrophes doubled
	public void setDevName(int favID, String input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET devName = '" + input.replace("'", "''") + "' WHERE _id = " + favID);
		this.close();
	}
	
	//DevDilution as String (text)
	public void setDevDilu(int favID, String input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET devDilution = '" + input.replace("'", "''") + "' WHERE _id = " + favID);
		this.close();
	}
	
	//devTempInC as double (numeric)
	public void setDevTempInC(int favID, Double input)
	{
		this.open();
		// The Double is concatenated through its toString, so 20.5 is sent as 20.5, and a null
		// Double becomes the SQL word null and stores NULL.
		favDB.execSQL("UPDATE tblFavTimes SET devTempInC = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	//devTimeA as int
	public void setDevTimeA(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET devTimeA = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setDevTimeB(int favID, int input)
	{
		this.open();
		// devTimeB is declared double, but this setter takes, and getDevTimeB returns, whole
		// numbers only.
		favDB.execSQL("UPDATE tblFavTimes SET devTimeB = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setStopBath(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET stopBathTime = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setFixingA(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET fixingTimeA = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setFixingB(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET fixingTimeB = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setHypoClear(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET hypoClearTime = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setRinsing(int favID, int input)
	{				
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET rinsingTime = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setPhotoFlo(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET photoFloTime = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setAgitationStart(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET agitationStart = " + input + " WHERE _id = " + favID);
		this.close();
	}
	
	public void setAgitationAfter(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET agitationAfter = " + input + " WHERE _id = " + favID);
		this.close();
	}
 
 	public void setAgitationRepeat(int favID, int input)
	{
		this.open();
		favDB.execSQL("UPDATE tblFavTimes SET agitationRepeat = " + input + " WHERE _id = " + favID);
		this.close();
	}
 
 	public void setNotesTitle(int favID, String input)
	{		
		this.open();
 		String notesTitleFull = input.replace("'", "&APOS"); //Apostrophes are stored as '&APOS'
		// The stored form is the &APOS-encoded text that getNotesTitle decodes; a title Don't mix
		// is stored as Don&APOSt mix.
		favDB.execSQL("UPDATE tblFavTimes SET notesTitle = '" + notesTitleFull.replace("'", "''") + "' WHERE _id = " + favID);
		this.close();
	}
 
 	public void setNotesBody(int favID, String input)
	{
		this.open();
 		String notesBodyFull = input.replace("'", "&APOS"); //Apostrophes are stored as '&APOS'
		// Same encoding as setNotesTitle, decoded by getNotesBody.
		favDB.execSQL("UPDATE tblFavTimes SET notesBody = '" + notesBodyFull.replace("'", "''") + "' WHERE _id = " + favID);
		this.close();
	}
 	
 	public void setTempTimeConv(int favID, int input)
	{
		this.open();
		// tempTimeConv is the flag that getJSON exports under two key names.
		favDB.execSQL("UPDATE tblFavTimes SET tempTimeConv = " + input + " WHERE _id = " + favID);
		this.close();
	}	
 	
// Get-methods:
 	
 	// Return highest favID to generate next favID:
 	public int getNextFavID(){
 		int response = 0; // default response to 0
 		this.open();
 		// The highest _id comes first, so only the first row is read. Example: ids 3 and 7 give 8,
 		// and an empty table gives 0 + 1 = 1. Gaps left by deleteFav below the maximum are never
 		// reused.
 		Cursor c = favDB.rawQuery("SELECT _id FROM " + DATABASE_TABLE1 + " ORDER BY _id DESC", null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);	
		}
		response = response+1; // increment it by one before passing it back!
		this.close();
		c.close();	
		return response;
 	}
 	
 	//Grab the favourite title for saved favorites
 	public String getFavName(int favID){
		
 		// No matching row leaves the default ""; a NULL favName comes back from getString as null.
 		String response = ""; // default response to ""
 		this.open();
		String sqlString = "SELECT favName FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getString(0);
		}
		this.close();
		c.close();
		return response;
	}
 	
 	//Grab the filmName for favorite
 	public String getFilmName(int favID){
		
 		String response = ""; // default response to ""
 		this.open();
		String sqlString = "SELECT filmName FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getString(0);
		}
		this.close();
		c.close();
		
		return response;
	}
 	
 	/**
 	 * Unlike the int-keyed getters, the id arrives as a String and is bound to the ? placeholder
 	 * rather than concatenated.
 	 */
 	public JSONObject getJSON(String favID){
 		this.open();
		JSONObject o = new JSONObject();
		
		String response = ""; // default response to ""
		String sqlString = "SELECT * FROM tblFavTimes WHERE _id = ?";
		Cursor c = favDB.rawQuery(sqlString, new String[] { favID });
		c.moveToFirst();
		// With no row for this id, every put is skipped and an empty JSONObject is returned.
		if (!c.isAfterLast()) {
			// Stored codes become labels: 0 gives 35mm, 1 gives 120 and 2 gives Sheet; any other
			// code leaves response as "", so filmType is exported as an empty string.
			int dt = c.getInt(c.getColumnIndex("filmType")); //Determine the right Film Type Code relevant for MDCLite 
			switch (dt) {
				case 0:  response = "35mm";
						 break;
				case 1:  response = "120";
						 break;
				case 2:  response = "Sheet";
						 break;
			}
			// All the puts share one try, so an exception stops the remaining puts and the object
			// is returned with only the keys added so far. The Adjusted keys repeat the plain
			// devTempInC, devTimeA and devTimeB values, and devTempInC and devTimeB are read with
			// getInt, so only whole numbers reach the JSON.
			try {
				
				// Read first so the same flag value can go under both tempTimeConv and
				// developmentTimesAdjusted further down.
				int isDevTimesAdjusted = c.getInt(c.getColumnIndex("tempTimeConv"));
				
				// Favorite Name:
				o.put("name", c.getString(c.getColumnIndex("favName")));
				
				// Film Name:
				o.put("filmName", c.getString(c.getColumnIndex("filmName")));
				
				// Film ISO:
				o.put("filmISO", c.getString(c.getColumnIndex("filmISO")));
				
				// Film Mount Type:
				o.put("filmType", response);
				               
				// Dev Name:
				o.put("developerName", c.getString(c.getColumnIndex("devName")));
				
				// Dev Dilu:
				o.put("developerDilution", c.getString(c.getColumnIndex("devDilution")));
				
				// Dev Volume:
				o.put("developerVolume", c.getInt(c.getColumnIndex("devVolume")));
				
				// Dev Temp
				o.put("developmentTemperature", c.getInt(c.getColumnIndex("devTempInC")));
					
				// Dev A Time
				o.put("developmentTimeA", c.getInt(c.getColumnIndex("devTimeA")));
				
				// Dev B Time
				o.put("developmentTimeB", c.getInt(c.getColumnIndex("devTimeB")));	
				
				// Dev Temp Adjusted
				o.put("developmentTemperatureAdjusted", c.getInt(c.getColumnIndex("devTempInC")));
				
				// Dev A Time Temp Adjusted
				o.put("developmentTimeAAdjusted", c.getInt(c.getColumnIndex("devTimeA")));
				
				// Dev B Time Temp Adjusted
				o.put("developmentTimeBAdjusted", c.getInt(c.getColumnIndex("devTimeB")));
				
				// Stop-Bath Time
				o.put("stopBathTime", c.getInt(c.getColumnIndex("stopBathTime")));
				
				// Fixing Time A
				o.put("fixingTimeA", c.getInt(c.getColumnIndex("fixingTimeA")));
					           
				// Fixing Time B
				o.put("fixingTimeB", c.getInt(c.getColumnIndex("fixingTimeB")));
				
				// Hypo-Clear Time
				o.put("hypoClearTime", c.getInt(c.getColumnIndex("hypoClearTime")));
				
				// Rinsing Time
				o.put("rinsingTime", c.getInt(c.getColumnIndex("rinsingTime")));
				
				// PhotoFlo Time
				o.put("photofloTime", c.getInt(c.getColumnIndex("photoFloTime")));
				
				// Initial Inversions
				o.put("inversionsInitial", c.getInt(c.getColumnIndex("agitationStart")));
				
				// Further Inversions
				o.put("inversionsNext", c.getInt(c.getColumnIndex("agitationAfter")));

				// Intermediate Inversions
				o.put("inversionsRepeat", c.getInt(c.getColumnIndex("agitationRepeat")));
				
				//Notes
				o.put("notes", c.getString(c.getColumnIndex("notesTitle")));
				
				//Notes Long
				o.put("notesLong", c.getString(c.getColumnIndex("notesBody")));
				
				//Dev Time Adjusted?
				o.put("tempTimeConv", isDevTimesAdjusted);
				// Same flag as tempTimeConv above, exported under a second key name.
				o.put("developmentTimesAdjusted", isDevTimesAdjusted);
				
			} catch (Exception e) {
	            e.printStackTrace();
	        }	
		}
		
		this.close();
		c.close();
		
		return o;

 	}
 	
	//Grab the filmISO for favorite
	public String getFilmISO(int favID){
	
		String response = ""; // default response to ""
		this.open();
		String sqlString = "SELECT filmISO FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getString(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the filmType for favorite
	public int getFilmType(int favID){
		
		// 0 is both the default for a missing favourite and the 35mm code, so an unknown id reads
		// as 35mm film.
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT filmType FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the devName for favorite
	public String getDevName(int favID){
		String response = ""; // default response to ""
		this.open();
		String sqlString = "SELECT devName FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getString(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the devDilution for favorite
	public String getDevDilu(int favID){
		String response = ""; // default response to ""
		this.open();
		String sqlString = "SELECT devDilution FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getString(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the devVolume
	public int getDevVolume(int favID){
		// Same pattern as the other int getters: the result is 0 when no row has this id, and also
		// when the stored column is NULL.
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT devVolume FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the devTempInC
	public double getDevTempInC(int favID){
		// Read with getDouble, unlike getJSON, so a stored 20.5 comes back as 20.5.
		double response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT devTempInC FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getDouble(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the devTime A
	public int getDevTimeA(int favID){
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT devTimeA FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the devTime B
			public int getDevTimeB(int favID){
				int response = 0; // default response to 0
				this.open();
				String sqlString = "SELECT devTimeB FROM tblFavTimes WHERE _id = " + favID;
				Cursor c = favDB.rawQuery(sqlString, null);
				c.moveToFirst();
				if (!c.isAfterLast()) {
					// devTimeB is stored as double but read with getInt, so only the whole part is
					// returned: 90.5 comes back as 90.
					response = c.getInt(0);
				}
				this.close();
				c.close();
				
				return response;
			}
			
	//Grab the stopBathTime
			public int getStopBathTime(int favID){
				int response = 0; // default response to 0
		
				this.open();
				String sqlString = "SELECT stopBathTime FROM tblFavTimes WHERE _id = " + favID;
				Cursor c = favDB.rawQuery(sqlString, null);
				c.moveToFirst();
				if (!c.isAfterLast()) {
					response = c.getInt(0);
				}
				this.close();
				c.close();
				
				return response;
			}

	//Grab the fixingTimeA
	public int getFixingTimeA(int favID){
		// As with every getter, a duplicated _id returns the value from whichever matching row the
		// query yields first.
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT fixingTimeA FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}

	//Grab the fixingTimeB
	public int getFixingTimeB(int favID){
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT fixingTimeB FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the hypoClearTime
	public int getHypoClearTime(int favID){
		int response = 0; // default response to 0
	
		this.open();
		String sqlString = "SELECT hypoClearTime FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the rinsingTime
	public int getRinsingTime(int favID){
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT rinsingTime FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the photoFloTime
	public int getPhotoFloTime(int favID){
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT photoFloTime FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the agitationStart
	public int getAgitationStart(int favID){
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT agitationStart FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the agitationAfter
	public int getAgitationAfter(int favID){
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT agitationAfter FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the agitationRepeat
	public int getAgitationRepeat(int favID){
		int response = 0; // default response to 0
		this.open();
		String sqlString = "SELECT agitationRepeat FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getInt(0);
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the notesTitle
	public String getNotesTitle(int favID){
		
			String response = ""; // default response to ""
			this.open();
		
						
			String sqlString = "SELECT notesTitle FROM tblFavTimes WHERE _id = " + favID;
			Cursor c = favDB.rawQuery(sqlString, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				response = c.getString(0);
				// Turns the stored &APOS markers back into apostrophes, undoing the encoding done
				// by addFav and setNotesTitle.
				response = response.replace("&APOS", "'");
			}
			this.close();
			c.close();	
			return response;
	}
	
	//Grab the notesBody
	public String getNotesBody(int favID){
		
		String response = ""; // default response to ""
			
		this.open();
		String sqlString = "SELECT notesBody FROM tblFavTimes WHERE _id = " + favID;
		Cursor c = favDB.rawQuery(sqlString, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			response = c.getString(0);
			// Same decoding as getNotesTitle, pairing with setNotesBody and addFav.
			response = response.replace("&APOS", "'");
		}
		this.close();
		c.close();
		
		return response;
	}
	
	//Grab the Temp / Time Conversion
			public int getTempTimeConv(int favID){
				int response = 0; // default response to 0
		
				this.open();
				String sqlString = "SELECT tempTimeConv FROM tblFavTimes WHERE _id = " + favID;
				Cursor c = favDB.rawQuery(sqlString, null);
				c.moveToFirst();
				if (!c.isAfterLast()) {
					// Returns 0 both for a favourite whose flag is unset and for an id with no
					// row.
					response = c.getInt(0);
				}
				this.close();
				c.close();
				
				return response;
			}
	
}
