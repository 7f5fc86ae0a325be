/*
 * Declares the Retrofit endpoints for profile photos and the certification image: three multipart
 * uploads and one delete, each sent with the caller's Authorization header.
 */
package fr.elnobex.swing.api.photos;

import fr.elnobex.swing.api.APIResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface PhotoService {

    /**
     * The part name carries its own quotes, so the file part's Content-Disposition reads
     * name="file"; filename="file.jpg", and the file name is fixed whatever is uploaded.
     */
    @Multipart
    @POST("api/users/photo/{id}")
    Call<APIResponse> updatePhoto(@Header("Authorization") String authToken,
                                  @Path("id") int id,
                                  @Part("isMain") RequestBody isMain,
                                  @Part("file\"; filename=\"file.jpg") RequestBody file);


    @DELETE("api/users/photo/{id}")
    @Headers("Content-Type: application/json")
    Call<APIResponse> deletePhoto(@Header("Authorization") String authToken,
                                  @Path("id") int id);


    @Multipart
    @POST("api/users/certification")
    Call<APIResponse> uploadCertification(@Header("Authorization") String authToken,
                                          @Part("file\"; filename=\"file.jpg") RequestBody file);

    /**
     * Unlike updatePhoto, isMain here is a PhotoBody object, so the configured converter
     * serialises it into the part instead of sending a raw RequestBody.
     */
    @Multipart
    @POST("api/users/photos")
    Call<APIResponse> addPhoto(@Header("Authorization") String authToken,
                               @Part("isMain") PhotoBody body,
                               @Part("file\"; filename=\"file.jpg") RequestBody file);
}
