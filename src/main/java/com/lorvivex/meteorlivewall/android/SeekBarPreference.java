/*
 * Shows a seek bar in a preference dialog for the ship height setting, and saves the chosen value
 * to shared preferences when the dialog's positive button is pressed. The constructor reads the
 * limits, step, units and default from styled XML attributes. onCreateDialogView builds the view,
 * loads the stored value and wires up the bar. onProgressChanged snaps each move to the step and
 * refreshes the label, and onClick persists the snapped value, which the value field carries
 * between these calls.
 */
package com.lorvivex.meteorlivewall.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvivex.meteorlivewall.constants.Constants;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar = null;
	private TextView valueText = null;

	private int maximumValue = 40;
	private int minimumValue = 0;
	private int stepSize = 1;
	private int defaultValue = 20;
	private String units = "%";
	private int value = defaultValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// When an attribute is absent, the defaults are max 0, min 0, step 1 and default 20, and
		// units becomes null, which the label code later treats as no suffix.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SeekBarDialogPreference);

		maximumValue = a.getInteger(
				R.styleable.SeekBarDialogPreference_maximumValue, 0);
		minimumValue = a.getInteger(
				R.styleable.SeekBarDialogPreference_minimumValue, 0);
		stepSize = a.getInteger(
				R.styleable.SeekBarDialogPreference_stepSize, 1);
		units = a.getString(
				R.styleable.SeekBarDialogPreference_units);
		defaultValue = a.getInteger(
				R.styleable.SeekBarDialogPreference_defaultValue, 20);

		// Recycling hands the TypedArray back to the framework, so every attribute must be read
		// before this line.
		a.recycle();
	}

	@Override
	protected View onCreateDialogView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.xml.seekbar_preference, null);
		seekBar = view.findViewById(R.id.seekbar);
		valueText = view.findViewById(R.id.text_view);

		SharedPreferences prefs = getSharedPreferences();
		
		// Point the preference manager at the app's preferences file.
		getPreferenceManager().setSharedPreferencesName(Constants.KEY_PREFS);
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		
		// If nothing has been stored under the height key yet, the bar starts at defaultValue.
		value = prefs.getInt(Constants.KEY_HEIGHT_PLAYER, defaultValue);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
		// Arrow-key presses move the bar by one step rather than by one unit.
		seekBar.setKeyProgressIncrement(stepSize);
		seekBar.setMax(maximumValue);

		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
		// A step below 1 skips the rounding and uses the raw progress, which also avoids dividing
		// by zero.
		if (stepSize >= 1) {
			// Rounds to the nearest multiple of the step: with step 5, a progress of 12 gives 2.4,
			// which rounds to 2 and yields 10, while 13 gives 2.6, which rounds to 3 and yields
			// 15.
			value = Math.round((float) newValue / stepSize) * stepSize;
		}
		else {
			value = newValue;
		}

		// The label adds minimumValue to the snapped value, so value 10 with minimum 5 and units
		// "%" shows "15%".
		valueText.setText(String.valueOf(value + minimumValue)
				+ (units == null ? "" : units));
		// The change listener receives the snapped value without the minimum offset.
		callChangeListener(value);
	}

	/**
	 * No work is needed when touch tracking starts or stops, because every change already arrives
	 * through onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button saves, so cancelling leaves the stored value unchanged.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SharedPreferences prefs = getSharedPreferences();
			
			// Point the preference manager at the app's preferences file.
			getPreferenceManager().setSharedPreferencesName(Constants.KEY_PREFS);
			getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
			
			// commit writes synchronously, so the value is on disk before the dialog closes.
			prefs.edit().putInt(Constants.KEY_HEIGHT_PLAYER, value).commit();
		}
		// Passes the click on to DialogPreference's own button handling after the save.
		super.onClick(dialog, which);
	}
}
