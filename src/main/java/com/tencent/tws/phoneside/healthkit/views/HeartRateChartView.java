/*
 * Turns a list of heart-rate ranges into a bar chart on a Canvas. setData stores the records and a
 * WEEK, MONTH or YEAR mode, loads that mode's column geometry and can start a one-second fade-in;
 * onDraw then does all layout from those fields on every pass. Each pass finds the positive
 * extremes, places the reference lines with an extra band above or below only when values leave
 * the 45 to 165 range, maps each valid record to a bar and writes date labels derived from today's
 * date. Vertical positions are kept as heights above getChartBottom() and become canvas y by
 * subtracting them from it. With a null or empty list, only the two lines and a no-data message
 * are drawn.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.phoneside.healthkit.model.HeartRateRangeData;
import com.tencent.tws.phoneside.healthkit.utils.HeartRateDateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tws.component.log.TwsLog;

/**
 * Draws heart-rate records as vertical min-to-max bars between dashed reference lines at 165 and
 * 45, with a 105 label midway and date labels underneath. Each element of records is cast to
 * HeartRateRangeData. Index 0 lands in the rightmost column, which carries today's label.
 */
public class HeartRateChartView extends View {

    private Paint fillPaint;
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Heights in pixels above getChartBottom(), not canvas y values; onDraw recomputes all four on
     * every pass, and a height h is drawn at getChartBottom() - h.
     */
    private float line165Y = 0, line45Y = 0, topY = 0, bottomY = 0;
    /**
     * Column geometry for the current mode, loaded by setData; it stays zero until the first
     * setData call.
     */
    private int columnWidth = 0;
    private int columnPadding = 0;
    private int firstColumnPaddingLeft;
    private Path linePath;
    /**
     * Raw list from setData; onDraw casts every element to HeartRateRangeData, so each element
     * must be one.
     */
    private ArrayList records;
    /**
     * Highest positive maximum and lowest positive minimum over records, recomputed at the start
     * of each onDraw; zero means no positive value was found.
     */
    private int maxHeart = 0, minHeart = 0;
    private float textHeight = 0;
    private HEART_TYPE heartType;
    /**
     * Shortest bar in pixels; a shorter min-to-max span is stretched upward to this height.
     */
    private int minColumnHeight = 0;

    public HeartRateChartView(Context context) {
        super(context);
        initPaints();
    }

    public HeartRateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HeartRateChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public enum HEART_TYPE {
        WEEK(),
        MONTH(),
        YEAR()
    }

