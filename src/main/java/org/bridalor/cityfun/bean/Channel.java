/*
 * Holds one channel's id, names, position and category list, filled only through setters; nothing
 * here reads the values back.
 */
package org.bridalor.cityfun.bean;

import java.util.List;

/**
 * A channel and its categories, as ParseUtil.parseChannel reads it.
 */
public class Channel {

    private String id;
    private String name;
    private String ename;
    private int pos;
    private List<Category> categories;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setCategories(List<Category> categories) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.categories = categories;
    }
}
