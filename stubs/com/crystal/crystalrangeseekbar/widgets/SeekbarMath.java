// Part of the crystalrangeseekbar stand-in: attribute reading, drawing and value/position maths shared by
// both bars.
package com.crystal.crystalrangeseekbar.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

final class SeekbarMath {
    private SeekbarMath() {
    }

    static float attr(AttributeSet attrs, String name, float fallback) {
        if (attrs == null) return fallback;
        // Matched by name: aapt may store the app namespace as res-auto or as the package's own.
        String value = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) value = attrs.getAttributeValue(i);
        }
        if (value == null) return fallback;
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    static float step(float v, float min, float steps) {
        return steps > 0 ? min + Math.round((v - min) / steps) * steps : v;
    }

    static float toX(float value, float min, float max, float left, float right) {
        return max <= min ? left : left + (value - min) / (max - min) * (right - left);
    }

    static float toValue(float x, float min, float max, float left, float right) {
        return right <= left ? min : min + (x - left) / (right - left) * (max - min);
    }

    static void draw(Canvas canvas, Paint paint, int height, float left, float right, float from, float to, float radius,
                     int barColor, int highlightColor, float[] thumbs) {
        float cy = height / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        canvas.drawRect(left, cy - radius / 4, right, cy + radius / 4, paint);
        paint.setColor(highlightColor);
        canvas.drawRect(from, cy - radius / 4, to, cy + radius / 4, paint);
        for (float x : thumbs) canvas.drawCircle(x, cy, radius, paint);
    }
}
