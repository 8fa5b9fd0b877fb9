/*
 * Holds one channel group for an expandable picker: its id, name and image, its channel list, and
 * two state flags for whether it is open and whether its channels have been filled in. The child
 * container is a transient view reference, so serializing a group keeps its data and flags but not
 * its layout.
 */
package org.bridalor.cityfun.model;

import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.List;

/**
 * A group of app channels on the channel picker.
 */
public class ChannelGroup implements Serializable {
    private int id;
    private String name;
    private String imageUrl;
    /**
     * Raw list, so the element type is not checked; it is null until setChannels is called.
     */
    private List channels;
    private boolean expanded;
    private boolean loaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List getChannels() {
        return channels;
    }

    public void setChannels(List channels) {
        this.channels = channels;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private transient LinearLayout childContainer;

    public LinearLayout getChildContainer() {
        return childContainer;
    }

    public void setChildContainer(LinearLayout childContainer) {
        this.childContainer = childContainer;
    }
}
