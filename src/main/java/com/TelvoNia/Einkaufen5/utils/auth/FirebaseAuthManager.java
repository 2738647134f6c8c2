/*
 * Watches, while a screen is in front, whether the sync account still has a signed-in user.
 */
package com.TelvoNia.Einkaufen5.utils.auth;

import com.google.firebase.auth.FirebaseAuth;

public class FirebaseAuthManager {

    private static FirebaseAuthManager instance;

    private AuthRequiredListener listener;

    public static synchronized FirebaseAuthManager getInstance() {
        if (instance == null) {
            instance = new FirebaseAuthManager();
        }
        return instance;
    }

    /**
     * The listener is told at once when no user is signed in.
     */
    public void startListening(AuthRequiredListener listener) {
        this.listener = listener;
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            listener.onAuthRequired();
        }
    }

    public void stopListening() {
        listener = null;
    }
}
