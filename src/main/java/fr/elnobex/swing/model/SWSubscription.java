/*
 * Subscription record that Gson parses and Realm stores, nested inside SWUser. Getters and setters
 * go through the realmGet$/realmSet$ accessors of the proxy interface rather than the fields.
 * hasExpired compares the stored date string with the current clock.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.realm.RealmObject;
import io.realm.fr_elnobex_swing_model_SWSubscriptionRealmProxyInterface;

/**
 * The plan a user paid for: type is one_year, yearly_sub or monthly_sub; expiration_date is
 * "yyyy-MM-dd HH:mm:ss" (the format ProfileSettingsActivity parses).
 */
public class SWSubscription extends RealmObject implements fr_elnobex_swing_model_SWSubscriptionRealmProxyInterface {

    @SerializedName("type")
    private String type;
    @SerializedName("expiration_date")
    private String expiration_date;

    public SWSubscription() {
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getExpiration_date() {
        return realmGet$expiration_date();
    }

    /**
     * True once the expiration date has passed; a subscription without a readable date has not
     * expired.
     */
    public boolean hasExpired() {
        String date = getExpiration_date();
        if (date == null) {
            return false;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
            // parses in the device's default time zone and is lenient, so an out-of-range hour 25
            // rolls into hour 01 of the next day instead of failing.
            Date expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date);
            // before is strict, so an expiry equal to the current millisecond still counts as
            // active.
            return expiry != null && expiry.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    @Override public String realmGet$type() { return type; }
    @Override public void realmSet$type(String type) { this.type = type; }
    @Override public String realmGet$expiration_date() { return expiration_date; }
    @Override public void realmSet$expiration_date(String expiration_date) { this.expiration_date = expiration_date; }
}
