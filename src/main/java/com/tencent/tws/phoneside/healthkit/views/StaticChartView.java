/*
 * Draws a resting-heart-rate line chart for a day, week, month or year, with a gradient-filled
 * area under the curve, value reference lines and date or hour labels. The y-scale is piecewise:
 * the band from the 50 line to the upper line (150 for DAY, 90 otherwise) is linear, and a
 * thresholdMargin band is added above or below only when data passes those values. onSizeChanged
 * fixes the vertical bounds and fill gradient; each onDraw recomputes extremes and line positions
 * before drawing the y-axis, x-axis and curve, which all read them. Data index 0 is placed
 * rightmost.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.phoneside.healthkit.model.DrawStaticHeartData;
import com.tencent.tws.phoneside.healthkit.utils.ChartUtils;
import com.tencent.tws.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tws.component.log.TwsLog;

public class StaticChartView extends View {

    /**
     * Only paints and reusable paths are set up here; the fill paint gets its gradient shader in
     * onSizeChanged once the height is known.
     */
    public StaticChartView(Context context) {
        super(context);
        dateTextColor = getResources().getColor(R.color.common_black_20);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(dateTextColor);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.pedometer_target_line));
        baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setColor(getResources().getColor(R.color.common_black_10));
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(getResources().getColor(R.color.static_heart_1));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getResources().getColor(R.color.static_heart_1));
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(getResources().getColor(R.color.static_bg));
        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paths are reset and rebuilt on every draw instead of being allocated in onDraw.
        curvePath = new Path();
        gridPath = new Path();
        linePath = new Path();
    }

    private Paint gridPaint, textPaint, curvePaint, dotPaint, highlightPaint, areaPaint, baselinePaint;

    /**
     * Vertical gradient from topY to bottomY, rebuilt on each size change.
     */
    private LinearGradient areaGradient;

    private Path curvePath, gridPath, linePath;

    /**
     * Entry i is placed at slot drawCount - 1 - i, so index 0 is the rightmost point; entries with
     * a value of 0 or less are not plotted.
     */
    private ArrayList<DrawStaticHeartData> heartRateData;

    /**
     * Data maximum from ChartUtils, recomputed every draw; it is plotted at topBound when above
     * the upper line's value.
     */
    private int maxHeartRate;

    /**
     * Data minimum, recomputed every draw; a value from 1 to 49 is plotted at chartBottomY.
     */
    private int minHeartRate;

    private STATIC_HEART_TYPE chartType;

    private int dateTextColor;

    /**
     * Lowest plot y, set equal to bottomY in onSizeChanged.
     */
    private float chartBottomY;

    private float dotRadius;

    /**
     * Half of it is added to each y-axis label's y to shift the text baseline toward the line it
     * labels.
     */
    private float textBaselineOffset;

    // 给最大最小值画圆点的一个遮罩
    private boolean minDotDrawn;

    /**
     * Both flags are cleared at the start of each curve pass, so each extreme is marked at most
     * once per draw.
     */
    private boolean maxDotDrawn;

    // 显示边界
    private int thresholdMargin;

    // 显示数值轴和刻度边长
    private int axisPaddingRight;

    // 数值距离轴间距
    private int labelPadding;

    private int bottomMargin;

    /**
     * Left offset of slot 0, and the left and right inset of the 24-hour DAY axis.
     */
    private int firstColumnPaddingLeft;

    /**
     * Slot pitch is columnTextWidth + columnPadding, and every slot x is shifted right by half the
     * padding.
     */
    private int columnPadding;

    private int columnTextWidth;

    // 最大值参考线的y坐标
    private float maxLineY;

    // 画图边框参考点
    private float topY, bottomY;

    // 顶部画path的基线
    private float topBound;

    // 最小值参考线(50)的y坐标
    private float minLineY;

    // 高亮提示长方形
    private float highlightStartX, highlightEndX, highlightTop, highlightBottom;

    /**
     * While set, fadeProgress drives an intro: points, curve and fill fade in until 0.4, and the
     * highlight mask retracts until 0.7.
     */
    private boolean fadeActive;

    private float fadeProgress;

    public static enum STATIC_HEART_TYPE {
        DAY, WEEK, MONTH, YEAR;
    }

    /**
     * EXACTLY and unlisted modes use the spec size, AT_MOST the smaller of spec and default,
     * UNSPECIFIED the default.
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

    /**
     * With data above the upper value (150 for DAY, 90 otherwise) the upper line moves down from
     * topBound by thresholdMargin to leave room for the excess; with a minimum from 1 to 49 the 50
     * line moves up from chartBottomY by thresholdMargin. A minimum of 0 counts as no low data.
     */
    private void calcChartParams() {
        maxHeartRate = ChartUtils.getMaxHeartRate(heartRateData);
        minHeartRate = ChartUtils.getMinHeartRate(heartRateData);
        // 最大线y
        if (chartType == STATIC_HEART_TYPE.DAY) {
            if (maxHeartRate > 150) {
                // 画到150以上
                maxLineY = topBound + thresholdMargin;
            } else {
                // 画到150
                maxLineY = topBound;
            }
        } else {
            if (maxHeartRate > 90) {
                // 画到90以上
                maxLineY = topBound + thresholdMargin;
            } else {
                // 画到90
                maxLineY = topBound;
            }
        }

        // 最小线y
        if (chartType == STATIC_HEART_TYPE.DAY) {
            if ((minHeartRate > 0) && (minHeartRate < 50)) {
                // 画到50以下
                minLineY = chartBottomY - thresholdMargin;
            } else {
                // 画到50
                minLineY = chartBottomY;
            }
        } else {
            if ((minHeartRate > 0) && (minHeartRate < 50)) {
                // 画到50以下
                minLineY = chartBottomY - thresholdMargin;
            } else {
                // 画到50
                minLineY = chartBottomY;
            }
        }

    }

    /**
     * Builds the line and fill paths over all positive samples while drawing dots and labels, then
     * draws the curve, the gradient fill and the highlight mask, in that order, so the mask lies
     * over everything else.
     */
    private void drawHeartCurve(Canvas canvas) {
        if (heartRateData == null || heartRateData.size() == 0)
            return;

        minDotDrawn = false;
        maxDotDrawn = false;
        // Slot count per chart type: 24 hours, 7 days, 30 days or 12 months.
        int drawCount = 7;
        if (chartType == STATIC_HEART_TYPE.DAY) {
            drawCount = 24;
        } else if (chartType == STATIC_HEART_TYPE.WEEK) {
            drawCount = 7;
        } else if (chartType == STATIC_HEART_TYPE.MONTH) {
            drawCount = 30;
        } else if (chartType == STATIC_HEART_TYPE.YEAR) {
            drawCount = 12;
        } else {
            drawCount = 7;
        }
        float firstPointX = 0, firstPointY = 0, lastPointX = 0;
        curvePath.reset();
        linePath.reset();
        boolean isFirstPoint = true;

        float pointY = 0;
        float pointX = 0;
        for (int i = 0; i < heartRateData.size(); i++) {
            int curStaticHeart = heartRateData.get(i).getStaticHeart();
            // Slot x counted from the right: with drawCount 7, index 0 sits in slot 6 and index 6
            // in slot 0, the same x values drawXAxis uses for its labels.
            pointX = firstColumnPaddingLeft + (drawCount - 1 - i) * (columnTextWidth + columnPadding) + columnPadding / 2;
            // Samples of 0 or less get no point, and the paths join the neighbouring drawn points
            // straight across the gap.
            if (curStaticHeart > 0) {
                // 换算坐标
                if (chartType == STATIC_HEART_TYPE.DAY) {
                    // DAY spreads 24 hours over the width instead of using slots; the division is
                    // on ints, so width 1080 with inset 40 gives 1000 / 23 = 43 px per hour, and
                    // hour index 0 sits at the right inset.
                    float pxPerHour = (getWidth() - 2 * firstColumnPaddingLeft) / 23;
                    pointX = getWidth() - firstColumnPaddingLeft - pxPerHour * i;
                    // Three linear bands: above 150 maps between maxLineY and topBound and reaches
                    // topBound at the maximum; below 50 maps between minLineY and chartBottomY and
                    // reaches the bottom at the minimum; 50 to 150 spans the two lines, so 100
                    // lands halfway.
                    if (curStaticHeart > 150) {
                        pointY = maxLineY - (maxLineY - topBound) * (curStaticHeart - 150) / (maxHeartRate - 150);
                    } else if (curStaticHeart < 50) {
                        pointY = minLineY + (chartBottomY - minLineY) * (50 - curStaticHeart) / (50 - minHeartRate);
                    } else {
                        pointY = minLineY - (minLineY - maxLineY) * (curStaticHeart - 50) / 100;
                    }
                } else {
                    // Same banding with 90 as the upper value and a 40-unit middle band, so 70
                    // lands halfway between minLineY and maxLineY.
                    if (curStaticHeart > 90) {
                        pointY = maxLineY - (maxLineY - topBound) * (curStaticHeart - 90) / (maxHeartRate - 90);
                    } else if (curStaticHeart < 50) {
                        pointY = minLineY + (chartBottomY - minLineY) * (50 - curStaticHeart) / (50 - minHeartRate);
                    } else {
                        pointY = minLineY - (minLineY - maxLineY) * (curStaticHeart - 50) / 40;
                    }
                }
                TwsLog.d("StaticChartView", "drawSHRPath curStaticHeart:" + curStaticHeart + " pointX:" + pointX + " pointY:" + pointY);
                // The first drawn point starts both paths and is remembered so the fill path can
                // be closed back to it.
                if (isFirstPoint) {
                    isFirstPoint = false;
                    linePath.moveTo(pointX, pointY);
                    curvePath.moveTo(pointX, pointY);
                    firstPointX = pointX;
                    firstPointY = pointY;
                } else {
                    linePath.lineTo(pointX, pointY);
                    curvePath.lineTo(pointX, pointY);
                }
                lastPointX = pointX;
                // During the fade, alpha grows linearly and reaches full at progress 0.4; progress
                // 0.2 gives 127.
                if (fadeActive && fadeProgress <= 0.4) {
                    dotPaint.setAlpha((int) (fadeProgress * 10.0f / 4.0f * 255.0f));
                } else {
                    dotPaint.setAlpha(255);
                }

                // 画圆点
                if (chartType == STATIC_HEART_TYPE.DAY) {
                    // 绘制圆点
                    boolean needDraw = false;
                    if (!maxDotDrawn && (maxHeartRate == curStaticHeart)) {
                        maxDotDrawn = true;
                        needDraw = true;
                    } else if (!minDotDrawn && (minHeartRate == curStaticHeart)) {
                        minDotDrawn = true;
                        needDraw = true;
                    }
                    if (needDraw) {
                        canvas.drawCircle(pointX, pointY, dotRadius, dotPaint);
                        // 绘制文案
                        textPaint.setTextAlign(Align.CENTER);
                        int textToDotMarginB = getResources().getDimensionPixelSize(R.dimen.heartstatic_chart_text_dot_margin_botton);
                        if (maxHeartRate == curStaticHeart) {
                            canvas.drawText(String.valueOf(curStaticHeart), pointX, pointY - textToDotMarginB, textPaint);
                        } else {
                            canvas.drawText(String.valueOf(curStaticHeart), pointX, pointY + textToDotMarginB, textPaint);
                        }
                    }
                    continue;
                }

                // 绘制圆点
                canvas.drawCircle(pointX, pointY, dotRadius, dotPaint);
                if (i == 0) {
                    // 绘制文案,第一个数据点
                    textPaint.setTextAlign(Align.LEFT);
                    int textToDotMargin = getResources().getDimensionPixelSize(R.dimen.heartstatic_chart_text_dot_margin);
                    canvas.drawText(String.valueOf(curStaticHeart), pointX + textToDotMargin, pointY + textToDotMargin, textPaint);
                }
            }
        }

        // The curve and fill use the same alpha ramp as the dots, so all three fade in together.
        if (fadeActive && fadeProgress <= 0.4) {
            curvePaint.setAlpha((int) (fadeProgress * 10.0f / 4.0f * 255.0f));
        } else {
            curvePaint.setAlpha(255);
        }
        canvas.drawPath(curvePath, curvePaint);

        // 显示区域渐变点
        if (fadeActive && fadeProgress <= 0.4) {
            areaPaint.setAlpha((int) (fadeProgress * 10.0f / 4.0f * 255.0f));
        } else {
            areaPaint.setAlpha(255);
        }
        // The fill path is closed by dropping to bottomY under the last drawn point and returning
        // along the bottom to the first point, so the gradient fills the area under the curve.
        linePath.lineTo(lastPointX, bottomY);
        linePath.lineTo(firstPointX, bottomY);
        linePath.lineTo(firstPointX, firstPointY);
        canvas.drawPath(linePath, areaPaint);

        // 高亮提示长方形
        if (fadeActive && (fadeProgress <= 0.7)) {
            float drawStartX = highlightStartX + (highlightEndX - highlightStartX) * 10.0f / 7.0f * fadeProgress;
            canvas.drawRect(drawStartX, highlightTop, highlightEndX, highlightBottom, highlightPaint);
        }
    }

    /**
     * 画y轴
     */
    private void drawYAxis(Canvas canvas) {
        // Labels are left-aligned at axisPaddingRight; reference lines start labelPadding further
        // right and end axisPaddingRight before the right edge.
        float startX = axisPaddingRight + labelPadding;
        float y = 0;
        float textStartX = axisPaddingRight;
        textPaint.setTextAlign(Align.LEFT);
        // 最大值比90大
        if (chartType == STATIC_HEART_TYPE.DAY) {
            if (maxHeartRate > 150) {
            }
        } else {
            if (maxHeartRate > 90) {
                // Outside DAY, a maximum above 90 gets its own label at topBound, where that value
                // is plotted.
                canvas.drawText(Integer.toString(maxHeartRate), textStartX, topBound + textBaselineOffset / 2, textPaint);
            }
        }

        // 90
        if (chartType == STATIC_HEART_TYPE.DAY) {
            // The upper reference line is labelled 150 for DAY and 90 otherwise, at maxLineY.
            canvas.drawText(Integer.toString(150), textStartX, maxLineY + textBaselineOffset / 2, textPaint);
        } else {
            canvas.drawText(Integer.toString(90), textStartX, maxLineY + textBaselineOffset / 2, textPaint);
        }
        // 最大值参考虚线
        gridPath.reset();
        gridPath.moveTo(startX, maxLineY);
        gridPath.lineTo(getWidth() - axisPaddingRight, maxLineY);
        canvas.drawPath(gridPath, gridPaint);

        // 最小值比50小
        if (chartType == STATIC_HEART_TYPE.DAY) {
            if ((minHeartRate > 0) && (minHeartRate < 50)) {
            }
        } else {
            if ((minHeartRate > 0) && (minHeartRate < 50)) {
                // Outside DAY, a minimum below 50 gets its own label at chartBottomY, where that
                // value is plotted.
                canvas.drawText(Integer.toString(minHeartRate), textStartX, chartBottomY + textBaselineOffset / 2, textPaint);
            }
        }

        // 50
        if (chartType == STATIC_HEART_TYPE.DAY) {
            canvas.drawText(Integer.toString(50), textStartX, minLineY + textBaselineOffset / 2, textPaint);
        } else {
            canvas.drawText(Integer.toString(50), textStartX, minLineY + textBaselineOffset / 2, textPaint);
        }
        // 50点参考线
        gridPath.reset();
        gridPath.moveTo(startX, minLineY);
        gridPath.lineTo(getWidth() - axisPaddingRight, minLineY);
        // The 50 line uses the solid baseline paint rather than the grid paint.
        canvas.drawPath(gridPath, baselinePaint);

        // 中间刻度
        if (chartType == STATIC_HEART_TYPE.DAY) {
            // Midpoint of the middle band: (50 + 150) / 2 = 100 for DAY and (50 + 90) / 2 = 70
            // otherwise; both come out halfway between the two lines, where the grid line below is
            // drawn.
            y = minLineY - (minLineY - maxLineY) * 50 / 100;
            canvas.drawText(Integer.toString(100), textStartX, y + textBaselineOffset / 2, textPaint);
        } else {
            y = minLineY - (minLineY - maxLineY) * 20 / 40;
            canvas.drawText(Integer.toString(70), textStartX, y + textBaselineOffset / 2, textPaint);
        }
        // 中间虚线
        gridPath.reset();
        gridPath.moveTo(startX, maxLineY + (minLineY - maxLineY) / 2);
        gridPath.lineTo(getWidth() - axisPaddingRight, maxLineY + (minLineY - maxLineY) / 2);
        canvas.drawPath(gridPath, gridPaint);
    }

    /**
     * 画X轴
     */
    private void drawXAxis(Canvas canvas) {
        TwsLog.d("StaticChartView", "[drawXAxis] mDrawType=" + chartType);
        float y = 0;
        // All labels share one baseline y taken from a dimension; WEEK and MONTH place them with
        // the same slot pitch as the curve.
        y = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_date_view_margin_top);
        float x = 0;
        long curMillSeconds = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
        SimpleDateFormat formatDayOfMonth = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM.dd", Locale.getDefault());
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));
        if (chartType == STATIC_HEART_TYPE.WEEK) {
            long lastMillSeconds = 0;
            for (int i = 0; i < 7; i++) {
                // Offsets run 7 down to 1; the first label shows MM.dd, the last the heart_today
                // string in a darker grey, and those between only the day unless the month changed
                // since the previous label.
                long millSeconds = TimeUtils.getInstance().getnDaysAgo(curMillSeconds, 7 - i);
                String drawString = null;
                if (i == 0) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    drawString = formatMonth.format(new Date(millSeconds));
                } else if (i == (7 - 1)) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_50));
                    drawString = getResources().getString(R.string.heart_today);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastMillSeconds, millSeconds)) {
                        drawString = formatDayOfMonth.format(new Date(millSeconds));
                    } else {
                        drawString = formatMonth.format(new Date(millSeconds));
                    }
                }
                TwsLog.d("StaticChartView", "[drawXAxis] [" + x + "," + y + "] x=" + drawString);
                x = firstColumnPaddingLeft + i * (columnTextWidth + columnPadding) + columnPadding / 2;
                canvas.drawText(drawString, x, y, textPaint);
                lastMillSeconds = millSeconds;
            }
        } else if (chartType == STATIC_HEART_TYPE.MONTH) {
            int index = 0;
            long lastMillSeconds = 0;
            // i takes the values 0, 6, 12, 18, 24 and 30, giving six labels on slots 0, 6, 12, 18,
            // 24 and 29, the last slot. Label index 5 is the "today" string.
            for (int i = 0; i < 31; i += 6, index++) {
                long millSeconds = TimeUtils.getInstance().getnDaysAgo(curMillSeconds, 30 - i);
                String drawString = null;
                if (index == 0) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    drawString = formatMonth.format(new Date(millSeconds));
                } else if (index == 5) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_50));
                    drawString = getResources().getString(R.string.heart_today);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastMillSeconds, millSeconds)) {
                        drawString = formatDayOfMonth.format(new Date(millSeconds));
                    } else {
                        drawString = formatMonth.format(new Date(millSeconds));
                    }
                }
                TwsLog.d("StaticChartView", "[drawXAxis] [" + x + "," + y + "] x=" + drawString);
                x = firstColumnPaddingLeft + ((index == 5) ? 29 : i) * (columnTextWidth + columnPadding) + columnPadding / 2;
                canvas.drawText(drawString, x, y, textPaint);
                lastMillSeconds = millSeconds;
            }
        } else if (chartType == STATIC_HEART_TYPE.DAY) {
            // Hour labels run from the left starting at 0, while drawHeartCurve places hour index
            // i from the right; only hours divisible by 4 and hour 23 are written.
            float pxPerHour = (getWidth() - 2 * firstColumnPaddingLeft) / 23;
            TwsLog.d("StaticChartView", "[drawXAxis] width=" + getWidth() + "mFirstColumnPaddingLeft=" + firstColumnPaddingLeft);
            for (int i = 0; i < 24; i++) {
                x = firstColumnPaddingLeft + i * pxPerHour;
                TwsLog.d("StaticChartView", "[drawXAxis] [" + x + "," + y + "]");
                if (i % 4 == 0 || i == 23) {
                    textPaint.setTextAlign(Align.CENTER);
                    textPaint.setColor(dateTextColor);
                    canvas.drawText(String.valueOf(i), x, y, textPaint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);

        // Half the threshold margin is kept clear at the top and bottom of the plot height, which
        // excludes bottomMargin; the integer division drops an odd pixel.
        topY = thresholdMargin / 2;
        bottomY = getChartViewHeight() - thresholdMargin / 2;

        topBound = topY;
        chartBottomY = bottomY;
        // The gradient spans the pixel bounds of the current height, so it has to be rebuilt
        // whenever the size changes.
        areaGradient = new LinearGradient(0, topY, 0, bottomY, getResources().getColor(R.color.static_heart_1),
                getResources().getColor(R.color.static_heart_2), Shader.TileMode.CLAMP);
        areaPaint.setShader(areaGradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        int widthSize;
        widthSize = getSuggestedMinimumWidth();
        heightSize = getSuggestedMinimumHeight();
        widthSize = resolveMeasureSize(widthMeasureSpec, widthSize);
        heightSize = resolveMeasureSize(heightMeasureSpec, heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Height left for the plot after the bottom strip reserved for date labels.
     */
    private int getChartViewHeight() {
        // 减少底部空间
        return getHeight() - bottomMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run first because both axes and the curve read the extremes and the maxLineY and
        // minLineY values it sets.
        calcChartParams();

        drawYAxis(canvas);
        drawXAxis(canvas);
        if (heartRateData != null && !heartRateData.isEmpty()) {
            drawHeartCurve(canvas);
        }
        TwsLog.d("StaticChartView", "StaticHeartChart onDraw finish");
    }

}
