package net.lanranor;

import android.app.Application;
import android.content.Context;

/**
 * Holds the app's context, its colours and the event it is built for.
 */
public class AppgradeApplication extends Application {

    public static int mainColor;
    public static int listSectionColor;

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        mainColor = getResources().getColor(R.color.main_color);
        listSectionColor = getResources().getColor(R.color.list_section_color);
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppEventSlug() {
        return sContext.getString(R.string.app_event_slug);
    }

    /**
     * The event shown now; this part of the app shows only its own event.
     */
    public static String getCurrentEventSlug() {
        return getAppEventSlug();
    }

    public static boolean isAppContainer() {
        return sContext.getResources().getBoolean(R.bool.is_app_container);
    }
}
