// Stand-in for crystalrangeseekbar's CrystalRangeSeekbar: a two-thumb bar between min_value and max_value
// (layout attributes, default 0..100). Start values are applied by apply(), which tells the listener,
// as does every drag.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue;
    private float maxValue;
    private float steps;
    private float minStartValue;
    private float maxStartValue;
    private float selectedMin;
    private float selectedMax;
    private int barColor = Color.LTGRAY;
    private int highlightColor = Color.rgb(0xE9, 0x1E, 0x63);
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the range, step and start attributes are read from the layout. Colour attributes such
     * as bar_color and bar_highlight_color are ignored here, whereas the library applies them from
     * XML, so colours must be set with setBarColor and setBarHighlightColor.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minValue = SeekbarMath.attr(attrs, "min_value", 0f);
        maxValue = SeekbarMath.attr(attrs, "max_value", 100f);
        steps = SeekbarMath.attr(attrs, "steps", 0f);
        minStartValue = SeekbarMath.attr(attrs, "min_start_value", minValue);
        maxStartValue = SeekbarMath.attr(attrs, "max_start_value", maxValue);
        selectedMin = SeekbarMath.clamp(minStartValue, minValue, maxValue);
        selectedMax = SeekbarMath.clamp(maxStartValue, selectedMin, maxValue);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        this.minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        this.maxStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setBarColor(int color) {
        barColor = color;
        return this;
    }

    public CrystalRangeSeekbar setBarHighlightColor(int color) {
        highlightColor = color;
        return this;
    }

    /** Moves the thumbs to the start values (kept inside min..max) and tells the listener. */
    public void apply() {
        selectedMin = SeekbarMath.clamp(minStartValue, minValue, maxValue);
        selectedMax = SeekbarMath.clamp(maxStartValue, selectedMin, maxValue);
        changed();
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
    }

    private void changed() {
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
        invalidate();
    }

    private float radius() {
        return Math.max(4f, getHeight() / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + radius(), right = getWidth() - getPaddingRight() - radius();
        float from = SeekbarMath.toX(selectedMin, minValue, maxValue, left, right);
        float to = SeekbarMath.toX(selectedMax, minValue, maxValue, left, right);
        SeekbarMath.draw(canvas, paint, getHeight(), left, right, from, to, radius(), barColor, highlightColor, new float[]{from, to});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float left = getPaddingLeft() + radius(), right = getWidth() - getPaddingRight() - radius();
        float value = SeekbarMath.step(SeekbarMath.clamp(SeekbarMath.toValue(event.getX(), minValue, maxValue, left, right), minValue, maxValue), minValue, steps);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax) && !(value > selectedMax);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) selectedMin = Math.min(value, selectedMax);
                else selectedMax = Math.max(value, selectedMin);
                changed();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
