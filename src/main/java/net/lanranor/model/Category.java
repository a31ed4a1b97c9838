/*
 * Plain holder of a category's id, name, info, parent id and colour, with only getters and
 * setters. Its fields match columns of the category table, where parent 0 marks a top-level
 * category.
 */
package net.lanranor.model;

public class Category {

    private long id;
    private String name;
    private String info;
    private long parent;
    private String color;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
