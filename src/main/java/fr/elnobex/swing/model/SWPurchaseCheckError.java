/*
 * Error part of a purchase check, with a numeric code, a message and a list of item errors, all
 * read through getters and left at defaults (0 or null) unless set from outside.
 */
package fr.elnobex.swing.model;

import java.util.List;

public class SWPurchaseCheckError {
    private int code;
    private String message;
    private List<SWPurchaseCheckErrorItem> errors;

    public int getCode() {
        return code;
    }

    /**
     * Returns the held list itself; it is null when nothing filled it.
     */
    public List<SWPurchaseCheckErrorItem> getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }
}
