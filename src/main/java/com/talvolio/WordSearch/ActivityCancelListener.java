/*
 * Dialog button handler that closes its dialog by cancelling it when clicked, and holds a
 * reference to the game activity.
 */
package com.talvolio.WordSearch;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnClickListener {

    final WordSearchActivity activity;

    ActivityCancelListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
