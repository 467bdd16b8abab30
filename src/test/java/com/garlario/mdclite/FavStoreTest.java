/*
 * Checks favDBAdapter against its SQLite file, mdcFavs.db, with no screen involved. It covers how
 * the next free id is chosen, how apostrophes are stored and read back, how an older table is
 * upgraded in place, and how one favourite is turned into JSON. The adapter is built before each
 * test, but the upgrade test writes the old file only afterwards. That test therefore expects the
 * file to be opened at the first query rather than in the constructor.
 */
package com.garlario.mdclite;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the favourites store. */
@RunWith(RobolectricTestRunner.class)
public class FavStoreTest {
    Context context;
    favDBAdapter favs;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        favs = new favDBAdapter(context);
    }

    /**
     * Stores a favourite with fixed chart values; only the id, name, film type and note title
     * vary, and the body is the title plus " body". The film name's apostrophe goes through every
     * insert.
     */
    void add(int id, String name, int filmType, String notes) {
        favs.addFav(id, name, "Maker's Pan 50", "50", filmType, "Speed Dev", "1+1+8", 500, 20, 240, 60,
                60, 300, 0, 120, 600, 30, 60, 10, 60, notes, notes + " body", 0);
    }

    @Test
    public void idsFollowTheHighestAndRestartWhenEmpty() {
        // The next id is the highest stored id plus one. With 3 and 7 stored it is 8, deleting 3
        // does not lower it, and an empty table starts again at 1.
        assertEquals(1, favs.getNextFavID());
        add(3, "a", 0, "");
        add(7, "b", 0, "");
        assertEquals(8, favs.getNextFavID());
        favs.deleteFav(3);
        assertEquals(8, favs.getNextFavID());
        favs.deleteAllFav();
        assertEquals(1, favs.getNextFavID());
    }

    @Test
    public void apostrophesAreKeptThroughTheStore() {
        add(1, "Dad's time", 2, "Don't rush");
        assertEquals("Dad's time", favs.getFavName(1));
        assertEquals("Maker's Pan 50", favs.getFilmName(1));
        assertEquals("Don't rush", favs.getNotesTitle(1));
        favs.setNotesBody(1, "It's 'fine'");
        assertEquals("It's 'fine'", favs.getNotesBody(1));
        // Read past the adapter, each apostrophe is held in the column as &APOS, and the getters
        // turn it back into an apostrophe.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("mdcFavs.db").getPath(), null, 0);
        Cursor c = raw.rawQuery("SELECT notesTitle, notesBody FROM tblFavTimes", null);
        c.moveToFirst();
        assertEquals("Don&APOSt rush|It&APOSs &APOSfine&APOS", c.getString(0) + "|" + c.getString(1));
        c.close();
        raw.close();
    }

    @Test
    public void upgradeAddsTempTimeConvAndKeepsTheRows() {
        // Builds a version-105 table that has no tempTimeConv column. The adapter's upgrade adds
        // that column reading 0 and keeps the row with id 4, so the next id is 5.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mdcFavs.db"), null);
        old.execSQL("CREATE TABLE tblFavTimes (_id int, favName text, filmName text, filmISO string, filmType int, devName text, devDilution text, devVolume int, devTempInC double, devTimeA int, devTimeB double, stopBathTime int, fixingTimeA int, fixingTimeB int, hypoClearTime int, rinsingTime int, photoFloTime int, agitationStart int, agitationAfter int, agitationRepeat int, notesTitle text null, notesBody text null)");
        old.execSQL("INSERT INTO tblFavTimes VALUES (4, 'Old one', 'Pan 100', '100', 1, 'Fine Grain', 'stock', 300, 21.5, 420, 0, 60, 300, 0, 120, 600, 30, 60, 10, 60, 'Kept', 'Kept body')");
        old.setVersion(105);
        old.close();
        assertEquals("Old one", favs.getFavName(4));
        assertEquals(21.5, favs.getDevTempInC(4), 0.001);
        assertEquals("Kept body", favs.getNotesBody(4));
        assertEquals(0, favs.getTempTimeConv(4));
        assertEquals(5, favs.getNextFavID());
    }

    @Test
    public void jsonOfOneFavourite() throws Exception {
        add(2, "Mine", 2, "Note");
        favs.setTempTimeConv(2, 1);
        // Film type 2 maps to "Sheet", the adjusted time equals the stored one, and
        // developmentTimesAdjusted carries the tempTimeConv value. An unknown id gives an empty
        // object rather than an error.
        JSONObject o = favs.getJSON("2");
        assertEquals("Mine", o.getString("name"));
        assertEquals("Sheet", o.getString("filmType"));
        assertEquals("1+1+8", o.getString("developerDilution"));
        assertEquals(240, o.getInt("developmentTimeA"));
        assertEquals(240, o.getInt("developmentTimeAAdjusted"));
        assertEquals(1, o.getInt("developmentTimesAdjusted"));
        assertEquals(60, o.getInt("inversionsInitial"));
        assertEquals("Note body", o.getString("notesLong"));
        assertEquals(26, o.length());
        assertEquals(0, favs.getJSON("9").length());
    }
}
