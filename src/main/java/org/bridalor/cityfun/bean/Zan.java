/*
 * Read-only holder of a like count, kept as a long.
 */
package org.bridalor.cityfun.bean;

/**
 * The like count of an article after a like or unlike.
 */
public class Zan {

    private long zan;

    public long getZan() {
        return zan;
    }
}
