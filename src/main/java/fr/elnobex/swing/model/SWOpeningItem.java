/*
 * Opening state of one day: opening and closing time strings plus a closed flag. Implements
 * Serializable so it can be written as part of SWOpenings.
 */
package fr.elnobex.swing.model;

import java.io.Serializable;

public class SWOpeningItem implements Serializable {
    private String closing_time;
    private String opening_time;

    /**
     * Defaults to false; note the getter is named getClosed rather than isClosed.
     */
    private boolean closed;

    public boolean getClosed() {
        return closed;
    }

    public String getClosing_time() {
        return closing_time;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setClosing_time(String closing_time) {
        this.closing_time = closing_time;
    }

    public void setOpening_time(String opening_time) {
        this.opening_time = opening_time;
    }
}
