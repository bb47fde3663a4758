/*
 * Positive-button handler for the clear-scores confirmation. It removes the best-time entries from
 * the app's default shared preferences: the plain key and six numbered keys.
 */
package com.talvolio.WordSearch;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class ClearScoresClickListener implements DialogInterface.OnClickListener {

    final PreferenceClickListener owner;

    ClearScoresClickListener(PreferenceClickListener preferenceClickListener)
    {
        owner = preferenceClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // All removals go into one edit, and commit() writes them synchronously on the click
        // thread.
        PreferenceManager
                .getDefaultSharedPreferences(owner.preferences.getApplicationContext())
                .edit()
                .remove("bestTimes")
                .remove("bestTimes-0")
                .remove("bestTimes-1")
                .remove("bestTimes-2")
                .remove("bestTimes-3")
                .remove("bestTimes-4")
                .remove("bestTimes-5")
                .commit();
    }
}
