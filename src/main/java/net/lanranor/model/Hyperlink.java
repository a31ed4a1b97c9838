/*
 * Read-only link with a name, icon, url and type. It has no setters, so only Gson fills it.
 */
package net.lanranor.model;

public class Hyperlink {

    private String name;
    private String icon;
    private String url;
    private String type;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
