/*
 * Retrofit declaration of the token refresh call. Retrofit builds its implementation, and the
 * reply is parsed into the same ConnectionResponse type that login returns.
 */
package fr.elnobex.swing.api.auth;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.connection.response.ConnectionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Token renewal used at start-up. The body carries the expired {"jwt"}; no Authorization header.
 */
public interface AuthService {

	@Headers("Content-Type: application/json")
	@POST("api/auth/token/refresh")
	Call<ConnectionResponse> refreshToken(@Body JsonObject body);

}
