/*
 * Tests how an authenticated call made the way the app's screens make it reacts to token trouble.
 * A local token stamped two hours ago, which the server also treats as expired, gets a 401. That
 * call is answered after a refresh, and the new jwt replaces the stored one. When the session was
 * revoked on the server instead, the 401 reaches the caller, the stored token is deleted and the
 * connection screen opens. loadMe issues the call, and waitUntil polls its holder.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.util.AuthTokenHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** GET api/users/me from a screen, as the app's screens call it (createAuthService). */
    private static AtomicReference<Response<UserResponse>> loadMe(Activity screen) {
        // The holder stays empty until onResponse runs. onFailure leaves it empty, so a network
        // failure shows up as the 10_000 wait running out.
        AtomicReference<Response<UserResponse>> answer = new AtomicReference<>();
        // The service comes from createAuthService with the screen, and the header from
        // AuthTokenHelper. This is the path whose 401 handling the tests below check.
        ApiServiceFactory.createAuthService(screen, UserService.class)
                .getCurrentUser(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        answer.set(response);
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                    }
                });
        return answer;
    }

    /** A call refused with 401 for an expired token is answered after a refresh; the new token is kept. */
    @Test
    public void expiredTokenIsRefreshedOn401() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        String jwt = AppDriver.register(server, "sam@example.com", "secret1", "sam", "man", "07/08/1980");
        // With the one-hour lifetime storeToken sets, a stamp two hours old is already past expiry
        // locally.
        Flows.storeToken(jwt, System.currentTimeMillis() - 2 * 3600_000L);
        // Makes the server refuse this jwt, so the first call gets 401 and has to refresh.
        server.expireToken(jwt);
        // ForgotPasswordActivity only serves as a host screen for the call; its own content plays
        // no part.
        Activity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        AtomicReference<Response<UserResponse>> answer = loadMe(screen);
        AppDriver.waitUntil(() -> answer.get() != null, 10_000);

        assertTrue(answer.get().isSuccessful());
        assertEquals("sam", answer.get().body().getSwUser().getUserName());
        SWToken token = Flows.storedToken();
        // Both a different jwt and a valid one are required, so the refreshed token must have been
        // stored, not just used once.
        assertNotEquals(jwt, token.getJwt());
        assertTrue(token.isTokenValid());
    }

    /** A session that cannot be renewed (revoked elsewhere) logs out: token gone, connection screen. */
    @Test
    public void unrenewableSessionLogsOut() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        String jwt = AppDriver.register(server, "sam@example.com", "secret1", "sam", "man", "07/08/1980");
        Flows.storeToken(jwt, System.currentTimeMillis() - 2 * 3600_000L);
        // Logging out on the server revokes the session, so the refresh the app attempts on 401
        // cannot succeed.
        AppDriver.api(server, "DELETE", "api/users/logout", jwt, null);
        Activity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        AtomicReference<Response<UserResponse>> answer = loadMe(screen);
        AppDriver.waitUntil(() -> answer.get() != null, 10_000);

        // Here the 401 reaches the caller's callback instead of being answered after a refresh.
        assertEquals(401, answer.get().code());
        assertNull(Flows.storedToken());
        // The failed renewal also leads away from the host screen, to the connection screen.
        Activity next = AppDriver.next(screen, 5_000);
        assertNotNull(next);
        assertTrue(next instanceof ConnectionActivity);
    }
}
