/*
 * Draws a week or month bar chart of nightly sleep, in which each column stacks a deep-sleep
 * segment under a light-sleep segment on a scale where the full column height stands for 16 hours.
 * The chart also has a dashed midline labelled 8, a solid baseline and date labels underneath.
 * setChartData stores the list and type and invalidates; onDraw then recomputes the column spacing
 * from the current width before drawing guides, x-axis labels and, when the list is non-empty, the
 * columns. The label paint is shared by the guide and x-axis passes, so each pass sets its own
 * alignment, size and color first.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.content.Context;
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
import com.alvalin.devicemanager.band.healthkit.util.chart.BubbleDrawer;
import com.alvalin.devicemanager.band.healthkit.util.DateLabelFormatter;
import com.tencent.tws.devicemanager.healthkit.entity.DaySleep;
import com.tencent.tws.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tws.component.log.TwsLog;

public class SleepChartView extends View {

    /**
     * Horizontal inset in pixels of the first and last column centres and of both ends of the
     * midline and baseline.
     */
    private int chartPaddingLeft;

    /**
     * X position of the 8-hour y-axis label, in pixels from the left edge.
     */
    private int unitPaddingLeft;

    /**
     * Kept by reference from setChartData; drawColumns reads indices 0 to columnCount - 1, so the
     * list needs at least 7 entries for WEEK and 30 for MONTH.
     */
    private ArrayList<DaySleep> sleepData;

    private Paint columnPaint, labelPaint, guidePaint, axisPaint;

    private int deepSleepColor, lightSleepColor, labelColor;

    /**
     * 7 for WEEK and 30 for MONTH, reassigned by calcColumnSpacing at every draw.
     */
    private int columnCount;

    /**
     * Used as the column paint's stroke width, so each vertical line drawn becomes a bar this
     * wide.
     */
    private int columnWidth;

    private float columnSpacing;

    /**
     * Pixel height that stands for 16 hours of sleep; the baseline sits at columnMarginTop +
     * columnMaxHeight.
     */
    private float columnMaxHeight;

    private int columnMarginTop;

    /**
     * Gap below the baseline before the date labels; textHeight is added on top of it to place
     * their text baseline.
     */
    private int weekMonthMarginHeight;

    private float textWidth;

    /**
     * Height of the bounds of the sample "12.08" at the label text size, used to push the date
     * baseline below the gap.
     */
    private float textHeight;

    // 标注线
    private int axisLineWidth;

    // 显示文本
    BubbleDrawer textDrawer;

    private Path guidePath;

    /**
     * Stays WEEK until setChartData supplies a type.
     */
    private SLEEP_CHART_TYPE chartType = SLEEP_CHART_TYPE.WEEK;

    /**
     * Format string from resources, filled with hours and minutes for the last column's bubble.
     */
    private String sleepFormatText;

    public static enum SLEEP_CHART_TYPE {
        WEEK, MONTH;
    }

    public SleepChartView(Context context) {
        super(context);
        initResources(context);
    }

    public SleepChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public SleepChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Spacing must be recomputed before any drawing because it depends on getWidth() and on
        // the chart type, which setChartData may have changed since the last draw.
        calcColumnSpacing();

        drawGuideLines(canvas);
        drawXAxis(canvas);
        // Guides and date labels are drawn even with no data; only the columns need the list.
        if (sleepData != null && !sleepData.isEmpty()) {
            drawColumns(canvas);
        }
        TwsLog.d("SleepChartView", "SleepChartView onDraw finish");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        int widthSize;
        // The suggested minimum size is what resolveMeasureSize returns for UNSPECIFIED and uses
        // as the cap under AT_MOST.
        widthSize = getSuggestedMinimumWidth();
        heightSize = getSuggestedMinimumHeight();
        widthSize = resolveMeasureSize(widthMeasureSpec, widthSize);
        heightSize = resolveMeasureSize(heightMeasureSpec, heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

    }

    /**
     * Replaces data and type and schedules a redraw; the list is held by reference, so later
     * changes to it show on the next draw.
     */
    public void setChartData(ArrayList<DaySleep> sleepData, SLEEP_CHART_TYPE chartType) {
        TwsLog.d("SleepChartView", "SleepChartView setChartData");
        this.sleepData = sleepData;
        this.chartType = chartType;
        invalidate();
    }

    /**
     * EXACTLY and any unlisted mode take the spec size, AT_MOST takes the smaller of spec and
     * default, and UNSPECIFIED takes the default; AT_MOST 600 with default 200 gives 200.
     */
    private int resolveMeasureSize(int measureSpec, int defaultSize) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            default: {
                result = specSize;
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                result = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                result = Math.min(specSize, defaultSize);
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
        }
        return result;
    }

    private void calcColumnSpacing() {
        if (chartType == SLEEP_CHART_TYPE.WEEK) {
            columnCount = 7;
        } else if (chartType == SLEEP_CHART_TYPE.MONTH) {
            columnCount = 30;
        }
        // Column i sits at chartPaddingLeft + i * columnSpacing, so the first and last columns
        // touch the two padding edges. The fraction is kept: width 1080 and padding 60 give
        // 960 / 6 = 160 for a week and 960 / 29 = 33.1 for a month.
        columnSpacing = (getWidth() - 2 * chartPaddingLeft) / (float) (columnCount - 1);
        TwsLog.d("SleepChartView", "[calcParams] getWidth()=" + getWidth() + "mTextWidth=" + textWidth + "mColumnNum=" + columnCount);
    }

    /**
     * 初始化颜色、尺寸和画笔
     */
    private void initResources(Context context) {
        // Colors, sizes and paints are loaded once here; the width-dependent spacing waits until
        // draw time because the view has no width during construction.
        deepSleepColor = getResources().getColor(R.color.deep_sleep_column_color);
        lightSleepColor = getResources().getColor(R.color.light_sleep_column_color);
        labelColor = getResources().getColor(R.color.pedometer_target_text_info);
        columnWidth = getResources().getDimensionPixelSize(R.dimen.sleep_view_sleep_week_month_column_width);
        columnMaxHeight = getResources().getDimensionPixelSize(R.dimen.sleep_view_sleep_week_month_column_max_height);
        columnMarginTop = getResources().getDimensionPixelSize(R.dimen.sleep_view_sleep_week_month_column_marginTop);
        weekMonthMarginHeight = getResources().getDimensionPixelSize(R.dimen.sleep_view_week_month_margin_height);

        chartPaddingLeft = getResources().getDimensionPixelSize(R.dimen.chart_padding_left);
        unitPaddingLeft = getResources().getDimensionPixelSize(R.dimen.chart_unit_padding_left);

        // 初始化画笔
        columnPaint = new Paint();
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Style.FILL);
        columnPaint.setColor(deepSleepColor);
        // Stroke width equals the column width because columns are drawn as thick vertical lines
        // rather than rectangles.
        columnPaint.setStrokeWidth(columnWidth);

        // 画虚线需要PathEffect来完成
        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStyle(Style.STROKE);
        guidePaint.setColor(getResources().getColor(R.color.pedometer_target_line));
        guidePaint.setStrokeWidth(1);
        float dashPathArg = getResources().getDimensionPixelSize(R.dimen.pedometer_dash_path_arg);
        // Dash and gap are both dashPathArg pixels long, starting at phase 0.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] {
                dashPathArg, dashPathArg
        }, 0);
        guidePaint.setPathEffect(dashPathEffect);

        axisLineWidth = getResources().getDimensionPixelSize(R.dimen.axis_line_width);
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Style.STROKE);
        axisPaint.setColor(getResources().getColor(R.color.common_black_10));
        axisPaint.setStrokeWidth(axisLineWidth);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Align.CENTER);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));
        labelPaint.setColor(labelColor);

        Rect textBound = new Rect();
        // A sample date string is measured once to fix textHeight and textWidth at the label text
        // size.
        String testStr = "12.08";
        labelPaint.getTextBounds(testStr, 0, testStr.length(), textBound);
        textHeight = textBound.height();
        textWidth = textBound.width();

        guidePath = new Path();
        textDrawer = new BubbleDrawer();
        sleepFormatText = getResources().getString(R.string.sleep_hour_mins_format_text);
    }

    /**
     * 画辅助线
     */
    private void drawGuideLines(Canvas canvas) {
        // Switches the shared label paint to left alignment and light grey so the 8 starts at
        // unitPaddingLeft; drawXAxis sets centre alignment again before its labels.
        labelPaint.setTextAlign(Align.LEFT);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));
        labelPaint.setColor(getResources().getColor(R.color.common_black_20));
        float textBaselineOffset = 0;
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // Distance from the glyphs' vertical centre to their baseline, so adding it to a y value
        // centres the text on that y.
        textBaselineOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // 绘制y轴文字
        canvas.drawText(String.valueOf(8), unitPaddingLeft, textBaselineOffset + (columnMarginTop + columnMaxHeight / 2), labelPaint);

        // Y轴坐标
        // 中间线
        guidePath.reset();
        guidePath.moveTo(chartPaddingLeft, columnMarginTop + columnMaxHeight / 2);
        guidePath.lineTo(getWidth() - chartPaddingLeft, columnMarginTop + columnMaxHeight / 2);
        canvas.drawPath(guidePath, guidePaint);
        // 轴线
        guidePath.reset();
        // Solid baseline under the columns, drawn with the axis paint instead of the dashed guide
        // paint.
        guidePath.moveTo(chartPaddingLeft, columnMarginTop + columnMaxHeight);
        guidePath.lineTo(getWidth() - chartPaddingLeft, columnMarginTop + columnMaxHeight);
        canvas.drawPath(guidePath, axisPaint);
    }

    /**
     * Draws one stacked segment as a vertical line from startY to stopY; the paint color is
     * overwritten on each call, so every caller passes its own color.
     */
    private void drawColumnSegment(Canvas canvas, float startX, float stopX, float startY, float stopY, int color) {
        columnPaint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, columnPaint);
    }

    private void drawColumns(Canvas canvas) {
        // Reads exactly columnCount entries in list order; entry i is drawn at slot i counted from
        // the left.
        for (int i = 0; i < columnCount; i++) {
            DaySleep daySleep = sleepData.get(i);
            float sleepValue = daySleep.getSleepDuraion();
            float wakeValue = daySleep.getWakeDuration();
            float deepValue = daySleep.getDeepSleepDuraion();
            float lightValue = daySleep.getLightSleepDuraion();
            // Days with neither sleep nor wake time leave their slot empty, and for the last
            // column the bubble is skipped as well.
            if ((sleepValue + wakeValue) == 0) {
                TwsLog.d("SleepChartView", "[drawColumn] sleepValue + wakeValue == 0");
            } else {
                // 柱子最大高度对应16小时
                float totalValue = 16f * 60 * 60 * 1000;
                float deepHeight = deepValue / totalValue * columnMaxHeight;
                float lightHeight = lightValue / totalValue * columnMaxHeight;
                TwsLog.d("SleepChartView", "SleepChartView drawColumn sleepValue = " + sleepValue + ", wakeValue = " + wakeValue
                        + ", deepValue = " + deepValue + ", lightValue = " + lightValue + ", deepHeight = " + deepHeight + ", lightHeight = "
                        + lightHeight);

                float startX = i * columnSpacing + chartPaddingLeft;
                float stopX = startX;
                // Deep sleep rises from the baseline and light sleep is stacked directly above it,
                // so the bar's top is at startY.
                drawColumnSegment(canvas, startX, stopX, columnMarginTop + columnMaxHeight - deepHeight, columnMarginTop + columnMaxHeight,
                        deepSleepColor);
                float startY = columnMarginTop + columnMaxHeight - deepHeight - lightHeight;
                drawColumnSegment(canvas, startX, stopX, startY, columnMarginTop + columnMaxHeight - deepHeight, lightSleepColor);
                // Only the rightmost column gets a bubble with total sleep, anchored at the top of
                // its bar.
                if (i == columnCount - 1) {
                    // Total sleep in whole minutes, split into hours and remainder: 27,000,000 ms
                    // gives 450 min, shown as 7 h 30 min; under an hour the minute count is used
                    // as is, which equals the remainder anyway.
                    int durationMins = (int) (sleepValue / (1000f * 60f));
                    int sleepHour = durationMins / 60;
                    int sleepMins = sleepHour == 0 ? durationMins : durationMins % 60;
                    String durationText = String.format(sleepFormatText, sleepHour, sleepMins);
                    textDrawer.drawBubble(canvas, durationText, startX, startY);
                }
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        TwsLog.d("SleepChartView", "[drawXAxis] mChartType=" + chartType);
        float y = 0;
        // Date labels sit one text height below the gap under the baseline, centred on the same x
        // positions as the columns.
        y = columnMarginTop + columnMaxHeight + weekMonthMarginHeight + textHeight;
        float x = 0;
        // Day offsets are counted back from the day-start time of now as returned by TimeUtils.
        long curMillSeconds = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
        SimpleDateFormat formatDayOfMonth = new SimpleDateFormat("dd", Locale.getDefault());
        labelPaint.setTextAlign(Align.CENTER);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));
        // WEEK gives one label per column with offset 7 - i, falling from 7 to 1 left to right;
        // slot 0 uses DateLabelFormatter, slot 6 the heart_today string in a darker grey, and the
        // slots between show only the day of month unless the month differs from the previous
        // label's.
        if (chartType == SLEEP_CHART_TYPE.WEEK) {
            long lastMillSeconds = 0;
            for (int i = 0; i < 7; i++) {
                long millSeconds = TimeUtils.getInstance().getnDaysAgo(curMillSeconds, 7 - i);
                String drawString = null;
                if (i == 0) {
                    labelPaint.setColor(getResources().getColor(R.color.common_black_20));
                    drawString = DateLabelFormatter.format(new Date(millSeconds));
                } else if (i == (7 - 1)) {
                    labelPaint.setColor(getResources().getColor(R.color.common_black_50));
                    drawString = getResources().getString(R.string.heart_today);
                } else {
                    labelPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastMillSeconds, millSeconds)) {
                        drawString = formatDayOfMonth.format(new Date(millSeconds));
                    } else {
                        drawString = DateLabelFormatter.format(new Date(millSeconds));
                    }
                }
                x = chartPaddingLeft + i * columnSpacing;
                TwsLog.d("SleepChartView", "[drawXAxis] [" + x + "," + y + "] x=" + drawString + "mColumnPadding=" + columnSpacing);
                canvas.drawText(drawString, x, y, labelPaint);
                lastMillSeconds = millSeconds;
            }
        } else if (chartType == SLEEP_CHART_TYPE.MONTH) {
            // MONTH steps i through 0, 6, 12, 18, 24 and 30, giving six labels with offsets 30
            // down to 0, while index counts the labels 0 to 5.
            int index = 0;
            long lastMillSeconds = 0;
            for (int i = 0; i <= 30; i += 6, index++) {
                long millSeconds = TimeUtils.getInstance().getnDaysAgo(curMillSeconds, 30 - i);
                String drawString = null;
                if (index == 0) {
                    labelPaint.setColor(getResources().getColor(R.color.common_black_20));
                    drawString = DateLabelFormatter.format(new Date(millSeconds));
                } else if (index == 5) {
                    labelPaint.setColor(getResources().getColor(R.color.common_black_50));
                    drawString = getResources().getString(R.string.heart_today);
                } else {
                    labelPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastMillSeconds, millSeconds)) {
                        drawString = formatDayOfMonth.format(new Date(millSeconds));
                    } else {
                        drawString = DateLabelFormatter.format(new Date(millSeconds));
                    }
                }
                TwsLog.d("SleepChartView", "[drawXAxis] [" + x + "," + y + "] x=" + drawString);
                // The sixth label would land on slot 30, one past the last of the 30 columns
                // (slots 0 to 29), so it is pulled back to slot 29.
                if (index == 5) {
                    x = chartPaddingLeft + (index * 6 - 1) * columnSpacing;
                } else {
                    x = chartPaddingLeft + index * 6 * columnSpacing;
                }
                canvas.drawText(drawString, x, y, labelPaint);
                // Remembered so the next label can compare its month with this one.
                lastMillSeconds = millSeconds;
            }
        }
    }
}
