/*
 * Keeps per-event data in SQLite, keyed by event slug in every table: categories, the user's
 * chosen interests, boolean flags, entities stored as JSON, bookmarks per entity and action, menus
 * and mails. getInstance hands out the one shared helper and rebuilds it when the application
 * context changes. Readers that return a Cursor leave it open for the caller to close.
 * retrieveEntity closes its own cursors and attaches the bookmark rows to the Gson-parsed entity.
 * The mail queries join each mail to its sender's entity row and read the name and photo from that
 * row's JSON with SQLite's json_extract.
 */
package net.lanranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanranor.AppgradeApplication;
import net.lanranor.model.Bookmark;
import net.lanranor.model.Entity;
import net.lanranor.model.Person;

/**
 * The app's data per event. The larger program's sync fills the event's tables; what the user
 * chooses is kept here too.
 */
public class AppgradeDatabase extends SQLiteOpenHelper {

    /**
     * The shared helper; it is replaced whenever the application context differs from the one it
     * was built with.
     */
    private static AppgradeDatabase sInstance;

    private final Context mContext;

    /**
     * Version 1 of the file appgrade.db; SQLiteOpenHelper calls onCreate only when that file does
     * not exist yet.
     */
    private AppgradeDatabase(Context context) {
        super(context, "appgrade.db", null, 1);
        mContext = context;
    }

    /**
     * One database per application.
     */
    public static synchronized AppgradeDatabase getInstance() {
        Context context = AppgradeApplication.getContext();
        // The contexts are compared by reference, so a different Context object gives a new
        // helper.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new AppgradeDatabase(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A category with parent 0 is a parent; login_option marks the ones the login forms offer,
        // required a parent of which one child must be chosen.
        db.execSQL("CREATE TABLE category (_id INTEGER, event_slug TEXT, name TEXT, info TEXT, parent INTEGER DEFAULT 0,"
                + " color TEXT, login_option INTEGER DEFAULT 0, required INTEGER DEFAULT 0, PRIMARY KEY (_id, event_slug))");
        // This table has no key, so the same category id can appear twice for an event;
        // saveMyInterests clears the event's rows before inserting.
        db.execSQL("CREATE TABLE my_interest (event_slug TEXT, category_id INTEGER)");
        // getFlag reads a flag as on only when its value is 1.
        db.execSQL("CREATE TABLE flag (event_slug TEXT, name TEXT, value INTEGER, PRIMARY KEY (event_slug, name))");
        // Each entity as the JSON that the events API sends.
        db.execSQL("CREATE TABLE entity (_id INTEGER, event_slug TEXT, entity TEXT, json TEXT, PRIMARY KEY (_id, event_slug, entity))");
        // The key gives one row per event, entity kind, entity id and action; saveBookmark relies
        // on it to replace on conflict.
        db.execSQL("CREATE TABLE bookmark (event_slug TEXT, entity TEXT, entity_id INTEGER, action TEXT, active INTEGER,"
                + " info TEXT, value INTEGER, extra TEXT, PRIMARY KEY (event_slug, entity, entity_id, action))");
        db.execSQL("CREATE TABLE menu (event_slug TEXT, mode TEXT, type TEXT)");
        // INTEGER PRIMARY KEY makes _id an alias of the rowid.
        db.execSQL("CREATE TABLE mail (_id INTEGER PRIMARY KEY, event_slug TEXT, thread_id INTEGER, person_id INTEGER,"
                + " subject TEXT, message TEXT, date INTEGER)");
    }

    /**
     * Empty at version 1. If the version passed to super is raised and no code is added here,
     * existing tables stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One row per stored category id, in no fixed order; the caller must close the cursor.
     */
    public Cursor retrieveMyInterests(String eventSlug) {
        return getReadableDatabase().rawQuery("SELECT category_id FROM my_interest WHERE event_slug = ?", new String[]{eventSlug});
    }

