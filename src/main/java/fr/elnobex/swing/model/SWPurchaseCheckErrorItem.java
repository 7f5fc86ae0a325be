package fr.elnobex.swing.model;

/**
 * One entry of a store purchase-check error (domain, reason, message), read-only.
 */
public class SWPurchaseCheckErrorItem {
    private String domain;
    private String reason;
    private String message;

    public String getDomain() {
        return domain;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
