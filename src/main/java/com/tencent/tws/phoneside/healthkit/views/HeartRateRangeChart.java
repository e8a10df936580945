/*
 * Draws a chart of daily heart-rate ranges, one vertical column per day from that day's minimum to
 * its maximum, over seven slots for a week or thirty for a month. setChartData stores the list and
 * period and asks for a redraw. Each onDraw then recomputes the plot bounds and slot spacing from
 * the current size and period, places the two dashed guide lines, and draws the y-axis labels, the
 * date labels and the columns in that order. The paints are built once in the constructors and
 * shared by every draw pass, and drawXAxis changes the color and size of the shared text paint.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.util.DateLabelFormatter;
import com.tencent.tws.phoneside.healthkit.model.HeartRateRangeData;
import com.tencent.tws.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tws.component.log.TwsLog;

public class HeartRateRangeChart extends View {
    private static final String TAG = "HeartRateRangeChart";

    /**
     * Entry 0 is drawn in the rightmost slot and each later entry one slot further left; the list
     * is kept by reference, so changes made to it by the caller show up on the next draw.
     */
    private ArrayList<HeartRateRangeData> heartRateData;
    private LinearGradient mgradient;
    private Paint mgradientPaint;
    private Paint mgridPaint;

    /** 跟柱形图相关*/
    private Paint mColumnPaint;
    private int mColumnWidth;
    private int mColumnEdgeHeight;
    private int mColumnEdgeColor;
    private int mColumnMiddleColor;
    private float mDataSpace;/** 数据点之间的间距*/

    private Paint mAxiPaint;
    private int mAxiWidth;/* X轴的粗细*/
    private Paint mTextPaint;
    private int mTextSize;
    private int mLabelColorLight;
    /**
     * Number of slots across the plot; calculateLayout resets it from mPeroid on every draw.
     */
    private int mDataNum = 7;
    private Paint mLinePaint;
    private Paint mSPaint;
    private Paint mBGPaint;
    private Path mPath;
    private Paint.FontMetrics mFontMetrics;
    /**
     * Offset added to a y coordinate so that text drawn there is centred on it vertically rather
     * than sitting on it as a baseline.
     */
    private int mTextMoveUp;


    /**
     * Pixel rows of the 220 and 110 guide lines, filled in by calculateGridLines.
     */
    private int maxLineY = 0;
    private int midLineY = 0;

    private int PADDING = 0;/*动态设置左右间距*/
    private int VIEW_HEIGHT = 0;
    private int VIEW_WIDTH = 0;
    private int PADDING_TOP = 0;
    private int PADDING_BOTTOM = 0;
    private int X_AXIS_MARGIN = 0;
    private int NUM_DOT_MARGIN = 0;
    private int PADDING_TEXT = 0;

    /**
     * Plot area in pixels: BOTTOM maps to 0 bpm and TOP to 220 bpm, with HEIGHT being the distance
     * between them.
     */
    private int TOP = 0;
    private int BOTTOM = 0;
    private int HEIGHT = 0;

    /**
     * Every constructor runs initPaints, so all paints and dimensions are ready before the first
     * measure or draw.
     */
    public HeartRateRangeChart(Context context) {
        super(context);
        initPaints(context);
    }

    public HeartRateRangeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public HeartRateRangeChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * EXACTLY takes the spec size, UNSPECIFIED keeps minSize, and AT_MOST takes the smaller of the
     * two. For example, an AT_MOST limit of 500 with a minimum of 0 gives 0.
     */
    private int measureDimension(int measureSpec, int minSize) {
        int result = minSize;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.AT_MOST:
                // Parent has imposed a maximum size on us
                result = Math.min(specSize, minSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                result = specSize;
        }

        return result;
    }

    /**
     * STROKE style makes drawLine produce a bar mColumnWidth pixels wide, centred on the x passed
     * to drawColumn.
     */
    private void initColumnStyle(){
        mColumnEdgeColor = this.getResources().getColor(R.color.hr_range_column_edge_color);/*设置画笔在竖轴两端和宽中间的颜色*/
        mColumnMiddleColor = this.getResources().getColor(R.color.hr_range_column_middle_color);
        mColumnWidth = getResources().getDimensionPixelSize(R.dimen.heartrate_chart_week_column_width);/*设置柱形图的粗细(宽)*/
        mColumnEdgeHeight = getResources().getDimensionPixelSize(R.dimen.hr_range_edge_height);/*设置画笔在竖轴两端颜色区域的长度*/
        mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnPaint.setStyle(Paint.Style.STROKE);
        mColumnPaint.setStrokeWidth(mColumnWidth);
    }
    private void initPaints(final Context context) {
        mgradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);/*设置阴影部分的颜色*/
        mgradientPaint.setStyle(Paint.Style.FILL);
        mgradientPaint.setColor(getResources().getColor(R.color.pedometer_complete));//阴影

        mgridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mgridPaint.setStyle(Paint.Style.STROKE);
        mgridPaint.setColor(getResources().getColor(R.color.pedometer_target_line));//虚线
        mgridPaint.setStrokeWidth(1);


        // The same value is used for both the on and off lengths, so dashes and gaps are equal.
        final float dashSize = getResources().getDimensionPixelSize(R.dimen.heart_rate_dash_path_arg);
        final DashPathEffect effect = new DashPathEffect(new float[] { dashSize, dashSize }, 0);
        mgridPaint.setPathEffect(effect);

        mAxiWidth = getResources().getDimensionPixelSize(R.dimen.axis_line_width); // X轴
        mAxiPaint = new Paint();
        mAxiPaint.setAntiAlias(true);
        mAxiPaint.setStyle(Paint.Style.STROKE);/*坐标颜色*/
        mAxiPaint.setColor(getResources().getColor(R.color.common_black_10));
        mAxiPaint.setStrokeWidth(mAxiWidth);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);/*文字部分的颜色*/
        mTextPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info));
        mTextSize = getResources().getDimensionPixelSize(R.dimen.heartstatic_chart_target_text_size);
        mTextPaint.setTextSize(mTextSize);
        mFontMetrics = mTextPaint.getFontMetrics();
        // Example: with top -30 and bottom 8, this gives 38/2 - 8 = 11. The baseline then sits 11
        // px below y, so the glyph box runs from y-19 to y+19.
        mTextMoveUp = (int) ((mFontMetrics.bottom - mFontMetrics.top) / 2 - mFontMetrics.bottom);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.heartstatic_line_width));
        mLinePaint.setColor(getResources().getColor(R.color.static_heart_1));

        mSPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSPaint.setStyle(Paint.Style.FILL);
        mSPaint.setColor(getResources().getColor(R.color.static_heart_1));

        mBGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBGPaint.setStyle(Paint.Style.FILL);
        mBGPaint.setColor(getResources().getColor(R.color.static_bg));

        mPath = new Path();

        mLabelColorLight = getResources().getColor(R.color.common_black_20);

        PADDING = getResources().getDimensionPixelSize(R.dimen.heart_rate_chart_view_padding);
        PADDING_TOP = getResources().getDimensionPixelSize(R.dimen.common_chart_top_padding);
        PADDING_BOTTOM = getResources().getDimensionPixelSize(R.dimen.common_chart_botom_padding);
        X_AXIS_MARGIN = getResources().getDimensionPixelSize(R.dimen.common_chart_x_num_margin_axis);
        NUM_DOT_MARGIN = getResources().getDimensionPixelSize(R.dimen.common_chart_num_margin_dot);
        PADDING_TEXT = getResources().getDimensionPixelSize(R.dimen.common_chart_base_text_padding);/*间距的定义*/
        initColumnStyle();
    }

    /**
     * Defaults to WEEK, so a chart drawn before setChartData is called shows seven slots.
     */
    private Period mPeroid = Period.WEEK;

    /**
     * 绘制每天的心率范围柱，最新的数据在最右边
     * @param canvas
     */
    private void drawHeartRateData(Canvas canvas) {
        if (heartRateData == null || heartRateData.size() == 0)
            return;
        // Columns are laid out from the right padding edge leftward, so the newest entry lines up
        // with the rightmost date label.
        int startX = VIEW_WIDTH - PADDING;
        int startY = BOTTOM;

        // Entries beyond the slot count are ignored, and fewer entries leave the left slots empty.
        int len = Math.min(mDataNum, heartRateData.size());
        TwsLog.d(TAG, "[drawHRData] size=" + heartRateData.size() + "mDataSpace=" + mDataSpace + "mDataNum=" + mDataNum);
        for(int i=0; i < len; i++ ){
            HeartRateRangeData data = heartRateData.get(i);
            int min = data.getMinHeartRate();
            int max = data.getMaxHeartRate();

            float x = startX - i * mDataSpace;
            float startHY = 0;
            float endHY = 0;

            // A skipped entry still uses up its slot, so the entries after it keep their
            // positions.
            if(min <= 0 || max < min) {
                TwsLog.d(TAG, "[drawHRData] current hr data is invalid");
                continue;
            }
            // Values are scaled against 220 bpm. Example: with BOTTOM 500 and HEIGHT 440, min 60
            // gives y = 500 - 120 = 380 and max 150 gives y = 500 - 300 = 200.
            startHY = startY - (min * 1.0f / 220) * HEIGHT;
            endHY = startY - (max * 1.0f / 220) * HEIGHT;

            // Readings above 220 are pinned to the top line. No clamp is needed at the bottom
            // because min is positive here.
            if(startHY < TOP) startHY = TOP;
            if(endHY < TOP) endHY = TOP;

            drawColumn(canvas, x, startHY, endHY);
        }
    }

    /**
     * Shares mColumnPaint and changes its color on each call, so the middle and edge colors must
     * be set right before each drawLine.
     */
    private void drawColumn(Canvas canvas, float x, float minHRY, float maxHRY){

        mColumnPaint.setColor(mColumnMiddleColor);
        canvas.drawLine(x, minHRY, x, maxHRY, mColumnPaint);

        // The edge colour is drawn after the middle one. Each end piece reaches outward by
        // mColumnEdgeHeight, below the minimum and above the maximum (y grows downward).
        mColumnPaint.setColor(mColumnEdgeColor);
        canvas.drawLine(x, minHRY, x, minHRY + mColumnEdgeHeight, mColumnPaint);
        canvas.drawLine(x, maxHRY, x, maxHRY - mColumnEdgeHeight, mColumnPaint);
    }
    private void calculateLayout() {
        VIEW_WIDTH = getWidth();
        VIEW_HEIGHT = getHeight();
        // Leaves room above the plot for the 220 label, which is centred on TOP.
        TOP = PADDING_TOP + mTextSize + NUM_DOT_MARGIN;
        // Leaves room below the axis for the date labels, whose baseline is at VIEW_HEIGHT -
        // PADDING_BOTTOM.
        BOTTOM = VIEW_HEIGHT - PADDING_BOTTOM - mTextSize - X_AXIS_MARGIN;
        HEIGHT = BOTTOM - TOP;

        mgradient = new LinearGradient(0, TOP, 0, BOTTOM, getResources().getColor(R.color.static_heart_1), getResources()
                .getColor(R.color.static_heart_2), Shader.TileMode.CLAMP);/*渐变色*/
        mgradientPaint.setShader(mgradient);

        // A null period would make this switch throw when the chart is drawn.
        switch (mPeroid){
            case WEEK:
                mDataNum = 7;
                break;
            case MONTH:
                mDataNum = 30;
                break;
        }
        // Spreads mDataNum slots so the first sits on the left padding and the last on the right
        // one: 7 slots over 600 px leave 6 gaps of 100 px. The gap keeps its fraction, so both
        // ends meet the padding for 30 slots too. mDataNum is only ever 7 or 30, so the divisor is
        // never zero.
        mDataSpace = (VIEW_WIDTH - PADDING * 2) / (float) (mDataNum - 1);
    }

    /**
     * Draws the labels and the dashed lines at the 220 and 110 rows, then the solid x-axis at
     * BOTTOM, all spanning from PADDING to the right padding edge.
     */
    private void drawYAxis(final Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.LEFT);/*设置Y轴上数字的位置*/
        mTextPaint.setColor(mLabelColorLight);/*设置Y轴数字的颜色*/
        // 110 is half of the 220 scale, which matches midLineY sitting halfway up HEIGHT.
        int axisValue = 110; /*Y轴上的数字*/
        canvas.drawText(String.valueOf(axisValue),
                PADDING_TEXT, midLineY + mTextMoveUp, mTextPaint); /*设置Y轴的和刻度对齐*/

        //画虚线 
        mPath.reset();
        // mPath is shared, so it is reset before each line; otherwise every drawPath would redraw
        // the segments before it.
        mPath.moveTo(PADDING, maxLineY);
        mPath.lineTo(VIEW_WIDTH - PADDING, maxLineY);
        canvas.drawPath(mPath, mgridPaint);/*设置虚线*/
        axisValue = 220; /*Y轴上的数字*/
        canvas.drawText(String.valueOf(axisValue),
                PADDING_TEXT, maxLineY + mTextMoveUp, mTextPaint); /*设置Y轴的和刻度对齐*/

        mPath.reset();
        mPath.moveTo(PADDING, midLineY);/*这两条虚线分别出现在Y轴的哪个位置*/
        mPath.lineTo(VIEW_WIDTH - PADDING, midLineY);
        canvas.drawPath(mPath, mgridPaint);/*设置虚线*/

        //画X轴
        mPath.reset();
        mPath.moveTo(PADDING, BOTTOM);
        mPath.lineTo(getWidth() - PADDING, BOTTOM);
        canvas.drawPath(mPath, mAxiPaint);

    }

    /* 计算220和110两条虚线的位置*/
    private void calculateGridLines() {
        // The 220 line sits exactly on TOP, matching the clamp used for the columns.
        maxLineY = TOP;
        midLineY = (int) (BOTTOM - 0.5 * HEIGHT);

    }


    private void drawXAxis(final Canvas canvas) {
        TwsLog.d(TAG, "[drawXAxis] mDrawType=" + mPeroid);

        // The labels share one baseline, at the bottom padding edge below the axis area.
        final float textY = VIEW_HEIGHT - PADDING_BOTTOM;
        final long currentTime = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
        final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd", Locale.getDefault());

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // This size stays on the shared mTextPaint, so the y labels of later draws use it too.
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));

        String dateLabel;
        long dateTime;
        long lastLabelTime = 0;

        if(mPeroid == Period.WEEK){
            /*天 */
            for (int i = 0; i < 7; i++) {
                dateTime = TimeUtils.getInstance()
                        .getnDaysAgo(currentTime, (7 - i));

                if (i == 0) {
                    mTextPaint.setColor(getResources().getColor(R.color.common_black_20));
                    dateLabel = DateLabelFormatter.format(new Date(dateTime));
                } else if (i == 6) {
                    mTextPaint.setColor(getResources().getColor(R.color.common_black_50));
                    dateLabel = getResources().getString(R.string.heart_today);
                } else {
                    mTextPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastLabelTime, dateTime)) {
                        dateLabel = dayOfMonthFormat.format(new Date(dateTime));
                    } else {
                        dateLabel = DateLabelFormatter.format(new Date(dateTime));
                    }
                }
                canvas.drawText(dateLabel, PADDING + i * mDataSpace, textY, mTextPaint);
                lastLabelTime = dateTime;
            }
        }else if(mPeroid == Period.MONTH){
            // Six labels, one every sixth slot, starting with the date thirty days back.
            for (int i = 0; i < 6; i++) {
            //天
                dateTime = TimeUtils.getInstance().getnDaysAgo(currentTime, (30 - i * 6));

                if (i == 0) {
                    mTextPaint.setColor(getResources().getColor(R.color.common_black_20));
                    dateLabel = DateLabelFormatter.format(new Date(dateTime));
                } else if (i == 5) {
                    mTextPaint.setColor(getResources().getColor(R.color.common_black_50));
                    dateLabel = getResources().getString(R.string.heart_today);
                } else {
                    mTextPaint.setColor(getResources().getColor(R.color.common_black_20));
                    if (TimeUtils.getInstance().isSameMonth(lastLabelTime, dateTime)) {
                        dateLabel = dayOfMonthFormat.format(new Date(dateTime));
                    } else {
                        dateLabel = DateLabelFormatter.format(new Date(dateTime));
                    }
                }
                // Slots run from 0 to 29, so i = 5 would land on slot 30, past the right padding.
                // The last label is moved to slot 29, which is where entry 0 is drawn.
                canvas.drawText(dateLabel, (i == 5) ? PADDING + (i * 6 - 1) * mDataSpace : PADDING + i * 6 * mDataSpace, textY,
                        mTextPaint);

                lastLabelTime = dateTime;
            }
        }


    }


    /**
     * 设置周月的柱状图数据
     * @param data 数据
     * @param pType 周月
     */
    public void setChartData(ArrayList<HeartRateRangeData> data, Period pType) {
        TwsLog.d(TAG, "[setChartData]");
        // The new period only takes effect in the next onDraw, when calculateLayout recomputes
        // mDataNum and mDataSpace.
        mPeroid = pType;

        heartRateData = data;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The layout step must come first, because the grid lines, labels and columns all read
        // TOP, BOTTOM, HEIGHT and mDataSpace, which it recomputes from the current size.
        calculateLayout();
        calculateGridLines();/* 计算两条虚线的值*/
        // 画Y轴
        drawYAxis(canvas);
        // 画X轴
        drawXAxis(canvas);
        // 画心率柱
        if (heartRateData != null && !heartRateData.isEmpty()) {
            drawHeartRateData(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the suggested minimums and the parent's spec are used; the data has no effect on
        // the measured size.
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();
        setMeasuredDimension(measureDimension(widthMeasureSpec, minWidth),
                measureDimension(heightMeasureSpec, minHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Chooses the slot count and the date-label layout: WEEK gives seven daily slots, and MONTH
     * gives thirty slots with a label every sixth one.
     */
    public enum Period {
        WEEK,
        MONTH
    }
}
