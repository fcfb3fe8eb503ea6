/*
 * Runs the settings screen under Robolectric beside a wallpaper started by WallpaperHost, and
 * checks that each change lands in the shared preferences file and then takes effect in the
 * running wallpaper after a frame or a tap. open starts the wallpaper before the activity. tapRow
 * opens a preference's dialog by clicking its list row. press clicks a dialog button and drains
 * the main looper so that the work the click posts has run before the test asserts.
 */
package com.lorvivex.meteorlivewall.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvivex.meteorlivewall.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
    private WallpaperHost wallpaper;
    private LiveWallpaperSettings settings;

    private void open() {
        wallpaper = new WallpaperHost();
        // Parked meteors sit at the top right, so the taps in these tests cannot land on one.
        wallpaper.parkMeteors();
        // setup drives the activity through create, start and resume, so onCreate has already
        // registered the change listener.
        settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
    }

    /** Taps the setting's row and gives the dialog it opens. */
    private AlertDialog tapRow(String key) {
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        // The row index i is what performItemClick needs, and matching the adapter item by
        // identity against findPreference finds it.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == settings.findPreference(key)) {
                settings.getListView().performItemClick(null, i, i);
            }
        }
        return (AlertDialog) ((DialogPreference) settings.findPreference(key)).getDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without idling, the handlers the click posts, such as closing the dialog and persisting
        // the value, would not have run yet.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aChangedSettingIsInForceInTheRunningWallpaper() {
        open();
        AlertDialog rocketNumbers = tapRow(Constants.KEY_NUMBER_PROJECTILE);
        // Item 0 of the rocket-number list is expected to store "1".
        rocketNumbers.getListView().performItemClick(null, 0, 0);
        // The choice posts the dialog's dismissal to its window, which Robolectric never attaches.
        rocketNumbers.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("1", WallpaperHost.prefs().getString(Constants.KEY_NUMBER_PROJECTILE, null));

        // This frame is where the wallpaper picks up the update flag, so the limit of 1 is in
        // force before the two taps.
        wallpaper.frame();
        wallpaper.tap(100, 100);
        wallpaper.tap(200, 100);
        assertEquals(1, wallpaper.flyingRockets());
    }

    @Test
    public void theShipHeightSliderStoresOnOkOnlyAndMovesTheShip() {
        open();
        AlertDialog slider = tapRow(Constants.KEY_HEIGHT_PLAYER);
        ((SeekBar) slider.findViewById(R.id.seekbar)).setProgress(10);
        assertEquals("10%", ((TextView) slider.findViewById(R.id.text_view)).getText().toString());
        // Cancel must leave the stored height at its default of 20 even though the label already
        // showed 10%.
        press(slider, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(20, WallpaperHost.prefs().getInt(Constants.KEY_HEIGHT_PLAYER, -1));

        slider = tapRow(Constants.KEY_HEIGHT_PLAYER);
        ((SeekBar) slider.findViewById(R.id.seekbar)).setProgress(30);
        press(slider, DialogInterface.BUTTON_POSITIVE);
        assertEquals(30, WallpaperHost.prefs().getInt(Constants.KEY_HEIGHT_PLAYER, -1));

        // The tap's frame applies the new height: 0.3 × 1920 = 576.
        wallpaper.tap(500, 1500);
        assertEquals(WallpaperHost.HEIGHT * 0.3f, wallpaper.ship().getY(), 0.5f);
    }

    @Test
    public void aConfirmedResetZeroesThatCounterAndCancelLeavesIt() {
        // The counters are seeded before the wallpaper starts, so it loads 5 destroyed and 4
        // escaped.
        WallpaperHost.prefs().edit().putInt("meteors_destroyed", 5).putInt("meteors_escaped", 4).commit();
        open();
        press(tapRow("reset_escaped"), DialogInterface.BUTTON_NEGATIVE);
        press(tapRow("reset_destroyed"), DialogInterface.BUTTON_POSITIVE);

        // One frame must zero the destroyed counter and store false for its flag; the default of
        // true would make the flag check fail if nothing was stored.
        wallpaper.frame();
        assertEquals(0, WallpaperHost.prefs().getInt("meteors_destroyed", -1));
        assertFalse(WallpaperHost.prefs().getBoolean("reset_destroyed", true));
        assertEquals(4, WallpaperHost.prefs().getInt("meteors_escaped", -1));
    }
}
