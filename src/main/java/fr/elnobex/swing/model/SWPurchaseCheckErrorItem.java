/*
 * Gson-filled error entry whose only field, message, is set by parsing and read through
 * getMessage.
 */
package fr.elnobex.swing.model;

/**
 * One entry of a store purchase-check error; the app reads its message.
 */
public class SWPurchaseCheckErrorItem {
    private String message;

    public String getMessage() {
        return message;
    }
}
