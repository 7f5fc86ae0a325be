/*
 * Two static helpers: whole-day counts by truncated division of millisecond differences, and
 * relative-time strings from Android's DateUtils that accept second-based timestamps and clamp
 * future ones.
 */
package fr.elnobex.swing.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * Date arithmetic and "time ago" labels.
 */
public class TimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from start to end (negative when end is before start), e.g. 1.5 days gives 1.
     */
    public static long getDaysBetween(Date start, Date end) {
        // Long division truncates toward zero, so -1.5 days gives -1. A day is always taken as
        // 86,400,000 ms here.
        return (end.getTime() - start.getTime()) / DAY_MILLIS;
    }

    /**
     * A localized relative time ("5 minutes ago", "yesterday"...). time is epoch milliseconds (a
     * value in seconds is accepted too); a time in the future counts as now. Null when time is not
     * set (0 or less).
     */
    public static String getTimeAgo(long time, Context context) {
        if (time <= 0) {
            return null;
        }
        // Values below 10^12 are taken as seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms.
        if (time < 1000000000000L) {
            // seconds, not milliseconds
            time *= 1000;
        }
        long now = System.currentTimeMillis();
        if (time > now) {
            time = now;
        }
        // With minute resolution, spans shorter than an hour are counted in whole minutes, never
        // in seconds.
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
