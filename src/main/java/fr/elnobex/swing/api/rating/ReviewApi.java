/*
 * Declares Retrofit calls that edit a user review with PATCH and report one with POST, each
 * sending a JsonObject body built by the caller.
 */
package fr.elnobex.swing.api.rating;

import com.google.gson.JsonObject;

import retrofit2.http.PATCH;
import retrofit2.http.POST;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ReviewApi {

    @PATCH("api/users/user-review/{reviewId}")
    @Headers({ "Content-Type: application/json" })
    Call<Object> editUserReview(
            @Header("Authorization") String token,
            @Path("reviewId") int reviewId,
            @Body JsonObject body
    );

    @POST("api/users/review/{reviewId}/report")
    @Headers({ "Content-Type: application/json" })
    Call<Object> reportUserReview(
            @Header("Authorization") String token,
            @Path("reviewId") int reviewId,
            @Body JsonObject body
    );

}
