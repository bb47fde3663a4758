/*
 * When the grid reports it is ready, lays out the word list and hides the splash and ending views
 * by setting them to GONE.
 */
package com.talvolio.WordSearch;

import android.view.View;

class SplashDismissListener implements GridView.GridReadyListener {

    final WordSearchActivity activity;

    SplashDismissListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGridReady() {
        activity.layoutWordList();
        activity.findViewById(R.id.splash).setVisibility(View.GONE);
        activity.findViewById(R.id.ending).setVisibility(View.GONE);
    }
}
