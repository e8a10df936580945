/*
 * Draws chart views 1000 px wide into a canvas that records each text and its x instead of
 * painting. It then checks where the week and month date labels fall, and that charts given no
 * data still draw their axis labels.
 */
package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.util.DateLabelFormatter;
import com.tencent.tws.phoneside.healthkit.model.DrawPedometerData;
import com.tencent.tws.phoneside.healthkit.views.BaseChart;
import com.tencent.tws.phoneside.healthkit.views.HeartRateRangeChart;
import com.tencent.tws.phoneside.healthkit.views.PedometerChartView;
import com.tencent.tws.phoneside.healthkit.views.StaticChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The history charts' date row, and the charts no screen fills yet, drawn at a phone's width. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Width used for both the view layout and the canvas bitmap. The month check expects the today
     * label at WIDTH minus the chart padding.
     */
    private static final int WIDTH = 1000;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps each text a chart draws, with its x. */
    private static class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<String>();
        final List<Float> xs = new ArrayList<Float>();

        TextCanvas() {
            super(Bitmap.createBitmap(WIDTH, 600, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            xs.add(x);
        }
    }

    private static TextCanvas draw(View chart) {
        // Layout first gives the chart its 1000 by 600 size, from which it places its columns and
        // labels.
        chart.layout(0, 0, WIDTH, 600);
        TextCanvas canvas = new TextCanvas();
        chart.draw(canvas);
        return canvas;
    }

    @Test
    public void weekAndMonthLabelsSitOnTheirColumns() {
        String today = context.getString(R.string.heart_today);
        // a week's first column is the day 6 days before today
        PedometerChartView steps = new PedometerChartView(context);
        steps.setChartData(new ArrayList<DrawPedometerData>(Collections.nCopies(7, new DrawPedometerData(1000, 10000))),
                PedometerChartView.CHART_TYPE.WEEK, false);
        TextCanvas week = draw(steps);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -6);
        // Labels are recorded in column order, so the one six before today's label belongs to the
        // first column. It must be the date six days back.
        assertEquals(DateLabelFormatter.format(first.getTime()), week.texts.get(week.texts.indexOf(today) - 6));

        // a month's today label stands over its last column, at the right padding
        HeartRateRangeChart range = new HeartRateRangeChart(context);
        // Null data with the month period still draws the date row.
        range.setChartData(null, HeartRateRangeChart.Period.MONTH);
        TextCanvas month = draw(range);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.heart_rate_chart_view_padding);
        assertEquals(WIDTH - padding, month.xs.get(month.texts.indexOf(today)), 0.01f);
    }

    @Test
    public void chartsNoScreenFillsStillDrawTheirAxes() {
        // An empty subclass draws only BaseChart's own axis. 150 is one of its labels, and 50 is
        // one of StaticChartView's.
        TextCanvas base = draw(new BaseChart(context) {
        });
        assertTrue(base.texts.contains("150"));
        TextCanvas heart = draw(new StaticChartView(context));
        assertTrue(heart.texts.contains("50"));
    }
}
