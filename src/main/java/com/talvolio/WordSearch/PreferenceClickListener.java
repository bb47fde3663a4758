/*
 * Click handler for the clear-scores preference. It shows a confirmation dialog that is set not
 * cancelable; yes clears the stored best times and no cancels.
 */
package com.talvolio.WordSearch;

import android.app.AlertDialog;
import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    PreferenceClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(preference.getContext());
        builder.setMessage(R.string.clear_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.yes,
                new ClearScoresClickListener(this))
                .setNegativeButton(R.string.no, new CancelClickListener(this));
        builder.show();
        // Returning false tells the framework the click was not fully handled.
        return false;
    }
}
