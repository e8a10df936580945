package com.alvalin.devicemanager.band.healthkit.util.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a text bubble centred above a chart point: a rounded box with a small pointer whose tip
 * touches (x, y).
 */
public class BubbleDrawer {
    private static final float TEXT_SIZE = 28f;
    private static final float PADDING = 10f;
    private static final float POINTER = 10f;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public BubbleDrawer() {
        boxPaint.setColor(0xCC37474F);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawBubble(Canvas canvas, String text, float x, float y) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float halfWidth = textPaint.measureText(text) / 2 + PADDING;
        float bottom = y - POINTER;
        box.set(x - halfWidth, bottom - (fm.descent - fm.ascent) - 2 * PADDING, x + halfWidth, bottom);
        canvas.drawRoundRect(box, PADDING, PADDING, boxPaint);
        canvas.drawLine(x, bottom, x, y, boxPaint);
        canvas.drawText(text, x, bottom - PADDING - fm.descent, textPaint);
    }
}
