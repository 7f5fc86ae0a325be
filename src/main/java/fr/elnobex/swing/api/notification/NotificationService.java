/*
 * Declares the Retrofit endpoints that return NotificationResponse pages, one filtered by a
 * caller-built JSON body and one chosen by page number.
 */
package fr.elnobex.swing.api.notification;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NotificationService {

    @Headers("Content-Type: application/json")
    @POST("api/notifications")
    Call<NotificationResponse> searchNotifications(@Header("Authorization") String authToken,
                                                   @Body JsonObject body);

    /**
     * The page size is fixed at 20 in the path, and pageCount fills its segment as a decimal
     * number, so 3 gives page/3/limit/20.
     */
    @GET("api/notifications/page/{pageCount}/limit/20")
    @Headers("Content-Type: application/json")
    Call<NotificationResponse> getNotificationsPage(@Header("Authorization") String authToken,
                                                    @Path("pageCount") int pageCount);
}
