/*
 * Gson fills the fields by name from an entity's stored JSON, so the field names, including
 * event_slug, are the JSON keys, and renaming one changes what is parsed. bookmarks is transient;
 * Gson skips it and AppgradeDatabase sets it afterwards. The getters for place, question, related
 * and bookmarks return a new empty collection when the field is null, but hyperlink, category and
 * attachment can come back null.
 */
package net.lanranor.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Anything of an event that has a detail screen, as the events API sends it.
 */
public class Entity {

    /** The kind, which is also its route: "person", "company", "session", "question"... */
    private String entity;
    private long id;
    /** The sub-type, for icons and flags. */
    private String type;
    private String name;
    private String info;
    private String photo;
    /**
     * Snake case because it is the JSON key; getEventSlug exposes it under a Java-style name.
     */
    private String event_slug;
    private Attachment attachment;
    private String address;
    private String phone;
    private String website;
    private String email;
    /**
     * The company is itself a full Entity, parsed from nested JSON.
     */
    private Entity company;
    /** Where it takes place; without it the places' names are shown. */
    private String location;
    private ArrayList<Place> place;
    private long start;
    private long end;
    private List<Entity> question;
    private List<Hyperlink> hyperlink;
    private List<Entity> related;
    private List<Category> category;
    /**
     * transient keeps Gson from reading or writing this field.
     */
    private transient Map<String, Bookmark> bookmarks;

    public String getEntity() {
        return entity;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPhoto() {
        return photo;
    }

    public String getEventSlug() {
        return event_slug;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public Entity getCompany() {
        return company;
    }

    public String getLocation() {
        return location;
    }

    public ArrayList<Place> getPlace() {
        // The empty list is new on each call and is not stored, so adding to it does not change
        // the entity.
        return place == null ? new ArrayList<>() : place;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public List<Entity> getQuestion() {
        return question == null ? new ArrayList<>() : question;
    }

    public List<Hyperlink> getHyperlink() {
        return hyperlink;
    }

    public List<Entity> getRelated() {
        return related == null ? new ArrayList<>() : related;
    }

    public List<Category> getCategory() {
        return category;
    }

    /** The user's bookmarks of this entity by action ("favorite", "visited", "rating"). */
    public Map<String, Bookmark> getBookmarks() {
        // Likewise, an unset map gives a new empty map that is not stored.
        return bookmarks == null ? new HashMap<>() : bookmarks;
    }

    public void setBookmarks(Map<String, Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    /**
     * Only the thumbnail list is read from the attachment JSON; Gson ignores any other keys.
     */
    public static class Attachment {
        private List<String> thumbnail;

        public List<String> getThumbnail() {
            return thumbnail;
        }
    }
}