    /**
     * Resolves one dimension against the parent's spec: UNSPECIFIED keeps defaultSize, AT_MOST
     * takes the smaller of the two (spec 500 with default 120 gives 120), EXACTLY takes the spec
     * size. Because onMeasure passes the suggested minimum, a wrap_content view gets only that
     * minimum, which is zero unless a minimum size or background sets one.
     */
    private static int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            result = defaultSize;
            break;
        case MeasureSpec.AT_MOST:
            result = Math.min(specSize, defaultSize);
            break;
        case MeasureSpec.EXACTLY:
            // The parent has determined an exact size for the child.
            result = specSize;
            break;
        }

        return result;
    }

    /**
     * Called from every constructor; the null checks create each paint and the path once, while
     * minColumnHeight is reloaded on each call.
     */
    private void initPaints() {
        if (null == fillPaint) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(getResources().getColor(R.color.pedometer_complete));
            // columnWidth is still zero here; setData sets the stroke width for the chosen mode,
            // which makes each drawLine a bar that wide.
            fillPaint.setStrokeWidth(columnWidth);
        }

        if (null == linePaint) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(getResources().getColor(R.color.pedometer_target_line));
            linePaint.setStrokeWidth(1);
            int size = getResources().getDimensionPixelSize(R.dimen.heart_rate_dash_path_arg);
            // Dash and gap both use the same dimension, e.g. a size of 4 gives 4 pixels drawn,
            // then 4 skipped.
            DashPathEffect effects = new DashPathEffect(new float[] {size, size}, 0);
            linePaint.setPathEffect(effects);
        }

        if (null == textPaint) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(getResources().getColor(
                    R.color.pedometer_target_text_info));
            textPaint.setTextSize(getResources().getDimensionPixelSize(
                    R.dimen.heartrate_chart_target_text_size));
        }

        if (null == linePath) {
            linePath = new Path();
        }
        minColumnHeight = getResources().getDimensionPixelSize(
                R.dimen.chart_min_column_height);
    }

    /**
     * Bottom edge of the bar area: the view height minus the strip reserved for date labels, e.g.
     * 300 - 40 = 260. Every height field is measured up from here.
     */
    private int getChartBottom() {
        int dateViewHeight = getResources().getDimensionPixelSize(
                R.dimen.heartrate_chart_date_view_height);

        return getHeight() - dateViewHeight;
    }

    /**
     * Stores the list reference and mode, loads that mode's geometry and bar stroke width, and
     * requests a redraw. With anim true it runs animProgress from 0 to 1 over 1000 ms,
     * invalidating on every update.
     */
    @SuppressWarnings("rawtypes")
    public final void setData(ArrayList records, HEART_TYPE type, boolean anim) {
        this.records = records;
        this.heartType = type;

        // A null type matches none of the branches and leaves the previous mode's geometry and
        // stroke width in place.
        if (this.heartType == HEART_TYPE.WEEK) {
            columnWidth = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_week_column_width);
            columnPadding = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_week_column_padding);
            firstColumnPaddingLeft = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_week_fisrt_column_padding_left);
            fillPaint.setStrokeWidth(columnWidth);
        } else if (type == HEART_TYPE.MONTH) {
            columnWidth = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_month_column_width);
            columnPadding = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_month_column_padding);
            firstColumnPaddingLeft = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_month_fisrt_column_padding_left);
            fillPaint.setStrokeWidth(columnWidth);
        } else if (type == HEART_TYPE.YEAR) {
            columnWidth = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_year_column_width);
            columnPadding = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_year_column_padding);
            firstColumnPaddingLeft = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_year_fisrt_column_padding_left);
            fillPaint.setStrokeWidth(columnWidth);
        }

        // Passing false makes onDraw use full alpha at once, even while the animator is still
        // running.
        animating = anim;

        if (anim) {
            // The animator and its listeners are built once and reused, so repeated calls don't
            // stack listeners.
            if (null == animator) {
                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(1 * 1000);
                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Later draws take the full-alpha branch.
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Progress in 0..1 that onDraw uses to pick each bar's alpha.
                        animProgress = (Float) animation.getAnimatedValue();

                        invalidate();
                    }
                });
            }
            if (animator.isRunning())
                animator.reverse();
            animator.start();
        }

        // postInvalidate can be called from a non-UI thread; without anim it is the only redraw
        // request.
        postInvalidate();
    }

    /**
     * Animation state shared by the animator callbacks and onDraw: animating selects the staggered
     * fade, animProgress times it.
     */
    float animProgress;
    private ValueAnimator animator;
    boolean animating = false;

    /**
     * Recomputes everything on each pass: scans records for the extremes, places the reference
     * heights, then draws labelled lines, bars and date labels, or, with no records, the bare
     * lines and a no-data message.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The text size in pixels doubles as the vertical unit: half of it is the top and bottom
        // margin, and one and a half of it leaves room for a label beyond the 165 or 45 line.
        textHeight = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size);
        int tmpMaxHeart = 0;
        ArrayList recordsTmp = records;
        if (null != recordsTmp && 0 != recordsTmp.size()) {
            for (int i = 0; i < recordsTmp.size(); i++) {
                int curMax = ((HeartRateRangeData) recordsTmp.get(i)).getMaxHeartRate();
                if (curMax > 0) {
                    // Zero means none found yet; only positive maxima count, so records without a
                    // reading don't stretch the scale.
                    if (0 == tmpMaxHeart || tmpMaxHeart < curMax) {
                        tmpMaxHeart = curMax;
                    }
                }
            }

        }
        maxHeart = tmpMaxHeart;
        int tmpMinHeart = 0;

        recordsTmp = records;
        if (null != recordsTmp && 0 != recordsTmp.size()) {
            for (int i = 0; i < recordsTmp.size(); i++) {
                int curMin = ((HeartRateRangeData) recordsTmp.get(i)).getMinHeartRate();
                if (curMin > 0) {
                    // The zero check matters here: without it the initial 0 would always stay the
                    // smallest, so the first positive minimum seeds the search.
                    if (0 == tmpMinHeart || tmpMinHeart > curMin) {
                        tmpMinHeart = curMin;
                    }
                }
            }
        }
        minHeart = tmpMinHeart;
        // Example with text height 20 and chart bottom 300: a maximum of 180 puts the 165 line at
        // height 270 and topY at 290, leaving a 20-pixel band above the line scaled from 165 to
        // 180; otherwise the line sits at 290.
        if (maxHeart > 165) {
            line165Y = getChartBottom() - 3 * textHeight / 2;
        } else {
            line165Y = getChartBottom() - textHeight / 2;
        }
        topY = getChartBottom() - textHeight / 2;

        // Mirror of the top: a positive minimum under 45 lifts the 45 line to height 30, leaving
        // the band from bottomY 10 up to it for values between minHeart and 45; otherwise the line
        // sits at 10.
        if (minHeart > 0 && minHeart < 45) {
            line45Y = 3 * textHeight / 2;
        } else {
            line45Y = textHeight / 2;
        }

        bottomY = textHeight / 2;
        if (null != records && 0 != records.size()) {
            // Lines start at this margin, leaving the left strip to the value labels drawn from x
            // 0.
            float lineMarginLeft = getResources().getDimensionPixelSize(
                    R.dimen.heartrate_chart_target_line_margin_left);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(getResources().getDimensionPixelSize(
                    R.dimen.heartrate_chart_target_text_size));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // FontMetrics top is negative and bottom positive, so this equals -(top + bottom) / 2;
            // added to a line's y it puts the baseline where the text is centred vertically on
            // that line.
            float textCenterOffset = (fm.bottom - fm.top) / 2 - fm.bottom;

            // Labels for the actual extremes appear only when they lie beyond the reference band,
            // at topY and bottomY.
            if (maxHeart > 165) {
                canvas.drawText(Integer.toString(maxHeart), 0, getChartBottom() - topY + textCenterOffset, textPaint);
            }
            canvas.drawText(Integer.toString(165), 0, getChartBottom() - line165Y + textCenterOffset, textPaint);
            // The shared path is reset before each segment so each drawPath strokes just one line.
            linePath.reset();
            linePath.moveTo(lineMarginLeft, getChartBottom() - line165Y);
            linePath.lineTo(getWidth(), getChartBottom() - line165Y);
            canvas.drawPath(linePath, linePaint);

            if (minHeart > 0 && minHeart < 45) {
                canvas.drawText(Integer.toString(minHeart), 0, getChartBottom() - bottomY + textCenterOffset, textPaint);
            }
            canvas.drawText(Integer.toString(45), 0, getChartBottom() - line45Y + textCenterOffset, textPaint);
            linePath.reset();
            linePath.moveTo(lineMarginLeft, getChartBottom() - line45Y);
            linePath.lineTo(getWidth(), getChartBottom() - line45Y);
            canvas.drawPath(linePath, linePaint);

            // Midpoint of the band, since 105 is 60 of the 120 beats from 45 to 165; with heights
            // 30 and 270 it lands at 150.
            float line105Y = ((line165Y - line45Y) * 60 / 120) + line45Y;

            canvas.drawText(Integer.toString(105), 0, getChartBottom() - line105Y + textCenterOffset, textPaint);

            int dayCounts = 0;
            recordsTmp = records;
            if (null != recordsTmp && 0 != recordsTmp.size()) {
                // Columns per mode; a null mode falls back to 7.
                if (heartType == HEART_TYPE.WEEK) {
                    dayCounts = 7;
                } else if (heartType == HEART_TYPE.MONTH) {
                    dayCounts = 30;
                } else if (heartType == HEART_TYPE.YEAR) {
                    dayCounts = 12;
                } else {
                    dayCounts = 7;
                }

                for (int i = recordsTmp.size() - 1; i >= 0; i--) {
                    HeartRateRangeData record = (HeartRateRangeData) recordsTmp.get(i);
                    int curMin = record.getMinHeartRate();
                    int curMax = record.getMaxHeartRate();
                    // Records without a positive minimum, or with max below min, are only logged
                    // and leave their column empty.
                    if (curMin > 0 && curMax >= curMin) {
                        float hCurMax = 0, hCurMin = 0;

                        // Piecewise mapping: inside 45..165 a value is placed linearly between
                        // line45Y and line165Y, above 165 between line165Y and topY scaled to
                        // maxHeart, below 45 between bottomY and line45Y scaled to minHeart. With
                        // the heights above, 105 maps to 150 and 180 to 290. The divisors can't be
                        // zero, because a value over 165 implies maxHeart over 165 and a positive
                        // one under 45 implies minHeart under 45.
                        if (curMax > 165) {
                            hCurMax = line165Y + ((topY - line165Y) * (curMax - 165) / (maxHeart - 165));
                        } else if (curMax < 45) {
                            hCurMax = line45Y - ((line45Y - bottomY) * (45 - curMax) / (45 - minHeart));
                        } else {
                            hCurMax = ((line165Y - line45Y) * (curMax - 45) / 120) + line45Y;
                        }

                        if (curMin > 165) {
                            hCurMin = line165Y + ((topY - line165Y) * (curMin - 165) / (maxHeart - 165));
                        } else if (curMin < 45) {
                            hCurMin = line45Y - ((line45Y - bottomY) * (45 - curMin) / (45 - minHeart));
                        } else {
                            hCurMin = ((line165Y - line45Y) * (curMin - 45) / 120) + line45Y;
                        }
                        TwsLog.d("HeartRateChartView", String.format("hCurMax=%f , hCurMin=%f", hCurMax,
                                hCurMin));
                        TwsLog.d("HeartRateChartView", String.format(
                                "getHeight()=%d , mTextHeight=%f , curMin=%d ,curMax=%d, minHeart=%d , maxHeart=%d",
                                getChartBottom(), textHeight, curMin, curMax, minHeart, maxHeart));
                        // Record i goes to column dayCounts - 1 - i, so in WEEK mode index 0 is
                        // column 6 and index 6 is column 0; the centre is the column's left edge
                        // plus half its width, by integer division.
                        float columnCenterX = firstColumnPaddingLeft + ((dayCounts - 1 - i)
                                * (columnPadding + columnWidth)) + columnWidth / 2;
                        // Canvas y grows downward, so the minimum's y is the bar's lower end.
                        float columnToBottom = getChartBottom() - hCurMin;
                        float columnToTop = getChartBottom() - hCurMax;
                        // The bottom stays fixed and the top is raised, so a record with min equal
                        // to max still shows a bar minColumnHeight tall.
                        if ((columnToBottom - columnToTop) < minColumnHeight) {
                            columnToTop = columnToBottom - minColumnHeight;
                        }

                        // Staggered fade: bars at index 2 and up fade in over progress 0..0.5,
                        // index 1 over 0.2..0.7 and index 0 over 0.4..0.9, so the rightmost
                        // columns appear last; each is at full alpha once its window ends.
                        if (animating) {

                            if (i >= 2) {

                                if (animProgress <= 0.5f) {
                                    // Alpha climbs linearly, e.g. progress 0.25 gives 127 and 0.5
                                    // gives 255.
                                    fillPaint.setAlpha((int) (animProgress * 2 * 255));
                                    canvas.drawLine(columnCenterX, columnToBottom, columnCenterX, columnToTop,
                                            fillPaint);
                                } else {
                                    fillPaint.setAlpha(255);
                                    canvas.drawLine(columnCenterX, columnToBottom, columnCenterX, columnToTop,
                                            fillPaint);
                                }
                            }

                            if (i == 1) {

                                // Before 0.2 this bar is not drawn; inside the window alpha is
                                // progress * 10/7 * 255, about 72 at 0.2 and 255 at 0.7, so it
                                // appears already partly opaque.
                                if (animProgress >= 0.2f && animProgress <= 0.7f) {
                                    fillPaint.setAlpha((int) (animProgress * 10 / 7 * 255));
                                    canvas.drawLine(columnCenterX, columnToBottom, columnCenterX, columnToTop,
                                            fillPaint);
                                } else if (animProgress >= 0.7f) {
                                    fillPaint.setAlpha(255);
                                    canvas.drawLine(columnCenterX, columnToBottom, columnCenterX, columnToTop,
                                            fillPaint);
                                }
                            }

                            if (i == 0) {

                                // Hidden before 0.4; the formula gives about 113 at 0.4 and 255 at
                                // 0.9.
                                if (animProgress >= 0.4f && animProgress <= 0.9f) {
                                    fillPaint.setAlpha((int) (animProgress * 10 / 9 * 255));
                                    canvas.drawLine(columnCenterX, columnToBottom, columnCenterX, columnToTop,
                                            fillPaint);
                                } else if (animProgress >= 0.9f) {
                                    fillPaint.setAlpha(255);
                                    canvas.drawLine(columnCenterX, columnToBottom, columnCenterX, columnToTop,
                                            fillPaint);
                                }
                            }

                        } else {
                            // Full alpha, also after an animation that was cut short.
                            fillPaint.setAlpha(255);
                            canvas.drawLine(columnCenterX, columnToBottom, columnCenterX, columnToTop, fillPaint);
                        }

                    } else {
                        TwsLog.d("HeartRateChartView",
                                String.format("curMin=%d , curMax=%d", curMin, curMax));
                    }
                }
            }
            recordsTmp = records;
            if (null != recordsTmp && 0 != recordsTmp.size()) {
                int dateTop = getResources().getDimensionPixelSize(
                        R.dimen.heartrate_chart_date_view_margin_top);

                // Labels come from the current day, not from the records, so they shift with the
                // clock alone.
                long today = HeartRateDateUtils.getStartOfDay(System.currentTimeMillis());

                // Day-only, month-only and month-and-day patterns; after the first label a date
                // shows only its day when isSameMonth reports it shares the previous label's
                // month.
                SimpleDateFormat formatterDD = new SimpleDateFormat("d日", Locale.getDefault()); // 初始化Formatter的转换格式。
                SimpleDateFormat formatterMM = new SimpleDateFormat( "M月", Locale.getDefault());
                SimpleDateFormat formatterMMDD = new SimpleDateFormat("M月d日", Locale.getDefault());

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(getResources()
                        .getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));

                // WEEK labels sit under columns 0, 2, 4 and 6, for offsets of 7, 5 and 3 days from
                // today, then today itself.
                if (heartType == HEART_TYPE.WEEK) {
                    long firstLabelTime = HeartRateDateUtils.offsetDays(today, 7);
                    String firstLabel = formatterMMDD.format(new Date(firstLabelTime));

                    float firstColumnCenter = firstColumnPaddingLeft + (columnWidth / 2);
                    // dateTop is the text baseline measured from the view top, not from the chart
                    // bottom.
                    canvas.drawText(firstLabel, firstColumnCenter, dateTop, textPaint);

                    long secondLabelTime = HeartRateDateUtils.offsetDays(today, 5);
                    String secondLabel = HeartRateDateUtils.isSameMonth(firstLabelTime, secondLabelTime) ? formatterDD
                            .format(new Date(secondLabelTime)) : formatterMMDD.format(new Date(
                                    secondLabelTime));

                    float thirdColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 2) + (columnWidth / 2);
                    canvas.drawText(secondLabel, thirdColumnCenter, dateTop, textPaint);

                    long thirdLabelTime = HeartRateDateUtils.offsetDays(today, 3);
                    String thirdLabel = HeartRateDateUtils.isSameMonth(secondLabelTime, thirdLabelTime) ? formatterDD
                            .format(new Date(thirdLabelTime)) : formatterMMDD.format(new Date(
                                    thirdLabelTime));

                    float fifthColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 4) + (columnWidth / 2);
                    canvas.drawText(thirdLabel, fifthColumnCenter, dateTop, textPaint);

                    String todayLabel = HeartRateDateUtils.isSameMonth(thirdLabelTime, today) ? formatterDD
                            .format(new Date(today)) : formatterMMDD.format(new Date(today));

                    float seventhColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 6) + (columnWidth / 2);

                    // Only today's label uses the light color; the normal color is restored right
                    // after so the value labels on the next draw keep it.
                    textPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info_light));
                    canvas.drawText(todayLabel, seventhColumnCenter, dateTop, textPaint);
                    textPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info));
                } else if (heartType == HEART_TYPE.MONTH) {
                    // MONTH uses the same scheme with offsets of 30, 21 and 10 days under columns
                    // 0, 9 and 20, and today under column 29.
                    long firstLabelTime = HeartRateDateUtils.offsetDays(today, 30);
                    String firstLabel = formatterMMDD.format(new Date(firstLabelTime));

                    float firstColumnCenter = firstColumnPaddingLeft + (columnWidth / 2);
                    canvas.drawText(firstLabel, firstColumnCenter, dateTop, textPaint);

                    long secondLabelTime = HeartRateDateUtils.offsetDays(today, 21);
                    String secondLabel = HeartRateDateUtils.isSameMonth(firstLabelTime, secondLabelTime) ? formatterDD
                            .format(new Date(secondLabelTime)) : formatterMMDD.format(new Date(
                                    secondLabelTime));

                    float tenthColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 9) + (columnWidth / 2);
                    canvas.drawText(secondLabel, tenthColumnCenter, dateTop, textPaint);

                    long thirdLabelTime = HeartRateDateUtils.offsetDays(today, 10);
                    String thirdLabel = HeartRateDateUtils.isSameMonth(secondLabelTime, thirdLabelTime) ? formatterDD
                            .format(new Date(thirdLabelTime)) : formatterMMDD.format(new Date(
                                    thirdLabelTime));

                    float twentyFirstColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 20) + (columnWidth / 2);
                    canvas.drawText(thirdLabel, twentyFirstColumnCenter, dateTop, textPaint);

                    String todayLabel = HeartRateDateUtils.isSameMonth(thirdLabelTime, today) ? formatterDD
                            .format(new Date(today)) : formatterMMDD.format(new Date(today));

                    float thirtiethColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 29) + (columnWidth / 2);

                    textPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info_light));

                    canvas.drawText(todayLabel, thirtiethColumnCenter, dateTop, textPaint);
                    textPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info));

                } else if (heartType == HEART_TYPE.YEAR) {
                    // YEAR uses month-only labels for offsets of 12, 8 and 5 months under columns
                    // 0, 4 and 7, and the current month under column 11.
                    long firstLabelTime = HeartRateDateUtils.offsetMonths(today, 12);
                    String firstLabel = formatterMM.format(new Date(firstLabelTime));

                    float firstColumnCenter = firstColumnPaddingLeft + (columnWidth / 2);
                    canvas.drawText(firstLabel, firstColumnCenter, dateTop, textPaint);

                    long secondLabelTime = HeartRateDateUtils.offsetMonths(today, 8);
                    String secondLabel = formatterMM.format(new Date(secondLabelTime));

                    float fifthColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 4) + (columnWidth / 2);
                    canvas.drawText(secondLabel, fifthColumnCenter, dateTop, textPaint);

                    long thirdLabelTime = HeartRateDateUtils.offsetMonths(today, 5);
                    String thirdLabel = formatterMM.format(new Date(thirdLabelTime));

                    float eighthColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 7) + (columnWidth / 2);
                    canvas.drawText(thirdLabel, eighthColumnCenter, dateTop, textPaint);

                    String todayLabel = formatterMM.format(new Date(today));

                    float twelfthColumnCenter = firstColumnPaddingLeft
                            + ((columnPadding + columnWidth) * 11) + (columnWidth / 2);

                    textPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info_light));
                    canvas.drawText(todayLabel, twelfthColumnCenter, dateTop, textPaint);
                    textPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info));
                }

            }

        } else {
            // No records: maxHeart and minHeart are zero, so the 165 line is drawn half a text
            // height below the view top and the 45 line half a text height above the chart bottom,
            // both across the full width.
            linePath.reset();
            linePath.moveTo(0, getChartBottom() - line165Y);
            linePath.lineTo(getWidth(), getChartBottom() - line165Y);
            canvas.drawPath(linePath, linePaint);

            linePath.moveTo(0, getChartBottom() - line45Y);
            linePath.lineTo(getWidth(), getChartBottom() - line45Y);
            canvas.drawPath(linePath, linePaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textCenterOffset = (fm.bottom - fm.top) / 2 - fm.bottom;
            // The message is centred horizontally and centred vertically on a fixed offset from
            // the view top; alignment goes back to LEFT for the value labels of the next draw.
            float textShiftx = getWidth() / 2;
            int textY = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_no_data_text_margin_top);
            canvas.drawText(getResources().getString(R.string.heartrate_no_value), textShiftx, textY
                    + textCenterOffset, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

    }

    /**
     * Both dimensions come from measureSize with the suggested minimum as the default, so the size
     * follows the parent whenever its spec is EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();
        desiredWidth = measureSize(widthMeasureSpec, desiredWidth);
        desiredHeight = measureSize(heightMeasureSpec, desiredHeight);

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

}
