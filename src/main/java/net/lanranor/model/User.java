/*
 * Carries the name, password and person body of a login or registration. The static methods store
 * and read one user id and one participant id per event in the private shared preferences file
 * "user", with each key ending in the event slug. A user counts as logged in for an event when its
 * stored user id is non-empty.
 */
package net.lanranor.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.lanranor.AppgradeApplication;
import net.lanranor.contentmanager.callback.put.jsonbody.PersonBody;

/**
 * What a login or registration sends; the statics read the login stored per event.
 */
public class User {

    private String name;
    private String password;
    private PersonBody person;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PersonBody getPerson() {
        return person;
    }

    public void setPerson(PersonBody person) {
        this.person = person;
    }

    /**
     * Checks the application's current event.
     */
    public static boolean isLoggedIn() {
        return isLoggedIn(AppgradeApplication.getCurrentEventSlug());
    }

    public static boolean isLoggedIn(String eventSlug) {
        return !TextUtils.isEmpty(getUserId(eventSlug));
    }

    public static long getParticipantId(String eventSlug) {
        // Returns 0 when no login was stored for the event.
        return preferences().getLong("participant_id_" + eventSlug, 0);
    }

    public static String getUserId(String eventSlug) {
        return preferences().getString("user_id_" + eventSlug, "");
    }

    /**
     * Both values go into one edit, so they are stored together; apply saves in the background. An
     * empty userId leaves the event logged out.
     */
    public static void login(String eventSlug, String userId, long participantId) {
        preferences().edit()
                .putString("user_id_" + eventSlug, userId)
                .putLong("participant_id_" + eventSlug, participantId)
                .apply();
    }

    private static SharedPreferences preferences() {
        return AppgradeApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
