/*
 * Unit-level checks on two pieces the network layer relies on. SWToken validity depends on a jwt
 * being present, a stamp, and a lifetime that defaults to one hour. The two Gson unwrap factories
 * drop an empty JSON array given for "meta" or for "data", so a field that should hold an object
 * reads as null instead of failing. Each factory handles only its own key, which the second test
 * proves with a mixed payload.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.elnobex.swing.api.DataUnwrapFactory;
import fr.elnobex.swing.api.MetaUnwrapFactory;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.model.SWToken;

@RunWith(RobolectricTestRunner.class)
public class TokenAndUnwrapTest {

    @Test
    public void tokenIsValidForItsLifetimeFromItsStamp() {
        long now = System.currentTimeMillis();
        SWToken token = new SWToken();
        token.setJwt("a.b.c");
        // A token with a jwt but no time stamp is never valid.
        assertFalse("never stamped", token.isTokenValid());
        token.setTimeStamp(now - 10_000);
        // Stamped 10 s ago with no lifetime set, the token is valid, so the default lifetime is at
        // least that long.
        assertTrue("no lifetime sent: one hour", token.isTokenValid());
        // 3601 s ago is one second past the 3600 s default, so the token is no longer valid.
        token.setTimeStamp(now - 3_601_000);
        assertFalse(token.isTokenValid());
        // With a lifetime of 7200, the same 3601 s old stamp is valid again: the lifetime is
        // counted in seconds from the stamp.
        token.setExpiresIn(7200);
        assertTrue(token.isTokenValid());
        // A null jwt makes the token invalid whatever its stamp and lifetime.
        token.setJwt(null);
        assertFalse(token.isTokenValid());
    }

    @Test
    public void emptyPhpArraysAreDroppedBeforeReading() {
        Gson meta = new GsonBuilder().registerTypeAdapterFactory(new MetaUnwrapFactory()).create();
        Gson data = new GsonBuilder().registerTypeAdapterFactory(new DataUnwrapFactory()).create();
        // The template fills only "meta", so the same friend list is read once with an empty array
        // and once with an object.
        String friends = "{\"message\":\"ok\",\"data\":[{\"status\":\"accepted\"}],\"meta\":%s}";

        // An empty array where an object is expected reads as a null meta instead of throwing.
        assertNull(meta.fromJson(String.format(friends, "[]"), FriendListResponse.class).getSwMeta());
        FriendListResponse withMeta = meta.fromJson(String.format(friends, "{\"total_count\":7}"), FriendListResponse.class);
        assertEquals(7, withMeta.getSwMeta().getTotalCount());
        assertEquals("accepted", withMeta.getFriends().get(0).getStatus());

        // Both keys hold empty arrays. The data factory must drop "data" so the token reads as
        // null, while the message is still read.
        String emptyData = "{\"message\":\"mail_sent\",\"data\":[],\"meta\":[]}";
        ConnectionResponse sent = data.fromJson(emptyData, ConnectionResponse.class);
        assertEquals("mail_sent", sent.getMessage());
        assertNull(sent.getToken());
        try {
            // The meta factory leaves "data" alone, so reading [] as the token object fails with
            // JsonSyntaxException. Reaching the next line means nothing was thrown, and the test
            // fails.
            meta.fromJson(emptyData, ConnectionResponse.class);
            throw new AssertionError("the meta factory keeps data");
        } catch (JsonSyntaxException expected) {
        }
        // A data object that is present is still read as the token.
        assertEquals("x.y.z", data.fromJson("{\"data\":{\"jwt\":\"x.y.z\"}}", ConnectionResponse.class).getToken().getJwt());
    }
}
