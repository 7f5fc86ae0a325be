// Stand-in for PhotoDraweeView's OnScaleChangeListener: told each scale step and its focal point.
package me.relex.photodraweeview;

public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
