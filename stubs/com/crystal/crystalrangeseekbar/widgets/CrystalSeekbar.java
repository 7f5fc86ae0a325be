// Stand-in for crystalrangeseekbar's CrystalSeekbar: a one-thumb bar between min_value and max_value
// (layout attributes, default 0..100). The start value is applied by apply(), which tells the listener,
// as does every drag.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue;
    private float maxValue;
    private float steps;
    private float minStartValue;
    private float selected;
    private int barColor = Color.LTGRAY;
    private int highlightColor = Color.rgb(0xE9, 0x1E, 0x63);
    private OnSeekbarChangeListener listener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the range, step and start attributes are read from the layout. Colour attributes such
     * as bar_color and bar_highlight_color are ignored here, whereas the library applies them from
     * XML, so colours must be set with setBarColor and setBarHighlightColor.
     */
    public CrystalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minValue = SeekbarMath.attr(attrs, "min_value", 0f);
        maxValue = SeekbarMath.attr(attrs, "max_value", 100f);
        steps = SeekbarMath.attr(attrs, "steps", 0f);
        minStartValue = SeekbarMath.attr(attrs, "min_start_value", minValue);
        selected = SeekbarMath.clamp(minStartValue, minValue, maxValue);
    }

    public CrystalSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float value) {
        this.minStartValue = value;
        return this;
    }

    public CrystalSeekbar setBarColor(int color) {
        barColor = color;
        return this;
    }

    public CrystalSeekbar setBarHighlightColor(int color) {
        highlightColor = color;
        return this;
    }

    /** Moves the thumb to the start value (kept inside min..max) and tells the listener. */
    public void apply() {
        selected = SeekbarMath.clamp(minStartValue, minValue, maxValue);
        changed();
    }

    public Number getSelectedMinValue() {
        return selected;
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
        if (listener != null) listener.valueChanged(selected);
    }

    private void changed() {
        if (listener != null) listener.valueChanged(selected);
        invalidate();
    }

    private float radius() {
        return Math.max(4f, getHeight() / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + radius(), right = getWidth() - getPaddingRight() - radius();
        float x = SeekbarMath.toX(selected, minValue, maxValue, left, right);
        SeekbarMath.draw(canvas, paint, getHeight(), left, right, left, x, radius(), barColor, highlightColor, new float[]{x});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float left = getPaddingLeft() + radius(), right = getWidth() - getPaddingRight() - radius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                selected = SeekbarMath.step(SeekbarMath.clamp(SeekbarMath.toValue(event.getX(), minValue, maxValue, left, right), minValue, maxValue), minValue, steps);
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
