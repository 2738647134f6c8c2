package com.TelvoNia.Einkaufen5.utils.auth;

/**
 * Told whether signing in to the sync account succeeded.
 */
public interface AuthenticationListener {
    void onUserAuthenticated();

    void onAuthenticationError();
}
