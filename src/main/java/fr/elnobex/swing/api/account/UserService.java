/*
 * Declares the Retrofit endpoints for the signed-in account and for other users: profile reads and
 * updates, location, search preferences, contacts, blocking, reporting, deletion and password
 * change. Retrofit builds an implementation from the annotations, and each method only returns a
 * Call, so no request is sent until the caller runs execute or enqueue on it. Every method takes
 * the Authorization header value as its first argument, so the caller supplies the token on each
 * request. Paths are relative and resolve against the base URL of the Retrofit instance that
 * creates this service.
 */
package fr.elnobex.swing.api.account;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.user.body.PasswordChangeBody;
import fr.elnobex.swing.api.user.body.UserLocationBody;
import fr.elnobex.swing.api.user.response.BlockedListResponse;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.api.user.response.UserSearchPreferenceResponse;
import fr.elnobex.swing.model.SWContact;
import fr.elnobex.swing.model.SWSearchPreference;
import fr.elnobex.swing.model.SWUser;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface UserService {

    /**
     * The id fills the {id} segment of the path, and the JsonObject is sent as the body exactly as
     * the caller built it, so its fields are not checked here.
     */
    @Headers("Content-Type: application/json")
    @POST("api/users/block/{id}")
    Call<APIResponse> blockUser(@Header("Authorization") String authToken, @Path("id") String id,
                                @Body JsonObject body);

    @Headers("Content-Type: application/json")
    @PUT("api/users/location")
    Call<APIResponse> updateLocation(@Header("Authorization") String auth, @Body UserLocationBody body);

    @GET("api/users/me")
    @Headers("Content-Type: application/json")
    Call<UserResponse> getCurrentUser(@Header("Authorization") String authToken);

    @Headers("Content-Type: application/json")
    @PUT("api/searchPreferences")
    Call<UserSearchPreferenceResponse> saveSearchPreference(@Header("Authorization") String authToken,
                                                            @Body SWSearchPreference swSearchPreference);

    @GET("api/users/{id}")
    @Headers("Content-Type: application/json")
    Call<UserResponse> getUser(@Header("Authorization") String authToken, @Path("id") String id);

    @Headers("Content-Type: application/json")
    @PUT("api/users/update")
    Call<UserResponse> updateUser(@Header("Authorization") String authToken, @Body SWUser swUser);

    @Headers("Content-Type: application/json")
    @POST("api/users/contact")
    Call<APIResponse> addContact(@Header("Authorization") String authToken, @Body SWContact swContact);

    /**
     * Uses the same path as getUser and adds a visit query parameter; Retrofit leaves out a query
     * parameter whose value is null, so a null visit sends the same request as getUser.
     */
    @GET("api/users/{id}")
    @Headers("Content-Type: application/json")
    Call<UserResponse> getUserWithVisit(@Header("Authorization") String authToken, @Path("id") String id,
                                        @Query("visit") String visit);

    @Headers("Content-Type: application/json")
    @POST("api/users/report/{id}")
    Call<APIResponse> reportUser(@Header("Authorization") String authToken, @Path("id") String id,
                                 @Body JsonObject body);

    /**
     * The Content-Type header is sent even though the request has no body, and there is no id in
     * the path, so the token is the only per-call input.
     */
    @DELETE("api/users/delete")
    @Headers("Content-Type: application/json")
    Call<APIResponse> deleteUser(@Header("Authorization") String authToken);

    @GET("api/users/blocked")
    @Headers("Content-Type: application/json")
    Call<BlockedListResponse> getBlockedUsers(@Header("Authorization") String authToken);

    @Headers("Content-Type: application/json")
    @PUT("api/users/reset-chat-notification")
    Call<UserResponse> resetChatNotification(@Header("Authorization") String authToken);

    @GET("api/searchPreferences")
    @Headers("Content-Type: application/json")
    Call<UserSearchPreferenceResponse> getSearchPreferences(@Header("Authorization") String authToken);

    @Headers("Content-Type: application/json")
    @PUT("api/users/change-password")
    Call<UserResponse> changePassword(@Header("Authorization") String authToken, @Body PasswordChangeBody body);

}
