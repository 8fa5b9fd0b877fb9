/*
 * Static strings built from baseUrl when the class loads. Several hold the same value under
 * different names, so changing baseUrl moves every server address and share address together.
 */
package org.bridalor.cityfun.constants;

/**
 * Addresses of the oldest generation's servers and its share links; one class under every name
 * its callers use.
 */
public class ShareConstants {
    /** Base of the server's paths; ends in "/". */
    public static final String baseUrl = "http://www.newsapp.example/";
    /** The push server, used when the server gives no address. */
    public static final String tcpHost = "push.newsapp.example";
    /** Base of the list addresses a pushed message carries. */
    public static final String LIST_URL = baseUrl;
    /**
     * Path to a message's content, with no trailing slash.
     */
    public static final String MSG_CONTENT_URL = baseUrl + "api/msg/content";
    /** Appended to the server's query strings. */
    public static final String COMMON_PARAMS = "&tp=android&ver=1";
    public static final String SHARE_URL = baseUrl + "share/msg";
    public static final String SHARE_BASE_URL = SHARE_URL;
    /**
     * Same text as COMMON_PARAMS; its leading & means it has to follow a query that already has
     * parameters.
     */
    public static final String SHARE_URL_SUFFIX = COMMON_PARAMS;
    /** The picture shared with a channel. */
    public static final String SHARE_ICON = baseUrl + "img/share_icon.png";
    /**
     * Holds exactly the address in SHARE_ICON.
     */
    public static final String SHARE_TYPE = SHARE_ICON;
}
