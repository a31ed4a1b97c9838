/*
 * Callback for an interests edit. On success it saves the sent categories as the user's interests
 * for the event, and it always broadcasts "form_login_broadcast", with the error attached on
 * failure.
 */
package net.lanranor.contentmanager.callback.put;

import com.google.gson.JsonObject;

import net.lanranor.contentmanager.RequestParams;
import net.lanranor.contentmanager.callback.post.UserAttendeeCallback;
import net.lanranor.contentmanager.callback.put.jsonbody.PersonCategory;
import net.lanranor.database.AppgradeDatabase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the sent interests as the event's and broadcasts the result to the form.
 */
public class EditMyInterestCallback implements Callback<JsonObject> {

    private final RequestParams mParams;
    private final PersonCategory mPerson;

    public EditMyInterestCallback(RequestParams params, PersonCategory person) {
        mParams = params;
        mPerson = person;
    }

    @Override
    public void success(JsonObject json, Response response) {
        // Stored only after the server accepts the edit, so a failed edit leaves the saved
        // interests unchanged.
        AppgradeDatabase.getInstance().saveMyInterests(mParams.eventSlug, mPerson.getCategory());
        // The login action, so FormCallbackFragment's login receiver closes the forms.
        UserAttendeeCallback.broadcast("form_login_broadcast", null);
    }

    @Override
    public void failure(RetrofitError error) {
        UserAttendeeCallback.broadcast("form_login_broadcast", error);
    }
}
