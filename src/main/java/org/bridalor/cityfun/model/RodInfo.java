/*
 * Mutable bean for an offer carried by a message: a name, icon url, text and url, plus a flag
 * saying whether the data was usable.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * A red packet or app offer a message carries (valid when its data parsed).
 */
public class RodInfo implements Serializable {
    private String name;
    private String iconUrl;
    /**
     * False on a new instance until setValid(true); nothing here ties it to the other fields, so a
     * caller must check it itself.
     */
    private boolean valid;
    private String text;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
