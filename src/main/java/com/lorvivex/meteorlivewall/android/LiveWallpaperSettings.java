package com.lorvivex.meteorlivewall.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lorvivex.meteorlivewall.constants.Constants;

/**
 * The settings screen the wallpaper names as its settingsActivity. It keeps its preferences in
 * the file the wallpaper reads, and flags every change so the running wallpaper rereads them.
 */
public class LiveWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(Constants.KEY_PREFS);
		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preferences);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the settings on this screen count; the counters the wallpaper saves in the same
		// file do not.
		if (key != null && findPreference(key) != null) {
			prefs.edit().putBoolean(Constants.KEY_PREF_UPDATE_LISTENER, true).commit();
		}
	}
}
