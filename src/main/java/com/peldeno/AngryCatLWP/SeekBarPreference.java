/*
 * Lets the user pick a whole number between two bounds taken from XML attributes, using a seek bar
 * whose progress always starts at 0. The constructor reads the bounds and starts value at
 * minValue. onSetInitialValue then loads the persisted or default value. Each time the dialog
 * opens, onBindDialogView maps value onto the bar. onDialogClosed maps the bar back and persists
 * the result only on OK, and only if the change listener accepts it.
 */
package com.peldeno.AngryCatLWP;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A dialog preference (layout dialogslider) that stores an int from minValue to maxValue, chosen
 * with a seek bar.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
    private final int minValue;
    private final int maxValue;
    private int value;
    private SeekBar seekBar;
    private TextView currentValue;

    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Without the minValue or maxValue attribute the bounds are 0 and 100; the array is
        // recycled once both are read.
        TypedArray bounds = context.obtainStyledAttributes(attrs, R.styleable._SeekBarPreference);
        minValue = bounds.getInt(R.styleable._SeekBarPreference_minValue, 0);
        maxValue = bounds.getInt(R.styleable._SeekBarPreference_maxValue, 100);
        bounds.recycle();
        value = minValue;
        setDialogLayoutResource(R.layout.dialogslider);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        return a.getInt(index, minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        // With nothing persisted yet, getPersistedInt falls back to the current value, which is
        // minValue after construction.
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        ((TextView) view.findViewById(R.id.min_value)).setText(String.valueOf(minValue));
        ((TextView) view.findViewById(R.id.max_value)).setText(String.valueOf(maxValue));
        currentValue = (TextView) view.findViewById(R.id.current_value);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // SeekBar runs from 0 to max, so the bar holds value minus minValue: bounds 1 and 20 give
        // max 19, and value 5 shows as progress 4.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(value - minValue);
        // Called by hand so the label shows the value as soon as the dialog opens, before any move
        // of the bar.
        onProgressChanged(seekBar, seekBar.getProgress(), false);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        // The chosen value is read from the bar bound by the last onBindDialogView; on cancel,
        // positiveResult is false and nothing is stored.
        int chosen = minValue + seekBar.getProgress();
        if (positiveResult && callChangeListener(chosen))
        {
            value = chosen;
            persistInt(value);
        }
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        // The label shows the real value, minValue plus progress, followed by the secondsLbl
        // string.
        currentValue.setText((minValue + progress) + " " + getContext().getString(R.string.secondsLbl));
    }

    public void onStartTrackingTouch(SeekBar bar) {}

    public void onStopTrackingTouch(SeekBar bar) {}
}
