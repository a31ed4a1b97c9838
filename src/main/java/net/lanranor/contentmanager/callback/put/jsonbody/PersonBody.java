/*
 * Holds a person's fields as the events API takes them, with a nested Meta for the company name
 * and a list of Hyperlink entries. User carries one as its person, and PersonCategory extends it
 * with category ids. Meta and the hyperlink list start non-null, so callers can set a company or
 * add links at once. createHyperlink only builds a detached Hyperlink, which the caller must add
 * to the list itself.
 */
package net.lanranor.contentmanager.callback.put.jsonbody;

import java.util.ArrayList;
import java.util.List;

/**
 * A person as the events API takes it.
 */
public class PersonBody {

    private long id;
    private String type;
    private String name;
    private String email;
    private String phone;
    private String info;
    private String jobTitle;
    /**
     * Starts as an empty Meta, so getMeta().setCompanyName(...) works without calling setMeta
     * first; setMeta(null) removes that guarantee.
     */
    private Meta meta = new Meta();
    /**
     * There is no setter: links are added by changing the list that getHyperlink returns.
     */
    private List<Hyperlink> hyperlink = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<Hyperlink> getHyperlink() {
        return hyperlink;
    }

    /**
     * The new link is not put in this person's list; add it through getHyperlink().add(...).
     */
    public Hyperlink createHyperlink() {
        return new Hyperlink();
    }

    public static class Meta {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }

    public static class Hyperlink {
        private String name;
        private String icon;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
