/*
 * Declares Retrofit calls that search users, either by page and a caller-chosen limit, by a
 * ready-made address, or by username text.
 */
package fr.elnobex.swing.api.search;

import fr.elnobex.swing.api.search.response.SearchListResponse;
import fr.elnobex.swing.api.search.response.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SearchApi {

    @GET("api/users/search/page/{page}/limit/{limit}")
    @Headers({ "Content-Type: application/json" })
    Call<SearchListResponse> searchUsers(@Header("Authorization") String token,
                                       @Path("page") int page,
                                       @Path("limit") int limit);

    @GET
    @Headers({ "Content-Type: application/json" })
    Call<SearchListResponse> searchUsersByUrl(@Header("Authorization") String token,
                                            @Url String url);

    /**
     * The page size is fixed at 20, so count 1 with query ann requests
     * api/users/search-username/page/1/limit/20?q=ann, and the reply is read as SearchResponse
     * rather than SearchListResponse.
     */
    @GET("api/users/search-username/page/{count}/limit/20")
    @Headers({ "Content-Type: application/json" })
    Call<SearchResponse> searchUsersByUsername(@Header("Authorization") String token,
                                             @Path("count") int count,
                                             @Query("q") String query);
}
