package com.lorvivex.meteorlivewall.android;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Asks to confirm a counter reset. OK stores true under its key (reset_destroyed or
 * reset_escaped); the wallpaper zeroes that counter and clears the flag. Cancel stores nothing.
 */
public class ResetPreference extends DialogPreference {

	public ResetPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			persistBoolean(true);
		}
	}
}
