/*
 * A run row that inflates its layout into itself and keeps four text views. Distance and step text
 * are wrapped in format string resources; time and duration are shown as given.
 */
package com.alvalin.devicemanager.band.healthkit.run.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;

/**
 * One run row: start time, distance in km, duration and steps. Used on the home card and in the
 * run history list.
 */
public class RunRecordView extends LinearLayout {

    private TextView timeView;
    private TextView distanceView;
    private TextView durationView;
    private TextView stepView;

    public RunRecordView(Context context) {
        super(context);
        // attachToRoot true merges the layout's children into this view before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.run_record_view, this, true);
        timeView = (TextView) findViewById(R.id.run_record_time);
        distanceView = (TextView) findViewById(R.id.run_record_distance);
        durationView = (TextView) findViewById(R.id.run_record_duration);
        // The history list hides this same run_record_step view directly by id when a run has no
        // step count.
        stepView = (TextView) findViewById(R.id.run_record_step);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    public void setDistance(String km) {
        // The kilometre string comes already formatted and fills the resource's placeholder.
        distanceView.setText(getContext().getString(R.string.run_record_distance, km));
    }

    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    /**
     * A step count of 0 is never passed here by the history list.
     */
    public void setStep(String step) {
        stepView.setText(getContext().getString(R.string.run_record_step, step));
    }
}
