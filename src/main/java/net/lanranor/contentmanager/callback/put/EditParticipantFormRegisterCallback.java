/*
 * Callback for a registration form's edit of an existing participant. On success it saves the
 * interests if the sent body carries categories. It broadcasts the result under
 * "form_register_broadcast", with the error message when the call fails.
 */
package net.lanranor.contentmanager.callback.put;

import com.google.gson.JsonObject;

import net.lanranor.contentmanager.RequestParams;
import net.lanranor.contentmanager.callback.post.UserAttendeeCallback;
import net.lanranor.contentmanager.callback.put.jsonbody.PersonBody;
import net.lanranor.contentmanager.callback.put.jsonbody.PersonCategory;
import net.lanranor.database.AppgradeDatabase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A registration form's edit of the existing participant: keeps the sent interests and broadcasts
 * the result to the form.
 */
public class EditParticipantFormRegisterCallback implements Callback<JsonObject> {

    private final RequestParams mParams;
    private final PersonBody mPerson;

    public EditParticipantFormRegisterCallback(RequestParams params, PersonBody person) {
        mParams = params;
        mPerson = person;
    }

    @Override
    public void success(JsonObject json, Response response) {
        // Only a PersonCategory body carries categories; other bodies leave the saved interests as
        // they are.
        if (mPerson instanceof PersonCategory) {
            AppgradeDatabase.getInstance().saveMyInterests(mParams.eventSlug, ((PersonCategory) mPerson).getCategory());
        }
        // This uses a different action from the login broadcast, so only receivers registered for
        // "form_register_broadcast" get it.
        UserAttendeeCallback.broadcast("form_register_broadcast", null);
    }

    @Override
    public void failure(RetrofitError error) {
        UserAttendeeCallback.broadcast("form_register_broadcast", error);
    }
}
