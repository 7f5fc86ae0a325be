/*
 * Retrofit declarations for the event endpoints: listing, searching and fetching events, reading
 * participants, joining, leaving, deleting, inviting, and creating or updating events through
 * multipart forms. Each call takes the Authorization value and returns a Call that sends nothing
 * until it is executed or enqueued. Lists decode into EventResponse, participants into
 * FriendListResponse, creation into AddEventResponse, and the other actions into APIResponse.
 */
package fr.elnobex.swing.api.events;

import com.google.gson.JsonObject;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.event.response.AddEventResponse;
import fr.elnobex.swing.api.event.response.EventResponse;
import fr.elnobex.swing.api.service.FriendListResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EventService
{

    /**
     * The event id goes into the path and the invitation data into jsonBody; a null eventID makes
     * Retrofit throw while building the request.
     */
    @Headers("Content-Type: application/json")
    @POST("api/events/invite/{id}")
    Call<APIResponse> inviteToEvent(@Header("Authorization") String auth, @Path("id") String eventID, @Body JsonObject jsonBody);

    @GET("api/events")
    @Headers("Content-Type: application/json")
    Call<EventResponse> getEvents(@Header("Authorization") String auth);

    /**
     * Same path as searchEvents but with no q parameter at all.
     */
    @GET("api/events/search")
    @Headers("Content-Type: application/json")
    Call<EventResponse> searchAllEvents(@Header("Authorization") String auth);

    @GET("api/events/own")
    @Headers("Content-Type: application/json")
    Call<EventResponse> getOwnEvents(@Header("Authorization") String auth);
    
    /**
     * Retrofit URL-encodes searchText as q and drops it when it is null, which makes this call
     * identical to searchAllEvents.
     */
    @GET("api/events/search")
    @Headers("Content-Type: application/json")
    Call<EventResponse> searchEvents(@Header("Authorization") String auth, @Query("q") String searchText);

    @GET("api/places/favorite/events")
    @Headers("Content-Type: application/json")
    Call<EventResponse> getFavoriteEvents(@Header("Authorization") String auth);

    /**
     * date becomes one encoded path segment, so a slash in it is escaped rather than splitting the
     * path.
     */
    @GET("api/events/date/{date}")
    @Headers("Content-Type: application/json")
    Call<EventResponse> getEventsByDate(@Header("Authorization") String auth, @Path("date") String date);

    @GET("api/events/{id}")
    @Headers("Content-Type: application/json")
    Call<EventResponse> getEvent(@Header("Authorization") String auth, @Path("id") int id);

    /**
     * Participants reuse FriendListResponse and arrive as SWFriend entries plus its meta.
     */
    @GET("api/events/{id}/participants")
    @Headers("Content-Type: application/json")
    Call<FriendListResponse> getEventParticipants(@Header("Authorization") String auth, @Path("id") int id);

    @Headers("Content-Type: application/json")
    @POST("api/events/{id}/participate")
    Call<APIResponse> participateInEvent(@Header("Authorization") String auth, @Path("id") int id);

    /**
     * Like deleteEvent, this DELETE names the event only by its path id and sends no body.
     */
    @DELETE("api/events/{id}/cancel-participate")
    @Headers("Content-Type: application/json")
    Call<APIResponse> cancelParticipation(@Header("Authorization") String auth, @Path("id") int id);

    @DELETE("api/events/{id}/delete")
    @Headers("Content-Type: application/json")
    Call<APIResponse> deleteEvent(@Header("Authorization") String auth, @Path("id") int id);

    /**
     * The file part name closes the name attribute and adds a filename, so the server receives an
     * upload called file.jpg; Retrofit omits any part passed as null.
     */
    @Multipart
    @POST("api/events")
    Call<AddEventResponse> createEvent(@Header("Authorization") String auth,
                                        @Part("file\"; filename=\"file.jpg") RequestBody file,
                                        @Part("name") RequestBody name,
                                        @Part("date_start") RequestBody date_start,
                                        @Part("date_end") RequestBody date_end,
                                        @Part("public") RequestBody public_,
                                        @Part("address") RequestBody address,
                                        @Part("room_id") RequestBody room_id,
                                        @Part("description") RequestBody description);

    /**
     * Same path and form as createEvent, but with place_id where createEvent sends address and
     * room_id.
     */
    @Multipart
    @POST("api/events")
    Call<AddEventResponse> createEventWithPlace(@Header("Authorization") String auth,
                                                    @Part("file\"; filename=\"file.jpg") RequestBody file,
                                                    @Part("name") RequestBody name,
                                                    @Part("date_start") RequestBody date_start,
                                                    @Part("date_end") RequestBody date_end,
                                                    @Part("public") RequestBody public_,
                                                    @Part("place_id") RequestBody place_id,
                                                    @Part("description") RequestBody description);

    /**
     * Carries both place_id and address; passing null for either of them, or for file, leaves that
     * part out of the form.
     */
    @Multipart
    @POST("api/events/{id}")
    Call<APIResponse> updateEvent(@Header("Authorization") String auth,
                                  @Path("id") int eventId,
                                  @Part("file\"; filename=\"file.jpg") RequestBody file,
                                  @Part("name") RequestBody name,
                                  @Part("date_start") RequestBody date_start,
                                  @Part("date_end") RequestBody date_end,
                                  @Part("public") RequestBody public_,
                                  @Part("place_id") RequestBody place_id,
                                  @Part("address") RequestBody address,
                                  @Part("description") RequestBody description);

}
