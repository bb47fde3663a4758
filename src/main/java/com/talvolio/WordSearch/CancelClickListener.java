/*
 * Negative-button handler for the clear-scores confirmation that only cancels the dialog; owner
 * links back to the preference click listener.
 */
package com.talvolio.WordSearch;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final PreferenceClickListener owner;

    CancelClickListener(PreferenceClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