    /**
     * Replaces the event's whole interest set inside one transaction. If any insert throws,
     * endTransaction runs without a success mark and rolls back the delete as well, so the old
     * interests remain. An empty list leaves the event with no interests. Duplicate ids are
     * inserted twice.
     */
    public void saveMyInterests(String eventSlug, List<Long> categoryIds) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("my_interest", "event_slug = ?", new String[]{eventSlug});
            for (Long id : categoryIds) {
                ContentValues values = new ContentValues();
                values.put("event_slug", eventSlug);
                values.put("category_id", id);
                db.insert("my_interest", null, values);
            }
            // Without this mark, endTransaction would roll back both the delete and the inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Top-level categories (parent 0) offered at login, ordered by id.
     */
    public Cursor retrieveLoginOptionSuperCategories(String eventSlug) {
        return getReadableDatabase().rawQuery("SELECT _id, name FROM category"
                + " WHERE event_slug = ? AND parent = 0 AND login_option = 1 ORDER BY _id", new String[]{eventSlug});
    }

    /**
     * Child categories offered at login. The parent column lets the caller group them under the
     * rows from retrieveLoginOptionSuperCategories.
     */
    public Cursor retrieveLoginOptionSubCategories(String eventSlug) {
        return getReadableDatabase().rawQuery("SELECT _id, name, info, parent, color FROM category"
                + " WHERE event_slug = ? AND parent <> 0 AND login_option = 1 ORDER BY _id", new String[]{eventSlug});
    }

