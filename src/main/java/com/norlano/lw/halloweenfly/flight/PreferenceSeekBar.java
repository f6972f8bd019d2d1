/*
 * A dialog preference with a slider whose progress 0..(max-min) maps onto minValue..maxValue.
 * Opening the dialog builds its view from the persisted int, and each slider move updates
 * currentValue, the value label and, in color mode, a swatch from ColorPalette.colors. Only a
 * positive close persists currentValue and notifies listeners, and getTitle formats the stored
 * value into the title.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class PreferenceSeekBar extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private final int minValue;
	private final int maxValue;
	private final boolean displayColor;
	private final boolean displayPercent;
	private final int defaultValue;
	/**
	 * Static, so all instances share it and the most recently constructed one sets it.
	 */
	private static int summaryMode;
	
	private TextView valueText;
	private ImageView colorView;
	private SeekBar seekBar;

	private int currentValue;

	public PreferenceSeekBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Custom attributes come from the app's own namespace, with defaults min 0, max 100, and
		// displayColor and displayPercent both true.
		minValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.gle", "minValue", 0);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.gle", "maxValue", 100);
		displayColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.gle", "displayColor", true);
		displayPercent = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.gle", "displayPercent", true);
		summaryMode = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.gle", "summaryShort", 0);
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		
	}
	
	/**
	 * The title is used as a format string with the stored value: "Speed %d" with 40 stored gives
	 * "Speed 40". The unsaved slider value is not shown here.
	 */
	@Override
	public CharSequence getTitle() {
	    CharSequence title = super.getTitle();
	    return String.format(title.toString(),getPersistedInt(defaultValue));
	}

	@Override
	protected View onCreateDialogView() {
		// The dialog always starts from the stored value, so a cancelled edit from an earlier open
		// is discarded.
		currentValue = getPersistedInt(defaultValue);

		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialog_slider, null);
		
		if (displayColor){
			view.findViewById(R.id.dialogMessage).setVisibility(View.GONE);
		} else {
			((TextView)view.findViewById(R.id.dialogMessage)).setText(super.getDialogMessage());
		}

		seekBar = view.findViewById(R.id.seek_bar);
		// The offset lets a slider that starts at 0 show a range that does not: min 10, max 50 and
		// a stored 25 give max 40 and progress 15.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(currentValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);

		valueText = view.findViewById(R.id.current_value);
		// The percent sign is added only in non-color mode; color mode shows the bare number.
		if (!displayColor&&displayPercent) valueText.setText(Integer.toString(currentValue)+"%");
		else valueText.setText(Integer.toString(currentValue));

		colorView = view.findViewById(R.id.color_view);
		if (!displayColor) colorView.setVisibility(View.GONE);
		else colorView.setBackgroundColor(ColorPalette.colors[currentValue]);

		return view;
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// A cancel leaves the stored value unchanged; currentValue is reloaded from storage the
		// next time the dialog opens.
		if (positiveResult) {
			if (shouldPersist()) {
				persistInt(currentValue);
			}
			notifyChanged();
		}
	}

	@Override
	public void onProgressChanged(final SeekBar seek, final int newValue, final boolean fromTouch) {
		// Reverses the offset from onCreateDialogView: progress 15 with min 10 gives 25.
		currentValue = minValue + newValue;

		if (!displayColor&&displayPercent) valueText.setText(Integer.toString(currentValue)+"%");
		else valueText.setText(Integer.toString(currentValue));
		
		if (displayColor) colorView.setBackgroundColor(ColorPalette.colors[currentValue]);

	}

	@Override
	public void onStartTrackingTouch(final SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seek) {
	}
}
