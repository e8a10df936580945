/*
 * Draws the frame of a line chart as an abstract View. The frame has a grid line labelled 150 at
 * the top of the plot area, a line labelled 70 placed proportionally below it, a bottom axis line,
 * and x-axis labels chosen by PERIOD_TYPE: hours for DAY, dates for WEEK and MONTH. Every onDraw
 * recomputes positions from the current view size in updateLayout, derives the grid y values in
 * computeGridLines, then draws the grid and labels. The data step is reached only when dataPoints
 * holds points. One shared Paint and Path are reused by every drawing step.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.util.DateLabelFormatter;
import com.tencent.tws.phoneside.healthkit.model.ChartDataPoint;
import com.tencent.tws.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tws.component.log.TwsLog;

/**
 * desc： 折线图 基类
 */
public abstract class BaseChart extends View {

    /**
     * Creates the paints and path once per view so onDraw allocates none; grid and axis paints use
     * STROKE because a straight-line path has no area to fill.
     */
    public BaseChart(Context context) {
        super(context);
        textColor = getResources().getColor(R.color.common_black_20);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.pedometer_target_line));
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(getResources().getColor(R.color.common_black_10));
        linePath = new Path();
    }

    /**
     * YEAR has no branch in updateLayout or drawXAxis, so it keeps the previous pointCount and
     * draws no x labels.
     */
    public static enum PERIOD_TYPE {
        DAY, WEEK, MONTH, YEAR
    }

    private static final String TAG = BaseChart.class.getSimpleName();

    // 左右偏移量
    private int leftMargin;

    // y轴顶部距离
    private int paddingTop;

    // 绘制项目，标签线起始位置（线以上标签位置）
    private int paddingBottomTop;
    // 绘制项目，标签线结束位置（线以下标签位置）
    private int paddingBottom;

    // 标签线距离绘图区距离
    private int paddingInner;
    // 底部额外偏移
    private int paddingRight;
    // y轴数值标签的x坐标
    private int labelX;

    /**
     * Only tested for null or empty in onDraw, which skips drawData in that case.
     */
    private ArrayList<ChartDataPoint> dataPoints;

    /**
     * The default DAY gives 24 points, one for each hour from 0 to 23.
     */
    private PERIOD_TYPE periodType = PERIOD_TYPE.DAY;

    // 文本渲染相关
    private int textColor;
    private Paint textPaint;
    /**
     * Added to a grid line's y so its value label is placed relative to that line.
     */
    private int textBaselineOffset;
    private Paint gridPaint;
    private Paint axisPaint;
    private Path linePath;

    private int viewWidth;
    private int viewHeight;

    /**
     * This group is recomputed by updateLayout on every onDraw from the current view size.
     */
    private int topLineY;
    private int bottomAxisY;
    private int plotHeight;
    private float pointSpacing;
    private int pointCount;

    /**
     * Y positions of the 150 and 70 grid lines, set by computeGridLines.
     */
    private int gridTopY;
    private int gridMidY;

    /**
     * Returns defaultSize for UNSPECIFIED, the smaller of the spec size and defaultSize for
     * AT_MOST, and the spec size for EXACTLY. For example, AT_MOST 500 with a default of 120 gives
     * 120.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            break;
        case MeasureSpec.AT_MOST:
            result = Math.min(specSize, defaultSize);
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }
        return result;
    }

    private void updateLayout() {
        // Worked example: height 600 with paddingBottom 40, paddingTop 20 and paddingRight 10
        // gives bottomAxisY 530. With paddingBottomTop 10 and paddingInner 10, topLineY is 40 and
        // plotHeight is 490.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        // 顶部起始 = 标签线起始位置 + 顶部距离 + 标签线与绘图区距离
        topLineY = paddingBottomTop + paddingTop + paddingInner;
        // y轴基线 = view总高度 - 底部标签距离 - 顶部距离 - 底部额外偏移
        bottomAxisY = viewHeight - paddingBottom - paddingTop - paddingRight;
        // 绘图区高度
        plotHeight = bottomAxisY - topLineY;

        switch (periodType) {
        case DAY:
            pointCount = 24;
            break;
        case WEEK:
            pointCount = 7;
            break;
        case MONTH:
            pointCount = 30;
            break;
        default:
            break;
        }

        // The spacing keeps its fraction. For example, a width of 1080, a margin of 40 and DAY
        // give 1000 / 23 = 43.48. Point i sits at leftMargin + i * pointSpacing.
        pointSpacing = (viewWidth - 2 * leftMargin) / (float) (pointCount - 1);

    }

    private void computeGridLines() {
        // The top grid line sits on the top of the plot area and stands for 150.
        gridTopY = topLineY;
        // Maps the value 70 onto a scale where bottomAxisY is 0 and topLineY is 150. For example,
        // bottomAxisY 530 and plotHeight 490 give 530 - 228.67 = 301.33, truncated to 301.
        gridMidY = (int) (bottomAxisY - (70.0 / 150) * plotHeight);
    }

    private void drawGrid(Canvas canvas) {
        // textPaint is shared with drawXAxis, which sets CENTER alignment and its own colors, so
        // alignment and color are reset here on each pass.
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setColor(textColor);

        canvas.drawText(String.valueOf(70), labelX, gridMidY + textBaselineOffset, textPaint);

        // The one Path is reset before each segment; without the reset, every earlier segment
        // would be stroked again by each later drawPath, with that call's paint.
        linePath.reset();
        linePath.moveTo(leftMargin, gridTopY);
        linePath.lineTo(viewWidth - leftMargin, gridTopY);
        canvas.drawPath(linePath, gridPaint);

        canvas.drawText(String.valueOf(150), labelX, gridTopY + textBaselineOffset, textPaint);

        linePath.reset();
        linePath.moveTo(leftMargin, gridMidY);
        linePath.lineTo(viewWidth - leftMargin, gridMidY);
        canvas.drawPath(linePath, gridPaint);

        linePath.reset();
        linePath.moveTo(leftMargin, bottomAxisY);
        // getWidth() equals viewWidth here, since updateLayout read it during this same draw.
        linePath.lineTo(getWidth() - leftMargin, bottomAxisY);
        canvas.drawPath(linePath, axisPaint);
    }

    private void drawXAxis(Canvas canvas) {
        TwsLog.d(TAG, "[drawXAxis] mDrawType=" + periodType);
        // X labels sit paddingBottom above the view's bottom edge, below the axis line.
        float labelY = viewHeight - paddingBottom;

        // All label dates count back from the start of today.
        long currentTime_zero = TimeUtils.getInstance().getDayStartTime(
                System.currentTimeMillis());

        SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd",
                Locale.getDefault());
        textPaint.setTextAlign(Align.CENTER);
        // The size set here stays on the shared textPaint, so grid labels use it from the second
        // onDraw on; the first pass draws them at the Paint's default size.
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));

        if (periodType == PERIOD_TYPE.WEEK) {
            // lastTime starts at 0 but is never compared, since point 0 always takes the full date
            // format.
            long lastTime = 0;
            for (int i = 0; i < 7; i++) {
                // The days-ago argument 7 - i falls from 7 to 1 across the seven points.
                long time = TimeUtils.getInstance().getnDaysAgo(
                        currentTime_zero, 7 - i);
                String pointText = null;
                if (i == 0) {
                    textPaint.setColor(getResources().getColor(
                            R.color.common_black_20));
                    pointText = DateLabelFormatter.format(new Date(time));
                } else if (i == 6) {
                    textPaint.setColor(getResources().getColor(
                            R.color.common_black_50));
                    pointText = getResources().getString(R.string.heart_today);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    // A middle label shows only the day of the month when it falls in the same
                    // month as the previous label, and the full date format otherwise, so a month
                    // change shows in the labels.
                    if (TimeUtils.getInstance().isSameMonth(lastTime, time)) {
                        pointText = dayOfMonthFormat.format(new Date(time));
                    } else {
                        pointText = DateLabelFormatter.format(new Date(time));
                    }
                }
                canvas.drawText(pointText, leftMargin + i * pointSpacing,
                        labelY, textPaint);
                lastTime = time;
            }
        } else if (periodType == PERIOD_TYPE.MONTH) {
            long lastTime = 0;
            // Six labels, getnDaysAgo(30 - 6i) as in the other month charts with today last, on
            // points 0, 6, 12, 18, 24 and 29, the last of the 30 points at the right edge.
            for (int i = 0; i < 6; i++) {
                long time = TimeUtils.getInstance().getnDaysAgo(
                        currentTime_zero, 30 - i * 6);
                String pointText = null;
                if (i == 0) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    pointText = DateLabelFormatter.format(new Date(time));
                } else if (i == 5) {
                    textPaint.setColor(getResources().getColor(R.color.common_black_50));
                    pointText = getResources().getString(R.string.heart_today);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastTime, time)) {
                        pointText = dayOfMonthFormat.format(new Date(time));
                    } else {
                        pointText = DateLabelFormatter.format(new Date(time));
                    }
                }
                // For example, with pointSpacing 10, label 3 lands at leftMargin + 180 and the
                // last label at leftMargin + 290.
                canvas.drawText(pointText, leftMargin + ((i == 5) ? 29 : i * 6) * pointSpacing, labelY, textPaint);
                lastTime = time;
            }
        } else if (periodType == PERIOD_TYPE.DAY) {
            for (int i = 0; i < 24; i++) {
                // This local hides the field labelX, which is used for grid labels.
                float labelX = leftMargin + i * pointSpacing;
                // Labels hours 0, 4, 8, 12, 16 and 20, plus 23 so the last point at the right edge
                // is labelled too.
                if (i % 4 == 0 || i == 23) {
                    textPaint.setTextAlign(Align.CENTER);
                    textPaint.setColor(textColor);
                    canvas.drawText(String.valueOf(i), labelX, labelY, textPaint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is rebuilt on each pass from getWidth and getHeight. updateLayout must run first,
        // because the grid positions and the x-label spacing read its results.
        updateLayout();
        computeGridLines();
        drawGrid(canvas);
        drawXAxis(canvas);
        // The grid and x labels are drawn even when there is no data.
        if (dataPoints == null || dataPoints.isEmpty()) {
            return;
        }
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The suggested minimum sizes serve as defaults, so under AT_MOST the view takes the
        // suggested minimum, capped by the parent's limit.
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int width = measureSize(widthMeasureSpec, minimumWidth);
        int height = measureSize(heightMeasureSpec, minimumHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only forwards the call; the new size is picked up by updateLayout on the next onDraw.
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
