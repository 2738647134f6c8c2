/*
 * Hands a single String result to the implementer through onResult.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.callback;

public interface ResultListener {
    void onResult(String value);
}
