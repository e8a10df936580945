/*
 * A horizontal row with 12 dp padding that inflates its layout into itself, keeps three text views
 * and sets their text through three setters.
 */
package com.alvalin.devicemanager.band.healthkit.riding.ui.widget.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;

/**
 * One ride row: start time, duration and calories.
 */
public class RidingRecordView extends LinearLayout {

    private TextView timeView;
    private TextView durationView;
    private TextView calorieView;

    public RidingRecordView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Turns 12 dp into pixels. Density 2.0 gives 24 px and density 1.5 gives 18 px. The int
        // cast truncates any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // With attachToRoot true, the inflated children join this layout directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.riding_record_view, this, true);
        timeView = (TextView) findViewById(R.id.riding_record_time);
        durationView = (TextView) findViewById(R.id.riding_record_duration);
        calorieView = (TextView) findViewById(R.id.riding_record_calorie);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    public void setCalorie(String calorie) {
        // The raw calorie string is passed as the format argument of a string resource, which adds
        // the surrounding text.
        calorieView.setText(getContext().getString(R.string.riding_calorie_format, calorie));
    }
}
