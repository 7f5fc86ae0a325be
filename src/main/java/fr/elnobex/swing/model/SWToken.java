/*
 * Session token that Gson parses and Realm persists. After setTimeStamp has stamped it,
 * isTokenValid adds the lifetime to the stamp and compares the sum with the clock, reading every
 * value through the realmGet$ accessors.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.fr_elnobex_swing_model_SWTokenRealmProxyInterface;

/**
 * The session token the API hands out ("data" of login, register and refresh replies), kept in
 * Realm. timeStamp is set by the app when it stores the token (epoch milliseconds); the token is
 * valid for expires_in seconds after that (one hour when the server sends no lifetime).
 */
public class SWToken extends RealmObject implements fr_elnobex_swing_model_SWTokenRealmProxyInterface {

    /**
     * Lifetime assumed when the reply has no expires_in, in seconds.
     */
    public static final long DEFAULT_LIFETIME_SECONDS = 3600;

    @SerializedName("jwt")
    private String jwt;
    /**
     * Primitive long, so a reply without the key leaves 0, and isTokenValid then falls back to
     * DEFAULT_LIFETIME_SECONDS.
     */
    @SerializedName("expires_in")
    private long expiresIn;
    /**
     * A String here, whereas SWOrganizer and SwLogs hold user ids as int.
     */
    @SerializedName("user_id")
    private String userID;
    private long timeStamp;

    public SWToken() {
    }

    public String getJwt() {
        return realmGet$jwt();
    }

    public void setJwt(String jwt) {
        realmSet$jwt(jwt);
    }

    public void setExpiresIn(long expiresIn) {
        realmSet$expiresIn(expiresIn);
    }

    public String getUserID() {
        return realmGet$userID();
    }

    public void setUserID(String userID) {
        realmSet$userID(userID);
    }

    public void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    /**
     * True while the lifetime counted from timeStamp has not run out. A token never stamped is
     * treated as expired, so it gets refreshed.
     */
    public boolean isTokenValid() {
        // A token with no jwt, or with a stamp of 0 or less, fails here before any arithmetic.
        if (realmGet$jwt() == null || realmGet$timeStamp() <= 0) {
            return false;
        }
        // Any expiresIn of 0 or less, including a missing key, is replaced by the one-hour
        // default.
        long lifetime = realmGet$expiresIn() > 0 ? realmGet$expiresIn() : DEFAULT_LIFETIME_SECONDS;
        // Seconds are converted to milliseconds to match the stamp. For example, a stamp of
        // 1,000,000 and a lifetime of 3600 give 1,000,000 + 3,600,000 = 4,600,000, and the token
        // stays valid while the clock reads below that.
        return realmGet$timeStamp() + lifetime * 1000L > System.currentTimeMillis();
    }

    @Override public String realmGet$jwt() { return jwt; }
    @Override public void realmSet$jwt(String jwt) { this.jwt = jwt; }
    @Override public long realmGet$expiresIn() { return expiresIn; }
    @Override public void realmSet$expiresIn(long expiresIn) { this.expiresIn = expiresIn; }
    @Override public String realmGet$userID() { return userID; }
    @Override public void realmSet$userID(String userID) { this.userID = userID; }
    @Override public long realmGet$timeStamp() { return timeStamp; }
    @Override public void realmSet$timeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
