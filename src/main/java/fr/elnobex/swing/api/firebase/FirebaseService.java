/*
 * One Retrofit GET that exchanges the caller's Authorization value for a Firebase token wrapped in
 * FirebaseResponse.
 */
package fr.elnobex.swing.api.firebase;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface FirebaseService {

    @GET("api/users/firebase/token")
    @Headers("Content-Type: application/json")
    Call<FirebaseResponse> getFirebaseToken(@Header("Authorization") String auth);

}
