/*
 * Retrofit endpoints for sending chat content to one friend or to a group and for deleting a chat;
 * each call carries the caller's Authorization header and a JSON body.
 */
package fr.elnobex.swing.api.chat;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.APIResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatService {

	/**
	 * The int friendID is written into the URL path, so the path picks the recipient and jsonBody
	 * carries only the content.
	 */
	@Headers("Content-Type: application/json")
    @POST("api/users/chat/{friendID}/push")
    Call<APIResponse> pushToFriend(@Header("Authorization") String auth, @Path("friendID") int friendID, @Body JsonObject jsonBody);

	@Headers("Content-Type: application/json")
	@POST("api/users/chat/group-push")
	Call<APIResponse> pushToGroup(@Header("Authorization") String auth, @Body JsonObject jsonBody);

	@Headers("Content-Type: application/json")
	@POST("api/chat/delete")
	Call<APIResponse>  deleteChat(@Header("Authorization") String auth, @Body JsonObject jsonBody);
}
