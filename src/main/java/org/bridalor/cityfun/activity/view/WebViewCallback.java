package org.bridalor.cityfun.activity.view;

/**
 * ProgressListener under the name some web screens use.
 */
public interface WebViewCallback extends ProgressListener {
}
