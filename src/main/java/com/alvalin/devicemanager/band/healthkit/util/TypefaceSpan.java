package com.alvalin.devicemanager.band.healthkit.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A span that draws its text with the given typeface (e.g. one loaded from assets) instead of a
 * font family name.
 */
public class TypefaceSpan extends android.text.style.TypefaceSpan {
    private final Typeface typeface;

    public TypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
