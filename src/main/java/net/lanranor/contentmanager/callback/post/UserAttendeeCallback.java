package net.lanranor.contentmanager.callback.post;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import net.lanranor.AppgradeApplication;
import net.lanranor.contentmanager.RequestParams;
import net.lanranor.contentmanager.callback.put.jsonbody.PersonCategory;
import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores the login that the events API gives for the event, and a registration's interests, and
 * broadcasts the result.
 */
public class UserAttendeeCallback implements Callback<JsonObject> {

    private final RequestParams mParams;
    private final User mUser;

    public UserAttendeeCallback(RequestParams params, User user) {
        mParams = params;
        mUser = user;
    }

    @Override
    public void success(JsonObject json, Response response) {
        // Both keys must be in the reply; JsonObject.get gives null for a missing one, which fails
        // here.
        User.login(mParams.eventSlug, json.get("user_id").getAsString(), json.get("participant_id").getAsLong());
        // Only a person that carries categories has interests to keep; a plain login has no
        // person.
        if (mUser.getPerson() instanceof PersonCategory) {
            AppgradeDatabase.getInstance().saveMyInterests(mParams.eventSlug, ((PersonCategory) mUser.getPerson()).getCategory());
        }
        // The login form's action, which the receiver in doRequest is registered for.
        broadcast("form_login_broadcast", null);
    }

    @Override
    public void failure(RetrofitError error) {
        broadcast("form_login_broadcast", error);
    }

    /**
     * Sends the action, with the error's message in "error" when there is one.
     */
    public static void broadcast(String action, RetrofitError error) {
        Intent intent = new Intent(action);
        if (error != null) {
            intent.putExtra("error", message(error));
        }
        // The application context still works after the form that sent the request is gone.
        LocalBroadcastManager.getInstance(AppgradeApplication.getContext()).sendBroadcast(intent);
    }

    private static String message(RetrofitError error) {
        // The events API tells why it refused in the body's "message".
        try {
            // A body that is missing, not an object, or without "message" throws, and the catch
            // falls back.
            return ((JsonObject) error.getBodyAs(JsonObject.class)).get("message").getAsString();
        } catch (RuntimeException e) {
            // String.valueOf turns a null message into "null", so the extra is never null.
            return String.valueOf(error.getMessage());
        }
    }
}
