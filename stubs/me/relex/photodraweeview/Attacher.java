// Stand-in for PhotoDraweeView's Attacher: pinch-zoom (1x..3x) and drag of a DraweeView through a draw
// matrix that the view concatenates when drawing; a double tap toggles between 1x and 2x.
package me.relex.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

public class Attacher implements View.OnTouchListener {
    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 2f;
    /**
     * These limits are fixed, with no setters; the library lets the app change the minimum, middle
     * and maximum scale.
     */
    public static final float MAX_SCALE = 3f;

    private final WeakReference<DraweeView<GenericDraweeHierarchy>> draweeView;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnScaleChangeListener scaleChangeListener;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public Attacher(DraweeView<GenericDraweeHierarchy> view) {
        draweeView = new WeakReference<>(view);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Attacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // There are only two steps here, with no animation; the library's double tap goes
                // from minimum to middle to maximum and back, and animates the zoom.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return draweeView.get();
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    public float getScale() {
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    /** Scales by scaleFactor around the focal point, kept within MIN_SCALE..MAX_SCALE. */
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            float bounded = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, scaleFactor));
            if (scaleChangeListener != null) scaleChangeListener.onScaleChange(bounded, focusX, focusY);
            matrix.postScale(bounded, bounded, focusX, focusY);
            checkMatrixAndApply();
        }
    }

    /** Moves the image; as the library's, lets the parent take a drag that pulls the image against an edge. */
    public void onDrag(float dx, float dy) {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null) return;
        matrix.postTranslate(dx, dy);
        checkMatrixAndApply();
        RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
        matrix.mapRect(rect);
        boolean left = rect.left >= 0, right = rect.right <= view.getWidth();
        ViewParent parent = view.getParent();
        if (parent != null && (left && right || left && dx >= 1f || right && dx <= -1f)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /** Keeps the image covering the view where it can, then redraws. */
    public void checkMatrixAndApply() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null) return;
        // Bounds use the view's own size, not the loaded image's, so an image smaller than the
        // view is not centred as it is in the library.
        RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.left > 0) dx = -rect.left;
        else if (rect.right < view.getWidth()) dx = view.getWidth() - rect.right;
        if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < view.getHeight()) dy = view.getHeight() - rect.bottom;
        matrix.postTranslate(dx, dy);
        view.invalidate();
    }

    public void onDetachedFromWindow() {
        matrix.reset();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    onDrag(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release only ends the drag, with no fling; the library flings the image on
                // release using the gesture's velocity.
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
