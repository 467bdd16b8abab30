/*
 * Follows favourites through the screens that create and change them: the timer's add button, the
 * add-time flow from main, the My Times tab, the favourite timer with its mixer, and the favedit
 * summary with one editor per section. Each step is checked both on screen and through
 * favDBAdapter, which reads the same store the app writes. The chart timer used throughout is Pan
 * 400 in Speed Dev (1+4) at ISO 400. Once added, its 330 s time and "Agitate gently" note become
 * favourite 1. Editors write when saved, and the summary and timer show new values only after
 * being resumed.
 */
package com.garlario.mdclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My Times: adding, listing, opening, deleting and editing favourites, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class FavTest {
    ActivityController<main> home;
    main m;
    favDBAdapter favs;
    /**
     * Controller of the last chart timer, kept so a test can resume the timer after its favourite
     * has been changed elsewhere.
     */
    ActivityController<timer> timerScreen;

    @Before
    public void launch() {
        home = Robolectric.buildActivity(main.class).setup();
        m = home.get();
        ShadowDialog.getLatestDialog().dismiss();
        // A second adapter on the same store, used to read and change what the screens saved.
        favs = new favDBAdapter(m);
    }

    /** Opens the chart timer of Pan 400 in Speed Dev (1+4) at ISO 400 from the chart tab. */
    timer chartTimer() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        timerScreen = Screen.entry(m, "Pan 400", "Speed Dev", "ISO 400");
        return timerScreen.get();
    }

    /**
     * Resuming main reloads the My Times list. The latest dialog is dismissed before the rlBody
     * text is read.
     */
    String myTimes() {
        home.pause().resume();
        ShadowDialog.getLatestDialog().dismiss();
        return Screen.text(m.findViewById(R.id.rlBody));
    }

    /**
     * The timer's edit button asks for the favedit summary, which is then built from that intent.
     */
    favedit edit(timer t) {
        t.findViewById(R.id.ivEditButton).performClick();
        return Screen.follow(favedit.class);
    }

    @Test
    public void timerAddsItsEntryAndTurnsToEditing() {
        timer t = chartTimer();
        // Adding saves the shown entry as favourite 1, named "film in developer (dilution)", and
        // swaps the add icon for the edit icon.
        t.findViewById(R.id.ivAddFav).performClick();
        assertEquals("Pan 400 in Speed Dev (1+4)", favs.getFavName(1));
        assertEquals(330, favs.getDevTimeA(1));
        assertEquals("Agitate gently", favs.getNotesTitle(1));
        assertEquals(View.GONE, t.findViewById(R.id.ivAddFav).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.ivEditButton).getVisibility());
    }

    @Test
    public void addTimeLeadsThroughTheChartAndBackToMyTimes() {
        // ivAddTime walks the same chart lists. Choosing the ISO opens the timer already saved,
        // with the edit icon shown.
        m.findViewById(R.id.ivAddTime).performClick();
        Screen.tap(Screen.list(m, R.id.rlBody), "Pan 400");
        ActivityController<devlist> d = Screen.start(devlist.class);
        Screen.tap(Screen.list(d.get(), R.id.rlDevBody), "Two-Bath");
        ActivityController<isolist> i = Screen.start(isolist.class);
        Screen.tap(Screen.list(i.get(), R.id.rlDevBody), "ISO 400");
        timer t = Screen.follow(timer.class);
        assertEquals(View.VISIBLE, t.findViewById(R.id.ivEditButton).getVisibility());
        // Once resumed, isolist and devlist finish, main shows the new My Times row, and the
        // favJustAdded preference is gone. The row's 7:00 + 3:00 at 24°C are Two-Bath's 420 s and
        // 180 s.
        i.pause().resume();
        d.pause().resume();
        assertTrue(i.get().isFinishing() && d.get().isFinishing());
        assertEquals("Pan 400 in Two-Bath (stock) Pan 400 (35mm) at ISO 400 Two-Bath (stock) 500 ml 7:00 + 3:00 min at 24°C [Delete]\n", myTimes());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(m).contains("favJustAdded"));
    }

    @Test
    public void myTimesRowsFollowTheUnitsAndOpenTheirTimer() {
        chartTimer().findViewById(R.id.ivAddFav).performClick();
        // With Fahrenheit and ounces set, the row shows 20°C as 68.0°F and 500 ml as 16.9 oz. The
        // timer and its mixer split the ounces as 3.4 + 13.5, and mixer position -1 leaves them
        // unchanged.
        PreferenceManager.getDefaultSharedPreferences(m).edit()
                .putString("setTemperatureScale", "f").putString("setVolumeScale", "o").commit();
        assertEquals("Pan 400 in Speed Dev (1+4) Pan 400 (35mm) at ISO 400 Speed Dev (1+4) 16.9 oz 5:30 min at 68.0°F [Delete]\n", myTimes());
        Screen.tap(Screen.list(m, R.id.rlBody), "Pan 400");
        timer t = Screen.follow(timer.class);
        assertEquals("Pan 400", Screen.text(t, R.id.tvTimerFilmName));
        assertEquals("16.9 oz = 3.4 + 13.5 oz", Screen.text(t, R.id.tvTimerDevVol));
        assertEquals("05:30 min at 68.0°F", Screen.text(t, R.id.tvTimerTimeTemp));
        assertEquals("3.4 + 13.5 oz", Screen.text(Screen.mix(t, -1), R.id.tvDiluFinalMix));
        assertEquals("16.9 oz = 3.4 + 13.5 oz", Screen.text(t, R.id.tvTimerDevVol));
        assertEquals(View.VISIBLE, t.findViewById(R.id.tvEdit).getVisibility());
    }

    @Test
    public void deleteAsksFirst() {
        chartTimer().findViewById(R.id.ivAddFav).performClick();
        myTimes();
        // Deleting asks first. The negative button keeps the favourite; the positive one removes
        // it, and the tab then shows its empty message.
        View row = Screen.row(Screen.list(m, R.id.rlBody), 0);
        row.findViewById(R.id.ivFavItemDelete).performClick();
        assertTrue(Screen.dialog().contains("delete this favorite"));
        Screen.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(favs.favsExist());
        row.findViewById(R.id.ivFavItemDelete).performClick();
        Screen.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(favs.favsExist());
        assertTrue(Screen.text(m.findViewById(R.id.rlBody)).contains("no saved times"));
    }

    @Test
    public void favoriteKeepsTheVolumeFromTheMixer() {
        timer t = chartTimer();
        t.findViewById(R.id.ivAddFav).performClick();
        // A timer showing favourite 1 writes the mixer's volume into it: position 200 is 200 × 5
        // ml = 1000 ml, split 1+4 into 200 + 800.
        Screen.mix(t, 200);
        assertEquals(1000, favs.getDevVolume(1));
        assertEquals("1000 ml = 200 + 800 ml", Screen.text(t, R.id.tvTimerDevVol));
        // A volume between the mixer's 5 ml steps opens at the nearest step.
        favs.setDevVolume(1, 333);
        // Resuming the timer reloads the changed volume. Mixer position -1 keeps the step the
        // mixer opened on, so the stored 333 ml comes back as 335.
        timerScreen.pause().resume();
        Screen.mix(t, -1);
        assertEquals(335, favs.getDevVolume(1));
    }

    @Test
    public void dilutionsThatAreNotAllNumbersShowThePlainVolume() {
        // Neither an empty dilution nor one containing a word is all numbers, so no split is
        // shown; the timer, the mixer and the editor show only the volume.
        favs.addFav(1, "Empty", "Pan 400", "400", 0, "Speed Dev", "", 500, 20, 330, 0, 60, 300, 0, 120, 600, 30, 60, 10, 60, "", "", 0);
        favs.addFav(2, "Worded", "Pan 400", "400", 0, "Speed Dev", "1+1 stand", 500, 20, 330, 0, 60, 300, 0, 120, 600, 30, 60, 10, 60, "", "", 0);
        myTimes();
        for (String name : new String[] {"Empty", "Worded"}) {
            Screen.tap(Screen.list(m, R.id.rlBody), name);
            timer t = Screen.follow(timer.class);
            assertEquals("500 ml", Screen.text(t, R.id.tvTimerDevVol));
            assertEquals("500 ml", Screen.text(Screen.mix(t, -1), R.id.tvDiluFinalMix));
            assertEquals("500.0 ml", Screen.text(edit(t), R.id.tvFavDevVol));
        }
    }

    @Test
    public void summaryRowsOpenTheirEditorsWhoseSavesShowThere() {
        timer t = chartTimer();
        t.findViewById(R.id.ivAddFav).performClick();
        t.findViewById(R.id.ivEditButton).performClick();
        ActivityController<favedit> summary = Screen.start(favedit.class);
        favedit f = summary.get();
        // The summary opens with the saved fields: 100 + 400 ml from 1+4, stop bath 01:00 with
        // fixing 05:00, and agitation of 01:00 then 00:10 every 01:00.
        assertEquals("Pan 400 in Speed Dev (1+4)", Screen.text(f, R.id.tvFavName));
        assertEquals("35mm, ISO 400", Screen.text(f, R.id.tvFavFilmInfo));
        assertEquals("500.0 ml = 100 + 400 ml", Screen.text(f, R.id.tvFavDevVol));
        assertEquals("01:00, 05:00 min", Screen.text(f, R.id.tvFavStopBathValue));
        assertEquals("01:00 min + 00:10 sec every 01:00 min", Screen.text(f, R.id.tvFavAgitationValue));

        f.findViewById(R.id.rlFavName).performClick();
        faveditname name = Screen.follow(faveditname.class);
        ((EditText) name.findViewById(R.id.etFavName)).setText("Pan at home");
        name.findViewById(R.id.butFavEditNameSave).performClick();

        f.findViewById(R.id.rlFavFilm).performClick();
        faveditfilm film = Screen.follow(faveditfilm.class);
        // Film type position 1 is 120.
        Screen.pick(film, R.id.spFavFilmType, 1);
        film.findViewById(R.id.butFavEditFilmSave).performClick();

        f.findViewById(R.id.rlFavDev).performClick();
        faveditdev dev = Screen.follow(faveditdev.class);
        assertEquals("4", ((Spinner) dev.findViewById(R.id.spDilu2)).getSelectedItem());
        // The second dilution spinner opens on "4" from 1+4; picking position 9 saves 1+9.
        Screen.pick(dev, R.id.spDilu2, 9);
        dev.findViewById(R.id.butFavEditSave).performClick();

        f.findViewById(R.id.rlFavStopBath).performClick();
        faveditstopbath bath = Screen.follow(faveditstopbath.class);
        // Stop-bath seconds 30 turn 01:00 into 01:30, and fixing B minutes 2 add + 02:00 to the
        // 05:00 fixing time.
        Screen.pick(bath, R.id.spStopBathSec, 30);
        Screen.pick(bath, R.id.spFixingBMin, 2);
        bath.findViewById(R.id.butFavSave).performClick();

        f.findViewById(R.id.rlFavHypoClear).performClick();
        favedithypoclear hypo = Screen.follow(favedithypoclear.class);
        // Photo-flo minutes 1, together with its 30 s, give the third value 01:30, next to hypo
        // clear 02:00 and rinsing 10:00.
        Screen.pick(hypo, R.id.spPhotoFloMin, 1);
        hypo.findViewById(R.id.butFavSave).performClick();

        f.findViewById(R.id.rlFavAgitation).performClick();
        faveditagitation agitation = Screen.follow(faveditagitation.class);
        // Repeat seconds 30 turn every 01:00 into every 01:30.
        Screen.pick(agitation, R.id.spAgiRepeatSec, 30);
        agitation.findViewById(R.id.butFavSave).performClick();

        f.findViewById(R.id.rlFavNotes).performClick();
        faveditnotes notes = Screen.follow(faveditnotes.class);
        ((EditText) notes.findViewById(R.id.etFavNotesTitle)).setText("Don't rush");
        ((EditText) notes.findViewById(R.id.etFavNotesBody)).setText("It's fine");
        notes.findViewById(R.id.butFavEditNotesSave).performClick();

        // Each editor finishes on save, but the summary shows the new values only after it is
        // resumed.
        assertTrue(name.isFinishing() && film.isFinishing() && dev.isFinishing() && bath.isFinishing()
                && hypo.isFinishing() && agitation.isFinishing() && notes.isFinishing());
        summary.pause().resume();
        assertEquals("Pan at home", Screen.text(f, R.id.tvFavName));
        assertEquals("120, ISO 400", Screen.text(f, R.id.tvFavFilmInfo));
        // Reopening the film editor starts with the saved type, 120, already selected.
        f.findViewById(R.id.rlFavFilm).performClick();
        assertEquals("120", ((Spinner) Screen.follow(faveditfilm.class).findViewById(R.id.spFavFilmType)).getSelectedItem());
        assertEquals("Speed Dev (1+9)", Screen.text(f, R.id.tvFavDevName));
        assertEquals("01:30, 05:00 + 02:00 min", Screen.text(f, R.id.tvFavStopBathValue));
        assertEquals("02:00 min, 10:00 min, 01:30 min", Screen.text(f, R.id.tvFavHypoClearValue));
        assertEquals("01:00 min + 00:10 sec every 01:30 min", Screen.text(f, R.id.tvFavAgitationValue));
        assertEquals("Don't rush", Screen.text(f, R.id.tvFavNotesTitle));

        // The timer showing favourite 1 picks up the edited film type and notes body once resumed.
        timerScreen.pause().resume();
        assertEquals("120, ISO 400", Screen.text(t, R.id.tvTimerFilmInfo));
        t.findViewById(R.id.rlTimerNotes).performClick();
        noteviewer n = Screen.follow(noteviewer.class);
        assertEquals("It's fine", Screen.text(n, R.id.tvNoteBody));
    }

    @Test
    public void temperatureCompensationScalesTheTimes() {
        timer t = chartTimer();
        t.findViewById(R.id.ivAddFav).performClick();
        // The development-time editor is reached from the summary's rlFavDevProc row. Idling the
        // looper lets its spinners take the stored 330 s, showing 05 minutes.
        edit(t).findViewById(R.id.rlFavDevProc).performClick();
        faveditdevtimes times = Screen.follow(faveditdevtimes.class);
        ShadowLooper.idleMainLooper();
        assertEquals("05", ((Spinner) times.findViewById(R.id.spFavDevAMin)).getSelectedItem());
        ((CheckBox) times.findViewById(R.id.cbTempTime)).performClick();
        // The checkbox turned on temperature compensation. The degree spinner starts at 18, so
        // position 24 - 18 = 6 is 24°C.
        Screen.pick(times, R.id.spFavTempDeg, 24 - 18);
        times.findViewById(R.id.butFavSave).performClick();
        // 330 s at 20 C moved to 24 C: 330 * exp(-0.081 * 4) = 238 s
        assertEquals(238, favs.getDevTimeA(1));
        assertEquals(24.0, favs.getDevTempInC(1), 0.001);
        // The save also stores the new temperature and sets tempTimeConv to 1.
        assertEquals(1, favs.getTempTimeConv(1));
        // In Fahrenheit 21.1 C shows as 69.98 F and is saved back unchanged.
        PreferenceManager.getDefaultSharedPreferences(m).edit().putString("setTemperatureScale", "f").commit();
        favs.setDevTempInC(1, 21.1);
        edit(t).findViewById(R.id.rlFavDevProc).performClick();
        times = Screen.follow(faveditdevtimes.class);
        ShadowLooper.idleMainLooper();
        assertEquals("98", ((Spinner) times.findViewById(R.id.spFavTempSubDeg)).getSelectedItem());
        times.findViewById(R.id.butFavSave).performClick();
        assertEquals(21.1, favs.getDevTempInC(1), 0.001);
    }

    @Test
    public void editorsRefuseEmptyOrZeroValuesAndCancelKeepsAll() {
        // Each editor is given an empty or zero value. Saving then shows a toast or leaves the
        // editor open, and nothing is written.
        timer t = chartTimer();
        t.findViewById(R.id.ivAddFav).performClick();
        favedit f = edit(t);

        f.findViewById(R.id.rlFavName).performClick();
        faveditname name = Screen.follow(faveditname.class);
        ((EditText) name.findViewById(R.id.etFavName)).setText("");
        name.findViewById(R.id.butFavEditNameSave).performClick();
        assertEquals("All fields must be filled out.", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        f.findViewById(R.id.rlFavFilm).performClick();
        faveditfilm film = Screen.follow(faveditfilm.class);
        ((EditText) film.findViewById(R.id.etFavFilmIso)).setText("");
        film.findViewById(R.id.butFavEditFilmSave).performClick();
        assertFalse(film.isFinishing());

        f.findViewById(R.id.rlFavDev).performClick();
        faveditdev dev = Screen.follow(faveditdev.class);
        ((EditText) dev.findViewById(R.id.etFavDeveloperName)).setText("");
        dev.findViewById(R.id.butFavEditSave).performClick();
        assertEquals("You must enter a developer name!", ShadowToast.getTextOfLatestToast());

        f.findViewById(R.id.rlFavAgitation).performClick();
        faveditagitation agitation = Screen.follow(faveditagitation.class);
        // Agitation after was 00:10, so picking second 0 makes it zero, which the editor refuses.
        Screen.pick(agitation, R.id.spAgiAfterSec, 0);
        agitation.findViewById(R.id.butFavSave).performClick();
        assertEquals("All values must not be set to zero!", ShadowToast.getTextOfLatestToast());
        assertFalse(agitation.isFinishing());

        f.findViewById(R.id.rlFavNotes).performClick();
        faveditnotes notes = Screen.follow(faveditnotes.class);
        ((EditText) notes.findViewById(R.id.etFavNotesTitle)).setText("");
        notes.findViewById(R.id.butFavEditNotesSave).performClick();
        assertFalse(notes.isFinishing());

        f.findViewById(R.id.rlFavStopBath).performClick();
        faveditstopbath bath = Screen.follow(faveditstopbath.class);
        Screen.pick(bath, R.id.spStopBathMin, 9);
        // Cancel finishes the stop-bath editor without saving the changed minutes.
        bath.findViewById(R.id.butFavCancel).performClick();
        assertTrue(bath.isFinishing());

        // Every stored field still holds what the timer added, including the 60 s stop bath.
        assertEquals("Pan 400 in Speed Dev (1+4)", favs.getFavName(1));
        assertEquals("400", favs.getFilmISO(1));
        assertEquals("Speed Dev", favs.getDevName(1));
        assertEquals(10, favs.getAgitationAfter(1));
        assertEquals("Agitate gently", favs.getNotesTitle(1));
        assertEquals(60, favs.getStopBathTime(1));
    }
}
