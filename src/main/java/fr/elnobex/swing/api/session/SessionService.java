/*
 * Retrofit declaration of logout. The caller passes the full Authorization value, and only the
 * common APIResponse fields are parsed.
 */
package fr.elnobex.swing.api.session;

import fr.elnobex.swing.api.APIResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * Ends the session on the server.
 */
public interface SessionService {

	@DELETE("api/users/logout")
	@Headers("Content-Type: application/json")
	Call<APIResponse> logout(@Header("Authorization") String auth);

}
