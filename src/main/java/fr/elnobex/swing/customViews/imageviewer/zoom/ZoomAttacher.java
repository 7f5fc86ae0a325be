package fr.elnobex.swing.customViews.imageviewer.zoom;

import android.view.ViewParent;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import h.b.a.a_2;
import h.b.a.d_2;

/**
 * Passes a(scale, focalX, focalY) on to an optional listener and adds parent touch handling to
 * c(deltaX, deltaY).
 */
class ZoomAttacher extends a_2 {

    /**
     * listener
     */
    private d_2 listener;

    /**
     * constructor
     * @param draweeView
     */
    public ZoomAttacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        super(draweeView);
    }

    @Override
    public void B() {
        super.B();
    }

    /**
     * Sets the listener notified on scale changes.
     *
     * @param imageViewListener
     */
    public void setListener(d_2 imageViewListener) {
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
    public void a(final float scale, final float focalX, final float focalY) {
        super.a(scale, focalX, focalY);
        // The listener runs after super, so it sees the state super leaves; with no listener set,
        // only super runs.
        if (listener != null) listener.a(scale, focalX, focalY);
    }

    /**
     * {@inheritDoc}
     *
     * @param deltaX
     * @param deltaY
     */
    @Override
    public void c(final float deltaX, final float deltaY) {
        final ImageView imageView = r();

        // When r() returns null, c skips everything, including the translation.
        if (null != imageView) {
            q().postTranslate(deltaX, deltaY);
            k();
            final ViewParent parent = imageView.getParent();
            // A view with no parent has nothing to tell, so return after translating.
            if (null == parent) {
                return;
            }
            // Keep the parent from intercepting touch events while zoomed
            parent.requestDisallowInterceptTouchEvent((y() != 1f));
        }
    }
}
