/*
 * Immutable three-string record of one app entry: every field is final and set once by the
 * constructor, with no setters, so a built instance never changes.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * An app of an app-list message: name, what it does, and where to get it.
 */
public class AppInfo implements Serializable {
    private final String name;
    private final String desc;
    private final String url;

    public AppInfo(String name, String desc, String url) {
        this.name = name;
        this.desc = desc;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
