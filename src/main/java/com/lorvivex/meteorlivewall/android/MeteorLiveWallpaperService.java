package com.lorvivex.meteorlivewall.android;

import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.lorvivex.meteorlivewall.MeteorLiveWallpaper;
import com.lorvivex.meteorlivewall.constants.Constants;

/**
 * The wallpaper service the live wallpaper picker starts. libGDX calls onCreateApplication when
 * the first engine's surface is created.
 */
public class MeteorLiveWallpaperService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();

		// The screen parses some settings without a default of its own, so a first start needs the
		// defaults of the settings screen in its preferences file.
		PreferenceManager.setDefaultValues(this, Constants.KEY_PREFS, MODE_PRIVATE,
				R.xml.preferences, false);

		// The screen places its text rows below the status bar.
		int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
		getSharedPreferences(Constants.KEY_PREFS, MODE_PRIVATE).edit()
				.putInt("status_height", statusBar > 0 ? getResources().getDimensionPixelSize(statusBar) : 0)
				.commit();

		initialize(new MeteorLiveWallpaper());
	}
}
