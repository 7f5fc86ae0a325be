/*
 * Retrofit endpoints for account access: logging in, registering, refreshing the session token,
 * requesting a password reset, registering a push token and logging out. Only the push-token and
 * logout calls send an Authorization header; the others carry only a body.
 */
package fr.elnobex.swing.api.users;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.connection.body.ConnectionBody;
import fr.elnobex.swing.api.connection.body.RegisterBody;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.api.connection.response.PushTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserService {

	/**
	 * ConnectionBody is serialized to email and password keys, and the reply's token is read
	 * through ConnectionResponse.getToken.
	 */
	@Headers("Content-Type: application/json")
    @POST("api/auth/local")
    Call<ConnectionResponse> login(@Body ConnectionBody body);

	@Headers("Content-Type: application/json")
	@POST("api/users/push/tokens")
	Call<PushTokenResponse> registerPushToken(@Header("Authorization") String auth, @Body JsonObject jsonBody);

	@Headers("Content-Type: application/json")
    @POST("api/users")
    Call<ConnectionResponse> register(@Body RegisterBody body);
	
	@DELETE("api/users/logout")
    @Headers("Content-Type: application/json")
    Call<APIResponse> logout(@Header("Authorization") String auth);
	
	@Headers("Content-Type: application/json")
	@POST("api/users/forgotten")
	Call<ConnectionResponse> forgotPassword(@Body JsonObject body);

	/**
	 * Sends no Authorization header; the body alone carries the refresh request, and the reply has
	 * the same ConnectionResponse shape as login.
	 */
	@Headers("Content-Type: application/json")
	@POST("api/auth/token/refresh")
	Call<ConnectionResponse> refreshToken(@Body JsonObject body);

}
