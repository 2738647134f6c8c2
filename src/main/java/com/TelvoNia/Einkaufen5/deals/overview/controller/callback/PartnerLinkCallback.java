/*
 * Passes the four Strings of a selected partner link, including its target URL and callback
 * bundle, to the implementer.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.callback;

/**
 * Gets called if the user selected a partner link.
 */

public interface PartnerLinkCallback {
    void onLinkSelected(String taskForBundle, String engagingText, String targetUrl, String callbackBundle);
}
