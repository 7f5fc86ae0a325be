/*
 * Callback that receives a SwingScrollView's new and previous horizontal and vertical scroll
 * offsets.
 */
package fr.elnobex.swing.customViews;

public interface ScrollViewListener {
    void onScrollChanged(SwingScrollView scrollView, int l, int t, int oldl, int oldt);
}
