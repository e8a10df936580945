/*
 * Draws a chart bubble from sizes fixed at construction: 4 dp padding, a 4 dp pointer and 11 dp
 * white centred text on a translucent grey box. drawBubble measures the text, clamps the box
 * horizontally into the canvas and draws the box, then the pointer, then the text.
 */
package com.alvalin.devicemanager.band.healthkit.util.chart;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a text bubble above a chart point: a rounded box, kept inside the canvas, with a short
 * pointer whose tip touches (x, y).
 */
public class BubbleDrawer {
    /**
     * System resources are used, so no Context is needed; density comes from the default display.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final float padding = 4 * density;
    private final float pointer = 4 * density;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public BubbleDrawer() {
        boxPaint.setColor(0xCC37474F);
        boxPaint.setStrokeWidth(density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawBubble(Canvas canvas, String text, float x, float y) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float halfWidth = textPaint.measureText(text) / 2 + padding;
        // Clamps the box centre so the box stays inside the canvas. With width 300 and halfWidth
        // 30, x=10 gives 30 and x=290 gives 270. A canvas narrower than the box yields halfWidth.
        float centerX = Math.max(halfWidth, Math.min(canvas.getWidth() - halfWidth, x));
        float bottom = y - pointer;
        // The box height is the text height plus padding above and below, and its bottom sits one
        // pointer length above y.
        box.set(centerX - halfWidth, bottom - (fm.descent - fm.ascent) - 2 * padding, centerX + halfWidth, bottom);
        canvas.drawRoundRect(box, padding, padding, boxPaint);
        // The pointer stays at the real x even when the box has been shifted sideways, and it is
        // drawn with the box paint's 1 dp stroke.
        canvas.drawLine(x, bottom, x, y, boxPaint);
        // This baseline puts the text's descent exactly one padding above the box bottom.
        canvas.drawText(text, centerX, bottom - padding - fm.descent, textPaint);
    }
}
