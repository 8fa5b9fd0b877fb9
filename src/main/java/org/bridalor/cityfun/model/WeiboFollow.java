/*
 * Immutable four-string record of an account suggestion: every field is final and set once by the
 * constructor, with no setters, so its name, icon, description and url never change after
 * construction.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * A Weibo account a message suggests following.
 */
public class WeiboFollow implements Serializable {
    private final String name;
    private final String icon;
    private final String desc;
    private final String url;

    public WeiboFollow(String name, String icon, String desc, String url) {
        this.name = name;
        this.icon = icon;
        this.desc = desc;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
