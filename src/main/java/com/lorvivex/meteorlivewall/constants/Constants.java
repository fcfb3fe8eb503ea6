/*
 * Gathers the settings keys, asset paths, on-screen text and rocket speeds shared across the app.
 * Static methods turn a setting's display name into an asset path or a speed value. Each texture
 * method builds a fresh HashMap on every call, so a caller can change its copy without affecting
 * other callers. getRocketSpeed compares the setting against exact names and falls back to the
 * fastest speed for anything else.
 */
package com.lorvivex.meteorlivewall.constants;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	/**
	 * Base rocket speed from which the medium, fast and insane values are derived.
	 */
	public static final int ROCKET_SPEED_SLOW = 2000;
	/**
	 * Math.round(2000 * 1.33f) gives 2660.
	 */
	public static final int ROCKET_SPEED_MEDIUM = Math.round(ROCKET_SPEED_SLOW *1.33f);
	/**
	 * Math.round(2000 * 1.66f) gives 3320, so the speeds rise in the order 2000, 2660, 3320, 4000.
	 */
	public static final int ROCKET_SPEED_FAST = Math.round(ROCKET_SPEED_SLOW *1.66f);
	/**
	 * 4000, used by getRocketSpeed for any setting other than Slow, Medium or Fast.
	 */
	public static final int ROCKET_SPEED_INSANE = ROCKET_SPEED_SLOW * 2;
	
	// Keys for preferences
	public static final String KEY_DISPLAY_COUNTERS = "pref_display_counters";
	/**
	 * Enemy keys hold the color name that looks up the meteor textures, plus the touch, count and
	 * speed settings.
	 */
	public static final String KEY_COLOR_ENEMIES = "pref_meteor_color"; 
	public static final String KEY_TOUCHABLE_ENEMIES = "pref_meteor_touchable";
	
	public static final String KEY_TEXTURE_PLAYER = "pref_ship_texture";
	/**
	 * SeekBarPreference reads and writes this key as an int holding the snapped bar value.
	 */
	public static final String KEY_HEIGHT_PLAYER = "pref_seekBar_ship_height";

	/**
	 * Projectile keys cover multiple rockets, the rocket count and the speed name passed to
	 * getRocketSpeed.
	 */
	public static final String KEY_MULTIPLE_PROJECTILE = "pref_rocket_multiple";
	public static final String KEY_NUMBER_PROJECTILE = "pref_rocket_number";
	public static final String KEY_SPEED_PROJECTILE = "pref_rocket_speed";
	
	public static final String KEY_NUMBER_ENEMIES = "pref_number_meteors";
	public static final String KEY_SPEED_ENEMIES = "pref_speed_meteors";
	
	public static final String KEY_INTERSECT_PLAYER = "pref_ship_exp";
	
	public static final String KEY_DISPLAY_ARCADE = "pref_arcade_message_display";
	public static final String KEY_DISPLAY_ARCADE_START = "pref_arcade_start_message_display";
	
	public static final String KEY_PREF_UPDATE_LISTENER = "pref_update_listener";

	// File locations
	public static final String EXP1_LOCATION = "data/explosion1.png";
	/**
	 * The four explosion images are numbered 1 to 4 and sit alongside the other assets under
	 * data/.
	 */
	public static final String EXP2_LOCATION = "data/explosion2.png";
	public static final String EXP3_LOCATION = "data/explosion3.png";
	public static final String EXP4_LOCATION = "data/explosion4.png";

	/**
	 * Unlike the other image paths, the background has no data/ folder prefix.
	 */
	public static final String BACKGROUND_LOCATION = "star_background_blue4.jpg";
	public static final String PROJECTILE_LOCATION = "data/rocket.png";
	
	/**
	 * Name of the preferences file, which SeekBarPreference sets on its preference manager
	 * together with private mode.
	 */
	public static final String KEY_PREFS = "preferences"; 
	
	public static final String GAME_OVER = "GAME OVER";
	public static final String FONT_LOCATION = "fonts/PixelSplitter-Bold.ttf";
	
	/**
	 * The embedded newlines split each message into fixed lines for on-screen display.
	 */
	public static final String ARCADE_MESSAGE = " Quickly tap your ship five\ntimes to enter Arcade Mode";
	public static final String ARCADE_START_MESSAGE = "Touch or launch rockets to\ndestroy the meteors before\nthey reach your ship!\n\nIncrease rocket speed\nafter completing 3 levels\nwithout losing a life and\nan additional rocket after\n10 perfect levels!";
	
	// HashMap of player texture names and associated asset names
	public static final Map<String, String> getPlayerTextures () {
		// Keys are the ship texture names stored under the texture preference, and values are
		// their asset paths.
		Map<String, String> PLAYER_TEXTURES_LIST = new HashMap<String, String>();
		PLAYER_TEXTURES_LIST.put("8bit", "data/8bit_new2.png");
		PLAYER_TEXTURES_LIST.put("Futuristic", "data/style_ship.png");
		PLAYER_TEXTURES_LIST.put("Cartoon", "data/cartoon_ship.png");
		PLAYER_TEXTURES_LIST.put("Alien", "data/alien_ship.png");
		
		return PLAYER_TEXTURES_LIST;
	}
	
	// HashMap of enemy color names and associated asset names
	public static final Map<String, String> getEnemyTextures () {
		// Nine color names, which are the same keys used by getEnemyAltTextures, so one stored
		// color picks a texture from each map.
		Map<String, String> ENEMY_TEXTURES_LIST = new HashMap<String, String>();
		ENEMY_TEXTURES_LIST.put("Cyan", "data/meteorz.png");
		ENEMY_TEXTURES_LIST.put("Blue", "data/meteor_blue1.png");
		ENEMY_TEXTURES_LIST.put("Green", "data/meteor_green1.png");
		ENEMY_TEXTURES_LIST.put("Magenta", "data/meteor_magenta1.png");
		ENEMY_TEXTURES_LIST.put("Orange","data/meteor_orange1.png");
		ENEMY_TEXTURES_LIST.put("Purple", "data/meteor_purple1.png");
		ENEMY_TEXTURES_LIST.put("Red", "data/meteor_red1.png");
		ENEMY_TEXTURES_LIST.put("Silver", "data/meteor_silver1.png");
		ENEMY_TEXTURES_LIST.put("Yellow", "data/meteor_yellow1.png");
		
		return ENEMY_TEXTURES_LIST;
	}
	
	// HashMap of enemy color names and associated asset names alt.
	public static final Map<String, String> getEnemyAltTextures () {
		// Same color keys as getEnemyTextures, each mapped to the second image of that color.
		Map<String, String> ENEMY_TEXTURES_LIST = new HashMap<String, String>();
		ENEMY_TEXTURES_LIST.put("Cyan", "data/meteorz2.png");
		ENEMY_TEXTURES_LIST.put("Blue", "data/meteor_blue2.png");
		ENEMY_TEXTURES_LIST.put("Green", "data/meteor_green2.png");
		ENEMY_TEXTURES_LIST.put("Magenta", "data/meteor_magenta2.png");
		ENEMY_TEXTURES_LIST.put("Orange","data/meteor_orange2.png");
		ENEMY_TEXTURES_LIST.put("Purple", "data/meteor_purple2.png");
		ENEMY_TEXTURES_LIST.put("Red", "data/meteor_red2.png");
		ENEMY_TEXTURES_LIST.put("Silver", "data/meteor_silver2.png");
		ENEMY_TEXTURES_LIST.put("Yellow", "data/meteor_yellow2.png");
		
		return ENEMY_TEXTURES_LIST;
	}
	// Rocket speed value for the given speed setting
	public static final int getRocketSpeed(String rocketSpeedSetting) {
		// Any name other than the three matched below, such as "Insane", keeps 4000, and the
		// setting must be non-null because equals is called on it.
		int v = ROCKET_SPEED_INSANE;
		
		// Comparisons are exact and case-sensitive, so "slow" falls through to the 4000 fallback.
		if(rocketSpeedSetting.equals("Slow"))
			v = ROCKET_SPEED_SLOW; 
		else if(rocketSpeedSetting.equals("Medium")) 
			v = ROCKET_SPEED_MEDIUM; 
		else if(rocketSpeedSetting.equals("Fast"))
			v = ROCKET_SPEED_FAST;
		
		return v;
	}
}
