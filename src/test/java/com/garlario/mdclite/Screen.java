/*
 * Reads and drives screens in Robolectric tests the way a user sees them. text walks a view tree
 * and turns every visible text and image description into lines, giving one line per list row. The
 * list, row and tap helpers reach the adapter-backed lists that screens put into their body
 * layouts. Started activities are taken from the application's queue of started intents in the
 * order they were asked for, so follow or start must be called once per screen opened. Dialog
 * helpers find the open dialogs, topmost first, and press their buttons.
 */
package com.garlario.mdclite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: the texts of its shown views, list rows included, and an open dialog. */
public class Screen {
    public static String text(View v) {
        // A hidden view hides its whole subtree, so the texts of gone or invisible parts never
        // appear.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Icons appear as their description in brackets, such as [Delete] at the end of a
        // favourite row.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ImageView && v.getContentDescription() != null) {
            sb.append('[').append(v.getContentDescription()).append("]\n");
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built anew through the adapter and flattened to one line, so a list
                // reads as one row per line.
                sb.append(text(row(list, i)).replace('\n', ' ').trim()).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String text(Activity a, int id) {
        // Reads the text directly, whether or not the view is visible.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static View row(AdapterView<?> list, int position) {
        // No convert view is passed, so the row is a new view from the adapter rather than one of
        // the list's children.
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** Starts the activity that was asked for last, as Android would, checking that it is cls. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return start(cls).get();
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> cls) {
        // Takes the next started intent. The check fails if a different screen was asked for, and
        // setup runs the activity through to resumed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Taps the row of list that shows text, as a user would. */
    public static void tap(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (text(row).contains(text)) {
                // The first row whose text contains the string wins, and its position also serves
                // as its id.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** The list that an activity shows in the body layout with that id. */
    public static AdapterView<?> list(Activity a, int body) {
        return (AdapterView<?>) ((ViewGroup) a.findViewById(body)).getChildAt(0);
    }

    /** Opens the chart timer of an entry from main's film list: film, developer row, ISO row. */
    public static ActivityController<timer> entry(main m, String film, String dev, String iso) {
        tap(list(m, R.id.rlBody), film);
        tap(list(follow(devlist.class), R.id.rlDevBody), dev);
        tap(list(follow(isolist.class), R.id.rlDevBody), iso);
        return start(timer.class);
    }

    /** Picks the item at position of a spinner and lets its listener run. */
    public static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the dilution mixer from a timer's developer row, picks the volume at position (or
     * keeps it when position is -1), goes back and hands the mixer's result to the timer.
     */
    public static dilutionmixer mix(Activity timer, int position) {
        timer.findViewById(R.id.rlTimerDev).performClick();
        // The timer asks for the mixer for a result, so the intent comes from the timer's own
        // queue rather than the application's.
        Intent asked = shadowOf(timer).getNextStartedActivityForResult().intent;
        dilutionmixer mixer = Robolectric.buildActivity(dilutionmixer.class, asked).setup().get();
        // Idling runs any posted work before a volume is picked.
        shadowOf(Looper.getMainLooper()).idle();
        if (position >= 0) pick(mixer, R.id.spDiluVol, position);
        mixer.findViewById(R.id.ivDiluBack).performClick();
        // The back button sets the mixer's result. Handing that code and intent to the timer
        // delivers them as onActivityResult would receive them.
        shadowOf(timer).receiveResult(asked, shadowOf(mixer).getResultCode(), shadowOf(mixer).getResultIntent());
        return mixer;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the topmost open dialog. */
    public static void press(int which) {
        ((AlertDialog) open().get(0)).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The open dialogs, topmost first. */
    public static List<Dialog> open() {
        List<Dialog> open = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown dialogs come in the order they were shown. Inserting each open one at the
            // front puts the latest first, and dismissed ones are left out.
            if (d.isShowing()) open.add(0, d);
        }
        return open;
    }

    /** The texts of the open dialogs, topmost first, their buttons included; "" when none is. */
    public static String dialog() {
        StringBuilder sb = new StringBuilder();
        // Each dialog's decor view is read with text, so its message and button labels both
        // appear.
        for (Dialog d : open()) sb.append(text(d.getWindow().getDecorView())).append('\n');
        return sb.toString();
    }
}
