/*
 * One row of a place timetable, holding a day name and opening and closing times, mapped by Gson
 * from the keys shown. All four values, including closed, are strings, unlike SWOpeningItem where
 * closed is a boolean. SWPlaceEvents holds these rows in its timetable list.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

public class SWPlaceOpeningHour {
    @SerializedName("closing_time")
    private String closing_time;

    /**
     * The day is free text; nothing ties it to a fixed set of names or an order.
     */
    @SerializedName("day")
    private String day;

    @SerializedName("opening_time")
    private String opening_time;

    /**
     * A String, so callers compare its text rather than testing a boolean; it is null when the key
     * is missing.
     */
    @SerializedName("closed")
    private String closed;

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getClosing_time() {
        return closing_time;
    }

    public void setClosing_time(String closing_time) {
        this.closing_time = closing_time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public void setOpening_time(String opening_time) {
        this.opening_time = opening_time;
    }
}
