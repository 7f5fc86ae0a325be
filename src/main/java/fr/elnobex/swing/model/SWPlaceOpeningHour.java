package fr.elnobex.swing.model;

import d.f.b.x.c_2;

public class SWPlaceOpeningHour {
    @c_2("closing_time")
    private String closing_time;

    @c_2("day")
    private String day;

    @c_2("opening_time")
    private String opening_time;

    /**
     * A String, unlike the boolean closed in SWOpeningItem, so test its text rather than treating
     * it as a flag; it may be null.
     */
    @c_2("closed")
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
