/*
 * Carries a single title string from a list item to the screen it opens; null until set.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * What a list item tells the message screen it opens (its title).
 */
public class PageInfo implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
