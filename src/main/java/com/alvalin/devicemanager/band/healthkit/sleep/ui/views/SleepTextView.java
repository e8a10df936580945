/*
 * Shows a sleep duration as an hour and minute figure, or an empty-state text in its place.
 * Construction inflates the layout into the view itself and caches the child views. Callers then
 * use showEmpty or setSleepValue, and each of these switches which of the two areas is visible, so
 * the last call decides what is shown.
 */
package com.alvalin.devicemanager.band.healthkit.sleep.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.phoneside.healthkit.utils.FontManager;

/**
 *
 * 睡眠文本显示
 */
public class SleepTextView extends LinearLayout {

    private TextView emptyText;
    private LinearLayout sleepValueLayout;
    private TextView hourText;
    private TextView hourUnitText;
    private TextView minuteText;
    private TextView minuteUnitText;

    public SleepTextView(Context context) {
        super(context);
        init(context, null);
    }

    public SleepTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SleepTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this
     * LinearLayout, and findViewById on this view finds them. Each constructor calls this, so the
     * fields are set before any public method runs.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.sleep_textview_layout, this, true);
        emptyText = (TextView) findViewById(R.id.empty);
        sleepValueLayout = (LinearLayout) findViewById(R.id.sleep_value);
        hourText = (TextView) findViewById(R.id.hour);
        hourUnitText = (TextView) findViewById(R.id.hour_unit);
        hourText.setTypeface(FontManager.getInstance().getTypeface());
        minuteText = (TextView) findViewById(R.id.minute);
        minuteUnitText = (TextView) findViewById(R.id.minute_unit);
        minuteText.setTypeface(FontManager.getInstance().getTypeface());
    }

    /**
     * The hour and minute texts keep their old values while hidden and are simply shown again by
     * the next setSleepValue.
     */
    public void showEmpty() {
        emptyText.setVisibility(VISIBLE);
        sleepValueLayout.setVisibility(GONE);
    }

    /**
     * The value is taken as minutes and split by 60. For example, 135 gives h=2 and m=15, so both
     * parts show "2" and "15". A value of 45 gives h=0, so the hour text and its unit are hidden
     * and only "45" minutes is shown. The minute part is shown in both branches, so 120 shows "2"
     * hours and "0" minutes.
     */
    public void setSleepValue(int value) {
        emptyText.setVisibility(GONE);
        sleepValueLayout.setVisibility(VISIBLE);
        int h = value / 60;
        final int m = value % 60;

        if (h <= 0) {
            hourText.setVisibility(GONE);
            hourUnitText.setVisibility(GONE);
            minuteText.setText(String.valueOf(m));
        } else {
            hourText.setVisibility(VISIBLE);
            hourUnitText.setVisibility(VISIBLE);
            hourText.setText(String.valueOf(h));
            minuteText.setText(String.valueOf(m));
        }
    }
}
