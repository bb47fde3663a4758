/*
 * Passes grid word-found events to the activity, which shows a notification for the word and its
 * color and then lays out the word list again.
 */
package com.talvolio.WordSearch;

class ActivityWordFoundListener implements GridView.WordFoundListener {

    final WordSearchActivity activity;

    ActivityWordFoundListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWordFound(Word word, int color) {
        activity.showNotification(word, color);
        activity.layoutWordList();
    }
}
