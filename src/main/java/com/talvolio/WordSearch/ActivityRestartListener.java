/*
 * Dialog button handler that asks the stored game activity to restart the game each time its
 * button is clicked.
 */
package com.talvolio.WordSearch;

import android.content.DialogInterface;

class ActivityRestartListener implements DialogInterface.OnClickListener {

    final WordSearchActivity activity;

    ActivityRestartListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.restartGame();
    }
}
