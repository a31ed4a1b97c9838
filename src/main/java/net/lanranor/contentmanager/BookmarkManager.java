/*
 * Writes and deletes the user's bookmarks on entities in the app database. The async forms run the
 * write on a background thread; the sync forms run it on the caller's thread.
 */
package net.lanranor.contentmanager;

import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.Bookmark;
import net.lanranor.model.Entity;
import net.lanranor.util.ThreadHelperKt;

/**
 * Keeps the user's bookmarks of entities; the async forms write off the main thread.
 */
public class BookmarkManager {

    public static void saveActionAsync(Entity entity, String action, int active) {
        // Shorthand with an empty info and a value of 0.
        saveActionAsync(entity, action, "", 0, active);
    }

    public static void saveActionAsync(Entity entity, String action, String info, long value, int active) {
        // The extra is always "", and active is passed through unchanged.
        ThreadHelperKt.runOnBackground(() -> AppgradeDatabase.getInstance().saveBookmark(entity, action, active, info, value, ""));
    }

    public static void saveActionSync(Entity entity, String action, String info, String extra) {
        // The sync save always marks the bookmark active (1) with a value of 0.
        AppgradeDatabase.getInstance().saveBookmark(entity, action, 1, info, 0, extra);
    }

    public static void deleteSync(Bookmark bookmark) {
        AppgradeDatabase.getInstance().deleteBookmark(bookmark);
    }
}
