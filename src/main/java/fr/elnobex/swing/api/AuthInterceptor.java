package fr.elnobex.swing.api;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import d.f.b.o;

import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.api.users.UserService;
import fr.elnobex.swing.model.SWToken;

import i.g0;
import i.g_2;
import i.i0;
import i.k0;

import io.realm.t;

/**
 * A single instance per process. The context from the first getInstance call is kept, and later
 * contexts are ignored.
 */
public class AuthInterceptor implements g_2 {

    private static AuthInterceptor instance;
    private Context context;
    private String jwt;

    private AuthInterceptor(Context context) {
        this.context = context;
    }

    public static AuthInterceptor getInstance(Context context) {
        if (instance == null) {
            instance = new AuthInterceptor(context);
        }

        return instance;
    }

    /**
     * Counts this response plus each earlier one reached through G(). A first response counts as
     * 1.
     */
    private int countPriorResponses(i0 response) {
        int result = 1;
        response = response.G();
        while (response != null) {
            ++result;
            response = response.G();
        }

        return result;
    }

    @Override
    public g0 a(k0 route, i0 response) {
        // Serialised, so concurrent calls refresh the token one at a time and share the stored
        // jwt.
        synchronized (this) {

            // Above 2, the chain already holds three responses. It logs out and returns null
            // instead of a new request.
            if (countPriorResponses(response) > 2) {
                SwingUtils.logout((Activity) context);
                return null;
            }

            t realm = t.y0();
            SWToken token = (SWToken) realm.E0(SWToken.class).d();

            // Only an invalid stored token is refreshed; a valid one's jwt is reused. With no
            // stored token, jwt keeps whatever an earlier call set.
            if (token != null && !token.isTokenValid()) {
                // The refresh goes through createService, whose client has no AuthInterceptor, so
                // it does not re-enter this method.
                UserService userService = ApiServiceFactory.createService(UserService.class);
                o refreshBody = new o();
                refreshBody.q("jwt", token.getJwt());
                l.d_2<ConnectionResponse> refreshTokenCall = userService.refreshToken(refreshBody);
                try {
                    l.t<ConnectionResponse> refreshTokenResponse = refreshTokenCall.h();
                    if (refreshTokenResponse.e()) {
                        SWToken refreshedToken = refreshTokenResponse.a().getToken();
                        this.jwt = refreshedToken.getJwt();

                        realm.a();
                        realm.w0(SWToken.class);
                        realm.q0(refreshedToken);
                        realm.i();
                        realm.close();

                    } else if (refreshTokenResponse.b() == 401) {
                        SwingUtils.logout((Activity) context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            } else if (token != null) {
                jwt = token.getJwt();
            }

            realm.close();

            // Rebuilds the original request with its Authorization header set to "Bearer " plus
            // the current jwt.
            g0.a_2 newRequestBuilder = response.W().h();
            newRequestBuilder.c("Authorization", "Bearer " + jwt);
            return newRequestBuilder.a();
        }
    }
}
