/*
 * Declares the Retrofit calls for places: reading details, reviews, favorites and the user's own
 * places, plus searching, creating, updating, deleting, rating and managing photos. Every call
 * takes the raw Authorization header value as its first argument, and most identify the place by
 * an integer id in the path.
 */
package fr.elnobex.swing.api.place;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.event.response.AddEventResponse;
import fr.elnobex.swing.api.places.response.FavoritePlacesResponse;
import fr.elnobex.swing.api.places.response.GetAllUserPlaceResponse;
import fr.elnobex.swing.api.places.response.PlaceArrayResponse;
import fr.elnobex.swing.api.places.response.PlaceDetailResponse;
import fr.elnobex.swing.api.places.response.PlaceReviewResponse;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.model.SWPlaceRating;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface PlaceApi {

    /**
     * Only the page number varies because the page size is fixed at 20 in the path, so page 3 of
     * place 7 requests api/places/7/reviews/page/3/limit/20.
     */
    @GET("api/places/{id}/reviews/page/{pageCount}/limit/20")
    @Headers({ "Content-Type: application/json" })
    Call<PlaceReviewResponse> getPlaceReviews(@Header("Authorization") String token,
                                            @Path("id") int placeId,
                                            @Path("pageCount") int pageCount);

    @POST("api/places/{id}/rating")
    @Headers({ "Content-Type: application/json" })
    Call<APIResponse> ratePlace(
            @Header("Authorization") String token,
            @Path("id") int placeId,
            @Body SWPlaceRating body
    );

    @PUT("api/places/{id}")
    @Headers({ "Content-Type: application/json" })
    Call<APIResponse> updatePlace(
            @Header("Authorization") String token,
            @Path("id") int placeId,
            @Body SWPlace body
    );

    /**
     * This call has no JSON content-type header; Retrofit supplies the multipart type and its
     * boundary.
     */
    @Multipart
    @POST("api/places/{id}/photo")
    Call<APIResponse> uploadPlacePhoto(
            @Header("Authorization") String token,
            @Path("id") String placeId,
            @Part("file\"; filename=\"file.jpg") RequestBody image
    );

    /**
     * Photos are deleted by their own photo id, not by the id of their place.
     */
    @DELETE("api/places/photo/{id}/delete")
    @Headers({ "Content-Type: application/json" })
    Call<APIResponse> deletePlacePhoto(
            @Header("Authorization") String token,
            @Path("id") int photoId
    );

    /**
     * A PUT with no body: only the place id in the path says which place is affected.
     */
    @PUT("api/places/{idPlace}/favorite")
    @Headers({ "Content-Type: application/json" })
    Call<APIResponse> favoritePlace(
            @Header("Authorization") String token,
            @Path("idPlace") int placeId
    );

    @GET("api/places/user/favorite")
    @Headers({ "Content-Type: application/json" })
    Call<FavoritePlacesResponse> getFavoritePlaces(@Header("Authorization") String token);

    @GET("api/places/{id}")
    @Headers({ "Content-Type: application/json" })
    Call<PlaceDetailResponse> getPlaceDetail(@Header("Authorization") String token,
                                           @Path("id") int placeId);

    /**
     * The reply to a new place is parsed with AddEventResponse from the event response package.
     */
    @POST("api/places")
    @Headers({ "Content-Type: application/json" })
    Call<AddEventResponse> addPlace(
            @Header("Authorization") String token,
            @Body SWPlace body
    );

    @DELETE("api/places/{id}/delete")
    @Headers({ "Content-Type: application/json" })
    Call<APIResponse> deletePlace(@Header("Authorization") String token,
                                @Path("id") int placeId);

    /**
     * The criteria go as a free-form JsonObject, so the caller decides which fields are sent and
     * nothing here checks them.
     */
    @POST("api/places/search")
    @Headers({ "Content-Type: application/json" })
    Call<PlaceArrayResponse> searchPlaces(
            @Header("Authorization") String token,
            @Body JsonObject body
    );

    @GET("api/places")
    @Headers({ "Content-Type: application/json" })
    Call<GetAllUserPlaceResponse> getUserPlaces(@Header("Authorization") String token);
}
