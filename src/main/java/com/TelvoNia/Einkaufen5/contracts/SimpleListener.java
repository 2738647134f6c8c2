/*
 * Single-method callback with no arguments and no result.
 */
package com.TelvoNia.Einkaufen5.contracts;

/**
 * Interface to handle a simple action.
 * Useful for callbacks.
 */

public interface SimpleListener {
    void onAction();
}
