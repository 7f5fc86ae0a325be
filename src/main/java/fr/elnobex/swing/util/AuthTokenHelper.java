/*
 * Reads the single stored SWToken from the default Realm and hands out its jwt as a plain String,
 * so callers can build headers without holding a Realm open.
 */
package fr.elnobex.swing.util;

import fr.elnobex.swing.model.SWToken;

import io.realm.Realm;

/**
 * Reads the session token stored in Realm for the Authorization header of API calls.
 */
public class AuthTokenHelper {

    /**
     * The stored jwt, or null when no one is logged in.
     */
    public static String getToken() {
        Realm realm = Realm.getDefaultInstance();
        try {
            SWToken token = realm.where(SWToken.class).findFirst();
            // The jwt is read before the finally block closes the Realm, because a managed Realm
            // object cannot be read once its Realm is closed.
            return token != null ? token.getJwt() : null;
        } finally {
            realm.close();
        }
    }

    /**
     * "Bearer " followed by the stored jwt; "Bearer null" when no token is stored, which the
     * server rejects with 401.
     */
    public static String getAuthorizationHeader() {
        return "Bearer " + getToken();
    }
}
