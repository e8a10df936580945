/*
 * Draws an animated step-count bar chart with a day (24 hourly columns), week (7) or month (30)
 * layout; YEAR falls to the 24-column default. setChartData stores the list and chart type,
 * derives maxScale and maxSteps, then either starts the grow animation or jumps straight to full
 * height. Every onDraw reruns computeLayout from the current size, then draws the x-axis labels
 * and axis, then the guide lines (two labelled guides for DAY, one goal line otherwise), then the
 * columns. The draw methods share one linePath and one textPaint, changing its colour, alignment
 * and size as they go.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.util.chart.BubbleDrawer;
import com.alvalin.devicemanager.band.healthkit.util.DateLabelFormatter;
import com.tencent.tws.phoneside.healthkit.model.DrawPedometerData;
import com.tencent.tws.phoneside.healthkit.utils.ChartUtils;
import com.tencent.tws.util.TimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tws.component.log.TwsLog;

public class PedometerChartView extends View {

    private static final int[] STEP_LEVELS = {2000, 2501, 3449, 5000, 7400, 9999, 10000, 15000};

    private static final String TAG = "PedometerChartView";

    private ArrayList<DrawPedometerData> dataList;
    private Paint bubblePaint;
    private Paint columnPaint;
    private Paint secondColumnPaint;
    private Paint dashPaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    private DecimalFormat kFormat;
    private Path linePath;
    private Paint axisPaint;
    //view 宽
    private int viewWidth;
    //view 高
    private int viewHeight;
    /**
     * Y of the column baseline and axis: the view height minus the date label strip, recomputed on
     * each draw.
     */
    private float columnViewHeight;

    private int lineStartX;
    private int lineEndX;

    private int columnWidth;
    private float columnSpacing;
    private int leftPadding;
    private int rightPadding;
    private int columnCount;
    private int dateLeftPadding;

    /**
     * Gap above the tallest possible column; 0 for DAY, columnPaddingTop otherwise, so chartHeight
     * is the drawable column range below it.
     */
    private float topOffset;
    private float chartHeight;
    private float minColumnHeight;

    /**
     * Y positions and step values of the two DAY guide lines, filled by computeScale.
     */
    private int labelTopY;
    private int labelTopValue;
    private int labelMidY;
    private int labelMidValue;

    /**
     * Step count mapped to the full chartHeight; column and goal-line positions divide by it.
     */
    private int maxScale; // 刻度基准值
    private int maxSteps;
    private int textSize;

    private int colorNotStep;
    private int colorNotComplete;
    private int colorComplete;
    private int colorTitle;
    private int colorBlack50;

    private int axisLineWidth;
    private int goalSteps;
    private int dateViewHeight; // 日期view高度
    private float columnPaddingTop; // 柱形区域顶部padding
    private String bubbleFormat;

    private boolean hasData;
    private ValueAnimator animator;
    /**
     * Growth factor from 0 to 1 applied to every column height; stays 0 until setChartData
     * animates or sets it to 1.
     */
    private float animFraction = 0.0f;
    /**
     * Tracked so setChartData can delay the animation while the window has no focus.
     */
    private boolean windowFocused = false;
    private String todayUnit;

    private BubbleDrawer bubbleDrawer;

    public enum CHART_TYPE {
        DAY, WEEK, MONTH, YEAR
    }

    private CHART_TYPE chartType = CHART_TYPE.WEEK;

    public PedometerChartView(Context context) {
        super(context);
        initView(context);
    }

    public PedometerChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PedometerChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Standard spec resolution: EXACTLY takes the spec size, AT_MOST caps the wanted size,
     * UNSPECIFIED keeps it.
     */
    private int measureDimension(int measureSpec, int size) {
        int sizeSpec = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                size = Math.min(sizeSpec, size);
                break;
            case MeasureSpec.EXACTLY:
                size = sizeSpec;
                break;
        }
        return size;
    }

    /**
     * Thousands with at most one decimal: 2000 gives "2k", 1500 gives "1.5k".
     */
    private String formatStepLabel(int steps) {
        return kFormat.format(steps / 1000.0f) + "k";
    }

    /**
     * Runs 0 to 1 over 400 ms; each frame with a new fraction stores it and redraws, so drawBar
     * scales bars by it.
     */
    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionTmp = animation.getAnimatedFraction();
                if (fractionTmp != animFraction) {
                    invalidate();
                    animFraction = fractionTmp;
                }
            }
        });
    }

    private void initView(Context context) {
        columnWidth = getResources().getDimensionPixelSize(R.dimen.pedometer_chart_day_column_width);
        columnPaint = new Paint();
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Paint.Style.FILL);
        columnPaint.setColor(getResources().getColor(R.color.pedometer_not_complete));
        // Bars are drawn as lines, so the stroke width is the column width.
        columnPaint.setStrokeWidth(columnWidth);
        secondColumnPaint = new Paint();
        secondColumnPaint.setAntiAlias(true);
        secondColumnPaint.setStyle(Paint.Style.FILL);
        secondColumnPaint.setColor(getResources().getColor(R.color.pedometer_not_complete));
        secondColumnPaint.setStrokeWidth(columnWidth);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(getResources().getColor(R.color.healthkit_title_clolr));
        dashPaint.setStrokeWidth(0.5f);
        // Equal dash and gap lengths for the goal and guide lines.
        float dashPathArg = getResources().getDimensionPixelSize(R.dimen.pedometer_dash_path_arg);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{dashPathArg, dashPathArg}, 0);
        dashPaint.setPathEffect(pathEffect);

        axisLineWidth = getResources().getDimensionPixelSize(R.dimen.axis_line_width);
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(getResources().getColor(R.color.common_black_10));
        axisPaint.setStrokeWidth(axisLineWidth);

        colorNotStep = getResources().getColor(R.color.pedometer_not_step);
        colorNotComplete = getResources().getColor(R.color.pedometer_not_complete);
        colorComplete = getResources().getColor(R.color.pedometer_complete);
        colorTitle = getResources().getColor(R.color.healthkit_title_clolr);
        colorBlack50 = getResources().getColor(R.color.common_black_50);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(colorTitle);
        textSize = getResources().getDimensionPixelSize(R.dimen.pedometer_chart_target_text_size);
        textPaint.setAlpha((int) (0.2f * 255));
        textPaint.setTextSize(textSize);

        fontMetrics = textPaint.getFontMetrics();
        Rect bounds = new Rect();
        String testStr = "";
        textPaint.getTextBounds(testStr, 0, testStr.length(), bounds);

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(colorTitle);
        bubblePaint.setAlpha(0xcc);
        bubblePaint.setTextSize(textSize);
        dateViewHeight = getResources().getDimensionPixelSize(R.dimen.pedometer_chart_date_view_height);
        minColumnHeight = getResources().getDimensionPixelSize(R.dimen.chart_min_column_height);
        rightPadding = getResources().getDimensionPixelSize(R.dimen.pedometer_chart_target_line_padding_right);
        leftPadding = rightPadding;
        dateLeftPadding = getResources().getDimensionPixelSize(R.dimen.pedometer_chart_date_view_unit_padding_left);
        columnPaddingTop = getResources().getDimensionPixelSize(R.dimen.pedometer_chart_column_padding_top);
        linePath = new Path();

        // Read once at construction, so a goal changed later is not seen by this view.
        goalSteps = ChartUtils.getStepGoal();

        bubbleDrawer = new BubbleDrawer();
        bubbleFormat = getResources().getString(R.string.bubble_step);
        todayUnit = getResources().getString(R.string.today_x_axis_unit);
        kFormat = new DecimalFormat("#.#");

        initAnimator();
    }

    private void drawChart(Canvas canvas) {
        drawChartContent(canvas);
    }

    /**
     * Draws a vertical line at x, from the baseline up by the full height times animFraction; at
     * fraction 0.5 a bar whose top is 100 px above the baseline reaches 50 px.
     */
    private void drawBar(Canvas canvas, float start, float stop,
                         float largeYOffset, float smallYOffset, int color) {
        columnPaint.setColor(color);
        canvas.drawLine(start, largeYOffset, stop, largeYOffset - (largeYOffset - smallYOffset) * animFraction, columnPaint);
    }

    /**
     * Dashed line across the chart at y, with its label at the left.
     */
    private void drawTargetLine(Canvas canvas, float y, int target) {
        linePath.reset();
        linePath.moveTo(lineStartX, y);
        linePath.lineTo(lineEndX, y);
        canvas.drawPath(linePath, dashPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Shifts the baseline so the text is centred vertically on the line: half the text height
        // minus its descent.
        float baseY = (-fm.top + fm.bottom) / 2 - fm.bottom;
        textPaint.setColor(getResources().getColor(R.color.common_black_20));
        canvas.drawText(formatStepLabel(target), dateLeftPadding, (y + baseY), textPaint);
    }

    /**
     * Must run before any drawing, as all draw methods read these fields.
     */
    private void computeLayout() {
        viewHeight = getHeight();
        viewWidth = getWidth();
        columnCount = getColumnCount();
        // Spreads columns so the first and last sit exactly on the paddings: width 1080, padding
        // 40, 7 columns gives 1000 / 6 ≈ 166.7 px.
        columnSpacing = (float)(viewWidth - 2 * rightPadding) / (columnCount - 1);
        lineStartX = rightPadding;
        lineEndX = viewWidth - rightPadding;
        columnViewHeight = getColumnViewHeight();
        topOffset = chartType == CHART_TYPE.DAY ? 0 : columnPaddingTop;
        chartHeight = columnViewHeight - topOffset;
        // DAY replaces the maxScale set by setChartData with one rounded to the guide lines.
        if (chartType == CHART_TYPE.DAY) {
            computeScale();
        }
    }

    private void drawChartContent(Canvas canvas) {
        if (chartType == CHART_TYPE.DAY) {
            drawDayGuides(canvas);
        } else {
            drawGoalLine(canvas);
        }
    }

    /**
     * Column count per chart type; any type other than WEEK and MONTH, YEAR included, gets 24.
     */
    private int getColumnCount() {
        int count = 24;
        if (chartType != CHART_TYPE.DAY) {
            if (chartType == CHART_TYPE.WEEK) {
                count = 7;
            } else if (chartType == CHART_TYPE.MONTH) {
                count = 30;
            }
        }
        return count;
    }

    private void drawDayGuides(Canvas canvas) {
        drawTargetLine(canvas, labelTopY, labelTopValue);
        drawTargetLine(canvas, labelMidY, labelMidValue);
    }

    /**
     * Puts the middle guide 40% of chartHeight above the baseline and the top guide at 80%, then
     * sets maxScale so those heights match their values. Example: maxSteps 6400 rounds to 6000 at
     * the top guide, 3000 at the middle, maxScale 3000 / 0.4 = 7500, and a 3000-step column then
     * reaches 40% of chartHeight. Any maxSteps up to 2500 gives guides at 2000 and 1000 and
     * maxScale 2500.
     */
    private void computeScale() {
        float midGuideOffset = 0.4f * chartHeight;
        labelMidY = (int) (columnViewHeight - midGuideOffset);
        labelTopY = (int) (columnViewHeight - 2 * midGuideOffset);
        if (maxSteps <= 2500) {
            labelTopValue = 2000;
        } else {
            labelTopValue = Math.round(maxSteps / 1000f) * 1000;
        }
        labelMidValue = labelTopValue / 2;
        maxScale = (int) (labelMidValue / 0.4f);
    }

    /**
     * Places the goal where a column of goalSteps would end. Example: topOffset 20, chartHeight
     * 200, maxScale 12000, goal 8000 gives y = 20 + 200 × 4000 / 12000 ≈ 86.7. A goal at or above
     * maxScale sits at the top offset.
     */
    private void drawGoalLine(Canvas canvas) {
        float goalLineY = topOffset;
        if (goalSteps < maxScale) {
            goalLineY = topOffset + chartHeight * (maxScale - goalSteps) / maxScale;
        }
        // 目标线不低于柱形最低高度
        if (goalLineY > columnViewHeight - minColumnHeight) {
            goalLineY = columnViewHeight - minColumnHeight;
        }

        linePath.reset();
        linePath.moveTo(lineStartX, goalLineY);
        linePath.lineTo(lineEndX, goalLineY);
        canvas.drawPath(linePath, dashPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        float baseY = (-fm.top + fm.bottom) / 2 - fm.bottom;
        // Integer division drops the remainder: 7500 shows "7k".
        String stepsStr = Integer.toString(goalSteps / 1000) + "k";
        textPaint.setColor(getResources().getColor(R.color.common_black_20));
        canvas.drawText(stepsStr, dateLeftPadding, goalLineY + baseY, textPaint);
    }

    private void drawAxis(Canvas canvas) {
        linePath.reset();
        linePath.moveTo(lineStartX, columnViewHeight);
        linePath.lineTo(lineEndX, columnViewHeight);
        canvas.drawPath(linePath, axisPaint);
    }

    /**
     * dataList index 0 is drawn in the rightmost column and higher indices move left. Columns
     * beyond the list are drawn as zero-step columns.
     */
    private void drawColumns(Canvas canvas) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        float columnBaseHeight = columnViewHeight; // 柱形基准线位置

        for (int i = columnCount - 1; i >= 0; i--) {
            int stepValue = 0;
            boolean complete = false;
            if (i < dataList.size()) {
                DrawPedometerData paceData = dataList.get(i);
                stepValue = paceData.getStepValue();
                // Each entry is judged against its own target, not goalSteps.
                complete = stepValue >= paceData.getTarget();
            }

            int colColor = 0;
            // Zero or negative counts are drawn as zero in the no-step colour.
            if (stepValue <= 0) {
                colColor = colorNotStep;
                stepValue = 0;
            } else if (complete) {
                colColor = colorComplete;
            } else {
                colColor = colorNotComplete;
            }
            // Height scales linearly with maxScale: chartHeight 200, 5000 steps, maxScale 10000
            // gives 100 px. The minColumnHeight floor keeps empty days visible.
            float colHeight = chartHeight * stepValue / maxScale;
            if (colHeight < minColumnHeight) {
                colHeight = minColumnHeight;
            }
            float colorTop = columnViewHeight - colHeight;
            float xPos = leftPadding + ((columnCount - 1) - i) * columnSpacing;
            drawBar(canvas, xPos, xPos, columnBaseHeight, colorTop, colColor);
            // 如果是当日数据不绘制气泡
            if (chartType != CHART_TYPE.DAY && hasData && i == 0) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(colorBlack50);
                bubbleDrawer.drawBubble(canvas, String.format(bubbleFormat, Integer.valueOf(stepValue)), xPos, colorTop);
                textPaint.setColor(colorTitle);
            }
        }
    }

    // 绘制X轴上刻度文字
    private void drawXAxisLabels(Canvas canvas) {

        // Draws the axis first, then writes every label in the date strip below it.
        drawAxis(canvas);

        // fontMetrics.top is negative, so subtracting it lowers the baseline until the text's top
        // meets the strip's top edge.
        float baseY = viewHeight - dateViewHeight - fontMetrics.top;
        long dateTime = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());

        textPaint.setTextAlign(Paint.Align.CENTER);
        // This size stays on textPaint, so the guide and goal labels drawn after this method use
        // it too.
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));
        if (chartType == CHART_TYPE.DAY) {
            for (int i = 0; i < 24; i++) {
                float x = leftPadding + i * columnSpacing;
                // Labels every fourth hour plus hour 23; hour 0 also carries the unit string.
                if (i % 4 == 0 || i == 23) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (i == 0) {
                        canvas.drawText(i + todayUnit, x, baseY, textPaint);
                    } else {
                        canvas.drawText(String.valueOf(i), x, baseY, textPaint);
                    }
                }
            }
        } else if (chartType == CHART_TYPE.WEEK) {
            long lastLabelTime = 0;
            for (int i = 0; i < 7; i++) {
                // Label i is for the day 7 - i days before the start of today; the last one shows
                // the "today" string in place of a date.
                long labelTime = TimeUtils.getInstance().getnDaysAgo(dateTime, 7 - i);
                String label = "";
                if (i == 0) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    label = DateLabelFormatter.format(new Date(labelTime));
                } else if (i == 6) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_50));
                    label = getResources().getString(R.string.heart_today);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    // After the first label, a date in the same month as the label before it shows
                    // only the day of the month; a month change shows the full formatted date.
                    if (TimeUtils.getInstance().isSameMonth(lastLabelTime, labelTime)) {
                        label = sdf.format(new Date(labelTime));
                    } else {
                        label = DateLabelFormatter.format(new Date(labelTime));
                    }
                }
                canvas.drawText(label, leftPadding + i * columnSpacing, baseY, textPaint);
                lastLabelTime = labelTime;
            }
        } else if (chartType == CHART_TYPE.MONTH) {
            long lastLabelTime = 0;
            for (int i = 0; i < 6; i++) {
                // Six labels six columns apart, for 30, 24, 18, 12 and 6 days back; the last shows
                // the "today" string.
                long labelTime = TimeUtils.getInstance().getnDaysAgo(dateTime, 30 - i * 6);
                String label = "";
                if (i == 0) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    label = DateLabelFormatter.format(new Date(labelTime));
                } else if (i == 5) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_50));
                    label = getResources().getString(R.string.heart_today);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastLabelTime, labelTime)) {
                        label = sdf.format(new Date(labelTime));
                    } else {
                        label = DateLabelFormatter.format(new Date(labelTime));
                    }
                }

                if (i == 5) {
                    // Six times 5 would be column 30, past the last index 29 of a 30-column chart,
                    // so the last label moves back one column to the axis end.
                    canvas.drawText(label, leftPadding + (i * 6 - 1) * columnSpacing, baseY, textPaint);
                } else {
                    canvas.drawText(label, leftPadding + i * 6 * columnSpacing, baseY, textPaint);
                }

                lastLabelTime = labelTime;
            }
        }
    }

    /**
     * 获取柱形区域高度（view 高度减去日期view高度）。
     */
    private int getColumnViewHeight() {
        return viewHeight - dateViewHeight;
    }

    /**
     * Also logs the calling stack. maxScale covers both the highest count and the goal so the goal
     * line fits in week and month charts; DAY recalculates it in computeScale.
     */
    public void setChartData(ArrayList<DrawPedometerData> data, CHART_TYPE chartType, boolean animate) {
        TwsLog.d(TAG, "PedometerChart setChartData", new RuntimeException().fillInStackTrace());
        hasData = true;
        this.dataList = data;
        this.chartType = chartType;
        this.maxScale = ChartUtils.max(ChartUtils.getMaxStep(dataList), goalSteps);
        this.maxSteps = ChartUtils.getMaxStep(dataList);

        if (animate) {
            // Ends a running animation so the new one restarts from fraction 0.
            if(animator.isStarted()) {
                animator.end();
            }
            // Waits 200 ms before growing the bars if the window has no focus yet.
            animator.setStartDelay(windowFocused ? 0 : 200);
            animator.start();
        } else {
            // Without animation the bars are drawn at full height on the next frame.
            animFraction = 1.0f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is rebuilt on every frame, so size or type changes take effect without extra
        // calls.
        computeLayout();
        drawXAxisLabels(canvas);
        drawChart(canvas);
        if (null != dataList && !dataList.isEmpty()) {
            drawColumns(canvas);
        }
        TwsLog.d(TAG, "PedometerChart onDraw finish");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants only the suggested minimums; the parent's spec decides the final size.
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int width = measureDimension(widthMeasureSpec, desiredWidth);
        int height = measureDimension(heightMeasureSpec, desiredHeight);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.windowFocused = hasWindowFocus;
    }
}
