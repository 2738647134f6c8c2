/*
 * Single-method callback that hands an Android Intent to its implementer.
 */
package com.TelvoNia.Einkaufen5.contracts;

import android.content.Intent;

/**
 * Interface to receive a single Intent value.
 * Useful for callbacks.
 */
public interface IntentListener {
    void onIntent(Intent intent);
}
