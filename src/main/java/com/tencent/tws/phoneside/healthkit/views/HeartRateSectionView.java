/*
 * Draws a five-zone heart-rate training chart: a dashed baseline, a title under each zone and, for
 * each entry of columnValues, a bar with a percentage label above it. initViews loads every size
 * and color from resources, builds the paints and fills sectionTitles with five zone strings;
 * onSizeChanged stores the view size that onDraw lays everything out from. The first zone's title
 * and percentage use the lighter colors.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;

import java.util.ArrayList;

public class HeartRateSectionView extends View {

    /**
     * Set only in onSizeChanged, so they are zero until the first layout.
     */
    private int viewWidth, viewHeight; // 控件的大小

    private int titleTextSize, titleTextHeight; // 每一格的 字号 字高

    private int percentTextSize, percentTextHeight; // 百分比的 字号 字高

    private int lineWidth; // 基准线的线宽

    private int columnWidth; // 每格中柱形的宽度

    private int minColumnHeight;

    private int paddingWidth;

    private Paint percentPaint, titlePaint;

    private Paint linePaint, columnPaint;

    private int titleColor, titleColorLight, percentColor, percentColorLight;

    private int columnColor, columnColorDark, lineColor;

    /**
     * Zone names in drawing order; their count sets how many slots the width is split into.
     */
    private ArrayList sectionTitles = new ArrayList();

    /**
     * One bar is drawn per entry, filling slots from the left; each entry is cast to Integer.
     */
    private ArrayList columnValues = new ArrayList();

    public HeartRateSectionView(Context context) {
        super(context);
        initViews();
    }

    public HeartRateSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeartRateSectionView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Resources res = getResources();
        titleTextSize = res.getDimensionPixelSize(R.dimen.hr_train_title_textsize);
        percentTextSize = res.getDimensionPixelSize(R.dimen.hr_train_per_textsize);

        lineWidth = res.getDimensionPixelSize(R.dimen.hr_train_line_width);
        columnWidth = res.getDimensionPixelSize(R.dimen.hr_train_column_width);
        minColumnHeight = res.getDimensionPixelSize(R.dimen.hr_train_min_column_height);
        paddingWidth = res.getDimensionPixelSize(R.dimen.hr_train_padding_width);

        titleColor = res.getColor(R.color.hr_train_title_color);
        titleColorLight = res.getColor(R.color.hr_train_title_color_light);
        percentColor = res.getColor(R.color.hr_train_per_color);
        percentColorLight = res.getColor(R.color.hr_train_per_color_light);
        columnColor = res.getColor(R.color.hr_train_column_color);
        columnColorDark = res.getColor(R.color.hr_train_column_color_dark);
        lineColor = res.getColor(R.color.hr_train_line_color);


        // 初始化 柱形上面 百分比相关参数
        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setTextAlign(Paint.Align.CENTER);
        percentPaint.setTextSize(percentTextSize);
        percentPaint.setColor(percentColor);
        percentPaint.setTypeface(Typeface.DEFAULT);
        Rect boundsText = new Rect();
        // Heights come from the text bounds of sample strings, not from font metrics, so they
        // cover only the ink of those glyphs.
        percentPaint.getTextBounds("%", 0, "%".length(), boundsText);
        percentTextHeight = boundsText.height();

        // 初始化 柱形下面 文字相关参数
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(titleColor);
        titlePaint.setTypeface(Typeface.DEFAULT);
        titlePaint.getTextBounds("测试", 0, "测试".length(), boundsText);
        titleTextHeight = boundsText.height();

        // 初始化画基准线
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps of 5 pixels each, with the pattern starting one pixel in.
        linePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));

        // 初始化画柱子
        columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        columnPaint.setColor(columnColor);
        columnPaint.setStyle(Paint.Style.FILL);

        // 各段所表示意义的初始化
        sectionTitles.add(getResources().getString(R.string.heartrate_section_warmup));
        sectionTitles.add(getResources().getString(R.string.heartrate_section_defat));
        sectionTitles.add(getResources().getString(R.string.heartrate_section_lung));
        sectionTitles.add(getResources().getString(R.string.heartrate_section_muscle));
        sectionTitles.add(getResources().getString(R.string.heartrate_section_max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bottom two title heights are reserved for the zone names, e.g. a 200-pixel view with
        // 20-pixel titles puts the line at 160 and the title baseline at 190.
        float baseY = viewHeight - (titleTextHeight << 1);
        float baseX_left = paddingWidth;
        float baseX_right = viewWidth - paddingWidth;

        Path path = new Path();
        path.moveTo(baseX_left, baseY);
        path.lineTo(baseX_right, baseY);
        canvas.drawPath(path, linePaint);// 画基准线
        path.reset();

        // 左右两侧各留一段空白，有sectionTitles.size()段，
        float columnGap = (baseX_right - baseX_left - sectionTitles.size() * columnWidth) / (sectionTitles.size() - 1);

        // 绘制标题
        for (int i = 0; i < sectionTitles.size(); i++) {
            // Example gap: width 1000, paddingWidth 50, columnWidth 60 and five titles give (900 -
            // 300) / 4 = 150, so slot i starts at 50 + 210 * i and the last slot ends at 950,
            // exactly the right padding edge.
            float column_left = baseX_left + (columnWidth + columnGap) * i;
            float titleX = column_left + columnWidth / 2;
            float titleY = baseY + titleTextHeight + titleTextHeight / 2;

            // 绘制最小值级别的标题
            if (i == 0) {
                titlePaint.setColor(titleColorLight);
            } else {
                titlePaint.setColor(titleColor);
            }
            canvas.drawText((String) sectionTitles.get(i), titleX, titleY, titlePaint);

        }

        // 绘制柱子
        for (int i = 0; i < columnValues.size(); i++) {
            int curPercent = (Integer) columnValues.get(i);
            // The bar spans up from the baseline by minColumnHeight in the slot of title i, in the
            // dark column color.
            RectF r = new RectF();
            r.left = baseX_left + (columnWidth + columnGap) * i;
            r.right = baseX_left + (columnWidth + columnGap) * i + columnWidth;
            r.bottom = baseY;
            r.top = baseY - minColumnHeight;
            columnPaint.setColor(columnColorDark);

            canvas.drawRect(r, columnPaint);

            // The percentage text is centred on the bar with its baseline half a % glyph height
            // above the bar top; the first slot uses the light color.
            float percentShiftX = baseX_left + (columnWidth + columnGap) * i + columnWidth / 2;
            float percentShiftY = r.top - percentTextHeight / 2;
            if (i == 0) {
                percentPaint.setColor(percentColorLight);
            } else {
                percentPaint.setColor(percentColor);
            }

            canvas.drawText("0%", percentShiftX, percentShiftY, percentPaint);
        }

    }

    /**
     * Records the size that onDraw uses for layout; onDraw reads these fields, not getWidth() or
     * getHeight().
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

}
