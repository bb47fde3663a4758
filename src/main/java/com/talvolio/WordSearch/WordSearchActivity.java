/*
 * Hosts the word-search game. It wires the grid's ready and word-found callbacks, starts or
 * restores a game once the grid has been laid out, and on pause saves an unfinished board with its
 * elapsed time. Each find redraws the word list and flashes a short notice; once the grid is
 * solved it fades out, and finishGame records the time against a best time kept per letter size.
 * The reverse setting is reread on every resume, so a change made on the Preferences screen
 * applies when the player returns.
 */
package com.talvolio.WordSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class WordSearchActivity extends Activity {
    GridView grid;
    private TextView notification;
    /**
     * Kept as one instance so showNotification can cancel a pending hide before it schedules the
     * next one.
     */
    private final Runnable hideNotification = () -> notification.setVisibility(View.GONE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        grid = findViewById(R.id.grid);
        notification = findViewById(R.id.notification);
        grid.setOnGridReadyListener(new SplashDismissListener(this));
        grid.setOnWordFoundListener(new ActivityWordFoundListener(this));
        // The board is sized from the grid's laid-out size, so the game starts after layout.
        grid.post(() -> {
            grid.generateGrid();
            // When restoreGame reports false, no usable saved board exists, so a fresh puzzle is
            // made instead.
            if (!grid.restoreGame()) {
                grid.newGame();
            }
            grid.invalidate();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume rather than in onCreate, so a setting changed while Preferences was
        // on top takes effect; defaults to off.
        grid.setReverseAllowed(settings().getBoolean("reverse", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a game in progress is kept; a finished one, or one still being made, is dropped.
        SharedPreferences.Editor editor = settings().edit();
        if (grid.isInProgress()) {
            // The dump and the elapsed time are written together, so a later start can resume both
            // the board and its clock.
            editor.putString("grid", grid.getGridDump()).putLong("time", grid.getTime());
        } else {
            editor.remove("grid").remove("time");
        }
        // apply writes to disk in the background, so onPause is not held up by file I/O.
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, Preferences.class));
            return true;
        }
        if (item.getItemId() == R.id.new_game) {
            // Only a game in progress asks for confirmation; a solved game restarts at once.
            if (grid.isInProgress()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.restart_confirm)
                        .setPositiveButton(R.string.yes, new ActivityRestartListener(this))
                        .setNegativeButton(R.string.no, new ActivityCancelListener(this))
                        .show();
            } else {
                restartGame();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void restartGame() {
        // The grid may be left invisible by a solved game's fade-out, and the splash covers it
        // while the new puzzle is made.
        grid.setVisibility(View.VISIBLE);
        findViewById(R.id.splash).setVisibility(View.VISIBLE);
        grid.newGame();
    }

    /**
     * Lists the words, found ones struck through, and clears the grid once all are found.
     */
    void layoutWordList() {
        SpannableStringBuilder list = new SpannableStringBuilder();
        for (Word word : grid.getWords()) {
            // start marks where this word begins, so the strikethrough covers only its letters and
            // not the two trailing spaces.
            int start = list.length();
            list.append(word.toString());
            if (word.found) {
                list.setSpan(new StrikethroughSpan(), start, list.length(), 0);
            }
            list.append("  ");
        }
        ((TextView) findViewById(R.id.words)).setText(list);
        // Checked after the list is rebuilt, so the last word shows struck through while the grid
        // fades.
        if (grid.isSolved()) {
            Animation clear = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            clear.setAnimationListener(new ClearAnimationListener(this));
            grid.startAnimation(clear);
        }
    }

    void showNotification(Word word, int color) {
        notification.setText(word.toString());
        notification.setBackgroundColor(color);
        notification.setVisibility(View.VISIBLE);
        // Dropping the pending hide first gives each new find its full two seconds; otherwise an
        // earlier post could hide the new notice early.
        notification.removeCallbacks(hideNotification);
        notification.postDelayed(hideNotification, 2000);
    }

    /**
     * Shows the time taken and the best time for the current letter size, storing a faster one.
     */
    void finishGame() {
        SharedPreferences settings = settings();
        String letterSize = settings.getString("letterSize", null);
        // With letterSize "3" the key is bestTimes-3; with no letterSize stored it is plain
        // bestTimes. Different sizes therefore never overwrite each other's best.
        String key = letterSize == null ? "bestTimes" : "bestTimes-" + letterSize;
        long time = grid.getTime();
        long best = settings.getLong(key, 0);
        // A stored 0 means no best yet, so the first finish always becomes the best; a time of
        // 95000 against a best of 120000 stores 95000.
        if (best == 0 || time < best) {
            best = time;
            settings.edit().putLong(key, best).apply();
        }
        TextView ending = findViewById(R.id.ending);
        // Times are milliseconds and are divided to seconds for formatElapsedTime, so 95000 ms
        // shows as 01:35.
        ending.setText(getString(R.string.ending, DateUtils.formatElapsedTime(time / 1000), DateUtils.formatElapsedTime(best / 1000)));
        ending.setVisibility(View.VISIBLE);
    }

    private SharedPreferences settings() {
        // This is the default preferences file, the same one the Preferences screen edits.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
