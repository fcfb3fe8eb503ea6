/*
 * Starts the wallpaper through WallpaperHost, 1080 by 1920 unless a size is given, and checks its
 * behaviour through the actors on the stage and the counters in the preferences file. The checks
 * cover falling meteors, ship placement, rocket launches and their limit, destruction by rocket,
 * tap or collision, escapes, and arcade mode. Preferences are written before the host is built
 * because the wallpaper reads them when it starts. Most tests park the meteors first, so only the
 * meteor a test moves can be hit.
 */
package com.lorvivex.meteorlivewall.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorvivex.meteorlivewall.Meteor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeteorLiveWallpaperTest {

    @Test
    public void wallpaperShowsFallingMeteorsAndTheShipAndSavesItsCounters() throws InterruptedException {
        // Sets five meteors, ship explosions off, the ship at 30% height and a saved destroyed
        // count of 7.
        WallpaperHost.prefs().edit().putString("pref_number_meteors", "5").putBoolean("pref_ship_exp", false)
                .putInt("pref_seekBar_ship_height", 30).putInt("meteors_destroyed", 7).commit();
        WallpaperHost host = new WallpaperHost();

        // Only 5 of the 25 meteor slots should show.
        assertEquals(5, host.visibleMeteors());
        Meteor meteor = host.meteor(0);
        float y = meteor.getY();
        float rotation = meteor.getRotation();
        // 200 ms is about 12 frames, enough for the meteor to move and turn.
        host.run(200);
        assertTrue(meteor.getY() < y);
        assertTrue(meteor.getRotation() != rotation);
        assertEquals(WallpaperHost.HEIGHT * 0.3f, host.ship().getY(), 0.5f);
        assertEquals(7, WallpaperHost.prefs().getInt("meteors_destroyed", -1));
        assertEquals(0, WallpaperHost.prefs().getInt("meteors_escaped", -1));
        // The service stores the platform's status_bar_height, which Robolectric gives as a
        // positive size.
        assertTrue(WallpaperHost.prefs().getInt("status_height", 0) > 0);
    }

    @Test
    public void wallpaperStartsOnAScreenLargerThan2560Pixels() {
        // A height of 2960 is above 2560.
        WallpaperHost host = new WallpaperHost(1600, 2960);

        // The ship starts centred: x = (1600 − width) / 2.
        assertEquals((1600 - host.ship().getWidth()) / 2, host.ship().getX(), 0.5f);
        // The first child of the root is the background group, and its first child must stretch to
        // the full 2960.
        Group background = (Group) host.stage().getRoot().getChildren().first();
        assertEquals(2960, background.getChildren().first().getHeight(), 0.5f);
    }

    @Test
    public void touchMovesTheShipAndLaunchesARocketThatDestroysAMeteor() throws InterruptedException {
        // Meteors are not touchable here, so only the rocket can destroy the target.
        WallpaperHost.prefs().edit().putBoolean("pref_meteor_touchable", false).commit();
        WallpaperHost host = new WallpaperHost();
        host.parkMeteors();
        Meteor target = host.meteor(0);
        target.setPosition(300, 900);

        host.tap(330, 100);
        // The ship centres on the tap: x = 330 − width / 2.
        assertEquals(330 - host.ship().getWidth() / 2, host.ship().getX(), 0.5f);
        assertEquals(1, host.flyingRockets());
        // 1.5 s of frames gives the rocket time to rise from near the bottom to the target at y
        // 900 and finish.
        host.run(1500);

        assertEquals(0, host.flyingRockets());
        // A destroyed meteor is either hidden or already put back at the top, at y = 1920.
        assertTrue(!target.isVisible() || target.getY() == WallpaperHost.HEIGHT);
        assertEquals(1, WallpaperHost.prefs().getInt("meteors_destroyed", -1));
    }

    @Test
    public void noMoreRocketsFlyThanSet() throws InterruptedException {
        // With the limit at 2, the third of three quick taps must launch nothing.
        WallpaperHost.prefs().edit().putString("pref_rocket_number", "2").commit();
        WallpaperHost host = new WallpaperHost();
        host.parkMeteors();

        host.tap(100, 100);
        host.tap(200, 100);
        host.tap(300, 100);

        assertEquals(2, host.flyingRockets());
    }

    @Test
    public void aTapOnATouchableMeteorDestroysIt() throws InterruptedException {
        WallpaperHost host = new WallpaperHost();
        host.parkMeteors();
        Meteor meteor = host.meteor(0);
        meteor.setPosition(500, 1000);

        // The tap lands on the meteor's centre, so its own touch listener handles it.
        host.tap(500 + meteor.getWidth() / 2, 1000 + meteor.getHeight() / 2);

        assertFalse(meteor.isVisible());
        assertEquals(1, WallpaperHost.prefs().getInt("meteors_destroyed", -1));
    }

    @Test
    public void aMeteorThatHitsTheShipExplodesOnlyWithShipExplosionsOn() throws InterruptedException {
        WallpaperHost host = new WallpaperHost();
        host.parkMeteors();
        // Placing the meteor on the ship gives an overlap that the next frame detects; ship
        // explosions are on by default.
        host.meteor(0).setPosition(host.ship().getX(), host.ship().getY());
        host.frame();
        assertFalse(host.meteor(0).isVisible());
        assertEquals(1, WallpaperHost.prefs().getInt("meteors_destroyed", -1));

        // Setting the update flag makes the next frame reread the settings, so explosions are off
        // before the second meteor is placed.
        WallpaperHost.prefs().edit().putBoolean("pref_ship_exp", false)
                .putBoolean("pref_update_listener", true).commit();
        host.frame();
        host.meteor(1).setPosition(host.ship().getX(), host.ship().getY());
        host.frame();
        assertTrue(host.meteor(1).isVisible());
        assertEquals(1, WallpaperHost.prefs().getInt("meteors_destroyed", -1));
    }

    @Test
    public void aMeteorThatFallsOffTheBottomCountsAsEscaped() throws InterruptedException {
        WallpaperHost host = new WallpaperHost();
        host.parkMeteors();
        // One pixel below its own height puts the meteor fully below the bottom edge.
        host.meteor(0).setY(-host.meteor(0).getHeight() - 1);
        host.run(150);

        assertEquals(1, WallpaperHost.prefs().getInt("meteors_escaped", -1));
        // The escaped meteor is reset to the top edge, y = 1920.
        assertEquals(WallpaperHost.HEIGHT, host.meteor(0).getY(), 0.5f);
    }

    @Test
    public void fiveQuickTapsOnTheShipStartArcadeMode() throws InterruptedException {
        // Turning the start message off lets arcade mode begin without waiting for it.
        WallpaperHost.prefs().edit().putBoolean("pref_arcade_start_message_display", false).commit();
        WallpaperHost host = new WallpaperHost();

        host.tapShip(5);
        host.frame();
        // Meteors are cleared right after arcade mode starts.
        assertEquals(0, host.visibleMeteors());

        // After 400 frames, level 1 is stored as the high level, and within 0.5 s meteors are
        // falling again.
        host.frames(400);
        assertEquals(1, WallpaperHost.prefs().getInt("high_level", -1));
        host.run(500);
        assertTrue(host.visibleMeteors() > 0);
    }

    @Test
    public void arcadeModeEndsAfterThreeLivesAndTheRelaxedSettingsReturn() throws InterruptedException {
        WallpaperHost.prefs().edit().putBoolean("pref_arcade_start_message_display", false)
                .putString("pref_rocket_number", "1").commit();
        WallpaperHost host = new WallpaperHost();
        host.tapShip(5);
        // In arcade mode three taps give three rockets, more than the relaxed limit of 1.
        host.tapShip(3);
        assertEquals(3, host.flyingRockets());
        host.frames(400);
        host.run(1000);

        // Each pass drops the next visible meteor onto the ship and costs one life; after the
        // third, arcade mode ends.
        for (int life = 0; life < 3; life++) {
            int slot = 0;
            while (!host.meteor(slot).isVisible()) slot++;
            host.meteor(slot).setPosition(host.ship().getX(), host.ship().getY());
            host.frame();
        }
        host.frames(400);

        host.run(1000);
        // Back in relaxed mode, the stored limit of 1 applies again.
        host.tapShip(3);
        assertEquals(1, host.flyingRockets());
    }
}
