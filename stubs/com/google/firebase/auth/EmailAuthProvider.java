/* Part of the Firebase Authentication stand-in (see FirebaseAuth): e-mail and password credentials. */
package com.google.firebase.auth;

public class EmailAuthProvider {

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
