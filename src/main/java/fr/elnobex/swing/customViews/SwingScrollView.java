/*
 * ScrollView that passes each scroll change on to a single optional listener, after its own
 * handling.
 */
package fr.elnobex.swing.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SwingScrollView extends ScrollView {
    private ScrollViewListener listener = null;

    public SwingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener the scroll is handled but no one is told about it.
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.listener = scrollViewListener;
    }
}
