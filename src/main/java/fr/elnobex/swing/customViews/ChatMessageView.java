package fr.elnobex.swing.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Speech-bubble container of one chat message (text, image, time). A layout may give it a bubble
 * background; without one it draws a rounded bubble with a small arrow behind its children, on the
 * left (received) or the right (sent) side.
 */
public class ChatMessageView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float density = getResources().getDisplayMetrics().density;
    private int bubbleColor = Color.rgb(0xEE, 0xEE, 0xEE);
    private boolean arrowRight;
    private boolean drawBubble;

    public ChatMessageView(Context context) {
        this(context, null);
    }

    public ChatMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        drawBubble = getBackground() == null;
        if (drawBubble) {
            int arrowSpace = (int) (8 * density);
            setPadding(getPaddingLeft() + arrowSpace, getPaddingTop(), getPaddingRight() + arrowSpace, getPaddingBottom());
        }
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    /**
     * True for a sent message (arrow on the right), false for a received one.
     */
    public void setArrowRight(boolean right) {
        arrowRight = right;
        invalidate();
    }

    public boolean isArrowRight() {
        return arrowRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawBubble) {
            super.onDraw(canvas);
            return;
        }
        float arrow = 8 * density;
        float corner = 12 * density;
        rect.set(arrowRight ? 0 : arrow, 0, getWidth() - (arrowRight ? arrow : 0), getHeight());
        paint.setColor(bubbleColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, corner, corner, paint);
        path.reset();
        float top = Math.min(corner, getHeight() / 2f);
        if (arrowRight) {
            path.moveTo(rect.right, top);
            path.lineTo(getWidth(), top + arrow / 2);
            path.lineTo(rect.right, top + arrow);
        } else {
            path.moveTo(rect.left, top);
            path.lineTo(0, top + arrow / 2);
            path.lineTo(rect.left, top + arrow);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
