/*
 * Builds the settings screen from the preferences XML and gives its clearScores entry a click
 * handler that holds this activity.
 */
package com.talvolio.WordSearch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("clearScores").setOnPreferenceClickListener(new PreferenceClickListener(this));
    }
}
