package fr.elnobex.swing.customViews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one a page, the current page's dot filled white and the others
 * half transparent. Follows page swipes and changes of the pager's adapter.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private ViewPager viewPager;
    private int count;
    private int current;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Follows the given pager; its adapter must be set first. No dot is drawn for a single page.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            if (viewPager.getAdapter() != null) {
                try {
                    viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
                } catch (IllegalStateException ignored) {
                    // Was not registered.
                }
            }
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            if (pager.getAdapter() != null) pager.getAdapter().registerDataSetObserver(dataSetObserver);
        }
        refresh();
    }

    public int getCount() {
        return count;
    }

    public int getCurrentPosition() {
        return current;
    }

    private void refresh() {
        count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        current = viewPager != null ? Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1)) : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 12 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (12 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) return;
        float step = 12 * density;
        float radius = 3 * density;
        float start = (getWidth() - count * step) / 2f + step / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
    }
}
