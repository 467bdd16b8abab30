/*
 * Drives the chart screens from main's chart tab through devlist and isolist to the timer, the
 * note viewer and the dilution mixer, and reads what each shows through Screen. Every hop only
 * records an intent for the next activity; Screen.follow or Screen.start then builds that
 * activity, so a test walks the chain in the order the app asks for screens. Wherever a finished
 * child should hand control back, main is resumed by hand with pause().resume(), because the test
 * controller does not do it on its own.
 */
package com.garlario.mdclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The film chart, from the film lists to the timer, each screen reached from main. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    ActivityController<main> home;
    main m;

    /**
     * main shows a dialog on launch. It is dismissed here so later dialog checks, and
     * ShadowDialog.getLatestDialog, see only the dialogs a test opens.
     */
    @Before
    public void launch() {
        home = Robolectric.buildActivity(main.class).setup();
        m = home.get();
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * The film list is the first child of rlBody, read as one row per line.
     */
    String films() {
        return Screen.text(Screen.list(m, R.id.rlBody));
    }

    /**
     * Tapping a film row asks for devlist, which is then built from that very intent.
     */
    devlist openFilm(String film) {
        Screen.tap(Screen.list(m, R.id.rlBody), film);
        return Screen.follow(devlist.class);
    }

    @Test
    public void segmentsListTheirFilmsInNaturalOrder() {
        // The chart tab opens on the 35mm segment. Each segment lists its own set of films, and
        // Pan 3200 appears only under 35mm.
        m.findViewById(R.id.rlMDCIcon).performClick();
        assertEquals("Maker's Pan 50\nPan 100\nPan 400\nPan 3200\n", films());
        m.findViewById(R.id.ivFilm120).performClick();
        assertEquals("Maker's Pan 50\nPan 100\nPan 400\n", films());
        m.findViewById(R.id.ivFilmSheet).performClick();
        assertEquals("Ortho 25\nPan 400\n", films());
    }

    @Test
    public void filmOpensTheListOfTheSegmentShown() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        m.findViewById(R.id.ivFilm120).performClick();
        // Pressing the chart tab again puts the list back on 35mm, so the film opens with the 35mm
        // label even though 120 was chosen just before.
        m.findViewById(R.id.rlMDCIcon).performClick();
        devlist d = openFilm("Pan 3200");
        assertEquals("Pan 3200 (35mm)", Screen.text(d, R.id.tvFilmName));
    }

    @Test
    public void filmListsItsDevelopersWithTheirSpeeds() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        devlist d = openFilm("Pan 400");
        assertEquals("Pan 400 (35mm)", Screen.text(d, R.id.tvFilmName));
        // A developer row shows its dilution and speeds, and ends with "..." after four speeds.
        // isolist, by contrast, lists all five speeds in numeric order.
        assertEquals("Fine Grain (stock)  200, 400, 800, 1600...\nSpeed Dev (1+4)  400\nTwo-Bath (stock)  400\n",
                Screen.text(Screen.list(d, R.id.rlDevBody)));
        Screen.tap(Screen.list(d, R.id.rlDevBody), "Fine Grain");
        isolist i = Screen.follow(isolist.class);
        assertEquals("Fine Grain (stock)", Screen.text(i, R.id.tvIsoListDevName));
        assertEquals("ISO 200\nISO 400\nISO 800\nISO 1600\nISO 3200\n", Screen.text(Screen.list(i, R.id.rlDevBody)));
    }

    @Test
    public void isoOpensTheTimerOfThatEntryAndItsNotes() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        // The timer's volume line splits 500 ml by the 1+4 dilution into 100 + 400, and 05:30 is
        // the chart time of 330 s.
        timer t = Screen.entry(m, "Pan 400", "Speed Dev", "ISO 400").get();
        assertEquals("Pan 400", Screen.text(t, R.id.tvTimerFilmName));
        assertEquals("35mm, ISO 400", Screen.text(t, R.id.tvTimerFilmInfo));
        assertEquals("Speed Dev (1+4)", Screen.text(t, R.id.tvTimerDevName));
        assertEquals("500 ml = 100 + 400 ml", Screen.text(t, R.id.tvTimerDevVol));
        assertEquals("05:30 min at 20.0°C", Screen.text(t, R.id.tvTimerTimeTemp));
        assertEquals("01:00", Screen.text(t, R.id.tvBathTime));
        assertEquals("05:00", Screen.text(t, R.id.tvFixingTime));
        assertEquals("02:00", Screen.text(t, R.id.tvClearTime));
        assertEquals("10:30", Screen.text(t, R.id.tvRinsingTime));
        // The notes row opens noteviewer. Its title is the entry's short note, and its body is the
        // linked long notes, each followed by a ---- separator.
        t.findViewById(R.id.rlTimerNotes).performClick();
        noteviewer n = Screen.follow(noteviewer.class);
        assertEquals("Agitate gently", Screen.text(n, R.id.tvNoteTitle));
        assertEquals("Presoak for one minute.\n\n----\n\nTimes are for small tanks.\n\n----\n\n", Screen.text(n, R.id.tvNoteBody));
    }

    @Test
    public void mixerHandsItsVolumeBackToTheTimer() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        timer t = Screen.entry(m, "Pan 400", "Speed Dev", "ISO 400").get();
        // Mixer position 60 is 60 × 5 ml = 300 ml, which 1+4 splits into 60 + 240; the timer takes
        // that result back.
        assertEquals("60 + 240 ml", Screen.text(Screen.mix(t, 60), R.id.tvDiluFinalMix));
        assertEquals("300 ml = 60 + 240 ml", Screen.text(t, R.id.tvTimerDevVol));
        // A mixer that ends without its result leaves the volume as it was.
        t.findViewById(R.id.rlTimerDev).performClick();
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("300 ml = 60 + 240 ml", Screen.text(t, R.id.tvTimerDevVol));
    }

    @Test
    public void startAsksForThePurchase() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        timer t = Screen.entry(m, "Pan 100", "Fine Grain (stock)", "ISO 100").get();
        // Start only asks for the purchase. The positive button opens a view intent with a market
        // URI, and the countdown stays at 00:00.
        t.findViewById(R.id.ivStartButton).performClick();
        assertTrue(Screen.dialog().contains("timer is not enabled"));
        Screen.press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertEquals("00:00", Screen.text(t, R.id.tvTimerText));
    }

    @Test
    public void brightnessModesAndTheirWarning() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        timer t = Screen.entry(m, "Pan 100", "Fine Grain (stock)", "ISO 100").get();
        int green = t.getResources().getColor(R.color.dkgreen);
        // The middle brightness mode turns the clock text dark green, hides the back button and
        // shows a warning dialog.
        t.findViewById(R.id.ivBrightnessMiddle).performClick();
        assertEquals(green, ((TextView) t.findViewById(R.id.tvTimerText)).getCurrentTextColor());
        assertTrue(t.findViewById(R.id.ivTimerBack).getVisibility() != android.view.View.VISIBLE);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button stores setBrightnessWarning as false. After that, the right mode
        // opens no new dialog and only turns the text dark red, and the left mode brings the back
        // button back.
        Screen.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(t).getBoolean("setBrightnessWarning", true));
        t.findViewById(R.id.ivBrightnessRight).performClick();
        assertEquals(warning, ShadowDialog.getLatestDialog());
        assertEquals(t.getResources().getColor(R.color.dkred), ((TextView) t.findViewById(R.id.tvTimerText)).getCurrentTextColor());
        t.findViewById(R.id.ivBrightnessLeft).performClick();
        assertEquals(android.view.View.VISIBLE, t.findViewById(R.id.ivTimerBack).getVisibility());
    }

    @Test
    public void tabsAndBackOfTheListsReturnToTheirTab() {
        m.findViewById(R.id.rlMDCIcon).performClick();
        devlist d = openFilm("Pan 400");
        // devlist's about icon finishes devlist, and main, once resumed, shows the about page as a
        // WebView in rlBody.
        d.findViewById(R.id.rlDevAboutIcon).performClick();
        assertTrue(d.isFinishing());
        home.pause().resume();
        assertTrue(((android.view.ViewGroup) m.findViewById(R.id.rlBody)).getChildAt(0) instanceof WebView);

        m.findViewById(R.id.rlMDCIcon).performClick();
        Screen.tap(Screen.list(m, R.id.rlBody), "Pan 400");
        ActivityController<devlist> list = Screen.start(devlist.class);
        Screen.tap(Screen.list(list.get(), R.id.rlDevBody), "Two-Bath");
        isolist i = Screen.follow(isolist.class);
        // The My Times icon in isolist finishes isolist. devlist finishes in turn when resumed,
        // and main then shows the empty My Times tab.
        i.findViewById(R.id.rlDevMyTimesIcon).performClick();
        assertTrue(i.isFinishing());
        list.pause().resume();
        assertTrue(list.get().isFinishing());
        home.pause().resume();
        assertTrue(Screen.text(m.findViewById(R.id.rlBody)).contains("no saved times"));

        m.findViewById(R.id.rlMDCIcon).performClick();
        d = openFilm("Pan 400");
        // devlist's back button returns main to the chart film list in the 35mm segment.
        d.findViewById(R.id.ivDevBack).performClick();
        home.pause().resume();
        assertEquals("Maker's Pan 50\nPan 100\nPan 400\nPan 3200\n", films());
    }
}
