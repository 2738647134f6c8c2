package com.TelvoNia.Einkaufen5.utils.auth;

/**
 * Told when the sync account has no signed-in user any more and must sign in again.
 */
public interface AuthRequiredListener {
    void onAuthRequired();
}
