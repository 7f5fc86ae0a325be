// Stand-in for PhotoDraweeView: a Fresco SimpleDraweeView drawn through its Attacher's zoom matrix.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private Attacher attacher;

    public PhotoDraweeView(Context context) {
        super(context);
        attacher = new Attacher(this);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher(this);
    }

    public Attacher getAttacher() {
        return attacher;
    }

    public void setAttacher(Attacher attacher) {
        this.attacher = attacher;
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }

    public void setPhotoUri(Uri uri) {
        // Unlike the library, no listener passes the loaded image's size to the Attacher.
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(getController()).build());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // Always applied here; the library skips it until an image loads.
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }
}
