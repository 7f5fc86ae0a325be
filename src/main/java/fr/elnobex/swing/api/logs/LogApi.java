/*
 * Declares Retrofit calls that read paged log entries into a LogResponse, either by page number
 * and size or by a ready-made address.
 */
package fr.elnobex.swing.api.logs;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface LogApi {

    @GET("api/logs/page/{pageCount}/limit/{pageLimit}")
    @Headers({"Content-Type: application/json"})
    Call<LogResponse> getLogs(
            @Header("Authorization") String token,
            @Path("pageCount") int pageCount,
            @Path("pageLimit") int pageLimit
    );

    @GET
    @Headers({ "Content-Type: application/json" })
    Call<LogResponse> getLogsByUrl(@Url String url,
                                 @Header("Authorization") String token);

}
