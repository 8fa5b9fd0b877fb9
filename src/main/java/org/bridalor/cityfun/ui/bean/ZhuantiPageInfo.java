/*
 * Wraps the image list so it can travel as Serializable. The list is kept as given and must itself
 * be serializable.
 */
package org.bridalor.cityfun.ui.bean;

import java.io.Serializable;
import java.util.List;

/** A topic page's head pictures. */
public class ZhuantiPageInfo implements Serializable {
    private final List<String> imageList;

    public ZhuantiPageInfo(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
