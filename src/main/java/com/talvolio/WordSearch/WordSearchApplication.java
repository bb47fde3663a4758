/*
 * Keeps one Lexicon per process, built lazily from the words.dawg asset. synchronized makes
 * concurrent first callers share one load instead of reading the asset twice.
 */
package com.talvolio.WordSearch;

import android.app.Application;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class WordSearchApplication extends Application {
    private Lexicon dictionary;

    /**
     * Loads the word list from assets on first use; GridView calls this from its background task.
     */
    synchronized Lexicon getDictionary() {
        if (dictionary == null) {
            try (DataInputStream stream = new DataInputStream(new BufferedInputStream(getAssets().open("words.dawg")))) {
                dictionary = new Lexicon(stream);
            } catch (IOException e) {
                // A failed read leaves dictionary null, so a later call tries the load again.
                throw new IllegalStateException(e);
            }
        }
        return dictionary;
    }
}
