/*
 * One static set for the whole process, keyed by message URL; MyWebViewMessageActivity adds each
 * URL it opens.
 */
package org.bridalor.cityfun.ui.activity.webview;

import java.util.HashSet;
import java.util.Set;

/**
 * The message pages opened from a topic page; they are read from the web view's cache while
 * that topic page is open.
 */
public class WebViewCache {
    public static final Set<String> cache = new HashSet<String>();
}
