/*
 * Draws one night's sleep as coloured vertical bars along a time axis, or an empty placeholder
 * axis with dashed guide lines when there is no sleep. setChartData picks the time window and data
 * lists, computes the slot index range and the time marks, then invalidates. onDraw recomputes the
 * layout from the current size, derives the pixels-per-slot scale from that range and draws
 * columns and labels. The index range, time marks and timeDivisions are shared state that
 * setChartData fills and onDraw reads, so data must be set before a meaningful draw.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.devicemanager.healthkit.entity.DaySleep;
import com.tencent.tws.devicemanager.healthkit.entity.SleepSectionData;
import com.tencent.tws.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

import qrom.component.log.QRomLog;

import tws.component.log.TwsLog;

public class TodaySleepSimpleChartView extends View {
    private float textHeight;

    private int textColor;
    private int lightColor;
    private int deepColor;
    private int wakeColor;

    private int textSize;
    /**
     * Both baselines are recomputed from the view height in updateLayout on every draw.
     */
    private float textBaselineY;
    private float chartBaselineY;
    private Paint textPaint;

    private int columnWidth;

    private float baselineSpace;

    private Path chartPath;

    private DaySleep sleepData;
    private ArrayList<SleepSectionData> deepSleepDatas;
    private ArrayList<SleepSectionData> lightSleepDatas;
    private ArrayList<SleepSectionData> wakeSleepDatas;

    private long sleepStartTime;
    private long sleepEndTime;

    private Paint columnPaint;
    private Paint axisPaint;

    private int axisLineWidth;

    private int viewHeight;
    private int viewWidth;

    /**
     * Fixed bar heights per sleep stage, so each stage differs by height as well as by colour.
     */
    private int deepColumnHeight;
    private int lightColumnHeight;
    private int wakeColumnHeight;

    /**
     * 虚线
     */
    private Paint dashedLinePaint;
    private int timeMarginBottom;

    private int timeMarginTop;

    private float linePadding;
    private int chartPadding;

    private boolean hasData;
    /**
     * Slot index span covered by the deep and light sections; wake sections do not widen it.
     */
    private int rangeStartIndex;
    private int rangeEndIndex;
    /**
     * Pixels per slot, recomputed in onDraw from the current width and the index range.
     */
    private float scale = 0.0f;

    /**
     * Fallback window used when there is no sleep: 22:00 of the creation day to 08:00 the next
     * day.
     */
    private long defaultStartTime;
    private long defaultEndTime;

    String emptyStartText;
    String emptyEndText;

    /**
     * Pixel spacing between time mark labels; the local long of the same name in buildTimeMarks is
     * in milliseconds instead.
     */
    private float timeStep;
    private int timeDivisions = 3;
    private ArrayList<Long> timeMarks = new ArrayList<Long>();

    public TodaySleepSimpleChartView(Context context) {
        super(context);
        loadResources(context);
    }

    public TodaySleepSimpleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    public TodaySleepSimpleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    /**
     * With AT_MOST the offered size is capped at the default, with EXACTLY it is kept, and
     * otherwise the default is used; for example AT_MOST 500 with a default of 120 gives 120.
     */
    private int measureDimension(int measureSpec, int defaultSize) {
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(size, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                size = defaultSize;
        }

        return size;
    }

    /**
     * Splits the sleep window into equal steps and stores each boundary time. For 23:00 to 07:00
     * (8 h) with 3 divisions the step is 160 min, giving 23:00, 01:40, 04:20 and 07:00. If the end
     * is before the start the list stays empty, so no middle labels are drawn.
     */
    private void buildTimeMarks() {
        timeMarks.clear();
        if (sleepEndTime < sleepStartTime) {//数据出错
            QRomLog.d("TodaySleepSimpleChartView", "data error mSleepEndTime<mSleepStartTime");
            return;
        }
        // A window over 24 hours is only logged; the marks are still built from it.
        if (sleepEndTime - sleepStartTime > 24 * 3600 * 1000) {
            QRomLog.d("TodaySleepSimpleChartView", "data mSleepEndTime = " + sleepEndTime + "\tmSleepStartTime =" + sleepStartTime);
        }
        
        // Windows under an hour get a single division, so only the two end marks exist and no
        // middle label is drawn.
        if ((sleepEndTime - sleepStartTime) < (3600 * 1000)) {
            timeDivisions = 1;
        } else {
            timeDivisions = 3;
        }
        // Integer division drops the remainder, so the last mark can fall a few milliseconds
        // before the end time.
        long timeStep = (sleepEndTime - sleepStartTime) / timeDivisions;
        for (int i = 0; i <= timeDivisions; i++) {
            timeMarks.add(sleepStartTime + (i * timeStep));
        }
    }

    /**
     * Builds all paints and reads every dimension, colour and string once, and fixes the default
     * window from the current day.
     */
    private void loadResources(Context context) {
        Resources resource = getResources();

        wakeColor = getResources().getColor(R.color.wake_column_color);
        deepColor = getResources().getColor(R.color.deep_sleep_column_color);
        lightColor = getResources().getColor(R.color.light_sleep_column_color);
        textColor = getResources().getColor(R.color.common_black_20);

        columnPaint = new Paint();
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Style.FILL);
        columnPaint.setColor(lightColor);
        columnWidth = resource.getDimensionPixelSize(R.dimen.pedometer_chart_day_column_width);
        columnPaint.setStrokeWidth(columnWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textSize = resource.getDimensionPixelSize(R.dimen.axis_text_size);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Align.CENTER);


        dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedLinePaint.setStyle(Style.STROKE);
        dashedLinePaint.setColor(getResources().getColor(R.color.pedometer_target_line));
        dashedLinePaint.setStrokeWidth(1);
        float dashLength = getResources().getDimensionPixelSize(R.dimen.heart_rate_dash_path_arg);
        DashPathEffect targetPathEffect = new DashPathEffect(new float[]{dashLength, dashLength}, 0);
        dashedLinePaint.setPathEffect(targetPathEffect);

        axisLineWidth = resource.getDimensionPixelSize(R.dimen.axis_line_width);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Style.STROKE);
        axisPaint.setColor(getResources().getColor(R.color.common_black_10));
        axisPaint.setStrokeWidth(axisLineWidth);

        Rect bound = new Rect();
        // The height of a sample time string sets how much space is kept under the chart for the
        // labels.
        textPaint.getTextBounds("23:50", 0, "23:50".length(), bound);
        textHeight = bound.height();

        timeMarginBottom = resource.getDimensionPixelSize(R.dimen.today_sleep_time_margin_bottom);
        timeMarginTop = resource.getDimensionPixelSize(R.dimen.today_sleep_time_margin_top);

        linePadding = resource.getDimensionPixelSize(R.dimen.today_sleep_chart_line_padding);
        chartPadding = resource.getDimensionPixelSize(R.dimen.today_sleep_chart_padding);

        baselineSpace = resource.getDimensionPixelSize(R.dimen.today_sleep_chart_baseline_space);

        chartPath = new Path();

        deepColumnHeight = resource.getDimensionPixelSize(R.dimen.today_sleep_deep_column_height);
        lightColumnHeight = resource.getDimensionPixelSize(R.dimen.today_sleep_light_column_height);
        wakeColumnHeight = resource.getDimensionPixelSize(R.dimen.today_sleep_wake_column_height);

        emptyStartText = getResources().getString(R.string.sleep_empty_start);
        emptyEndText = getResources().getString(R.string.sleep_empty_end);

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        defaultStartTime = calendar.getTimeInMillis();
        // The date is advanced before the hour is set, so the end falls on the next morning.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        defaultEndTime = calendar.getTimeInMillis();
    }

    /**
     * Draws a solid baseline and two dashed guide lines stacked baselineSpace apart above it, with
     * the placeholder texts centred on the line ends. The mark labels come from the default
     * window; 22:00 to 08:00 gives labels at 01:20 and 04:40.
     */
    private void drawEmptyChart(Canvas canvas) {
        float startX = linePadding;
        float endX = viewWidth - linePadding;
        float lightBaselineY = chartBaselineY - baselineSpace;
        float deepBaselineY = lightBaselineY - baselineSpace;

        chartPath.reset();
        chartPath.moveTo(startX, chartBaselineY);
        chartPath.lineTo(endX, chartBaselineY);
        canvas.drawPath(chartPath, axisPaint);

        chartPath.reset();
        chartPath.moveTo(startX, lightBaselineY);
        chartPath.lineTo(endX, lightBaselineY);
        canvas.drawPath(chartPath, dashedLinePaint);

        chartPath.reset();
        chartPath.moveTo(startX, deepBaselineY);
        chartPath.lineTo(endX, deepBaselineY);
        canvas.drawPath(chartPath, dashedLinePaint);

        canvas.drawText(emptyStartText, startX, textBaselineY, textPaint);
        canvas.drawText(emptyEndText, endX, textBaselineY, textPaint);
        drawTimeMarkLabels(canvas);
    }

    /**
     * Each section is drawn as a vertical line whose stroke width equals its pixel width, centred
     * on the section's midpoint, so it fills a rectangle from the baseline up by the given height.
     * For example start 10, length 4, range start 0, scale 10 and padding 20 give x = 20 + 12 * 10
     * = 140 and width 40, covering 120 to 160. The shared columnPaint has its colour and width
     * reset for each section.
     */
    private void drawSectionColumns(Canvas canvas, ArrayList<SleepSectionData> datas, int color,
                                    int height) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            int position = datas.get(i).getStartIndex();
            int length = datas.get(i).getLength();
            float x = chartPadding + ((position - rangeStartIndex + length / 2.0F) * scale);
            float y = chartBaselineY;
            float width = length * scale;
            columnPaint.setColor(color);
            columnPaint.setStrokeWidth(width);
            canvas.drawLine(x, y, x, y - height, columnPaint);
        }
    }

    /**
     * Takes the first section's start and the last section's start plus length from each list,
     * which relies on each list being ordered by start index. A list with no sections leaves its
     * pair at 0 and still takes part in the min and max.
     */
    private void computeIndexRange() {
        int deepStart = 0;
        int deepEnd = 0;
        int lightStart = 0;
        int lightEnd = 0;

        if (deepSleepDatas.size() > 0) {
            deepStart = deepSleepDatas.get(0).getStartIndex();
            deepEnd = deepSleepDatas.get(deepSleepDatas.size() - 1).getStartIndex() + deepSleepDatas.get(deepSleepDatas.size() - 1).getLength();
        }

        if (lightSleepDatas.size() > 0) {
            lightStart = lightSleepDatas.get(0).getStartIndex();
            lightEnd = lightSleepDatas.get(lightSleepDatas.size() - 1).getStartIndex() + lightSleepDatas.get(lightSleepDatas.size() - 1).getLength();
        }

        rangeStartIndex = deepStart;
        if (deepStart > lightStart) {
            rangeStartIndex = lightStart;
        }
        rangeEndIndex = deepEnd;
        if (deepEnd < lightEnd) {
            rangeEndIndex = lightEnd;
        }

        // Keeps the range from going negative so the scale divisor in onDraw stays positive.
        if (rangeEndIndex < rangeStartIndex) {
            rangeEndIndex = rangeStartIndex;
        }
    }

    /**
     * Deep, then light, then wake are painted in that order, so where sections overlap the later
     * stage covers the earlier one.
     */
    private void drawSleepColumns(Canvas canvas) {
        // draw deep column
        drawSectionColumns(canvas, deepSleepDatas, deepColor, deepColumnHeight);

        // draw light column
        drawSectionColumns(canvas, lightSleepDatas, lightColor, lightColumnHeight);

        // draw wake column
        drawSectionColumns(canvas, wakeSleepDatas, wakeColor, wakeColumnHeight);
    }

    /**
     * The text baseline sits timeMarginBottom above the bottom edge and the chart baseline a text
     * height plus timeMarginTop above that. The label step splits the padded width evenly, so a
     * width of 1000 with padding 20 and 3 divisions gives 320 px.
     */
    private void updateLayout() {
        viewHeight = getHeight();
        viewWidth = getWidth();

        textBaselineY = viewHeight - timeMarginBottom;
        chartBaselineY = viewHeight - timeMarginBottom - textHeight - timeMarginTop ;
        
        timeStep = (viewWidth - 2 * chartPadding) / (float) timeDivisions;
    }

    /**
     * Start and end times are centred on the padded edges, the middle marks go between them, and
     * the baseline spans the same padded width.
     */
    private void drawTimeRangeLabels(Canvas canvas) {
        String startTime = String.valueOf(TimeUtils.getInstance().getABHM(sleepStartTime));
        String endTime = String.valueOf(TimeUtils.getInstance().getABHM(sleepEndTime));
        canvas.drawText(startTime, chartPadding, textBaselineY, textPaint);
        canvas.drawText(endTime, viewWidth - chartPadding, textBaselineY, textPaint);

        drawTimeMarkLabels(canvas);

        // draw baseline
        chartPath.reset();
        chartPath.moveTo(chartPadding, chartBaselineY);
        chartPath.lineTo(getWidth() - chartPadding, chartBaselineY);
        canvas.drawPath(chartPath, axisPaint);
    }

    /**
     * The first and last marks are skipped because the range labels or placeholder texts already
     * occupy the ends; the middle labels sit at equal pixel steps from the left padding.
     */
    private void drawTimeMarkLabels(Canvas canvas) {
        for (int i = 0; i < timeMarks.size(); i++) {
            if (i == 0 || i == timeMarks.size() - 1) {
                continue;
            }
            String timeLabel = String.valueOf(TimeUtils.getInstance().getABHM(timeMarks.get(i)));
            canvas.drawText(timeLabel, chartPadding + (i * timeStep), textBaselineY, textPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout is refreshed on every draw so a size change is picked up without onSizeChanged
        // doing any work.
        updateLayout();
        if (!hasData) { // has not data show axis only
            drawEmptyChart(canvas);
        } else {
            // Sections end at start + length, so rangeEndIndex is already one past the last
            // column's slot. For example, a width of 1000 with chartPadding 20 and slots 0..95
            // (end 96) gives 960 / 96 = 10 px per slot. An all-wake night leaves the range empty,
            // so the divisor is kept at least 1.
            scale = (getWidth() - 2 * chartPadding) / (float) Math.max(1, rangeEndIndex - rangeStartIndex);

            drawSleepColumns(canvas);

            drawTimeRangeLabels(canvas);
        }
        TwsLog.d("TodaySleepSimpleChartView", "TodaySleepChartView onDraw finish");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The suggested minimums act as the default size when the parent does not fix the
        // dimension.
        int defaultWidth = getSuggestedMinimumWidth();
        int defaultHeight = getSuggestedMinimumHeight();
        int width = measureDimension(widthMeasureSpec, defaultWidth);
        int height = measureDimension(heightMeasureSpec, defaultHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A null day, or a sleep duration that is not positive, switches to the empty chart with the
     * default window. A positive duration takes the three section lists and the start and stop
     * times from the day and computes the index range. In every case the time marks are rebuilt
     * and a redraw is requested.
     */
    public void setChartData(DaySleep sleepData) {
        this.sleepData = sleepData;
        if (this.sleepData == null || this.sleepData.getSleepDuraion() == 0) {
            hasData = false;
            this.sleepStartTime = defaultStartTime;
            this.sleepEndTime = defaultEndTime;
        } else {
            if (this.sleepData.getSleepDuraion() > 0) {
                hasData = true;
                deepSleepDatas = this.sleepData.getmDeepDatas();
                lightSleepDatas = this.sleepData.getmLightDatas();
                wakeSleepDatas = this.sleepData.getmWakeDatas();
                sleepStartTime = this.sleepData.getStartSleepTime();
                sleepEndTime = this.sleepData.getStopSleepTime();
                computeIndexRange();
            } else {
                hasData = false;
                this.sleepStartTime = defaultStartTime;
                this.sleepEndTime = defaultEndTime;
            }
        }

        // Marks are built only after the window is chosen, since they depend on the start and end
        // times.
        buildTimeMarks();
        TwsLog.d("TodaySleepSimpleChartView", "TodaySleepSimpleChartView setChartData hasDatas = " + hasData);
        invalidate();
    }
}
