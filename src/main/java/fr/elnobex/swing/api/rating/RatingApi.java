/*
 * Declares Retrofit calls that rate a user and read that user's paged ratings, either by page
 * values or by a ready-made address.
 */
package fr.elnobex.swing.api.rating;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.rating.response.UserRatingResponse;
import fr.elnobex.swing.model.SWPlaceRating;

import retrofit2.http.POST;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RatingApi {

    /**
     * A user rating is sent with the same SWPlaceRating body type that place ratings use.
     */
    @POST("api/users/{id}/rating")
    @Headers({ "Content-Type: application/json" })
    Call<APIResponse> rateUser(
            @Header("Authorization") String token,
            @Path("id") int userId,
            @Body SWPlaceRating body
    );

    @GET
    @Headers({ "Content-Type: application/json" })
    Call<UserRatingResponse> getUserRatingsByUrl(@Header("Authorization") String token,
                                               @Url String url);

    /**
     * Paging goes in the path and the user in the query string, so page 2 of size 10 for user 5
     * requests api/users/ratings/page/2/limit/10?user_id=5.
     */
    @GET("api/users/ratings/page/{pageCount}/limit/{pageLimit}")
    @Headers({ "Content-Type: application/json" })
    Call<UserRatingResponse> getUserRatings(@Header("Authorization") String token,
                                          @Path("pageCount") int pageCount,
                                          @Path("pageLimit") int pageLimit,
                                          @Query("user_id") int userId);
}
