/*
 * Result of a purchase check, exposed through getters only. Nothing in the class writes its
 * fields, so they keep Java defaults (null, 0, false) unless set from outside, for example by
 * field-based deserialization. Start time, expiry time and price amount are strings that callers
 * parse before doing arithmetic. A failed check can be read from the nested error object.
 */
package fr.elnobex.swing.model;

public class SWPurchaseCheck {
    private String kind;
    /**
     * Text rather than a long; Long.parseLong turns "1000" into 1000 before any comparison.
     */
    private String startTimeMillis;
    private String expiryTimeMillis;
    private boolean autoRenewing;
    private String priceCurrencyCode;
    private String priceAmoountMicros;
    private String countryCode;
    private String developerPayload;
    /**
     * An int state code; this class gives no meaning to its values.
     */
    private int paymentState;
    private String orderId;
    private int subscribedUserId;
    private int consumptionState;
    private int purchaseState;
    /**
     * Null unless an error object was filled in, so callers test it before reading its code or
     * message.
     */
    private SWPurchaseCheckError error;

    public int getConsumptionState() {
        return consumptionState;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public SWPurchaseCheckError getError() {
        return error;
    }

    public String getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public String getKind() {
        return kind;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPaymentState() {
        return paymentState;
    }

    public String getPriceAmoountMicros() {
        return priceAmoountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getStartTimeMillis() {
        return startTimeMillis;
    }

    public int getSubscribedUserId() {
        return subscribedUserId;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /**
     * The only getter written on a single line; it returns the field unchanged like the others.
     */
    public int getPurchaseState(){return purchaseState;};

}
