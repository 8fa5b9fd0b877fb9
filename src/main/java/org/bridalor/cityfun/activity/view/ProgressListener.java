/*
 * Groups the callbacks as the web view fires them: three title names, three start names, five
 * finish names, two error names, then progress and scroll.
 */
package org.bridalor.cityfun.activity.view;

/**
 * Hears a ProgressWebView's page: its title, load start and end, errors, progress and scrolling.
 * The screens name each event their own way; ProgressWebView calls every name, and each screen
 * overrides the ones it uses.
 */
public interface ProgressListener {
    /** The page's title. */
    default void onPageTitle(String title) {
    }

    /**
     * Called right after onPageTitle with the same title.
     */
    default void setTopTitle(String title) {
    }

    default void setPageTitle(String title) {
    }

    /** A page starts loading. */
    default void showLoading() {
    }

    default void showCloseIcon() {
    }

    default void onLoadStart() {
    }

    /** The page has loaded. */
    default void hideLoading() {
    }

    default void showRefreshIcon() {
    }

    default void onLoadFinish() {
    }

    default void onLoadFinished() {
    }

    default void onPageLoaded() {
    }

    /** The page could not be loaded. */
    default void showError() {
    }

    default void showErrorView() {
    }

    /**
     * Progress as WebChromeClient reports it, from 0 to 100.
     */
    default void onProgressChanged(int progress) {
    }

    /**
     * The new vertical scroll offset of the web view, in pixels.
     */
    default void onScrollChanged(int scrollY) {
    }
}
