/*
 * Applies a fixed Typeface to spanned text both when measuring and when drawing. It fakes any bold
 * or italic that the surrounding paint asked for but the new Typeface lacks.
 */
package fr.elnobex.swing.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with a given Typeface (e.g. one loaded from assets) instead of a
 * family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Measuring and drawing must apply the same typeface, or the laid-out widths would not
        // match the drawn glyphs.
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0 (normal), so nothing is faked.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // keep a bold or italic style the typeface itself lacks
        int fake = oldStyle & ~tf.getStyle();
        // For example, a BOLD_ITALIC paint (3) with an ITALIC typeface (2) gives fake = 3 & ~2 =
        // 1, so only bold is faked.
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A skew of -0.25 slants the glyphs to imitate italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
