package net.lanranor.util;

import android.content.Context;

import net.lanranor.AppgradeApplication;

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

    private static Context context() {
        return AppgradeApplication.getContext();
    }
}
