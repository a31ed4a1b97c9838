/*
 * Base fragment for the login and registration forms. A subclass fills mUser and mEventSlug and
 * then calls doRequest. doRequest registers the login receiver, shows a progress dialog and posts
 * the user to the events API. The callback's broadcast reaches ResultReceiver, which unregisters
 * both receivers and hides the dialog. It then shows the error, or on success pops every form off
 * the back stack.
 */
package net.lanranor.appgrade.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import net.lanranor.R;
import net.lanranor.contentmanager.RalfRequest;
import net.lanranor.contentmanager.RequestParams;
import net.lanranor.contentmanager.RestManager;
import net.lanranor.contentmanager.callback.post.UserAttendeeCallback;
import net.lanranor.framework.app.ContentFragment;
import net.lanranor.model.User;
import net.lanranor.util.ResourceManager;

/**
 * Base of the login and registration forms: sends mUser for mEventSlug and handles the result
 * that the callbacks broadcast.
 */
public class FormCallbackFragment extends ContentFragment {

    protected User mUser;
    protected String mEventSlug;
    /**
     * Two separate receiver instances; each result unregisters both.
     */
    protected BroadcastReceiver mLoginReceiver = new ResultReceiver();
    protected BroadcastReceiver mRegisterUserFormReceiver = new ResultReceiver();

    /**
     * Sends mUser; with no person that is a login.
     */
    protected void doRequest() {
        // Registered before the request goes out, so a fast broadcast on "form_login_broadcast" is
        // not missed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLoginReceiver, new IntentFilter("form_login_broadcast"));

        getBaseActivity().showProgressDialog(ResourceManager.getString(R.string.login_loading, mEventSlug));

        // Connect and read time-outs are 120 seconds each, and the address includes the event
        // slug.
        RalfRequest ralfRequest = RestManager.createRalfClient("https://events-api.example/api/v1_1/event/" + mEventSlug, 120);
        // false marks the request as coming from the user, so the source query is "app".
        RequestParams params = new RequestParams(ralfRequest, false);
        // UserAttendeeCallback stores the login under this slug.
        params.eventSlug = mEventSlug;

        // A user with no person is sent with login=true; with a person it becomes a registration.
        params.request.userAttendee(mUser, mUser.getPerson() == null, params.source, new UserAttendeeCallback(params, mUser));
    }

    /**
     * Pops the forms off the back stack, back to the screen that opened them.
     */
    private void closeForms() {
        FragmentManager fragmentManager = getFragmentManager();
        // Stops at the first fragment in the content frame that isn't a form, or when
        // popBackStackImmediate has nothing left to pop and returns false.
        while (fragmentManager.findFragmentById(R.id.content_frame) instanceof FormCallbackFragment
                && fragmentManager.popBackStackImmediate()) ;
    }

    private class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            broadcastManager.unregisterReceiver(mLoginReceiver);
            broadcastManager.unregisterReceiver(mRegisterUserFormReceiver);
            getBaseActivity().hideProgressDialog();

            // The callbacks only set "error" on failure, so a null here means success.
            String error = intent.getStringExtra("error");
            if (error != null) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(error)
                        .setNeutralButton(android.R.string.yes, null).show();
            } else {
                closeForms();
            }
        }
    }
}
