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
        // getIdentifier returns 0 when no string has that name.
        int id = context().getResources().getIdentifier(name, "string", context().getPackageName());
        // The lookup goes by name on every call.
        return id == 0 ? "" : context().getString(id);
    }

    public static int getColor(int id) {
        return context().getResources().getColor(id);
    }

    /**
     * A drawable's id by its name, or 0 when there is none.
     */
    public static int getDrawableIdByName(String name) {
        return context().getResources().getIdentifier(name, "drawable", context().getPackageName());
    }

    /**
     * The detail screens' icon for a kind of entity or data: drawable "icon_" + name, or 0.
     */
    public static int getDetailIcon(String name) {
        // "person" looks up the drawable "icon_person".
        return getDrawableIdByName("icon_" + name);
    }

    /**
     * The title of a list of entities of that kind: string "title_" + kind, else the kind.
     */
    public static String getTitle(String entityType) {
        // "session" looks up "title_session".
        String title = getString("title_" + entityType);
        // A missing string falls back to the kind, and so does an existing string that is empty.
        return title.isEmpty() ? entityType : title;
    }

    /**
     * The current event's flag; an absent flag is off.
     */
    public static boolean getFlag(String name) {
        // Takes the name first and the slug second, the reverse of the database's
        // getFlag(eventSlug, name).
        return getFlag(name, AppgradeApplication.getCurrentEventSlug());
    }

    public static boolean getFlag(String name, String eventSlug) {
        return AppgradeDatabase.getInstance().getFlag(eventSlug, name);
    }

    private static Context context() {
        return AppgradeApplication.getContext();
    }
}
