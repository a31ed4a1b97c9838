package net.lanranor;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.lanranor.model.User;
import net.lanranor.util.ResourceManager;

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
        // Set first: getContext and the slug getters read sContext, and before onCreate it is
        // null, so they throw.
        sContext = this;
        mainColor = getResources().getColor(R.color.main_color);
        listSectionColor = getResources().getColor(R.color.list_section_color);
        // Initialised once, before any screen can load an image through the shared instance.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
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

    /**
     * With unified login one login, the app event's, serves every event.
     */
    public static String getEventSlugWithUnifiedLogin() {
        // While the current event is the app event, both branches give the same slug.
        return isUnifiedLogin() ? getAppEventSlug() : getCurrentEventSlug();
    }

    public static boolean isLoggedInAndIsUnifiedLogin() {
        // A unified login is stored under the app event's slug, so only that slug is checked.
        return isUnifiedLogin() && User.isLoggedIn(getAppEventSlug());
    }

    private static boolean isUnifiedLogin() {
        return ResourceManager.getFlag("event_unified_login_enable", getAppEventSlug());
    }

    public static boolean isAppContainer() {
        return sContext.getResources().getBoolean(R.bool.is_app_container);
    }
}
