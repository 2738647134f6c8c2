/*
 * Has a single method, so an anonymous class can serve as the String callback.
 */
package com.TelvoNia.Einkaufen5.contracts;

/**
 * Interface to receive a single String value.
 * Useful for callbacks.
 */
public interface StringListener {
    void onValue(String value);
}
