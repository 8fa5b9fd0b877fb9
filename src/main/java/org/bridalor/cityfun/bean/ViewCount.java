/*
 * Read-only holder of one article's view count, 0 until filled.
 */
package org.bridalor.cityfun.bean;

/**
 * The view count of one article.
 */
public class ViewCount {

    private int number;

    public int getNumber() {
        return number;
    }
}
