/*
 * Shows a full-screen preference screen built from the settings XML resource, where the preference
 * with the key back closes the screen.
 */
package com.garlario.mdclite;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

public class settings extends PreferenceActivity {
    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            addPreferencesFromResource(R.xml.settings);

            Preference button = (Preference)findPreference("back");
            button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {

                    finish();

                    // Returning true tells the framework the click was handled, so no default
                    // preference action follows.
                    return true;
                }
            });


    }

}
