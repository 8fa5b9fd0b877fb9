/*
 * Read-only holder of the update check's reply: it declares no setters or constructors, so
 * whatever builds it fills the private fields directly.
 */
package org.bridalor.cityfun.bean;

/**
 * Reply of the app update check: the newest version name, what it brings, where to download it,
 * and force true when the update may not be skipped.
 */
public class UpdateAppInfo {

    private String version;
    private String desc;
    private String url;
    private boolean force;

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}
