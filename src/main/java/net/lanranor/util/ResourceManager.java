package net.lanranor.util;

import android.content.Context;

import net.lanranor.AppgradeApplication;
import net.lanranor.database.AppgradeDatabase;

/**
 * The app's resources by id or by name.
 */
public class ResourceManager {

    public static String getString(int id) {
        return context().getString(id);
    }

    public static String getString(int id, Object... args) {
        return context().getString(id, args);
    }

    /**
     * A string resource by its name, or "" when there is none.
     */
    public static String getString(String name) {
        int id = context().getResources().getIdentifier(name, "string", context().getPackageName());
        return id == 0 ? "" : context().getString(id);
    }

    public static int getColor(int id) {
        return context().getResources().getColor(id);
    }

    /**
     * The current event's flag; an absent flag is off.
     */
    public static boolean getFlag(String name) {
        return getFlag(name, AppgradeApplication.getCurrentEventSlug());
    }

    public static boolean getFlag(String name, String eventSlug) {
        return AppgradeDatabase.getInstance().getFlag(eventSlug, name);
    }

    private static Context context() {
        return AppgradeApplication.getContext();
    }
}
