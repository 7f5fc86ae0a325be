package fr.elnobex.swing.customViews.imageviewer.zoom;

import android.content.Context;

import me.relex.photodraweeview.OnScaleChangeListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * The viewer's zoomable photo: a PhotoDraweeView zoomed through a ZoomAttacher, which tells its listener of
 * scale changes and keeps the parent from taking a drag while zoomed.
 */
public class ZoomableDraweeView extends PhotoDraweeView {

    public ZoomableDraweeView(Context context) {
        super(context);
        setAttacher(new ZoomAttacher(this));
    }

    @Override
    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        ((ZoomAttacher) getAttacher()).setListener(listener);
    }
}