    /**
     * True when a required login-option parent has none of its children among the ids.
     */
    public boolean hasRequiredLoginOptionSuperCategoriesNotSelected(String eventSlug, List<Long> categoryIds) {
        // The slug binds the first ?, then each id in list order binds one placeholder of the IN
        // list.
        List<String> args = new ArrayList<>();
        args.add(eventSlug);
        for (Long id : categoryIds) {
            args.add(String.valueOf(id));
        }
        // One ? per id. For example, ids 4 and 9 give "?,?" bound to "4" and "9". Take a required
        // parent 1 with children 10 and 11: ids [11] make NOT EXISTS false, the count is 0 and the
        // result is false, while ids [12] give a count of 1 and true.
        String ids = TextUtils.join(",", Collections.nCopies(categoryIds.size(), "?"));
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM category p"
                + " WHERE p.event_slug = ? AND p.parent = 0 AND p.login_option = 1 AND p.required = 1"
                + " AND NOT EXISTS (SELECT 1 FROM category c WHERE c.event_slug = p.event_slug AND c.parent = p._id"
                + " AND c._id IN (" + ids + "))", args.toArray(new String[0])) > 0;
    }

    /**
     * True only when a row with value 1 exists; a missing flag or any other value reads as off.
     */
    public boolean getFlag(String eventSlug, String name) {
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM flag"
                + " WHERE event_slug = ? AND name = ? AND value = 1", new String[]{eventSlug, name}) > 0;
    }

    /**
     * The entity with its bookmarks, or null when the event has none of that kind and id.
     */
    public Entity retrieveEntity(String entity, long id, String eventSlug) {
        // Both queries bind the same three values in the same order: slug, kind, then the id as
        // text.
        String[] args = {eventSlug, entity, String.valueOf(id)};
        Entity result;
        // This cursor is closed at the end of the try block, before the bookmark query runs.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM entity WHERE event_slug = ? AND entity = ? AND _id = ?", args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The kind "person" parses to Person so callers can cast the result; every other kind
            // parses to Entity.
            result = new Gson().fromJson(cursor.getString(0), entity.equals("person") ? Person.class : Entity.class);
        }
        // Keyed by action; the table's primary key allows only one row per action here.
        Map<String, Bookmark> bookmarks = new HashMap<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT action, active, info, value FROM bookmark"
                + " WHERE event_slug = ? AND entity = ? AND entity_id = ?", args)) {
            while (cursor.moveToNext()) {
                bookmarks.put(cursor.getString(0), new Bookmark(eventSlug, entity, id, cursor.getString(0),
                        cursor.getInt(1), cursor.getString(2), cursor.getLong(3)));
            }
        }
        // Always set, so an entity without bookmarks gets an empty map.
        result.setBookmarks(bookmarks);
        return result;
    }

    /**
     * Writes under the entity's own slug, kind and id. A row with the same action is replaced in
     * full; for example, saving a rating again overwrites its info and value.
     */
    public void saveBookmark(Entity entity, String action, int active, String info, long value, String extra) {
        ContentValues values = new ContentValues();
        values.put("event_slug", entity.getEventSlug());
        values.put("entity", entity.getEntity());
        values.put("entity_id", entity.getId());
        values.put("action", action);
        values.put("active", active);
        values.put("info", info);
        values.put("value", value);
        values.put("extra", extra);
        getWritableDatabase().insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Matches all four key columns, so at most one row is removed.
     */
    public void deleteBookmark(Bookmark bookmark) {
        getWritableDatabase().delete("bookmark", "event_slug = ? AND entity = ? AND entity_id = ? AND action = ?",
                new String[]{bookmark.getEventSlug(), bookmark.getEntity(), String.valueOf(bookmark.getEntityId()), bookmark.getAction()});
    }

    /**
     * Whether the current event has a menu of that mode.
     */
    public boolean hasMenuByMode(String mode) {
        // The slug comes from the application's current event, not from a parameter.
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM menu WHERE event_slug = ? AND mode = ?",
                new String[]{AppgradeApplication.getCurrentEventSlug(), mode}) > 0;
    }

    /**
     * With no matching row, DatabaseUtils.stringForQuery throws instead of returning null, so
     * callers can check hasMenuByMode first. With several rows it returns the first row's type.
     */
    public String retrieveMenuType(String mode) {
        return DatabaseUtils.stringForQuery(getReadableDatabase(), "SELECT type FROM menu WHERE event_slug = ? AND mode = ?",
                new String[]{AppgradeApplication.getCurrentEventSlug(), mode});
    }

    /**
     * The current event's mail threads, newest first: one row a thread with its latest mail and
     * that mail's sender.
     */
    public Cursor retrieveMailsWithPerson() {
        return retrieveMailsWithPerson(AppgradeApplication.getCurrentEventSlug());
    }

    /**
     * The same rows as the current-event version, but for the slug that
     * AppgradeApplication.getAppEventSlug returns.
     */
    public Cursor retrieveMailsWithPersonFromAppEventSlug() {
        return retrieveMailsWithPerson(AppgradeApplication.getAppEventSlug());
    }

    /**
     * Keeps only each thread's mail with the latest date; for example, a thread with mails at 100
     * and 200 yields the row at 200. If two mails share the latest date, GROUP BY leaves one row
     * for the thread.
     */
    private Cursor retrieveMailsWithPerson(String eventSlug) {
        return getReadableDatabase().rawQuery(MAIL_WITH_PERSON + " WHERE m.event_slug = ? AND m.date ="
                + " (SELECT MAX(date) FROM mail WHERE event_slug = m.event_slug AND thread_id = m.thread_id)"
                + " GROUP BY m.thread_id ORDER BY m.date DESC", new String[]{eventSlug});
    }

    /**
     * The thread's mails, oldest first, each with its sender.
     */
    public Cursor retrieveMailThread(long threadId) {
        // Filters by thread id only, not by event.
        return getReadableDatabase().rawQuery(MAIL_WITH_PERSON + " WHERE m.thread_id = ? ORDER BY m.date",
                new String[]{String.valueOf(threadId)});
    }

    /**
     * thread_id is renamed _id for cursor adapters. The LEFT JOIN keeps mails whose sender has no
     * entity row, and person_name and person_photo are null for those.
     */
    private static final String MAIL_WITH_PERSON = "SELECT m.thread_id AS _id, m.event_slug, m.person_id, m.subject, m.message, m.date,"
            + " json_extract(e.json, '$.name') AS person_name, json_extract(e.json, '$.photo') AS person_photo FROM mail m"
            + " LEFT JOIN entity e ON e.entity = 'person' AND e._id = m.person_id AND e.event_slug = m.event_slug";
}
