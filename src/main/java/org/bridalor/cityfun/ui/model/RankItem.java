/*
 * Has getters but no setters or constructor arguments, so both fields stay null unless filled by
 * reflection.
 */
package org.bridalor.cityfun.ui.model;

/** An entry of a topic's rank list: its page and title. */
public class RankItem {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
