/*
 * Immutable value for one bookmark row. AppgradeDatabase.retrieveEntity builds it, and
 * deleteBookmark uses its key getters to find the row again. The static hashRatingReview maps
 * rating values to labels from the app's resources.
 */
package net.lanranor.model;

import java.util.HashMap;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;

/**
 * The user's mark of an entity for one action: favourite, visited or a rating with its text.
 */
public class Bookmark {

    /**
     * Together with entityId and action, these match the bookmark table's primary key: event,
     * entity kind, entity id and action.
     */
    private final String eventSlug;
    private final String entity;
    private final long entityId;
    private final String action;
    /**
     * Stored as given; the database keeps it as an integer column.
     */
    private final int active;
    private final String info;
    private final long value;

    public Bookmark(String eventSlug, String entity, long entityId, String action, int active, String info, long value) {
        this.eventSlug = eventSlug;
        this.entity = entity;
        this.entityId = entityId;
        this.action = action;
        this.active = active;
        this.info = info;
        this.value = value;
    }

    public String getEventSlug() {
        return eventSlug;
    }

    public String getEntity() {
        return entity;
    }

    public long getEntityId() {
        return entityId;
    }

    public String getAction() {
        return action;
    }

    public int getActive() {
        return active;
    }

    public String getInfo() {
        return info;
    }

    public long getValue() {
        return value;
    }

    /**
     * The label of each rating, from 1 to 5.
     */
    public static HashMap<Long, String> hashRatingReview() {
        // Keys start at 1: the first string of rating_labels goes under 1L, so five labels give
        // keys 1 to 5. A new map is built on every call.
        HashMap<Long, String> labels = new HashMap<>();
        String[] texts = AppgradeApplication.getContext().getResources().getStringArray(R.array.rating_labels);
        for (int i = 0; i < texts.length; i++) {
            labels.put((long) i + 1, texts[i]);
        }
        return labels;
    }
}
