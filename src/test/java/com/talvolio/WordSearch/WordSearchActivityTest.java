/*
 * Robolectric tests that drive the game as a player would, through real touch events on the
 * GridView, menu clicks and activity lifecycle steps. start runs background tasks inline and
 * drains the main looper, so each test begins with a finished puzzle. drag turns a word's end
 * cells into a DOWN, twenty MOVEs and an UP. The tests cover claiming words forward and, with the
 * reverse setting only, backward, plus the ending and best-time bookkeeping. They also cover
 * saving on pause and restoring on the next start, confirming a new game, and the ad layout moving
 * on to the network that fills.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {

    /** Starts the game as the host does and lets the puzzle be made. */
    static ActivityController<WordSearchActivity> start() {
        // Runs AsyncTask work on the calling thread, so puzzle generation finishes within setup
        // instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<WordSearchActivity> controller = Robolectric.buildActivity(WordSearchActivity.class).setup();
        // Drains posted work, including the activity's grid.post that builds the first game.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Drags a finger over a word's cells, a little past the centre of the end cell. */
    static void drag(GridView grid, Cell from, Cell to, int length) {
        PointF start = grid.cellCenter(from);
        PointF end = grid.cellCenter(to);
        // Overshoots the end centre by 0.45 of one cell step. A 5-letter word spans 4 steps, so
        // past = 1 + 0.45/4 = 1.1125, and the last MOVE lands 0.45 cells beyond the last centre.
        float past = 1 + 0.45f / (length - 1);
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, start.x, start.y, 0));
        // The i-th move sits at fraction past·i/20 of the path, so the finger passes every cell
        // between the ends.
        for (int i = 1; i <= 20; i++) {
            float f = past * i / 20;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                    start.x + (end.x - start.x) * f, start.y + (end.y - start.y) * f, 0));
        }
        // The UP is reported at the exact end centre, after the overshoot.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, end.x, end.y, 0));
    }

    static void findAll(GridView grid) {
        // Iterates over a copy because claiming a word changes grid.getWords: the tests below show
        // the found word moving to the end of the list.
        for (Word word : new ArrayList<>(grid.getWords())) {
            drag(grid, word.getFirstCell(), word.getLastCell(), word.getLength());
        }
        // Advances the paused main looper's clock one second, so delayed work due within it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String wordList(WordSearchActivity activity) {
        return ((TextView) activity.findViewById(R.id.words)).getText().toString();
    }

    @After
    public void noAds() {
        AdView.fill = false;
    }

    @Test
    public void startMakesAndShowsAPuzzle() {
        WordSearchActivity activity = start().get();
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ending).getVisibility());
        assertTrue(activity.grid.isInProgress());
        // The board text has no '.', so every cell holds a letter.
        assertFalse(activity.grid.grid.toString().contains("."));
        for (Word word : activity.grid.getWords()) {
            // The trailing space shows that each word appears in the list as a whole entry.
            assertTrue(wordList(activity).contains(word + " "));
            BoardTest.assertCellsReadLetters(word);
        }
    }

    @Test
    public void dragFromFirstToLastLetterClaimsTheWord() {
        WordSearchActivity activity = start().get();
        Word word = activity.grid.getWords().get(0);
        drag(activity.grid, word.getFirstCell(), word.getLastCell(), word.getLength());

        // The claimed word is read from the end of the board's list, where it reappears marked
        // found.
        Word found = activity.grid.grid.getWords().get(activity.grid.getWords().size() - 1);
        assertTrue(found.found);
        assertEquals(word.toString(), found.toString());
        Spanned list = (Spanned) ((TextView) activity.findViewById(R.id.words)).getText();
        StrikethroughSpan[] struck = list.getSpans(0, list.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        // Exactly one span, covering just the claimed word's letters.
        assertEquals(word.toString(), list.subSequence(list.getSpanStart(struck[0]), list.getSpanEnd(struck[0])).toString());
        TextView notification = activity.findViewById(R.id.notification);
        assertEquals(View.VISIBLE, notification.getVisibility());
        assertEquals(word.toString(), notification.getText().toString());
        // The notice's background is the colour the found word was given.
        assertEquals(found.color, ((ColorDrawable) notification.getBackground()).getColor());
    }

    @Test
    public void backwardDragCountsOnlyWithReverse() {
        ActivityController<WordSearchActivity> controller = start();
        GridView grid = controller.get().grid;
        Word word = null;
        // Picks a word that reads differently backward, so a reverse drag cannot pass for a
        // forward one; the last such word wins.
        for (Word placed : grid.getWords()) {
            if (!placed.toString().equals(placed.getReversedLetters())) {
                word = placed;
            }
        }
        // Without the reverse setting, a drag from the last letter to the first claims nothing.
        drag(grid, word.getLastCell(), word.getFirstCell(), word.getLength());
        assertFalse(word.found);

        settings().edit().putBoolean("reverse", true).commit();
        // Pausing and resuming makes onResume reread the reverse setting.
        controller.pause().resume();
        drag(grid, word.getLastCell(), word.getFirstCell(), word.getLength());
        assertTrue(grid.getWords().get(grid.getWords().size() - 1).found);
        // The original Word leaves the list once claimed, replaced by the found one at the end.
        assertFalse(grid.getWords().contains(word));
    }

    @Test
    public void findingEveryWordShowsTheEndingAndStoresAFasterTime() {
        // Seeds a one-hour best, so the quick automated solve must beat it.
        settings().edit().putLong("bestTimes", 3600000).commit();
        WordSearchActivity activity = start().get();
        findAll(activity.grid);
        assertTrue(activity.grid.isSolved());
        // The grid is left INVISIBLE by its fade-out.
        assertEquals(View.INVISIBLE, activity.grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ending).getVisibility());
        long best = settings().getLong("bestTimes", 0);
        assertTrue(best < 3600000);
        // A best under one second formats as 00:00.
        assertTrue(((TextView) activity.findViewById(R.id.ending)).getText().toString().contains("Best time: 00:00"));

        // A slower time keeps the stored best of its own letter size.
        settings().edit().putString("letterSize", "3").putLong("bestTimes-3", 1).commit();
        shadowOf(activity).clickMenuItem(R.id.new_game);
        // The game is solved, so the new-game click restarts without a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The first game's ending is hidden again once the new puzzle is ready.
        assertEquals(View.GONE, activity.findViewById(R.id.ending).getVisibility());
        findAll(activity.grid);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ending).getVisibility());
        // A stored best of 1 ms under bestTimes-3 is kept, and the plain bestTimes key is left
        // untouched.
        assertEquals(1, settings().getLong("bestTimes-3", 0));
        assertEquals(best, settings().getLong("bestTimes", 0));
    }

    @Test
    public void pauseStoresTheGameAndTheNextStartRestoresIt() throws InterruptedException {
        ActivityController<WordSearchActivity> controller = start();
        GridView grid = controller.get().grid;
        Word word = grid.getWords().get(0);
        drag(grid, word.getFirstCell(), word.getLastCell(), word.getLength());
        // Lets at least 1.5 seconds pass, so the saved time can be checked against that.
        Thread.sleep(1500);
        String dump = grid.getGridDump();
        // Tearing down runs onPause, which saves the in-progress board and its time.
        controller.pause().stop().destroy();
        assertTrue(settings().getLong("time", 0) >= 1500);

        GridView restored = start().get().grid;
        // A fresh start restores the exact board dump instead of making a new puzzle.
        assertEquals(dump, restored.getGridDump());
        assertTrue(restored.getWords().get(restored.getWords().size() - 1).found);
        assertTrue(restored.getTime() >= 1500);

        // A broken saved board is dropped for a new puzzle.
        settings().edit().putString("grid", "1,1,").commit();
        WordSearchActivity activity = start().get();
        assertTrue(activity.grid.isInProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        // The unusable saved board is gone from the settings after this start.
        assertFalse(settings().contains("grid"));
    }

    @Test
    public void newGameAsksWhileInProgressThenMakesAnother() {
        WordSearchActivity activity = start().get();
        Board first = activity.grid.grid;
        shadowOf(activity).clickMenuItem(R.id.new_game);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Declining keeps the same Board instance.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, activity.grid.grid);

        shadowOf(activity).clickMenuItem(R.id.new_game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming replaces the Board with a new one, which is in progress once the splash is
        // dismissed.
        assertNotSame(first, activity.grid.grid);
        assertTrue(activity.grid.isInProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
    }

    @Test
    public void adLayoutFallsThroughToTheNetworkThatFills() throws InterruptedException {
        // Only AdView.fill is set, so the other networks' views still report no ad.
        AdView.fill = true;
        ActivityController<WordSearchActivity> controller = start();
        controller.windowFocusChanged(true);
        AdLayout ads = controller.get().findViewById(R.id.ad);
        // Polls for up to about two seconds, since the switch happens off the test thread and is
        // seen only after the main looper is drained.
        for (int i = 0; i < 200 && ads.getDisplayedChild() != 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ads.getDisplayedChild());

        // Leaving the screen for good releases the layout's scheduler thread.
        controller.pause().stop().destroy();
        assertTrue(ads.scheduler.isShutdown());
    }
}
