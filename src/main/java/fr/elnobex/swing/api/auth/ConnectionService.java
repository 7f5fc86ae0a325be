/*
 * Retrofit declarations of the two calls made before a session exists. Both post JSON and are
 * parsed into ConnectionResponse, so a forgotten-password reply is read with the login reply type.
 */
package fr.elnobex.swing.api.auth;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.connection.body.ConnectionBody;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Log in with mail and password, and ask for a password reset mail. Neither sends an
 * Authorization header.
 */
public interface ConnectionService {

	@Headers("Content-Type: application/json")
	@POST("api/auth/local")
	Call<ConnectionResponse> login(@Body ConnectionBody body);

	@Headers("Content-Type: application/json")
	@POST("api/users/forgotten")
	Call<ConnectionResponse> forgotPassword(@Body JsonObject body);

}
