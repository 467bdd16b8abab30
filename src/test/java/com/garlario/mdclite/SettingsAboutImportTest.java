/*
 * Tests that drive main and its settings and About screens under Robolectric, and that check an
 * import by reading the favourites database back through favs. Each import test builds a JSON file
 * with file() and ENTRY and then starts main on it with open(). It then calls prompt() to dismiss
 * the reminder and press a button on the import question. After that it reads rows by id through
 * the adapter. The adapter and main use the same application, so they see the same database.
 * Robolectric gives each test a fresh application, so that database starts empty unless addMine()
 * runs first.
 */
package com.garlario.mdclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

/** The settings screen, the About tab and the import of a favourites file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutImportTest {
    /**
     * Reader of the favourites store, made anew in store() before each test and queried only after
     * main has acted.
     */
    favDBAdapter favs;

    /**
     * ENTRY takes four values in order: the name, the film type, a fragment inserted before
     * rinsingTime that must end in a comma (for example "\"hypoClearTime\": 90,"), and a fragment
     * after notesLong that must start with a comma. The plain times (20 degrees, 570) and the
     * adjusted ones (24 degrees, 410) differ, so an assertion can tell which set was stored.
     */
    static final String ENTRY = "{\"name\": \"%s\", \"filmName\": \"Pan 100\", \"filmISO\": \"100\", \"filmType\": \"%s\","
            + " \"developerName\": \"Fine Grain\", \"developerDilution\": \"1+1\", \"developerVolume\": 600,"
            + " \"developmentTemperature\": 20, \"developmentTimeA\": 570, \"developmentTimeB\": 0,"
            + " \"developmentTemperatureAdjusted\": 24, \"developmentTimeAAdjusted\": 410, \"developmentTimeBAdjusted\": 0,"
            + " \"stopBathTime\": 60, \"fixingTimeA\": 300, \"fixingTimeB\": 0, %s \"rinsingTime\": 600,"
            + " \"photofloTime\": 30, \"inversionsInitial\": 30, \"inversionsNext\": 5, \"inversionsRepeat\": 30,"
            + " \"notes\": \"Friend's note\", \"notesLong\": \"\" %s}";

    @Before
    public void store() {
        favs = new favDBAdapter(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the JSON to a temp file and opens main with an ACTION_VIEW intent on its file URI.
     * setup() runs the whole start, so the import question and the reminder are already showing
     * when this returns.
     */
    main open(String json) throws Exception {
        File file = File.createTempFile("times", ".json");
        FileWriter w = new FileWriter(file);
        w.write(json);
        w.close();
        return Robolectric.buildActivity(main.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
    }

    void addMine() {
        // Puts one row with id 1, named Mine, so that tests can see whether an import keeps or
        // removes the rows already there.
        favs.addFav(1, "Mine", "Pan 400", "400", 0, "Speed Dev", "1+4", 500, 20, 330, 0, 60, 300, 0, 120, 600, 30, 60, 10, 60, "", "", 0);
    }

    static String file(String... entries) {
        // The source "Ann" is the name that prompt() expects in the import question; no entries
        // gives an empty array.
        return "{\"source\": \"Ann\", \"entries\": [" + String.join(",", entries) + "]}";
    }

    /** The import prompt is the first dialog; main's reminder opens over it. */
    static void prompt(int button) {
        // The reminder is the latest dialog, so it is dismissed first to bring the import question
        // to the top; button is one of the DialogInterface.BUTTON_ values.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Screen.dialog().contains("Import the development times from Ann?"));
        Screen.press(button);
    }

    @Test
    public void settingsHoldEveryDefaultAndBackClosesThem() {
        main m = Robolectric.buildActivity(main.class).setup().get();
        m.findViewById(R.id.ivSettings).performClick();
        settings s = Screen.follow(settings.class);
        for (Map.Entry<String, ?> e : PreferenceManager.getDefaultSharedPreferences(m).getAll().entrySet()) {
            // favJustAdded is stored by main but is not a setting, so it is the only key without a
            // matching preference.
            if (!e.getKey().equals("favJustAdded")) assertNotNull(e.getKey(), s.findPreference(e.getKey()));
        }
        ListPreference scale = (ListPreference) s.findPreference("setTemperatureScale");
        // The stored value "f" must map to the label Fahrenheit.
        assertEquals("Fahrenheit", scale.getEntries()[scale.findIndexOfValue("f")]);
        Preference back = s.findPreference("back");
        back.getOnPreferenceClickListener().onPreferenceClick(back);
        assertTrue(s.isFinishing());
    }

    @Test
    public void aboutShowsThePageWithTheVersion() {
        main m = Robolectric.buildActivity(main.class).setup().get();
        m.findViewById(R.id.rlAboutIcon).performClick();
        // The About view replaces the contents of rlBody, with the WebView as its first child; the
        // shadow keeps the last data passed to loadDataWithBaseURL.
        WebView page = (WebView) ((ViewGroup) m.findViewById(R.id.rlBody)).getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("mdclite 1.0"));
        assertTrue(html.contains("100% of the results"));
    }

    @Test
    public void addKeepsTheTimesThereAndAddsTheFilesEntries() throws Exception {
        addMine();
        main m = open(file(String.format(ENTRY, "Hers", "120", "\"hypoClearTime\": 90,", ""),
                String.format(ENTRY, "Adjusted", "sheet", "", ", \"developmentTimesAdjusted\": 1")));
        prompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mine", favs.getFavName(1));
        assertEquals("Hers", favs.getFavName(2));
        // Film type "120" is stored as 1; "sheet" is stored as 2 below.
        assertEquals(1, favs.getFilmType(2));
        assertEquals(90, favs.getHypoClearTime(2));
        assertEquals(570, favs.getDevTimeA(2));
        // The notes field of an entry is stored as the notes title.
        assertEquals("Friend's note", favs.getNotesTitle(2));
        // An entry whose times were adjusted brings the adjusted ones; hypo clear defaults to 120.
        assertEquals(2, favs.getFilmType(3));
        assertEquals(410, favs.getDevTimeA(3));
        assertEquals(24.0, favs.getDevTempInC(3), 0.001);
        assertEquals(120, favs.getHypoClearTime(3));
        assertEquals(1, favs.getTempTimeConv(3));
        assertTrue(Screen.text(m.findViewById(R.id.rlBody)).contains("Adjusted"));
        // Once the import is handled, main clears the data on its intent.
        assertEquals(null, m.getIntent().getData());
    }

    @Test
    public void replaceAsksAgainThenReplacesAll() throws Exception {
        addMine();
        open(file(String.format(ENTRY, "Hers", "35mm", "", "")));
        // The neutral button is Replace, which asks for a second confirmation before any row
        // changes.
        prompt(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(Screen.dialog().contains("Replace My Times"));
        Screen.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", favs.getFavName(1));
        assertEquals("Hers", favs.getFavName(2));
        // Ids are not reset: Mine at id 1 is gone (an empty name), Hers took id 2 and the next id
        // is 3.
        assertEquals(3, favs.getNextFavID());
    }

    @Test
    public void replaceWithABadEntryKeepsMyTimes() throws Exception {
        addMine();
        // The second entry lacks the required keys, so the whole replace must fail.
        open(file(String.format(ENTRY, "Hers", "35mm", "", ""), "{\"name\": \"No keys\"}"));
        prompt(DialogInterface.BUTTON_NEUTRAL);
        Screen.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mine", favs.getFavName(1));
        // A next id of 2 shows that Hers was not kept either: neither the delete nor the insert
        // took effect.
        assertEquals(2, favs.getNextFavID());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        open(file(String.format(ENTRY, "Hers", "35mm", "", "")));
        prompt(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(favs.favsExist());
    }

    @Test
    public void contentUriIsReadAndABadEntryUndoesTheImport() throws Exception {
        Uri uri = Uri.parse("content://files/times.json");
        String json = file(String.format(ENTRY, "First", "Other", "", ""), "{\"name\": \"No keys\"}",
                String.format(ENTRY, "Third", "35mm", "", ""));
        // Robolectric's shadow content resolver serves the JSON for the content URI, so main reads
        // it as it would read a file from another app.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(json.getBytes("UTF-8")));
        main m = Robolectric.buildActivity(main.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        prompt(DialogInterface.BUTTON_POSITIVE);
        // The first entry was valid but is gone again, so one bad entry undoes the entries added
        // before it.
        assertFalse(favs.favsExist());
        assertTrue(Screen.text(m.findViewById(R.id.rlBody)).contains("no saved times"));
        assertEquals(m.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
    }
}
