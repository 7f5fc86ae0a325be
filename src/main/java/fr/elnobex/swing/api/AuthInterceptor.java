/*
 * OkHttp authenticator that supplies a retry carrying a bearer token when a request is answered
 * 401. It reads the stored SWToken from Realm and, when that token is no longer valid, refreshes
 * it synchronously through UserService and saves the replacement. It then rebuilds the request
 * with the resulting jwt. After repeated failures it logs the user out and stops retrying.
 */
package fr.elnobex.swing.api;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import com.google.gson.JsonObject;

import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.api.users.UserService;
import fr.elnobex.swing.model.SWToken;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import io.realm.Realm;

/**
 * A single instance per process. The application context of the first getInstance call is kept,
 * so no activity is held after it has finished.
 */
public class AuthInterceptor implements Authenticator {

    private static AuthInterceptor instance;
    private Context context;
    /**
     * Last jwt put in a header; kept between calls and reused when no fresh value is obtained.
     */
    private String jwt;

    private AuthInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AuthInterceptor getInstance(Context context) {
        if (instance == null) {
            instance = new AuthInterceptor(context);
        }

        return instance;
    }

    /**
     * Counts this response plus each earlier one reached through priorResponse(). A first response counts as
     * 1.
     */
    private int countPriorResponses(Response response) {
        int result = 1;
        response = response.priorResponse();
        while (response != null) {
            ++result;
            response = response.priorResponse();
        }

        return result;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Concurrent 401s are handled one at a time, so only one refresh runs at once.
        synchronized (this) {

            // Example: the first 401 counts 1 and the second counts 2, and both are retried; a
            // third 401 counts 3, so the user is logged out and null tells OkHttp to give up and
            // return that 401.
            if (countPriorResponses(response) > 2) {
                SwingUtils.logout(context);
                return null;
            }

            Realm realm = Realm.getDefaultInstance();
            SWToken token = (SWToken) realm.where(SWToken.class).findFirst();

            if (token != null && !token.isTokenValid()) {
                UserService userService = ApiServiceFactory.createService(UserService.class);
                JsonObject refreshBody = new JsonObject();
                refreshBody.addProperty("jwt", token.getJwt());
                retrofit2.Call<ConnectionResponse> refreshTokenCall = userService.refreshToken(refreshBody);
                try {
                    // The refresh blocks this thread, with the lock held, until the server
                    // answers.
                    retrofit2.Response<ConnectionResponse> refreshTokenResponse = refreshTokenCall.execute();
                    if (refreshTokenResponse.isSuccessful()) {
                        SWToken refreshedToken = refreshTokenResponse.body().getToken();
                        this.jwt = refreshedToken.getJwt();
                        // Stamped like the other saved tokens, so its lifetime counts from now.
                        refreshedToken.setTimeStamp(System.currentTimeMillis());

                        realm.beginTransaction();
                        // Deleting every SWToken before copying keeps at most one stored token,
                        // which findFirst then returns.
                        realm.delete(SWToken.class);
                        realm.copyToRealm(refreshedToken);
                        realm.commitTransaction();
                        realm.close();

                    } else if (refreshTokenResponse.code() == 401) {
                        SwingUtils.logout(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network or parse failures are reported to Crashlytics; the retry then uses
                    // the jwt left from before.
                    Crashlytics.logException(e);
                }
            } else if (token != null) {
                jwt = token.getJwt();
            }

            realm.close();

            // header() replaces any Authorization value the failed request had, rather than adding
            // a second one.
            Request.Builder newRequestBuilder = response.request().newBuilder();
            newRequestBuilder.header("Authorization", "Bearer " + jwt);
            return newRequestBuilder.build();
        }
    }
}
