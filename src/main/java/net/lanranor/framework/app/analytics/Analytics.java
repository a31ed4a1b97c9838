/*
 * Writes each analytics call as one info line under the tag Analytics, with the fields joined by
 * spaces in argument order; nothing else is done with them.
 */
package net.lanranor.framework.app.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this program: each event goes to the
 * log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * For example, module "detail", action "call", entity "person" and id 5 log "click detail call
     * person 5".
     */
    public static void sendClickEvent(String module, String action, String entity, long id) {
        Log.i(TAG, "click " + module + " " + action + " " + entity + " " + id);
    }

    public static void sendOpenDataEvent(String module, String data, String entity, long id) {
        Log.i(TAG, "open " + module + " " + data + " " + entity + " " + id);
    }

    public static void sendFavoriteEvent(String module, String entity, long id, boolean favorite) {
        Log.i(TAG, "favorite " + module + " " + entity + " " + id + " " + favorite);
    }

    public static void sendVisitEvent(String module, String entity, long id, boolean visited) {
        Log.i(TAG, "visit " + module + " " + entity + " " + id + " " + visited);
    }
}
