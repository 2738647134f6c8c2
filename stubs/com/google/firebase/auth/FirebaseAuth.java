/*
 * Stand-in for Firebase Authentication (not served by any registry here): a sign-in service,
 * which can't be had, so no one is ever signed in. Every sign-in, sign-up and reset request
 * fails with a network error, as it would with no connection to the service.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user: there is none. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return unreachable();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return unreachable();
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return unreachable();
    }

    public void useAppLanguage() {
    }

    static <T> Task<T> unreachable() {
        return Tasks.forException(new FirebaseNetworkException("no sign-in service"));
    }
}
