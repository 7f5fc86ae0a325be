/*
 * Declares one Retrofit call that posts a like for the user whose numeric id fills the path,
 * sending the given token as the Authorization header.
 */
package fr.elnobex.swing.api.like;

import fr.elnobex.swing.api.APIResponse;

import retrofit2.http.POST;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface UserLikeApi {

    @POST("api/users/{userId}/like")
    @Headers({ "Content-Type: application/json" })
    Call<APIResponse> likeUser(
            @Header("Authorization") String token,
            @Path("userId") int userId
    );
}
