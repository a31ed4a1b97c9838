package net.lanranor.contentmanager;

import com.google.gson.JsonObject;

import net.lanranor.model.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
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
}
