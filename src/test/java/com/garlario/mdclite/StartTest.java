/*
 * Tests for main's first screen and its stored settings after a plain start. They check what the
 * screen and the reminder dialog show, how often the reminder comes back, and which default
 * settings main writes. Each test starts from an empty store of preferences.
 */
package com.garlario.mdclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's start of main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartShowsMyTimesAndTheReminder() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        main m = Robolectric.buildActivity(main.class, launcher).setup().get();
        String screen = Screen.text(m.getWindow().getDecorView());
        // This text comes from the AdView stub's loadAd, so it shows that main made the banner
        // request.
        assertTrue(screen.contains("Ad banner (stand-in)"));
        assertTrue(screen.contains(m.getString(R.string.no_times)));
        // The tab labels must appear in this order, each on its own line.
        assertTrue(screen.contains("[My Times]\n[Chart]\n[About]\n[Settings]"));
        assertTrue(Screen.dialog().contains("not updated"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m);
        // On a first start main stores the defaults "c" and "500" as strings.
        assertEquals("c", prefs.getString("setTemperatureScale", ""));
        assertEquals("500", prefs.getString("setDefVolume", ""));
    }

    @Test
    public void reminderComesBackOnEveryThirdResume() {
        ActivityController<main> home = Robolectric.buildActivity(main.class).setup();
        // Shown is a bit mask: bit n is set if the reminder is showing after resume n, counting
        // the first start as resume 0.
        int shown = 0;
        for (int resume = 0; resume < 6; resume++) {
            if (resume > 0) home.pause().resume();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                shown += 1 << resume;
                // The dialog is dismissed so that it cannot count again on a later resume.
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        // 1 + 8 means bits 0 and 3: the reminder shows on the first start and again three resumes
        // later, and not on resumes 1, 2, 4 or 5.
        assertEquals(1 + 8, shown);
    }

    @Test
    public void missingSettingsAreAddedWithoutTouchingTheOthers() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication());
        // Preset values that main must not overwrite when it fills in the missing settings.
        prefs.edit().putString("setTemperatureScale", "f").putString("setDefVolume", "250").commit();
        Robolectric.buildActivity(main.class).setup();
        assertEquals("250", prefs.getString("setDefVolume", ""));
        assertEquals(false, prefs.getBoolean("setAutoRun", true));
        assertEquals("10", prefs.getString("setAutoRunInterval", ""));
        // setDefStopBath is given no default at all.
        assertEquals(false, prefs.contains("setDefStopBath"));
    }
}
