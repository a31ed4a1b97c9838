package net.lanranor.contentmanager;

import com.google.gson.JsonObject;

import java.util.List;

import net.lanranor.contentmanager.callback.put.jsonbody.PersonBody;
import net.lanranor.contentmanager.callback.put.jsonbody.PersonCategory;
import net.lanranor.model.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The events API of one event.
 */
public interface RalfRequest {

    /**
     * Logs the user in when login is true, else registers the user and the person.
     */
    @POST("/user/attendee")
    void userAttendee(@Body User user, @Query("login") boolean login, @Query("source") String source, Callback<JsonObject> callback);

    /**
     * Paths follow the endpoint, which already ends in the event slug: type "person" and id 42
     * give .../event/{slug}/person/42. With a Callback and void return, each call returns at once.
     */
    @PUT("/{type}/{id}")
    void editMyParticipant(@Path("type") String type, @Path("id") long id, @Body PersonBody person, @Query("source") String source, Callback<JsonObject> callback);

    /**
     * Sets each person's interests to its category ids.
     */
    @PUT("/{type}/interest")
    void editMyInterest(@Path("type") String type, @Body List<PersonCategory> persons, @Query("source") String source, Callback<JsonObject> callback);
}
