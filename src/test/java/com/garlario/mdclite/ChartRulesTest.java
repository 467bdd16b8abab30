/*
 * Checks the bundled chart database through DBAdapter directly, with no screen involved. It covers
 * time strings turned into seconds, format filters on the film and developer lists, names with
 * apostrophes used in queries, single-entry lookups with their linked notes, and the order
 * InternalNumberComparator gives to list items. Each test gets a new adapter whose createDataBase
 * has already run. Only the cursor queries are wrapped in openDataBase and close; the single-value
 * getters are called on an adapter that was never opened.
 */
package com.garlario.mdclite;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The rules of the bundled chart that the chart screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {
    DBAdapter db;

    @Before
    public void copyChart() throws Exception {
        // A fresh adapter per test, with createDataBase run before any query, so no test depends
        // on another test leaving the database open or closed.
        db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.createDataBase();
    }

    /**
     * Joins one column of every row as "value;" and closes the cursor afterwards, so each query is
     * read once; an empty cursor gives "".
     */
    String column(Cursor c, int column) {
        StringBuilder sb = new StringBuilder();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) sb.append(c.getString(column)).append(';');
        c.close();
        return sb.toString();
    }

    @Test
    public void timesAreParsedIntoSeconds() {
        // Minute strings become seconds. "7+3" splits into A = 7 × 60 = 420 and B = 3 × 60 = 180.
        // The range "6-7" gives its upper end to A and 0 to B, and "5.5" gives 330. A missing time
        // or an unknown entry reads 0 instead of failing.
        assertEquals(420, db.getDeveloperTimeA(10, 0));   // "7+3"
        assertEquals(180, db.getDeveloperTimeB(10, 0));
        assertEquals(420, db.getDeveloperTimeA(3, 0));    // "6-7"
        assertEquals(0, db.getDeveloperTimeB(3, 0));
        assertEquals(330, db.getDeveloperTimeA(9, 2));    // "5.5" in the sheet column
        assertEquals(0, db.getDeveloperTimeA(13, 0));     // no 35mm time
        assertEquals(0, db.getDeveloperTimeA(999, 0));    // no such entry
    }

    @Test
    public void formatFiltersAndQuotedNames() {
        db.openDataBase();
        assertEquals("Maker's Pan 50;Pan 100;Pan 400;", column(db.getFilms120(), 1));
        assertEquals("Fine Grain;Speed Dev;", column(db.getFilmDevelopers("Pan 400", 2), 1));
        assertEquals("Fine Grain;Speed Dev;Two-Bath;", column(db.getFilmDevelopers("Pan 400", 5), 1));
        assertEquals("Fine Grain;Speed Dev;", column(db.getFilmDevelopers("Maker's Pan 50", 1), 1));
        assertEquals("50;", column(db.getDevISOList("Speed Dev", "Maker's Pan 50", "1+1+8", 0), 1));
        // The cursor returns speeds in string order, so "1600" comes before "200"; the ISO screen
        // shows them in numeric order instead.
        assertEquals("1600;200;3200;400;800;", column(db.getDevISOList("Fine Grain", "Pan 400", "stock", 0), 1));
        assertEquals("200;400;", column(db.getDevISOList("Fine Grain", "Pan 400", "stock", 2), 1));
        db.close();
    }

    @Test
    public void entryLookupsAndLinkedNotes() {
        assertEquals("Maker's Pan 50", db.getFilmName(15));
        assertEquals("Speed Dev (1+1+8)", db.getDeveloperNameDilu(15));
        assertEquals(24, db.getDeveloperTemp(10));
        assertEquals("Agitate gently", db.getDevNotes(9));
        assertEquals("Presoak for one minute.\n\n----\n\nTimes are for small tanks.\n\n----\n\n", db.getDevNotesLong(9));
        assertEquals("", db.getDevNotesLong(1));
        assertEquals("", db.getFilmName(999));
    }

    @Test
    public void namesSortByTheirNumbers() {
        List<String> names = Arrays.asList("Pan 3200", "ISO 1.5", "Pan 400", "Pan 100 B", "Pan 100", "Maker's Pan 50", "Pan 99 A");
        List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        for (String n : names) items.add(map(n));
        Collections.sort(items, new InternalNumberComparator());
        StringBuilder sb = new StringBuilder();
        for (HashMap<String, String> item : items) sb.append(item.get("name")).append(';');
        // Same run counts compare numerically; a different run count, or a later run that
        // differs, falls back to plain string order.
        assertEquals("ISO 1.5;Maker's Pan 50;Pan 100;Pan 100 B;Pan 400;Pan 3200;Pan 99 A;", sb.toString());
        assertEquals(0, new InternalNumberComparator().compare(items.get(0), map("ISO 15")));
    }

    HashMap<String, String> map(String name) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("name", name);
        return item;
    }
}
