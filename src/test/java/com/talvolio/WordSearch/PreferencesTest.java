/*
 * Robolectric tests for the settings screen and its effect on the game. They check that the menu
 * opens Preferences with the reverse, grayscale, letterSize and theme entries, and that a dark
 * theme changes the grid's background. They also check that a larger letter size gives fewer
 * cells, and that clearing best times asks first. Settings are written with commit, which is
 * synchronous, so the next start or draw already sees them.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void settingsMenuOpensTheFourSettings() {
        WordSearchActivity game = WordSearchActivityTest.start().get();
        shadowOf(game).clickMenuItem(R.id.settings);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent launches the activity that the menu asked for.
        Preferences preferences = Robolectric.buildActivity(Preferences.class, started).setup().get();
        assertTrue(preferences.findPreference("reverse") instanceof CheckBoxPreference);
        assertTrue(preferences.findPreference("grayscale") instanceof CheckBoxPreference);
        // Letter sizes are the strings 0 to 5, which finishGame appends to the bestTimes key.
        assertArrayEquals(new String[]{"0", "1", "2", "3", "4", "5"},
                ((ListPreference) preferences.findPreference("letterSize")).getEntryValues());
        assertArrayEquals(new String[]{"light", "dark"},
                ((ListPreference) preferences.findPreference("theme")).getEntryValues());
    }

    @Test
    public void darkThemeDrawsTheGridOnTheDarkBackground() {
        GridView grid = WordSearchActivityTest.start().get().grid;
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        // The top-left pixel is grid background, white under the default light theme.
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));

        // The same view is redrawn after the change, so the theme is read at draw time and not
        // only when the grid is made.
        WordSearchActivityTest.settings().edit().putString("theme", "dark").commit();
        grid.draw(new Canvas(bitmap));
        assertEquals(Color.DKGRAY, bitmap.getPixel(0, 0));
    }

    @Test
    public void biggerLetterSizeMakesFewerCells() {
        // grid.grid is the Board behind the view; each start builds a new activity, and the second
        // one reads letterSize 5.
        Board normal = WordSearchActivityTest.start().get().grid.grid;
        WordSearchActivityTest.settings().edit().putString("letterSize", "5").commit();
        Board biggest = WordSearchActivityTest.start().get().grid.grid;
        // Compared by cell count, since bigger letters need bigger cells on the same screen.
        assertTrue(biggest.getWidth() * biggest.getHeight() < normal.getWidth() * normal.getHeight());
    }

    @Test
    public void clearBestTimesAsksThenRemovesThem() {
        WordSearchActivityTest.settings().edit().putLong("bestTimes", 5000).putLong("bestTimes-5", 7000).commit();
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        PreferenceScreen screen = preferences.getPreferenceScreen();
        // Clicks the last entry on the screen, the clear-scores item, as a tap would.
        screen.onItemClick(null, null, screen.getPreferenceCount() - 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(preferences.getString(R.string.clear_confirm), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Draining the main looper lets the dialog's click handler run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Declining leaves every stored best time in place.
        assertTrue(WordSearchActivityTest.settings().contains("bestTimes-5"));

        screen.onItemClick(null, null, screen.getPreferenceCount() - 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes both the plain key and the per-size key.
        assertFalse(WordSearchActivityTest.settings().contains("bestTimes"));
        assertFalse(WordSearchActivityTest.settings().contains("bestTimes-5"));
    }
}
