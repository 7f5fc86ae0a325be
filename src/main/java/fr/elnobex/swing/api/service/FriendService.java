/*
 * Retrofit endpoints for listing, searching, paging, requesting, cancelling, inviting and deleting
 * friends, all decoded into FriendListResponse. The page-number calls build their URLs from a page
 * index, while the FromUrl variants take a full or relative URL and send it as given.
 */
package fr.elnobex.swing.api.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FriendService {

	@GET("api/friends")
    @Headers("Content-Type: application/json")
    Call<FriendListResponse> getFriends(@Header("Authorization") String auth);

	/**
	 * PUT with the target user in the path and any extra fields in body.
	 */
	@Headers("Content-Type: application/json")
	@PUT("api/friends/request/{id}")
	Call<FriendListResponse> sendFriendRequest(@Header("Authorization") String auth, @Path("id") int user, @Body JsonObject body);

	@GET("api/friends/accepted/page/{pageCount}")
	@Headers("Content-Type: application/json")
	Call<FriendListResponse> getAcceptedFriends(@Header("Authorization") String auth, @Path("pageCount") int pageNumber);

	/**
	 * search is sent as a query parameter and omitted when it is null.
	 */
	@GET("api/friends?")
	@Headers("Content-Type: application/json")
	Call<FriendListResponse> searchFriends(@Header("Authorization") String auth, @Query("search") String search);

	@DELETE("api/friends/delete/{id}")
	@Headers("Content-Type: application/json")
	Call<FriendListResponse> deleteFriend(@Header("Authorization") String auth, @Path("id") int user);

	/**
	 * The cancel and invite calls take the user id as a String while the other calls take an int;
	 * in both cases the id is URL-encoded into the path.
	 */
	@Headers("Content-Type: application/json")
	@PUT("api/friends/cancel/{id}")
	Call<FriendListResponse> cancelFriendRequest(@Header("Authorization") String auth, @Path("id") String user);

	@Headers("Content-Type: application/json")
	@POST("api/friends/invite/{id}")
	Call<FriendListResponse> inviteFriend(@Header("Authorization") String auth, @Path("id") String user);

	@GET("api/friends/pending/page/{pageCount}")
	@Headers("Content-Type: application/json")
	Call<FriendListResponse> getPendingFriends(@Header("Authorization") String auth, @Path("pageCount") int pageNumber);

	@GET
	@Headers("Content-Type: application/json")
	Call<FriendListResponse> getFriendsPageFromUrl(@Url String url, @Header("Authorization") String auth);

	/**
	 * Adds search on top of whatever query the given URL already carries.
	 */
	@GET
	@Headers("Content-Type: application/json")
	Call<FriendListResponse> searchFriendsFromUrl(@Url String url, @Header("Authorization") String auth, @Query("search") String search);

	@GET
	@Headers("Content-Type: application/json")
	Call<FriendListResponse> getFriendsFromUrl(@Url String url, @Header("Authorization") String auth);
}
