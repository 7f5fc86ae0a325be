/*
 * Declares two Retrofit purchase endpoints: subscribe sends a caller-built JSON body with the
 * Authorization header, while checkPurchase sends only a body, with no Authorization header and no
 * explicit Content-Type header.
 */
package fr.elnobex.swing.api.billing;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.subscription.response.PurchaseCheckResponse;
import fr.elnobex.swing.api.subscription.response.SubscriptionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SubscriptionService {

    @Headers("Content-Type: application/json")
    @POST("api/subscription")
    Call<SubscriptionResponse> subscribe(@Header("Authorization") String authToken, @Body JsonObject body);

    @POST("api/check-purchase")
    Call<PurchaseCheckResponse> checkPurchase(@Body JsonObject body);

}
