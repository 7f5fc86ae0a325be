package fr.elnobex.swing.customViews.imageviewer.zoom;

import android.view.ViewParent;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import me.relex.photodraweeview.Attacher;
import me.relex.photodraweeview.OnScaleChangeListener;

/**
 * Passes onScale(scale, focalX, focalY) on to an optional listener and adds parent touch handling to
 * onDrag(deltaX, deltaY).
 */
class ZoomAttacher extends Attacher {

    /**
     * listener
     */
    private OnScaleChangeListener listener;

    /**
     * constructor
     * @param draweeView
     */
    public ZoomAttacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        super(draweeView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Sets the listener notified on scale changes.
     *
     * @param imageViewListener
     */
    public void setListener(OnScaleChangeListener imageViewListener) {
        listener = imageViewListener;
    }

    /**
     * {@inheritDoc}
     *
     * @param scale
     * @param focalX
     * @param focalY
     */
    @Override
    public void onScale(final float scale, final float focalX, final float focalY) {
        super.onScale(scale, focalX, focalY);
        // The listener runs after super, so it sees the state super leaves; with no listener set,
        // only super runs.
        if (listener != null) listener.onScaleChange(scale, focalX, focalY);
    }

    /**
     * {@inheritDoc}
     *
     * @param deltaX
     * @param deltaY
     */
    @Override
    public void onDrag(final float deltaX, final float deltaY) {
        final ImageView imageView = getDraweeView();

        // When getDraweeView() returns null, onDrag skips everything, including the translation.
        if (null != imageView) {
            getDrawMatrix().postTranslate(deltaX, deltaY);
            checkMatrixAndApply();
            final ViewParent parent = imageView.getParent();
            // A view with no parent has nothing to tell, so return after translating.
            if (null == parent) {
                return;
            }
            // Keep the parent from intercepting touch events while zoomed
            parent.requestDisallowInterceptTouchEvent((getScale() != 1f));
        }
    }
}
