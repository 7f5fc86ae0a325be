/*
 * Retrofit declaration of push token registration. Unlike the auth calls, the caller supplies the
 * Authorization header value, and the JSON body is built by hand as a JsonObject.
 */
package fr.elnobex.swing.api.push;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.connection.response.PushTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Registers this device's push token ({app_id, mode, platform, token, devicename, devicelang,
 * app_version}).
 */
public interface PushService {

	@Headers("Content-Type: application/json")
	@POST("api/users/push/tokens")
	Call<PushTokenResponse> registerPushToken(@Header("Authorization") String auth, @Body JsonObject jsonBody);

}
