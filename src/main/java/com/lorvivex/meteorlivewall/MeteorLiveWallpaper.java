package com.lorvivex.meteorlivewall;

import com.badlogic.gdx.Game;

/**
 * The main game class that handles the life-cycle of the screen.
 */
public class MeteorLiveWallpaper extends Game {
    @Override
    public void create () {
		// libGDX calls create once at startup, so the first screen is set here.
		setScreen(new MeteorLiveWallpaperScreen(this));
    }
}
