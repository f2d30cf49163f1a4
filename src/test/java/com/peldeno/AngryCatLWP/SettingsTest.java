/*
 * Opens the settings screen before each test as the wallpaper picker would. Each test checks,
 * through the default SharedPreferences, what the duration dialog stores and how a running
 * wallpaper reacts to the settings. Row 0 is the duration dialog, with bounds 1 and 20; row 1 is a
 * checkbox.
 */
package com.peldeno.AngryCatLWP;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.peldeno.AngryCatLWP.HomeScreen.choose;
import static com.peldeno.AngryCatLWP.HomeScreen.click;
import static com.peldeno.AngryCatLWP.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, opened as the wallpaper picker opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    private final HomeScreen home = new HomeScreen();
    /**
     * The preferences on the settings screen persist here, so the tests read the stored values
     * directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home.app);
    private PreferenceActivity settings;

    @Before
    public void open() throws Exception
    {
        settings = home.openSettings();
    }

    @Test
    public void okStoresTheDurationAsAnIntAndCancelStoresNothing()
    {
        // Cancel stores nothing, so the duration key must not exist at all.
        choose(click(settings, 0), 4, BUTTON_NEGATIVE);
        assertFalse(prefs.contains("duration"));
        choose(click(settings, 0), 4, BUTTON_POSITIVE);
        // Progress 4 plus the minimum 1 gives 5; comparing the raw map value with 5 also checks
        // that it is stored as an Integer.
        assertEquals(5, prefs.getAll().get("duration"));
    }

    @Test
    public void theDurationStaysWithinItsBounds()
    {
        AlertDialog dialog = click(settings, 0);
        assertEquals("1 20", text(dialog, R.id.min_value) + " " + text(dialog, R.id.max_value));
        // Progress 100 clamps to the maximum 19, giving 1 + 19 = 20; below, -100 clamps to 0,
        // giving 1.
        choose(dialog, 100, BUTTON_POSITIVE);
        assertEquals(20, prefs.getInt("duration", 0));
        choose(click(settings, 0), -100, BUTTON_POSITIVE);
        assertEquals(1, prefs.getInt("duration", 0));
    }

    @Test
    public void aRunningWallpaperFollowsTheSettings() throws Exception
    {
        home.startWallpaper();
        choose(click(settings, 0), 4, BUTTON_POSITIVE);
        home.tap();
        // With a duration of 5 chosen, the first frame after a tap is posted 40 ms ahead.
        assertEquals(40, home.nextFrame());
        home.play();
        // Toggling the checkbox takes effect on the running engine without a restart; drawn() then
        // discards older drawings, so the empty list shows that the tap draws nothing and queues
        // no frame.
        click(settings, 1);
        home.drawn();
        home.tap();
        assertEquals(List.of(), home.play());
    }
}
