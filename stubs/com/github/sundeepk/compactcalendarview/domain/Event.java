// Stand-in for CompactCalendarView's Event (com.github.sundeepk:compact-calendar-view): the real AAR's
// view needs android.support.v4.view.GestureDetectorCompat, which is not on the class path.
package com.github.sundeepk.compactcalendarview.domain;

/** A coloured marker on one instant, with any extra data the caller wants to keep. */
public class Event {
    private final int color;
    private final long timeInMillis;
    private final Object data;

    public Event(int color, long timeInMillis) {
        this(color, timeInMillis, null);
    }

    public Event(int color, long timeInMillis, Object data) {
        this.color = color;
        this.timeInMillis = timeInMillis;
        this.data = data;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public Object getData() {
        return data;
    }
}
